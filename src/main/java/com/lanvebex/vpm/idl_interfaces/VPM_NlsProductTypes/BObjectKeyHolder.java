/*
 * Wraps one BObjectKey as a Streamable so it can be placed in an Any, handing reading, writing and
 * the TypeCode to BObjectKeyHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BObjectKeyHolder implements Streamable
{
    public BObjectKey value;
    public BObjectKeyHolder ()
    {
        value = new BObjectKey();
    }
    public BObjectKeyHolder (BObjectKey initialValue)
    {
        value = initialValue;
    }
    public void _read(InputStream is){
      // Replaces value with a newly read object rather than filling in the existing one.
      value = BObjectKeyHelper.read(is);
    }
    public void _write(OutputStream os){
      BObjectKeyHelper.write(os,value);
    }
    public TypeCode _type(){
      return BObjectKeyHelper.type();
    }
}
