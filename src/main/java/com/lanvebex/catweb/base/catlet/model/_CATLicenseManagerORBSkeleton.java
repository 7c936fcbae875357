/*
 * Dispatches licence manager requests to the subclass. _invoke matches the operation name and
 * builds the argument list that operation needs. It then converts between LicensesList sequences
 * or string arguments and the Java values the abstract methods take.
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
 * Server-side dispatcher for CATLicenseManagerORB, the licence manager of a server: requests
 * arrive through the Dynamic Skeleton Interface and are decoded by operation name, in the order
 * _CATLicenseManagerORBStub sends them; subclasses supply the operations.
 */
public abstract class _CATLicenseManagerORBSkeleton extends DynamicImplementation
{
	public abstract LicenseORB[] getLicensingInfo();

	public abstract void setLicensingInfo(LicenseORB[] value);

	public abstract boolean isProductAuthorized(String productName);

	protected _CATLicenseManagerORBSkeleton() {}

	public String[] _ids() {
		return _CATLicenseManagerORBStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * The licence list goes as a LicensesList sequence both ways; isProductAuthorized takes a
	 * product name and answers a boolean.
	 */
	public static void _invoke(ServerRequest call, _CATLicenseManagerORBSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getLicensingInfo")) {
			NVList list = obj._orb().create_list(0);
			// There are no arguments, but params must still be called with the empty list before
			// the result is set.
			call.params(list);
			Any resultAny = obj._orb().create_any();
			LicensesListHelper.insert(resultAny, obj.getLicensingInfo());
			call.result(resultAny);
		}
		else if (opName.equals("setLicensingInfo")) {
			NVList list = obj._orb().create_list(1);
			Any valueAny = obj._orb().create_any();
			// Typed as LicensesList before params so the incoming sequence is decoded with that
			// type; extract then yields the LicenseORB array.
			valueAny.type(LicensesListHelper.type());
			list.add_value(null, valueAny, ARG_IN.value);
			call.params(list);
			// This branch never calls call.result, matching the void return of setLicensingInfo.
			obj.setLicensingInfo(LicensesListHelper.extract(valueAny));
		}
		else if (opName.equals("isProductAuthorized")) {
			NVList list = obj._orb().create_list(1);
			Any productNameAny = obj._orb().create_any();
			productNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, productNameAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The product name is read only after params has filled productNameAny.
			resultAny.insert_boolean(obj.isProductAuthorized(productNameAny.extract_string()));
			call.result(resultAny);
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
