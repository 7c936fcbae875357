/*
 * Client proxy for a remote 2D camera that sends each call as a dynamic CORBA request and returns
 * the remote int status. The viewpoint getter and setter are its own operations. The rest repeat
 * the base and root operations with the same pattern, because the class extends ObjectImpl
 * directly. A delegate must be set before the first call, since _request obtains requests through
 * it.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.StringHolder;

public class _CATIACamera2DORBStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.base.catlet.model.CATIACamera2DORB
{
	/**
	 * The current viewpoint is decoded into the caller's holder, so view.value is valid only after
	 * invoke returns.
	 */
	public int getViewpoint2D( CATIAViewpoint2DORBHolder view ) 
	{
		org.omg.CORBA.Request _req = _request("getViewpoint2D");
		org.omg.CORBA.Any _out_view = _req.add_out_arg();
		_out_view.insert_Streamable( view );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int setViewpoint2D( com.lanvebex.catweb.base.catlet.model.CATIAViewpoint2DORB viewpoint ) 
	{
		org.omg.CORBA.Request _req = _request("setViewpoint2D");
		org.omg.CORBA.Any _in_viewpoint = _req.add_in_arg();
		// The viewpoint is an object reference, so the helper inserts it with its interface
		// TypeCode rather than through a primitive insert.
		com.lanvebex.catweb.base.catlet.model.CATIAViewpoint2DORBHelper.insert( _in_viewpoint, viewpoint );

		org.omg.CORBA.Any _res = _req.return_value();
		// Setting the result TypeCode before invoke lets the reply's IDL long be decoded; it
		// arrives as a Java int.
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	/**
	 * getApplication, getParent and getItem fill their holders the same way as the viewpoint
	 * getter.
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
	 * The name arrives in a tk_string-typed Any and is copied into name.value only after invoke.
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
	 * Arguments are sent in parameter order: item_id first, then the holder for the found object.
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
	 * Most derived id first, then the camera, base, dispatch and root ids, mirroring the chain of
	 * operation interfaces.
	 */
	public static final java.lang.String[] _interfaces = { 
		"IDL:CATIACamera2DORB:1.0",
		"IDL:CATIACameraORB:1.0",
		"IDL:CATIABaseORB:1.0",
		"IDL:CATBaseDispatchORB:1.0",
		"IDL:CATBaseUnknownORB:1.0"
	};

	public java.lang.String[] _ids() { return _interfaces; }
	public java.lang.Object _deref() {
		return null; }
}
