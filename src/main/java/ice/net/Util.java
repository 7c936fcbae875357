/*
 * Parses date strings by trying a fixed list of SimpleDateFormat patterns in turn, returning the
 * first result that parses, or null if none does. Each format object is created on first use and
 * kept in a static field. parseDate is synchronized on the class because SimpleDateFormat
 * instances are not safe for concurrent use, and every pattern uses Locale.US so that day and
 * month names are read in English.
 */
package ice.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util
{
   
   public static synchronized Date parseDate(String dat)
   {
      Date date = null;
      // Null input returns null before any format object is built.
      if (dat == null) return null;
     
      if (date == null)
      {
         if (dateE == null)
            dateE = new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss zzzz",Locale.US);
         try 
         {
            // Parse exceptions are swallowed, leaving date null so the next pattern is tried.
            date = dateE.parse(dat);
         }
         catch (Exception e){}
      }
      if (date == null)
      {
         if (dateF == null)
            dateF = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss",Locale.US);
         try 
         {
            date = dateF.parse(dat);
         }
         catch (Exception e){}
      }
      if (date == null)
      {
         if (dateA == null)
            dateA = new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss",Locale.US);
         try 
         {
            date = dateA.parse(dat);
         }
         catch (Exception e){}
      }
      if (date == null)
      {
         if (dateB == null)
            dateB = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss",Locale.US);
         try 
         {
            date = dateB.parse(dat);
         }
         catch (Exception e){}
      }
      if (date == null)
      {
         if (dateC == null)
            dateC = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",Locale.US);
         try 
         {
            date = dateC.parse(dat);
         }
         catch (Exception e){}
      }
      if (date == null)
      {
         if (dateD == null)
            dateD = new SimpleDateFormat("dd MMM yyyy HH:mm:ss",Locale.US);
         try 
         {
            // Drops a five-character day prefix such as "Sun, " before parsing without a zone.
            // Shorter input throws, which is caught, so the result is null.
            date = dateD.parse(dat.substring(5,dat.length()));
         }
         catch (Exception e){}
      }
      // The order of the attempts matters, since the first pattern that accepts the text decides
      // the result.
      return date;
   }
   
   static SimpleDateFormat dateA = null;
   static SimpleDateFormat dateB = null;
   static SimpleDateFormat dateC = null;
   static SimpleDateFormat dateD = null;
   static SimpleDateFormat dateE = null;
   static SimpleDateFormat dateF = null;
}
