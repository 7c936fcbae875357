package com.lanvebex.enovia.base.view.swing;

import java.text.ParseException;
import java.util.Date;

/**
 * A component that takes the date picked in a CalendarDialog.
 */
public interface DateReceiver
{
	/**
	 * @return the date the receiver holds now, or null if it holds none.
	 */
	public Date getDate() throws ParseException;

	/**
	 * Gives the receiver the date picked in the calendar.
	 */
	public void setDate(Date date);
}
