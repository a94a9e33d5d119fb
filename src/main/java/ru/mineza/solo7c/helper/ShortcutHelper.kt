/*
 * Asks the launcher to pin a home-screen shortcut that opens the splash screen for a given model
 * position, and returns whether the pin request went through.
 */
package ru.mineza.solo7c.helper

import android.content.Context
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import java.util.UUID
import ru.mineza.solo7c.R
import ru.mineza.solo7c.SplashActivity

class ShortcutHelper {

    companion object {

        fun createShortcut(ctx: Context, position: Int, label: String): Boolean {

            val shortcutIntent = SplashActivity.newInstanceIntent(ctx, position)
            // A shortcut intent needs an action, so one is set on the intent built by
            // SplashActivity.
            shortcutIntent.action = "android.intent.action.CREATE_SHORTCUT";

            val pinShortcutInfo =
                ShortcutInfoCompat.Builder(ctx, UUID.randomUUID().toString())
                    .setIntent(shortcutIntent)
                    .setShortLabel(label)
                    .let {
                        // Android 8.0 (API 26) and later get the dedicated shortcut icon; older
                        // versions use the launcher icon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            it.setIcon(
                                IconCompat.createWithResource(
                                    ctx,
                                    R.mipmap.ic_shortcut
                                )
                            )
                        } else {
                            it.setIcon(
                                IconCompat.createWithResource(
                                    ctx,
                                    R.mipmap.ic_launcher
                                )
                            )
                        }
                    }

            // Stays false when the launcher cannot pin shortcuts; the null callback means no
            // notice is sent when the user confirms.
            var success = false
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(ctx)) {
                success = ShortcutManagerCompat.requestPinShortcut(
                    ctx,
                    pinShortcutInfo.build(),
                    null
                )
            }
            return success
        }
    }


}
