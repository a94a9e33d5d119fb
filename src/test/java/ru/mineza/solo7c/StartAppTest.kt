/*
 * Checks where a launch lands, going from SplashActivity to the activity it starts. On a fresh
 * install that is the remote list. Once a position is saved, the launch lands on that remote, and
 * a shortcut's own position wins over the saved one.
 */
package ru.mineza.solo7c

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mineza.solo7c.list_models.ListModelActivity
import ru.mineza.solo7c.main.MainActivity
import ru.mineza.solo7c.pager.RemotePagerFragment
import androidx.appcompat.app.AppCompatActivity

@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun freshInstallOpensTheRemoteList() {
        val opened = TestApp.launch()
        println("Opened: ${opened.javaClass.name}")
        assertEquals(ListModelActivity::class.java, opened.javaClass)
    }

    @Test
    fun laterLaunchesOpenTheSavedRemoteAndAShortcutItsOwn() {
        // Position 5 is saved before launching, so the expected subtitle is the name of the remote
        // there.
        val saved = TestApp.openRemote(5)
        assertEquals(MainActivity::class.java, saved.javaClass)
        assertEquals("R8223", saved.supportActionBar!!.subtitle)

        // Position 9 differs from the saved 5, so the subtitle shows whether the shortcut's id
        // overrides the stored position.
        val shortcut = SplashActivity.newInstanceIntent(TestApp.context, 9)
        val given = TestApp.launch(shortcut)
        assertEquals("R3131", (given as AppCompatActivity).supportActionBar!!.subtitle)
    }
}
