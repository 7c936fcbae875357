/*
 * Streamable wrapper around one VolumeSurfaceData value, letting an Any marshal it: _read replaces
 * value through VolumeSurfaceDataHelper.read(), _write sends it, and _type returns the helper's
 * cached TypeCode.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

/** 
* VolumeSurfaceDataHolder.java
*/

public final class VolumeSurfaceDataHolder implements org.omg.CORBA.portable.Streamable
{
    public VolumeSurfaceData value;

    public VolumeSurfaceDataHolder() {value = new VolumeSurfaceData();}

    public VolumeSurfaceDataHolder(VolumeSurfaceData initialValue) {value = initialValue;}

    public void _read(org.omg.CORBA.portable.InputStream in) {value = VolumeSurfaceDataHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out) {VolumeSurfaceDataHelper.write(out, value);}

    public TypeCode _type() {return VolumeSurfaceDataHelper.type();}
}
