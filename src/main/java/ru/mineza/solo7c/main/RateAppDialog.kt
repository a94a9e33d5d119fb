/*
 * Shows a rate-the-app dialog once the time stored in PrefHelper has been reached, and stores the
 * next allowed time when the user answers. OK pushes the next prompt 90 days out and opens the
 * app's store page through UrlAppHelper, while the neutral button pushes it 30 days out.
 */
package ru.mineza.solo7c.main

import android.app.Activity
import android.app.AlertDialog
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.helper.UrlAppHelper
import java.util.concurrent.TimeUnit

class RateAppDialog {
    companion object {
        fun tryShowDialog(activity: Activity) {
            // The application context is enough for preferences, but the builder below takes the
            // activity itself.
            val context = activity.applicationContext
            val helper = PrefHelper(context)

            val nextTimeShowRateAppDialog = helper.getNextTimeShowRateAppDialog()
            val currentTimeMillis = System.currentTimeMillis()

            // Returns while the stored time is still ahead of now, so a stored time equal to or
            // before now lets the dialog show.
            if (nextTimeShowRateAppDialog - currentTimeMillis > 0) return

            activity.let { AlertDialog.Builder(it) }.apply {
                setTitle(this.context.getString(R.string.dialog_rate_app_title))
                setMessage(this.context.getString(R.string.dialog_rate_app_message))
                setPositiveButton(android.R.string.ok) { dialog, _ ->
                    val interval = TimeUnit.DAYS.toMillis(90)
                    // The delay counts from the time read before the dialog appeared, not from the
                    // click: 90 days is 7,776,000,000 ms added to that value.
                    helper.setNextTimeShowRateAppDialog(currentTimeMillis + interval)
                    UrlAppHelper.openAppInMarketPage(activity)
                    dialog.dismiss()
                }
                setNeutralButton(this.context.getString(R.string.dialog_rate_app_not_now)) { dialog, _ ->
                    helper.setNextTimeShowRateAppDialog(currentTimeMillis + TimeUnit.DAYS.toMillis(30))
                    dialog.dismiss()
                }
                // Back and outside taps cannot close the dialog, so the user must press one of the
                // two buttons, and each of them stores a new time.
                setCancelable(false)
                show()
            }
        }
    }
}
