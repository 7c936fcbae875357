/*
 * Declares the remote operations for classifying a CATIAPathElementORB as an edge, surface, volume
 * or product and fetching its COM_EDGE, COM_SURFACE or COM_VOLUME data. It also lists entities,
 * returns NlsString lines and a float unit, compares paths, and takes a body sub-path. It extends
 * CATBaseUnknownORB.
 */
package com.lanvebex.catweb.analyseV5;

public interface CATIAnalyseV5ORB extends com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB {

    int ReleaseVarCrossDetectionV4();

    com.lanvebex.catweb.analyseV5.EntityV5[] GetEntityV5List();

    int SetDesignMode(int flag);

    int IsAnEdge(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep);

    int IsASurface(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep);

    int IsAVolume(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep);

    int IsAnASMPRODUCT(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep);

    /**
     * The returned struct travels in the field order fixed by COM_EDGEHelper; the two following
     * getters use the surface and volume helpers in the same way.
     */
    com.lanvebex.catweb.analyseV5.COM_EDGE GetEdgeData(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep);

    com.lanvebex.catweb.analyseV5.COM_SURFACE GetSurfaceData(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep);

    com.lanvebex.catweb.analyseV5.COM_VOLUME GetVolumeData(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB rep);

    com.lanvebex.catweb.base.util.NlsString[] GetGazette();

    float GetUnit();

    boolean IsPathsEqual(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB path1, com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB path2);

    com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB SubPathBody(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB path);

    Object _deref();
}
