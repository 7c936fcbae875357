/*
 * Marshals SubscribedType as its integer code in a CORBA long, and describes it with an enum
 * TypeCode. read passes the code to SubscribedType.from_int, and write sends value(). insert and
 * extract go through SubscribedTypeHolder.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public class SubscribedTypeHelper
{
    public static void insert(org.omg.CORBA.Any any, SubscribedType s)
    {
        any.insert_Streamable(new SubscribedTypeHolder(s));
    }

    public static SubscribedType extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");       
        return read(any.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type = null;

    // The TypeCode object is built once and cached
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null) {
            // Names are listed by code, so position 0 is N_ONE, 1 is SOME and 2 is ALL, matching
            // the constants in SubscribedType.
            String[] members = { "N_ONE", "SOME", "ALL" };
            _type = org.omg.CORBA.ORB.init().create_enum_tc(id(), "SubscribedType", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_CheckSub/SubscribedType:1.0";
    }

    public static SubscribedType read(org.omg.CORBA.portable.InputStream istream)
    {
        // For example, a stream value of 2 becomes ALL, and 7 becomes IT_ENUM_MAX.
        return SubscribedType.from_int(istream.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, SubscribedType s)
    {
        // write calls s.value(), so a null s throws NullPointerException.
        ostream.write_long(s.value());
    }
}
