/*
 * Adds only _deref to what CATIAViewer2DORB declares.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public interface CATIASpecsViewerORB
    extends com.lanvebex.catweb.catiav5drv.corba.CATIAViewer2DORB
{
    Object _deref();
}
