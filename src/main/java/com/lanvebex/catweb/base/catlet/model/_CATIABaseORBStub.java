/*
 * Client proxy for a remote base object. Each method builds a dynamic request named after its
 * operation, sends it synchronously and returns the remote int status, with outputs delivered
 * through holders.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.StringHolder;

public class _CATIABaseORBStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.base.catlet.model.CATIABaseORB
{
	/**
	 * Object outputs such as the application reference are decoded straight into the wrapped
	 * holder, so out.value is set once invoke returns.
	 */
	public int getApplication( CATIAApplicationORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("getApplication");
		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int getParent( CATBaseDispatchORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("getParent");
		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	/**
	 * The name is received into a tk_string-typed Any and copied into name.value after invoke;
	 * extracting it any earlier would find no value.
	 */
	public int getName( StringHolder name ) 
	{
		org.omg.CORBA.Request _req = _request("getName");
		org.omg.CORBA.Any _out_name = _req.add_out_arg();
		_out_name.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		name.value = _out_name.extract_string();
		return _res.extract_long(); 
	}

	/**
	 * The new name goes out as a single string in argument, and the only result is the status
	 * code.
	 */
	public int setName( java.lang.String name ) 
	{
		org.omg.CORBA.Request _req = _request("setName");
		org.omg.CORBA.Any _in_name = _req.add_in_arg();
		_in_name.insert_string( name );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	/**
	 * item_id is added before the out argument, matching the order in which the operation's
	 * parameters are sent.
	 */
	public int getItem( java.lang.String item_id, CATBaseDispatchORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("getItem");
		org.omg.CORBA.Any _in_item_id = _req.add_in_arg();
		_in_item_id.insert_string( item_id );

		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	/**
	 * Repeated here from the root interface, since this class extends ObjectImpl rather than
	 * another stub.
	 */
	public int QueryInterfaceORB( java.lang.String iid, CATBaseUnknownORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("QueryInterfaceORB");
		org.omg.CORBA.Any _in_iid = _req.add_in_arg();
		_in_iid.insert_string( iid );

		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	/**
	 * Own repository id first, then its bases; _ids returns this list.
	 */
	public static final java.lang.String[] _interfaces = { 
		"IDL:CATIABaseORB:1.0",
		"IDL:CATBaseDispatchORB:1.0",
		"IDL:CATBaseUnknownORB:1.0"
	};

	public java.lang.String[] _ids() { return _interfaces; }
	public java.lang.Object _deref() {
		return null; }
}
