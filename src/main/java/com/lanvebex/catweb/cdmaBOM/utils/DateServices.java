package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba;
import com.lanvebex.catweb.tools.resource.Language;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** 
  * DateServices provides all utlites needed for Time management for VPM.
  */

public class DateServices {

   /** SimpleDateFormat to parse and format date only. */
   static SimpleDateFormat df = null;

   /** SimpleDateFormat to parse and format date and time. */
   static SimpleDateFormat dtf = null;

   /** 
     * Returns a SimpleDateFormat that is a date formater.
     * @return <code>SimpleDateFormat</code> that is a date formater.
     */
   public static SimpleDateFormat getDateFormatObject(){
      // Lazily built and cached; later changes to Language.getLocale() are not seen once it is
      // set.
      if (df != null)
	 return df;
      df  = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, Language.getLocale());	
      // Non-lenient, so out-of-range fields such as day 32 fail to parse instead of rolling over.
      df.setLenient(false);
      return df;
   }   

   /** 
     * Returns a SimpleDateFormat that is a datetime formater.
     * @return <code>SimpleDateFormat</code> that is a date formater.
     */
   public static SimpleDateFormat getDateTimeFormatObject(){
      if (dtf != null)
	 return dtf;
      // Date and time both use the SHORT style of the current locale.
      dtf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT,
							     DateFormat.SHORT,
							     Language.getLocale());
      dtf.setLenient(false);
      return dtf;
   }    

   /** 
     * Returns the current date formated. 
     * @return <code>String</code> that is the current date formated.
     */
   public static String createCurrentDate() {
      if (df == null)
          getDateFormatObject();
      return formatDate(new Date (), df);
   }

   /** 
     * Returns the current date and time formated. 
     * @return <code>String</code> that is the current date and time formated.
     */
   public static String createCurrentDateTime() {
      if (dtf == null)
          dtf = getDateTimeFormatObject();
      return formatDate(new Date (), dtf);
   }

   /** 
     * Returns separate information from a date. 
     * @param date : date we want to separate information
     * @return <code>int[] </code> that contains in each cell
     * year, month, day, hour, minute, second.
     */
   public static int[] separateElements(Date date){
      int [] tab = new int [6];
      Calendar cal = new GregorianCalendar();
      cal.setTime(date);
      tab[0]=cal.get(Calendar.YEAR);
      // Calendar months start at 0, so 1 is added to return 1..12.
      tab[1]=cal.get(Calendar.MONTH)+1;
      tab[2]=cal.get(Calendar.DATE);
      tab[3]=cal.get(Calendar.HOUR_OF_DAY);
      tab[4]=cal.get(Calendar.MINUTE);
      tab[5]=cal.get(Calendar.SECOND);
      return tab;
   }

   /**
     * Creates a date from the parameters.
     * @return <code>Date</code> a date created with the paramaters.
     */
   public static Date createDate (int year, int month, int date,int hours,
				  int min, int sec){
      // month-1 converts to the 0-based Calendar month.
      Calendar cal = new GregorianCalendar(year,month-1,date,hours,min,sec);
      // Non-lenient makes getTime throw on, for example, February 30, which the catch below
      // handles.
      cal.setLenient(false);
      Date aDate = null;
      try {
	 aDate = cal.getTime();
      } catch(IllegalArgumentException e) {
      	System.out.println(">>ERROR<< year="+year+" month="
      	     +month+" date="+date+" hours="
      	     +hours+" min="+min+" sec="+sec);
	 aDate = Calendar.getInstance().getTime();
      }
      return aDate;
   }

   /** 
     * Parse a string so as to create a date corresponding to it.
     * @param dateEng  : date to be parsed
     * @param f : format used to parse date
     * @return <code>Date</code> : the resulting date
     */
   public static Date parseDate(String dateEng, DateFormat f){
      // Returns null rather than throwing when the text does not parse from position 0.
      return f.parse(dateEng, new ParsePosition(0));
   }

   /** 
     * Formats a date into a string.
     * @param date  : date to be formatted
     * @param f : format used to format date
     * @return <code>String</code> : the resulting string
     */
   public static String formatDate(Date date, DateFormat f){
      return f.format(date);
   }

   /** 
     * Returns the format used in the DateFormat object.
     * @param f  : format whose pattern is returned
     * @return <code>String</code> : the local pattern
     */
   public static String getDateFormat(SimpleDateFormat f){
      return f.toLocalizedPattern();
   }

   /**
     * Return true if the corba date correponds to a valid instanciated date
     * Return false if the corba date contains a date not instanciated in DateCordb object
     */
   public static boolean checkCorbaDate(DateCorba corbaDate) {
      boolean res = false;
      if(corbaDate == null ) return res;
      // Years are accepted only in 1998..2999.
      if(( corbaDate.year >= 1998 && corbaDate.year <= 2999) 
        && (corbaDate.month >= 1 && corbaDate.month <= 12) 
        && (corbaDate.day >= 1 && corbaDate.day <= 31) 
        && (corbaDate.hour >= 0 && corbaDate.hour <= 23)
        && (corbaDate.min >= 0 && corbaDate.min <= 59)
        && (corbaDate.sec >= 0 && corbaDate.sec <= 59))
        res = true;         
    return res;
   }
   
}
