/*
 * A mutable record of two NlsString fields and a boolean flag. clone gives each non-null NlsString
 * its own clone() and carries the flag over in the shallow copy. equals matches both strings
 * null-safely and then the flag.
 */
package com.lanvebex.catweb.publisher.idlif;

import com.lanvebex.catweb.base.util.NlsString;

public final class CWPAppletDataIDL implements java.lang.Cloneable {
   public NlsString szAppletDataPath;
   public NlsString szJscriptCode;
   public boolean isApplet;

   public CWPAppletDataIDL () {
   }
   public CWPAppletDataIDL (NlsString _szAppletDataPath, NlsString _szJscriptCode, boolean _isApplet) {
      szAppletDataPath = _szAppletDataPath;
      szJscriptCode = _szJscriptCode;
      isApplet = _isApplet;
   }
   public java.lang.Object clone () {
      try {
         CWPAppletDataIDL c = (CWPAppletDataIDL)super.clone();
         if (szAppletDataPath != null) c.szAppletDataPath = (NlsString)szAppletDataPath.clone();
         if (szJscriptCode != null) c.szJscriptCode = (NlsString)szJscriptCode.clone();
         return c;
      }
      catch (CloneNotSupportedException ex) {
         throw new Error(ex.getMessage());
      }
   }
   /**
    * Two records are equal when each string field is null on both sides or equal by
    * NlsString.equals, and the flags match. A null path against a non-null one is unequal.
    */
   public boolean equals (Object o) {
      if (o == null || !(o instanceof CWPAppletDataIDL)) return false;
      CWPAppletDataIDL n = (CWPAppletDataIDL)o;
      if (szAppletDataPath != null) {
         if (!(szAppletDataPath.equals(n.szAppletDataPath))) return false;
      }
      else {
         if (n.szAppletDataPath != null) return false;
      }
      if (szJscriptCode != null) {
         if (!(szJscriptCode.equals(n.szJscriptCode))) return false;
      }
      else {
         if (n.szJscriptCode != null) return false;
      }
      if (isApplet != n.isApplet) return false;
      return true;
   }

}
