/*
 * Converts NlsChange arrays to and from CORBA streams and Any containers as an unbounded sequence
 * of the NlsChange struct. write emits a length header, then each element through NlsChangeHelper,
 * then a closing array_marshal call. read performs the same steps in the same order to rebuild the
 * array. The sequence TypeCode is created once and cached.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsChangeSeqHelper
{
    public NlsChangeSeqHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.NlsChange value[])
    {
        any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.NlsChangeSeqHolder(value));
    }

    public static com.lanvebex.vpm.idl_interfaces.NlsChange[] extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    /**
     * A bound of 0 means unbounded. The element TypeCode is NlsChangeHelper's cached struct
     * TypeCode.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, com.lanvebex.vpm.idl_interfaces.NlsChangeHelper.type());
        return _type;
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:NlsChangeSeq:1.0";
    }

    /**
     * The header count sets both the array size and the number of element reads. For example, 2
     * yields a two-element array read in order, and 0 yields an empty array.
     */
    public static com.lanvebex.vpm.idl_interfaces.NlsChange[] read(org.omg.CORBA.portable.InputStream _input)
    {
        int _len = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_input).extract_array_header(type());
        com.lanvebex.vpm.idl_interfaces.NlsChange temp[] =
                new com.lanvebex.vpm.idl_interfaces.NlsChange[_len];
        for(int i = 0; i < temp.length; i++)
            temp[i] = com.lanvebex.vpm.idl_interfaces.NlsChangeHelper.read(_input);

        // This is called after the elements, matching write, so the framing on both sides stays in
        // step.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_input).array_marshal(false);
        return temp;
    }

    /**
     * value must not be null, since its length goes into the header before any element is written.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.vpm.idl_interfaces.NlsChange value[])
    {
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_output).insert_array_header(type(), value.length);
        for(int i = 0; i < value.length; i++)
            com.lanvebex.vpm.idl_interfaces.NlsChangeHelper.write(_output, value[i]);

        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_output).array_marshal(false);
    }
}
