/*
 * Converts NLSinvalidEnvironment to and from its CORBA stream form, and into and out of an Any.
 * write emits the repository id string first, then the reason, then the parameter sequence. read
 * consumes them in that same order, so the two methods must change together. type lazily builds an
 * exception TypeCode with the members in the same order and caches it. extract checks an Any
 * against that TypeCode before reading.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage;

public class NLSinvalidEnvironmentHelper
{
	/**
	 * Cached TypeCode, null until the first type() call builds it.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert (org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment that)
	{
		// The Holder wraps the exception so the Any can stream it later through write.
		a.insert_Streamable (new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHolder (that));
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment extract (org.omg.CORBA.Any a)
	{
		// A value of any other type is rejected with BAD_TYPECODE before any bytes are read from
		// the Any.
		if (!a.type ().equal (type ()))
			throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
		return read (a.create_input_stream ());
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			// Member order here matches the order read and write use: reason first, then
			// parameters.
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
			members[0] = new org.omg.CORBA.StructMember("reason",com.lanvebex.catweb.base.util.NlsStringHelper.type (),null);
			members[1] = new org.omg.CORBA.StructMember()  ;
			members[1].name = "parameters";
			members[1].type = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHelper.type ();
			members[1].type_def = null;
			_type = _orb().create_exception_tc(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.id (),"NLSinvalidEnvironment",members);
		}
		return _type;
	}

	/**
	 * ORB.init() with no arguments gives the singleton ORB, which is used here only as a TypeCode
	 * factory.
	 */
	public static org.omg.CORBA.ORB _orb()
	{ return org.omg.CORBA.ORB.init () ; }

	public static java.lang.String id ()
	{
		return "IDL:VPM_Catweb2NLS/ContextManagerNLS/NLSinvalidEnvironment:1.0";
	}
	public static com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment read (org.omg.CORBA.portable.InputStream in)
	{
		// skip the repository id written by write()
		in.read_string();
		// The new instance starts with both fields null, and the two reads below fill them.
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment that = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment ();
		// Fields are read in exactly the order write emits them.
		that.reason = com.lanvebex.catweb.base.util.NlsStringHelper.read (in) ;
		that.parameters = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHelper.read (in) ;
		return that;
	}
	public static void write (org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment that)
	{
		// The id goes ahead of the members; read discards it with read_string before decoding the
		// fields.
		out.write_string(id());
		com.lanvebex.catweb.base.util.NlsStringHelper.write (out, that.reason) ;
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHelper.write (out, that.parameters) ;
	}
}
