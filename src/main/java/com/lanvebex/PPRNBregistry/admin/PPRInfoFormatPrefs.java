/*
 * Reads the user's display preferences from the session settings, falling back to the fixed
 * defaults whenever a setting is missing, blank, unreadable or not a valid pattern. Each format
 * getter builds a new format object at every call, so callers never share an instance. toCATDate
 * accepts several value kinds and parses text with the same user pattern used for display.
 */
package com.lanvebex.PPRNBregistry.admin;

import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The preferences of the navigator for showing values: the pattern of the dates and of the
 * numbers, read from the settings of the user (repository "PPRInfoFormatPrefs", keys
 * "DateFormat" and "NumberFormat"), and the names of the boolean values (messages "True" and
 * "False" of the "PPRInfoFormatPrefs" catalog).
 */
public class PPRInfoFormatPrefs
{
   public static final String REPOSITORY = "PPRInfoFormatPrefs";
   /** The date pattern without preference. */
   public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
   /** The number pattern without preference. */
   public static final String DEFAULT_NUMBER_FORMAT = "#,##0.###";

   /**
    * Returns the default with no session or environment, with a blank setting, or when reading the
    * settings throws. Otherwise the value is trimmed.
    */
   private static String getPreference(CATSession iSession, String iKey, String iDefault)
   {
      if (iSession == null || iSession.getEnv() == null)
         return iDefault;
      try
      {
         String value = new CATSetting(iSession.getEnv(), false).getString(REPOSITORY, iKey, iDefault);
         return (value == null || value.trim().length() == 0) ? iDefault : value.trim();
      }
      catch (Exception e)
      {
         return iDefault;
      }
   }

   /** @return the date pattern of the user (SimpleDateFormat) */
   public static String getDateFormatPattern(CATSession iSession)
   {
      return getPreference(iSession, "DateFormat", DEFAULT_DATE_FORMAT);
   }

   /** @return the format of the dates of the user */
   public static DateFormat getDateFormat(CATSession iSession)
   {
      try
      {
         // An invalid user pattern makes SimpleDateFormat throw, so the default pattern is used
         // instead.
         return new SimpleDateFormat(getDateFormatPattern(iSession));
      }
      catch (IllegalArgumentException e)
      {
         return getCATDateFormat();
      }
   }

   /** @return the format of the dates without preference */
   public static DateFormat getCATDateFormat()
   {
      return new SimpleDateFormat(DEFAULT_DATE_FORMAT);
   }

   /** @return the format of the numbers of the user */
   public static NumberFormat getNumberFormat(CATSession iSession)
   {
      try
      {
         // An invalid number pattern falls back to "#,##0.###".
         return new DecimalFormat(getPreference(iSession, "NumberFormat", DEFAULT_NUMBER_FORMAT));
      }
      catch (IllegalArgumentException e)
      {
         return new DecimalFormat(DEFAULT_NUMBER_FORMAT);
      }
   }

   /** @return the name shown for the boolean value */
   public static String getBooleanFormatNls(boolean iValue, CATSession iSession)
   {
      CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();
      // Without a session, a catalog or a message, the Java text "true" or "false" is shown.
      String nls = (catalog == null) ? null : catalog.get(REPOSITORY, iValue ? "True" : "False");
      return (nls != null) ? nls : String.valueOf(iValue);
   }

   /**
    * @return the date of a value: a date, a calendar, a number of milliseconds, or a text in the
    *         date format of the user; null for anything else
    */
   public static CATDate toCATDate(CATSession iSession, Object iValue)
   {
      if (iValue instanceof Date)
         return new CATDate((Date) iValue);
      if (iValue instanceof Calendar)
         return new CATDate(((Calendar) iValue).getTime());
      // Numbers are taken as milliseconds since the epoch; fractional parts are dropped by
      // longValue.
      if (iValue instanceof Number)
         return new CATDate(new Date(((Number) iValue).longValue()));
      if (iValue instanceof String && ((String) iValue).trim().length() > 0)
      {
         try
         {
            // Text must match the user's date pattern (default "yyyy/MM/dd HH:mm:ss"); anything
            // that fails to parse gives null.
            return new CATDate(getDateFormat(iSession).parse(((String) iValue).trim()));
         }
         catch (ParseException e)
         {
            return null;
         }
      }
      return null;
   }
}
