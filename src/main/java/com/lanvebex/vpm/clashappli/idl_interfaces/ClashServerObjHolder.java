/*
 * Wraps a ClashServerObj as a CORBA Streamable, for Any values and out or inout parameters.
 * Reading, writing and the TypeCode all delegate to ClashServerObjHelper.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import org.omg.CORBA.TypeCode;

final public class ClashServerObjHolder implements org.omg.CORBA.portable.Streamable
{
    public ClashServerObj value;

    /**
     * Starts with a fresh struct, so value is non-null before any _read.
     */
    public ClashServerObjHolder()
    { value = new ClashServerObj(); }

    public ClashServerObjHolder(ClashServerObj s)
    { value = s; }

    public void _read(org.omg.CORBA.portable.InputStream in)
    { value = ClashServerObjHelper.read(in); }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    { ClashServerObjHelper.write(out, value); }

    public TypeCode _type()
    { return ClashServerObjHelper.type(); }
}
