/*
 * Marshals NlsGroupMod arrays as an unbounded CORBA sequence and moves them in and out of Any
 * values. write emits an array header with the length, then each struct through NlsGroupModHelper.
 * read takes the count from the header to size the array and fills it in order. Both directions
 * finish with the same array_marshal(false) call.
 */
package com.lanvebex.vpm.idl_interfaces;

public class NlsGroupModSeqHelper
{
    private static org.omg.CORBA.TypeCode _type=null;

    public static void insert(org.omg.CORBA.Any a, NlsGroupMod that[])
    {
        a.insert_Streamable(new NlsGroupModSeqHolder(that));
    }

    public static NlsGroupMod[] extract(org.omg.CORBA.Any a)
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
                NlsGroupModHelper.type();
            // Bound 0 means unbounded; each element is described by NlsGroupModHelper's struct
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
        return "IDL:NlsGroupModSeq:1.0";
    }

    public static NlsGroupMod[] read(org.omg.CORBA.portable.InputStream in)
    {
        // A header count of 2 yields a two-element array and two full struct reads; a count of 0
        // yields an empty array.
        NlsGroupMod _result[] = new NlsGroupMod[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())];

        for(int i=0; i<_result.length; ++i) {
            _result[i]=NlsGroupModHelper.read(in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return _result;
    }
    

    public static void write(org.omg.CORBA.portable.OutputStream out, NlsGroupMod that[])
    {
        // that must be non-null, because its length is written into the header first.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);

        for(int i=0; i<that.length; ++i) {
            NlsGroupModHelper.write(out,that[i]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }

}
