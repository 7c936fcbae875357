/*
 * Carries a printer record whose name and description are NlsString values and whose type is a
 * plain String, with a deep clone and field-by-field equality.
 */
package com.lanvebex.catweb.catlet2D.model;

import com.lanvebex.catweb.base.util.NlsString;

public final class PrinterIDLNls implements Cloneable {
   public NlsString     name;
   public NlsString     description;
   public String        type;

   public PrinterIDLNls() {
      super();
   }

   public PrinterIDLNls(NlsString name, NlsString description, String type) {
      super();
      this.name = name;
      this.description = description;
      this.type = type;
   }

   public Object clone() {
      try {
         // super.clone copies only the references, so each non-null field is then replaced with
         // its own copy and the clone shares no NlsString with the original; null fields stay
         // null.
         PrinterIDLNls _this = (PrinterIDLNls)super.clone();
         if(name != null)
            _this.name = (NlsString)name.clone();
         if(description != null)
            _this.description = (NlsString)description.clone();
         if(type != null)
            _this.type = new String(type);
         return _this;
      } catch(CloneNotSupportedException ex) {
         // The class implements Cloneable, so Object.clone does not throw here.
         throw new Error(ex.getMessage());
      }
   }

   public boolean equals(Object arg) {
      if(arg == null || !(arg instanceof PrinterIDLNls))
         return false;
      PrinterIDLNls _this = (PrinterIDLNls)arg;
      // Two null fields count as equal, and a null field never equals a non-null one in either
      // direction; the same rule holds for description and type.
      if((name != null && !name.equals(_this.name)) || (name == null && _this.name != null))
         return false;
      if((description != null && !description.equals(_this.description))
         || (description == null && _this.description != null))
         return false;
      if((type != null && !type.equals(_this.type)) || (type == null && _this.type != null))
         return false;
      return true;
   }
}
