/*
 * Wraps one NlsNode as a Streamable for use in an Any. The no-argument constructor starts from an
 * empty NlsNode, reading replaces it with a newly read one, and writing and the TypeCode come from
 * NlsNodeHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsNodeHolder implements Streamable
{
    public NlsNode value;
    public NlsNodeHolder ()
    {
        value = new NlsNode();
    }
    public NlsNodeHolder (NlsNode initialValue)
    {
        value = initialValue;
    }
    public void _read(InputStream is){
      value = NlsNodeHelper.read(is);
    }
    public void _write(OutputStream os){
      NlsNodeHelper.write(os,value);
    }
    public TypeCode _type(){
      return NlsNodeHelper.type();
    }
}
