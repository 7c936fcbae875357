/*
 * Decodes licence check requests and answers them with the subclass's results. _invoke builds the
 * argument list for the named operation and lets params fill the in arguments. It then calls the
 * subclass with a fresh ShortHolder, putting the returned short into the result and the holder's
 * status into the out slot.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * Server-side dispatcher for CATLicenseCheckerORB, the licence check of a server: requests arrive
 * through the Dynamic Skeleton Interface and are decoded by operation name, in the order
 * _CATLicenseCheckerORBStub sends them; subclasses supply the operations.
 */
public abstract class _CATLicenseCheckerORBSkeleton extends DynamicImplementation
{
	/**
	 * Implementations report their status by setting status.value; the returned short goes back
	 * separately as the call's result.
	 */
	public abstract short IsProductAuthorized(NlsString product, org.omg.CORBA.ShortHolder status);

	public abstract short RequestProduct(NlsString product, NlsString numberOfLicensing, org.omg.CORBA.ShortHolder status);

	protected _CATLicenseCheckerORBSkeleton() {}

	public String[] _ids() {
		return _CATLicenseCheckerORBStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Each operation answers a short and hands a short status back as its out argument.
	 */
	public static void _invoke(ServerRequest call, _CATLicenseCheckerORBSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("IsProductAuthorized")) {
			NVList list = obj._orb().create_list(2);
			Any productAny = obj._orb().create_any();
			productAny.type(NlsStringHelper.type());
			list.add_value(null, productAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			// The out slot is only typed here; it receives its value from the holder after the
			// subclass call.
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			// A fresh holder per request starts at 0, so a subclass that never sets status sends 0
			// back.
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.IsProductAuthorized(NlsStringHelper.extract(productAny), status));
			// Writing the status into statusAny after the call is what carries it back, since that
			// Any is already an entry of the list given to params.
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else if (opName.equals("RequestProduct")) {
			NVList list = obj._orb().create_list(3);
			Any productAny = obj._orb().create_any();
			productAny.type(NlsStringHelper.type());
			list.add_value(null, productAny, ARG_IN.value);
			Any numberOfLicensingAny = obj._orb().create_any();
			numberOfLicensingAny.type(NlsStringHelper.type());
			list.add_value(null, numberOfLicensingAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			// Three entries in the stub's order: product, number of licensing, then the status out
			// argument.
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.RequestProduct(NlsStringHelper.extract(productAny), NlsStringHelper.extract(numberOfLicensingAny), status));
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else {
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
