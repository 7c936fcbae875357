/*
 * Date arithmetic behind the month-and-year picker: one GregorianCalendar holds the current date,
 * and optional original, first and last dates steer where navigation lands. Each move rolls the
 * month or year, sets the day to the original's day when the result falls in the original's year
 * and month and to 1 otherwise, then clamps to a bound. validateDate and daysInThisMonth answer
 * per-day questions for the current month, with months 0-based as in Calendar.
 */
package com.lanvebex.vpm.base.awt;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class CalendarLogic {
/**
 * Starts at the moment of construction; every navigation method changes it in place.
 */
private GregorianCalendar today = new GregorianCalendar();
/**
 * These stay null until set: a null original means day 1 is used, and a null bound means no
 * clamping.
 */
private GregorianCalendar originalDate = null;
private GregorianCalendar firstDate = null;
private GregorianCalendar lastDate = null;
private CalendarControl owner;

CalendarLogic(CalendarControl control)
{
	this.owner = control;
}
CalendarLogic(CalendarControl control, int year, int month, int date)
{
	this.owner = control;
	// set keeps the current time of day, so today and originalDate carry the construction time.
	today.set(year, month, date);
	originalDate = new GregorianCalendar();
	originalDate.set(year, month, date);
}

protected boolean dateMatchesOriginalDate(int date) {
    // Compares the given day with today's day of month, not with originalDate.
    return (today.get(Calendar.DATE) == date);
}
private int daysInMonthYear(int month, int year) {

    // Indexed by 0-based month; February gives 29 when today's isLeapYear accepts the year, so
    // 2000 gives 29 and 1900 gives 28.
    final int normalYear[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    if ((month == 1) && today.isLeapYear(year)) {
        return 29;
    }
    else {
        return normalYear[month];
    }
}
protected int daysInThisMonth() {
    return daysInMonthYear(today.get(Calendar.MONTH),today.get(Calendar.YEAR));
}
protected void decrementMonth() {
    
    // roll changes the month without touching the year: 15 Jan 2003 becomes 15 Dec 2003, then the
    // day becomes 1, giving 1 Dec 2003 unless December 2003 holds the original date.
    today.roll(Calendar.MONTH, false);
    if (originalDate != null && (
         (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR)) &&
         (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
        )) {
        today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
    }
    else {
        today.set(Calendar.DATE,1);
    }

    // before compares full instants, so on the first date's own day its time of day also counts.
    if (firstDate != null && today.before(firstDate)) {
        today.setTime(firstDate.getTime());
    }
}

protected void decrementYear() {
    // roll keeps the month; 29 Feb rolled into a common year is pinned to 28 Feb before the day is
    // reset.
    today.roll(Calendar.YEAR, false);
    if (originalDate != null && (
     (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR)) &&
     (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
    )) {
       today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
    } else {
       today.set(Calendar.DATE,1);
    }
    if (firstDate != null && today.before(firstDate))
       today.setTime(firstDate.getTime());
}

protected int getDate() {
    return today.get(Calendar.DATE);
}
protected int getMonth() {
    return today.get(Calendar.MONTH);
}
protected int getYear() {
    return today.get(Calendar.YEAR);
}
protected void incrementMonth() {
    today.roll(Calendar.MONTH, true);
    if (originalDate != null && (
         (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR)) &&
         (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
        )) {
        today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
    }
    else {
        today.set(Calendar.DATE,1);
    }
    // Moving forward checks only lastDate, as moving backward checks only firstDate.
    if (lastDate != null && today.after(lastDate)) {
        today.setTime(lastDate.getTime());
    }
}
protected void incrementYear() {
    today.roll(Calendar.YEAR, true);
    if (originalDate != null && (
         (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR)) &&
         (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
        )) {
        today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
    }
    else {
        today.set(Calendar.DATE,1);
    }
    if (lastDate != null && today.after(lastDate)) {
        today.setTime(lastDate.getTime());
    }
}
protected void originalDate(int year, int month, int date) {
    // Replaces any earlier original date; the month is 0-based.
    originalDate = new GregorianCalendar();
    originalDate.set(year,month,date);
}

protected void setDate(int newDate) {
    
    GregorianCalendar calendar = new GregorianCalendar();
    // The new calendar is lenient by default, so a day past the month's end spills over: day 31 in
    // April gives 1 May, and the time of day becomes now.
    calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),newDate);
    today.setTime(calendar.getTime());
}

protected void setFirstDate(int year, int month, int date) {
    firstDate = new GregorianCalendar();
    firstDate.set(year, month, date);
}
protected void setLastDate(int year, int month, int date) {
    lastDate = new GregorianCalendar();
    lastDate.set(year, month, date);
}
protected void setMonth(int newMonth) {
    // The day is set to 1 first so that day 31 in a 30-day month cannot overflow into the next month.
    today.set(Calendar.DATE, 1);
    today.set(Calendar.MONTH, newMonth);
    
    if (originalDate != null && (
         (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR)) &&
         (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
        )) {
        today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
    }
    else {
        today.set(Calendar.DATE,1);
    }
    // Unlike the roll-based moves, both bounds are checked here, first before last.
    if (firstDate != null && today.before(firstDate)) {
        today.setTime(firstDate.getTime());
    }
    if (lastDate != null && today.after(lastDate)) {
        today.setTime(lastDate.getTime());
    }
}
protected Date today() {
    return today.getTime();
}

public void today(Date today)
{
	// The full instant is copied, so the time of day changes too.
	this.today.setTime(today);
}
protected boolean validateDate(int date) {
    // Only days inside the bound's own year and month are rejected: with firstDate 10 Mar 2003 and
    // today in March 2003, day 5 gives false, while day 5 in April gives true.
    if (firstDate != null &&
        firstDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
        firstDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
        date < firstDate.get(Calendar.DATE)) {
        return false;
    }
    else if (lastDate != null &&
        lastDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
        lastDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
        date > lastDate.get(Calendar.DATE)) {
        return false;
    }
    else {
        return true;
    }
}
}
