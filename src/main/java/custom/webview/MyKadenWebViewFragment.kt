/*
 * Configures a web view with a fixed shop page and title, skips navigation icon setup, and closes
 * the activity once back history runs out.
 */
package custom.webview

import com.seldedex.ma2.R

class MyKadenWebViewFragment: CustomWebViewFragment() {

    override fun setupParams() {
        isAppendGarvaFenID = true
        url = "https://www.shop.example/sp/app/anpass/kadencho/top.aspx"

        title = getString(R.string.mykaden_webview_title)
    }

    override fun setupNavigationIcon() {
        /*　何もしない　*/
    }

    override fun onBackPressedWhenCantGoBack() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.finish()
    }
}
