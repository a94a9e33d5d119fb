/*
 * Supplies a ViewPager with one page per RcModelInfo entry, and creates each page fragment
 * reflectively from that entry's class name.
 */
package ru.mineza.solo7c.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import ru.mineza.solo7c.RcModelInfo
import ru.mineza.solo7c.helper.IrFragment

class PageAdapter(fragmentManager: FragmentManager, private val list: List<RcModelInfo>) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return list.size
    }

    fun getRcItem(i: Int): RcModelInfo {
        return list[i]
    }

    override fun getItem(i: Int): Fragment {
        // The remote screen is instantiated by its class name
        val className = list[i].className
        val classLoader = PageAdapter::class.java.classLoader!!
        // Throws if the class cannot be loaded, has no usable no-argument constructor, or is not
        // an IrFragment.
        return classLoader.loadClass(className).newInstance() as IrFragment
    }
}
