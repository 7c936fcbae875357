/*
 * Streamable wrapper for one banner position, delegating marshalling and the type code to
 * CATBannerPositionIDLHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATBannerPositionIDLHolder implements Streamable {

   /**
    * Position read or written by _read and _write; null until set.
    */
   public CATBannerPositionIDL value;

   public CATBannerPositionIDLHolder() {}

   public CATBannerPositionIDLHolder(CATBannerPositionIDL value) {
    this.value = value;
    }

   public void _read(InputStream _in) {
    value = CATBannerPositionIDLHelper.read(_in);
    }

   public void _write(OutputStream _out) {
    CATBannerPositionIDLHelper.write(_out, value);
    }

   public TypeCode _type() {
    return CATBannerPositionIDLHelper.type();
    }

}
