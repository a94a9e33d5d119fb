/*
 * Hosts a pager of remote screens. When the view is created, it builds a PageAdapter from the
 * remote list, narrowed to a single screen id if the launching activity's intent carries one.
 * Selecting a page shows that page's name as the activity subtitle and stores its id in
 * preferences. Resuming restores the subtitle and pausing clears it. The options menu creates a
 * launcher shortcut for the current remote. onViewCreated must run before onResume or the menu
 * handler, because both read the lateinit adapter and pager.
 */
package ru.mineza.solo7c.pager

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import ru.mineza.solo7c.R
import ru.mineza.solo7c.RcList
import ru.mineza.solo7c.RcModelInfo
import ru.mineza.solo7c.SplashActivity
import ru.mineza.solo7c.helper.PrefHelper
import ru.mineza.solo7c.helper.ShortcutHelper
import ru.mineza.solo7c.main.Subtitle

class RemotePagerFragment : Fragment(R.layout.viewpager_view) {

    private lateinit var mViewPager: ViewPager
    private lateinit var pageAdapter: PageAdapter
    private val prefs: PrefHelper by lazy {
        PrefHelper(requireContext().applicationContext)
    }
    private val onPageChangedListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(i: Int) {
            val rcItem = pageAdapter.getRcItem(i)
            setSubtitle(rcItem.name)
            // Skips the preference write when the stored value already equals the selected
            // remote's id.
            if (prefs.getModelPosition() != rcItem.id) {
                prefs.setModelPosition(rcItem.id)
            }
        }

        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
        override fun onPageScrollStateChanged(i: Int) {}
    }

    /**
     * The value comes from the hosting activity's intent on every access, and -1 means no
     * particular screen was requested.
     */
    private val initialScreenId: Int
        get() {
            val intent = requireActivity().intent
            return SplashActivity.getExtraScreenId(intent)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main_activity_menu, menu)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        Log.d("RemotePagerFragment", "onViewCreated")
        pageAdapter = PageAdapter(childFragmentManager, rcList)
        mViewPager = rootView.findViewById(R.id.pager)
        mViewPager.adapter = pageAdapter
        mViewPager.addOnPageChangeListener(onPageChangedListener)
    }

    /**
     * This is computed on each access. With a requested id, only entries with that id are kept: id
     * 3 yields just remote 3, or an empty list if no entry matches.
     */
    private val rcList: List<RcModelInfo>
        get() {
            val initialScreenId = initialScreenId
            return if (initialScreenId != -1) {
                RcList.getList().filter { it.id == initialScreenId }.toList()
            } else {
                RcList.getList()
            }
        }

    override fun onResume() {
        super.onResume()
        Log.d("RemotePagerFragment", "onResume")
        // Reads the item at the pager's current position to restore the subtitle that onPause
        // cleared.
        val pageItem = pageAdapter.getRcItem(mViewPager.currentItem)
        setSubtitle(pageItem.name)
    }

    override fun onPause() {
        super.onPause()
        Log.d("RemotePagerFragment", "onPause")
        setSubtitle("")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_create_shortcut) {
            val context: Context = requireContext().applicationContext
            // Passes the remote's id rather than the pager index. The two differ when the list is
            // filtered or ids are not positions.
            val remoteId = pageAdapter.getRcItem(mViewPager.currentItem).id
            if (ShortcutHelper.createShortcut(context, remoteId, subtitle)) {
                Toast.makeText(requireActivity(), R.string.complete, Toast.LENGTH_SHORT).show()
            } else {
                Log.e("RemotePagerFragment", "error creating shortcut")
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Empty when the fragment is detached, when the activity does not implement Subtitle, or when
     * it returns null.
     */
    private val subtitle: String
        private get() {
            val activity = activity
            return if (activity != null) {
                (if (activity is Subtitle) activity.getSubtitle() else "") ?: ""
            } else {
                ""
            }
        }

    /**
     * Does nothing when the host activity is not a Subtitle.
     */
    private fun setSubtitle(subtitle: String) {
        if (activity is Subtitle) {
            (activity as Subtitle).setSubtitle(subtitle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
