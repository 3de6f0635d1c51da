package com.evtatra.enamo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The app's start under Robolectric, kept out of the test run: launches the MAIN/LAUNCHER activity
 * from the manifest and prints what the screen shows. With -Dtap=<text> it then taps that view, as
 * the user would, and follows the screen that the tap opens, or opens the app from the launcher once more.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun texts(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private var last: Activity? = null

    private fun screen(first: Intent? = null): List<TextView> {
        var intent: Intent? = first ?: RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName) }
        var shown = emptyList<TextView>()
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            println("== ${type.simpleName}")
            shown = texts(activity.window.decorView)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                println("== dialog")
                shown = texts(it.window!!.decorView)
            }
            shown.forEach { println(it.text) }
            ShadowLog.getLogs().filter { it.type == Log.ERROR }.forEach { println("log: ${it.msg}") }
            ShadowLog.clear()
            last = activity
            intent = shadowOf(activity).nextStartedActivity
        }
        return shown
    }

    @Test
    fun start() {
        val shown = screen()
        val tap = System.getProperty("tap") ?: return
        shown.first { it.text.toString() == tap }.performClick()
        val next = shadowOf(last).nextStartedActivity
        println("== tapped $tap" + if (next == null) ", opening the app again" else "")
        screen(next)
    }
}
