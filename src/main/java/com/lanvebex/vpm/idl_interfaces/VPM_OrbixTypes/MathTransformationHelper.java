/*
 * Marshals a double array as an unbounded CDR sequence of doubles and moves it in and out of CORBA
 * Any values. type() builds the sequence TypeCode once and caches it in _type. read and write wrap
 * a bulk double transfer in the same header calls that the VPMError list uses.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

public class MathTransformationHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public MathTransformationHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any,
                              double[] s)
    {
        any.insert_Streamable(new MathTransformationHolder(s));
    }

    public static double[] extract(org.omg.CORBA.Any any)
    {
   // Reading goes ahead only when the Any holds exactly this sequence type; otherwise BAD_TYPECODE
   // is thrown.
   if (!any.type().equal(type()))
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            org.omg.CORBA.TypeCode member = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double);
        // A bound of 0 means no length limit.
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
        return "IDL:VPM_OrbixTypes/MathTransformation:1.0";
    }

    /**
     * Reads a double[] from the CDR stream <tt>in</tt>.
     *
     * @param in CDR stream to read from.
     * @return array read.
     */
    public static double[] read(org.omg.CORBA.portable.InputStream in)
    {
        // The header gives the count, so a count of 3 yields a three-element array filled in one
        // bulk read.
        int length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type());
        double[] result = new double[length];
        in.read_double_array(result,0,length);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return result;
    }

    /**
     * Writes a double[] to the CDR stream <tt>out</tt>.
     *
     * @param out CDR stream to write to.
     * @param value array to write.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, double[] value)
    {
        // A null array throws NullPointerException here, before anything is written.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);
        out.write_double_array(value,0,value.length);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
