/*
 * Wraps one NlsProductAttribute as a Streamable so it can go into an Any, with reading, writing
 * and the TypeCode handed to NlsProductAttributeHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsProductAttributeHolder implements Streamable
{
    public NlsProductAttribute value;
    public NlsProductAttributeHolder ()
    {
        // The no-argument form starts with an empty attribute whose Name and Value are both null.
        value = new NlsProductAttribute();
    }
    public NlsProductAttributeHolder (NlsProductAttribute initialValue)
    {
        value = initialValue;
    }
    public void _read(InputStream is){
      value = NlsProductAttributeHelper.read(is);
    }
    public void _write(OutputStream os){
      NlsProductAttributeHelper.write(os,value);
    }
    public TypeCode _type(){
      return NlsProductAttributeHelper.type();
    }
}
