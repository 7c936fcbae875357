/*
 * Marshals NlsModification arrays as an unbounded CORBA sequence and moves them in and out of Any
 * values. write emits an array header with the length and then writes each struct through
 * NlsModificationHelper. read uses the header's count to size the array and reads the elements in
 * order. Both end with the same array_marshal(false) call.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsModificationSeqHelper
{
    private static org.omg.CORBA.TypeCode _type=null;

    public static void insert(org.omg.CORBA.Any a, NlsModification that[])
    {
        a.insert_Streamable(new NlsModificationSeqHolder(that));
    }

    public static NlsModification[] extract(org.omg.CORBA.Any a)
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
                NlsModificationHelper.type();
            // Bound 0 makes the sequence unbounded; elements use NlsModificationHelper's struct
            // TypeCode.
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
        return "IDL:NlsModificationSeq:1.0";
    }

    public static NlsModification[] read(org.omg.CORBA.portable.InputStream in)
    {
        // A header count of 3 gives three struct reads into a three-element array; a count of 0
        // returns an empty array without entering the loop.
        NlsModification _result[] = new NlsModification[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())];

        for(int i=0; i<_result.length; ++i) {
            _result[i]=NlsModificationHelper.read(in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return _result;
    }
    

    public static void write(org.omg.CORBA.portable.OutputStream out, NlsModification that[])
    {
        // that must be non-null, since its length is written into the header before any element.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);

        for(int i=0; i<that.length; ++i) {
            NlsModificationHelper.write(out,that[i]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }

}
