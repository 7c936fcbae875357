/*
 * Struct holding a disjunction as an array of ANDExpression terms. clone gives the copy its own
 * array, and equals compares arrays element by element.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class ORExpression implements java.lang.Cloneable
{
   public ANDExpression[] ANDExpressions;

   public ORExpression()
   {
   }

   public ORExpression(
      ANDExpression[] _ANDExpressions
   ) {
      ANDExpressions = _ANDExpressions;
   }

   public Object clone() {
      ORExpression s;
      try {
         s = (ORExpression)super.clone();

         if (ANDExpressions != null)
            s.ANDExpressions = ANDExpressions.clone();
         return s;
      } catch (CloneNotSupportedException e) {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(Object other) {
      if ((other == null) || !(other instanceof ORExpression))
         return false;

      ORExpression s = (ORExpression)other;

      // Arrays.equals treats two null arrays as equal, and otherwise requires equal length and
      // element-wise equals.
      if (!java.util.Arrays.equals(ANDExpressions, s.ANDExpressions))
         return false;
      return true;
   }
}
