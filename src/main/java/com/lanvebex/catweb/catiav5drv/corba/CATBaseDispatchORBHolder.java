/*
 * Streamable wrapper for one CATBaseDispatchORB reference, delegating marshalling through narrow
 * and the type code to CATBaseDispatchORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATBaseDispatchORBHolder implements Streamable {

   /**
    * Reference read or written by _read and _write; null until set.
    */
   public CATBaseDispatchORB value;

   public CATBaseDispatchORBHolder() {}

   public CATBaseDispatchORBHolder(CATBaseDispatchORB value) {
    this.value = value;
    }

   public void _read(InputStream _in) {
    value = CATBaseDispatchORBHelper.read(_in);
    }

   public void _write(OutputStream _out) {
    CATBaseDispatchORBHelper.write(_out, value);
    }

   public TypeCode _type() {
    return CATBaseDispatchORBHelper.type();
    }

}
