/*
 * Checks the remote screen: the pager and its saved position, pinning a shortcut, the settings
 * fragment and the rate dialog's scheduling. Orientation, feedback mail and the store page are
 * covered through the settings. The test reads the app's preferences through its own PrefHelper.
 */
package ru.mineza.solo7c.main

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutManager
import android.os.Looper
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.viewpager.widget.ViewPager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import ru.mineza.solo7c.R
import ru.mineza.solo7c.SplashActivity
import ru.mineza.solo7c.TestApp
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.preferences_screen.PreferencesFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val prefHelper = PrefHelper(TestApp.context)

    @Test
    fun everyRemoteShownAndASwipeSavesTheShownOne() {
        // The guide's way in: no screen id.
        val main = TestApp.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.pager)
        assertEquals(24, pager.adapter!!.count)

        // Setting the page must update both the subtitle and the saved position.
        pager.currentItem = 10
        assertEquals("R6261", main.getSubtitle())
        assertEquals(10, prefHelper.getModelPosition())
    }

    @Test
    fun createShortcutPinsOneForTheShownRemote() {
        val main = TestApp.openRemote(3)
        // Position 3 is saved first, so the shortcut is made for that remote and carries 3 as its
        // screen id.
        shadowOf(main).clickMenuItem(R.id.action_create_shortcut)

        val pinned = main.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("R3141", pinned.shortLabel)
        assertEquals(3, SplashActivity.getExtraScreenId(pinned.intent!!))
        assertEquals(main.getString(R.string.complete), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsChangeOrientationSendFeedbackAndOpenTheStorePage() {
        val main = TestApp.openRemote(3)
        shadowOf(main).clickMenuItem(R.id.action_settings)
        TestApp.waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is PreferencesFragment }
        val settings = main.supportFragmentManager.findFragmentById(R.id.container) as PreferencesFragment

        // Changing the preference must store the new orientation at once and ask for a restart,
        // since onCreate applies the orientation only at start.
        settings.findPreference<ListPreference>("pk_screen_orientation")!!.value = "0"
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, prefHelper.getScreenOrientation())
        assertEquals(main.getString(R.string.toast_please_restart_app), ShadowToast.getTextOfLatestToast())

        settings.findPreference<Preference>("pk_send_feedback")!!.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser's mail must target a mail app through a mailto: selector, and its text names
        // the shown remote.
        assertEquals("mailto:", email.selector!!.data.toString())
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Remote name R3141"))

        settings.findPreference<Preference>("pk_about_app")!!.performClick()
        assertTrue(shadowOf(main).nextStartedActivity.data.toString().endsWith("id=ru.mineza.solo7c"))

        // Back pops the settings transaction, and the pager's subtitle comes back.
        main.onBackPressed()
        TestApp.waitUntil { main.getSubtitle() == "R3141" }
        // The relaunch applies the stored orientation in onCreate.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, TestApp.openRemote(3).requestedOrientation)
    }

    @Test
    fun rateDialogShowsOnceItsTimeHasComeAndEachButtonSetsTheNext() {
        // The first launch only schedules the dialog, 14 days ahead, with one minute of slack for
        // elapsed time.
        TestApp.openRemote(0)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val twoWeeks = prefHelper.getNextTimeShowRateAppDialog() - System.currentTimeMillis()
        assertTrue(twoWeeks in TimeUnit.DAYS.toMillis(14) - 60_000..TimeUnit.DAYS.toMillis(14))

        for ((button, days) in listOf(AlertDialog.BUTTON_POSITIVE to 90L, AlertDialog.BUTTON_NEUTRAL to 30L)) {
            // Moving the time 1 ms into the past makes the next launch show the dialog.
            prefHelper.setNextTimeShowRateAppDialog(System.currentTimeMillis() - 1)
            val main = TestApp.openRemote(0)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
            // The positive button reschedules 90 days out and opens the store page, and the
            // neutral button reschedules 30 days out.
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val next = prefHelper.getNextTimeShowRateAppDialog() - System.currentTimeMillis()
            assertTrue(next in TimeUnit.DAYS.toMillis(days) - 60_000..TimeUnit.DAYS.toMillis(days))
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
            }
            // Cleared so the next round's getLatestAlertDialog returns its own dialog.
            ShadowAlertDialog.reset()
        }
    }
}
