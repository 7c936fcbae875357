/*
 * Java form of a CORBA union switched on Option: with discriminator 0 (SET) it holds a DateValue,
 * with 1 (UNSET) a boolean stored in a BooleanHolder. The setters change the discriminator and
 * value together, while the getters check the discriminator first and throw BAD_OPERATION when the
 * other branch is active. __default, clone and equals all go by the stored integer discriminator,
 * not by the Option object.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.CompletionStatus;

public final class OptionalDateValue
   implements java.lang.Cloneable
{

   /**
    * Raw ordinal, not an Option; a new instance starts at 0, so is_data() is true and data()
    * returns null until a setter runs.
    */
   private int ___discriminator;
   /**
    * Holds a DateValue when the discriminator is 0 and a BooleanHolder when it is 1; its type
    * always follows the discriminator.
    */
   private Object ___value;

   public OptionalDateValue()
   {
   }

   public OptionalDateValue(Option discriminator)
   {
      // Sets only the branch; the value stays null, so data() returns null or nothing() throws
      // NullPointerException until a setter is called.
      ___discriminator = discriminator.value();
   }

   public Option discriminator()
   {
      // Maps 0 and 1 to SET and UNSET; after __default it yields IT_ENUM_MAX.
      return Option.from_int(___discriminator);
   }

   private boolean is_data(int __index)
   {
      switch (__index)
      {
         case 0:
            return true;
         case 1:
         // Any discriminator other than 0, including the 0x7FFFFFFF set by __default, is not the
         // data branch.
         default:
            return false;
      }
   }

   public boolean is_data()
   {
      return is_data(___discriminator);
   }

   public DateValue data()
   {
      // Throws BAD_OPERATION with a completion status of COMPLETED_NO when the union is on the
      // nothing branch or after __default.
      if (!is_data())
         throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
      return (DateValue)___value;
   }

   public void data(DateValue __value)
   {
      // Switching branches replaces the stored object, so any earlier BooleanHolder is dropped.
      ___discriminator = 0;
      ___value = __value;
   }

   private boolean is_nothing(int __index)
   {
      switch (__index)
      {
         case 0:
            return false;
         case 1:
            return true;
         default:
            return false;
      }
   }

   public boolean is_nothing()
   {
      return is_nothing(___discriminator);
   }

   public boolean nothing()
   {
      if (!is_nothing())
         throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
      return ((BooleanHolder)___value).value;
   }

   public void nothing(boolean __value)
   {
      ___discriminator = 1;
      // The boolean is wrapped because the value field holds only objects; nothing() unwraps it
      // again.
      ___value = new BooleanHolder(__value);
   }

   public void __default()
   {
      // Selects neither branch: is_data and is_nothing both return false, and both getters throw
      // BAD_OPERATION.
      ___discriminator = 0x7FFFFFFF;
      ___value = null;
   }

   public Object clone() {
      OptionalDateValue s;
      try {
         s = (OptionalDateValue)super.clone();
         // With a null value the shallow copy is already complete.
         if (___value == null)
             return s;
         switch (___discriminator) {
             case 0 :
               // The data branch gets a separate DateValue copy.
               s.___value = (DateValue)((DateValue)___value).clone();
               break;
             case 1 :
               // The nothing branch reuses the same BooleanHolder reference in both objects.
               s.___value = ___value;
               break;
         }
         return s;
      } catch (CloneNotSupportedException e) {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(Object other) {
      if ((other == null) || !(other instanceof OptionalDateValue))
         return false;

      OptionalDateValue s = (OptionalDateValue)other;

      // Unions on different branches are never equal, whatever they hold.
      if (___discriminator != s.___discriminator)
          return false;
      if (___value != null) {
         // With matching discriminators, the stored objects decide, and DateValue.equals or
         // BooleanHolder.equals is used.
         return ___value.equals(s.___value);
      } else
       return true;
   }
}
