/*
 * Checks the remote pages: every remote in RcList opens in the pager with its name as subtitle. In
 * the free build, premium buttons lock once a day has passed since the first run, and an
 * activation key unlocks them. A switch shows and hides its group.
 */
package ru.mineza.solo7c.modelFragments

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mineza.solo7c.IrButtonView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.RcList
import ru.mineza.solo7c.TestApp
import ru.mineza.solo7c.helper.IrHelper
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.main.MainActivity
import ru.mineza.solo7c.stubs.ShadowConsumerIrManager

@RunWith(RobolectricTestRunner::class)
class RemotesTest {

    @Before
    fun builtInEmitter() {
        // Clears what the built-in emitter recorded, so settled() sees only this test's sends.
        ShadowConsumerIrManager.reset()
    }

    @Test
    fun everyRemoteOpensInThePager() {
        val main = TestApp.start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.pager)
        // setCurrentItem without smooth scrolling switches pages at once, so each remote's page is
        // checked in turn.
        RcList.getList().forEachIndexed { i, rc ->
            pager.setCurrentItem(i, false)
            // The page is found among the pager fragment's child fragments by the class name that
            // RcList gives.
            val page = main.supportFragmentManager.fragments.single().childFragmentManager.fragments
                .single { it.javaClass.name == rc.className }
            assertTrue(rc.name, page.requireView().findViewById<View>(R.id.vol_up_button).isShown)
            assertEquals(rc.name, main.getSubtitle())
        }
    }

    @Test
    fun freeBuildLocksPremiumButtonsADayAfterTheFirstRunUnlessActivated() {
        val fresh = TestApp.openRemote(0)
        // Just after the first run the power button is premium but still usable.
        assertTrue(fresh.findViewById<IrButtonView>(R.id.pwr_button).isPremium)
        assertFalse(fresh.findViewById<IrButtonView>(R.id.pwr_button).isLocked)
        assertFalse(fresh.findViewById<IrButtonView>(R.id.vol_up_button).isPremium)

        // Moving the first run 25 hours back (90 000 000 ms) puts it past one day, so premium
        // buttons should lock.
        TestApp.prefs.edit().putLong(PrefHelper.PREF_FIRST_RUN_TIMESTAMP,
            System.currentTimeMillis() - 25 * 3_600_000L).apply()
        val dayLater = TestApp.openRemote(0)
        val power = dayLater.findViewById<IrButtonView>(R.id.pwr_button)
        assertTrue(power.isLocked)
        val volumeUp = dayLater.findViewById<IrButtonView>(R.id.vol_up_button)
        TestApp.tap(power)
        TestApp.tap(volumeUp)
        // Only the volume-up frame arrives, because the locked power tap sends nothing.
        assertEquals(listOf(IrHelper.getIntArray(volumeUp.code).toList()),
            TestApp.settled().map { it.pattern.toList() })

        // With a stored activation key the same button is neither premium nor locked.
        PrefHelper(TestApp.context).setActivationKey("KEY-1")
        val activated = TestApp.openRemote(0).findViewById<IrButtonView>(R.id.pwr_button)
        assertFalse(activated.isPremium || activated.isLocked)
    }

    @Test
    fun aSwitchShowsAndHidesItsGroup() {
        // Position 4 is a remote whose page has an equalizer switch; its group starts hidden and
        // each click toggles it.
        val main = TestApp.openRemote(4)
        val group = main.findViewById<View>(R.id.constraintLayoutEqualizer)
        val switch = main.findViewById<SwitchCompat>(R.id.switchEQ)
        assertEquals(View.GONE, group.visibility)
        switch.performClick()
        assertEquals(View.VISIBLE, group.visibility)
        switch.performClick()
        assertEquals(View.GONE, group.visibility)
    }
}
