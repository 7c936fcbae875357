/*
 * Wraps one Data3D in a mutable Streamable so Data3DHelper.insert can place it in an Any, and
 * hands every stream step and the TypeCode to Data3DHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Data3DHolder.java
 */

public final class Data3DHolder implements Streamable  {

    public Data3D value;

    public Data3DHolder() {
        // Starting from an empty Data3D keeps value non-null until _read or a caller replaces it.
        value = new Data3D();
    }
  
    public Data3DHolder(Data3D _v) {
        value = _v;
    }

    public void _read(InputStream _in) {
        value = Data3DHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        Data3DHelper.write(_out,value);
    }

    public TypeCode _type() {
        return Data3DHelper.type();
    }
}
