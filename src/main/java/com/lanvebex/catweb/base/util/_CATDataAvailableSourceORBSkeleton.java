/*
 * invoke passes each ServerRequest to _invoke, which matches the operation name and builds a
 * one-slot IN list typed as a listener reference. params then unmarshals the client's argument
 * into that slot, and the matching abstract method is called. Any other operation name throws
 * BAD_OPERATION with COMPLETED_NO, since nothing has run yet.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATDataAvailableSourceORB, the source of the data-available events
 * of a server: requests arrive through the Dynamic Skeleton Interface and are decoded by operation
 * name; subclasses supply the operations.
 */
public abstract class _CATDataAvailableSourceORBSkeleton extends DynamicImplementation
{
	public abstract void addDataAvailableListener(CATDataAvailableListenerORB listener);

	public abstract void removeDataAvailableListener(CATDataAvailableListenerORB listener);

	protected _CATDataAvailableSourceORBSkeleton() {}

	public String[] _ids() {
		// Shares the stub's repository ids, so client and server name the same interface.
		return _CATDataAvailableSourceORBStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Both operations take the listener reference of the client.
	 */
	public static void _invoke(ServerRequest call, _CATDataAvailableSourceORBSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("addDataAvailableListener")) {
			NVList list = obj._orb().create_list(1);
			Any listenerAny = obj._orb().create_any();
			// The Any needs the listener type code before params, so the ORB knows what to
			// unmarshal.
			listenerAny.type(CATDataAvailableListenerORBHelper.type());
			list.add_value(null, listenerAny, ARG_IN.value);
			call.params(list);
			// extract can only read the value after params has filled the Any.
			obj.addDataAvailableListener(CATDataAvailableListenerORBHelper.extract(listenerAny));
		}
		else if (opName.equals("removeDataAvailableListener")) {
			NVList list = obj._orb().create_list(1);
			Any listenerAny = obj._orb().create_any();
			listenerAny.type(CATDataAvailableListenerORBHelper.type());
			list.add_value(null, listenerAny, ARG_IN.value);
			call.params(list);
			obj.removeDataAvailableListener(CATDataAvailableListenerORBHelper.extract(listenerAny));
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
