/*
 * Turns on JavaScript and DOM storage for a WebView.
 */
package com.evtatra.enamo

import android.content.Context
import android.webkit.WebView

object WebViewSetup {
    // debuggable：是否允许调试网页内容
    fun configure(context: Context, web: WebView, debuggable: Boolean) {
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // This call is static, so it affects all WebViews in the process.
        WebView.setWebContentsDebuggingEnabled(debuggable)
    }
}
