/*
 * Decodes getSettingRepository requests on the server. The name argument is typed as a string,
 * filled by the ORB and passed to the subclass, and the returned repository reference is packed
 * into the reply with CATSettingRepositoryORBHelper. Unknown operations get BAD_OPERATION with
 * COMPLETED_NO, and the servant is not called.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * Server-side dispatcher for CATSettingFactoryORB, the setting repositories of a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATSettingFactoryORBStub sends them; subclasses supply the operations.
 */
public abstract class _CATSettingFactoryORBSkeleton extends DynamicImplementation
{
	public abstract CATSettingRepositoryORB getSettingRepository(String name);

	protected _CATSettingFactoryORBSkeleton() {}

	public String[] _ids() {
		return _CATSettingFactoryORBStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * getSettingRepository takes the repository name and answers its reference.
	 */
	public static void _invoke(ServerRequest call, _CATSettingFactoryORBSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getSettingRepository")) {
			NVList list = obj._orb().create_list(1);
			Any nameAny = obj._orb().create_any();
			// The Any must carry its type code before params is called, because the ORB decodes
			// the incoming string into it by that type.
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// extract_string works only after call.params has filled nameAny, so this call cannot
			// move above params.
			CATSettingRepositoryORBHelper.insert(resultAny, obj.getSettingRepository(nameAny.extract_string()));
			call.result(resultAny);
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
