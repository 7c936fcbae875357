/*
 * Streamable wrapper that CATTransformResultHelper.insert uses to put a result into an Any;
 * marshalling and TypeCode come from that helper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATTransformResultHolder
    implements Streamable
{
public CATTransformResultHolder()
{
// The default holds an empty result, so value is not null before _read.
this.value = new CATTransformResult();
}
public CATTransformResultHolder(CATTransformResult initial)
{
this.value = initial;
}
public void _read(InputStream _is)
{
this.value = CATTransformResultHelper.read(_is);
}
public void _write(OutputStream _os)
{
CATTransformResultHelper.write(_os, this.value);
}
public TypeCode _type()
{
return CATTransformResultHelper.type();
}
public CATTransformResult value;
}
