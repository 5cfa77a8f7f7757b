package com.torlalix.alltrt.calendarview

import java.util.Locale

/**
 * A day of the calendar; month runs from 1 to 12.
 */
class CalendarDate(val day: Int, val month: Int, val year: Int) {

    /**
     * Day, month and year as "08/05/2021", the form of CalendarFragment's event keys.
     */
    override fun toString() = String.format(Locale.US, "%02d/%02d/%04d", day, month, year)
}
