package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.CATPeriod;
import com.lanvebex.catweb.visu.nodes.Group;

import java.awt.Color;
import java.util.Calendar;

/**
 * This class is a Group made of CellLine. The cells of the CellLines define the
 * limits on the x axis of the GanttView days, weeks and months.
 */
public class WallpaperNode extends Group {

	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	float beginAbscisse = 0.0f;
	float endAbscisse = 0.0f;
	CATDate beginDate;
	CATDate endDate;
	CATDate todayDate;

	/* The cellLine marking today */
	CellLine cellTodayLine = null;

	/* The cells for the day by day granularity */
	CellLine cellDAYLine;

	/* The cells for the multi-day granularity */
	CellLine cellMONTHHighGranularity;

	CellLine cellWEEKHighGranularity;

	public WallpaperNode()
	{
		super();
	}

	/*
	 * build the node starting at the beginCalendar date and ending at the
	 * endCalendar date, then set the granularity
	 */
	public WallpaperNode(Calendar beginCalendar, Calendar endCalendar, int gran)
	{
		this(beginCalendar, endCalendar);
		setGranularity(gran);
	}

	/* create the cellLines of the wallPaperNode from start date to end date */
	public WallpaperNode(Calendar beginCalendar, Calendar endCalendar)
	{
		super();
		int previousWeek = -1;
		int previousMonth = -1;
		// The begin and end calendars must be CATDate instances; any other Calendar subclass fails
		// these casts with a ClassCastException.
		int previousYear = ((CATDate) beginCalendar).getYear();
		int previousday80 = 0;
		int kday80 = 0;

		// Both bounds are cloned so that later inc() and dec() calls move the node's own dates and
		// leave the caller's calendars unchanged.
		beginDate = (CATDate) ((CATDate) beginCalendar).clone();
		endDate = (CATDate) ((CATDate) endCalendar).clone();

		// This working copy is advanced one day per iteration; beginDate stays fixed as the left
		// edge of the wallpaper.
		CATDate CATBeginCalendar = (CATDate) ((CATDate) beginDate).clone();
		CATPeriod period = new CATPeriod((CATDate)beginCalendar, (CATDate) endCalendar);

		todayDate = new CATDate();
		projectTrace.println(" TODAY " + todayDate.getFormatText(CATDate.Xformat) );
		/* store the format of the endDay */
		String endFormateDay = endDate.getFormatText(CATDate.Xformat);
		String CATBeginCalendarFormat = null;

		int gran = 2;
		int day80;
		/* set the highGranularity cellLines */
		cellDAYLine = new CellLine((float) gran + .05f);
		cellMONTHHighGranularity = new CellLine((float) gran + .05f);
		cellWEEKHighGranularity = new CellLine((float) gran + .05f);
		/*
		 * scan the days between CATBeginCalendar and endCalendar to build
		 * appropriate cells: one cell for each day (grey for the week end),
		 * one cell for each new week and one cell for each new month
		 */
		while (!endFormateDay.equals(CATBeginCalendarFormat))
		{
			// The format is taken before the day is drawn, so the iteration that reaches the end
			// date still adds that day's cells.
			CATBeginCalendarFormat = CATBeginCalendar
					.getFormatText(CATDate.Xformat);
			/***********************************************/
			int CATBeginCalendarMonth = CATBeginCalendar.getMonth();
			int CATBeginCalendarYear = CATBeginCalendar.getYear();
			int CATBeginCalendarWeek = CATBeginCalendar.getWeek();
			int CATBeginCalendarDay = CATBeginCalendar.getDay();
			int CATBeginCalendarDayOfMonth = CATBeginCalendar
					.get(Calendar.DAY_OF_WEEK);
			int numberOfDaysInMonth;
			numberOfDaysInMonth = CATDate.GetNumDaysInMonth(
						CATBeginCalendarYear, CATBeginCalendarMonth);

			// These are the Calendar.DAY_OF_WEEK values for Saturday and Sunday.
			final int Saturday = 7;
			final int Sunday = 1;

			/***********************************************/
			/* special cases are for the last Day of one month */
			if (CATBeginCalendarDay == numberOfDaysInMonth
								&& CATBeginCalendarDayOfMonth != Saturday
					&& CATBeginCalendarDay == numberOfDaysInMonth
								&& CATBeginCalendarDayOfMonth != Sunday)
			{
				/* last day of month on a week day */
				cellDAYLine.addCell(null, null, 1, null, Color.black);
			}
			else if (CATBeginCalendarDay == numberOfDaysInMonth
					&& CATBeginCalendarDayOfMonth == Saturday
					|| CATBeginCalendarDay == numberOfDaysInMonth
							&& CATBeginCalendarDayOfMonth == Sunday)
			{
				/* last day of month on a weekend day */
				cellDAYLine.addCell(null, null, 1, Color.lightGray,
						Color.black);
			}
			else
			{
				// Weekend days get a grey fill. A black border marks only the last day of a month.
				if (CATBeginCalendarDayOfMonth == Saturday
						|| CATBeginCalendarDayOfMonth == Sunday)
				{
					/* weekend days */
					cellDAYLine.addCell(null, null, 1, Color.lightGray,
							Color.lightGray);
				}
				else
				{
					/* week days */
					cellDAYLine.addCell(null, null, 1, null, Color.lightGray);
				}
			}
			/* add one cell for each new Week */
			if (CATBeginCalendarWeek != previousWeek)
			{
				/*
				 * if the week belongs to another year the number of days in the
				 * week can be lower
				 */
				int numDaysInWeek = 0;
				/* cases for weeks 53 or 54 */
				if (CATBeginCalendarWeek == 53
						|| CATBeginCalendarWeek == 54)
				{
					// In weeks 53 and 54 the week cell is cut at year end. For example, on day 364
					// of a 365-day year it is 366 - 364 = 2 days wide.
					if (CATDate.IsLeapYear(CATBeginCalendarYear))
					{
						/* there are 366 days in a leap year */
						numDaysInWeek = (366 + 1)
								- CATBeginCalendar.getNumDayOfYear();
					}
					else
					{
						/* there are 365 days in a non leap year */
						numDaysInWeek = (365 + 1)
								- CATBeginCalendar.getNumDayOfYear();
					}
				}
				else
				{
					// On the first scanned day this counts the days left up to Saturday. A scan
					// starting on a Wednesday (day of week 4) gives a first week cell of 7 - 4 + 1
					// = 4 days.
					numDaysInWeek = (Calendar.SATURDAY)
							- CATBeginCalendar.getDayOfWeek() + 1;
				}
				/* check less than seven */
				if (numDaysInWeek > 7)
				{
					numDaysInWeek = 7;
				}
				// Week numbers repeat from one year to the next, but a change is detected only
				// against the previous day, so each week still gets exactly one cell.
				previousWeek = CATBeginCalendarWeek;
				cellWEEKHighGranularity.addCell(null, null, numDaysInWeek,
						null, Color.lightGray);
			}
			/* add one cell for each new Month */
			if (CATBeginCalendarMonth != previousMonth)
			{
				// A new month's cell spans only the days left from the current day. A scan
				// starting on March 20 gives 31 - 20 + 1 = 12 days; each later month starts on day
				// 1 and gets its full length.
				previousMonth = CATBeginCalendarMonth;
				/* the number of remaining days in the month */
				int nmbOfDays = CATDate.GetNumDaysInMonth(
									CATBeginCalendarYear, previousMonth)
									- CATBeginCalendar.getDay();

				/*
				 * add one cell for each month to display with the number of days
				 * in the month
				 */
				cellMONTHHighGranularity.addCell(null, null, nmbOfDays + 1, null
						, Color.black);

			}
			/* end add */
		
			CATBeginCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		// The children are added in the order day, week, month; the today line is added after
		// them.
		this.addChild(cellDAYLine);
		this.addChild(cellWEEKHighGranularity);	
		this.addChild(cellMONTHHighGranularity);
		
		
		/* add the cell that represent today */
		
		int todayPeriode;
		cellTodayLine = new CellLine((float) gran + .05f);
		// This is the offset in days from the first day of the wallpaper to today. It is negative
		// when today lies before the begin date, and the line is then hidden by the period check
		// below.
		day80 = todayDate.getNumDaysSince70() - ((CATDate) beginCalendar).getNumDaysSince70();
		todayPeriode = day80;
		cellTodayLine.addCell(null, null, todayPeriode, null, Color.green);
		this.addChild(cellTodayLine);
		// The today line is created in every case but shown only when today lies inside the built
		// period.
		cellTodayLine.setVisible(false);
		if( period.contains(todayDate) ) {
			cellTodayLine.setVisible(true);
		}

	}

	public void setGranularity(int gran)
	{
		// Initialize the line visibility (Day by Day)
		cellDAYLine.setVisible(true);
		cellMONTHHighGranularity.setVisible(false);
		cellWEEKHighGranularity.setVisible(false);

		// Only granularity 12 switches to the week and month lines. Every other value shows the
		// day line.
		if (gran == 12)
		{
			cellDAYLine.setVisible(false);
			cellWEEKHighGranularity.setVisible(true);
			cellMONTHHighGranularity.setVisible(true);
		}

	}

	/* Give the initial size of the node (size = provided height) */
	public void setHeight(float height)
	{
		// This requires a node built from dates; the no-argument constructor leaves these lines
		// null.
		cellTodayLine.setHeight(height);
		cellDAYLine.setHeight(height);
		cellMONTHHighGranularity.setHeight(height);
		cellWEEKHighGranularity.setHeight(height);
	}

	/**
	 * Update the wallpaper's cell for adding 1 day at the end
	 */
	public void inc()
	{
		// reading the values (of the month, the year and the day)

		/* store the last calendar (max date of the node) */
		CATDate lastCATDate = (CATDate) ((CATDate) endDate).clone();

		/* increment EndDay */
		((CATDate) endDate).add(Calendar.DAY_OF_MONTH, 1);
		// These values describe the new end day after the one-day shift, not the previous end day.
		int httpDAte = endDate.getMonth();

		int httpyear = endDate.getYear();
		int httpweek = endDate.getWeek();
		int httpday = endDate.getDay();

		int httpdayOfweek = endDate.get(Calendar.DAY_OF_WEEK);
		int numberOfDaysInMonth;
		numberOfDaysInMonth = CATDate.GetNumDaysInMonth(httpyear, httpDAte);

		final int Saturday = 7;
		final int Sunday = 1;
		/* special cases are for the last Day of one month */
		if (httpday == numberOfDaysInMonth && httpdayOfweek != Saturday
				&& httpday == numberOfDaysInMonth && httpdayOfweek != Sunday)
		{
			/* last day of month on a week day */
			cellDAYLine.addCell(null, null, 1, null, Color.black);
		}
		else if (httpday == numberOfDaysInMonth
				&& httpdayOfweek == Saturday || httpday == numberOfDaysInMonth
				&& httpdayOfweek == Sunday)
		{
			/* last day of month on a weekend day */
			cellDAYLine.addCell(null, null, 1, Color.lightGray, Color.black);
		}
		else
		{
			if (httpdayOfweek == Saturday || httpdayOfweek == Sunday)
			{
				/* weekend days */
				cellDAYLine.addCell(null, null, 1, Color.lightGray,
						Color.lightGray);
			}
			else
			{
				/* week days */
				cellDAYLine.addCell(null, null, 1, null, Color.lightGray);
			}
		}
		/* add one cell for each new Week */
		if (httpweek != lastCATDate.getWeek())
		{
			int age = 7;

			// The first day of a new week normally falls on day of week 1, which gives a full
			// 7-day cell; the year-end cases below can shorten it.
			int numDaysInWeek = age - endDate.getDayOfWeek() + 1;

			if (httpweek == 53 || httpweek == 54)
			{
				if (CATDate.IsLeapYear(httpyear))
				{
					/* number of days left in the leap year */
					numDaysInWeek = (366 + 1) - endDate.getNumDayOfYear();
				}
				else
				{
					/* number of days left in the year */
					numDaysInWeek = (365 + 1) - endDate.getNumDayOfYear();
				}
			}
			/* check less than seven */
			if (numDaysInWeek > 7)
			{
				numDaysInWeek = 7;
			}

			/* add one cell for each new week to display */
			cellWEEKHighGranularity.addCell(null, null, numDaysInWeek, null,
						Color.lightGray);

		}
		/* add one cell for each new Month */
		if (httpDAte != lastCATDate.getMonth())
		{
			int numberOfDays = CATDate.GetNumDaysInMonth(httpyear, httpDAte);
			numberOfDays = numberOfDays - endDate.getDay();
			/*
			 * add one cell for each month to display with the number of days in
			 * the month
			 */
			cellMONTHHighGranularity.addCell(null, null, numberOfDays + 1, null,
						Color.black);
		}
		/* end add One day */

		if( endDate.getFormatText(CATDate.Xformat).
			equals( todayDate.getFormatText(CATDate.Xformat)) ) {

			/* show the cell that represent today */
			cellTodayLine.setVisible(true);
		}
	}

	/*
	 * Update the wallpaper's cell for adding days at the end
	 * 
	 * @param numberOfDaysToAdd int the number of days
	 */
	public void inc(int numberOfDaysToAdd)
	{
		int i = 0;
		for (; i < numberOfDaysToAdd; i++)
		{
			this.inc();
		}
	}

	/**
	 * Update the wallpaper's cells for adding 1 day at the beginning
	 */
	public void dec()
	{
		// reading the values (of the month, the year and the day)
		/* store the firstcalendar (min date of the node) */
		CATDate firstCATDate = (CATDate) ((CATDate) beginDate).clone();
		/* move the begin date one day back */
		((CATDate) beginDate).add(Calendar.DAY_OF_MONTH, -1);
		// These values describe the new first day after moving back one day.
		int httpDAte = beginDate.getMonth();
		int httpyear = beginDate.getYear();
		int httpweek = beginDate.getWeek();
		int httpday = beginDate.getDay();
		int httpdayOfweek = beginDate.get(Calendar.DAY_OF_WEEK);
		int numberOfDaysInMonth;
		numberOfDaysInMonth = CATDate.GetNumDaysInMonth(httpyear, httpDAte);

		final int Saturday = 7;
		final int Sunday = 1;

		/* special cases are for the last Day of one month */
		if (httpday == numberOfDaysInMonth && httpdayOfweek != Saturday
				&& httpday == numberOfDaysInMonth && httpdayOfweek != Sunday)
		{
			/* last day of month on a week day */
			cellDAYLine.insertCellAtFirst(null, null, 1, null, Color.black);
		}
		else if (httpday == numberOfDaysInMonth
				&& httpdayOfweek == Saturday || httpday == numberOfDaysInMonth
				&& httpdayOfweek == Sunday)
		{
			/* last day of month on a weekend day */
			cellDAYLine.insertCellAtFirst(null, null, 1, Color.lightGray,
						Color.black);
		}
		else
		{
			if (httpdayOfweek == Saturday || httpdayOfweek == Sunday)
			{
			/* weekend days */
				cellDAYLine.insertCellAtFirst(null, null, 1, Color.lightGray,
						Color.lightGray);
			}
			else
			{
			/* week days */
				cellDAYLine.insertCellAtFirst(null, null, 1, null,Color.lightGray);
			}
		}

		/* add one cell for each new Week */
		int age = 7;
		// The width is counted from the new first day up to the end of its week, capped at year
		// end for weeks 53 and 54.
		int numDaysInWeek = age - beginDate.getDayOfWeek() + 1;
		if (httpweek == 53 || httpweek == 54)
		{
			if (CATDate.IsLeapYear(httpyear))
			{
				/* number of days left in the leap year */
				numDaysInWeek = (366 + 1) - beginDate.getNumDayOfYear();
			}
			else
			{
				/* number of days left in the year */
				numDaysInWeek = (365 + 1) - beginDate.getNumDayOfYear();
			}
		}

		// Moving back within the same week widens the existing first week cell instead of adding a
		// new one.
		if (httpweek != firstCATDate.getWeek())
		{
			/* the new first day starts another week: add a cell */
			cellWEEKHighGranularity.insertCellAtFirst(null, null, numDaysInWeek, null,
					Color.lightGray);
		}
		else
		{
			/* same week: replace the first cell */
			cellWEEKHighGranularity.replaceCellAtFirst(null, null, numDaysInWeek, null,
					Color.lightGray);
		}

		/* add one cell for each new Month */
		int numberOfDays = CATDate.GetNumDaysInMonth(httpyear, httpDAte)
					- beginDate.getDay();

		// A new month gets a new first cell; otherwise the existing first cell is rebuilt with its
		// larger count.
		if (httpDAte != firstCATDate.getMonth())
		{
			cellMONTHHighGranularity.insertCellAtFirst(null, null, numberOfDays + 1, null
					, Color.black);
		}
		else
		{
			cellMONTHHighGranularity.replaceCellAtFirst(null, null, numberOfDays + 1, null
					, Color.black);
		}

		/* rebuild the cell that represent today from the new first day */
		cellTodayLine.replaceCellAtFirst(null, null, todayDate.getNumDaysSince70()
				- beginDate.getNumDaysSince70(), null, Color.green);
		if( beginDate.getFormatText(CATDate.Xformat).
			equals( todayDate.getFormatText(CATDate.Xformat)) ) {

			/* show the cell that represent today */
			cellTodayLine.setVisible(true);
		}

	}
	/**
	 * Update the wallpaper's cells for adding days at the beginning
	 * 
	 * @param numberOfDaysToAdd int
	 *            the number of days
	 */
	public void dec(int numberOfDaysToAdd)
	{
		int i = 0;
		for (; i < numberOfDaysToAdd; i++)
		{
			this.dec();
		}
	}
};
