/*
 * Builds store page links and opens this app's page in whatever app handles a view intent.
 */
package ru.mineza.solo7c.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri

class UrlAppHelper {

    companion object{

        fun getFullVersionAppMarketLink(): String {
            return "https://play.google.com/store/apps/details?id=" +
                    "ru.mineza.microlab"
        }

        private fun getAppMarketLink(): String {
            return "https://play.google.com/store/apps/details?id=" +
                    "ru.mineza.solo7c"
        }

        fun openAppInMarketPage(activity: Activity) {
            val url: String = getAppMarketLink()
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            } catch (e: Exception) {
                // A failure to start the activity, such as no app able to open the link, is
                // printed and ignored so the caller keeps running.
                e.printStackTrace()
            }
        }
    }
}
