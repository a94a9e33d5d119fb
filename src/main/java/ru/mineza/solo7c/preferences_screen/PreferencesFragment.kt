/*
 * Shows the app's settings from an XML resource backed by the shared preferences file "pref", and
 * reacts to a few keys. While resumed, it listens for preference changes and warns that a screen
 * orientation change needs an app restart. Clicking the feedback item opens an email chooser
 * prefilled with a device report. Clicking the about item opens the app's market page, and default
 * click handling still runs afterwards.
 */
package ru.mineza.solo7c.preferences_screen

import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import ru.mineza.solo7c.R
import ru.mineza.solo7c.RcList
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.helper.UrlAppHelper
import ru.mineza.solo7c.service.IrServiceLocator

class PreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflation so the inflated preferences read and write this named file instead
        // of the default one.
        preferenceManager.sharedPreferencesName = "pref"
        setPreferencesFromResource(R.xml.fragment_settings, rootKey)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == getString(R.string.pk_screen_orientation)) {
            Toast.makeText(requireActivity(), getString(R.string.toast_please_restart_app), Toast.LENGTH_LONG).show()
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            getString(R.string.pk_send_feedback) -> openEmailClientToContact()
            getString(R.string.pk_about_app) -> openAppOnGooglePlay()
        }
        // The superclass result is returned for every key, including the two handled above.
        return super.onPreferenceTreeClick(preference)
    }

    private fun openAppOnGooglePlay() {
        val activity = requireActivity()
        UrlAppHelper.openAppInMarketPage(activity)
    }

    private fun openEmailClientToContact(message: String = "") {
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")
        val context = requireContext().applicationContext
        // A non-null service locator instance is reported in the email as the device having an IR
        // emitter.
        val hasIrEmitter = IrServiceLocator.getInstance() != null
        val position = PrefHelper(context).getModelPosition()
        // The stored model position is used directly as a list index, so a stored 2 selects the
        // third remote.
        val rcModelInfo = RcList.getList()[position]
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, "vendorSolo7cTypeSolo7c")
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n\n\n\n___________________" +
                "\nVersion " + getText(R.string.versionName) +
                "\nRemote name " + rcModelInfo.name +
                "\nSupport acoustic models " + rcModelInfo.acousticSupportList +
                "\nBRAND " + Build.BRAND +
                " MODEL " + Build.MODEL +
                "\nANDROID RELEASE " + Build.VERSION.RELEASE +
                " SDK " + Build.VERSION.SDK_INT +
                "\nHasIrEmitter " + hasIrEmitter
        )
        // The mailto selector limits the chooser to email apps, while the ACTION_SEND intent
        // carries the recipient, subject and report text.
        intent.selector = selectorIntent
        startActivity(Intent.createChooser(intent, "Send Email Using: "))
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed in onPause, so the restart toast appears only
        // while this screen is visible.
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
