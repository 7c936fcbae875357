/*
 * Declares the remote edit-in-context interface: UIActivate takes a path element and returns three
 * strings through Holders. getUIActivePath and getActivePath each fill a
 * CATIAPathElementORBHolder, getSite fills a CATBaseUnknownORBHolder and getCurrentWorkshop fills
 * a string.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.StringHolder;

public interface CATIAEditInContextORB  extends
    CATIABaseORB {
    public abstract int UIActivate(CATIAPathElementORB _p9_PathElement,StringHolder _p9_MethodName,StringHolder _p9_WSName,StringHolder _p9_CompleteName);
    public abstract int getUIActivePath(CATIAPathElementORBHolder _p9_PathElement);
    public abstract int getActivePath(CATIAPathElementORBHolder _p9_PathElement);
    public abstract int getSite(CATBaseUnknownORBHolder _p9_site);
    public abstract int getCurrentWorkshop(StringHolder _p9_MethodName);
    public abstract Object _deref();
}
