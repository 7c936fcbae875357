/*
 * Wraps an NlsProductAttribute array as a Streamable so it can go into an Any, passing reading,
 * writing and the TypeCode to NlsProductAttributeSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsProductAttributeSeqHolder implements Streamable
{
    /**
     * With the no-argument constructor this stays null until it is set or read, unlike the struct
     * holders, which start with an empty object.
     */
    public NlsProductAttribute value[] = null;
    public NlsProductAttributeSeqHolder ()
{ }
    public NlsProductAttributeSeqHolder (NlsProductAttribute[] initialValue)
    {
        value = initialValue;
    }
    public void _read(InputStream is){
      value = NlsProductAttributeSeqHelper.read(is);
    }
    public void _write(OutputStream os){
      NlsProductAttributeSeqHelper.write(os,value);
    }
    public TypeCode _type(){
      return NlsProductAttributeSeqHelper.type();
    }
}
