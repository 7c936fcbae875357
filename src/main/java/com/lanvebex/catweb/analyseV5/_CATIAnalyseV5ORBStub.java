/*
 * Sends geometry queries about path elements to a remote CATIAnalyseV5ORB object through dynamic
 * requests. These cover long-valued type tests; edge, surface and volume data returned as structs;
 * path comparison and sub-path lookup; an entity list; an NlsString sequence; a float unit; and a
 * design-mode setter. Each method builds a new Request, inserts path elements through
 * CATIAPathElementORBHelper, prepares the result with either a primitive TypeCode or a holder, and
 * invokes synchronously. The stub holds no state, so this code imposes no order on its calls.
 */
package com.lanvebex.catweb.analyseV5;

/**
 * Client stub for CATIAnalyseV5ORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAnalyseV5ORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAnalyseV5ORB {

    public int ReleaseVarCrossDetectionV4() {
        org.omg.CORBA.Request _request = _request("ReleaseVarCrossDetectionV4");
        org.omg.CORBA.Any _result = _request.return_value();
        // With no arguments to add, only the long result TypeCode is set before invoke, and
        // extract_long then reads the reply.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public EntityV5[] GetEntityV5List() {
        org.omg.CORBA.Request _request = _request("GetEntityV5List");
        // The list holder types the result slot and receives the decoded EntityV5 array.
        EntityV5ListHolder _result = new EntityV5ListHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int SetDesignMode(int flag) {
        org.omg.CORBA.Request _request = _request("SetDesignMode");
        // flag is sent as an IDL long; the long returned is whatever the server replies.
        _request.add_in_arg().insert_long(flag);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int IsAnEdge(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep) {
        org.omg.CORBA.Request _request = _request("IsAnEdge");
        // Each Is... test sends one path element through its helper and returns the server's long
        // unchanged. This code gives the value no meaning, so callers decide what counts as a
        // match.
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), rep);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int IsASurface(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep) {
        org.omg.CORBA.Request _request = _request("IsASurface");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), rep);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int IsAVolume(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep) {
        org.omg.CORBA.Request _request = _request("IsAVolume");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), rep);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int IsAnASMPRODUCT(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep) {
        org.omg.CORBA.Request _request = _request("IsAnASMPRODUCT");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), rep);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public COM_EDGE GetEdgeData(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep) {
        org.omg.CORBA.Request _request = _request("GetEdgeData");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), rep);
        // A holder as the return value sets the struct TypeCode, and the decoded COM_EDGE lands in
        // _result.value; the surface and volume calls follow the same pattern.
        COM_EDGEHolder _result = new COM_EDGEHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public COM_SURFACE GetSurfaceData(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep) {
        org.omg.CORBA.Request _request = _request("GetSurfaceData");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), rep);
        COM_SURFACEHolder _result = new COM_SURFACEHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public COM_VOLUME GetVolumeData(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep) {
        org.omg.CORBA.Request _request = _request("GetVolumeData");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), rep);
        COM_VOLUMEHolder _result = new COM_VOLUMEHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[] GetGazette() {
        org.omg.CORBA.Request _request = _request("GetGazette");
        // The NlsString sequence is decoded through NLSStringSeqHolder, and its array is returned
        // as is.
        com.lanvebex.catweb.base.util.NLSStringSeqHolder _result = new com.lanvebex.catweb.base.util.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float GetUnit() {
        org.omg.CORBA.Request _request = _request("GetUnit");
        org.omg.CORBA.Any _result = _request.return_value();
        // The result TypeCode is tk_float, so extract_float must be used; extract_long on this Any
        // would raise BAD_OPERATION.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        _request.invoke();
        return _result.extract_float();
    }

    public boolean IsPathsEqual(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB path1, com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB path2) {
        org.omg.CORBA.Request _request = _request("IsPathsEqual");
        // path1 and path2 are sent in that order, and the answer is decoded as an IDL boolean.
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), path1);
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), path2);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    public com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB SubPathBody(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB path) {
        org.omg.CORBA.Request _request = _request("SubPathBody");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), path);
        // The returned path element comes back as an object reference in its holder, the same type
        // as the argument.
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHolder _result = new com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int QueryInterfaceORB(String riidORB, com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        // ppvObjORB is an out argument, so its value is filled from the reply, while the long
        // status travels separately as the result.
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAnalyseV5ORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
