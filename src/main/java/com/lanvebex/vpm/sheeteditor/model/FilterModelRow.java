package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.Trace;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the sheet model, compared on a given column.
 */
public class FilterModelRow{
   /**
    * A sort key pointing at one row and one column of a VPMSheetModel.
    */
   private static Trace trace = Trace.getInstance("SheetEditor");

   public int index =0;
   private int ColumnNumber=0;
   private VPMSheetModel SheetModel = null;

   /**
    * Constructor.
    */
   public FilterModelRow(int index,VPMSheetModel model) {
    this.index =index;
	SheetModel = model;
   }


   /**
    * This must be set before compareTo, because both rows are read from this row's column.
    */
   public void setColumnNumber(int column){
	ColumnNumber = column;
	}

   /**
    * Compares this object with the specified object for order.
    */
    public int compareTo (FilterModelRow o) {
      trace.println("FilterModelRow.compareTo");
      String str1 ="";
      String str2 ="";
      Object left = SheetModel.getValueAt(index,ColumnNumber);
      Object right = SheetModel.getValueAt(o.index,ColumnNumber);

      if ((left instanceof String) &&  (right instanceof String)){
      	trace.println ("   we have two strings");
      	str1 = (String) left;
      	str2 = (String) right;
        } else {
      	trace.println ("   we have two other objects");
      	// A null cell value is compared as an empty string.
      	str1 = (left == null) ? "" : left.toString();
      	str2 = (right == null) ? "" : right.toString();
        }

      trace.println(" Left value : "+ str1 + "   Right value : " +str2);

      // We will try each Locale date/time format in turn. If none
      // works, we try a fixed format and finally do a String comparison.
      try
      {

        DateFormat df = DateFormat.getDateTimeInstance (DateFormat.FULL, DateFormat.FULL, Locale.getDefault());
      	// Both values must parse with the same format. If only one parses, the next format is
      	// tried.
      	Date result1 = df.parse(str1);
        Date result2 = df.parse(str2);
      	// Compare !!!
      	if ( result1.before(result2) ){
         return -1;
        } else if ( result1.after(result2) ) {
         return 1;
        } else {
         return 0;
        }
      }
      catch(Exception e)
      {
        try
        {

          DateFormat df = DateFormat.getDateTimeInstance (DateFormat.LONG, DateFormat.LONG, Locale.getDefault());
      	  Date result1 = df.parse(str1);
          Date result2 = df.parse(str2);
      	  // Compare !!!
      	  if ( result1.before(result2) ){
            return -1;
          } else if ( result1.after(result2) ) {
            return 1;
          } else {
            return 0;
          }
         }
         catch(Exception e2)
         {
           //If the above two attempts failed ,we will try MEDIUM and SHORT formats in that order.
           try
           {
             DateFormat df = DateFormat.getDateTimeInstance (DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
	         Date result1 = df.parse(str1);
             Date result2 = df.parse(str2);
         	 // Compare !!!
      	     if ( result1.before(result2) ){
               return -1;
             } else if ( result1.after(result2) ) {
               return 1;
             } else {
               return 0;
             }
          }
          catch(Exception e3)
          {
            try
            {
              DateFormat df = DateFormat.getDateTimeInstance (DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
 	          Date result1 = df.parse(str1);
              Date result2 = df.parse(str2);
      	      // Compare !!!
      	      if ( result1.before(result2) ){
                return -1;
              } else if ( result1.after(result2) ) {
                return 1;
              } else {
                return 0;
              }
            }
            //If the all these attempts failed ,i.e The field passed is not a date.
            //we do it the old fashioned way.
            catch(Exception e4)
            {
              // Try a fixed date format, first with the default Locale, then with the US one
              Date result1 = null;
              Date result2 = null;
              try {
                // The ParsePosition overload returns null instead of throwing, so failure is shown
                // by a null result and not by the catch.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.getDefault());
                result1 = sdf.parse (str1, new ParsePosition(0));
                result2 = sdf.parse (str2, new ParsePosition(0));
                // If either side fails, both are re-parsed in US so that the two dates come from
                // one locale.
                if (result1 == null || result2 == null){
                  SimpleDateFormat sdf2 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.US);
  	              result1 = sdf2.parse (str1, new ParsePosition(0));
                  result2 = sdf2.parse (str2, new ParsePosition(0));
                }
              } catch (Exception e5) {
                result1 = null;
    	  	    result2 = null;
              }
              if (result1 != null && result2 != null){
              	   // Compare !!!
    	       if ( result1.before(result2) ){
                  return -1;
                } else if ( result1.after(result2) ) {
                  return 1;
                } else {
                  return 0;
                }
              } else {
                trace.println("FilterModelRow: In the else...Doing compareTo  ");
                // Plain lexicographic fallback, so "10" sorts before "9".
                return str1.compareTo(str2);
              }
            }
          }
      }
    }
}
}
