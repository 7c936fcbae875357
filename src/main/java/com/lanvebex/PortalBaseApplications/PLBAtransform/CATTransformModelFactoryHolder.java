/*
 * Streamable carrier for a CATTransformModelFactory reference, delegating marshalling and TypeCode
 * to CATTransformModelFactoryHelper, so _read yields an already narrowed reference.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATTransformModelFactoryHolder
  implements Streamable
{
/**
 * Leaves value null until it is set by the other constructor, by direct assignment or by _read.
 */
public CATTransformModelFactoryHolder() { }
public CATTransformModelFactoryHolder(CATTransformModelFactory initial)
{
this.value = initial;
}
public void _read(InputStream _is)
{
this.value = CATTransformModelFactoryHelper.read(_is);
}
public void _write(OutputStream _os)
{
CATTransformModelFactoryHelper.write(_os, this.value);
}
public TypeCode _type()
{
return CATTransformModelFactoryHelper.type();
}
public CATTransformModelFactory value;
}
