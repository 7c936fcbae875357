/*
 * Client proxy for a remote 3D camera. Every method creates a dynamic request from this reference,
 * adds its arguments, sets the result TypeCode, invokes synchronously and returns the int status.
 * Only the viewpoint pair is specific to this class. The remaining methods re-implement the
 * inherited operations because the stub extends ObjectImpl, not the base stub. Calls need a
 * delegate set beforehand, as _request goes through it.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.StringHolder;

public class _CATIACamera3DORBStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.base.catlet.model.CATIACamera3DORB
{
	/**
	 * The 3D viewpoint returned by the server is read into viewpoint3D through the wrapped holder.
	 */
	public int getViewpoint3D( CATIAViewpoint3DORBHolder viewpoint3D ) 
	{
		org.omg.CORBA.Request _req = _request("getViewpoint3D");
		org.omg.CORBA.Any _out_viewpoint3D = _req.add_out_arg();
		_out_viewpoint3D.insert_Streamable( viewpoint3D );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int setViewpoint3D( com.lanvebex.catweb.base.catlet.model.CATIAViewpoint3DORB viewpoint ) 
	{
		org.omg.CORBA.Request _req = _request("setViewpoint3D");
		org.omg.CORBA.Any _in_viewpoint = _req.add_in_arg();
		// The helper writes the viewpoint reference into the in Any together with its interface
		// TypeCode.
		com.lanvebex.catweb.base.catlet.model.CATIAViewpoint3DORBHelper.insert( _in_viewpoint, viewpoint );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		// invoke blocks until the reply arrives, and the status is then taken from the typed
		// result Any.
		_req.invoke();
		return _res.extract_long(); 
	}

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

	/**
	 * The parent comes back in out.value as a dispatch-level reference, not a camera reference.
	 */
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

	public int getName( StringHolder name ) 
	{
		org.omg.CORBA.Request _req = _request("getName");
		org.omg.CORBA.Any _out_name = _req.add_out_arg();
		_out_name.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		// Copying after invoke is needed because the typed out Any receives its string only when
		// the reply is decoded.
		name.value = _out_name.extract_string();
		return _res.extract_long(); 
	}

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
	 * item_id is sent as the in argument ahead of the out holder, following the parameter order.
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
	 * Root interface query: the found interface reference is returned in out.value alongside the
	 * status.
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
	 * Repository ids from this interface down to the root, the same chain as the 2D camera apart
	 * from the first entry.
	 */
	public static final java.lang.String[] _interfaces = { 
		"IDL:CATIACamera3DORB:1.0",
		"IDL:CATIACameraORB:1.0",
		"IDL:CATIABaseORB:1.0",
		"IDL:CATBaseDispatchORB:1.0",
		"IDL:CATBaseUnknownORB:1.0"
	};

	public java.lang.String[] _ids() { return _interfaces; }
	public java.lang.Object _deref() {
		return null; }
}
