/*
 * Marshals ElementV4Rep as a CORBA struct of five shorts. type() describes the struct, and read
 * and write move the fields through a stream. Because the stream carries only values and no names,
 * the member order in type(), read and write must stay the same: mnum, jmodelo, numEle, numWsp,
 * type. insert wraps the value in an ElementV4RepHolder so the Any can stream it.
 */
package com.lanvebex.catweb.bommy;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public class ElementV4RepHelper
{

	/**
	 * Cached struct TypeCode, built on the first type() call.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, ElementV4Rep val)
	{
		any.insert_Streamable(new ElementV4RepHolder(val));
	}

	public static ElementV4Rep extract(org.omg.CORBA.Any any)
	{
		if(!any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream input = any.create_input_stream();
		return ElementV4RepHelper.read(input);
	}

	public static org.omg.CORBA.TypeCode type()
	{
	    if (_type == null)
	    {
			org.omg.CORBA.ORB _o = org.omg.CORBA.ORB.init();
			// The five members match the five fields of ElementV4Rep, so adding a field means
			// changing this array size, read and write together.
			StructMember _members[] = new StructMember[5];
			_members[0] = new org.omg.CORBA.StructMember("mnum", _o.get_primitive_tc(TCKind.tk_short), null);
			_members[1] = new org.omg.CORBA.StructMember("jmodelo", _o.get_primitive_tc(TCKind.tk_short), null);
			_members[2] = new org.omg.CORBA.StructMember("numEle", _o.get_primitive_tc(TCKind.tk_short), null);
			_members[3] = new org.omg.CORBA.StructMember("numWsp", _o.get_primitive_tc(TCKind.tk_short), null);
			_members[4] = new org.omg.CORBA.StructMember("type", _o.get_primitive_tc(TCKind.tk_short), null);
			_type = _o.create_struct_tc(ElementV4RepHelper.id(),"ElementV4Rep",_members);
		}
	    return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:ElementV4Rep:1.0";
	}

	public static ElementV4Rep read(org.omg.CORBA.portable.InputStream in)
	{
		// Builds a new object on each call; each read_short takes the next short from the stream,
		// so these assignments must follow the order used by write.
		ElementV4Rep out = new ElementV4Rep();
		out.mnum = in.read_short();
		out.jmodelo = in.read_short();
		out.numEle = in.read_short();
		out.numWsp = in.read_short();
		out.type = in.read_short();
		return out;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, ElementV4Rep val)
	{
		// Writes the fields in the order read expects; val must not be null.
		out.write_short(val.mnum);
		out.write_short(val.jmodelo);
		out.write_short(val.numEle);
		out.write_short(val.numWsp);
		out.write_short(val.type);
	}
}
