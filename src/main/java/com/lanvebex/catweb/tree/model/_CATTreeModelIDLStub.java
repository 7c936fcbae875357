package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Client stub that sends every operation through the CORBA Dynamic Invocation Interface, building
 * a Request by operation name and invoking it synchronously.
 */
public class _CATTreeModelIDLStub extends org.omg.CORBA.portable.ObjectImpl
		implements CATTreeModelIDL {
	public java.lang.String getRoot() {
		org.omg.CORBA.Request _req = _request("getRoot");
		// The result type must be set on the return Any before invoke, so the ORB knows how to
		// unmarshal the reply as a string.
		org.omg.CORBA.Any _ret_val = _req.return_value();
		// Set the result type
		_ret_val.type(ORB.init().get_primitive_tc(TCKind.tk_string));
		// Now make the call.
		_req.invoke();
		// Now extract the result and return it
		return _ret_val.extract_string();
	}

	/**
	 * Fills remainingLevels with the short out value from the reply; the caller's holder is
	 * overwritten only after invoke returns normally.
	 */
	public java.lang.String[] getNodeList(java.lang.String node,
			org.omg.CORBA.ShortHolder remainingLevels) {
		org.omg.CORBA.Request _req = _request("getNodeList");
		// marshal "in" or "inout" arguments and set "out" TypeCodes
		_req.add_in_arg().insert_string(node);
		// The out argument is added after the in argument, since DII arguments are marshalled in
		// the order they are added.
		org.omg.CORBA.Any sout0 = _req.add_out_arg();
		sout0.type(ORB.init().get_primitive_tc(TCKind.tk_short));
		// Set the result type
		org.omg.CORBA.Any _ret_val = _req.return_value();
		// Inserting an empty holder as the return value tells the ORB the result type, and the
		// reply is read into _res.value during invoke.
		ListOfItemHolder _res = new ListOfItemHolder();
		_ret_val.insert_Streamable(_res);
		// Now make the call.
		_req.invoke();
		// marshal all "out" data back to arguments
		remainingLevels.value = sout0.extract_short();
		return _res.value;
	}

	/**
	 * Same call shape as getNodeList, with the leaf name as the in argument.
	 */
	public java.lang.String[] getLeafList(java.lang.String leaf,
			org.omg.CORBA.ShortHolder remainingLevels) {
		org.omg.CORBA.Request _req = _request("getLeafList");
		// marshal "in" or "inout" arguments and set "out" TypeCodes
		_req.add_in_arg().insert_string(leaf);
		org.omg.CORBA.Any sout0 = _req.add_out_arg();
		sout0.type(ORB.init().get_primitive_tc(TCKind.tk_short));
		// Set the result type
		org.omg.CORBA.Any _ret_val = _req.return_value();
		ListOfItemHolder _res = new ListOfItemHolder();
		_ret_val.insert_Streamable(_res);
		// Now make the call.
		_req.invoke();
		// marshal all "out" data back to arguments
		remainingLevels.value = sout0.extract_short();
		return _res.value;
	}

	/**
	 * Has no result or out arguments, so nothing is read back after invoke.
	 */
	public void setFilter(java.lang.String filter) {
		org.omg.CORBA.Request _req = _request("setFilter");
		// marshal "in" or "inout" arguments and set "out" TypeCodes
		_req.add_in_arg().insert_string(filter);
		// Now make the call.
		_req.invoke();
	}

	/**
	 * Repository ids this stub reports through _ids.
	 */
	public static final String[] _interfaces = { "IDL:CATTreeModelIDL:1.0" };

	public String[] _ids() {
		return (_interfaces);
	}

	/**
	 * Always returns null.
	 */
	public Object _deref() {
		return null;
	}
}
