/*
 * Drives MainActivity under Robolectric to check its tabs and its startup data load. The tab test
 * selects tabs and runs the main looper. It then checks the ViewPager2 page, the page's fragment,
 * and each tab's text, color and icon. The load tests start a local HttpServer, point api.base.url
 * at it, launch the activity, and poll until the request has been served and its body logged, or
 * until a grace period passes. server and requests are shared between a test and the @After
 * cleanup.
 */
package com.evtatra.enamo

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import com.troll.step.HomeFragment
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private var server: HttpServer? = null
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    @Volatile
    private var requests = 0

    /**
     * Stops the server and clears the property, so a later test starts without the previous base
     * URL.
     */
    @After
    fun stop() {
        server?.stop(0)
        System.clearProperty("api.base.url")
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Checks a tab's custom view: the title by position, the text color resolved from the color
     * resource, and the icon's source drawable id as recorded by Robolectric.
     */
    private fun assertTab(tabs: TabLayout, position: Int, icon: Int, color: Int) {
        val view = tabs.getTabAt(position)!!.customView!!
        assertEquals(listOf("首页", "列表", "我的", "设置")[position], view.findViewById<TextView>(R.id.tab_text).text.toString())
        assertEquals(tabs.context.getColor(color), view.findViewById<TextView>(R.id.tab_text).currentTextColor)
        assertEquals(icon, shadowOf(view.findViewById<ImageView>(R.id.tab_icon).drawable).createdFromResId)
    }

    @Test
    fun tabsShowTheirPagesAndSwapIconsOnSelection() {
        val main = launch()
        // FragmentStateAdapter tags each page fragment with f plus its item id, which by default
        // is the position, so f0 is the first page.
        val home = main.supportFragmentManager.findFragmentByTag("f0")
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(4, tabs.tabCount)
        assertEquals(0, tabs.selectedTabPosition)
        assertTab(tabs, 0, R.drawable.tab_home_selected, R.color.main_tab_color_selected)
        assertTab(tabs, 1, R.drawable.tab_list_normal, R.color.main_tab_color_normal)
        assertTab(tabs, 3, R.drawable.tab_settings_normal, R.color.main_tab_color_normal)

        tabs.getTabAt(2)!!.select()
        // Runs the queued main-thread work, so the page change and its fragment transaction finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val page = main.supportFragmentManager.findFragmentByTag("f2")!!
        assertTrue(page is ProfileFragment && page.isResumed)
        assertEquals("我的", (page.requireView() as TextView).text.toString())
        assertTab(tabs, 2, R.drawable.tab_profile_selected, R.color.main_tab_color_selected)
        assertTab(tabs, 0, R.drawable.tab_home_normal, R.color.main_tab_color_normal)

        // Leaving for a distant tab removes the home page; coming back shows a new one.
        for (position in listOf(3, 0)) {
            tabs.getTabAt(position)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val again = main.supportFragmentManager.findFragmentByTag("f0")!!
        // If home was null, home?.isAdded == false is false, so this also fails when no first page
        // existed.
        assertTrue(again is HomeFragment && again.isResumed && home?.isAdded == false)
        assertNotSame(home, again)
    }

    private fun loadFrom(status: Int, body: String): MainActivity {
        // Port 0 lets the OS pick a free loopback port, and the handler answers every path under /
        // with the given status and body.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
                // Counted only after the body is written and the stream closed, so requests > 0
                // means a full response was sent.
                requests++
            }
            start()
        }
        // ApiClient reads its base URL from this property, and any path on this server reaches the
        // / handler.
        System.setProperty("api.base.url", "http://127.0.0.1:${server!!.address.port}/data.json")
        val main = launch()
        // Polls for up to 100 rounds of about 50 ms each. After the first request, it returns as
        // soon as the body is logged. Otherwise it returns on the 22nd round counted from that
        // request, which leaves roughly one second for an error to play out.
        var settled = 0
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (requests > 0 && (logged(body) || settled++ > 20)) return main
            Thread.sleep(50)
        }
        return main
    }

    /**
     * Matches a log message equal to the whole body, not one that only contains it.
     */
    private fun logged(body: String) = ShadowLog.getLogs().any { it.msg == body }

    @Test
    fun loadDataLogsTheServedBody() {
        loadFrom(200, "{\"ok\":1}")
        assertTrue(logged("{\"ok\":1}"))
    }

    @Test
    fun loadDataErrorStatusLogsNothingAndCarriesOn() {
        val main = loadFrom(500, "failed")
        assertEquals(1, requests)
        assertFalse(logged("failed"))
        // The activity is still resumed, so the error status neither crashed nor closed it.
        assertEquals(Lifecycle.State.RESUMED, main.lifecycle.currentState)
    }
}
