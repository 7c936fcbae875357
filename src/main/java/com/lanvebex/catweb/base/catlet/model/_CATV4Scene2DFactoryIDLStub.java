/*
 * Client proxy whose create sends an argument-free request to the remote 2D factory and returns
 * the new model reference read through a holder.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATV4Scene2DFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl
	implements CATV4Scene2DFactoryIDL
{
	public CATV4Scene2DModelIDL create()
	{
		org.omg.CORBA.Request request = this._request("create");
		org.omg.CORBA.Any any = request.return_value();
		CATV4Scene2DModelIDLHolder holder = new CATV4Scene2DModelIDLHolder();
		any.insert_Streamable(holder);
		request.invoke();
		return holder.value;
	}

	/**
	 * Lists its own repository id plus the base factory id it extends.
	 */
	public static final String[] _interfaces = { 
		"IDL:CATV4Scene2DFactoryIDL:1.0","IDL:CATFactoryIDL:1.0" 
	}; 

	public String[] _ids() { return _interfaces; } 

	public Object _deref() { return null; } 

}
