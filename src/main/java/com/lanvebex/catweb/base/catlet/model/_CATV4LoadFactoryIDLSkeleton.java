/*
 * Dispatches the single create operation. An empty argument list is consumed, the result of the
 * subclass's create is wrapped through CATV4LoadModelIDLHelper into the reply, and any other
 * operation name is rejected.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATV4LoadFactoryIDL: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATV4LoadFactoryIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATV4LoadFactoryIDLSkeleton extends DynamicImplementation
{
	public abstract CATV4LoadModelIDL create();

	protected _CATV4LoadFactoryIDLSkeleton() {}

	public String[] _ids() {
		return _CATV4LoadFactoryIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * create takes no argument and hands back the reference of a new CATV4LoadModelIDL.
	 */
	public static void _invoke(ServerRequest call, _CATV4LoadFactoryIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("create")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The Any carries an object reference, so the client receives a handle to the new
			// loader, not a copy of it.
			CATV4LoadModelIDLHelper.insert(resultAny, obj.create());
			call.result(resultAny);
		}
		else {
			// COMPLETED_NO means that create was not run.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
