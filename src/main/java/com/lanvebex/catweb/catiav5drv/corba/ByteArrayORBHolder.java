/*
 * Streamable wrapper that lets a byte array travel in an Any or as an out parameter, delegating
 * all marshalling and the type code to ByteArrayORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ByteArrayORBHolder implements Streamable {

   /**
    * Array read or written by _read and _write; null until set.
    */
   public byte[] value;

   public ByteArrayORBHolder() {}

   public ByteArrayORBHolder(byte[] value) {
    this.value = value;
    }

   public void _read(InputStream _in) {
    value = ByteArrayORBHelper.read(_in);
    }

   public void _write(OutputStream _out) {
    ByteArrayORBHelper.write(_out, value);
    }

   public TypeCode _type() {
    return ByteArrayORBHelper.type();
    }

}
