/*
 * Streamable wrapper that CATTransformContextHelper.insert uses to put a context into an Any;
 * every read, write and type query delegates to that helper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATTransformContextHolder
  implements Streamable
{
public CATTransformContextHolder()
{
// Starts with an empty context rather than null; _read later replaces it with a new object instead
// of filling this one.
this.value = new CATTransformContext();
}
public CATTransformContextHolder(CATTransformContext initial)
{
this.value = initial;
}
public void _read(InputStream _is)
{
this.value = CATTransformContextHelper.read(_is);
}
public void _write(OutputStream _os)
{
CATTransformContextHelper.write(_os, this.value);
}
public TypeCode _type()
{
return CATTransformContextHelper.type();
}
public CATTransformContext value;
}
