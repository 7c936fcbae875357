package com.lanvebex.catjsystem;

import java.util.Date;

/**
 * A date and time, as edited by the date editors.
 */
public class CATDate extends Date
{
	/** The given time. */
	public CATDate(Date iDate)
	{
		super(iDate.getTime());
	}

	/**
	 * Midnight, local time, of the given day.
	 * @param iYear the year minus 1900.
	 * @param iMonth the month, 0 for January.
	 * @param iDay the day of the month, from 1.
	 */
	public CATDate(int iYear, int iMonth, int iDay)
	{
		super(iYear, iMonth, iDay);
	}
}
