/*
 * Filters tasks and lists filter choices by finish date, read from each HasAttributeIF under the
 * lowercased localized "Str_finish" widget string. patterns returns TODAY followed by each
 * distinct formatted finish date in ascending order. filterBy takes TODAY or a month.day.year
 * string, turns it into a CATDate and keeps the tasks that finish on the same day, before it or
 * after it.
 */
package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class FinishDateFilter implements FilterIF
{
    private String str_finish;
    String today; 

    public FinishDateFilter()
    {
        str_finish=ProjectLanguage.getWidgetsString("Str_finish").toLowerCase();
        today = new String("TODAY");
    }

    public Vector filterBy(Vector o, int compare, String name)
    {
        Vector resultat = new Vector();
        HasAttributeIF myTask;
		CATDate date;
        CATDate dateRef=this.getObject(name);

	    for (int i=0; i<o.size(); i++)
        {            
            myTask=(HasAttributeIF)o.elementAt(i);
            date = (CATDate)myTask.getAttribute(str_finish);
	   
            // Case 0 compares the Xformat text of the two dates, while cases 1 and 2 use Calendar
            // ordering; any other compare value gives an empty vector.
            switch (compare){
            case 0: // same day
               if ((date.getFormatText(CATDate.Xformat)).compareTo(dateRef.getFormatText(CATDate.Xformat))==0)
                   resultat.addElement(myTask);
               break; 
            case 1: // before
               if (((Calendar)(date)).before(dateRef))  
                   resultat.addElement(myTask); 
               break;
            case 2: // after
               if (((Calendar)date).after(dateRef))
                   resultat.addElement(myTask);
		       break;
            }
        }
	return resultat;
    }

    public String[] patterns(Vector ref)
    {
        String dateTxt;
        CATDate date;
        HasAttributeIF track;
        Vector dates = new Vector();
        dates.addElement(today);

        CalendarSorter trt = new CalendarSorter();

        // The sort reorders the caller's vector in place, so ref stays sorted by finish date after
        // this call.
        ref = trt.sortBy(ref, true, str_finish);
	
        for (int i=0; i<ref.size(); i++)
        {
            track = (HasAttributeIF) ref.elementAt(i);
            date = (CATDate) track.getAttribute(str_finish);
            dateTxt = date.getFormatText(CATDate.Xformat); 
	 
            // Entries are compared as text, so several tasks with the same formatted date give one
            // entry.
            if (!dates.contains(dateTxt))
                dates.addElement(dateTxt);
        }
        String result[] = new String[dates.size()];
        dates.copyInto(result);
        return result;
    }

    
    private CATDate getObject(String source) 
    {
        CATDate date;
        // TODAY gives a CATDate from the no-argument constructor. Any other text must hold three
        // dot-separated integers, or a NoSuchElementException or NumberFormatException is thrown.
        if (source.compareTo(today) == 0)
        {
             date = new CATDate();
        }       
        else
        {
            int day, month, year;
            
            // source is month.day.year
            StringTokenizer toks = new StringTokenizer(source, ".", false);
            month = new Integer(toks.nextToken()).intValue();
            day = new Integer(toks.nextToken()).intValue();
            year = new Integer(toks.nextToken()).intValue() ;
            
            date = new CATDate(year, month-1, day);
        }
        return date;
    }
}
