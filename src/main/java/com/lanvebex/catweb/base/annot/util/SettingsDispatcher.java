/*
 * Holds the current default color, font, fill and alpha for new annotations and pushes a
 * SettingEvent to the registered listeners whenever they are set. Each single setter goes through
 * setValues with the other three current values, so every change, even of one field, notifies with
 * the full set.
 */
package com.lanvebex.catweb.base.annot.util;

import com.lanvebex.catweb.base.annot.event.SettingEvent;
import com.lanvebex.catweb.base.annot.event.SettingListener;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Keeps the default creation settings of the annotations and tells the listeners
 * when they change.
 */
public class SettingsDispatcher {

    /**
     * Changed only under the instance lock; add refuses a listener that is already present.
     */
    private Vector listeners = new Vector();
    private Color defaultColor = Color.red;
    private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
    /**
     * A null fill and zero alpha are the starting defaults until setValues replaces them.
     */
    private Color defaultFill = null;
    private byte defaultAlpha = 0;

    public synchronized void addSettingListener(SettingListener l) {
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public synchronized void removeSettingListener(SettingListener l) {
        listeners.removeElement(l);
    }

    public Color getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(Color c) {
        setValues(c, defaultFont, defaultFill, defaultAlpha);
    }

    public Font getDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(Font f) {
        setValues(defaultColor, f, defaultFill, defaultAlpha);
    }

    /**
     * Stores the new defaults and fires a SettingEvent to every listener.
     */
    public void setValues(Color color, Font font, Color fillColor, byte alpha) {
        defaultColor = color;
        defaultFont = font;
        defaultFill = fillColor;
        defaultAlpha = alpha;
        Vector l;
        synchronized (this) {
            // Listeners are called on a copy taken under the lock, so a listener that adds or
            // removes listeners during its callback does not disturb this loop.
            l = (Vector) listeners.clone();
        }
        SettingEvent e = new SettingEvent(this, color, font, fillColor, alpha);
        for (int i = 0; i < l.size(); i++)
            ((SettingListener) l.elementAt(i)).settingChanges(e);
    }
}
