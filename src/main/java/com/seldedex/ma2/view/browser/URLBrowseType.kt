package com.seldedex.ma2.view.browser

/** How a link opens: in Custom Tabs (the browser) or in the in-app browser (a WebView). */
enum class URLBrowseType {
    CHROME_CUSTOM_TABS,
    WEB_VIEW
}
