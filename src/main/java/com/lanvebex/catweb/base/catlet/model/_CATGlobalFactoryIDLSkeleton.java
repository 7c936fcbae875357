/*
 * Turns each incoming global factory request into a call on the subclass. invoke hands the
 * ServerRequest to the static _invoke, which builds a list of two string in arguments, reads them,
 * calls the matching abstract method and writes the returned reference into the result. Unknown
 * operation names are refused with BAD_OPERATION and COMPLETED_NO.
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
 * Server-side dispatcher for CATGlobalFactoryIDL: requests arrive through the Dynamic Skeleton
 * Interface and are decoded by operation name, the implementation code and name in the order
 * _CATGlobalFactoryIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATGlobalFactoryIDLSkeleton extends DynamicImplementation
{
	public abstract CATFactoryIDL createFactory(String impl_code, String impl_name);

	public abstract org.omg.CORBA.Object createObject(String impl_code, String impl_name);

	protected _CATGlobalFactoryIDLSkeleton() {}

	public String[] _ids() {
		return _CATGlobalFactoryIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Both operations take two strings; createFactory answers a CATFactoryIDL reference and
	 * createObject a plain object reference, nil when nothing is created.
	 */
	public static void _invoke(ServerRequest call, _CATGlobalFactoryIDLSkeleton obj)
	{
		String opName = call.op_name();
		// Both operations share one argument layout, so one list serves both and only the result
		// step differs.
		if (opName.equals("createFactory") || opName.equals("createObject")) {
			NVList list = obj._orb().create_list(2);
			Any codeAny = obj._orb().create_any();
			codeAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, codeAny, ARG_IN.value);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			// params fills codeAny and nameAny in list order, code first, so it must run before
			// the extract_string calls below.
			call.params(list);
			Any resultAny = obj._orb().create_any();
			if (opName.equals("createFactory")) {
				// The holder wraps the factory reference so the Any carries CATFactoryIDL typing
				// rather than that of a plain object reference.
				resultAny.insert_Streamable(new CATFactoryIDLHolder(obj.createFactory(codeAny.extract_string(), nameAny.extract_string())));
			}
			else {
				resultAny.insert_Object(obj.createObject(codeAny.extract_string(), nameAny.extract_string()));
			}
			call.result(resultAny);
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
