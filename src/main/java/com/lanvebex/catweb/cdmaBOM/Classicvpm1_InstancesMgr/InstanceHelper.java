/*
 * Marshals the Instance struct between objects, Any values and CORBA streams. Its cached struct
 * TypeCode lists four members, and read and write walk those same fields in that order. The coid
 * root goes through CoidHelper, the oid through OctetSeqHelper and the attribute values through
 * StringSeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.OctetSeqHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper;

public class InstanceHelper
{
    
    static private org.omg.CORBA.TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any any, Instance value)
    {
        any.insert_Streamable(new InstanceHolder(value));
    }

    public static Instance extract(org.omg.CORBA.Any any)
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
        // Member order here must match the field order in read and write; reordering either side
        // makes the TypeCode describe a different encoding than the bytes on the stream.
        org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[4];
        members[0] = new org.omg.CORBA.StructMember("caenvRoot",org.omg.CORBA.ORB.init().get_primitive_tc(
                                                                org.omg.CORBA.TCKind.tk_string),null);
        members[1] = new org.omg.CORBA.StructMember("coidRoot",CoidHelper.type(),null);
        members[2] = new org.omg.CORBA.StructMember("oid",OctetSeqHelper.type(),null);	
        members[3] = new org.omg.CORBA.StructMember("attributeValues",StringSeqHelper.type(),null);
        _type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"Instance",members);	}		   
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/Instance:1.0";
    }

    public static Instance read(org.omg.CORBA.portable.InputStream in) 
    {
        // Builds a fresh Instance and fills each field from the stream, so decoding never
        // overwrites an existing object.
        Instance _struct = new Instance();
        _struct.caenvRoot = in.read_string();
        _struct.coidRoot = CoidHelper.read(in);
        _struct.oid = OctetSeqHelper.read(in);
        _struct.attributeValues = StringSeqHelper.read(in);
        return _struct;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Instance value)
    {
        // Fields are written string first, then the eight-byte coid root, the octet sequence and
        // the string sequence, mirroring read.
        out.write_string(value.caenvRoot);
        CoidHelper.write(out, value.coidRoot);
        OctetSeqHelper.write(out, value.oid);
        StringSeqHelper.write(out, value.attributeValues);
    }    

}
