/*
 * Marshals Modification arrays as an unbounded CORBA sequence and moves them in and out of Any
 * values. write emits an array header carrying the length, then each element through
 * ModificationHelper. read mirrors this: the header's count sizes the array and the elements are
 * read in order. Both end with the same array_marshal(false) call.
 */
package com.lanvebex.vpm.idl_interfaces;

public class ModificationSeqHelper
{
    private static org.omg.CORBA.TypeCode _type=null;

    public static void insert(org.omg.CORBA.Any a, Modification that[])
    {
        a.insert_Streamable(new ModificationSeqHolder(that));
    }

    public static Modification[] extract(org.omg.CORBA.Any a)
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
                ModificationHelper.type();
            // A bound of 0 makes the sequence unbounded; the element TypeCode comes from
            // ModificationHelper.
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
        return "IDL:ModificationSeq:1.0";
    }

    public static Modification[] read(org.omg.CORBA.portable.InputStream in)
    {
        // A header count of 3 gives a three-element array and three struct reads; a count of 0
        // gives an empty array and skips the loop.
        Modification _result[] = new Modification[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type())];

        for(int i=0; i<_result.length; ++i) {
            _result[i]=ModificationHelper.read(in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return _result;
    }
    

    public static void write(org.omg.CORBA.portable.OutputStream out, Modification that[])
    {
        // that must be non-null, since its length goes into the header before any element is
        // written.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);

        for(int i=0; i<that.length; ++i) {
            ModificationHelper.write(out,that[i]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }

}
