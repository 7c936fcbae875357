/*
 * Marshals a two-level byte array as a CORBA sequence of OctetSeq sequences and moves it in and
 * out of Any values. The outer level is framed by an array header carrying its count and a closing
 * array_marshal(false) call. Each inner byte array is read or written whole by OctetSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public class OctetSeqSeqHelper
{
    /**
     * Set by the first type() call and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode _type=null;

    public static void insert(org.omg.CORBA.Any a, byte that[][])
    {
        a.insert_Streamable(new OctetSeqSeqHolder(that));
    }

    public static byte[][] extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type==null) {
            org.omg.CORBA.TypeCode etype = 
                com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type();
            // Unbounded outer sequence (bound 0) whose element TypeCode is OctetSeqHelper's.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,etype);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:OctetSeqSeq:1.0";
    }

    public static byte[][] read(org.omg.CORBA.portable.InputStream in)
    {
        // Only the outer dimension is sized from the header, and each inner slot stays null until
        // the loop fills it. A count of 2 yields two byte arrays, each as returned by
        // OctetSeqHelper.read.
        byte _result[][] = new byte[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())][];

        for(int i=0; i<_result.length; ++i) {
            _result[i]=com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return _result;
    }
    

    public static void write(org.omg.CORBA.portable.OutputStream out, byte that[][])
    {
        // that must be non-null, because its outer length goes into the header before any inner
        // array is written.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);

        for(int i=0; i<that.length; ++i) {
            com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(out,that[i]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }

}
