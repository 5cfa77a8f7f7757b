/*
 * Draws one month as a grid of text cells under a title and previous and next buttons, starting on
 * the current month. The only state is shownMonth, which is always held on day 1. The buttons move
 * it, and showMonth rebuilds the whole grid from it. Each day cell's click builds a CalendarDate
 * for whatever listener is set at that moment.
 */
package com.torlalix.alltrt.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.torlalix.alltrt.R
import java.util.Calendar

/**
 * A month of days under buttons to the previous and next month. It opens on the current month,
 * and a tapped day goes to the listener.
 */
class CustomCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Kept on the first of the month so DAY_OF_WEEK gives the weekday the month starts on. Adding
     * months from day 1 never overflows into a short month.
     */
    private val shownMonth: Calendar = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
    /**
     * Read only at tap time, so a listener set after init's first showMonth still gets taps. While
     * it is null, taps do nothing.
     */
    private var onDateSelectedListener: OnDateSelectedListener? = null
    private val monthTextView: TextView
    private val dayGrid: GridLayout

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_custom_calendar, this)
        monthTextView = findViewById(R.id.calendarMonthTextView)
        dayGrid = findViewById(R.id.calendarDayGrid)
        findViewById<View>(R.id.calendarPrevButton).setOnClickListener { moveMonth(-1) }
        findViewById<View>(R.id.calendarNextButton).setOnClickListener { moveMonth(1) }
        showMonth()
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        onDateSelectedListener = listener
    }

    private fun moveMonth(amount: Int) {
        // Calendar.add carries into the year, so December plus 1 gives January of the next year.
        shownMonth.add(Calendar.MONTH, amount)
        showMonth()
    }

    private fun showMonth() {
        val year = shownMonth.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based: May gives 4 here and 5 after the +1, matching CalendarDate's
        // 1 to 12 range.
        val month = shownMonth.get(Calendar.MONTH) + 1
        monthTextView.text = "${year}年${month}月"
        // Without clearing, each month's cells would be appended after the previous month's.
        dayGrid.removeAllViews()
        "日月火水木金土".forEach { addCell(it.toString()) }
        // Blank cells put the first day under its weekday.
        repeat(shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) { addCell("") }
        for (day in 1..shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // Only day cells get a click listener; header and blank cells ignore taps.
            addCell(day.toString()).setOnClickListener {
                onDateSelectedListener?.onDateSelected(CalendarDate(day, month, year))
            }
        }
    }

    private fun addCell(text: String) = TextView(context).also {
        it.text = text
        it.gravity = Gravity.CENTER
        // 12 dp converted to pixels, for example 24 px at density 2.0.
        val padding = (12 * resources.displayMetrics.density).toInt()
        it.setPadding(0, padding, 0, padding)
        // Weight 1 with width 0 lets the cells share the row width evenly.
        dayGrid.addView(it, GridLayout.LayoutParams(
            GridLayout.spec(GridLayout.UNDEFINED),
            GridLayout.spec(GridLayout.UNDEFINED, 1f)
        ).apply { width = 0 })
    }
}
