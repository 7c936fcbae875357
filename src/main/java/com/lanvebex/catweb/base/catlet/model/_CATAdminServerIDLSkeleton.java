/*
 * The ORB calls invoke, which hands the request to the static _invoke. That method picks the
 * branch by operation name, consumes the empty argument list, calls the subclass and, for
 * getLicensingStatus, packs the short into the reply.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATAdminServerIDL, the administration object of a launched server:
 * requests arrive through the Dynamic Skeleton Interface and are decoded by operation name, in
 * the order _CATAdminServerIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATAdminServerIDLSkeleton extends DynamicImplementation
{
	public abstract void stop();

	public abstract short getLicensingStatus();

	protected _CATAdminServerIDLSkeleton() {}

	/**
	 * Reuses the stub's _interfaces array, so client and server report the same repository id.
	 */
	public String[] _ids() {
		return _CATAdminServerIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Neither operation takes an argument; getLicensingStatus answers a short.
	 */
	public static void _invoke(ServerRequest call, _CATAdminServerIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("stop")) {
			// params must be given the list even when it is empty, before any result is set.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			obj.stop();
		}
		else if (opName.equals("getLicensingStatus")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.getLicensingStatus());
			call.result(resultAny);
		}
		else {
			// Unknown names are refused with BAD_OPERATION marked COMPLETED_NO, since no method
			// ran.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
