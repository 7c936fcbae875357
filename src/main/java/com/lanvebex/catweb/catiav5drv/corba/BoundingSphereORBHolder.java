/*
 * Streamable wrapper that lets a float array travel in an Any or as an out parameter, delegating
 * all marshalling and the type code to BoundingSphereORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BoundingSphereORBHolder implements Streamable {

   /**
    * Array read or written by _read and _write; null until set.
    */
   public float[] value;

   public BoundingSphereORBHolder() {}

   public BoundingSphereORBHolder(float[] value) {
    this.value = value;
    }

   public void _read(InputStream _in) {
    value = BoundingSphereORBHelper.read(_in);
    }

   public void _write(OutputStream _out) {
    BoundingSphereORBHelper.write(_out, value);
    }

   public TypeCode _type() {
    return BoundingSphereORBHelper.type();
    }

}
