/*
 * Turns a DateCorba into display text by rebuilding it as a date through the VPM utilities and
 * formatting it with their date and time format.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

/**
 * Date text of the date buttons: a DateCorba is shown with the date and time format of the
 * VPM utilities.
 */
public class TwoDateEditHandler
{
   /**
    * Formats a DateCorba (month from 1 to 12) with the date and time format.
    */
   public static String dateCorbaToString(DateCorba date)
   {
      // Each field is passed to createDate as it is, with no range check made here.
      return VpmUtilities.formatDate(VpmUtilities.createDate(date.year, date.month, date.day,
                                                             date.hour, date.min, date.sec),
                                     VpmUtilities.getDateTimeFormatObject());
   }
}
