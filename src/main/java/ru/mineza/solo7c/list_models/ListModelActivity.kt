/*
 * Lets the user pick a model through its acoustic names: each row pairs a model name with one
 * acoustic it supports. The search box narrows the rows as the user types. Picking a row saves
 * that model's index in RcList.getList() and opens the splash screen with it. The compatibility
 * button saves index 0 and opens the guide instead. Both paths finish this screen, so Back does
 * not return to it.
 */
package ru.mineza.solo7c.list_models

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.mineza.solo7c.R
import ru.mineza.solo7c.RcList
import ru.mineza.solo7c.RcModelInfo
import ru.mineza.solo7c.SplashActivity
import ru.mineza.solo7c.guide_search_compatible.GuideActivity
import ru.mineza.solo7c.helper.PrefHelper

class ListModelActivity : AppCompatActivity(), ItemSelectListener {

    companion object

    private val pref by lazy {
        PrefHelper(applicationContext)
    }

    private val rcList: List<RcModelInfo> = RcList.getList()

    private val acousticListAdapter: AcousticListAdapter by lazy {
        // Flattens models into one row per supported acoustic, so a model with three acoustics
        // gives three rows that all lead to the same model; rows are sorted by acoustic name.
        val rcAcousticList = mutableListOf<RcListItem>()
            .apply {
                rcList.map {
                    it.acousticSupportList.map { acoustic ->
                        add(RcListItem(it.name, acoustic))
                    }
                }
                if (size > 1) sortBy { it.acousticName }
            }

        AcousticListAdapter(
            list = rcAcousticList,
            mListener = this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_models)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.subtitle = getString(R.string.ListModelActivity_Subtitle)

        findViewById<RecyclerView>(R.id.list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = acousticListAdapter
        }

        // Saving position 0 before leaving also makes isFirstRun false from then on.
        findViewById<AppCompatButton>(R.id.btnSearchCompatible)?.setOnClickListener {
            pref.setModelPosition(0)
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_list_models_menu, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        settingSearchView(searchView)
        return super.onCreateOptionsMenu(menu)
    }

    private fun settingSearchView(searchView: SearchView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filtering runs on every text change as well as on submit, so the list follows the
            // text as it is typed.
            override fun onQueryTextSubmit(query: String?): Boolean {
                acousticListAdapter.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                acousticListAdapter.filter(newText)
                return true
            }
        })
    }

    override fun onItemSelect(item: RcListItem) {
        Log.d("ListModelActivityTag", "Selected ${item.rcName}")
        val position = getPositionByRcName(item.rcName)
        pref.setModelPosition(position)
        startActivity(SplashActivity.newInstanceIntent(this, position))
        finish()
    }

    private fun getPositionByRcName(name: String): Int {
        // Returns the index of the first model with this name, or 0 when none matches.
        return rcList.find { it.name == name }?.let { rcList.indexOf(it) } ?: 0
    }
}
