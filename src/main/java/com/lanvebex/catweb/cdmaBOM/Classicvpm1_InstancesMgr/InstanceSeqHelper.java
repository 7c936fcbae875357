/*
 * Marshals an unbounded sequence of Instance structs. Write sends an array header carrying the
 * element count, then each element through InstanceHelper. Read uses the count from the header to
 * size the result before decoding that many elements.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class InstanceSeqHelper
{
    
    static private org.omg.CORBA.TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any any, Instance[] value)
    {
        any.insert_Streamable(new InstanceSeqHolder(value));
    }

    public static Instance[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {	
	if(_type == null)
	    {
  	    org.omg.CORBA.TypeCode _t0 = InstanceHelper.type();
        // A bound of 0 makes this an unbounded sequence TypeCode over the Instance struct.
        _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,_t0); }	
	return _type;	
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/InstanceSeq:1.0";
    }

    public static Instance[] read(org.omg.CORBA.portable.InputStream in) 
    {
        // For a header announcing 3 elements, a 3-slot array is allocated and filled by three
        // InstanceHelper.read calls; a count of 0 yields an empty array.
        int _len0 = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());

        Instance[] _elements = new Instance[_len0];
        
        for(int i0 = 0; i0 < _elements.length ; ++i0)
            _elements[i0] = InstanceHelper.read(in);
        
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);

        return _elements;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Instance[] value)
    {
        // The header length is value.length, so the count read back on the other side equals the
        // number of elements written here.
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(),value.length); 
        int i0;
        for(i0 = 0; i0 < value.length; ++i0){
            InstanceHelper.write(out,value[i0]);}
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }    


}
