/*
 * Declares the edit-in-context operations on top of those of _CATIABaseORBOperations; every method
 * returns an int status and hands its further results back through the holder arguments it is
 * given.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIAEditInContextORBOperations
    extends com.lanvebex.catweb.base.catlet.model._CATIABaseORBOperations
{
    int UIActivate(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB iTarget,
                    org.omg.CORBA.StringHolder iDialogContent,
                    org.omg.CORBA.StringHolder iResourceContent,
                    org.omg.CORBA.StringHolder iNlsData);
    int getUIActivePath(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHolder oPath);
    int getActivePath(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORBHolder oPath);
    int getSite(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oSite2D);
    int getCurrentWorkshop(org.omg.CORBA.StringHolder oWorkshopName);
}
