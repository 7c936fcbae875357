/*
 * Marshals arrays of NormalValue as an unbounded CORBA sequence and builds the matching sequence
 * TypeCode. write puts a length header on the stream's marshal buffer, writes each element through
 * NormalValueHelper.write, then makes a closing array_marshal(false) call; read mirrors those
 * three steps. insert and extract go through NormalValueSeqHolder and a TypeCode check, as the
 * single-value helper does.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class NormalValueSeqHelper
{
    private static org.omg.CORBA.TypeCode _type;

    //**********
    //* Public Methods
    //**********
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue that[])
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueSeqHolder(that));
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            org.omg.CORBA.TypeCode temp = NormalValueHelper.type();
            // A bound of 0 makes the sequence unbounded; the element TypeCode is the NormalValue
            // struct TypeCode.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(
                0,
                temp);
        }
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static java.lang.String id()
    {
        return "IDL:VPM_Config/NormalValueSeq:1.0";
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] read(org.omg.CORBA.portable.InputStream istream)
    {
        // the sequence length is taken from the Orbix array header
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] value = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[
            _OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        // A header of 3 gives a new array of length 3 and three struct reads; a header of 0 yields
        // an empty array and no element reads.
        for (int i4 = 0; i4 < value.length; i4++) {
            value[i4] = NormalValueHelper.read(istream);
        }
        // This is the same closing call that write makes after its elements, so both directions
        // work through the buffer in the same steps.
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue value[])
    {
        // value.length goes into the header, so a null array throws NullPointerException before
        // anything is written. An empty array writes a header of 0 and no elements.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),value.length);
        for (int i4 = 0; i4 < value.length; i4++) {
            NormalValueHelper.write(ostream, value[i4]);
        }
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
