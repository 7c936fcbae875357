/*
 * Marshals the TaskDefinitionIDL struct: write sends start, finish, Name and Status in that order,
 * read takes them back in the same order into a new struct, and type() lists the same four
 * members. DateIDLHelper handles the two dates, and its TypeCode is nested inside this one. insert
 * and extract wrap the struct in an Any through TaskDefinitionIDLHolder.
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

public class TaskDefinitionIDLHelper
{
	private static TypeCode _type;

	public static void insert(Any any, com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL value)
	{
		any.insert_Streamable( new TaskDefinitionIDLHolder(value));
	}

	public static com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL extract(Any any)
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
			// The member order here describes the encoding that read and write use; changing one
			// without the others breaks extract and any peer that decodes the struct.
			StructMember  members[] = {
			new StructMember("start", com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.type(), null), 
			new StructMember("finish", com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.type(), null), 
			new StructMember("Name", ORB.init().get_primitive_tc(TCKind.tk_string), null), 
			new StructMember("Status", ORB.init().get_primitive_tc(TCKind.tk_short), null)
			};

		_type = ORB.init().create_struct_tc( id(), "TaskDefinitionIDL", members );

		}
		return _type;
	}

 	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/TaskDefinitionIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL read(InputStream in)
	{
		// Fields must be read in exactly the order write emits them, because the stream carries no
		// field names.
		com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL s = new com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL();
		s.start = com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.read(in);
		s.finish = com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.read(in);
		s.Name = in.read_string();
		s.Status = in.read_short();
		return s;
	}

	public static void write(OutputStream out, com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL s)
	{
		com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.write(out, s.start);
		com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.write(out, s.finish);
		out.write_string(s.Name);
		// Status goes out as a 16-bit short, so its range is -32768 to 32767.
		out.write_short(s.Status);
	}
}
