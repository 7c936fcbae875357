/*
 * Marshals ActionApplicability arrays as an unbounded sequence and uses the element helper for
 * each entry.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public class ActionApplicabilitySeqHelper
{
    public static void insert(org.omg.CORBA.Any a, ActionApplicability t[])
    {
	a.insert_Streamable(new ActionApplicabilitySeqHolder(t));
    }

    public static ActionApplicability[] extract(org.omg.CORBA.Any a)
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
	    org.omg.CORBA.TypeCode _t = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilityHelper.type();
	    // A bound of 0 makes the sequence unbounded. The element type code comes from
	    // ActionApplicabilityHelper, so building this type code also builds and caches that one.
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
	return "IDL:VPM_Action/ActionApplicabilitySeq:1.0";
    }

    public static ActionApplicability[] read(org.omg.CORBA.portable.InputStream _in)
    {
	// The header gives the element count, for example 3, and exactly that many structs are read in
	// order before array_marshal(false) ends the array. write makes the same three steps, so the
	// two methods must stay in step.
	int nelems0 = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
	ActionApplicability[] _s = new ActionApplicability[nelems0];
	for (int i0 = 0;i0 < _s.length;i0++)
	    _s[i0] = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilityHelper.read(_in);
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);
	return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability[] _s)
    {
	// _s must be non-null, because its length goes into the header. An empty array writes a header
	// of 0 and no elements.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length);
	for (int i0 = 0;i0 < _s.length;i0++)
	    com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilityHelper.write(_out,_s[i0]);
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }

}
