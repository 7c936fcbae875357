/*
 * Decodes incoming build-level requests: invoke forwards each ServerRequest to the static _invoke.
 * _invoke checks the operation name, answers getServerBuildLevel with the subclass's string and
 * rejects every other name.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATBuildLevelORB: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name; subclasses supply the operation.
 */
public abstract class _CATBuildLevelORBSkeleton extends DynamicImplementation
{
	public abstract String getServerBuildLevel();

	protected _CATBuildLevelORBSkeleton() {}

	public String[] _ids() {
		// Reuses the client stub's id list, so servant and stub report the same repository ids.
		return _CATBuildLevelORBStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * getServerBuildLevel takes no argument and answers a string.
	 */
	public static void _invoke(ServerRequest call, _CATBuildLevelORBSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getServerBuildLevel")) {
			NVList list = obj._orb().create_list(0);
			// The request carries no arguments, but an empty list must still be passed to params
			// before result is set.
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_string(obj.getServerBuildLevel());
			call.result(resultAny);
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
