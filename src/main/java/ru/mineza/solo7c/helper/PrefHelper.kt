/*
 * Stores and reads the app's settings in one private preferences file. Some values are created on
 * their first read and saved at once: the first run time, the next rate dialog time and the
 * installation id. Later reads then return the same value. The vibration and orientation getters
 * first move values from older keys into the settings-screen keys, then parse the stored strings.
 * Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background.
 */
package ru.mineza.solo7c.helper

import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.util.Log
import java.util.UUID
import ru.mineza.solo7c.BuildConfig
import ru.mineza.solo7c.R

class PrefHelper(private val ctx: Context) {

    companion object {
        const val PREF_MODEL_POSITION = "PREF_MODEL_POSITION"
        const val PREF_FIRST_RUN_TIMESTAMP = "PREF_FIRST_RUN_TIMESTAMP"
        const val PREF_ACTIVATION_KEY = "PREF_ACTIVATION_KEY"
        const val PREF_INSTALLATION_ID = "PREF_INSTALLATION_ID"
        const val PREF_NEXT_TIME_SHOW_RATE_APP_DIALOG = "PREF_NEXT_TIME_SHOW_RATE_APP_DIALOG"
    }

    private val pref: SharedPreferences = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE)

    /**
     * Defaults to 0 when nothing has been saved, while isFirstRun reads the same key with -1 as
     * its default.
     */
    fun getModelPosition(): Int {
        return pref.getInt(PREF_MODEL_POSITION, 0)
    }

    fun setModelPosition(pos: Int) {
        Log.d("PrefHelper", "update value $PREF_MODEL_POSITION = $pos")
        pref.edit().putInt(PREF_MODEL_POSITION, pos).apply()
    }

    /**
     * Время первого запуска; сохраняется при первом обращении
     */
    fun getFirstRunTimeStamp(): Long {
        // A stored 0 counts as unset, so the first call saves the current time and every later
        // call returns it.
        var timestamp = pref.getLong(PREF_FIRST_RUN_TIMESTAMP, 0)
        if (timestamp == 0L) {
            timestamp = System.currentTimeMillis()
            pref.edit().putLong(PREF_FIRST_RUN_TIMESTAMP, timestamp).apply()
        }
        return timestamp
    }

    /**
     * Для редких диалогов о оценке приложения
     */
    fun getNextTimeShowRateAppDialog(): Long {
        var timestamp = pref.getLong(PREF_NEXT_TIME_SHOW_RATE_APP_DIALOG, 0)
        if (timestamp == 0L) {
            // The first call schedules the dialog 14 days ahead: 14 × 86,400,000 ms =
            // 1,209,600,000 ms after now.
            timestamp = System.currentTimeMillis() + (AlarmManager.INTERVAL_DAY * 14) // two weeks
            pref.edit().putLong(PREF_NEXT_TIME_SHOW_RATE_APP_DIALOG, timestamp).apply()
        }
        return timestamp
    }

    fun setNextTimeShowRateAppDialog(timeInMillis: Long) {
        pref.edit().putLong(PREF_NEXT_TIME_SHOW_RATE_APP_DIALOG, timeInMillis).apply()
    }

    /**
     * True while no model position has been saved, because -1 here only marks the key as missing.
     */
    fun isFirstRun(): Boolean {
        return pref.getInt(PREF_MODEL_POSITION, -1) == -1
    }

    /**
     * Generates a random UUID on the first call and saves it, so the same id is returned until the
     * preferences are cleared.
     */
    fun getInstallationId(): String {
        var installationId = pref.getString(PREF_INSTALLATION_ID, "").orEmpty()
        if (installationId.isEmpty()) {
            installationId = UUID.randomUUID().toString()
            pref.edit().putString(PREF_INSTALLATION_ID, installationId).apply()
        }
        return installationId
    }

    fun getVibrationTime(): Long {
        migrationVibroSetting()
        return pref.getString(ctx.getString(R.string.pk_vibration_time), "40")?.toLong() ?: 40L
    }

    /**
     * If the old boolean key exists and is false, vibration time becomes "0". The old key is
     * removed either way, so this does its work once. When the old value was true, the new key
     * keeps its value or the "40" default.
     */
    private fun migrationVibroSetting() {
        if (pref.contains("PREF_VIBRATION")) {
            if (!pref.getBoolean("PREF_VIBRATION", true)) {
                pref.edit().putString(ctx.getString(R.string.pk_vibration_time), "0").apply()
            }
            pref.edit().remove("PREF_VIBRATION").apply()
        }
    }

    fun getScreenOrientation(): Int {
        migrationScreenOrientation()
        val orientationStr = pref.getString(ctx.getString(R.string.pk_screen_orientation), "1")
        val orientation = orientationStr?.toInt() ?: 1

        Log.d("PrefHelper", "orientation $orientation")
        // Maps the stored setting to ActivityInfo constants, e.g. "8" gives reverse landscape; any
        // other number falls back to portrait.
        return when (orientation) {
            0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            1 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            8 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            10 -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun migrationScreenOrientation() {
        if (pref.contains("SCREEN_ORIENTATION")) {
            // Copies the old int into the new string key and removes the old key in one edit, so
            // both changes are saved together.
            val screenOrientation = pref.getInt("SCREEN_ORIENTATION", 1).toString()
            pref.edit().remove("SCREEN_ORIENTATION")
                .putString(ctx.getString(R.string.pk_screen_orientation), screenOrientation)
                .apply()
        }
    }

    fun getIsSoftwareRepeat(): Boolean {
        return pref.getBoolean(ctx.getString(R.string.pk_software_repeat), false)
    }

    fun getSoftwareRepeatDelay(): Int {
        return pref.getString(ctx.getString(R.string.pk_software_repeat_delay), "100")?.toInt()
            ?: 100
    }

    /**
     * True only for a build with IS_FREE set and no activation key stored; saving any non-empty
     * key through setActivationKey makes it false.
     */
    val isFree get() = BuildConfig.IS_FREE && pref.getString(PREF_ACTIVATION_KEY, "") == ""

    fun setActivationKey(key: String) {
        pref.edit().putString(PREF_ACTIVATION_KEY, key).apply()
    }

}
