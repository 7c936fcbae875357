/*
 * Marshals RoleSummary arrays as an unbounded sequence whose element TypeCode comes from
 * RoleSummaryHelper. The framing around the elements goes through the _OrbixWeb MarshalBuffer of
 * the stream. write puts a header carrying the array length, then each struct in index order, then
 * calls array_marshal(false). read mirrors that same sequence of steps.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
* Generated from IDL definition of alias "RoleSummarySeq"
*/

public class RoleSummarySeqHelper
{
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any a, RoleSummary[] that)
    {
        a.insert_Streamable(new RoleSummarySeqHolder(that));
    }
    public static RoleSummary[] extract(org.omg.CORBA.Any a)
    {
        if ( !a.type ().equal(type()) )
            throw new org.omg.CORBA.BAD_TYPECODE
                ("Error inserting/extracting value from typecode.");
        return read (a.create_input_stream ());
    }
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            org.omg.CORBA.TypeCode _member = RoleSummaryHelper.type();
            // A bound of 0 makes the sequence unbounded, so arrays of any length match this
            // TypeCode.
            _type = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _member);
        }
        return _type;
    }
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    public static String id()
    {
        return "IDL:VPM_PeopleOrg/RoleSummarySeq:1.0";
    }
    public static RoleSummary[] read(org.omg.CORBA.portable.InputStream _in)
    {
        // The array length comes from the header. A header of 3 gives three slots, which three
        // RoleSummaryHelper.read calls then fill; a header of 0 gives an empty array and no
        // element reads.
        RoleSummary[] result = new RoleSummary[_OrbixWeb.MarshalBuffer(_in).extract_array_header(RoleSummarySeqHelper.type())];
        for(int i=0; i<result.length; i++)
            result[i] = RoleSummaryHelper.read(_in);
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, RoleSummary[] s)
    {
        // s must not be null, because its length is read here for the header.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(RoleSummarySeqHelper.type(), s.length);
        for(int i=0; i<s.length; i++)
            RoleSummaryHelper.write(_out, s[i]);
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
