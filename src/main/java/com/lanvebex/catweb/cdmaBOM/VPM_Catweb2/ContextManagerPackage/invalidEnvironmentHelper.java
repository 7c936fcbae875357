/*
 * Converts invalidEnvironment between Java objects, CDR streams and Any values, and builds its
 * exception TypeCode once, on first use. The stubs use type() to register and recognise the
 * exception, and extract() to turn a received Any into the Java exception. On the stream the
 * layout is the repository id string, then reason, then the parameters sequence.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage;

/**
 * Marshals invalidEnvironment and builds its exception TypeCode; read and write handle the fields in the
 * same order.
 */
public class invalidEnvironmentHelper
{
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert (org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment that)
	{
		a.insert_Streamable (new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHolder (that));
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment extract (org.omg.CORBA.Any a)
	{
		// The Any must carry exactly this exception's TypeCode; any other content raises
		// BAD_TYPECODE instead of being read with the wrong layout.
		if (!a.type ().equal (type ()))
			throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
		return read (a.create_input_stream ());
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
			// Members are listed in stream order: reason first as a primitive string, then
			// parameters as a StringSeq.
			members[0] = new org.omg.CORBA.StructMember("reason", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[1] = new org.omg.CORBA.StructMember("parameters", com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.StringSeqHelper.type (), null);
			_type = _orb().create_exception_tc(id (), "invalidEnvironment", members);
		}
		return _type;
	}

	/**
	 * ORB.init() with no arguments returns the singleton ORB, which here serves only as a TypeCode
	 * factory.
	 */
	public static org.omg.CORBA.ORB _orb()
	{ return org.omg.CORBA.ORB.init () ; }

	public static java.lang.String id ()
	{
		return "IDL:VPM_Catweb2/ContextManager/invalidEnvironment:1.0";
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment read (org.omg.CORBA.portable.InputStream in)
	{
		// skip the repository id written by write()
		in.read_string();
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment that = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment ();
		that.reason = in.read_string ();
		that.parameters = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.StringSeqHelper.read (in) ;
		return that;
	}

	public static void write (org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment that)
	{
		out.write_string(id());
		out.write_string (that.reason);
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.StringSeqHelper.write (out, that.parameters) ;
	}
}
