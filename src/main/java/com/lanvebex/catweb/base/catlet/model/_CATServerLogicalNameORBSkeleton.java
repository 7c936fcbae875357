/*
 * Receives getServerLogicalName requests on the server through the Dynamic Skeleton Interface and
 * answers with the string a subclass returns. _ids reuses the stub's interface list, so both ends
 * advertise the same ids. Any other operation name is refused with BAD_OPERATION.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATServerLogicalNameORB: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name; subclasses supply the operation.
 */
public abstract class _CATServerLogicalNameORBSkeleton extends DynamicImplementation
{
	public abstract String getServerLogicalName();

	protected _CATServerLogicalNameORBSkeleton() {}

	public String[] _ids() {
		return _CATServerLogicalNameORBStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * getServerLogicalName takes no argument and answers a string.
	 */
	public static void _invoke(ServerRequest call, _CATServerLogicalNameORBSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getServerLogicalName")) {
			// Even with no arguments, an empty list is handed to params before the result is set,
			// because the ORB reads the request arguments in that step.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_string(obj.getServerLogicalName());
			call.result(resultAny);
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
