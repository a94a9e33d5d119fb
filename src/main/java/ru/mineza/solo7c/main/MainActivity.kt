/*
 * Activity that shows the remotes and routes the toolbar menu. On creation it applies the saved
 * screen orientation, installs the toolbar and adds RemotePagerFragment to the container, then
 * gives RateAppDialog its chance to show. Settings replace the remotes in that same container and
 * are pushed on the back stack. The remote list and the pay guide open as separate activities, and
 * the Subtitle calls read and write the action bar's subtitle.
 */
package ru.mineza.solo7c.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import ru.mineza.solo7c.R
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.list_models.ListModelActivity
import ru.mineza.solo7c.pager.RemotePagerFragment
import ru.mineza.solo7c.preferences_screen.PreferencesFragment

/**
 * Hosts the remotes (RemotePagerFragment, which inflates main_activity_menu) and the settings.
 */
class MainActivity : AbsInitIrServiceActivity(R.layout.activity_main), Subtitle {

    /**
     * Lazy, because applicationContext is only usable once the activity is attached, and a plain
     * initializer would run at construction.
     */
    private val prefHelper by lazy {
        PrefHelper(applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = prefHelper.getScreenOrientation()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // After a recreation the fragment manager restores the pager itself, so replacing it again
        // would throw away its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, RemotePagerFragment())
                .commit()
        }
        RateAppDialog.tryShowDialog(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The full version is offered only while the app is free.
        menu.findItem(R.id.action_full_version)?.isVisible = prefHelper.isFree
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The back stack entry lets Back pop the settings and return to the remotes.
            R.id.action_settings -> supportFragmentManager.beginTransaction()
                .replace(R.id.container, PreferencesFragment())
                .addToBackStack(null)
                .commit()
            R.id.action_choose_remote -> startActivity(Intent(this, ListModelActivity::class.java))
            R.id.action_full_version -> startActivity(Intent(this, PayGuideActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        // Only the three handled items reach this line and report the event as consumed; any other
        // goes to the superclass.
        return true
    }

    /**
     * Null when there is no action bar or no subtitle has been set.
     */
    override fun getSubtitle(): String? = supportActionBar?.subtitle?.toString()

    override fun setSubtitle(subtitle: String) {
        supportActionBar?.subtitle = subtitle
    }
}
