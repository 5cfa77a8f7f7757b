/*
 * Checks that the main screen starts with six titled tabs whose selection follows the pager in
 * both directions. Also checks that MainActivity.start launches MainActivity by its class name.
 */
package com.torlalix.alltrt

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.dueeeke.tablayout.CommonTabLayout
import com.torlalix.alltrt.calendarview.CalendarFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {

    @Test
    fun startShowsSixTabsThatMoveWithThePager() {
        val activity = startMain()
        val tabLayout = activity.findViewById<CommonTabLayout>(R.id.tabLayout)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("ニュース", "番組表", "チャット1", "チャット2", "壁紙", "名言"), tabLayout.texts())
        assertEquals(6, pager.adapter!!.count)

        activity.showTab<CalendarFragment>(1)
        // Showing a tab moves the pager to that page.
        assertEquals(1, pager.currentItem)

        pager.currentItem = 4
        idle()
        // Setting the pager directly moves the tab bar once idle() has run.
        assertEquals(4, tabLayout.currentTab)
    }

    @Test
    fun startFromAnotherScreen() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainActivity.start(caller)
        val started = shadowOf(caller).nextStartedActivity
        // The started intent names MainActivity as its component.
        assertEquals(MainActivity::class.java.name, started.component!!.className)
    }
}
