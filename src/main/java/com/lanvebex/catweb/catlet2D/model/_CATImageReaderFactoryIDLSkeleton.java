/*
 * Routes each incoming request to the subclass's create and wraps the reference that create
 * returns for the reply. Any other operation name is refused.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATImageReaderFactoryIDL: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATImageReaderFactoryIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATImageReaderFactoryIDLSkeleton extends DynamicImplementation
{
	public abstract CATImageReaderIDL create();

	protected _CATImageReaderFactoryIDLSkeleton() {}

	/**
	 * The stub's repository ids are reused, so the client and the server report the same interface
	 * list.
	 */
	public String[] _ids() {
		return _CATImageReaderFactoryIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * create takes no argument and hands back the reference of a new CATImageReaderIDL.
	 */
	public static void _invoke(ServerRequest call, _CATImageReaderFactoryIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("create")) {
			// Even with no arguments, params must be called with an empty list before result is
			// set.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			CATImageReaderIDLHelper.insert(resultAny, obj.create());
			call.result(resultAny);
		}
		else {
			// COMPLETED_NO reports that no servant code ran for the unknown operation.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
