/*
 * Static helpers that copy parts of one criteria into another, test a criteria's conditions and
 * read them, and turn values into operand text. Each helper that takes criteria accepts null and
 * then does nothing or returns an empty result.
 */
package com.lanvebex.PPRNBbase.query;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Helpers on search criteria.
 */
public class PPRCriteriaServices
{
   /** Form in which date values travel in criteria operands. */
   public static final String DATE_PATTERN = "yyyy/MM/dd HH:mm:ss";

   /** Copies the conditions of iFrom at the end of iTo. */
   public static void copyConditions(PPRCriteria iFrom, PPRCriteria iTo)
   {
      if (iFrom == null || iTo == null)
         return;
      for (int i = 0; i < iFrom.getNumConditions(); i++)
      {
         PPRCriteriaCondition c = iFrom.getConditionAt(i);
         // The copies are new condition objects, so later edits to them leave iFrom unchanged.
         // They are appended after the existing conditions of iTo without any duplicate check.
         iTo.addCondition(new PPRCriteriaCondition(c.getAttributeName(), c.getOperator(), c.getOperand()));
      }
   }

   /** Adds the first context of iFrom (if any) to iTo. */
   public static void copyFirstContext(PPRCriteria iFrom, PPRCriteria iTo)
   {
      if (iFrom == null || iTo == null || iFrom.getNumContexts() == 0)
         return;
      // The new context wraps the same PortalUID object, so both criteria share that root.
      iTo.addContext(new PPRCriteriaContext(iFrom.getContextAt(0).getRoot()));
   }

   /** True when the criteria hold a condition or a search string. */
   public static boolean existsCondition(PPRCriteria iCriteria)
   {
      if (iCriteria == null)
         return false;
      if (iCriteria.getNumConditions() > 0)
         return true;
      String s = iCriteria.getSearchString();
      // A search string made only of spaces counts as no condition.
      return s != null && s.trim().length() > 0;
   }

   /** Operand of each condition, keyed by attribute name (the first condition wins). */
   public static Hashtable getAttributeValues(PPRCriteria iCriteria)
   {
      Hashtable values = new Hashtable();
      if (iCriteria == null)
         return values;
      for (int i = 0; i < iCriteria.getNumConditions(); i++)
      {
         PPRCriteriaCondition c = iCriteria.getConditionAt(i);
         // Conditions without an attribute or an operand are skipped, since a Hashtable takes no
         // null key or value. For Name=a followed by Name=b, the map holds Name -> a.
         if (c.getAttributeName() != null && c.getOperand() != null && !values.containsKey(c.getAttributeName()))
            values.put(c.getAttributeName(), c.getOperand());
      }
      return values;
   }

   /** String form of an edited attribute value, as put in a condition operand. */
   public static String convertAttributeValueToString(Object iValue)
   {
      if (iValue == null)
         return null;
      // A new SimpleDateFormat on each call means no formatter instance is shared between threads.
      // It formats in the JVM's default time zone, so the text depends on where the code runs.
      if (iValue instanceof Date)
         return new SimpleDateFormat(DATE_PATTERN).format((Date) iValue);
      return iValue.toString();
   }
}
