/*
 * Client proxy for a remote CATBaseUnknownORB, whose single operation QueryInterfaceORB is sent as
 * a dynamic request.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATBaseUnknownORBStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB
{
	public int QueryInterfaceORB( java.lang.String iid, CATBaseUnknownORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("QueryInterfaceORB");
		org.omg.CORBA.Any _in_iid = _req.add_in_arg();
		_in_iid.insert_string( iid );

		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		// The result's TypeCode must be set before invoke so the ORB knows to decode an IDL long,
		// which arrives as a Java int.
		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public static final java.lang.String[] _interfaces = { 
		"IDL:CATBaseUnknownORB:1.0"
	};

	public java.lang.String[] _ids() { return _interfaces; }
	public java.lang.Object _deref() {
		return null; }
}
