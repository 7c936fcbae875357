/*
 * Streamable holder that carries a CATV4LoadModelIDL reference as an out or inout argument. _read
 * stores the narrowed reference in value, and _write and _type delegate to
 * CATV4LoadModelIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4LoadModelIDLHolder implements Streamable{
    public CATV4LoadModelIDL value;
    public CATV4LoadModelIDLHolder() {}
    public CATV4LoadModelIDLHolder(CATV4LoadModelIDL initialValue) {
        value = initialValue;
    }
    public void _read(InputStream in){value =
                CATV4LoadModelIDLHelper.read(in);}
    public void _write(OutputStream out){ CATV4LoadModelIDLHelper.write(out, value);}
    public TypeCode _type(){ return CATV4LoadModelIDLHelper.type();}
}
