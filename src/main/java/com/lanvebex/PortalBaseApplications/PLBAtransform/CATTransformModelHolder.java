/*
 * Streamable carrier for a CATTransformModel reference; reading, writing and TypeCode all come
 * from CATTransformModelHelper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATTransformModelHolder
  implements Streamable
{
/**
 * value stays null until it is assigned or filled by _read.
 */
public CATTransformModelHolder() { }
public CATTransformModelHolder(CATTransformModel that)
{
this.value = that;
}
/**
 * Replaces value with a narrowed reference.
 */
public void _read(InputStream _is)
{
this.value = CATTransformModelHelper.read(_is);
}
public void _write(OutputStream _os)
{
CATTransformModelHelper.write(_os, this.value);
}
public TypeCode _type()
{
return CATTransformModelHelper.type();
}
public CATTransformModel value;
}
