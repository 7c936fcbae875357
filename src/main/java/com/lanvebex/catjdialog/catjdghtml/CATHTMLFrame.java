/*
 * Declares the per-session frame tree the HTML servlet works through: each frame knows its name,
 * its dotted path, its parent, top and children, the dialog or URL it shows, and whether it must
 * reload.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

/**
 * A browser window or frame of a session, showing a root dialog or an outside URL. Frames form
 * trees: a top window holds frames, and may have been opened by another top window.
 */
public interface CATHTMLFrame {

    public String getName();

    /** The names from the top window, joined by '.'. */
    public String getPath();

    public CATHTMLFrame getParent();

    public CATHTMLFrame getTop();

    /** The window that opened this top window, or null. */
    public CATHTMLFrame getOpener();

    /**
     * CATHTMLServlet.findFrame walks a dotted path through this, and the walk ends at the first
     * null.
     */
    public CATHTMLFrame getChild(String iName);

    public CATHTMLFrame[] getChildren();

    public CATDialog getRoot();

    public void setRoot(CATDialog iRoot);

    public void setURL(String iURL);

    /** The URL the frame loads its content from. */
    public String getFullURL();

    public boolean isRefreshNeeded();

    /** Marks the frame to be reloaded at the end of the request. */
    public void needRefresh();

    public void setRefreshed();

    /** Adds a script run in this frame at the end of the request, "^this^" naming the frame. */
    public void addLocalScript(String iScript);

    public void destroy();

}
