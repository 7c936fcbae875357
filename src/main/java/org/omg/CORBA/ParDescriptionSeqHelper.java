/*
 * Marshals unbounded sequences of ParameterDescription as Java arrays. write emits an array header
 * carrying the length through MarshalBuffer, then writes each element through
 * ParameterDescriptionHelper. read mirrors this: it reads the header, then that many elements,
 * then makes the same closing array_marshal(false) call. type() caches a sequence TypeCode built
 * over ParameterDescriptionHelper.type().
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ParDescriptionSeqHelper
{
    private static TypeCode _type;
    
    // ----------------------------------------------------------------------
    // Marshalling methods
    // ----------------------------------------------------------------------
    
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.ParameterDescription[] t)
    {
        a.insert_Streamable(new org.omg.CORBA.ParDescriptionSeqHolder(t));
    }
    
    public static org.omg.CORBA.ParameterDescription[] extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode member = org.omg.CORBA.ParameterDescriptionHelper.type();
            // A bound of 0 makes the sequence TypeCode unbounded.
            _type = ORB.init().create_sequence_tc(0, member);
        }
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        return "IDL:ParDescriptionSeq:1.0";
    }
    
    public static org.omg.CORBA.ParameterDescription[] read(org.omg.CORBA.portable.InputStream is)
    {
        // The header gives the element count. For example, a count of 0 yields an empty array and
        // no element reads.
        int length = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());
        
        org.omg.CORBA.ParameterDescription[] value = new org.omg.CORBA.ParameterDescription[length];
        
        for(int i = 0; i < value.length; i++)
        {
            value[i] = org.omg.CORBA.ParameterDescriptionHelper.read(is);
        }
        // read and write both end with this call after the elements, keeping the two paths
        // matched.
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);
        
        return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.ParameterDescription[] t)
    {
        // t must be non-null; its length goes into the header before any element is written.
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), t.length);
        
        for (int i = 0; i < t.length; i++)
        {
            org.omg.CORBA.ParameterDescriptionHelper.write(os, t[i]);
        }
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
    }
}
