/*
 * Builds a stack of horizontal cell lines (hours, days, weeks, months, years) over a date range,
 * where one day is one unit of width. The two-date constructor walks day by day from a copy of the
 * begin date to the end date. Each step appends one day's cells, plus a week, month or year cell
 * whenever that field differs from the previous day. inc extends every line to the right by moving
 * endDate forward, and dec extends them to the left by moving beginDate back, either inserting a
 * new first cell or widening it. setGranularity picks the two lines to show and stacks them one
 * unit apart.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.util.Calendar;

/**
 * Node representing the linear calendar. All the compound calendar lines are
 * computed in real time when the "inc" and "dec" functions are called.
 */
public class CalendarNode extends Group
{

	/**
	 * Own copies of the range ends: dec moves beginDate back one day per call and inc moves
	 * endDate forward one day per call, so together they mark the span the lines cover.
	 */
	CATDate beginDate, endDate;

	// Level of the CalendarNode
	CellLine cellHOURLine;

	CellLine cellDAYLine;

	/**
	 * The "high" lines carry the same spans as their plain counterparts but are labelled with
	 * other formats (Xformat for days, highMonthFormat for months).
	 */
	CellLine cellhighDAYLine;

	CellLine cellWEEKLine;

	CellLine cellhighWEEKLine;

	CellLine cellMONTHLine;

	CellLine cellhighMONTHLine;

	CellLine cellYEARLine;

	// Levels identifiers
	public static final int YEAR = 12;

	public static final int MONTH = 7;

	public static final int WEEK = 5;

	public static final int DAY = 3;

	public static final int HOUR = 1;

	/**
	 * 1440 is the number of minutes in a day, so SECOND evaluates to 86400, the number of seconds
	 * in a day.
	 */
	public static final int MINUTE = 1440;

	public static final int SECOND = MINUTE * 60;

	// Hour labels
	private static String AM12 = ProjectLanguage.getWidgetsString("AM12");

	private static String AM2 = ProjectLanguage.getWidgetsString("AM2");

	private static String AM4 = ProjectLanguage.getWidgetsString("AM4");

	private static String AM6 = ProjectLanguage.getWidgetsString("AM6");

	private static String AM8 = ProjectLanguage.getWidgetsString("AM8");

	private static String AM10 = ProjectLanguage.getWidgetsString("AM10");

	private static String PM12 = ProjectLanguage.getWidgetsString("PM12");

	private static String PM2 = ProjectLanguage.getWidgetsString("PM2");

	private static String PM4 = ProjectLanguage.getWidgetsString("PM4");

	private static String PM6 = ProjectLanguage.getWidgetsString("PM6");

	private static String PM8 = ProjectLanguage.getWidgetsString("PM8");

	private static String PM10 = ProjectLanguage.getWidgetsString("PM10");

	/**
	 * Prefix for week labels, e.g. week + 12. The constructor declares a local int named week, so
	 * that code reaches this field as CalendarNode.week.
	 */
	private static String week = ProjectLanguage
			.getWidgetsString("Str_week");

	/**
	 * Constructor.
	 */
	public CalendarNode()
	{
		// Leaves every cell line null, so setGranularity, inc and dec need an instance built by
		// one of the date constructors.
		super();
	}

	/**
	 * Constructor. Creates the IndexingLine based on the begin date and the end
	 * date.
	 * 
	 * @param beginTime
	 *            begin date of the IndexingLine.
	 * @param endTime
	 *            end date of the IndexingLine.
	 * @param lvl
	 *            level to define the visible IndexingLine.
	 */
	public CalendarNode( Calendar beginTime, Calendar endTime ,int lvl)
	{
		this(beginTime, endTime);
		// Runs after the lines exist, because setGranularity changes the visibility of every line.
		setGranularity(lvl);
	}

	
	/**
	 * Constructor. Creates the IndexingLine based on the begin date and the end
	 * date.
	 * 
	 * @param beginTime
	 *            begin date of the IndexingLine.
	 * @param endTime
	 *            end date of the IndexingLine.
	 */
	public CalendarNode( Calendar beginTime, Calendar endTime )
	{
		super();

		int month, old_month;

		int days;

		int year, new_year;

		int week, new_week;

		String begin, end, now, old_month1, str;

		float h;

		Color cellColor, cellColorText;

		// Cloning keeps inc and dec from moving the caller's Calendar objects; the cast needs both
		// arguments to really be CATDate instances, or it throws ClassCastException.
		beginDate = (CATDate) beginTime.clone();
		endDate = (CATDate) endTime.clone();

		// The calendar loop ends on endDate
		end = endDate.getFormatText(CATDate.Xformat);

		// now is counting from beginDate -> endDate
		now = null;

		// The -1 sentinels force the first loop pass to create a year, a month and a week cell.
		week = -1;

		old_month = -1;

		year = -1;

		cellColor = Color.lightGray;

		cellColorText = Color.black;

		// Loop cursor; beginDate itself stays at the start of the range.
		CATDate k_beginDate = (CATDate) beginDate
				.clone();

		cellHOURLine = new CellLine(1.0f);

		cellDAYLine = new CellLine(1.0f);

		cellhighDAYLine = new CellLine(1.0f);

		cellWEEKLine = new CellLine(1.0f);

		cellMONTHLine = new CellLine(1.0f);

		cellhighMONTHLine = new CellLine(1.0f);

		cellYEARLine = new CellLine(1.0f);

		// Compares formatted text, not dates. now is set at the top of the body, so the day whose
		// text equals end is still drawn before the loop exits, and the range is inclusive.
		// Starting now at null guarantees at least one pass.
		while (!end.equals(now))
		{
			now = k_beginDate.getFormatText(CATDate.Xformat);

			// Date of the cell
			month = k_beginDate.getMonth();

			new_year = k_beginDate.getYear();

			new_week = k_beginDate.getWeek();

			// Creating Year Cells
			if (new_year != year)
			{
				year = new_year;
				// Default values
				begin = null;

				// Width is the days left in the year plus one. For example, day-of-year 354 in a
				// 365-day year gives 11 and a cell 12 wide. Partial years of 20 days or fewer stay
				// unlabelled.
				days = (CATDate.IsLeapYear(year)) ? 366 : 365;

				// Number of days left in the year.
				days = days - k_beginDate.getNumDayOfYear();

				if (days > 20)
					begin = "" + year;

				// The pick ID and the label are the same text, or both null when the year is
				// unlabelled.
				cellYEARLine.addCell(begin, begin, (float) days + 1, cellColor,
						cellColorText);
			}

			// Creating Month Cells
			if (month != old_month)
			{
				old_month = month;
				begin = k_beginDate.getFormatText(CATDate.MonthFormat);
				old_month1 = k_beginDate.getFormatText(CATDate.highMonthFormat);
				// Number of days left in the month.
				days = CATDate.GetNumDaysInMonth(year, old_month);
				days = days - k_beginDate.getDay();

				cellMONTHLine.addCell(begin, begin, (float) days + 1, cellColor,
						cellColorText);
				cellhighMONTHLine.addCell(old_month1, old_month1,
						(float) days + 1, cellColor, cellColorText);
			}

			// Creating Week Cells
			if (new_week != week)
			{
				int new_days2 = 0;
				int new_week1 = 0;

				// Weeks 53 and 54 are cut at the year end (year length + 1 − day-of-year). Other
				// weeks run to week end: 7 − dayOfWeek + 1, e.g. dayOfWeek 3 gives 5.
				if ((new_week == 53) || (new_week == 54))
				{
					new_week1 = (CATDate.IsLeapYear(year)) ? 366 : 365;
					new_days2 = k_beginDate.getNumDayOfYear();
					new_days2 = new_week1 + 1 - new_days2;
				}
				else
				{
					new_days2 = 7 - k_beginDate.getDayOfWeek() + 1;
				}

				week = new_week;

				String new_day_sd = CalendarNode.week + new_week;
				days = new_days2;

				// Weeks narrower than 5 days get no label, and the width is capped at 7.
				if (days < 5)
				{
					new_day_sd = null;
				}

				if (days > 7)
					days = 7;

				// The pick ID is the literal "week", so every week cell shares it; only the label
				// carries the number.
				cellWEEKLine.addCell("week", new_day_sd, (float) days + 0.0f,
						cellColor, cellColorText);
			}

			// Creating Day Cells
			begin = k_beginDate.getFormatText(CATDate.DayFormat2);
			str = k_beginDate.getFormatText(CATDate.Xformat);

			h = 1.0f;

			// Each day is one unit wide, which keeps day cells aligned with the one-unit block of
			// six hour cells.
			cellDAYLine.addCell(begin, begin, h, cellColor, cellColorText);
			cellhighDAYLine.addCell(str, str, h, cellColor, cellColorText);

			// Hour function call
			createHourLine();

			// Steps forward only after all the cells for the current day have been added.
			k_beginDate.add(Calendar.DATE, 1);

		}
		// Every line starts at x = 0, so matching cells of different lines line up horizontally.
		addChild(cellHOURLine);
		addChild(cellDAYLine);
		addChild(cellhighDAYLine);
		addChild(cellWEEKLine);
		addChild(cellMONTHLine);
		addChild(cellhighMONTHLine);
		addChild(cellYEARLine);

	}

	/**
	 * Creates the hour line functionalities.
	 */
	public void createHourLine()
	{

		// Appends one day's hour cells, called once per day by the constructor and by inc: six
		// cells 1/6 wide, labelled every four hours from AM12 to PM8.
		Color cellColor = Color.lightGray;
		Color cellColorText = Color.black;
		float h1, h2, b_w;
		h2 = 1.0f / 6.0f;
		b_w = 1.0f - h2 * 4.0f; // The base_width
		h1 = h2;

		String f180 = PM8;
		String f170 = PM4;
		String f160 = PM12;
		String f150 = AM8;
		String f140 = AM4;
		String f130 = AM12;

		cellHOURLine.addCell(f130, f130, h1, cellColor, cellColorText);
		cellHOURLine.addCell(f140, f140, h1, cellColor, cellColorText);
		cellHOURLine.addCell(f150, f150, h1, cellColor, cellColorText);
		cellHOURLine.addCell(f160, f160, h1, cellColor, cellColorText);
		cellHOURLine.addCell(f170, f170, h1, cellColor, cellColorText);
		cellHOURLine.addCell(f180, f180, h1, cellColor, cellColorText);

	}

	/**
	 * Shows the two cell lines matching the granularity. Granularity could be
	 * WEEK, DAY or HOUR; any other value shows the year lines.
	 */
	public void setGranularity( int lvl )
	{
		// Hides everything first so that only the chosen pair shows afterward.
		cellYEARLine.setVisible(false);
		cellhighMONTHLine.setVisible(false);
		cellMONTHLine.setVisible(false);
		cellWEEKLine.setVisible(false);
		cellhighDAYLine.setVisible(false);
		cellDAYLine.setVisible(false);
		cellHOURLine.setVisible(false);
		Matrix4 xf;
		
		switch (lvl)
		{
			// YEAR and any unrecognised level share this branch. The upper line is moved up by one
			// unit and the lower line sits at the origin; since each CellLine is built 1.0 high,
			// the two touch.
			case YEAR:
			default:
			
				xf = new Matrix4(new Vector3(0,1,0));
				cellYEARLine.setXForm(xf);
				xf = new Matrix4(new Vector3(0,0,0));
				cellhighMONTHLine.setXForm(xf);

				cellYEARLine.setVisible(true);
				cellhighMONTHLine.setVisible(true);
				break;

			case WEEK:
				xf = new Matrix4(new Vector3(0,1,0));
				cellMONTHLine.setXForm(xf);
				xf = new Matrix4(new Vector3(0,0,0));
				cellWEEKLine.setXForm(xf);

				cellMONTHLine.setVisible(true);
				cellWEEKLine.setVisible(true);
				break;

			case DAY:
				xf = new Matrix4(new Vector3(0,1,0));
				cellWEEKLine.setXForm(xf);
				xf = new Matrix4(new Vector3(0,0,0));
				cellDAYLine.setXForm(xf);

				cellWEEKLine.setVisible(true);
				cellDAYLine.setVisible(true);
				break;

			case HOUR:
				xf = new Matrix4(new Vector3(0,1,0));
				cellhighDAYLine.setXForm(xf);
				xf = new Matrix4(new Vector3(0,0,0));
				cellHOURLine.setXForm(xf);

				cellhighDAYLine.setVisible(true);
				cellHOURLine.setVisible(true);
				break;
		}
	}

	/**
	 * increases the indexingLine cellules.
	 */
	public void inc()
	{
		String begin, end;

		int new_year;

		int days;

		int new_week;

		float h = 1.0f;

		int new_month;

		Color cellColor = Color.lightGray;

		Color cellColorText = Color.black;

		// Keeps the previous end date, so week, month and year changes can be detected after the
		// step.
		CATDate temp = (CATDate) endDate.clone();

		endDate.add(Calendar.DATE, 1);

		new_month = endDate.getMonth();

		new_year = endDate.getYear();

		new_week = endDate.getWeek();

		// Creating Hour Cells
		createHourLine();

		// Creating Day Cells
		begin = endDate.getFormatText(CATDate.DayFormat2);
		end = endDate.getFormatText(CATDate.Xformat);
		cellDAYLine.addCell(begin, begin, h, cellColor, cellColorText);
		cellhighDAYLine.addCell(end, end, h, cellColor, cellColorText);

		// A new week cell is created only when the week number changes, using the same width and
		// label rules as the constructor.
		if (new_week != temp.getWeek())
		{
			// Creating Week Cells
			days = 7 - endDate.getDayOfWeek() + 1;

			// For week 53 and 54
			if ((new_week == 53) || (new_week == 54))
			{
				days = (CATDate.IsLeapYear(new_year)) ? 366 : 365;
				days = days + 1 - endDate.getNumDayOfYear();
			}

			end = CalendarNode.week + new_week;

			if (days < 5)
			{
				end = null;
			}

			if (days > 7)
				days = 7;
			cellWEEKLine.addCell("week", end, (float) days + 0.0f, cellColor,
					cellColorText);

		}

		// Creating Month Cells
		begin = endDate.getFormatText(CATDate.MonthFormat);
		end = endDate.getFormatText(CATDate.highMonthFormat);

		// Stepping forward into a new month lands on its first day, so the cell takes the full
		// month length.
		if (new_month != temp.getMonth())
		{
			// Number of days by month.
			days = CATDate.GetNumDaysInMonth(new_year, new_month);
			cellMONTHLine.addCell(begin, begin, (float) days, cellColor,
					cellColorText);

			cellhighMONTHLine.addCell(end, end, (float) days, cellColor,
					cellColorText);

		}

		// Creating Year Cells

		begin = "" + new_year;

		// Likewise a new year cell gets the full 365 or 366 days.
		if (new_year != temp.getYear())
		{
			days = (CATDate.IsLeapYear(new_year)) ? 366 : 365;

			h = (float) days;

			cellYEARLine
					.addCell(begin, begin, h, cellColor, cellColorText);

		}

	}

	/**
	 * increases the indexingLine cellules.
	 * 
	 * @param nb
	 *            the number of days to add.
	 */
	public void inc( int nb )
	{
		int i;

		for (i = 0; i < nb; i++)
			inc();
	}

	/**
	 * decreases the indexingLine cellules.
	 */
	public void dec()
	{
		String begin, end;

		String old_month1;

		int new_year;

		int days;

		int new_week;

		float h;

		int new_days2;

		int new_month;

		Color cellColor = Color.lightGray;

		Color cellColorText = Color.black;

		// Keeps the previous begin date to tell whether the step back crossed into a new year,
		// month or week.
		CATDate temp = (CATDate) beginDate.clone();

		beginDate.add(Calendar.DATE, -1);

		new_month = beginDate.getMonth();

		new_year = beginDate.getYear();

		new_week = beginDate.getWeek();

		// Creating Hour Cells
		h = 1.0f / 6.0f;
		String f180 = PM8;
		String f170 = PM4;
		String f160 = PM12;
		String f150 = AM8;
		String f140 = AM4;
		String f130 = AM12;

		// Each insert goes to the front, so inserting PM8 down to AM12 leaves them in AM12-to-PM8
		// order.
		cellHOURLine.insertCellAtFirst(f180, f180, h, cellColor,
				cellColorText);
		cellHOURLine.insertCellAtFirst(f170, f170, h, cellColor,
				cellColorText);
		cellHOURLine.insertCellAtFirst(f160, f160, h, cellColor,
				cellColorText);
		cellHOURLine.insertCellAtFirst(f150, f150, h, cellColor,
				cellColorText);
		cellHOURLine.insertCellAtFirst(f140, f140, h, cellColor,
				cellColorText);
		cellHOURLine.insertCellAtFirst(f130, f130, h, cellColor,
				cellColorText);

		// Creating Day Cells
		begin = beginDate.getFormatText(CATDate.DayFormat2);
		end = beginDate.getFormatText(CATDate.Xformat);
		h = 1.0f;
		cellDAYLine.insertCellAtFirst(begin, begin, h, cellColor,
				cellColorText);
		cellhighDAYLine.insertCellAtFirst(end, end, h, cellColor,
				cellColorText);

		// Creating Year Cells
		begin = null;

		// Default values
		days = (CATDate.IsLeapYear(new_year)) ? 366 : 365;

		// The width is recomputed from the new begin date. If the year changed, a new first cell
		// is inserted; otherwise the first cell is replaced by one that is one day wider. For
		// example, moving from day 100 to day 99 of 365 grows it from 266 to 267.
		days = days - beginDate.getNumDayOfYear();

		if (days > 20)
			begin = "" + new_year;

		if (new_year != temp.getYear())
		{
			cellYEARLine
					.insertCellAtFirst(begin, begin, days + 1, cellColor,
							cellColorText);

		}
		else
		{
			cellYEARLine
					.replaceCellAtFirst(begin, begin, days + 1, cellColor,
							cellColorText);
		}

		// Creating Month Cells
		begin = beginDate.getFormatText(CATDate.MonthFormat);
		old_month1 = beginDate.getFormatText(CATDate.highMonthFormat);

		// Number of days left in the month.
		days = CATDate.GetNumDaysInMonth(new_year, new_month);
		days = days - beginDate.getDay();

		// Months with fewer than 8 remaining days lose their label, on both month lines.
		if (days < 8)
		{
			begin = null;
			old_month1 = null;
		}

		// Same rule as the year: a new month inserts a new cell, and the same month widens the
		// existing first cell.
		if (new_month != temp.getMonth())
		{
			cellMONTHLine.insertCellAtFirst(begin, begin, days + 1,
					cellColor, cellColorText);
			cellhighMONTHLine.insertCellAtFirst(old_month1, old_month1,
					days + 1, cellColor, cellColorText);
		}

		else
		{
			cellMONTHLine.replaceCellAtFirst(begin, begin, days + 1,
					cellColor, cellColorText);
			cellhighMONTHLine.replaceCellAtFirst(old_month1, old_month1,
					days + 1, cellColor, cellColorText);

		}
		// Creating Week Cells
		String new_week_sd = CalendarNode.week + new_week;

		begin = "week";

		// Week width is measured from the new begin date to the week end, or to the year end for
		// weeks 53 and 54, as in the constructor.
		new_days2 = 7 - beginDate.getDayOfWeek() + 1;

		// For week 53 and 54
		if ((new_week == 53) || (new_week == 54))
		{
			new_days2 = (CATDate.IsLeapYear(new_year)) ? 366 : 365;
			new_days2 = new_days2 + 1 - beginDate.getNumDayOfYear();
		}

		if (new_days2 < 5)
			new_week_sd = null;

		// Same insert-or-replace choice as the year and month cells, keyed on the week number.
		if (new_week != temp.getWeek())
		{
			cellWEEKLine.insertCellAtFirst(begin, new_week_sd,
					(float) new_days2, cellColor, cellColorText);
		}

		else
		{
			cellWEEKLine.replaceCellAtFirst(begin, new_week_sd,
					(float) new_days2, cellColor, cellColorText);
		}

	}

	/**
	 * decreases the indexingLine cellules.
	 * 
	 * @param nb
	 *            the number of days to substract.
	 */
	public void dec( int nb )
	{
		int i;

		for (i = 0; i < nb; i++)
			dec();
	}
}
