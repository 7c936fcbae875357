/*
 * Answers getPaths requests for the declaration manager. _invoke, reached through invoke, declares
 * a single out argument, lets the subclass fill a holder and copies the holder's sequence into
 * that argument.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATDeclarativeManagerNls, the declarations of a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATDeclarativeManagerNlsStub sends them; subclasses supply the operations.
 */
public abstract class _CATDeclarativeManagerNlsSkeleton extends DynamicImplementation
{
	public abstract void getPaths(declarativePathSequenceHolder paths);

	protected _CATDeclarativeManagerNlsSkeleton() {}

	public String[] _ids() {
		return _CATDeclarativeManagerNlsStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * getPaths hands the declared paths back as its out argument.
	 */
	public static void _invoke(ServerRequest call, _CATDeclarativeManagerNlsSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getPaths")) {
			NVList list = obj._orb().create_list(1);
			Any pathsAny = obj._orb().create_any();
			pathsAny.type(declarativePathSequenceHelper.type());
			list.add_value(null, pathsAny, ARG_OUT.value);
			// params is called before getPaths runs because the ORB must have the argument list
			// before any output is written.
			call.params(list);
			declarativePathSequenceHolder paths = new declarativePathSequenceHolder();
			obj.getPaths(paths);
			// The value reaches the caller through pathsAny, which is already inside the list
			// given to params. No result is set because getPaths returns void.
			declarativePathSequenceHelper.insert(pathsAny, paths.value);
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
