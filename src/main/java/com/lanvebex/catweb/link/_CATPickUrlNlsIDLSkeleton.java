/*
 * Decodes incoming getUrlList requests, calls the abstract getUrlList of the subclass and encodes
 * its results into the reply. The argument list is built in the same order and with the same types
 * the NLS stub sends, and _ids reuses that stub's repository ids. Any other operation name is
 * refused.
 */
package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NLSStringSeqHolder;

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
 * Server-side dispatcher for CATPickUrlNlsIDL, the hyperlinks of the elements of a server's models: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATPickUrlNlsIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATPickUrlNlsIDLSkeleton extends DynamicImplementation
{
	public abstract short getUrlList(int selection, JeleListHolder jeleList, NLSStringSeqHolder nlsUrlList);

	protected _CATPickUrlNlsIDLSkeleton() {}

	public String[] _ids() {
		return _CATPickUrlNlsIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * getUrlList takes a model number, hands the elements and their URLs back as out arguments and
	 * answers their count.
	 */
	public static void _invoke(ServerRequest call, _CATPickUrlNlsIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getUrlList")) {
			// Entries must be added in the stub's order: selection in, element list out, URL list
			// out; a different order would misread the arguments.
			NVList list = obj._orb().create_list(3);
			Any selectionAny = obj._orb().create_any();
			// Each Any is typed before params so the ORB knows how to decode the in value and
			// later encode the out values.
			selectionAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, selectionAny, ARG_IN.value);
			Any jeleListAny = obj._orb().create_any();
			jeleListAny.type(JeleListHelper.type());
			list.add_value(null, jeleListAny, ARG_OUT.value);
			Any nlsUrlListAny = obj._orb().create_any();
			nlsUrlListAny.type(NLSStringSeqHelper.type());
			list.add_value(null, nlsUrlListAny, ARG_OUT.value);
			// After params, only selectionAny holds a value from the client; the two out Anys are
			// still empty.
			call.params(list);
			JeleListHolder jeleList = new JeleListHolder();
			NLSStringSeqHolder nlsUrlList = new NLSStringSeqHolder();
			Any resultAny = obj._orb().create_any();
			// The servant fills the fresh holders; their values are then inserted into the out
			// Anys already in the list, so the reply carries both lists along with the short
			// result.
			resultAny.insert_short(obj.getUrlList(selectionAny.extract_long(), jeleList, nlsUrlList));
			JeleListHelper.insert(jeleListAny, jeleList.value);
			NLSStringSeqHelper.insert(nlsUrlListAny, nlsUrlList.value);
			call.result(resultAny);
		}
		else {
			// Unknown operations fail with COMPLETED_NO, before the servant is called.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
