/*
 * Extends Date with a Calendar kept in step with the stored time, so field getters and setters are
 * answered by the Calendar. Every time change passes through setTime(long), which stores the
 * instant and then loads it into the calendar. Field setters change one calendar field and push
 * the calendar's time back. Years are offset by 1900, as in Date, and months are zero-based.
 */
package com.lanvebex.vpm.infra;

import java.util.Calendar;
import java.util.Date;

public class ENOVDate extends Date {

	/**
	 * Must be assigned before any setTime call, because setTime(long) reads it; each constructor
	 * assigns it right after super().
	 */
	private Calendar calendar;

	public ENOVDate(Date i_date) {
		super();
		calendar = Calendar.getInstance();
		long milliSec = i_date.getTime();
		this.setTime(milliSec);
	}

	public ENOVDate(int i_year, int i_month, int i_day) {
		super();
		calendar = Calendar.getInstance();
		this.setTime(i_year, i_month, i_day, 0, 0, 0);
	}

	public ENOVDate(int i_year, int i_month, int i_day, int i_hours, int i_minutes, int i_sec) {
		super();
		calendar = Calendar.getInstance();
		this.setTime(i_year, i_month, i_day, i_hours, i_minutes, i_sec);
	}

	public ENOVDate(long i_milliSecond) {
		super();
		calendar = Calendar.getInstance();
		this.setTime(i_milliSecond);
	}

	/**
	 * The given calendar is cloned so the caller's instance is not shared, then loaded with this
	 * instant, so its zone changes the field values but not the time.
	 */
	public void setCalendar(Calendar i_calendar) {
		calendar = (Calendar) (i_calendar.clone());
		calendar.setTime(this);
	}

	/**
	 * Each copy gets its own calendar; otherwise a setter on one copy would move the fields the
	 * other copy reads.
	 */
	public Object clone() {
		ENOVDate copy = (ENOVDate) super.clone();
		copy.calendar = (Calendar) calendar.clone();
		return copy;
	}

	/**
	 * Formats the date as yyyy-MM-dd.
	 */
	public String toString() {
		// Months are stored from 0, so month index 0 and day 5 print as "01" and "05"; the year is
		// not padded.
		calendar.setTime(this);
		int year = calendar.get(Calendar.YEAR);
		int month = (calendar.get(Calendar.MONTH)) + 1;
		int day = calendar.get(Calendar.DATE);
		String yy = Integer.toString(year);
		String mm = (month < 10) ? ("0" + month) : Integer.toString(month);
		String dd = (day < 10) ? ("0" + day) : Integer.toString(day);
		return yy + "-" + mm + "-" + dd;
	}

	public void setTime(Date i_date) {
		this.setTime(i_date.getTime());
	}

	public void setTime(long i_milliSecond) {
		super.setTime(i_milliSecond);
		calendar.setTime(this);
	}

	/**
	 * Sets the time from a year offset by 1900, as in java.util.Date.
	 */
	private void setTime(int i_year, int i_month, int i_day, int i_hours, int i_minutes, int i_sec) {
		calendar.set(i_year + 1900, i_month, i_day, i_hours, i_minutes, i_sec);
		calendar.set(Calendar.MILLISECOND, 0);
		// Milliseconds are zeroed first, so equal components always give equal times.
		this.setTime(calendar.getTime());
	}

	/**
	 * With a lenient calendar, as Calendar.getInstance gives, out-of-range values roll over; for
	 * example, setDate(32) in a 31-day month gives the first of the next month.
	 */
	public void setDate(int i_day) {
		calendar.set(Calendar.DATE, i_day);
		this.setTime(calendar.getTime());
	}

	public void setHours(int i_hours) {
		calendar.set(Calendar.HOUR_OF_DAY, i_hours);
		this.setTime(calendar.getTime());
	}

	public void setMinutes(int i_minutes) {
		calendar.set(Calendar.MINUTE, i_minutes);
		this.setTime(calendar.getTime());
	}

	public void setMonth(int i_month) {
		calendar.set(Calendar.MONTH, i_month);
		this.setTime(calendar.getTime());
	}

	public void setYear(int i_year) {
		calendar.set(Calendar.YEAR, i_year + 1900);
		this.setTime(calendar.getTime());
	}

	public void setSeconds(int i_sec) {
		calendar.set(Calendar.SECOND, i_sec);
		this.setTime(calendar.getTime());
	}

	public int getDate() {
		return calendar.get(Calendar.DATE);
	}

	/**
	 * Calendar numbers Sunday as 1, so this gives Sunday 0 through Saturday 6.
	 */
	public int getDay() {
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	public int getHours() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinutes() {
		return calendar.get(Calendar.MINUTE);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH);
	}

	public int getSeconds() {
		return calendar.get(Calendar.SECOND);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR) - 1900;
	}

	/**
	 * The sum of the zone and daylight offsets, in milliseconds, as Calendar reports them.
	 */
	public int getTimezoneOffset() {
		return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
	}
}
