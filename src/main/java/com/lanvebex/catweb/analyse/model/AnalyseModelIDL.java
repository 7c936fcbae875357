/*
 * Remote query operations on an analysis model. All of them except getFilterList take an int idm
 * as their first argument, and they return data records, Entity arrays or a Polygon. setJmodelo is
 * the only one that returns nothing.
 */
package com.lanvebex.catweb.analyse.model;

public interface AnalyseModelIDL extends org.omg.CORBA.Object
{
    public abstract ModelData getModelData(int idm);

    /**
     * Only this call and getSolidProjection declare the user exception Reject, so callers need a
     * handler for it only around these two operations.
     */
    public abstract VolumeSurfaceData getVolumeSurfaceData(int idm, int idv, int ids) throws com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.Reject;

    public abstract FaceData getFaceData(int idm, int ids, int idf);

    public abstract SkinData getSkinData(int idm, int ids, int idp);

    public abstract Entity[] getTypedEntitiesDescription(int idm, int stype, int min, int max);

    public abstract Entity getEntity(int idm, int ida);

    public abstract int getJele(int idm, String s);

    public abstract Polygon getSolidProjection(int idm, Data3D d1, Data3D d2, Data3D d3) throws com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.Reject;

    public abstract Filter[] getFilterList(int ids);

    public abstract void setJmodelo(int idm);

    java.lang.Object _deref ();
}
