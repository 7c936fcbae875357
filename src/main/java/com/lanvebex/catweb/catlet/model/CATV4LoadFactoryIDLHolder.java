/*
 * Streamable holder for a CATV4LoadFactoryIDL reference used as an out or inout parameter. Reading
 * and writing go through CATV4LoadFactoryIDLHelper, so value is always narrowed on the way in.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4LoadFactoryIDLHolder implements Streamable{
    public CATV4LoadFactoryIDL value;
    public CATV4LoadFactoryIDLHolder() {}
    public CATV4LoadFactoryIDLHolder(CATV4LoadFactoryIDL initialValue) {
        value = initialValue;
    }
    public void _read(InputStream in){value =
                CATV4LoadFactoryIDLHelper.read(in);}
    public void _write(OutputStream out){ CATV4LoadFactoryIDLHelper.write(out, value);}
    public TypeCode _type(){ return CATV4LoadFactoryIDLHelper.type();}
}
