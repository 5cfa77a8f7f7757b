/*
 * Builds the main screen's pager. Six pages are added to a MultiAdapter in list order, with titles
 * from R.array.tab_titles, and setUpCommonTabLayout ties the tab bar to the pager. A page's
 * position in the list is the tab index the tests use: 1 for the calendar, 2 and 3 for the two
 * chats.
 */
package com.torlalix.alltrt.util.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R
import com.torlalix.alltrt.calendarview.CalendarFragment
import com.torlalix.alltrt.chat.MiniChatFragment
import com.torlalix.alltrt.chat.MiniChatFragment2
import com.torlalix.alltrt.news.NewsFragment
import com.torlalix.alltrt.share.wallpaper.WallPaperFragment
import com.torlalix.alltrt.share.wisewords.WiseWordsFragment
import com.torlalix.alltrt.util.MultiAdapter
import com.torlalix.alltrt.util.setUpCommonTabLayout

/**
 * The app's pages in a pager, with the tab bar at the bottom. The page order follows R.array.tab_titles.
 */
class MainFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titles = resources.getStringArray(R.array.tab_titles)
        // childFragmentManager is used because the pages live inside this fragment.
        val multiAdapter = MultiAdapter(childFragmentManager)
        // titles[index] throws if tab_titles has fewer than six entries.
        listOf(
            NewsFragment(), CalendarFragment(), MiniChatFragment(),
            MiniChatFragment2(), WallPaperFragment(), WiseWordsFragment()
        ).forEachIndexed { index, fragment -> multiAdapter.addFragment(fragment, titles[index]) }

        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = multiAdapter
        setUpCommonTabLayout(view.findViewById(R.id.tabLayout), viewPager)
    }
}
