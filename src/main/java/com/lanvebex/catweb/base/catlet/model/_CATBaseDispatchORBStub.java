/*
 * Client proxy for a remote CATBaseDispatchORB. QueryInterfaceORB packs its arguments into a
 * dynamic request, invokes it synchronously and returns the remote int status.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATBaseDispatchORBStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORB
{
	public int QueryInterfaceORB( java.lang.String iid, CATBaseUnknownORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("QueryInterfaceORB");
		org.omg.CORBA.Any _in_iid = _req.add_in_arg();
		_in_iid.insert_string( iid );

		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		// Wrapping the caller's holder lets the reply's out value be read straight into it, so the
		// caller reads out.value once the call returns.
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public static final java.lang.String[] _interfaces = { 
		"IDL:CATBaseDispatchORB:1.0",
		"IDL:CATBaseUnknownORB:1.0"
	};

	public java.lang.String[] _ids() { return _interfaces; }
	public java.lang.Object _deref() {
		return null; }
}
