/*
 * Offers the same queries as the plain AnalyseModelIDL stub for the Nls variant: results come back
 * as Nls structs, and getJele's string argument is an NlsString. Each method builds a fresh
 * dynamic Request, adds its in arguments in declared order, binds a holder or a primitive TypeCode
 * to the result, and invokes synchronously. The two methods that may fail with RejectNls register
 * its TypeCode and turn a user exception left in the environment into RejectNls or CORBA UNKNOWN.
 */
package com.lanvebex.catweb.analyse.model;

/**
 * Client stub for AnalyseModelNlsIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _AnalyseModelNlsIDLStub extends org.omg.CORBA.portable.ObjectImpl implements AnalyseModelNlsIDL {

    public void setJmodelo(int idm) {
        org.omg.CORBA.Request _request = _request("setJmodelo");
        _request.add_in_arg().insert_long(idm);
        // setJmodelo only sends idm; with no result slot set, nothing is read back.
        _request.invoke();
    }

    public ModelDataNls getModelData(int idm) {
        org.omg.CORBA.Request _request = _request("getModelData");
        _request.add_in_arg().insert_long(idm);
        ModelDataNlsHolder _result = new ModelDataNlsHolder();
        // The holder gives the return value its TypeCode and receives the decoded ModelDataNls,
        // which is what the method returns.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public VolumeSurfaceDataNls getVolumeSurfaceData(int idm, int idv, int ids) throws com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNls {
        org.omg.CORBA.Request _request = _request("getVolumeSurfaceData");
        // The exception TypeCode must be on the request's list before invoke for the ORB to decode
        // a RejectNls reply.
        _request.exceptions().add(com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNlsHelper.type());
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(idv);
        _request.add_in_arg().insert_long(ids);
        VolumeSurfaceDataNlsHolder _result = new VolumeSurfaceDataNlsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // User exceptions do not escape invoke; the environment holds them as
        // UnknownUserException, which is checked here.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // Only an exception whose TypeCode equals RejectNls's is extracted and rethrown as
            // RejectNls; any other user exception becomes UNKNOWN with the original's text.
            if (_except.type().equal(com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNlsHelper.type()))
                throw com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNlsHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached when no UnknownUserException was found; the holder then holds the decoded reply.
        return _result.value;
    }

    /**
     * getFaceData and getSkinData register no exception TypeCode and do not read env(); they only
     * return the struct decoded into their holder.
     */
    public FaceDataNls getFaceData(int idm, int ids, int idf) {
        org.omg.CORBA.Request _request = _request("getFaceData");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(ids);
        _request.add_in_arg().insert_long(idf);
        FaceDataNlsHolder _result = new FaceDataNlsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public SkinDataNls getSkinData(int idm, int ids, int idp) {
        org.omg.CORBA.Request _request = _request("getSkinData");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(ids);
        _request.add_in_arg().insert_long(idp);
        SkinDataNlsHolder _result = new SkinDataNlsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public EntityNls[] getTypedEntitiesDescription(int idm, int stype, int min, int max) {
        org.omg.CORBA.Request _request = _request("getTypedEntitiesDescription");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(stype);
        // min and max follow stype exactly as given; nothing here checks their order.
        _request.add_in_arg().insert_long(min);
        _request.add_in_arg().insert_long(max);
        EntityListNlsHolder _result = new EntityListNlsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public EntityNls getEntity(int idm, int ida) {
        org.omg.CORBA.Request _request = _request("getEntity");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(ida);
        EntityNlsHolder _result = new EntityNlsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int getJele(int idm, com.lanvebex.catweb.base.util.NlsString s) {
        org.omg.CORBA.Request _request = _request("getJele");
        _request.add_in_arg().insert_long(idm);
        // The NlsString is written through its helper, so the Any carries the NlsString TypeCode
        // rather than a plain string TypeCode.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), s);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Three Data3D values follow idm in d1, d2, d3 order, and the result uses the shared Polygon
     * type, not an Nls variant.
     */
    public Polygon getSolidProjection(int idm, Data3D d1, Data3D d2, Data3D d3) throws com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNls {
        org.omg.CORBA.Request _request = _request("getSolidProjection");
        _request.exceptions().add(com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNlsHelper.type());
        _request.add_in_arg().insert_long(idm);
        Data3DHelper.insert(_request.add_in_arg(), d1);
        Data3DHelper.insert(_request.add_in_arg(), d2);
        Data3DHelper.insert(_request.add_in_arg(), d3);
        PolygonHolder _result = new PolygonHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNlsHelper.type()))
                throw com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNlsHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public FilterNls[] getFilterList(int tipo) {
        org.omg.CORBA.Request _request = _request("getFilterList");
        // tipo is the only argument, sent as an IDL long with no model id before it.
        _request.add_in_arg().insert_long(tipo);
        FilterListNlsHolder _result = new FilterListNlsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:AnalyseModelNlsIDL:1.0"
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
