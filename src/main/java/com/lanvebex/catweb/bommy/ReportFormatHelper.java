/*
 * Marshals ReportFormat as a CORBA enum carried as a 32-bit integer. The cached TypeCode lists the
 * member names in the order of their int codes 0, 1 and 2.
 */
package com.lanvebex.catweb.bommy;

public class ReportFormatHelper
{

	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, ReportFormat val)
	{
		any.insert_Streamable(new ReportFormatHolder(val));
	}

	public static ReportFormat extract(org.omg.CORBA.Any any)
	{
		if(!any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream input = any.create_input_stream();
		return ReportFormatHelper.read(input);
	}

	public static org.omg.CORBA.TypeCode type()
	{
	    if(_type == null)
	    {
			org.omg.CORBA.ORB _o = org.omg.CORBA.ORB.init();
			// Each array index must equal its ReportFormat code: index 0 is reporter, 1 is
			// navigator and 2 is identifier.
			String _members[] = new String[3];
			_members[0] = "reporter";
			_members[1] = "navigator";
			_members[2] = "identifier";
			_type = _o.create_enum_tc(ReportFormatHelper.id(),"ReportFormat",_members);
		}
	    return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:ReportFormat:1.0";
	}

	public static ReportFormat read(org.omg.CORBA.portable.InputStream in)
	{
		// read_long reads the 32-bit code and from_int turns it into the shared constant; any code
		// outside 0 to 2 comes back as IT_ENUM_MAX.
		return ReportFormat.from_int(in.read_long());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, ReportFormat val)
	{
		out.write_long(val.value());
	}
}
