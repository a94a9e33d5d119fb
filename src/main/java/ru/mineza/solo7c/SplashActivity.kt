/*
 * Routing screen with no layout. On first run it opens the model list. Otherwise it opens the main
 * screen at a screen id taken from the launching intent, or from saved preferences when the intent
 * has none, and then it finishes itself.
 */
package ru.mineza.solo7c

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.list_models.ListModelActivity
import ru.mineza.solo7c.main.MainActivity

class SplashActivity : AppCompatActivity() {

    /**
     * Lazy, so applicationContext is read only after the activity is attached.
     */
    private val prefs by lazy { PrefHelper(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (prefs.isFirstRun()) {
            startActivity(Intent(this, ListModelActivity::class.java))
        } else {
            var screenId = getExtraScreenId(intent)
            // -1 is the default from getExtraScreenId and means the intent carried no screen id.
            if (screenId == -1) {
                screenId = prefs.getModelPosition()
                Log.i("SplashActivityTag", "Setting screenId = $screenId from prefs")
            }
            startMainActivity(this, screenId)
        }
        // Finishing in both branches keeps this screen out of the back stack.
        finish()
    }

    companion object {
        /**
         * Private key, so screen-id extras are written and read only through these helpers.
         */
        private const val EXTRA_SCREEN_ID = "EXTRA_SCREEN_ID"

        fun startMainActivity(activity: Activity, screenId: Int) {
            val intent = Intent(activity, MainActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_ID, screenId)
                // CLEAR_TOP removes activities above an existing MainActivity instead of stacking
                // another one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            activity.startActivity(intent)
        }

        fun newInstanceIntent(context: Context, screenId: Int): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(EXTRA_SCREEN_ID, screenId)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        fun getExtraScreenId(intent: Intent): Int =
            intent.getIntExtra(EXTRA_SCREEN_ID, -1)
    }
}
