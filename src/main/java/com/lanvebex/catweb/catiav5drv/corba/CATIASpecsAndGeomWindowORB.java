/*
 * Extends CATIAWindowORB with getSpecsViewer, which returns an int and delivers the viewer through
 * a holder.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public interface CATIASpecsAndGeomWindowORB
    extends com.lanvebex.catweb.catiav5drv.corba.CATIAWindowORB
{
    // idl operations

    int getSpecsViewer(
        com.lanvebex.catweb.catiav5drv.corba.CATIASpecsViewerORBHolder oSpecsViewer
    );
    Object _deref();
}
