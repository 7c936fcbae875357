/*
 * Extends CATIAViewerORB with a 2D viewpoint getter and setter; the getter returns an int and
 * supplies the viewpoint through a CATIAViewpoint2DORBHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public interface CATIAViewer2DORB
    extends com.lanvebex.catweb.catiav5drv.corba.CATIAViewerORB
{
    // idl operations

    int getViewpoint2D(
        com.lanvebex.catweb.catiav5drv.corba.CATIAViewpoint2DORBHolder oViewpoint2D
    );

    int setViewpoint2D(
        com.lanvebex.catweb.catiav5drv.corba.CATIAViewpoint2DORB iViewpoint2D
    );
    Object _deref();
}
