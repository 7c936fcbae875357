/*
 * Acts as a client-side proxy that turns each call on a remote viewer object into a CORBA Dynamic
 * Invocation Interface request. Most remote operations follow the same sequence. Create a Request
 * named after the operation, append in and out arguments in parameter order, and give the
 * return-value Any a type code. Then invoke synchronously and read the typed results back out of
 * the Anys. There are two exceptions: printViewer sets no return value, and getCompressedImage
 * binds a holder as its return value. The stub has no fields of its own, so all state lives in the
 * remote object reached through the ObjectImpl delegate, and _ids() reports the interface chain
 * the reference claims to support.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Extending ObjectImpl means that _request and invocation go through the delegate that ObjectImpl
 * holds. That delegate must be set before any method runs, because ObjectImpl throws BAD_OPERATION
 * when it is missing.
 */
public class _CATIAViewer3DORBStub extends ObjectImpl
                        implements CATIAViewer3DORB
{


	/**
	 * Sends getViewpoint3D with a single out argument. The caller's holder is placed into the out
	 * Any with insert_Streamable, which also gives the Any the holder's type code. After invoke,
	 * only the int return is extracted here; nothing is copied back into the holder explicitly,
	 * unlike the primitive getters further down.
	 */
	public int getViewpoint3D(CATIAViewpoint3DORBHolder arg0)
	{
		int _result;

		// The string passed to _request is the operation name carried in the request. It must
		// match the name the server dispatches on character for character, including case.
		org.omg.CORBA.Request _request = _request("getViewpoint3D");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.insert_Streamable(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		// The return Any must carry a type code before invoke so that the reply can be decoded
		// into it. A CORBA long is 32 bits, matching the Java int returned. ORB.init() with no
		// arguments returns the process-wide singleton ORB, which serves here only as a TypeCode
		// factory.
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		// invoke blocks until the reply arrives, so every extract below sees the completed result.
		_request.invoke();
		// extract_long throws BAD_OPERATION when the Any does not hold a long. The type code set
		// before invoke and the server's actual return type must therefore agree.
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Sends a viewpoint value as the only in argument and returns the remote int result.
	 */
	public int setViewpoint3D(CATIAViewpoint3DORB arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setViewpoint3D");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		// The helper's insert writes both the value and its type code into the in Any in one step.
		// No separate type() call is needed, unlike the primitive inserts that follow elsewhere.
		CATIAViewpoint3DORBHelper.insert(_arg0,arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Sends one array value as an in argument and returns the remote int result.
	 */
	public int translate(CATSafeArrayORB arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("translate");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		// The CATSafeArrayORB argument is marshalled by CATSafeArrayVariantORBHelper, so its wire
		// encoding is whatever that helper writes.
		CATSafeArrayVariantORBHelper.insert(_arg0,arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Appends two in arguments in parameter order, the array first and then the double. DII
	 * matches arguments by position, so reordering these additions would hand the server the
	 * double where it expects the array.
	 */
	public int rotate(CATSafeArrayORB arg0, double arg1)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("rotate");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		CATSafeArrayVariantORBHelper.insert(_arg0,arg0);
		org.omg.CORBA.Any _arg1 = _request.add_in_arg();
		_arg1.insert_double(arg1);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Shows the pattern for a primitive out argument. Only a tk_double type code is set on the Any
	 * before invoke; the ORB fills the Any from the reply, and the value is then copied into the
	 * caller's holder.
	 */
	public int getLightingIntensity(DoubleHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getLightingIntensity");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		// The holder's previous value is overwritten and was never sent, because the argument is
		// out-only. The extract happens after invoke because the Any has no value until the reply
		// is decoded.
		arg0.value = _arg0.extract_double();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Passes the double by value through insert_double, which also sets the Any's type code to
	 * tk_double.
	 */
	public int setLightingIntensity(double arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setLightingIntensity");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_double(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Binds the caller's mode holder to the out Any through insert_Streamable, the same way
	 * getViewpoint3D does. Only the int return is explicitly extracted after invoke.
	 */
	public int getLightingMode(CatLightingModeORBHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getLightingMode");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.insert_Streamable(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Marshals the enum-like mode value through its helper, which supplies both the value and the
	 * type code.
	 */
	public int setLightingMode(CatLightingModeORB arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setLightingMode");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		CatLightingModeORBHelper.insert(_arg0,arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Follows the same out-holder pattern as getLightingMode, but for the rendering mode.
	 */
	public int getRenderingMode(CatRenderingModeORBHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getRenderingMode");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.insert_Streamable(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Sends the rendering mode as a single in argument marshalled by its helper.
	 */
	public int setRenderingMode(CatRenderingModeORB arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setRenderingMode");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		CatRenderingModeORBHelper.insert(_arg0,arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Follows the same sequence as getLightingIntensity: a tk_double out argument is copied into
	 * the holder after invoke, and then the int return is read.
	 */
	public int getNearLimit(DoubleHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getNearLimit");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		arg0.value = _arg0.extract_double();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Sends the near limit as a CORBA double. No range checks are made on the client side, so any
	 * double, including negative or NaN values, is passed through unchanged.
	 */
	public int setNearLimit(double arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setNearLimit");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_double(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Reads the far limit through a tk_double out argument. The two values in the reply are
	 * decoded in the order they were declared: the holder value first, then the int return.
	 */
	public int getFarLimit(DoubleHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getFarLimit");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		arg0.value = _arg0.extract_double();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Sends the far limit unchanged as a CORBA double. The relation to the near limit is not
	 * checked here.
	 */
	public int setFarLimit(double arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setFarLimit");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_double(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * The clipping mode comes back through a holder bound with insert_Streamable. The int result
	 * is extracted from the typed return Any.
	 */
	public int getClippingMode(CatClippingModeORBHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getClippingMode");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.insert_Streamable(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * The clipping mode goes out through its helper's insert, so the type code comes from that
	 * helper.
	 */
	public int setClippingMode(CatClippingModeORB arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setClippingMode");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		CatClippingModeORBHelper.insert(_arg0,arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * This is the only operation in the stub whose reply is typed tk_boolean rather than tk_long,
	 * which is why extract_boolean is used. The two ints are sent as CORBA longs in order.
	 */
	public boolean activeNormalView(int arg0, int arg1)
	{
		boolean _result;

		org.omg.CORBA.Request _request = _request("activeNormalView");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_long(arg0);
		org.omg.CORBA.Any _arg1 = _request.add_in_arg();
		_arg1.insert_long(arg1);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
		_request.invoke();
		_result = _result_any.extract_boolean();

		
		return _result;
	}

	/**
	 * Mixes two in ints with an out holder, added in declaration order: in, in, out. DII sends
	 * them by position, so this order has to match the remote operation's signature. The vector
	 * holder is bound through insert_Streamable.
	 */
	public int intersect(int arg0, int arg1, CATVector3DORBHolder arg2)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("intersect");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_long(arg0);
		org.omg.CORBA.Any _arg1 = _request.add_in_arg();
		_arg1.insert_long(arg1);
		org.omg.CORBA.Any _arg2 = _request.add_out_arg();
		_arg2.insert_Streamable(arg2);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Uses a tk_boolean out argument, whose value is copied into the BooleanHolder after invoke,
	 * together with a tk_long return.
	 */
	public int isFullScreen(BooleanHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("isFullScreen");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		arg0.value = _arg0.extract_boolean();
		_result = _result_any.extract_long();

		
		return _result;
	}

	public int setFullScreen(boolean arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setFullScreen");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_boolean(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Each of the three out Anys gets tk_float and is read back into arg0, arg1 and arg2 in the
	 * order it was added. All three holders are overwritten; for example, a reply of 0.2, 0.4, 0.6
	 * leaves arg0.value at 0.2 and arg2.value at 0.6.
	 */
	public int getBackgroundColor(FloatHolder arg0, FloatHolder arg1, FloatHolder arg2)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getBackgroundColor");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
		org.omg.CORBA.Any _arg1 = _request.add_out_arg();
		_arg1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
		org.omg.CORBA.Any _arg2 = _request.add_out_arg();
		_arg2.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		arg0.value = _arg0.extract_float();
		arg1.value = _arg1.extract_float();
		arg2.value = _arg2.extract_float();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * The three floats are sent as separate in arguments in parameter order. Swapping the insert
	 * order would permute the colour components the server receives.
	 */
	public int setBackgroundColor(float arg0, float arg1, float arg2)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setBackgroundColor");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_float(arg0);
		org.omg.CORBA.Any _arg1 = _request.add_in_arg();
		_arg1.insert_float(arg1);
		org.omg.CORBA.Any _arg2 = _request.add_in_arg();
		_arg2.insert_float(arg2);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Width and height are sent as two CORBA longs. Both are 32 bits, so any Java int fits without
	 * truncation.
	 */
	public int setSize(int arg0, int arg1)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setSize");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_long(arg0);
		org.omg.CORBA.Any _arg1 = _request.add_in_arg();
		_arg1.insert_long(arg1);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Uses tk_long for the out argument because CORBA long maps to Java int. The value read after
	 * invoke fits the IntHolder exactly.
	 */
	public int getWidth(IntHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getWidth");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		arg0.value = _arg0.extract_long();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Follows the same shape as getWidth, with one tk_long out argument copied into the holder and
	 * then the int return.
	 */
	public int getHeight(IntHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getHeight");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		arg0.value = _arg0.extract_long();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Carries no arguments, so the request has only a typed return value. The same shape is used
	 * by reframe, zoomIn, zoomOut and activate.
	 */
	public int update()
	{
		int _result;

		org.omg.CORBA.Request _request = _request("update");
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	public int reframe()
	{
		int _result;

		org.omg.CORBA.Request _request = _request("reframe");
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	public int zoomIn()
	{
		int _result;

		org.omg.CORBA.Request _request = _request("zoomIn");
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	public int zoomOut()
	{
		int _result;

		org.omg.CORBA.Request _request = _request("zoomOut");
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * The camera holder is bound to the out Any through insert_Streamable, and only the int return
	 * is extracted after invoke.
	 */
	public int newCamera(CATIACameraORBHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("newCamera");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.insert_Streamable(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	public int activate()
	{
		int _result;

		org.omg.CORBA.Request _request = _request("activate");
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Has the same argument layout as intersect: two ints in, then one holder out. The
	 * path-element holder is bound through insert_Streamable.
	 */
	public int pick(int arg0, int arg1, CATIAPathElementORBHolder arg2)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("pick");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_long(arg0);
		org.omg.CORBA.Any _arg1 = _request.add_in_arg();
		_arg1.insert_long(arg1);
		org.omg.CORBA.Any _arg2 = _request.add_out_arg();
		_arg2.insert_Streamable(arg2);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Binds a fresh CompressedValueHolder to the return Any through insert_Streamable instead of
	 * setting a primitive type code, so the holder's own type code describes the reply. The byte
	 * array is then taken from holder.value after invoke rather than through an extract call.
	 */
	public byte[] getCompressedImage()
	{
		byte[] _result;

		org.omg.CORBA.Request _request = _request("getCompressedImage");
		org.omg.CORBA.Any _result_any = _request.return_value();
		// A new holder is created on every call, so arrays from separate calls are never shared
		// through it.
		com.lanvebex.catweb.base.catlet.model.CompressedValueHolder holder=new CompressedValueHolder();
		_result_any.insert_Streamable(holder);
		_request.invoke();

		_result = holder.value;

		
		return _result;
	} 


	/**
	 * A void operation. No return value is typed or read, so only the int in argument is sent, and
	 * the call reports nothing back beyond completing or throwing from invoke.
	 */
	public void printViewer(int arg0)
	{

		org.omg.CORBA.Request _request = _request("printViewer");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_long(arg0);
		_request.invoke();

		
		
	}

	/**
	 * The application holder is bound as an out argument through insert_Streamable, and the int
	 * return is then extracted.
	 */
	public int getApplication(CATIAApplicationORBHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getApplication");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.insert_Streamable(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Has the same shape as getApplication, but the parent is returned through a
	 * CATBaseDispatchORBHolder.
	 */
	public int getParent(CATBaseDispatchORBHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getParent");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.insert_Streamable(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * The out argument is typed tk_string, which is unbounded. After invoke, the decoded string is
	 * copied into the StringHolder.
	 */
	public int getName(StringHolder arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getName");
		org.omg.CORBA.Any _arg0 = _request.add_out_arg();
		_arg0.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();

		arg0.value = _arg0.extract_string();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Sends the name through insert_string, which also sets the Any's type code to an unbounded
	 * string.
	 */
	public int setName(String arg0)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("setName");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_string(arg0);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Sends a string key in and receives an object through an out holder. The arguments are added
	 * in that order: string first, then holder.
	 */
	public int getItem(String arg0, CATBaseDispatchORBHolder arg1)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("getItem");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_string(arg0);
		org.omg.CORBA.Any _arg1 = _request.add_out_arg();
		_arg1.insert_Streamable(arg1);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

	/**
	 * Has the same layout as getItem: a string in argument and a holder out argument bound with
	 * insert_Streamable, returning the remote int result.
	 */
	public int QueryInterfaceORB(String arg0, CATBaseUnknownORBHolder arg1)
	{
		int _result;

		org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_string(arg0);
		org.omg.CORBA.Any _arg1 = _request.add_out_arg();
		_arg1.insert_Streamable(arg1);
		org.omg.CORBA.Any _result_any = _request.return_value();
		_result_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_request.invoke();
		_result = _result_any.extract_long();

		
		return _result;
	}

  // Type-specific CORBA::Object operations
    public static final String[] _interfaces = {
                "IDL:CATIAViewer3DORB:1.0",
		"IDL:CATIAViewerORB:1.0",
		"IDL:CATIABaseORB:1.0",
		"IDL:CATBaseDispatchORB:1.0",
		"IDL:CATBaseUnknownORB:1.0"};

    /**
     * ObjectImpl declares _ids as abstract, and this is its implementation. It returns the shared
     * static array itself, not a copy. The list runs from the most derived interface, the 3D
     * viewer, through the viewer, base, dispatch and unknown interfaces.
     */
    public String[] _ids() { return _interfaces; }

	/**
	 * Returns null on every call; the stub has no local object to hand back.
	 */
	public Object _deref() {
		return null;
	}
} // class _CATIAViewer3DORBStub
