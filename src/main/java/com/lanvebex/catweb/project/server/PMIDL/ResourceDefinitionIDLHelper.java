/*
 * Marshals the ResourceDefinitionIDL struct: write and read move its single Name field as a CORBA
 * string, type() describes the same one-member layout, and insert and extract wrap the struct in
 * an Any. The field order in read and write must match the member list in type().
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ResourceDefinitionIDLHelper
{
	private static TypeCode _type;

	public static void insert(Any any, com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL value)
	{
		// The struct goes into the Any through a holder, so the Any takes its TypeCode from the
		// holder's _type.
		any.insert_Streamable( new ResourceDefinitionIDLHolder(value));
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL extract(Any any)
	{
		if(!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		} else {
			return read(any.create_input_stream());
		}
	}

	public static TypeCode type()
	{
		if (_type == null) {
			// The TypeCode is built once and cached; its single member must stay in step with read
			// and write.
			StructMember  members[] = {
			new StructMember("Name", ORB.init().get_primitive_tc(TCKind.tk_string), null)
			};

		_type = ORB.init().create_struct_tc( id(), "ResourceDefinitionIDL", members );

		}
		return _type;
	}

 	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/ResourceDefinitionIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL read(InputStream in)
	{
		com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL s = new com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL();
		s.Name = in.read_string();
		return s;
	}

	public static void write(OutputStream out, com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL s)
	{
		out.write_string(s.Name);
	}
}
