/*
 * Client proxy for a remote compressed image. Each of the width, height and value getters sends
 * one attribute-read request and blocks until the reply arrives.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATCompressedImageIDLStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.catweb.base.catlet.model.CATCompressedImageIDL
{
	public int width( ) 
	{
		// IDL attribute reads travel as operations named _get_ followed by the attribute name.
		org.omg.CORBA.Request _req = _request("_get_width");
		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public int height( ) 
	{
		org.omg.CORBA.Request _req = _request("_get_height");
		org.omg.CORBA.Any _res = _req.return_value();
		_res.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
		_req.invoke();
		return _res.extract_long(); 
	}

	public byte[] value( ) 
	{
		org.omg.CORBA.Request _req = _request("_get_value");
		org.omg.CORBA.Any _res = _req.return_value();

		// The holder supplies the sequence TypeCode and receives the decoded bytes, so each call
		// returns the array read from its own reply.
		com.lanvebex.catweb.base.catlet.model.CompressedValueHolder result = new com.lanvebex.catweb.base.catlet.model.CompressedValueHolder();
		_res.insert_Streamable( result );
		_req.invoke();
		return (result.value);
	}

	public static final java.lang.String[] _interfaces = { 
		"IDL:CATCompressedImageIDL:1.0"
	};

	public java.lang.String[] _ids() { return _interfaces; }
	public java.lang.Object _deref() {
		return null; }
}
