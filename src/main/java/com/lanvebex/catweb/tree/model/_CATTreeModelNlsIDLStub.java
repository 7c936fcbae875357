package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * DII stub for the localized tree model; NlsString arguments go through NlsStringHelper, and
 * sequence results are read through NLSStringSeqHolder.
 */
public class _CATTreeModelNlsIDLStub extends org.omg.CORBA.portable.ObjectImpl
		implements CATTreeModelNlsIDL {
	/**
	 * The return value is read through NlsStringHolder, whose type code tells the ORB the struct
	 * layout of the result.
	 */
	public NlsString getRoot() {
		org.omg.CORBA.Request _req = _request("getRoot");
		org.omg.CORBA.Any _ret_val = _req.return_value();
		// Set the result type
		NlsStringHolder _res = new NlsStringHolder();
		_ret_val.insert_Streamable(_res);
		// Now make the call.
		_req.invoke();
		// Now extract the result and return it
		return _res.value;
	}

	/**
	 * The node goes in as the first argument and the short out as the second, in the same order as
	 * the operation signature.
	 */
	public NlsString[] getNodeList(NlsString node,
			org.omg.CORBA.ShortHolder remainingLevels) {
		org.omg.CORBA.Request _req = _request("getNodeList");
		// marshal "in" or "inout" arguments and set "out" TypeCodes
		com.lanvebex.catweb.base.util.NlsStringHelper
				.insert((_req.add_in_arg()), node);
		org.omg.CORBA.Any sout0 = _req.add_out_arg();
		sout0.type(ORB.init().get_primitive_tc(TCKind.tk_short));
		// Set the result type
		org.omg.CORBA.Any _ret_val = _req.return_value();
		// The empty sequence holder sets the return type, and invoke fills _res.value with the
		// returned array.
		NLSStringSeqHolder _res = new NLSStringSeqHolder();
		_ret_val.insert_Streamable(_res);
		// Now make the call.
		_req.invoke();
		// marshal all "out" data back to arguments
		remainingLevels.value = sout0.extract_short();
		return _res.value;
	}

	/**
	 * Same layout as getNodeList, with the leaf as the in argument.
	 */
	public NlsString[] getLeafList(NlsString leaf,
			org.omg.CORBA.ShortHolder remainingLevels) {
		org.omg.CORBA.Request _req = _request("getLeafList");
		// marshal "in" or "inout" arguments and set "out" TypeCodes
		com.lanvebex.catweb.base.util.NlsStringHelper
				.insert((_req.add_in_arg()), leaf);
		org.omg.CORBA.Any sout0 = _req.add_out_arg();
		sout0.type(ORB.init().get_primitive_tc(TCKind.tk_short));
		// Set the result type
		org.omg.CORBA.Any _ret_val = _req.return_value();
		NLSStringSeqHolder _res = new NLSStringSeqHolder();
		_ret_val.insert_Streamable(_res);
		// Now make the call.
		_req.invoke();
		// marshal all "out" data back to arguments
		remainingLevels.value = sout0.extract_short();
		return _res.value;
	}

	public void setFilter(NlsString filter) {
		org.omg.CORBA.Request _req = _request("setFilter");
		// marshal "in" or "inout" arguments and set "out" TypeCodes
		com.lanvebex.catweb.base.util.NlsStringHelper
				.insert((_req.add_in_arg()), filter);
		// Now make the call.
		_req.invoke();
	}

	/**
	 * Arguments are added in signature order: expression, then maxResults as an IDL long, then the
	 * short out. Reordering them would mismatch the server.
	 */
	public NlsString[] query(SearchExpression expression, int maxResults,
			org.omg.CORBA.ShortHolder remainingResults) {
		org.omg.CORBA.Request _req = _request("query");
		// marshal "in" or "inout" arguments and set "out" TypeCodes
		com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpressionHelper
				.insert((_req.add_in_arg()), expression);
		_req.add_in_arg().insert_long(maxResults);
		org.omg.CORBA.Any sout0 = _req.add_out_arg();
		sout0.type(ORB.init().get_primitive_tc(TCKind.tk_short));
		// Set the result type
		org.omg.CORBA.Any _ret_val = _req.return_value();
		NLSStringSeqHolder _res = new NLSStringSeqHolder();
		_ret_val.insert_Streamable(_res);
		// Now make the call.
		_req.invoke();
		// marshal all "out" data back to arguments
		remainingResults.value = sout0.extract_short();
		return _res.value;
	}

	/**
	 * Single repository id reported by _ids.
	 */
	public static final String[] _interfaces = { "IDL:CATTreeModelNlsIDL:1.0" };

	public String[] _ids() {
		return (_interfaces);
	}

	public Object _deref() {
		return null;
	}
}
