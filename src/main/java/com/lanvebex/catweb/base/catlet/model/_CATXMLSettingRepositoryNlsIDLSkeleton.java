/*
 * Serves incoming requests on the server. invoke hands each one to the static _invoke, which
 * matches the operation name, reads an empty argument list, calls the servant's abstract method
 * and returns its NlsString wrapped in an Any. Any other operation name is refused.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATXMLSettingRepositoryNlsIDL, the setting paths of a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATXMLSettingRepositoryNlsIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATXMLSettingRepositoryNlsIDLSkeleton extends DynamicImplementation
{
	public abstract NlsString getPathSeparator();

	public abstract NlsString getFileSeparator();

	public abstract NlsString getUserSettingPath();

	public abstract NlsString getReferenceSettingPath();

	protected _CATXMLSettingRepositoryNlsIDLSkeleton() {}

	/**
	 * Shares the stub's id array, so client and server report the same repository id.
	 */
	public String[] _ids() {
		return _CATXMLSettingRepositoryNlsIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Each operation takes no argument and answers an NlsString.
	 */
	public static void _invoke(ServerRequest call, _CATXMLSettingRepositoryNlsIDLSkeleton obj)
	{
		// Names are compared case-sensitively and must equal those the stub passes to _request.
		String opName = call.op_name();
		if (opName.equals("getPathSeparator")) {
			NVList list = obj._orb().create_list(0);
			// The Dynamic Skeleton Interface requires params to be called once, here with an empty
			// list, before result may be set.
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The servant method runs before result is set, so an exception it throws leaves the
			// request without a result.
			NlsStringHelper.insert(resultAny, obj.getPathSeparator());
			call.result(resultAny);
		}
		else if (opName.equals("getFileSeparator")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			NlsStringHelper.insert(resultAny, obj.getFileSeparator());
			call.result(resultAny);
		}
		else if (opName.equals("getUserSettingPath")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			NlsStringHelper.insert(resultAny, obj.getUserSettingPath());
			call.result(resultAny);
		}
		else if (opName.equals("getReferenceSettingPath")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			NlsStringHelper.insert(resultAny, obj.getReferenceSettingPath());
			call.result(resultAny);
		}
		else {
			// COMPLETED_NO tells the client that nothing was executed; the minor code is 0.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
