/*
 * Picks a formatting rule from the attribute type code, using the number, date and boolean formats
 * that PPRInfoFormatPrefs reads from the user's settings. A value that cannot be read in its
 * type's form is shown as its plain toString text.
 */
package com.lanvebex.PPRNBregistry.admin;

import com.lanvebex.catjsystem.CATSession;

import java.util.Date;

/**
 * Turns the values of the attributes into the text shown, by value type of the attribute: 1, 4,
 * 5, 17 numbers, 3 booleans, 10 dates, other types texts. The formats are the user's
 * (PPRInfoFormatPrefs).
 */
public class PPRAttrValueUtils
{
   public static final int INTEGER = 1;
   public static final int BOOLEAN = 3;
   public static final int REAL = 4;
   public static final int DATE = 10;

   /**
    * @return the text shown for the value; "" for no value
    */
   public static String getAttrStringValue(CATSession iSession, int iType, Object iValue)
   {
      if (iValue == null)
         return "";
      switch (iType)
      {
         // A value that cannot be turned into a date, such as text not matching the user's
         // pattern, is shown as it is.
         case DATE:
         {
            Date date = PPRInfoFormatPrefs.toCATDate(iSession, iValue);
            return (date == null) ? iValue.toString() : PPRInfoFormatPrefs.getDateFormat(iSession).format(date);
         }
         case BOOLEAN:
         {
            if (iValue instanceof Boolean)
               return PPRInfoFormatPrefs.getBooleanFormatNls(((Boolean) iValue).booleanValue(), iSession);
            // Text is trimmed and accepted as true for "true" in any case or "1", and as false for
            // "false" or "0"; " TRUE " shows as the true name. Other text is returned trimmed.
            String text = iValue.toString().trim();
            if (text.equalsIgnoreCase("true") || text.equals("1"))
               return PPRInfoFormatPrefs.getBooleanFormatNls(true, iSession);
            if (text.equalsIgnoreCase("false") || text.equals("0"))
               return PPRInfoFormatPrefs.getBooleanFormatNls(false, iSession);
            return text;
         }
         case INTEGER:
         case REAL:
         // Types 5 and 17 are formatted the same way as INTEGER and REAL.
         case 5:
         case 17:
         {
            if (iValue instanceof Number)
               return PPRInfoFormatPrefs.getNumberFormat(iSession).format(iValue);
            try
            {
               // Non-Number values are parsed as a double: "1234.5" with the default pattern gives
               // "1,234.5" in an English locale. Text that does not parse is returned unchanged.
               return PPRInfoFormatPrefs.getNumberFormat(iSession).format(Double.parseDouble(iValue.toString().trim()));
            }
            catch (NumberFormatException e)
            {
               return iValue.toString();
            }
         }
         default:
            return iValue.toString();
      }
   }
}
