/*
 * Marshals arrays of XEffectivityValues as an unbounded sequence. write puts a length header on
 * the stream's marshal buffer, writes each element via XEffectivityValuesHelper, then makes a
 * closing array_marshal(false) call; read repeats the same three steps. type() wraps the element
 * struct TypeCode in a sequence TypeCode and caches it.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class XEffectivityValuesSeqHelper
{
    private static org.omg.CORBA.TypeCode _type;

    //**********
    //* Public Methods
    //**********
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues that[])
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValuesSeqHolder(that));
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            org.omg.CORBA.TypeCode temp = XEffectivityValuesHelper.type();
            // A bound of 0 means an unbounded sequence.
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
        return "IDL:VPM_Config/XEffectivityValuesSeq:1.0";
    }
    
    public static com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[] read(org.omg.CORBA.portable.InputStream istream)
    {
        // the sequence length is taken from the Orbix array header
        com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[] value = new com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[
            _OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        // A header of 2 gives two struct reads into a new array of length 2; a header of 0 gives
        // an empty array.
        for (int i4 = 0; i4 < value.length; i4++) {
            value[i4] = XEffectivityValuesHelper.read(istream);
        }
        // Mirrors the closing call that write makes after the elements.
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues value[])
    {
        // A null array fails on value.length before the header is written; an empty one writes
        // only a header of 0.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(),value.length);
        for (int i4 = 0; i4 < value.length; i4++) {
            XEffectivityValuesHelper.write(ostream, value[i4]);
        }
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
