package com.lanvebex.catweb.base.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Tooltip manager used under the browsers whose virtual machine does not
 * deliver mouse events to Swing's own tooltip manager: the registered
 * components send their mouse events here, and they are passed on to the
 * shared {@link ToolTipManager}.
 */
public class MyToolTipManager extends MouseAdapter implements MouseMotionListener {

    private static MyToolTipManager instance;

    protected MyToolTipManager() {
    }

    /** The one instance, created on first use. */
    public static synchronized MyToolTipManager sharedInstance() {
        if (instance == null)
            instance = new MyToolTipManager();
        return instance;
    }

    /** Shows the tooltip of the component; registering twice has no more effect. */
    public void registerComponent(JComponent component) {
        unregisterComponent(component);
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    public void unregisterComponent(JComponent component) {
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
    }

    public void mouseEntered(MouseEvent e) {
        ToolTipManager.sharedInstance().mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        ToolTipManager.sharedInstance().mouseExited(e);
    }

    public void mousePressed(MouseEvent e) {
        ToolTipManager.sharedInstance().mousePressed(e);
    }

    public void mouseMoved(MouseEvent e) {
        ToolTipManager.sharedInstance().mouseMoved(e);
    }

    public void mouseDragged(MouseEvent e) {
    }
}
