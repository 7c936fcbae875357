/*
 * Parses an action date string into six integer fields by taking successive groups of digits,
 * whatever characters separate them.
 */
package com.lanvebex.catweb.classicVPM1.entity;

/**
 * Date of an action as read from its start_date or end_date attribute, written
 * "year-month-day-hour.minute.second" (for example 2001-03-27-14.05.00, see Action).
 * The fields are taken in that order from the groups of digits of the string; a missing group,
 * or a null string, leaves the field at 0. Months are 1-based.
 */
public class ActionDate {

	private int year   = 0;
	private int month  = 0;
	private int day    = 0;
	private int hour   = 0;
	private int minute = 0;
	private int second = 0;

	public ActionDate(String date) {
		// A seventh group or later is ignored, because the loop stops once six fields are filled.
		int[] fields = new int[6];
		int n = 0;
		if (date != null) {
			int i = 0;
			int len = date.length();
			while (i < len && n < fields.length) {
				// Any non-digit run is skipped as a separator. For "2001-03-27-14.05.00" this
				// gives 2001, 3, 27, 14, 5, 0.
				while (i < len && !Character.isDigit(date.charAt(i)))
					i++;
				int start = i;
				while (i < len && Character.isDigit(date.charAt(i)))
					i++;
				if (i > start) {
					try {
						fields[n] = Integer.parseInt(date.substring(start, i));
					} catch (NumberFormatException e) {
						// A group too long for an int, such as eleven digits, becomes 0 but still
						// takes its slot, so the following fields keep their positions.
						fields[n] = 0;
					}
					n++;
				}
			}
		}
		year   = fields[0];
		month  = fields[1];
		day    = fields[2];
		hour   = fields[3];
		minute = fields[4];
		second = fields[5];
	}

	public int getYear()   { return year; }
	public int getMonth()  { return month; }
	public int getDay()    { return day; }
	public int getHour()   { return hour; }
	public int getMinute() { return minute; }
	public int getSecond() { return second; }
}
