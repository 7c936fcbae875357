/*
 * Marshals ActionApplicability as a struct of three strings. type() describes the struct so Any
 * values can be checked against it, and read and write move the fields in the fixed order type,
 * minVal, maxVal. Because the stream carries values without field names, that order must match in
 * read, write and the member list.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public class ActionApplicabilityHelper
{
    public static void insert(org.omg.CORBA.Any a, ActionApplicability t)
    {
	// The Any keeps the struct inside an ActionApplicabilityHolder, which supplies both the type
	// code and the write routine.
	a.insert_Streamable(new ActionApplicabilityHolder(t));
    }

    public static ActionApplicability extract(org.omg.CORBA.Any a)
    {
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

	org.omg.CORBA.portable.InputStream in = a.create_input_stream();
	return read(in);
    }

    private static org.omg.CORBA.TypeCode _type = null;
    public static org.omg.CORBA.TypeCode type()
    {
	// Built once and then cached; each of the three members uses the primitive string type code.
	if (_type == null) {
	    org.omg.CORBA.StructMember[] smList = new org.omg.CORBA.StructMember[3];
	    smList[0] = new org.omg.CORBA.StructMember( "type", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null );
	    smList[1] = new org.omg.CORBA.StructMember( "minVal", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null );
	    smList[2] = new org.omg.CORBA.StructMember( "maxVal", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null );

	    _type = _orb().create_struct_tc(id(), "ActionApplicability", smList);
	}
	return _type;
    }
	
    public static org.omg.CORBA.ORB _orb()
    {
	return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
	return "IDL:VPM_Action/ActionApplicability:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability read(org.omg.CORBA.portable.InputStream _in)
    {
	// Each call fills a new struct, so the result shares nothing with earlier reads.
	com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability _s = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability();
	_s.type = _in.read_string();
	_s.minVal = _in.read_string();
	_s.maxVal = _in.read_string();
	return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability _s)
    {
		_out.write_string( _s.type );
		_out.write_string( _s.minVal );
		_out.write_string( _s.maxVal );
    }

}
