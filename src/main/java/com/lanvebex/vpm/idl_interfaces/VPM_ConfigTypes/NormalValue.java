/*
 * Value struct combining three optional unions: a date, a range and a spec. clone copies each
 * non-null field, and equals compares them one by one, treating two null fields as equal. A null
 * field and a non-null field never compare equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class NormalValue implements java.lang.Cloneable
{
   public OptionalDateValue date;
   public OptionalRangeValue range;
   public OptionalSpecValue spec;

   public NormalValue()
   {
   }

   public NormalValue(
      OptionalDateValue _date,
      OptionalRangeValue _range,
      OptionalSpecValue _spec
   ) {
      date = _date;
      range = _range;
      spec = _spec;
   }

   public Object clone() {
      NormalValue s;
      try {
         // Object.clone copies the three references; the lines below replace each non-null one
         // with a clone of its own, so the copy and the original do not share union objects.
         s = (NormalValue)super.clone();

         if (date != null)
            s.date = (OptionalDateValue)date.clone();
         if (range != null)
            s.range = (OptionalRangeValue)range.clone();
         if (spec != null)
            s.spec = (OptionalSpecValue)spec.clone();

         return s;
      } catch (CloneNotSupportedException e) {
         // Cannot happen because the class implements Cloneable, so it is turned into an Error,
         // not a checked exception.
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(Object other) {
      if ((other == null) || !(other instanceof NormalValue))
         return false;

      NormalValue s = (NormalValue)other;

      // The same pattern repeats for each field: if this side is non-null, delegate to its equals;
      // if it is null, equal only when the other side is also null.
      if (((date != null) && !date.equals(s.date)) || ((date == null) && (s.date != null)))
         return false;
      if (((range != null) && !range.equals(s.range)) || ((range == null) && (s.range != null)))
         return false;
      if (((spec != null) && !spec.equals(s.spec)) || ((spec == null) && (s.spec != null)))
         return false;
      return true;
   }
}
