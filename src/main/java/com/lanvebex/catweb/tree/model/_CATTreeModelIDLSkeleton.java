/*
 * Dispatches the four file tree operations to a subclass. For each operation name, _invoke
 * declares the arguments with their types and directions and passes the list to params, which
 * fills the in values. It then calls the abstract method and writes the out status and the result.
 * setFilter returns nothing, so it sets no result.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * Server-side dispatcher for CATTreeModelIDL, the tree of a server's files: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATTreeModelIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATTreeModelIDLSkeleton extends DynamicImplementation
{
	public abstract String getRoot();

	public abstract String[] getNodeList(String nodeName, org.omg.CORBA.ShortHolder status);

	public abstract String[] getLeafList(String nodeName, org.omg.CORBA.ShortHolder status);

	public abstract void setFilter(String regularExpression);

	protected _CATTreeModelIDLSkeleton() {}

	public String[] _ids() {
		return _CATTreeModelIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Lists go as ListOfItem; the listing operations hand a short status back as their out
	 * argument.
	 */
	public static void _invoke(ServerRequest call, _CATTreeModelIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getRoot")) {
			// getRoot has no arguments, but an empty list still goes to params before the result
			// is set.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_string(obj.getRoot());
			call.result(resultAny);
		}
		else if (opName.equals("getNodeList")) {
			NVList list = obj._orb().create_list(2);
			Any nodeNameAny = obj._orb().create_any();
			// The in Any must be typed as a string before params so the ORB can decode the
			// incoming value into it. The TypeCode comes from the default ORB.init() instance, not
			// from obj._orb().
			nodeNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nodeNameAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			// The order of the arguments must match the order the client sends them in: node name
			// first, then status.
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			// A fresh ShortHolder holds 0, so a subclass that never sets status sends 0 back.
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			ListOfItemHelper.insert(resultAny, obj.getNodeList(nodeNameAny.extract_string(), status));
			// statusAny is already inside the list given to params, so writing it after the call
			// is how the out value reaches the client.
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else if (opName.equals("getLeafList")) {
			// getLeafList is decoded exactly like getNodeList; only the method called differs.
			NVList list = obj._orb().create_list(2);
			Any nodeNameAny = obj._orb().create_any();
			nodeNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nodeNameAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			ListOfItemHelper.insert(resultAny, obj.getLeafList(nodeNameAny.extract_string(), status));
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else if (opName.equals("setFilter")) {
			NVList list = obj._orb().create_list(1);
			Any regularExpressionAny = obj._orb().create_any();
			regularExpressionAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, regularExpressionAny, ARG_IN.value);
			call.params(list);
			// The filter string is handed over as received; what it matches is decided by the
			// subclass.
			obj.setFilter(regularExpressionAny.extract_string());
		}
		else {
			// Any other operation name is refused before anything runs, so the caller gets
			// COMPLETED_NO.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
