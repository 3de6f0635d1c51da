/*
 * Checks that WebActivity loads the URL passed in its intent extra with JavaScript and DOM storage
 * on. It also checks that its WebViewClient opens followed links in the same WebView, using the
 * last URL recorded by Robolectric's shadow.
 */
package com.evtatra.enamo

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * A minimal WebResourceRequest for a main-frame GET link tapped by the user, used to call
     * shouldOverrideUrlLoading directly.
     */
    private class Link(private val url: String) : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsTheUrlOfItsExtraAndKeepsFollowedLinksInTheView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra(Strings.decode("REZU"), "http://localhost/page.html")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get().findViewById<WebView>(R.id.web)
        val shadow = shadowOf(web)
        assertEquals("http://localhost/page.html", shadow.lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)

        // Returning true means the client handled the link itself, and lastLoadedUrl then shows
        // that it loaded next.html into this view.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, Link("http://localhost/next.html")))
        assertEquals("http://localhost/next.html", shadow.lastLoadedUrl)
    }
}
