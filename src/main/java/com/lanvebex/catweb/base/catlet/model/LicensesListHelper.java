/*
 * Marshals an array of LicenseORB as an unbounded CORBA sequence. type() builds a sequence
 * TypeCode once, around LicenseORBHelper's element TypeCode, and caches it in _type. write puts an
 * array header carrying the length through the stream's MarshalBuffer, then each element through
 * LicenseORBHelper, then calls array_marshal(false). read repeats those steps in the same order
 * and sizes its result from the header. insert and extract apply this to Any values, and extract
 * rejects a mismatched TypeCode.
 */
package com.lanvebex.catweb.base.catlet.model;

public class LicensesListHelper
{

	public static void insert(org.omg.CORBA.Any a, LicenseORB[] t)
    {
        a.insert_Streamable(new LicensesListHolder(t));
    }

    public static LicenseORB[] extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
        {
            org.omg.CORBA.portable.InputStream _in = a.create_input_stream();
            return read(_in);
        }
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode _tc = LicenseORBHelper.type();
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // A bound of 0 makes the sequence unbounded, so arrays of any length match this
            // TypeCode.
            _type = orb.create_sequence_tc(0,_tc);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:LicensesList:1.0"; 
    }

    public static LicenseORB[] read(org.omg.CORBA.portable.InputStream _in)
    {
        int I0;
        // The header gives the element count; when it is 0 the loop is skipped and an empty array
        // is returned.
        LicenseORB _result[] = new LicenseORB[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        for(I0 = 0; I0 < _result.length; I0++)
        {
            _result[I0] = LicenseORBHelper.read(_in);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, LicenseORB s[])
    {
        int I0;
        // The header carries s.length, which read uses to size its array, so the header must come
        // before the elements.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),s.length);
        for(I0 = 0; I0 < s.length; I0++)
        {
            LicenseORBHelper.write(_out,s[I0]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
