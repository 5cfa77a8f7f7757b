/*
 * Receives the day tapped in CustomCalendarView, as a CalendarDate.
 */
package com.torlalix.alltrt.calendarview

interface OnDateSelectedListener {
    fun onDateSelected(date: CalendarDate)
}
