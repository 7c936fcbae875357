/*
 * Dispatches the single create operation. The empty argument list is consumed, the new
 * CATV4Scene3DModelIDL from the subclass is wrapped by its helper into the reply, and any other
 * name is rejected before the servant is reached.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATV4Scene3DFactoryIDL: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATV4Scene3DFactoryIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATV4Scene3DFactoryIDLSkeleton extends DynamicImplementation
{
	public abstract CATV4Scene3DModelIDL create();

	protected _CATV4Scene3DFactoryIDLSkeleton() {}

	public String[] _ids() {
		return _CATV4Scene3DFactoryIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * create takes no argument and hands back the reference of a new CATV4Scene3DModelIDL.
	 */
	public static void _invoke(ServerRequest call, _CATV4Scene3DFactoryIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("create")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// An object reference goes back, so the client drives the new scene remotely through
			// it.
			CATV4Scene3DModelIDLHelper.insert(resultAny, obj.create());
			call.result(resultAny);
		}
		else {
			// COMPLETED_NO means that create was not run.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
