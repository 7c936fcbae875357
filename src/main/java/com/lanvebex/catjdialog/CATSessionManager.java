/*
 * Tracks what a browser should show for one session and stores itself in that session as a
 * property, so any code holding the session can find it through getSessionManager. Command windows
 * are document managers kept by name. URL windows, close requests and the bookmark wait as plain
 * arrays for the browser to read, and renderers are kept per window and kind. takeURLWindows
 * empties the URL windows each time it is read, while close requests keep growing in the live
 * Vector that getCloseRequests returns.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The windows of a session as a browser shows them: command windows (each the document
 * manager at its root) and plain URL windows, with the renderer kind each window is drawn with.
 */
public class CATSessionManager {

    /**
     * Session property key under which setSessionManager stores the manager and getSessionManager
     * reads it back.
     */
    private static final String SESSION_PROPERTY= "CATJDialogSessionManager";

    private CATBrowserProperties _browser;
    private CATSession _session;
    private Hashtable _commandWindows= new Hashtable();
    private Hashtable _renderers= new Hashtable();
    /** URL windows to open: { name, url, size } each. */
    private Vector _urlWindows= new Vector();
    private Vector _closeRequests= new Vector();
    private String[] _bookmark;

    public CATSessionManager(CATBrowserProperties iBrowser, CATSession iSession) {
        _browser= iBrowser;
        _session= iSession;
    }

    public static CATSessionManager getSessionManager(CATSession iSession) {
        // A null session yields null instead of throwing.
        return iSession== null ? null : (CATSessionManager)iSession.getProperty(SESSION_PROPERTY);
    }

    public static void setSessionManager(CATSession iSession, CATSessionManager iManager) {
        iSession.setProperty(SESSION_PROPERTY, iManager);
    }

    public CATSession getSession() {
        return _session;
    }

    public CATBrowserProperties getBrowser() {
        return _browser;
    }

    //**** command windows            **** //
    public CATDocumentManager getCommandWindow(String iName) {
        return iName== null ? null : (CATDocumentManager)_commandWindows.get(iName);
    }

    /**
     * Opens a new command window named iName (a free name when null); iActivate brings it to the
     * front.
     */
    public CATDocumentManager newCommandWindow(String iName, boolean iActivate) {
        // Picks the first free name among Window1, Window2 and so on: with Window1 and Window2
        // taken, the loop tries both and stops at Window3.
        if (iName== null) {
            for (int i= 1; iName== null || _commandWindows.containsKey(iName); i++)
                iName= "Window"+ i;
        }
        CATDocumentManager manager= new CATDocumentManager(_session, iName);
        // An explicit name already in use replaces the earlier manager in the table.
        _commandWindows.put(iName, manager);
        return manager;
    }

    /** Asks the browser to close the window showing iCommand on iDocument. */
    public void requestClose(String iCommand, String iDocument) {
        // Requests accumulate as { command, document } pairs.
        _closeRequests.addElement(new String[] { iCommand, iDocument });
    }

    public Vector getCloseRequests() {
        return _closeRequests;
    }

    //**** URL windows                **** //
    /** Asks the browser to open iURL in the window iName (a new one when null), of size iSize. */
    public void newURLWindow(String iName, String iURL, CATSize iSize) {
        _urlWindows.addElement(new Object[] { iName, iURL, iSize });
    }

    /** Returns and forgets the URL windows asked for. */
    public Object[] takeURLWindows() {
        // Copies the windows into an array before clearing, so the caller keeps them and the next
        // call starts empty.
        Object[] windows= _urlWindows.toArray();
        _urlWindows.removeAllElements();
        return windows;
    }

    /** Asks the browser to bookmark iURL under iName. */
    public void setBookmark(String iURL, String iName) {
        // Only the last bookmark asked for is kept; each call replaces the pair { url, name }.
        _bookmark= new String[] { iURL, iName };
    }

    public String[] getBookmark() {
        return _bookmark;
    }

    //**** renderers                  **** //
    public Object getRenderer(CATDocumentManager iWindow, String iKind) {
        // Renderers are keyed by window name and kind: window Window1 and kind table give the key
        // Window1:table, the same key that setRenderer builds.
        return _renderers.get(iWindow.getName()+ ":"+ iKind);
    }

    public void setRenderer(CATDocumentManager iWindow, String iKind, Object iRenderer) {
        _renderers.put(iWindow.getName()+ ":"+ iKind, iRenderer);
    }

}
