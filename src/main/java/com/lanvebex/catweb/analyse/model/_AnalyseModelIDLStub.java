/*
 * Forwards analysis-model queries to a remote AnalyseModelIDL object through dynamic requests:
 * model, volume and surface, face, skin, entity, filter and projection data, plus setJmodelo,
 * which only sends an id. Every call builds a new Request, adds its in arguments in declared
 * order, prepares the result with a holder or a primitive TypeCode, and invokes synchronously.
 * getVolumeSurfaceData and getSolidProjection also register Reject and turn a user exception left
 * in the environment into a typed Reject or into CORBA UNKNOWN. The stub holds no state of its
 * own.
 */
package com.lanvebex.catweb.analyse.model;

/**
 * Client stub for AnalyseModelIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _AnalyseModelIDLStub extends org.omg.CORBA.portable.ObjectImpl implements AnalyseModelIDL {

    public ModelData getModelData(int idm) {
        org.omg.CORBA.Request _request = _request("getModelData");
        _request.add_in_arg().insert_long(idm);
        ModelDataHolder _result = new ModelDataHolder();
        // A holder placed in the return value supplies its TypeCode and receives the decoded
        // struct, so no separate type() call is needed as it is for primitive results.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public VolumeSurfaceData getVolumeSurfaceData(int idm, int idv, int ids) throws com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.Reject {
        org.omg.CORBA.Request _request = _request("getVolumeSurfaceData");
        // Reject's TypeCode must be on the request's exception list before invoke so the ORB can
        // decode a Reject sent by the server.
        _request.exceptions().add(com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.RejectHelper.type());
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(idv);
        _request.add_in_arg().insert_long(ids);
        VolumeSurfaceDataHolder _result = new VolumeSurfaceDataHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // invoke does not throw user exceptions. It leaves them in the environment wrapped in
        // UnknownUserException, so the stub checks there after the call.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // A matching Reject is extracted from the Any and rethrown as the checked exception.
            // Any other user exception is reported as the system exception UNKNOWN, carrying the
            // original's text.
            if (_except.type().equal(com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.RejectHelper.type()))
                throw com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.RejectHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached when the environment holds no UnknownUserException; the value is the reply
        // decoded into the holder.
        return _result.value;
    }

    /**
     * getFaceData and getSkinData send three longs in order and return a struct through a holder.
     * Unlike getVolumeSurfaceData, they register no exception TypeCode and do not read env().
     */
    public FaceData getFaceData(int idm, int ids, int idf) {
        org.omg.CORBA.Request _request = _request("getFaceData");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(ids);
        _request.add_in_arg().insert_long(idf);
        FaceDataHolder _result = new FaceDataHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public SkinData getSkinData(int idm, int ids, int idp) {
        org.omg.CORBA.Request _request = _request("getSkinData");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(ids);
        _request.add_in_arg().insert_long(idp);
        SkinDataHolder _result = new SkinDataHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * min and max go out after stype exactly as given, with no local check of their order. The
     * array's length is whatever the reply decodes to.
     */
    public Entity[] getTypedEntitiesDescription(int idm, int stype, int min, int max) {
        org.omg.CORBA.Request _request = _request("getTypedEntitiesDescription");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(stype);
        _request.add_in_arg().insert_long(min);
        _request.add_in_arg().insert_long(max);
        EntityListHolder _result = new EntityListHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public Entity getEntity(int idm, int ida) {
        org.omg.CORBA.Request _request = _request("getEntity");
        _request.add_in_arg().insert_long(idm);
        _request.add_in_arg().insert_long(ida);
        EntityHolder _result = new EntityHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int getJele(int idm, String s) {
        org.omg.CORBA.Request _request = _request("getJele");
        _request.add_in_arg().insert_long(idm);
        // s travels as a plain IDL string here, while the Nls stub sends an NlsString through its
        // helper.
        _request.add_in_arg().insert_string(s);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public Polygon getSolidProjection(int idm, Data3D d1, Data3D d2, Data3D d3) throws com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.Reject {
        org.omg.CORBA.Request _request = _request("getSolidProjection");
        _request.exceptions().add(com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.RejectHelper.type());
        _request.add_in_arg().insert_long(idm);
        // The three Data3D values follow idm in d1, d2, d3 order; swapping them changes which
        // value the server receives in each slot.
        Data3DHelper.insert(_request.add_in_arg(), d1);
        Data3DHelper.insert(_request.add_in_arg(), d2);
        Data3DHelper.insert(_request.add_in_arg(), d3);
        PolygonHolder _result = new PolygonHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.RejectHelper.type()))
                throw com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.RejectHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public Filter[] getFilterList(int ids) {
        org.omg.CORBA.Request _request = _request("getFilterList");
        // getFilterList sends ids alone, without the idm that most other queries send first.
        _request.add_in_arg().insert_long(ids);
        FilterListHolder _result = new FilterListHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void setJmodelo(int idm) {
        org.omg.CORBA.Request _request = _request("setJmodelo");
        _request.add_in_arg().insert_long(idm);
        // No result slot is prepared, so the call only invokes and reads nothing back.
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:AnalyseModelIDL:1.0"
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
