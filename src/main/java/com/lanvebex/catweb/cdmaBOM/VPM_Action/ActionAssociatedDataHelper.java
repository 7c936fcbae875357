/*
 * Marshals ActionAssociatedData as a struct of five members: partID, handled by OctetSeqHelper,
 * then name, IO, type and description as strings. type() lists the members so Any values can be
 * checked against it, and read and write move them in the same order as that list. The stream
 * carries only values, so reordering the members in any one of these three places breaks the other
 * two.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public class ActionAssociatedDataHelper
{
    public static void insert(org.omg.CORBA.Any a, ActionAssociatedData t)
    {
	a.insert_Streamable(new ActionAssociatedDataHolder(t));
    }

    public static ActionAssociatedData extract(org.omg.CORBA.Any a)
    {
	// An Any whose type code differs from this struct's is refused with BAD_TYPECODE before
	// anything is read.
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

	org.omg.CORBA.portable.InputStream in = a.create_input_stream();
	return read(in);
    }

    private static org.omg.CORBA.TypeCode _type = null;
    public static org.omg.CORBA.TypeCode type()
    {
	if (_type == null) {
	    org.omg.CORBA.StructMember[] smList = new org.omg.CORBA.StructMember[5];
	    // partID takes its type code from OctetSeqHelper instead of a primitive, so this struct's
	    // type code depends on that helper's.
	    smList[0] = new org.omg.CORBA.StructMember( "partID", com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.type(), null );
	    smList[1] = new org.omg.CORBA.StructMember( "name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null );
	    smList[2] = new org.omg.CORBA.StructMember( "IO", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null );
	    smList[3] = new org.omg.CORBA.StructMember( "type", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null );
	    smList[4] = new org.omg.CORBA.StructMember( "description", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null );

	    _type = _orb().create_struct_tc(id(), "ActionAssociatedData", smList);
	}
	return _type;
    }
	
    public static org.omg.CORBA.ORB _orb()
    {
	return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
	return "IDL:VPM_Action/ActionAssociatedData:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData read(org.omg.CORBA.portable.InputStream _in)
    {
	com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData _s = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData();
	// partID comes first on the wire and is decoded by OctetSeqHelper; the four strings follow it
	// in order.
	_s.partID = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.read(_in);
	_s.name = _in.read_string();
	_s.IO = _in.read_string();
	_s.type = _in.read_string();
	_s.description = _in.read_string();
	return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData _s)
    {
		com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.write( _out,  _s.partID );
		_out.write_string( _s.name );
		_out.write_string( _s.IO );
		_out.write_string( _s.type );
		_out.write_string( _s.description );
    }

}
