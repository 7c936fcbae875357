/*
 * Streamable wrapper around one VolumeSurfaceDataNls value. _read and _write delegate to
 * VolumeSurfaceDataNlsHelper, and _type returns its cached TypeCode, so an Any can marshal the
 * value.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

/** 
* VolumeSurfaceDataNlsHolder.java
*/

public final class VolumeSurfaceDataNlsHolder implements org.omg.CORBA.portable.Streamable
{
    public VolumeSurfaceDataNls value;

    /**
     * Starts from an empty record so that value is non-null before the first _read.
     */
    public VolumeSurfaceDataNlsHolder() {value = new VolumeSurfaceDataNls();}

    public VolumeSurfaceDataNlsHolder(VolumeSurfaceDataNls initialValue) {value = initialValue;}

    public void _read(org.omg.CORBA.portable.InputStream in) {value = VolumeSurfaceDataNlsHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out) {VolumeSurfaceDataNlsHelper.write(out, value);}

    public TypeCode _type() {return VolumeSurfaceDataNlsHelper.type();}
}
