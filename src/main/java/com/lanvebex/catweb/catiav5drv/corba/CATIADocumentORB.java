/*
 * Declares the remote document interface that clients call through the ORB. It covers queries for
 * the full name, path, read-only, saved and hidden-element state, and actions that set
 * hidden-element visibility, open a new window, save, save under a new path, activate and close.
 * Queried values come back through the Holder arguments while each of these methods returns an
 * int. getNavigableDocument and _deref return objects directly.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsStringHolder;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

public interface CATIADocumentORB  extends
    CATIABaseORB {
    public abstract int getFullName(StringHolder _p9_FullName);
    public abstract int getFullNameNls(NlsStringHolder _p9_FullNameNls);
    public abstract int getPath(StringHolder _p9_Path);
    public abstract int getPathNls(NlsStringHolder _p9_PathNls);
    public abstract int isReadOnly(BooleanHolder _p9_IsReadOnly);
    public abstract int isSaved(BooleanHolder _p9_IsSaved);
    public abstract int isSeeHiddenElements(BooleanHolder _p9_IsSeeHiddenElements);
    public abstract int setSeeHiddenElements(boolean _p4_IsSeeHiddenElements);
    public abstract int newWindow(CATIAWindowORBHolder _p10_Window);
    public abstract int getCameras(CATIACamerasORBHolder _p9_Cameras);
    public abstract int getSelection(CATIASelectionORBHolder _p9_Selection);
    public abstract int activate();
    public abstract int save();
    public abstract int saveAs(String _p9_IFSPathName);
    public abstract int close();
    public abstract CATIANavigableDocumentORB getNavigableDocument();
    public abstract Object _deref();
}
