/*
 * Keeps navigation to URLs with one decoded prefix inside the same WebView.
 */
package com.evtatra.enamo

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val u = request.url.toString()
        // Returning true marks the load as handled here; false lets the WebView's default handling
        // proceed.
        if (u.startsWith(Strings.decode(""))) {
            view.loadUrl(u)
            return true
        }
        return false
    }
}
