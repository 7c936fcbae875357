/*
 * Streamable wrapper that CATTransformRequestHelper.insert uses to put a request into an Any; all
 * marshalling runs through that helper.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATTransformRequestHolder
    implements Streamable
{
public CATTransformRequestHolder()
{
// The default value is an empty request, not null, but its parameters array is still null.
this.value = new CATTransformRequest();
}
public CATTransformRequestHolder(CATTransformRequest initial)
{
this.value = initial;
}
public void _read(InputStream _is)
{
this.value = CATTransformRequestHelper.read(_is);
}
public void _write(OutputStream _os)
{
CATTransformRequestHelper.write(_os, this.value);
}
public TypeCode _type()
{
return CATTransformRequestHelper.type();
}
public CATTransformRequest value;
} // End class
