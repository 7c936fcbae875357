/*
 * Converts arrays of NlsDomainEffectivity to and from CORBA streams and Any containers as an
 * unbounded sequence. Each element in turn contains its own sequence, so the stream nests one
 * array's framing inside another. write emits a length header, then each element through
 * NlsDomainEffectivityHelper, then a closing array_marshal call. read mirrors those steps in the
 * same order. The sequence TypeCode is built once and cached.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsDomainEffectivitySeqHelper
{
    public NlsDomainEffectivitySeqHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity value[])
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivitySeqHolder(value));
    }

    public static com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity[] extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    /**
     * A bound of 0 means unbounded. The element TypeCode itself contains the nested effectivity
     * sequence TypeCode.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivityHelper.type());
        return _type;
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsDomainEffectivitySeq:1.0";
    }

    /**
     * The outer header gives the domain count. Each element read then handles its own inner header
     * for be. For example, 2 domains with 3 effectivities each read one outer count and two inner
     * counts.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity[] read(org.omg.CORBA.portable.InputStream _input)
    {
        int _len = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_input).extract_array_header(type());
        com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity temp[] =
                new com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity[_len];
        for(int i = 0; i < temp.length; i++)
            temp[i] = com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivityHelper.read(_input);

        // Closes the outer array after all elements, in the same place write does, so the outer
        // framing stays matched with the inner arrays.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_input).array_marshal(false);
        return temp;
    }

    /**
     * value must not be null, since its length is written to the header before any element.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity value[])
    {
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_output).insert_array_header(type(), value.length);
        for(int i = 0; i < value.length; i++)
            com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivityHelper.write(_output, value[i]);

        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_output).array_marshal(false);
    }
}
