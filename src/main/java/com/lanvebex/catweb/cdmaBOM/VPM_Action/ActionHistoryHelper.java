/*
 * Converts ActionHistory records to and from CORBA streams and Any values, and gives them a struct
 * type code. insert wraps a record in an ActionHistoryHolder, whose _write calls write here;
 * extract checks the Any's type code and then decodes through read. read and write handle the five
 * string fields in one fixed order: event, status, date, user, description. That order must stay
 * the same on both sides and in the member list of type().
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ActionHistoryHelper{

		public static void insert(Any a,ActionHistory s){

		a.insert_Streamable(new ActionHistoryHolder(s));

	}

			public static ActionHistory extract(Any a){

		// A wrong type code is rejected with BAD_TYPECODE before any bytes are read.
		if(!a.type().equal(type()))

		throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

		org.omg.CORBA.portable.InputStream in

		= a.create_input_stream();

		return read(in);

	}

			private static TypeCode _type;

	public static TypeCode type(){

	// Built once, on the first call, and kept in _type for later calls.
	if(_type == null){

	// typecode for the struct members

	StructMember sm[] = new StructMember[5];

	sm[0] = new StructMember("event",ORB.init().get_primitive_tc(TCKind.tk_string),null);

	sm[1] = new StructMember("status",ORB.init().get_primitive_tc(TCKind.tk_string),null);

	sm[2] = new StructMember("date",ORB.init().get_primitive_tc(TCKind.tk_string),null);

	sm[3] = new StructMember("user",ORB.init().get_primitive_tc(TCKind.tk_string),null);

	sm[4] = new StructMember("description",ORB.init().get_primitive_tc(TCKind.tk_string),null);

	_type = ORB.init().create_struct_tc(id(),"ActionHistory",sm);

	}

	return _type;

	}

			public static ORB _orb(){

		return ORB.init();

	}

			public static String id() {

		return "IDL:VPM_Action/ActionHistory:1.0";

		}

			public static ActionHistory read(InputStream in)

	{

		ActionHistory s = new ActionHistory();

		s.event = in.read_string();
		s.status = in.read_string();
		s.date = in.read_string();
		s.user = in.read_string();
		s.description = in.read_string();
		return s;

	}

			public static void write(OutputStream out,ActionHistory s)

	{

		out.write_string(s.event);

		out.write_string(s.status);

		out.write_string(s.date);

		out.write_string(s.user);

		out.write_string(s.description);

	}



	}
