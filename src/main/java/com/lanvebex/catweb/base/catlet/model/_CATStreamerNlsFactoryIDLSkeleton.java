/*
 * Bridges Dynamic Skeleton Interface requests to the streamer factory subclass. _ids reuses the
 * stub's interface list, and invoke routes every request to the static _invoke. _invoke decodes
 * the arguments in the stub's order, calls create, and packs the results with the NlsString,
 * StreamNlsError and CATStreamerNlsIDL helpers.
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
 * Server-side dispatcher for CATStreamerNlsFactoryIDL, the factory of the file streamers of a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATStreamerNlsFactoryIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATStreamerNlsFactoryIDLSkeleton extends DynamicImplementation
{
	public abstract CATStreamerNlsIDL create(NlsString _file_name, boolean _delete_after_streamed, StreamNlsErrorHolder _error);

	protected _CATStreamerNlsFactoryIDLSkeleton() {}

	public String[] _ids() {
		return _CATStreamerNlsFactoryIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * create takes the file name and whether to delete the file once streamed, hands the error
	 * back as its out argument and answers the new streamer, nil when the file can't be streamed.
	 */
	public static void _invoke(ServerRequest call, _CATStreamerNlsFactoryIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("create")) {
			NVList list = obj._orb().create_list(3);
			Any _file_nameAny = obj._orb().create_any();
			// NlsString is a user type, so its Any is typed with NlsStringHelper rather than a
			// primitive type code.
			_file_nameAny.type(NlsStringHelper.type());
			list.add_value(null, _file_nameAny, ARG_IN.value);
			Any _delete_after_streamedAny = obj._orb().create_any();
			_delete_after_streamedAny.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
			list.add_value(null, _delete_after_streamedAny, ARG_IN.value);
			Any _errorAny = obj._orb().create_any();
			_errorAny.type(StreamNlsErrorHelper.type());
			// The error slot is out only: it is typed here and filled after the servant returns.
			list.add_value(null, _errorAny, ARG_OUT.value);
			call.params(list);
			// The servant writes the error into this local holder and never sees the Any directly.
			StreamNlsErrorHolder _error = new StreamNlsErrorHolder();
			Any resultAny = obj._orb().create_any();
			CATStreamerNlsIDLHelper.insert(resultAny, obj.create(NlsStringHelper.extract(_file_nameAny), _delete_after_streamedAny.extract_boolean(), _error));
			// This must come after create, since only then does the holder carry the servant's
			// error.
			StreamNlsErrorHelper.insert(_errorAny, _error.value);
			call.result(resultAny);
		}
		else {
			// Any other operation name is refused before the servant is touched.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
