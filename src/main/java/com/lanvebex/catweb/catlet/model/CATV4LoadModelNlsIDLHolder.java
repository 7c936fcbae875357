/*
 * Streamable holder for a CATV4LoadModelNlsIDL reference passed as an out or inout argument. Its
 * _read, _write and _type calls all go through CATV4LoadModelNlsIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4LoadModelNlsIDLHolder implements Streamable{
    public CATV4LoadModelNlsIDL value;
    public CATV4LoadModelNlsIDLHolder() {}
    public CATV4LoadModelNlsIDLHolder(CATV4LoadModelNlsIDL initialValue) {
        value = initialValue;
    }
    public void _read(InputStream in){value =
                CATV4LoadModelNlsIDLHelper.read(in);}
    public void _write(OutputStream out){ CATV4LoadModelNlsIDLHelper.write(out, value);}
    public TypeCode _type(){ return CATV4LoadModelNlsIDLHelper.type();}
}
