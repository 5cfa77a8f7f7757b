/*
 * Wires the shared tab bar to a ViewPager and looks up colors, JSON file lists and fragments by
 * name. setUpCommonTabLayout builds the tabs from the title array and keeps tab selection and page
 * selection in step in both directions. The color helpers find a color resource by a name built
 * from a type string, so each type needs matching color resources.
 */
package com.torlalix.alltrt.util

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.dueeeke.tablayout.CommonTabLayout
import com.dueeeke.tablayout.listener.CustomTabEntity
import com.dueeeke.tablayout.listener.OnTabSelectListener
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R
import com.torlalix.alltrt.share.wallpaper.WallPaperFragment
import com.torlalix.alltrt.share.wisewords.WiseWordsFragment

/**
 * Argument key under which MultiAdapter stores each page's tab number.
 */
const val TAB_NAME_KEY = "tabNum"

/**
 * One tab a page, titled from R.array.tab_titles as MainFragment's pages are.
 */
fun getCommonTabTitles(context: Context) = context.resources.getStringArray(R.array.tab_titles)
    .mapTo(ArrayList<CustomTabEntity>()) { title ->
        object : CustomTabEntity {
            override val tabTitle = title
        }
    }

/**
 * The tab count comes from the title array and not from the pager's adapter, so positions line up
 * only when both hold the same pages in the same order.
 */
fun setUpCommonTabLayout(tabLayout: CommonTabLayout, viewPager: ViewPager) {
    tabLayout.setTabData(getCommonTabTitles(tabLayout.context))
    tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            viewPager.currentItem = position
        }

        override fun onTabReselect(position: Int) {

        }
    })

    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            tabLayout.currentTab = position
        }
    })
}

fun setUpTabLayoutVisibility(view: View, testString: String = "") {
}

/**
 * Looks up the color named type plus "_text", e.g. "news" gives news_text. If no such color
 * exists, getIdentifier returns 0 and getColor throws Resources.NotFoundException.
 */
fun getTextColor(type: String, context: Context) = ContextCompat.getColor(
    context,
    context.resources.getIdentifier(
        "${type}_text",
        "color",
        context.packageName
    )
)

/**
 * Same lookup with the _bg suffix.
 */
fun getBackgroundColor(type: String, context: Context) = ContextCompat.getColor(
    context,
    context.resources.getIdentifier(
        "${type}_bg",
        "color",
        context.packageName
    )
)

/**
 * Same lookup with the _light suffix.
 */
fun getLightBackgroundColor(type: String, context: Context) = ContextCompat.getColor(
    context,
    context.resources.getIdentifier(
        "${type}_light",
        "color",
        context.packageName
    )
)

/**
 * A comma-separated name is split and trimmed without checking each part: "a.json, b.json" gives
 * two entries, and "a.json," gives a.json plus an empty string. A single name is kept only if it
 * contains .json; otherwise the list is empty.
 */
fun getJsonArray(resourceName: String): List<String> {
    val jsons = ArrayList<String>()
    if (resourceName.contains(",")) {
        for (s in resourceName.split(",")) {
            jsons.add(s.trim())
        }
    } else if (resourceName.contains(".json")) {
        jsons.add(resourceName)
    }
    return jsons
}

/**
 * Only "wise" maps to WiseWordsFragment. Every other name, listed or not, gives a new
 * WallPaperFragment.
 */
private fun getFragment(resource: String): BaseFragment = when (resource) {
    "wallpaper" -> WallPaperFragment()
    "search" -> WallPaperFragment()
    "emo" -> WallPaperFragment()
    "chat" -> WallPaperFragment()
    "wise" -> WiseWordsFragment()
    "bookmark" -> WallPaperFragment()
    else -> WallPaperFragment()
}
