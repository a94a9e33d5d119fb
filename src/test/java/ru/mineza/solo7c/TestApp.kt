package ru.mineza.solo7c

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.main.MainActivity
import ru.mineza.solo7c.stubs.ShadowConsumerIrManager

/** Helpers that drive the app as Android would: intents in, the activities they start out. */
object TestApp {
    val context: Context get() = RuntimeEnvironment.getApplication()

    val prefs: SharedPreferences get() = context.getSharedPreferences("pref", Context.MODE_PRIVATE)

    fun launcherIntent(): Intent =
        context.packageManager.getLaunchIntentForPackage(context.packageName)!!

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** A launch from the home screen, or from a shortcut's [intent]: the screen it opens. */
    fun launch(intent: Intent = launcherIntent()): Activity =
        followStarted(start(SplashActivity::class.java, intent))

    /** A later launch: the remote screen on the saved [position]. */
    fun openRemote(position: Int): MainActivity {
        PrefHelper(context).setModelPosition(position)
        return launch() as MainActivity
    }

    /** Starts the activity that [from] asked for last, with its intent. */
    fun followStarted(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun touch(view: View, action: Int) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
    }

    /**
     * A finger's tap: down, 50 ms, up. The app sends a tap's code only if the up comes within
     * 150 ms, and the first coroutine that a test JVM starts loads kotlinx.coroutines through
     * Robolectric's class loader, which can take longer than that: one is started first.
     */
    fun tap(view: View) {
        view.findViewTreeLifecycleOwner()!!.lifecycleScope.launch(Dispatchers.IO) {}
        touch(view, MotionEvent.ACTION_DOWN)
        Thread.sleep(50)
        touch(view, MotionEvent.ACTION_UP)
    }

    /** What the built-in emitter was sent, once nothing more comes; clears the record. */
    fun settled(): List<ShadowConsumerIrManager.Transmission> {
        val sent = ShadowConsumerIrManager.transmitted
        waitUntil { sent.isNotEmpty() }
        do {
            val count = sent.size
            Thread.sleep(300)
        } while (count != sent.size)
        return sent.toList().also { sent.clear() }
    }

    /** Runs the main looper until [condition] holds, for work that other threads finish. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
