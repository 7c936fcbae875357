/*
 * A mutable pair of a Java string name and an NlsString value. clone copies both fields, equals
 * compares both with null-safe checks, and hashCode uses only the name, so two elements with the
 * same name but different values share a hash yet are unequal.
 */
package com.lanvebex.catweb.publisher.idlif;

import com.lanvebex.catweb.base.util.NlsString;

public final class CATHashElement implements java.lang.Cloneable {
   public java.lang.String TAGName;
   public NlsString TAGValue;

   public CATHashElement () {
   }
   public CATHashElement (java.lang.String _TAGName, NlsString _TAGValue) {
      TAGName = _TAGName;
      TAGValue = _TAGValue;
   }
   /**
    * Non-null fields are replaced after the shallow super.clone(): the name with a new String and
    * the value with its own clone(). Null fields stay null.
    */
   public java.lang.Object clone () {
      try {
         CATHashElement c = (CATHashElement)super.clone();
        if (TAGName != null) c.TAGName = new java.lang.String(TAGName);
         if (TAGValue != null) c.TAGValue = (NlsString)TAGValue.clone();
         return c;
      }
      catch (CloneNotSupportedException ex) {
         throw new Error(ex.getMessage());
      }
   }
   public boolean equals (Object o) {
      if (o == null || !(o instanceof CATHashElement)) return false;
      CATHashElement n = (CATHashElement)o;
      if (TAGName != null) {
         if (!(TAGName.equals(n.TAGName))) return false;
      }
      else {
         if (n.TAGName != null) return false;
      }
      if (TAGValue != null) {
         if (!(TAGValue.equals(n.TAGValue))) return false;
      }
      else {
         if (n.TAGValue != null) return false;
      }
      return true;
   }
   public int hashCode () {
      return TAGName == null ? 0 : TAGName.hashCode();
   }

}
