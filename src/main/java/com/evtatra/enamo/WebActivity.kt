/*
 * Shows one page in a WebView, reading the URL from an intent extra, installing UrlOverrideClient,
 * applying WebViewSetup, then loading.
 */
package com.evtatra.enamo

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val url = intent.getStringExtra(Strings.decode("REZU"))
        val web = findViewById<WebView>(R.id.web)
        web.webViewClient = UrlOverrideClient()
        WebViewSetup.configure(this, web, false)
        // Without the extra nothing is loaded, and the WebView stays blank.
        if (url != null && web != null) {
            web.loadUrl(url)
        }
    }
}
