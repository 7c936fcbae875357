/*
 * Streamable wrapper for the bounded float array, delegating marshalling and the type code to
 * BoundingSphereORB2Helper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BoundingSphereORB2Holder implements Streamable {

   /**
    * Array read or written by _read and _write; null until set.
    */
   public float[] value;

   public BoundingSphereORB2Holder() {}

   public BoundingSphereORB2Holder(float[] value) {
    this.value = value;
    }

   public void _read(InputStream _in) {
    value = BoundingSphereORB2Helper.read(_in);
    }

   public void _write(OutputStream _out) {
    // Throws MARSHAL for arrays longer than 5, as the helper enforces the bound.
    BoundingSphereORB2Helper.write(_out, value);
    }

   public TypeCode _type() {
    return BoundingSphereORB2Helper.type();
    }

}
