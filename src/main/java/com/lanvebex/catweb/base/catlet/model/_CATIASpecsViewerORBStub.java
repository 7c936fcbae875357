/*
 * Client-side proxy for a viewer object. Each method builds a dynamic CORBA request named after
 * itself, adds arguments in the remote operation's parameter order, declares the result type,
 * invokes synchronously and then copies primitive out values into the caller's holders. Most
 * methods return the remote int status unchanged. getCompressedImage instead returns a byte array
 * read through a holder placed in the return slot, and printViewer declares no result at all. The
 * inherited delegate must be set before any call, since _request depends on it.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATIASpecsViewerORBStub extends org.omg.CORBA.portable.ObjectImpl
        implements CATIASpecsViewerORB
{

	/**
	 * The holder goes straight into the out Any, so no extract step follows invoke and the int is
	 * only the status.
	 */
	public int getViewpoint2D(CATIAViewpoint2DORBHolder outViewPoint2D)
	{
org.omg.CORBA.Request  request = _request("getViewpoint2D");
org.omg.CORBA.Any arg0_getViewpoint2D = request.add_out_arg();
arg0_getViewpoint2D.insert_Streamable(outViewPoint2D);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

   
	public int setViewpoint2D(CATIAViewpoint2DORB iViewPoint2D)
	{
org.omg.CORBA.Request  request = _request("setViewpoint2D");
// The viewpoint reference is written through its generated helper rather than through a primitive
// insert_ call, because it is an object reference, not a primitive.
CATIAViewpoint2DORBHelper.insert(request.add_in_arg(), iViewPoint2D);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

	/**
	 * Boolean out value: the Any is typed tk_boolean before invoke, and its value is copied into
	 * oFullScreen.value afterwards.
	 */
	public int	isFullScreen(org.omg.CORBA.BooleanHolder oFullScreen)
	{
org.omg.CORBA.Request  request = _request("isFullScreen");
org.omg.CORBA.Any arg0_isFullScreen = request.add_out_arg();
arg0_isFullScreen.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean ));
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
oFullScreen.value = arg0_isFullScreen.extract_boolean();
int result = returnValue.extract_long();
return result;
	}


	public int	setFullScreen(boolean iFullScreen)
	{
org.omg.CORBA.Request  request = _request("setFullScreen");
request.add_in_arg().insert_boolean(iFullScreen);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}


	/**
	 * Three out floats are added in red, green, blue order, and each Any is paired with its holder
	 * by position. For example, a reply carrying 0.2, 0.4 and 0.6 sets oRed to 0.2, oGreen to 0.4
	 * and oBlue to 0.6. All three holders are written before the status is read.
	 */
	public int	getBackgroundColor(org.omg.CORBA.FloatHolder  oRed,
			org.omg.CORBA.FloatHolder  oGreen,
			org.omg.CORBA.FloatHolder  oBlue)
	{
org.omg.CORBA.Request  request = _request("getBackgroundColor");
org.omg.CORBA.Any arg0_getBackgroundColor = request.add_out_arg();
arg0_getBackgroundColor.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_float ));
org.omg.CORBA.Any arg1_getBackgroundColor = request.add_out_arg();
arg1_getBackgroundColor.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_float ));
org.omg.CORBA.Any arg2_getBackgroundColor = request.add_out_arg();
arg2_getBackgroundColor.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_float ));
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
// The pairing depends on the order of the add_out_arg calls. Reordering these assignments alone
// keeps each Any with its holder, but reordering the add calls would not.
oRed.value = arg0_getBackgroundColor.extract_float();
oGreen.value = arg1_getBackgroundColor.extract_float();
oBlue.value = arg2_getBackgroundColor.extract_float();
int result = returnValue.extract_long();
return result;
	}

	/**
	 * Components go as three in floats in red, green, blue order. The stub applies no range check,
	 * so any float is sent exactly as given.
	 */
	public int	setBackgroundColor(float iRed, float iGreen, float iBlue)
	{
org.omg.CORBA.Request  request = _request("setBackgroundColor");
request.add_in_arg().insert_float(iRed);
request.add_in_arg().insert_float(iGreen);
request.add_in_arg().insert_float(iBlue);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

   
	/**
	 * Width is added before height. For example, setSize(640, 480) sends 640 and then 480 as IDL
	 * longs.
	 */
	public int	setSize(int iWidth, int iHeight)
	{
org.omg.CORBA.Request  request = _request("setSize");
request.add_in_arg().insert_long(iWidth);
request.add_in_arg().insert_long(iHeight);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

	/**
	 * As in the window stub, the tk_long out Any is copied into oWidth only after invoke returns.
	 */
	public int	getWidth(org.omg.CORBA.IntHolder oWidth)
	{
org.omg.CORBA.Request  request = _request("getWidth");
org.omg.CORBA.Any arg0_getWidth = request.add_out_arg();
arg0_getWidth.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ));
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
oWidth.value = arg0_getWidth.extract_long();
int result = returnValue.extract_long();
return result;
	}

    
	public int	getHeight(org.omg.CORBA.IntHolder oHeight)
	{
org.omg.CORBA.Request  request = _request("getHeight");
org.omg.CORBA.Any arg0_getHeight = request.add_out_arg();
arg0_getHeight.type(org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ));
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
oHeight.value = arg0_getHeight.extract_long();
int result = returnValue.extract_long();
return result;
	}

	/**
	 * update, reframe, zoomIn, zoomOut and activate send no arguments and differ only in the
	 * operation name.
	 */
	public int update()
	{
org.omg.CORBA.Request  request = _request("update");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int reframe()
	{
org.omg.CORBA.Request  request = _request("reframe");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int zoomIn()
	{
org.omg.CORBA.Request  request = _request("zoomIn");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

   
	public int zoomOut()
	{
org.omg.CORBA.Request  request = _request("zoomOut");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	/**
	 * Same out-holder pattern; the int is the status, not the camera.
	 */
	public int newCamera(CATIACameraORBHolder oCamera)
	{
org.omg.CORBA.Request  request = _request("newCamera");
org.omg.CORBA.Any arg0_newCamera = request.add_out_arg();
arg0_newCamera.insert_Streamable(oCamera);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

    
	public int activate()
	{
org.omg.CORBA.Request  request = _request("activate");
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

  
	/**
	 * i and j are added as two in longs before the out holder. Their order must match the remote
	 * pick operation, since the first add fills its first parameter.
	 */
	public int pick(int i, int j, CATIAPathElementORBHolder click)
	{
org.omg.CORBA.Request  request = _request("pick");
request.add_in_arg().insert_long(i);
request.add_in_arg().insert_long(j);
org.omg.CORBA.Any arg2_pick = request.add_out_arg();
arg2_pick.insert_Streamable(click);
org.omg.CORBA.Any returnValue = request.return_value();
returnValue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
request.invoke();
int result = returnValue.extract_long();
return result;
	}

 
	public byte[] getCompressedImage()
	{
org.omg.CORBA.Request  request = _request("getCompressedImage");
org.omg.CORBA.Any returnValue = request.return_value();
// The result is read through a Streamable placed in the return Any instead of a type code. The
// method then returns outerHolder.value after invoke, so this call has no int status.
CompressedValueHolder outerHolder = new CompressedValueHolder();
returnValue.insert_Streamable(outerHolder);
request.invoke();
byte image[] = outerHolder.value;
return image;
	}


	/**
	 * No return_value is declared and nothing is read back, so the caller receives no status.
	 * invoke still blocks until the reply arrives.
	 */
	public void printViewer(int iValue)
	{
org.omg.CORBA.Request  request = _request("printViewer");
request.add_in_arg().insert_long(iValue);
request.invoke();
}

  
	/**
	 * From here on, getApplication through QueryInterfaceORB repeat the window stub's base
	 * operations with identical argument handling.
	 */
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
	 * Name goes in before the out holder, matching the remote parameter order.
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
	 * Six repository IDs, from the specs viewer down to the base unknown interface, most-derived
	 * first. The array is returned by _ids without copying and shared by every instance.
	 */
	public static final java.lang.String[] _interfaces = 
        {
        "IDL:CATIASpecsViewerORB:1.0",
        "IDL:CATIAViewer2DORB:1.0",
        "IDL:CATIAViewerORB:1.0",
        "IDL:CATIABaseORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
        };

	/**
	 * ObjectImpl requires this method; type checks on this reference consult the returned IDs.
	 */
	@Override
	public java.lang.String[] _ids() {
		return _interfaces;
	}

	public java.lang.Object _deref() 
	{
		return null;
	}

} // class _CATIASpecsViewerORBStub
