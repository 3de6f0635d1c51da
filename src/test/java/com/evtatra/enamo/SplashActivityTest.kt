/*
 * Checks the privacy flow of SplashActivity under Robolectric. Launching shows a PrivacyDialog.
 * Agreeing stores the flag and starts MainActivity, while refusing only finishes. agreed reads the
 * same preference that PrivacyDialog writes, and defaults to false when nothing was stored.
 */
package com.evtatra.enamo

import android.content.Context
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun agreed() = RuntimeEnvironment.getApplication()
        .getSharedPreferences(Strings.decode(""), Context.MODE_PRIVATE).getBoolean(Strings.decode(""), false)

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Fails with a ClassCastException if the latest dialog is not a PrivacyDialog, and checks that
     * the tap dismissed it.
     */
    private fun tapOnDialog(id: Int): SplashActivity {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(id).performClick()
        assertFalse(dialog.isShowing)
        return splash
    }

    @Test
    fun agreeStoresTheFlagAndOpensMainNowAndOnTheNextLaunch() {
        val splash = tapOnDialog(R.id.privacy_agree)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        assertTrue(splash.isFinishing)
        assertTrue(agreed())

        // A second launch in the same test sees the stored flag and goes straight to MainActivity.
        val next = launch()
        assertEquals(MainActivity::class.java.name, shadowOf(next).nextStartedActivity.component?.className)
        assertTrue(next.isFinishing)
        // Only the first launch's dialog was ever shown, so the second launch skipped it.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun refuseFinishesOpensNothingAndStoresNothing() {
        val splash = tapOnDialog(R.id.privacy_refuse)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(agreed())
    }
}
