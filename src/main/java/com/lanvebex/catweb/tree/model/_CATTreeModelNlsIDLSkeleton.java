/*
 * Dispatches the five operations of the NlsString file tree to a subclass. For each operation
 * name, _invoke declares typed arguments with their directions and passes the list to params,
 * which fills the in values. It then calls the abstract method and writes the out status and the
 * result. Only setFilter sets no result, and only query takes three arguments.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpressionHelper;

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
 * Server-side dispatcher for CATTreeModelNlsIDL, the tree of a server's files with NlsString names: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATTreeModelNlsIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATTreeModelNlsIDLSkeleton extends DynamicImplementation
{
	public abstract NlsString getRoot();

	public abstract NlsString[] getNodeList(NlsString nodeName, org.omg.CORBA.ShortHolder status);

	public abstract NlsString[] getLeafList(NlsString nodeName, org.omg.CORBA.ShortHolder status);

	public abstract void setFilter(NlsString regularExpression);

	public abstract NlsString[] query(SearchExpression expression, int maxLen, org.omg.CORBA.ShortHolder status);

	protected _CATTreeModelNlsIDLSkeleton() {}

	public String[] _ids() {
		return _CATTreeModelNlsIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Names go as NlsString and lists as NLSStringSeq; the listing and query operations hand a
	 * short status back as their out argument.
	 */
	public static void _invoke(ServerRequest call, _CATTreeModelNlsIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getRoot")) {
			// getRoot has no arguments, but an empty list still goes to params before the result
			// is set.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			NlsStringHelper.insert(resultAny, obj.getRoot());
			call.result(resultAny);
		}
		else if (opName.equals("getNodeList")) {
			NVList list = obj._orb().create_list(2);
			Any nodeNameAny = obj._orb().create_any();
			// Typing the in Any with NlsStringHelper's TypeCode before params lets the ORB decode
			// the incoming struct, which NlsStringHelper.extract then reads.
			nodeNameAny.type(NlsStringHelper.type());
			list.add_value(null, nodeNameAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			// The order of the arguments must match the order the client sends them in: node name
			// first, then status.
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			// A fresh ShortHolder holds 0, so a subclass that never sets status sends 0 back.
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			NLSStringSeqHelper.insert(resultAny, obj.getNodeList(NlsStringHelper.extract(nodeNameAny), status));
			// statusAny is already inside the list given to params, so writing it after the call
			// is how the out value reaches the client.
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else if (opName.equals("getLeafList")) {
			// getLeafList is decoded exactly like getNodeList; only the method called differs.
			NVList list = obj._orb().create_list(2);
			Any nodeNameAny = obj._orb().create_any();
			nodeNameAny.type(NlsStringHelper.type());
			list.add_value(null, nodeNameAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			NLSStringSeqHelper.insert(resultAny, obj.getLeafList(NlsStringHelper.extract(nodeNameAny), status));
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else if (opName.equals("setFilter")) {
			NVList list = obj._orb().create_list(1);
			Any regularExpressionAny = obj._orb().create_any();
			regularExpressionAny.type(NlsStringHelper.type());
			list.add_value(null, regularExpressionAny, ARG_IN.value);
			call.params(list);
			// The filter is handed over as received; what it matches is decided by the subclass.
			obj.setFilter(NlsStringHelper.extract(regularExpressionAny));
		}
		else if (opName.equals("query")) {
			// The three arguments must be declared in the order the client sends them: expression,
			// maxLen, then status.
			NVList list = obj._orb().create_list(3);
			Any expressionAny = obj._orb().create_any();
			expressionAny.type(SearchExpressionHelper.type());
			list.add_value(null, expressionAny, ARG_IN.value);
			Any maxLenAny = obj._orb().create_any();
			// maxLen is a CORBA long, which maps to a Java int, so extract_long yields the int
			// that query expects.
			maxLenAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, maxLenAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// maxLen is passed through unchecked, so how zero or negative values behave is up to
			// the subclass.
			NLSStringSeqHelper.insert(resultAny, obj.query(SearchExpressionHelper.extract(expressionAny), maxLenAny.extract_long(), status));
			// The status is written only after query returns, so it is the value the subclass left
			// in the holder.
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else {
			// Any other operation name is refused before anything runs, so the caller gets
			// COMPLETED_NO.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
