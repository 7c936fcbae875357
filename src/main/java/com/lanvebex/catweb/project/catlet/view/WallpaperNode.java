/*
 * Builds the striped background of a Gantt chart from four rows of cells: one cell per day, one
 * per week, one per month, and a row that reaches from the first day of the period to today. The
 * two-date constructor walks forward one day at a time from the begin date to the end date. It
 * adds a day cell for each day and starts a week or month cell whenever the week or month number
 * changes. setGranularity then picks which rows are visible. inc and dec add one day at the end or
 * at the start, appending or prepending cells so the rows stay in step with beginDate and endDate.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.CATPeriod;
import com.lanvebex.catweb.visu.nodes.Group;

import java.awt.Color;
import java.util.Calendar;

public class WallpaperNode extends Group {

	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	float beginAbscisse =0.0f;
	float endAbscisse = 0.0f;

	/**
	 * Edges of the period shown. inc moves endDate and dec moves beginDate, and each compares the
	 * new edge with a clone of the old one.
	 */
	CATDate beginDate, endDate;
	/**
	 * Taken once at construction. inc and dec compare their new edge with it to decide when the
	 * today row becomes visible.
	 */
	CATDate todayDate;

  	// Line marking today, shown only when today lies in the period
  	CellLine cellTodayLine = null;

	/**
	 * One cell of width 1 per day. The fourth color argument is light gray on Saturdays and
	 * Sundays, and the fifth is black on the last day of a month.
	 */
	CellLine cellDAYLine;
    CellLine cellMONTHHighGranularity;
    CellLine cellWEEKHighGranularity;

    public WallpaperNode() {
    }

	public WallpaperNode(Calendar beginCalendar, Calendar endCalendar, int granularity) {
		this(beginCalendar, endCalendar);
		setGranularity(granularity);
	}

	/**
	 * Both arguments are cast to CATDate, so they must be CATDate instances.
	 */
	public WallpaperNode(Calendar beginCalendar, Calendar endCalendar) {

		int month,lastMonth=-1;
		int year;
		int week,lastWeek=-1;
		int day,dayOfWeek;

        int y1 = ((CATDate)beginCalendar).getYear();
        int m1 = 0, d1 = 0;
		beginDate = (CATDate) beginCalendar.clone();
		endDate   = (CATDate) endCalendar.clone();
		// Cursor date, moved one day forward at the end of each loop pass.
		CATDate pnd = (CATDate) beginDate.clone();

      CATPeriod period = new CATPeriod((CATDate)beginCalendar, (CATDate)endCalendar);  // represent the period


		// Initialize Construction
        todayDate = new CATDate(); projectTrace.println(" TODAY "+todayDate.getFormatText(CATDate.Xformat));
        
		        
        // The loop compares formatted text, not dates. dateNextDate is set from pnd before that
        // day's cells are added, so the end date itself is also drawn. For example, 29 Jan to 1
        // Feb 2024 gives four day cells.
        String dateFinDate = endDate.getFormatText(CATDate.Xformat);
		String dateNextDate = null;
        cellDAYLine 					= new CellLine(2.05f);
        cellMONTHHighGranularity 	    = new CellLine(2.05f);
        cellWEEKHighGranularity 		= new CellLine(2.05f);


		while (((dateFinDate).equals(dateNextDate))==false) {
		    // Next
		    dateNextDate = pnd.getFormatText(CATDate.Xformat);
 
	        month = pnd.getMonth();
	        year = pnd.getYear();
	        week = pnd.getWeek();

	        day = pnd.getDay();
	        int SATURDAY = Calendar.SATURDAY;
	        int SUNDAY = Calendar.SUNDAY;
	        dayOfWeek = pnd.get(Calendar.DAY_OF_WEEK);

	        int nbmax = CATDate.GetNumDaysInMonth(year,month);
	        // Four cases: month end on a weekday, month end on a weekend, ordinary weekday,
	        // ordinary weekend.
	        if ((day==nbmax) && (dayOfWeek!=SATURDAY) && (day==nbmax) && (dayOfWeek!=SUNDAY)){
	      	  cellDAYLine.addCell(null,null,1.0f,null,Color.black);
	        }
	        else if ((day==nbmax) && (dayOfWeek==SATURDAY) || (day==nbmax) && (dayOfWeek==SUNDAY)){
	      	  cellDAYLine.addCell(null,null,1.0f,Color.lightGray,Color.black);
	        }
	        else if ((dayOfWeek!=SATURDAY) && (dayOfWeek!=SUNDAY)){
	      	  cellDAYLine.addCell(null,null,1.0f,null,Color.lightGray);
	        }
	        else{
	      	  cellDAYLine.addCell(null,null,1.0f,Color.lightGray,Color.lightGray);
	        }

	        // A week cell starts on the first day seen with a new week number and is sized from
	        // that day onward. A period that starts midweek therefore gets a shorter first week
	        // cell.
	        if (week!=lastWeek){
	      		// week cell spans the remaining days of the week
	      		int nbwo = 0;
	      		if ((week!=53) && (week!=54))
	     			nbwo = 8 - pnd.getDayOfWeek();
	      	 	else
	      	  	{ 
					// For weeks 53 and 54 the width is 366 (367 in a leap year) minus the day of
					// the year. Day 363 of a non-leap year gives 3.
					nbwo = CATDate.IsLeapYear(year)?367:366;
					nbwo -= pnd.getNumDayOfYear();
	          	}
	      		if (nbwo > 7) nbwo = 7;

		    	lastWeek=week;
		      	cellWEEKHighGranularity.addCell(null,null,nbwo,null,Color.lightGray);
		}

      // A month cell is sized from this day to the end of the month, inclusive. With 29 Jan 2024
      // as the begin date: 31-29+1 = 3, and 1 Feb 2024 then opens a cell of 29.
      if (month!=lastMonth){
		  	lastMonth=month;
		    // month cell spans the remaining days of the month
			int nbwo1 = CATDate.GetNumDaysInMonth(year, lastMonth) - pnd.getDay();
			cellMONTHHighGranularity.addCell(null,null,nbwo1 + 1,null,Color.black);
		}
	
		pnd.add(Calendar.DAY_OF_MONTH,1);
        }// while
        addChild(cellDAYLine);
        addChild(cellWEEKHighGranularity);
        addChild(cellMONTHHighGranularity);

        // cellTodayLine
        cellTodayLine = new CellLine(2.05f);
        // Whole days from the begin date to today. With begin 29 Jan and today 1 Feb the width is
        // 3.
        float todayCellWidth = todayDate.getNumDaysSince70() - ((CATDate)beginCalendar).getNumDaysSince70();
        cellTodayLine.addCell(null,null,todayCellWidth,null,Color.green);
        addChild(cellTodayLine);

        // Hidden unless the period built here contains today.
        cellTodayLine.setVisible(false);
        if (period.contains(todayDate))
        	cellTodayLine.setVisible(true);
              
	} // WallpaperNode constructor end


    /**
     * A granularity of 12 shows the week and month rows and hides the day row. Any other value
     * shows only the day row. The today row is not changed.
     */
    public void setGranularity(int granularity) {

        cellDAYLine.setVisible(true);
	    cellMONTHHighGranularity.setVisible(false);
	    cellWEEKHighGranularity.setVisible(false);
	    
        if (granularity == 12) {
                cellDAYLine.setVisible(false);
                cellWEEKHighGranularity.setVisible(true);
                cellMONTHHighGranularity.setVisible(true);
        }            
	    
    }
    
    
    /**
     * Needs a node built by a date constructor, because the no-argument constructor leaves all
     * four rows null.
     */
    public void setHeight(float h) {
    
        cellTodayLine.setHeight(h);
    	cellDAYLine.setHeight(h);
    	cellMONTHHighGranularity.setHeight(h);
    	cellWEEKHighGranularity.setHeight(h);    
    }

    /**
     * Week and month cells are already sized to the end of their week or month. So a new end day
     * inside the same week or month adds only a day cell. A new week or month appends a cell
     * starting at the new end date.
     */
    public void inc() {

    	// Extend the period by one day at the end
    	CATDate previousEndDate = (CATDate)endDate.clone();
    	endDate.add(Calendar.DAY_OF_MONTH,1);

        int day,nbmax;
       	int month = endDate.getMonth();
        int year = endDate.getYear();
        int week = endDate.getWeek();
        day = endDate.getDay();
        int dayOfWeek = endDate.get(Calendar.DAY_OF_WEEK);
        nbmax = CATDate.GetNumDaysInMonth(year,month);
        if ((day==nbmax) && (dayOfWeek!=Calendar.SATURDAY) && (day==nbmax) && (dayOfWeek!=Calendar.SUNDAY)){
      	  cellDAYLine.addCell(null,null,1.0f,null,Color.black);
        }
        else if ((day==nbmax) && (dayOfWeek==Calendar.SATURDAY) || (day==nbmax) && (dayOfWeek==Calendar.SUNDAY)){
      	  cellDAYLine.addCell(null,null,1.0f,Color.lightGray,Color.black);
        }
        else if ((dayOfWeek!=Calendar.SATURDAY) && (dayOfWeek!=Calendar.SUNDAY)){
      	  cellDAYLine.addCell(null,null,1.0f,null,Color.lightGray);
        }
        else{
      	  cellDAYLine.addCell(null,null,1.0f,Color.lightGray,Color.lightGray);
        }

        // Update week
        if (week!=previousEndDate.getWeek()){
            int nbwo = 8 - endDate.getDayOfWeek();
      	 	if ((week==53) || (week==54))
          	{ 
  				nbwo = CATDate.IsLeapYear(year)?367:366;
  				nbwo -= endDate.getNumDayOfYear();
              }
      		if (nbwo > 7) nbwo = 7;
          	cellWEEKHighGranularity.addCell(null,null,nbwo,null,Color.lightGray);            
        } 

        // Update month
        if (month!=previousEndDate.getMonth())
        {
			int nbwo1 = CATDate.GetNumDaysInMonth(year, month) - endDate.getDay();
			cellMONTHHighGranularity.addCell(null,null,nbwo1 + 1,null,Color.black);
        }

        // Update TodayLine
        String todateTexte       = todayDate.getFormatText(CATDate.Xformat);                        
        // The today cell's width depends only on beginDate, so extending the end only changes its
        // visibility.
        if (endDate.getFormatText(CATDate.Xformat).equals(todateTexte))  cellTodayLine.setVisible(true);
        
    }
    
    /**
     * Does nothing when n is zero or negative.
     */
    public void inc(int n) {
    
        for (int i=0; i<n; i++) {
        	inc();
        }                
        
    }

    /**
     * Cells are sized from their first day forward, so moving the start back inside the same week
     * or month replaces the first cell with a wider one. For example, begin 3 Feb 2024 moved to 2
     * Feb replaces the month cell with width 29-2+1 = 28. Moving from 1 Feb to 31 Jan inserts a
     * new cell of width 1.
     */
    public void dec() {
    
    	CATDate previousBeginDate = (CATDate)beginDate.clone();
    	beginDate.add(Calendar.DAY_OF_MONTH,-1);

        int day,nbmax;
       	int month = beginDate.getMonth();
        int year  = beginDate.getYear();
        int week  = beginDate.getWeek();
        day = beginDate.getDay();
        int dayOfWeek = beginDate.get(Calendar.DAY_OF_WEEK);
        nbmax = CATDate.GetNumDaysInMonth(year,month);
        if ((day==nbmax) && (dayOfWeek!=Calendar.SATURDAY) && (day==nbmax) && (dayOfWeek!=Calendar.SUNDAY)){
      	  cellDAYLine.insertCellAtFirst(null,null,1.0f,null,Color.black);
        }
        else if ((day==nbmax) && (dayOfWeek==Calendar.SATURDAY) || (day==nbmax) && (dayOfWeek==Calendar.SUNDAY)){
      	  cellDAYLine.insertCellAtFirst(null,null,1.0f,Color.lightGray,Color.black);
        }
        else if ((dayOfWeek!=Calendar.SATURDAY) && (dayOfWeek!=Calendar.SUNDAY)){
      	  cellDAYLine.insertCellAtFirst(null,null,1.0f,null,Color.lightGray);
        }
        else{
      	  cellDAYLine.insertCellAtFirst(null,null,1.0f,Color.lightGray,Color.lightGray);
        }
        // Computed before the week test because both the insert and the replace use it. A week
        // cell is never wider than 7 days.
        int nbwo = 8 - beginDate.getDayOfWeek();
  	 	if ((week==53) || (week==54))
      	{ 
			nbwo = CATDate.IsLeapYear(year)?367:366;
			nbwo -= beginDate.getNumDayOfYear();
          }
  	 	if (nbwo > 7) nbwo = 7;
        if (week!=previousBeginDate.getWeek())          
      	  cellWEEKHighGranularity.insertCellAtFirst(null,null,nbwo,null,Color.lightGray);
        else
          cellWEEKHighGranularity.replaceCellAtFirst(null,null,nbwo,null,Color.lightGray);
      
		int nbwo1 = CATDate.GetNumDaysInMonth(year, month) - beginDate.getDay();
		if (month!=previousBeginDate.getMonth())
			cellMONTHHighGranularity.insertCellAtFirst(null,null,nbwo1 + 1,null,Color.black);
		else 
			cellMONTHHighGranularity.replaceCellAtFirst(null,null,nbwo1 + 1,null,Color.black);

        // Update TodayLine: its width runs from the new begin date to today
        float todayCellWidth = todayDate.getNumDaysSince70() - beginDate.getNumDaysSince70();
        // The begin date moved back a day, so the width from begin to today grows by one.
        cellTodayLine.replaceCellAtFirst(null,null,todayCellWidth,null,Color.green);
        if (beginDate.getFormatText(CATDate.Xformat).equals(todayDate.getFormatText(CATDate.Xformat)))  cellTodayLine.setVisible(true);
        
	}
    /**
     * Does nothing when n is zero or negative.
     */
    public void dec(int n) {
    
        for (int i=0; i<n; i++) {
        	dec();
        }                
        
    }

    
} // WallpaperNode end
