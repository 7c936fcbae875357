/*
 * Extends GregorianCalendar with project date helpers: constructors from calendar fields, parsed
 * text or a day count, and conversion to float day counts since the 1970 epoch or, shifted by a
 * fixed offset, "since 00". It also supplies leap-year and month-length rules, a day difference
 * and a weekday count. The shared SimpleDateFormat constants are meant for getFormatText, which
 * binds a format to this calendar before formatting.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.tools.resource.Language;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class CATDate extends GregorianCalendar {
   /**
    * Read once at class load; the no-argument constructor and the shared formats all use it.
    */
   private static Locale locale = Language.getLocale();

   /**
    * These hold Calendar field indices passed to get(), not date values; currentHour is the
    * 12-hour HOUR field, so getHour returns 0 to 11.
    */
   public final static int currentYear = Calendar.YEAR;
   public final static int currentMonth = Calendar.MONTH;
   public final static int currentDay = Calendar.DAY_OF_MONTH;
   public final static int currentHour = Calendar.HOUR;
   /**
    * Offset between the day count since 1970 and the day count since 00, added or removed by the
    * conversions below.
    */
   public final static int daysBetween00and70 = 25567;
   /**
    * Static and shared: getFormatText leaves the last format it was given here.
    */
   static DateFormat formatter;
   public static final SimpleDateFormat MonthFormat = new SimpleDateFormat("MMM yy", locale);
   public static final SimpleDateFormat highMonthFormat = new SimpleDateFormat("MMM", locale);
   public static final SimpleDateFormat YearFormat = new SimpleDateFormat("yy", locale);
   public static final SimpleDateFormat WeekFormat = new SimpleDateFormat("yy", locale);
   public static final SimpleDateFormat DayFormat1 = new SimpleDateFormat("E", locale);
   public static final SimpleDateFormat DayFormat2 = new SimpleDateFormat("dd", locale);
   public static final SimpleDateFormat DayFormat3 = new SimpleDateFormat("dd.MM", locale);
   /**
    * The pattern comes from the widgets resource bundle, so the text it yields, which
    * getOpenedDayBetween compares, depends on that resource.
    */
   private static String str_Xformat = ProjectLanguage.getWidgetsString("Str_xformat");
   public static final SimpleDateFormat Xformat = new SimpleDateFormat(str_Xformat, locale);
   private static String str_hhmmssformat = ProjectLanguage.getWidgetsString("Str_hh_mm_ss");
   public static final SimpleDateFormat hh_mm_ssformat = new SimpleDateFormat(str_hhmmssformat, locale);
   public static final SimpleDateFormat vpm1DateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss", locale);
   public static final SimpleDateFormat mpxDateFormat = new SimpleDateFormat("MM/dd/yy", locale);

   /**
    * Uses the class-level locale and the default time zone; the constructors taking only a
    * TimeZone or only a Locale do not use the class locale.
    */
   public CATDate() {
      super(locale);
   }

   public CATDate(Date date) {
      this();
      setTime(date);
   }

   public CATDate(TimeZone timeZone) {
      super(timeZone);
   }

   public CATDate(Locale locale) {
      super(locale);
   }

   public CATDate(TimeZone timeZone, Locale locale) {
      super(timeZone, locale);
   }

   /**
    * month is zero-based as in Calendar, so 0 is January.
    */
   public CATDate(int year, int month, int day) {
      this();
      set(year, month, day);

   }

   public CATDate(int year, int month, int day, int hour, int minute) {
      this();
      set(year, month, day, hour, minute);
   }

   public CATDate(int year, int month, int day, int hour, int minute, int second) {
      this();
      set(year, month, day, hour, minute, second);
   }

   /**
    * Parses with a clone because DateFormat.parse updates the format's own calendar; a
    * ParseException reaches the caller.
    */
   public CATDate(DateFormat format, String dateTxt) throws ParseException {
      this();
      setTime(((DateFormat) format.clone()).parse(dateTxt));
   }

   /**
    * Removes daysBetween00and70 to get days since 1970, then narrows to float; e.g. 25568.5 gives
    * 1.5 days, which is 1970-01-02 12:00 UTC.
    */
   public CATDate(double NumDatesSince00) {
      this();
      setNumDaysSince70((float) (NumDatesSince00 - daysBetween00and70));
   }

   public int getYear() {
      return get(currentYear);
   }

   public int getMonth() {
      return get(currentMonth);
   }

   public int getWeek() {
      return get(Calendar.WEEK_OF_YEAR);
   }

   public int getDay() {
      return get(currentDay);
   }

   public int getHour() {
      return get(currentHour);
   }

   public int getNumDayOfYear() {
      return get(Calendar.DAY_OF_YEAR);
   }

   /**
    * Renumbers DAY_OF_WEEK so the locale's first day of the week is 1; with Monday (2) first,
    * Sunday (1) becomes 0 then 7, and Tuesday (3) becomes 2.
    */
   public int getDayOfWeek() {
      int firstDayOfWeek = getFirstDayOfWeek();
      int day = get(Calendar.DAY_OF_WEEK);
      if (firstDayOfWeek != 1) {
         day -= firstDayOfWeek - 1;
         if (day < 1) {
            day += 7;
         }
      }
      return day;
   }

   /**
    * The century rule applies only after 1752; up to then every multiple of 4 is leap, so 1700
    * counts as leap and 1900 does not.
    */
   public static boolean IsLeapYear(int aYear) {
      if (aYear % 4 > 0) {
         return false;
      }
      if (aYear > 1752)
      {
         if (aYear % 100 == 0) {
            if (aYear % 400 == 0) {
               return true;
            } else {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * aMonth is zero-based, so 1 is February; values outside 0 to 11 throw
    * ArrayIndexOutOfBoundsException.
    */
   public static int GetNumDaysInMonth(int aYear, int aMonth) {
      int[] daysByMonth =
      {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
      if ((aMonth == 1) && (IsLeapYear(aYear)))
         return 29;
      else
         return daysByMonth[aMonth];
   }

   public static int GetNumDaysInYear(int aYear) {
      return IsLeapYear(aYear) ? 366 : 365;
   }

   /**
    * Fractional days taken from UTC milliseconds, so whole days start at UTC midnight, not local
    * midnight.
    */
   public float getNumDaysSince70() {
      return getTimeInMillis() / (float) (1000 * 60 * 60 * 24);
   }

   /**
    * Returns this for chaining, as ProjectCalendarImpl.dateFor does; the millisecond product is
    * truncated toward zero.
    */
   public CATDate setNumDaysSince70(float days) {
      setTimeInMillis((long) (days * (1000 * 60 * 60 * 24)));
      return this;
   }

   public double getNumDaysSince00() {
      return getNumDaysSince70() + daysBetween00and70;
   }

   /**
    * setCalendar makes the passed format use this calendar and its time zone, and that setting
    * stays on the format after the call.
    */
   public String getFormatText(DateFormat format) {
      Date date = getTime();
      formatter = format;
      formatter.setCalendar(this);
      return formatter.format(date);
   }

   /**
    * Compares day-of-year values and ignores time of day; returns 0 when this is after date. E.g.
    * from day 364 of 2023 to day 2 of 2024: 365 - 364 = 1, plus 2, gives 3.
    */
   public int getDaysBetween(CATDate date) {
      int res;
      if (this.after(date))
         return 0;
      int firstDay = getNumDayOfYear();
      int lastDay = date.getNumDayOfYear();
      int year1 = getYear();
      int year2 = date.getYear();
      if (year1 == year2)
         res = lastDay - firstDay;
      else {
         res = 0;
         for (int i = year1; i < year2; i++) {
            if (i == year1)
               res = GetNumDaysInYear(i) - firstDay;
            else
               res += GetNumDaysInYear(i);
         }
         res += lastDay;
      }
      return res;
   }

   /**
    * Counts days from start to end, both included, whose DAY_OF_WEEK is neither Saturday (7) nor
    * Sunday (1); the loop ends after the day whose Xformat text equals the end date's text.
    */
   public static int getOpenedDayBetween(CATDate startDate, CATDate endDate) {
      if (startDate.after(endDate))
         return 0;
      int daysBetween = 0;
      // Works on a clone so add() does not move the caller's start date.
      CATDate currentDate = (CATDate)startDate.clone();
      String lastDate = endDate.getFormatText(CATDate.Xformat);
      String currentDateString = null;
      while (!lastDate.equals(currentDateString)) {
         currentDateString = currentDate.getFormatText(CATDate.Xformat);
         daysBetween++;
         int day = currentDate.get(Calendar.DAY_OF_WEEK);
         if (day == 7 || day == 1)
            daysBetween--;
         currentDate.add(Calendar.DATE, 1);
      }
      return daysBetween;
   }

}
