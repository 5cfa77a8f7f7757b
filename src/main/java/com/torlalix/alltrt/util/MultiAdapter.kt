/*
 * A pager adapter over an in-memory list of fragments. Each fragment is tagged with its tab number
 * when added, so add pages before the adapter is set on a pager.
 */
package com.torlalix.alltrt.util

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Only the visible fragment is resumed; the others stay at a lower lifecycle state.
 */
class MultiAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    /**
     * Replaces any arguments the fragment already had with a bundle holding tabNum under
     * TAB_NAME_KEY.
     */
    fun addFragment(fragment: Fragment, title: String = "", tabNum: String="") {
        fragment.arguments = bundleOf(TAB_NAME_KEY to tabNum)
        fragments.add(fragment)
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
