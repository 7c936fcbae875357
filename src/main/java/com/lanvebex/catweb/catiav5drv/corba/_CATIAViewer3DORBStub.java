/*
 * Forwards every viewer operation to a remote CORBA object through the dynamic invocation
 * interface, building one Request per call and keeping no state between calls. Each method names
 * the remote operation, adds in and out arguments in signature order, gives the reply slot a
 * TypeCode, and calls invoke, which blocks until the reply arrives. It then reads the result and
 * any primitive out values. Structured out values go through Streamable holders that the ORB fills
 * in place, while primitive ones are copied into the caller's holder by hand. The methods from
 * getViewpoint3D through intersect come before the viewer, naming and lookup operations that
 * _CATIAViewerORBStub also carries.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIAViewer3DORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAViewer3DORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAViewer3DORB {

    public int getViewpoint3D(CATIAViewpoint3DORBHolder oViewpoint3D) {
        // _request comes from ObjectImpl and builds a Request on this object's delegate. The
        // string must match the remote operation name exactly, because it is what the ORB sends to
        // select the operation.
        org.omg.CORBA.Request _request = _request("getViewpoint3D");
        // insert_Streamable binds the caller's holder itself to the out slot, so the reply is
        // unmarshalled straight into oViewpoint3D.value and nothing is copied after invoke. The
        // holder must therefore be non-null on entry.
        _request.add_out_arg().insert_Streamable(oViewpoint3D);
        org.omg.CORBA.Any _result = _request.return_value();
        // The reply slot needs a TypeCode before invoke so the ORB can decode the returned value;
        // tk_long is the IDL long, which maps to a Java int. ORB.init() with no arguments yields
        // the shared singleton ORB, which is used here only to build TypeCodes.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // Blocks until the remote reply arrives. All argument and result setup has to come before
        // this call, because the request is marshalled here.
        _request.invoke();
        // Reading before invoke would find the slot empty and throw. After invoke, extract_long
        // returns the 32-bit status the remote side sent.
        return _result.extract_long();
    }

    public int setViewpoint3D(CATIAViewpoint3DORB iViewpoint3D) {
        org.omg.CORBA.Request _request = _request("setViewpoint3D");
        // The helper writes both the structured value and its TypeCode into the in argument, so no
        // separate type call is needed, unlike the primitive out slots further down.
        CATIAViewpoint3DORBHelper.insert(_request.add_in_arg(), iViewpoint3D);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int translate(CATSafeArrayORB iDirectionAndDistance) {
        org.omg.CORBA.Request _request = _request("translate");
        CATSafeArrayORBHelper.insert(_request.add_in_arg(), iDirectionAndDistance);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int rotate(CATSafeArrayORB iAxis, double iAngle) {
        org.omg.CORBA.Request _request = _request("rotate");
        // Arguments are marshalled in the order they are added, so iAxis must stay first and
        // iAngle second. For rotate(axis, 90.0), swapping these two lines would put the double
        // where the server expects the array.
        CATSafeArrayORBHelper.insert(_request.add_in_arg(), iAxis);
        _request.add_in_arg().insert_double(iAngle);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getLightingIntensity(org.omg.CORBA.DoubleHolder oLightingIntensity) {
        org.omg.CORBA.Request _request = _request("getLightingIntensity");
        // A primitive out argument starts as an empty Any whose TypeCode is set up front. The ORB
        // fills it during invoke, and its value is copied into the caller's holder afterwards.
        org.omg.CORBA.Any _oLightingIntensity = _request.add_out_arg();
        _oLightingIntensity.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Copies the received double into the holder. A null holder fails here only after the
        // remote call has already run, so any remote effect has already happened.
        oLightingIntensity.value = _oLightingIntensity.extract_double();
        return _result.extract_long();
    }

    public int setLightingIntensity(double iLightingIntensity) {
        org.omg.CORBA.Request _request = _request("setLightingIntensity");
        _request.add_in_arg().insert_double(iLightingIntensity);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getLightingMode(CatLightingModeORBHolder oLightingMode) {
        org.omg.CORBA.Request _request = _request("getLightingMode");
        _request.add_out_arg().insert_Streamable(oLightingMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setLightingMode(CatLightingModeORB iLightingMode) {
        org.omg.CORBA.Request _request = _request("setLightingMode");
        // The helper supplies the value together with its TypeCode, the same pattern used for
        // every structured in argument in this stub.
        CatLightingModeORBHelper.insert(_request.add_in_arg(), iLightingMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getRenderingMode(CatRenderingModeORBHolder oRenderingMode) {
        org.omg.CORBA.Request _request = _request("getRenderingMode");
        _request.add_out_arg().insert_Streamable(oRenderingMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setRenderingMode(CatRenderingModeORB iRenderingMode) {
        org.omg.CORBA.Request _request = _request("setRenderingMode");
        CatRenderingModeORBHelper.insert(_request.add_in_arg(), iRenderingMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getNearLimit(org.omg.CORBA.DoubleHolder oNearLimit) {
        org.omg.CORBA.Request _request = _request("getNearLimit");
        org.omg.CORBA.Any _oNearLimit = _request.add_out_arg();
        _oNearLimit.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The out value and the status travel in separate slots. If the reply carries a near limit
        // of 0.5 and a status of 0, oNearLimit.value becomes 0.5 and 0 is returned.
        oNearLimit.value = _oNearLimit.extract_double();
        return _result.extract_long();
    }

    public int setNearLimit(double iNearLimit) {
        org.omg.CORBA.Request _request = _request("setNearLimit");
        _request.add_in_arg().insert_double(iNearLimit);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getFarLimit(org.omg.CORBA.DoubleHolder oFarLimit) {
        org.omg.CORBA.Request _request = _request("getFarLimit");
        org.omg.CORBA.Any _oFarLimit = _request.add_out_arg();
        _oFarLimit.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        oFarLimit.value = _oFarLimit.extract_double();
        return _result.extract_long();
    }

    public int setFarLimit(double iFarLimit) {
        org.omg.CORBA.Request _request = _request("setFarLimit");
        _request.add_in_arg().insert_double(iFarLimit);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getClippingMode(CatClippingModeORBHolder oClippingMode) {
        org.omg.CORBA.Request _request = _request("getClippingMode");
        _request.add_out_arg().insert_Streamable(oClippingMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setClippingMode(CatClippingModeORB iClippingMode) {
        org.omg.CORBA.Request _request = _request("setClippingMode");
        CatClippingModeORBHelper.insert(_request.add_in_arg(), iClippingMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public boolean activeNormalView(int Xpos, int Ypos) {
        org.omg.CORBA.Request _request = _request("activeNormalView");
        // IDL long maps to Java int, so any int coordinate is sent without conversion. Xpos must
        // be added before Ypos.
        _request.add_in_arg().insert_long(Xpos);
        _request.add_in_arg().insert_long(Ypos);
        org.omg.CORBA.Any _result = _request.return_value();
        // Unlike the other operations here, this result is a boolean, so the reply slot is typed
        // tk_boolean and read with extract_boolean. Typing it tk_long would make the boolean
        // extraction throw.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    public int intersect(int Xpos, int Ypos, CATVector3DORBHolder posOnObject) {
        org.omg.CORBA.Request _request = _request("intersect");
        _request.add_in_arg().insert_long(Xpos);
        _request.add_in_arg().insert_long(Ypos);
        // The out position is added after the two in arguments, matching its place in the
        // signature, because in and out arguments share one ordered list.
        _request.add_out_arg().insert_Streamable(posOnObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int isFullScreen(org.omg.CORBA.BooleanHolder ret) {
        org.omg.CORBA.Request _request = _request("isFullScreen");
        org.omg.CORBA.Any _ret = _request.add_out_arg();
        // The flag comes back through an out argument, while the return slot still carries the int
        // status.
        _ret.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        ret.value = _ret.extract_boolean();
        return _result.extract_long();
    }

    public int setFullScreen(boolean ret) {
        org.omg.CORBA.Request _request = _request("setFullScreen");
        _request.add_in_arg().insert_boolean(ret);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getBackgroundColor(org.omg.CORBA.FloatHolder ret1, org.omg.CORBA.FloatHolder ret2, org.omg.CORBA.FloatHolder ret3) {
        org.omg.CORBA.Request _request = _request("getBackgroundColor");
        // Three float out slots are added in order and copied back in the same order after invoke.
        // ret1, ret2 and ret3 receive the first, second and third floats of the reply.
        org.omg.CORBA.Any _ret1 = _request.add_out_arg();
        _ret1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        org.omg.CORBA.Any _ret2 = _request.add_out_arg();
        _ret2.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        org.omg.CORBA.Any _ret3 = _request.add_out_arg();
        _ret3.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        ret1.value = _ret1.extract_float();
        ret2.value = _ret2.extract_float();
        ret3.value = _ret3.extract_float();
        return _result.extract_long();
    }

    public int setBackgroundColor(float ret1, float ret2, float ret3) {
        org.omg.CORBA.Request _request = _request("setBackgroundColor");
        // The three floats are sent in parameter order, which is the order getBackgroundColor
        // hands them back in.
        _request.add_in_arg().insert_float(ret1);
        _request.add_in_arg().insert_float(ret2);
        _request.add_in_arg().insert_float(ret3);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setSize(int width, int height) {
        org.omg.CORBA.Request _request = _request("setSize");
        _request.add_in_arg().insert_long(width);
        _request.add_in_arg().insert_long(height);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getWidth(org.omg.CORBA.IntHolder width) {
        org.omg.CORBA.Request _request = _request("getWidth");
        org.omg.CORBA.Any _width = _request.add_out_arg();
        // The out width is also an IDL long, typed tk_long like the status. The two are distinct
        // Any values and must not be mixed up when reading back.
        _width.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // If the remote side reports a width of 800, width.value becomes 800, while the method
        // still returns the separate status value.
        width.value = _width.extract_long();
        return _result.extract_long();
    }

    public int getHeight(org.omg.CORBA.IntHolder height) {
        org.omg.CORBA.Request _request = _request("getHeight");
        org.omg.CORBA.Any _height = _request.add_out_arg();
        _height.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        height.value = _height.extract_long();
        return _result.extract_long();
    }

    public int update() {
        org.omg.CORBA.Request _request = _request("update");
        // Operations without arguments still type the reply slot before invoke, because the int
        // status is decoded from it.
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int reframe() {
        org.omg.CORBA.Request _request = _request("reframe");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int zoomIn() {
        org.omg.CORBA.Request _request = _request("zoomIn");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int zoomOut() {
        org.omg.CORBA.Request _request = _request("zoomOut");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int newCamera(CATIACameraORBHolder ret) {
        org.omg.CORBA.Request _request = _request("newCamera");
        _request.add_out_arg().insert_Streamable(ret);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int activate() {
        org.omg.CORBA.Request _request = _request("activate");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int pick(int x, int y, CATIAPathElementORBHolder ret) {
        org.omg.CORBA.Request _request = _request("pick");
        _request.add_in_arg().insert_long(x);
        _request.add_in_arg().insert_long(y);
        _request.add_out_arg().insert_Streamable(ret);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public byte[] getCompressedImage() {
        org.omg.CORBA.Request _request = _request("getCompressedImage");
        // The return value is a sequence rather than a primitive, so a fresh CompressedValueHolder
        // is bound as the return slot. Its Streamable TypeCode and reader decode the reply during
        // invoke.
        CompressedValueHolder _result = new CompressedValueHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // The byte array is taken from the holder that invoke filled. This operation returns no
        // status int.
        return _result.value;
    }

    public void printViewer(int nbPages) {
        org.omg.CORBA.Request _request = _request("printViewer");
        // printViewer has no result, so no return slot is typed and only nbPages is sent. invoke
        // still waits for the reply.
        _request.add_in_arg().insert_long(nbPages);
        _request.invoke();
    }

    public int getApplication(CATIAApplicationORBHolder app) {
        org.omg.CORBA.Request _request = _request("getApplication");
        _request.add_out_arg().insert_Streamable(app);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getParent(CATBaseDispatchORBHolder parent) {
        org.omg.CORBA.Request _request = _request("getParent");
        _request.add_out_arg().insert_Streamable(parent);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getName(org.omg.CORBA.StringHolder name) {
        org.omg.CORBA.Request _request = _request("getName");
        org.omg.CORBA.Any _name = _request.add_out_arg();
        _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The received string is copied into the holder after invoke, like the primitive out
        // values above.
        name.value = _name.extract_string();
        return _result.extract_long();
    }

    public int setName(String name) {
        org.omg.CORBA.Request _request = _request("setName");
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getItem(String name, CATBaseDispatchORBHolder item) {
        org.omg.CORBA.Request _request = _request("getItem");
        // The name is sent first and the item holder is bound as the second, out, argument,
        // mirroring the parameter order.
        _request.add_in_arg().insert_string(name);
        _request.add_out_arg().insert_Streamable(item);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        // riidORB is sent as a plain string, and ppvObjORB receives whatever object reference the
        // remote side returns.
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAViewer3DORB:1.0",
        "IDL:CATIAViewerORB:1.0",
        "IDL:CATIABaseORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array itself, not a copy, so changing an element changes the
        // ids that every instance of this stub reports. The list names CATIAViewer3DORB first and
        // then each interface it extends.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
