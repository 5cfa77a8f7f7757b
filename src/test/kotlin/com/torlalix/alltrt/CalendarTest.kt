/*
 * Opens the calendar tab and steps back to May 2021. It checks the events text for a day with an
 * event and a day without one, then checks that the next button moves to June.
 */
package com.torlalix.alltrt

import android.widget.TextView
import com.torlalix.alltrt.calendarview.CalendarFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarTest : AppTest() {

    @Test
    fun tappedDayShowsItsListingOrNoEvents() {
        val view = startMain().showTab<CalendarFragment>(1).requireView()
        val month = view.findViewById<TextView>(R.id.calendarMonthTextView)
        // Only the previous button is pressed, so the loop expects the device's current month to
        // be May 2021 or later.
        while (month.text != "2021年5月") view.findViewById<TextView>(R.id.calendarPrevButton).performClick()
        val grid = view.findViewById<android.view.ViewGroup>(R.id.calendarDayGrid)
        val events = view.findViewById<TextView>(R.id.eventTextView)

        // Header and blank cells never read "8", so the first match is the day cell.
        grid.textViews().first { it.text == "8" }.performClick()
        assertEquals("香西かおり特集 ベストヒット演歌 / 19:00～20:00\n", events.text.toString())

        grid.textViews().first { it.text == "20" }.performClick()
        assertEquals("登録されたイベントはありません。", events.text.toString())

        view.findViewById<TextView>(R.id.calendarNextButton).performClick()
        assertEquals("2021年6月", month.text)
    }
}
