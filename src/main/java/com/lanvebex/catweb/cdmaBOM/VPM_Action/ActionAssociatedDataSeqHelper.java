/*
 * Marshals ActionAssociatedData arrays as an unbounded sequence of the five-member struct,
 * handling one element at a time through ActionAssociatedDataHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public class ActionAssociatedDataSeqHelper
{
    public static void insert(org.omg.CORBA.Any a, ActionAssociatedData t[])
    {
	a.insert_Streamable(new ActionAssociatedDataSeqHolder(t));
    }

    public static ActionAssociatedData[] extract(org.omg.CORBA.Any a)
    {
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

	org.omg.CORBA.portable.InputStream in = a.create_input_stream();
	return read(in);
    }

    private static org.omg.CORBA.TypeCode _type = null;
    public static org.omg.CORBA.TypeCode type()
    {
	if (_type == null) {
	    org.omg.CORBA.TypeCode _t = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHelper.type();
	    // This is an unbounded sequence, with a bound of 0, over the struct's type code; the array
	    // header calls also receive this type().
	    _type = _orb().create_sequence_tc(0, _t);
	}

	return _type; 
    }

    public static org.omg.CORBA.ORB _orb()
    {
	return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
	return "IDL:VPM_Action/ActionAssociatedDataSeq:1.0";
    }

    public static ActionAssociatedData[] read(org.omg.CORBA.portable.InputStream _in)
    {
	// If the header gives a count of 2, two structs are read, each starting with its partID, and
	// then array_marshal(false) ends the array, mirroring write.
	int nelems0 = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
	ActionAssociatedData[] _s = new ActionAssociatedData[nelems0];
	for (int i0 = 0;i0 < _s.length;i0++)
	    _s[i0] = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHelper.read(_in);
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
	return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData[] _s)
    {
	// The array must be non-null because its length is used. The count is written before any
	// element, so a reader can size its result before reading the elements.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
	for (int i0 = 0;i0 < _s.length;i0++)
	    com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHelper.write(_out,_s[i0]);
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }

}
