/*
 * Wraps a CWPAppletDataIDL as a Streamable so it can go into an Any or across CORBA streams. All
 * three operations are passed to CWPAppletDataIDLHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CWPAppletDataIDLHolder implements Streamable {
   public CWPAppletDataIDL value;

   /**
    * Starts with an empty record rather than null; its strings are null and its flag is false.
    */
   public CWPAppletDataIDLHolder() {
      value = new CWPAppletDataIDL();
   }
   public CWPAppletDataIDLHolder(CWPAppletDataIDL v) {
      value = v;
   }


   public void _read(InputStream i) {
      value = CWPAppletDataIDLHelper.read(i);
   }

   public void _write(OutputStream o) {
      CWPAppletDataIDLHelper.write(o,value);
   }

   public TypeCode _type() {
        return CWPAppletDataIDLHelper.type();
   }

}
