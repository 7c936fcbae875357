/*
 * Acts as a client-side proxy for a remote viewer, turning each method call into a synchronous
 * CORBA Dynamic Invocation Interface request. Each remote operation builds a Request named after
 * itself, appends its arguments in parameter order, and types the return Any. It then invokes and
 * extracts the results. Primitive out values are copied into their holders after the reply, while
 * object holders are bound to their Anys before the call. The class keeps no fields: every call
 * goes through the ObjectImpl delegate, which must already be set.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Extending ObjectImpl means that _request and invocation are routed through the ObjectImpl
 * delegate. ObjectImpl throws BAD_OPERATION if no delegate has been set.
 */
public class _CATIAViewerORBStub extends ObjectImpl
                        implements CATIAViewerORB
{



	/**
	 * Uses a tk_boolean out argument and a tk_long return. The boolean is copied into the holder
	 * only after invoke has decoded the reply.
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

	/**
	 * Sends the flag through insert_boolean and reads back the int status from the typed return
	 * Any.
	 */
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
	 * The three tk_float out Anys are read back into arg0, arg1 and arg2 in the order they were
	 * added. Each holder's old value is discarded.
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
	 * Sends the three floats as in arguments in parameter order. DII matches them by position, so
	 * the insert order decides which component the server sees first.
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
	 * Sends two ints as CORBA longs. Both are 32 bits, so no value is truncated.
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
	 * Uses tk_long for the out argument because it maps to Java int. Its value is copied into the
	 * IntHolder after invoke.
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
	 * Takes no arguments, so only the return value is typed before invoke. The same shape is used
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

	/**
	 * The return Any must be typed before invoke; extract_long throws BAD_OPERATION if the reply
	 * does not hold a long.
	 */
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
	 * The camera holder is bound to the out Any with insert_Streamable, which also supplies its
	 * type code. Only the int return is explicitly extracted afterwards.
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
	 * Sends two int in arguments followed by one out holder, in declaration order, because DII
	 * matches arguments by position.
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
	 * Binds a new CompressedValueHolder as the return value instead of giving the Any a primitive
	 * type code. After invoke, the byte array is taken from holder.value, not from an extract
	 * call.
	 */
	public byte[] getCompressedImage()
	{
		byte[] _result;

		org.omg.CORBA.Request _request = _request("getCompressedImage");
		org.omg.CORBA.Any _result_any = _request.return_value();
		com.lanvebex.catweb.base.catlet.model.CompressedValueHolder holder=new CompressedValueHolder();
		_result_any.insert_Streamable(holder);
		_request.invoke();

		_result = holder.value;

		
		return _result;
	} 

	/**
	 * A void operation, so no return value is typed or read. Only the single int in argument is
	 * sent.
	 */
	public void printViewer(int arg0)
	{

		org.omg.CORBA.Request _request = _request("printViewer");
		org.omg.CORBA.Any _arg0 = _request.add_in_arg();
		_arg0.insert_long(arg0);
		_request.invoke();

		
		
	}

	/**
	 * The application holder is bound through insert_Streamable as an out argument, and then the
	 * int return is read.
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
	 * Has the same shape as getApplication, but uses a CATBaseDispatchORBHolder for the parent.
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
	 * Types the out argument as an unbounded tk_string and copies the decoded string into the
	 * holder after invoke.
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
	 * insert_string both stores the value and types the Any as an unbounded string.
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
	 * Sends the string key as an in argument, then binds the dispatch holder as the out argument,
	 * in that order.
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
	 * Has the same layout as getItem: a string in argument and a streamable holder out argument.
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
		"IDL:CATIAViewerORB:1.0",
		"IDL:CATIABaseORB:1.0",
		"IDL:CATBaseDispatchORB:1.0",
		"IDL:CATBaseUnknownORB:1.0"};

    /**
     * This is ObjectImpl's required _ids hook. It hands back the shared static repository-ID array
     * itself, starting with the viewer interface and followed by its base interfaces.
     */
    public String[] _ids() { return _interfaces; }

	/**
	 * Returns null on every call; the stub holds no local object.
	 */
	public Object _deref() {
		return null;
	}



} // class _CATIAViewerORBStub
