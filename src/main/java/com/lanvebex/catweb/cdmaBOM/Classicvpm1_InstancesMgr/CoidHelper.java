/*
 * Marshals the Coid type, a fixed array of eight octets, between byte arrays, Any values and CORBA
 * streams, with its TypeCode built once and cached. Reading and writing both frame the octets with
 * the _OrbixWeb.MarshalBuffer array header and end with array_marshal(false).
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class CoidHelper
{
    
    static private org.omg.CORBA.TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any any, byte[] value)
    {
        any.insert_Streamable(new CoidHolder(value));
    }

    public static byte[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {   
        if (_type == null)
	    {  
        // The TypeCode is an array TypeCode of length 8 over octet.
        _type = _orb().create_array_tc(8,org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));	}		   
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/Coid:1.0";
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream in) 
    {
        _OrbixWeb.MarshalBuffer(in).extract_array_header(type());

        // The result is always eight bytes long, matching the array TypeCode.
        byte[] _elements = new byte[8];
        
        in.read_octet_array(_elements, 0, _elements.length);
        
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);

        return _elements;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, byte[] value)
    {
        {
        // A 9-byte array fails here with MARSHAL before anything is written; an 8-byte array
        // writes a header with length 8 followed by its eight octets.
        if(value!=null && value.length > 8){throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");}
        }
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(),value.length); {
            out.write_octet_array(value,0,value.length);
            }
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }    


}
