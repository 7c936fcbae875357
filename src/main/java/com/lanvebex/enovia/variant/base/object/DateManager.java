package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Date;

/*
 * This class permit to set and get a date in PLM from a Node.<br>
 * Note that the value stored in the attributes is a int value of
 * the delta second between the Date object and the first January of the
 * year 1970.
 */
class DateManager
   {
   /*******************************************************************************************
    *
    *                M E T H O D S
    *
    *******************************************************************************************/
   /*
    * Get a date form an attribute of this node.<br>
    * We assume that the stored value is the delta second between
    * this date and JAN 1->1970.
    */
   public static Date getDateAttribute( Node object, String attrName )
      {
      // Returns null when the attribute is missing, zero or negative, so the -1 that setAttribute
      // writes for the epoch reads back as null.
      Date     value  = null;
      Integer  secsj1 = NodeUtilities.getValueAsInt( object, attrName );

      if ( secsj1 != null )
         {
         long nbs = secsj1.longValue();

         if ( nbs > 0 )
            {
            // Seconds become milliseconds: 86400 gives 86400000, which is 2 January 1970 UTC.
            long millis = nbs * 1000L;
            value = new Date( millis );
            }
         }

      return value;
      }

   /*
    * Set the attribute to this date.
    */
   public static void setAttribute( Node object, String attrName, Date value )
      {
      // Integer division truncates toward zero, so 1500 ms becomes 1 s and -500 ms becomes 0.
      long     secsj1 = (value.getTime() / 1000L); // in second

      if ( secsj1 == 0 )
         {
         // Zero is stored as -1; both are then read back as null by getDateAttribute.
         secsj1 = -1;
         }

      // The cast to int wraps for values beyond the int range, which is roughly 68 years either
      // side of 1970.
      NodeUtilities.setStringValue( object, attrName, Integer.toString( (int)secsj1 ) );
      }
   }
