/*
 * Translates between dialogs and the names they carry in HTML pages, and builds the URIs of
 * resources and icons for those pages. getHTMLName and getComponent go opposite ways:
 * "/Main/Tabs/Name" becomes "Main.Tabs.Name" and back. getComponent then relies on getDialog,
 * which finds the command window from the first path segment and asks that window for the whole
 * path. getIconURI adds the "icons/" prefix and hands over to getResourceURI, which reads the base
 * from the session on every call.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;


/**
 * The session manager of a session drawn as HTML pages. A dialog is named in a page by its path
 * without the leading '/', the '/' replaced by '.'; icons and resources are served under the
 * URI given by the CATDialogResourceURI setting (default "/resources").
 */
public class CATHTMLSessionManager extends com.lanvebex.catjdialog.CATSessionManager {

    public CATHTMLSessionManager(CATBrowserProperties iBrowser, CATSession iSession) {
        super(iBrowser, iSession);
    }

    /** The name of a dialog in the pages. */
    public static String getHTMLName(CATDialog iDialog) {
        // Drops the first character, so the path is expected to start with '/'.
        return iDialog.getPath().substring(1).replace('/', '.');
    }

    /** The dialog of a page name, or null. */
    public CATDialog getComponent(String iHTMLName) {
        return getDialog("/"+ iHTMLName.replace('.', '/'));
    }

    /** The dialog of an absolute path, looked for in the command windows, or null. */
    public CATDialog getDialog(String iPath) {
        // A relative or null path finds nothing.
        if (iPath== null || !iPath.startsWith("/"))
            return null;
        int slash= iPath.indexOf('/', 1);
        // The first segment names the window: "/Main" and "/Main/Tabs" both look in "Main".
        CATDocumentManager window= getCommandWindow(slash< 0 ? iPath.substring(1) : iPath.substring(1, slash));
        return window== null ? null : window.getDialog(iPath);
    }

    /** 0 for a plain session, 2 for a session inside a portal page. */
    public int getSessionType() {
        return CATPrivate.getCachedIntEnv("CATJDialogSessionType", 0);
    }

    /** Whether dialogs of a portal session are drawn in inner frames. */
    public boolean getWPSIFrameEnable() {
        return CATPrivate.getCachedBooleanEnv("CATJDialogWPSIFrame", false);
    }

    public String getResourceURI(String iName) {
        // With no session, no environment or no setting, the base stays "/resources".
        String base= getSession()== null || getSession().getEnv()== null ? null
                     : getSession().getEnv().getValue("CATDialogResourceURI", null);
        if (base== null)
            base= "/resources";
        // Adds a '/' only when neither side has one: base "/resources" and "icons/X.gif" give
        // "/resources/icons/X.gif".
        return base+ (iName.startsWith("/") || base.endsWith("/") ? "" : "/")+ iName;
    }

    /** The URI of an icon, named under "icons/" ("CollapseLeft.gif") or by its path from there on ("icons/small/X.gif"). */
    public String getIconURI(String iName) {
        return getResourceURI(iName.startsWith("icons/") ? iName : "icons/"+ iName);
    }

}
