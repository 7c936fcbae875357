/*
 * Remote operations that mirror those of AnalyseModelIDL but work with the Nls record types, such
 * as ModelDataNls, EntityNls and FilterNls. getJele takes an NlsString instead of a String,
 * failures are declared as RejectNls instead of Reject, and getSolidProjection still returns a
 * plain Polygon.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.analyse.model.AnalyseModelNlsIDLPackage.RejectNls;
import com.lanvebex.catweb.base.util.NlsString;

public interface AnalyseModelNlsIDL extends org.omg.CORBA.Object
{
    public abstract void setJmodelo(int idm);

    public abstract ModelDataNls getModelData(int idm);

    /**
     * Along with getSolidProjection, this is one of the only two operations that declare
     * RejectNls; the rest declare no user exception.
     */
    public abstract VolumeSurfaceDataNls getVolumeSurfaceData(int idm, int idv, int ids) throws RejectNls;

    public abstract FaceDataNls getFaceData(int idm, int ids, int idf);

    public abstract SkinDataNls getSkinData(int idm, int ids, int idp);

    public abstract EntityNls [] getTypedEntitiesDescription(int idm, int stype, int min, int max);

    public abstract EntityNls getEntity(int idm, int ida);

    public abstract int getJele(int idm, NlsString s);

    public abstract Polygon getSolidProjection(int idm, Data3D d1, Data3D d2, Data3D d3) throws RejectNls;

    public abstract FilterNls [] getFilterList(int tipo);

    java.lang.Object _deref ();
}
