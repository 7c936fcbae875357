/*
 * Marshals arrays of VPMError as an unbounded CDR sequence and moves them in and out of CORBA Any
 * values. type() builds the sequence TypeCode once from VPMErrorHelper.type() and caches it, and
 * extract, read and write all rely on it. read and write hand each element to VPMErrorHelper, so
 * the layout of each element is defined there.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public class ListOfVPMErrorHelper
{
    /**
     * Set lazily by type() and null until its first call.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public ListOfVPMErrorHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any,
                              VPMError[] s)
    {
        any.insert_Streamable(new ListOfVPMErrorHolder(s));
    }

    public static VPMError[] extract(org.omg.CORBA.Any any)
    {
   // Only an Any whose TypeCode equals this sequence TypeCode is read; anything else raises
   // BAD_TYPECODE before the stream is touched.
   if (!any.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            org.omg.CORBA.TypeCode member = VPMErrorHelper.type();
        // A bound of 0 makes the sequence unbounded.
        _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, member);
        }

        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ErrorManager/ListOfVPMError:1.0";
    }

    /**
     * Reads a VPMError[] from the CDR stream <tt>in</tt>.
     *
     * @param in CDR stream to read from.
     * @return array read.
     */
    public static VPMError[] read(org.omg.CORBA.portable.InputStream in)
    {
        // The element count comes from the sequence header: a header of 3 gives a three-slot array
        // filled by three element reads.
        int length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type());
        VPMError[] result = new VPMError[length];
        for (int idx = 0; idx < result.length; idx++)
            result[idx] = VPMErrorHelper.read(in);

        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return result;
    }

    /**
     * Writes a VPMError[] to the CDR stream <tt>out</tt>.
     *
     * @param out CDR stream to write to.
     * @param value array to write.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, VPMError[] value)
    {
        // The header records value.length, so a null array throws NullPointerException here.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
        for (int idx = 0; idx < value.length; idx++)
            VPMErrorHelper.write(out, value[idx]);

        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
