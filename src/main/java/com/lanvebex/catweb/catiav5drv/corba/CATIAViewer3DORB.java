/*
 * Extends CATIAViewerORB with 3D view controls: viewpoint, translation and rotation, lighting,
 * rendering, near and far limits, and clipping. Getters pass their value out through a holder
 * argument, while setters take the value directly. activeNormalView returns a boolean and _deref
 * an Object; every other operation returns an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public interface CATIAViewer3DORB
    extends com.lanvebex.catweb.catiav5drv.corba.CATIAViewerORB
{
    // idl operations

    int getViewpoint3D(
        com.lanvebex.catweb.catiav5drv.corba.CATIAViewpoint3DORBHolder oViewpoint3D
    );

    int setViewpoint3D(
        com.lanvebex.catweb.catiav5drv.corba.CATIAViewpoint3DORB iViewpoint3D
    );

    /**
     * The direction and the distance travel together in one CATSafeArrayORB.
     */
    int translate(
        com.lanvebex.catweb.catiav5drv.corba.CATSafeArrayORB iDirectionAndDistance
    );

    /**
     * The axis comes as a CATSafeArrayORB, with the angle as a separate double.
     */
    int rotate(
        com.lanvebex.catweb.catiav5drv.corba.CATSafeArrayORB iAxis,
        double iAngle
    );

    int getLightingIntensity(
        org.omg.CORBA.DoubleHolder oLightingIntensity
    );

    int setLightingIntensity(
        double iLightingIntensity
    );

    int getLightingMode(
        com.lanvebex.catweb.catiav5drv.corba.CatLightingModeORBHolder oLightingMode
    );

    int setLightingMode(
        com.lanvebex.catweb.catiav5drv.corba.CatLightingModeORB iLightingMode
    );

    int getRenderingMode(
        com.lanvebex.catweb.catiav5drv.corba.CatRenderingModeORBHolder oRenderingMode
    );

    int setRenderingMode(
        com.lanvebex.catweb.catiav5drv.corba.CatRenderingModeORB iRenderingMode
    );

    int getNearLimit(
        org.omg.CORBA.DoubleHolder oNearLimit
    );

    int setNearLimit(
        double iNearLimit
    );

    int getFarLimit(
        org.omg.CORBA.DoubleHolder oFarLimit
    );

    int setFarLimit(
        double iFarLimit
    );

    int getClippingMode(
        com.lanvebex.catweb.catiav5drv.corba.CatClippingModeORBHolder oClippingMode
    );

    int setClippingMode(
        com.lanvebex.catweb.catiav5drv.corba.CatClippingModeORB iClippingMode
    );

    boolean activeNormalView(
        int Xpos,
        int Ypos
    );

    /**
     * Takes the same Xpos and Ypos pair as activeNormalView and fills posOnObject with a
     * CATVector3DORB through its holder.
     */
    int intersect(
        int Xpos,
        int Ypos,
        com.lanvebex.catweb.catiav5drv.corba.CATVector3DORBHolder posOnObject
    );
    Object _deref();
}
