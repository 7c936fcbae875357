package com.lanvebex.catweb.tree.model;

/**
 * DII stub for the factory; its _ids list both the derived and the base repository ids, so type
 * checks against either succeed.
 */
public class _CATTreeModelNlsFactoryIDLStub extends
		org.omg.CORBA.portable.ObjectImpl implements CATTreeModelNlsFactoryIDL {
	/**
	 * The holder's type code sets the return type, and the reply is unmarshalled into _res.value
	 * during invoke.
	 */
	public CATTreeModelNlsIDL create() {
		org.omg.CORBA.Request _req = _request("create");
		org.omg.CORBA.Any _ret_val = _req.return_value();
		// Set the result type
		CATTreeModelNlsIDLHolder _res = new CATTreeModelNlsIDLHolder();
		_ret_val.insert_Streamable(_res);
		// Now make the call.
		_req.invoke();
		// Now extract the result and return it
		return _res.value;
	}

	/**
	 * Derived id first, then the base factory id.
	 */
	public static final String[] _interfaces = {
			"IDL:CATTreeModelNlsFactoryIDL:1.0", "IDL:CATFactoryIDL:1.0" };

	public String[] _ids() {
		return (_interfaces);
	}

	public Object _deref() {
		return null;
	}
}
