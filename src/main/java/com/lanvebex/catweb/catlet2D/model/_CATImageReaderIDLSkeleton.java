/*
 * Decodes incoming readImage and getNumberOfPages requests into calls on the subclass and encodes
 * their results for the reply. Each branch types every argument slot before params fills them. It
 * then calls the abstract method and sets the result, plus the raster info out value in the
 * readImage case. An unknown operation name is rejected before any servant code runs.
 */
package com.lanvebex.catweb.catlet2D.model;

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
 * Server-side dispatcher for CATImageReaderIDL, the image reader of a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATImageReaderIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATImageReaderIDLSkeleton extends DynamicImplementation
{
	public abstract byte[] readImage(com.lanvebex.catweb.base.util.NlsString path, int pn, RasterInfoHolder info);

	public abstract int getNumberOfPages(com.lanvebex.catweb.base.util.NlsString path);

	protected _CATImageReaderIDLSkeleton() {}

	public String[] _ids() {
		// The stub's repository ids are reused, so both sides report one interface list.
		return _CATImageReaderIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Paths go as NlsString; readImage hands the raster description back as its out argument.
	 */
	public static void _invoke(ServerRequest call, _CATImageReaderIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("readImage")) {
			// There are three slots, in the order the stub adds them: the path, the page number,
			// then the raster info out slot.
			NVList list = obj._orb().create_list(3);
			Any pathAny = obj._orb().create_any();
			pathAny.type(NlsStringHelper.type());
			list.add_value(null, pathAny, ARG_IN.value);
			Any pnAny = obj._orb().create_any();
			// The page number travels as IDL long, a 32-bit Java int.
			pnAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, pnAny, ARG_IN.value);
			Any infoAny = obj._orb().create_any();
			infoAny.type(RasterInfoHelper.type());
			// The out slot is typed here but stays empty until readImage has returned.
			list.add_value(null, infoAny, ARG_OUT.value);
			call.params(list);
			// readImage stores its raster description in this holder, and the value is moved into
			// the out slot afterwards.
			RasterInfoHolder info = new RasterInfoHolder();
			Any resultAny = obj._orb().create_any();
			// The byte array result is encoded with UUIDDraftHelper, the sequence type that the
			// stub decodes through UUIDDraftHolder.
			UUIDDraftHelper.insert(resultAny, obj.readImage(NlsStringHelper.extract(pathAny), pnAny.extract_long(), info));
			// The out value is whatever readImage left in the holder, and it is set before the
			// result, once the call has returned.
			RasterInfoHelper.insert(infoAny, info.value);
			call.result(resultAny);
		}
		else if (opName.equals("getNumberOfPages")) {
			NVList list = obj._orb().create_list(1);
			Any pathAny = obj._orb().create_any();
			pathAny.type(NlsStringHelper.type());
			list.add_value(null, pathAny, ARG_IN.value);
			// A single in slot holds the path, and params must see it before the extract below.
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The page count is returned as IDL long.
			resultAny.insert_long(obj.getNumberOfPages(NlsStringHelper.extract(pathAny)));
			call.result(resultAny);
		}
		else {
			// COMPLETED_NO tells the caller that no servant code ran.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
