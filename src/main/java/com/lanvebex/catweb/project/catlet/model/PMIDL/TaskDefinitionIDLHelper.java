/*
 * Marshals TaskDefinitionIDL to and from CORBA streams and describes it with a TypeCode. read()
 * and write() walk the four fields in the order the TypeCode lists them, so a value written here
 * reads back field for field.
 */
package com.lanvebex.catweb.project.catlet.model.PMIDL;

import com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper that marshals TaskDefinitionIDL as the struct start, finish, Name, Status.
 */
public class TaskDefinitionIDLHelper
{
	/**
	 * Built on the first call to type() and kept for every later call.
	 */
	private static TypeCode _type;

	public static TypeCode type()
	{
		if (_type == null) {
			// The member order must match read() and write() field for field.
			StructMember members[] = {
				new StructMember("start", DateIDLHelper.type(), null),
				new StructMember("finish", DateIDLHelper.type(), null),
				new StructMember("Name", ORB.init().get_primitive_tc(TCKind.tk_string), null),
				new StructMember("Status", ORB.init().get_primitive_tc(TCKind.tk_short), null)
			};
			// ORB.init() with no arguments gives the singleton ORB, which here serves only to
			// build TypeCodes.
			_type = ORB.init().create_struct_tc(id(), "TaskDefinitionIDL", members);
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:PMIDL/TaskDefinitionIDL:1.0";
	}

	/**
	 * Creates a fresh value and fills each field in wire order; both dates go through
	 * DateIDLHelper.
	 */
	public static TaskDefinitionIDL read(InputStream in)
	{
		TaskDefinitionIDL s = new TaskDefinitionIDL();
		s.start = DateIDLHelper.read(in);
		s.finish = DateIDLHelper.read(in);
		s.Name = in.read_string();
		s.Status = in.read_short();
		return s;
	}

	public static void write(OutputStream out, TaskDefinitionIDL s)
	{
		DateIDLHelper.write(out, s.start);
		DateIDLHelper.write(out, s.finish);
		out.write_string(s.Name);
		out.write_short(s.Status);
	}
}
