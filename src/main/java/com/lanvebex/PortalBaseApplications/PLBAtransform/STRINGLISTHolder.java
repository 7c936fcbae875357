/*
 * Streamable carrier for a String array, as STRINGLISTHelper.insert uses it; marshalling and
 * TypeCode delegate to STRINGLISTHelper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class STRINGLISTHolder
    implements Streamable
{
/**
 * Leaves value null, so calling _write before it is set fails in STRINGLISTHelper.write.
 */
public STRINGLISTHolder() { }
public STRINGLISTHolder(String[] initial)
{
this.value = initial;
}
public void _read(InputStream _is)
{
this.value = STRINGLISTHelper.read(_is);
}
public void _write(OutputStream _os)
{
STRINGLISTHelper.write(_os, this.value);
}
public TypeCode _type()
{
return STRINGLISTHelper.type();
}
public String[] value;
}
