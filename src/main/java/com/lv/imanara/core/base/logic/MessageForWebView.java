package com.lv.imanara.core.base.logic;

/**
 * A JSON message waiting to be handed to the web view's page.
 */
class MessageForWebView {
    final String message;

    MessageForWebView(String message) {
        this.message = message;
    }
}
