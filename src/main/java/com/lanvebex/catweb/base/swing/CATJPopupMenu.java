package com.lanvebex.catweb.base.swing;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup menu of the portal.
 * <br>
 * The popup menus shown in heavyweight windows (when lightweight popups are
 * disabled, or when the menu does not fit in its window) are recorded per
 * frame in the heavy popup cache, shared by all CATJPopupMenu; the entry of
 * a frame is removed when the frame is closed.
 *
 * @see javax.swing.JPopupMenu
 */
public class CATJPopupMenu extends JPopupMenu {

    /** Frame -> Vector of the popup menus shown as heavyweight windows in it. */
    private static final Hashtable heavyPopupCache = new Hashtable();

    public CATJPopupMenu() {
        super();
    }

    public CATJPopupMenu(String label) {
        super(label);
    }

    /**
     * The heavy popup cache shared by all CATJPopupMenu: the key is a frame,
     * the value the Vector of popup menus shown as heavyweight windows in it.
     */
    public static Hashtable getHeavyPopupCache() {
        return heavyPopupCache;
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b && getInvoker() != null && isShowing()) {
            Window w = SwingUtilities.getWindowAncestor(this);
            if (w != null && w != SwingUtilities.getWindowAncestor(getInvoker()))
                recordHeavyPopup();
        }
    }

    /**
     * Records this menu in the cache under the frame of its invoker; the
     * first time a frame is recorded, a listener removing it when the frame
     * is closed is added.
     */
    private void recordHeavyPopup() {
        Component invoker = getInvoker();
        Frame frame = (invoker == null) ? null
            : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, invoker);
        if (frame == null && invoker instanceof Frame)
            frame = (Frame) invoker;
        if (frame == null)
            return;
        synchronized (heavyPopupCache) {
            Vector popups = (Vector) heavyPopupCache.get(frame);
            if (popups == null) {
                popups = new Vector();
                heavyPopupCache.put(frame, popups);
                frame.addWindowListener(new CATJPopupMenuWindowAdapter(this, frame));
            }
            if (!popups.contains(this))
                popups.addElement(this);
        }
    }
}
