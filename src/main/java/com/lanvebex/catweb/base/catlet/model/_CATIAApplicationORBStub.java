/*
 * Client proxy for a remote application object that turns each Java call into a dynamic CORBA
 * request. Every method follows the same order: create the request with the operation name, add in
 * arguments in declaration order, attach out arguments, type the result, invoke synchronously,
 * then read the results. Object-valued outputs come back through caller-supplied holders,
 * primitive ones are copied after the call, and the int return carries the remote status. The stub
 * needs a delegate set on it before the first call, because _request obtains the request from that
 * delegate.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public class _CATIAApplicationORBStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.base.catlet.model.CATIAApplicationORB
{
	/**
	 * Fills out.value with the remote documents collection and returns the status code.
	 */
	public int getDocuments( CATIADocumentsORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("getDocuments");
		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		// Wrapping the caller's holder lets the reply be decoded directly into it, so nothing
		// needs copying after invoke.
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		// ORB.init() with no arguments yields the process-wide singleton ORB. Here it is used only
		// to obtain the TypeCode for an IDL long, which maps to Java int.
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		// Blocks until the reply arrives; the result and out arguments hold values only after this
		// call.
		_req.invoke();
		return _res.extract_long(); 
	}

	public int getActiveDocument( CATIADocumentORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("getActiveDocument");
		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int getWindows( CATIAWindowsORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("getWindows");
		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int getActiveWindow( CATIAWindowORBHolder out ) 
	{
		org.omg.CORBA.Request _req = _request("getActiveWindow");
		org.omg.CORBA.Any _out_out = _req.add_out_arg();
		_out_out.insert_Streamable( out );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	/**
	 * Unlike the object-valued getters, this returns the width as a primitive, which is copied
	 * into the IntHolder after the call.
	 */
	public int getWidth( IntHolder full_width ) 
	{
		org.omg.CORBA.Request _req = _request("getWidth");
		org.omg.CORBA.Any _out_full_width = _req.add_out_arg();
		// Only the TypeCode is set here, with no holder, so the ORB can decode the out value into
		// this Any.
		_out_full_width.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		// Extraction has to follow invoke, because before it the Any holds no value. A reply width
		// of 1024 ends up as full_width.value = 1024.
		full_width.value = _out_full_width.extract_long();
		return _res.extract_long(); 
	}

	public int setWidth( int full_width ) 
	{
		org.omg.CORBA.Request _req = _request("setWidth");
		org.omg.CORBA.Any _in_full_width = _req.add_in_arg();
		_in_full_width.insert_long( full_width );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int getHeight( IntHolder full_height ) 
	{
		org.omg.CORBA.Request _req = _request("getHeight");
		org.omg.CORBA.Any _out_full_height = _req.add_out_arg();
		_out_full_height.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		full_height.value = _out_full_height.extract_long();
		return _res.extract_long(); 
	}

	public int setHeight( int full_height ) 
	{
		org.omg.CORBA.Request _req = _request("setHeight");
		org.omg.CORBA.Any _in_full_height = _req.add_in_arg();
		_in_full_height.insert_long( full_height );

		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int quit( ) 
	{
		org.omg.CORBA.Request _req = _request("quit");
		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	/**
	 * Returns the printer array directly rather than a status code, unlike the other operations
	 * here.
	 */
	public com.lanvebex.catweb.base.catlet.model.PrinterIDL[] getListOfPrinters( ) 
	{
		org.omg.CORBA.Request _req = _request("getListOfPrinters");
		org.omg.CORBA.Any _res = _req.return_value();

		com.lanvebex.catweb.base.catlet.model.ListOfPrintersIDLHolder result = new com.lanvebex.catweb.base.catlet.model.ListOfPrintersIDLHolder();
		// The holder gives the result Any its sequence TypeCode and receives the decoded array,
		// which is returned as is.
		_res.insert_Streamable( result );
		_req.invoke();
		return (result.value);
	}

	/**
	 * This class extends ObjectImpl rather than the base stub, so the inherited base and root
	 * operations are implemented again here with the same request pattern.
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

	public int getName( StringHolder name ) 
	{
		org.omg.CORBA.Request _req = _request("getName");
		org.omg.CORBA.Any _out_name = _req.add_out_arg();
		// A string out argument is typed as tk_string, and its value is copied into the
		// StringHolder after invoke.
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
	 * Sends item_id first and then fills out.value with the matching remote object, following the
	 * parameter order.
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
	 * Root operation: iid goes in first, and the located interface comes back in out.value.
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
	 * Repository ids this stub answers to, listing its own interface first and then each base up
	 * to the root.
	 */
	public static final java.lang.String[] _interfaces = { 
		"IDL:CATIAApplicationORB:1.0",
		"IDL:CATIABaseORB:1.0",
		"IDL:CATBaseDispatchORB:1.0",
		"IDL:CATBaseUnknownORB:1.0"
	};

	public java.lang.String[] _ids() { return _interfaces; }
	public java.lang.Object _deref() {
		return null; }
}
