/*
 * Filters tasks by their start-date attribute, read under the localized lower-cased start column
 * name, and lists the choices a user can pick: "TODAY" followed by each distinct formatted start
 * date in ascending order. A chosen pattern is turned back into a CATDate and compared with each
 * task's start date according to a comparison code.
 */
package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class StartDateFilter implements FilterIF {
    
    private String str_start = ProjectLanguage.getWidgetsString("Str_start").toLowerCase();
    String today = new String("TODAY");
    
  
    /**
     * A value of 0 keeps tasks whose start date formats to the same Xformat text as the pattern,
     * so only the formatted fields count. A value of 1 keeps tasks starting before it and 2 those
     * starting after it, compared as Calendar instants. Any other value returns an empty list.
     */
    public Vector filterBy(Vector tasks, int value, String pattern) {
		Vector list=new Vector();	
		CATDate dt = getObject(pattern);
		for (int i=0;i<tasks.size();i++) {
			HasAttributeIF obj = (HasAttributeIF)tasks.elementAt(i);
			CATDate obj_temp = (CATDate)obj.getAttribute(str_start);
			switch (value) {
				case 0: 
					if ((obj_temp.getFormatText(CATDate.Xformat)).compareTo(dt.getFormatText(CATDate.Xformat))==0) {
						list.addElement(obj);
					} 
					break;
				case 1: 
					if (((Calendar) obj_temp).before(dt)) {
						list.addElement(obj);
					} 	
					break;
				case 2: 
					if (((Calendar) obj_temp).after(dt))   {
						list.addElement(obj);					
					}	
					break;
			}
		} 
		return list;

	}
	
	public String[]	patterns(Vector tasks) {
		Vector vec = new Vector();
		vec.addElement(today);
		// Sorting first makes the dates come out in ascending order; the contains check keeps one
		// entry per distinct formatted text.
		Vector cloneTasks= new CalendarSorter().sortBy(tasks,true,str_start);
		for (int i=0;i<cloneTasks.size();i++) {
			HasAttributeIF obj = (HasAttributeIF)cloneTasks.elementAt(i);
			CATDate obj_temp = (CATDate)obj.getAttribute(str_start);
			String str = obj_temp.getFormatText(CATDate.Xformat);
			if (!vec.contains(str))	
				vec.addElement(str);
		}
		String[] patterns = new String[vec.size()];	
		vec.copyInto(patterns);
		return patterns;	
	}
	
	/**
	 * "TODAY" maps to a new CATDate; any other pattern is read as month, day and year separated by
	 * dots. The month is passed minus one, so month 3 becomes 2, as Calendar counts months from
	 * zero.
	 */
	private CATDate getObject(String pattern) {
		if (pattern.compareTo(today)==0)
			return new CATDate(); // We take the Date of the day
		else {
			StringTokenizer st = new StringTokenizer(pattern,".",false);
			// The date appears as mm.dd.yyyy
			int month = (new Integer(st.nextToken())).intValue() ;
			int day = (new Integer(st.nextToken())).intValue() ;
			int year = (new Integer(st.nextToken())).intValue() ;
			return new CATDate(year,month-1,day);	
		}
	}
 } // class StartDateFilter
