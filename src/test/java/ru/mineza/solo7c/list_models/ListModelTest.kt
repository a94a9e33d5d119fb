/*
 * Checks the remote list screen: one row per remote and speaker sorted by speaker, and
 * case-insensitive search on either column. It also checks that a row saves its position and opens
 * only that remote, and that the compatibility guide leads to the full pager.
 */
package ru.mineza.solo7c.list_models

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.mineza.solo7c.R
import ru.mineza.solo7c.TestApp
import ru.mineza.solo7c.guide_search_compatible.GuideActivity
import ru.mineza.solo7c.helper.PrefHelper

@RunWith(RobolectricTestRunner::class)
class ListModelTest {

    /**
     * Each test launches the app the way the home screen does and expects to land on the list.
     */
    private val list = TestApp.launch() as ListModelActivity

    /**
     * Binds every adapter position to a fresh holder instead of reading on-screen views, so rows
     * scrolled out of view count too.
     */
    private fun rows(): List<Pair<String, String>> {
        val recyclerView = list.findViewById<RecyclerView>(R.id.list)
        val adapter = recyclerView.adapter as AcousticListAdapter
        return (0 until adapter.itemCount).map {
            val holder = adapter.createViewHolder(recyclerView, 0)
            adapter.onBindViewHolder(holder, it)
            holder.mIdView.text.toString() to holder.mContentView.text.toString()
        }
    }

    @Test
    fun listsARowPerRemoteAndSpeakerSortedBySpeaker() {
        val rows = rows()
        assertEquals(46, rows.size)
        // Sorting by the speaker column must leave the order unchanged.
        assertEquals(rows.sortedBy { it.second }, rows)
        assertTrue(rows.contains("R3141" to "X5") && rows.contains("R3145" to "FC-730"))
    }

    @Test
    fun searchKeepsRowsWhoseRemoteOrSpeakerHoldsTheTextInAnyCase() {
        val searchView = list.findViewById<Toolbar>(R.id.toolbar).menu
            .findItem(R.id.action_search).actionView as SearchView

        // A lower-case query must match upper-case text, in the speaker column here and the remote
        // column below.
        searchView.setQuery("fc-730", false)
        assertEquals(listOf("R3141" to "FC-730", "R3145" to "FC-730"), rows())
        searchView.setQuery("r3145", false)
        assertEquals(listOf("A-6324", "FC-730", "M930"), rows().map { it.second })
        // An empty query must bring back all 46 rows.
        searchView.setQuery("", false)
        assertEquals(46, rows().size)
    }

    @Test
    fun aRowSavesItsPositionAndOpensThatRemoteAlone() {
        // The first row by speaker is "(A)H500 / (A)H510" of R5281, position 4.
        list.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!
            .itemView.performClick()

        assertEquals(4, PrefHelper(TestApp.context).getModelPosition())
        // The row's click starts one activity, which in turn starts the remote screen, so two
        // starts are followed.
        val main = TestApp.followStarted(TestApp.followStarted(list)) as AppCompatActivity
        assertEquals("R5281", main.supportActionBar!!.subtitle)
        // A single page: only the chosen remote, not the whole list.
        assertEquals(1, main.findViewById<ViewPager>(R.id.pager).adapter!!.count)
    }

    @Test
    fun searchCompatibleOpensTheGuideWhoseButtonShowsEveryRemote() {
        list.findViewById<View>(R.id.btnSearchCompatible).performClick()
        val guide = TestApp.followStarted(list) as GuideActivity
        guide.findViewById<View>(R.id.understandably).performClick()

        val main = TestApp.followStarted(guide) as AppCompatActivity
        // The guide's way in shows all 24 remotes, starting at the first.
        assertEquals(24, main.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        assertEquals("R7102", main.supportActionBar!!.subtitle)
    }
}
