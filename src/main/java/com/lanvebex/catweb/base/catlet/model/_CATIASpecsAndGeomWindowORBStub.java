/*
 * Client-side proxy that turns each Java call on a window object into a dynamic CORBA request
 * named after the method, sends it through the reference's delegate and passes back the remote int
 * status unchanged. Every method follows the same order: create the request, add in and out
 * arguments in the remote operation's parameter order, declare the return type, invoke, then copy
 * out any primitive results. Nothing is kept between calls except the delegate inherited from
 * ObjectImpl. That delegate must be set before any method runs, because _request depends on it.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIASpecsAndGeomWindowORBStub extends org.omg.CORBA.portable.ObjectImpl
	implements CATIASpecsAndGeomWindowORB
{

	/**
	 * The caller's holder is inserted into the out Any itself. So unlike the primitive getters
	 * there is no extract step after invoke, and the int returned is only the remote status.
	 */
	public int getSpecsViewer(CATIASpecsViewerORBHolder aSpecsViewer)
	{
org.omg.CORBA.Request  request = _request("getSpecsViewer");
org.omg.CORBA.Any arg0_getSpecsViewer = request.add_out_arg();
arg0_getSpecsViewer.insert_Streamable(aSpecsViewer);
org.omg.CORBA.Any returnValue = request.return_value();
// The return type code must be set before invoke so the result can be read as an IDL long, which
// maps to a 32-bit Java int. ORB.init() with no arguments gives the process-wide singleton ORB,
// used here only to build type codes.
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
// invoke is synchronous, so every read of out values or the result has to come after this line.
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	/**
	 * Same holder-as-out-argument pattern as getSpecsViewer; only the operation name and holder
	 * type differ.
	 */
	public int getActiveViewer(CATIAViewerORBHolder oViewer)
	{
org.omg.CORBA.Request  request = _request("getActiveViewer");
org.omg.CORBA.Any arg0_getActiveViewer = request.add_out_arg();
arg0_getActiveViewer.insert_Streamable(oViewer);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int getViewers(CATIAViewersORBHolder oViewers)
	{
org.omg.CORBA.Request  request = _request("getViewers");
org.omg.CORBA.Any arg0_getViewers = request.add_out_arg();
arg0_getViewers.insert_Streamable(oViewers);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

   
	/**
	 * Primitive out values use a type code instead of a holder. The out Any is typed tk_long
	 * before invoke, and its value is copied into iWidth afterwards, so the caller's holder is
	 * written only once invoke has returned.
	 */
	public int getWidth(org.omg.CORBA.IntHolder iWidth)
	{
org.omg.CORBA.Request  request = _request("getWidth");
org.omg.CORBA.Any arg0_getWidth = request.add_out_arg();
arg0_getWidth.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ));
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
// Extraction has to follow invoke; before it the Any holds no value, and extract_long would throw
// BAD_OPERATION.
iWidth.value = arg0_getWidth.extract_long();
int result = returnValue.extract_long();
return result;
	}

    
	/**
	 * Only one in argument is sent. For example, setWidth(800) adds a single IDL long 800 and
	 * returns the remote status.
	 */
	public int setWidth(int iWidth)
	{
org.omg.CORBA.Request  request = _request("setWidth");
request.add_in_arg().insert_long(iWidth);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

   
	public int getHeight(org.omg.CORBA.IntHolder iHeight)
	{
org.omg.CORBA.Request  request = _request("getHeight");
org.omg.CORBA.Any arg0_getHeight = request.add_out_arg();
arg0_getHeight.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ));
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
iHeight.value = arg0_getHeight.extract_long();
int result = returnValue.extract_long();
return result;
	}

    
	
	
	public int setHeight(int iHeight)
	{
org.omg.CORBA.Request  request = _request("setHeight");
request.add_in_arg().insert_long(iHeight);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

	
	
	
	
	/**
	 * Same out-holder pattern again, here for the newWindow operation; the int is the status, not
	 * the window.
	 */
	public int newWindow(CATIAWindowORBHolder oNewWindow)
	{
org.omg.CORBA.Request  request = _request("newWindow");
org.omg.CORBA.Any arg0_newWindow = request.add_out_arg();
arg0_newWindow.insert_Streamable(oNewWindow);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	/**
	 * No-argument operations add nothing before declaring the return type. activate, activateNext,
	 * activatePrevious and close differ only in the operation name they send.
	 */
	public int activate()
	{
org.omg.CORBA.Request  request = _request("activate");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int activateNext()
	{
org.omg.CORBA.Request  request = _request("activateNext");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int activatePrevious()
	{
org.omg.CORBA.Request  request = _request("activatePrevious");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int close()
	{
org.omg.CORBA.Request  request = _request("close");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

   
	public int getApplication(CATIAApplicationORBHolder application)
	{
org.omg.CORBA.Request  request = _request("getApplication");
org.omg.CORBA.Any arg0_getApplication = request.add_out_arg();
arg0_getApplication.insert_Streamable(application);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int getParent(CATBaseDispatchORBHolder oParent)
	{
org.omg.CORBA.Request  request = _request("getParent");
org.omg.CORBA.Any arg0_getParent = request.add_out_arg();
arg0_getParent.insert_Streamable(oParent);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

  
	/**
	 * The out Any is typed tk_string, so extract_string copies the reply into oName.value after
	 * invoke. If invoke throws, the holder is left untouched.
	 */
	public int getName(org.omg.CORBA.StringHolder oName)
	{
org.omg.CORBA.Request  request = _request("getName");
org.omg.CORBA.Any arg0_getName = request.add_out_arg();
arg0_getName.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ));
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
oName.value = arg0_getName.extract_string();
int result = returnValue.extract_long();
return result;
	}

    
	/**
	 * The string is sent as the only in argument, with no check for null before insert_string.
	 */
	public int setName(java.lang.String oName)
	{
org.omg.CORBA.Request  request = _request("setName");
request.add_in_arg().insert_string(oName);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

   
	/**
	 * Arguments are positional: the in name is added before the out holder, matching the remote
	 * operation's parameter order. Swapping the add calls would put each value in the other slot.
	 */
	public int getItem(java.lang.String iItemName,
			CATBaseDispatchORBHolder oItem)
	{
org.omg.CORBA.Request  request = _request("getItem");
request.add_in_arg().insert_string(iItemName);
org.omg.CORBA.Any arg0_getItem = request.add_out_arg();
arg0_getItem.insert_Streamable(oItem);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	/**
	 * Same in-then-out order as getItem: the interface name string first, then the caller's holder
	 * as the out argument.
	 */
	public int QueryInterfaceORB(java.lang.String iInterface,
			CATBaseUnknownORBHolder oOtherInterface)
	{
org.omg.CORBA.Request  request = _request("QueryInterfaceORB");
request.add_in_arg().insert_string(iInterface);
org.omg.CORBA.Any arg0_QueryInterfaceORB = request.add_out_arg();
arg0_QueryInterfaceORB.insert_Streamable(oOtherInterface);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
        }

	/**
	 * Repository IDs reported by _ids, most-derived interface first and the base unknown interface
	 * last. The array is returned without copying, so every instance shares it.
	 */
	public static final java.lang.String[] _interfaces = 
        {
        "IDL:CATIASpecsAndGeomWindowORB:1.0",
        "IDL:CATIAWindowORB:1.0",
        "IDL:CATIABaseORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
        };

	/**
	 * ObjectImpl requires this method; type checks made on this reference consult the returned
	 * IDs.
	 */
	@Override
        public java.lang.String[] _ids() { return _interfaces; }

public java.lang.Object _deref()
{
    return null;
}
} // class _CATIASpecsAndGeomWindowORBStub
