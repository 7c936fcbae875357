/*
 * Converts arrays of NlsBasicEffectivity to and from CORBA streams and Any containers, describing
 * them as an unbounded sequence of the struct TypeCode from NlsBasicEffectivityHelper. write emits
 * an array header holding the length, then each element through the element helper, then a closing
 * array_marshal call. read repeats the same three steps on the input side to rebuild the array.
 * The sequence TypeCode is built once and cached in a static field.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsBasicEffectivitySeqHelper
{
    public NlsBasicEffectivitySeqHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity value[])
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivitySeqHolder(value));
    }

    public static com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity[] extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    /**
     * A bound of 0 makes the sequence unbounded. The element TypeCode comes from the struct
     * helper, which builds its own on first use.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivityHelper.type());
        return _type;
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsBasicEffectivitySeq:1.0";
    }

    /**
     * The header gives the element count, which both sizes the array and bounds the loop. With a
     * count of 3, three structs are read in order. A count of 0 yields an empty array, not null.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity[] read(org.omg.CORBA.portable.InputStream _input)
    {
        int _len = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_input).extract_array_header(type());
        com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity temp[] =
                new com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity[_len];
        for(int i = 0; i < temp.length; i++)
            temp[i] = com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivityHelper.read(_input);

        // This runs after the elements on the read side, just as write does on its side, so both
        // ends pass through the array framing the same way.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_input).array_marshal(false);
        return temp;
    }

    /**
     * value must not be null, since its length is read for the header. The count in the header
     * always equals the number of elements written after it.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity value[])
    {
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_output).insert_array_header(type(), value.length);
        for(int i = 0; i < value.length; i++)
            com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivityHelper.write(_output, value[i]);

        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_output).array_marshal(false);
    }
}
