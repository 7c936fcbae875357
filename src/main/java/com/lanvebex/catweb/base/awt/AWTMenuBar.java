/*
 * A horizontal container that lays menus out left to right, fills its area with the themed
 * background before painting them, and keeps a flag that popup menus clear when they close from a
 * menu on this bar.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

public class AWTMenuBar extends Container {
	protected Color bgColor = PortalColors.getColor("Background");
	protected boolean popupVisibility;
	
	public AWTMenuBar() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		popupVisibility = false;
	}
	public AWTMenu add(AWTMenu m) {
		super.add(m);
		validate();
		return m;
	}
        public AWTMenu getMenu(int i) {
            Component c = getComponent(i);
            // If the index holds some other kind of component, the result is null; an index out of
            // range is rejected by getComponent itself.
            if (c instanceof AWTMenu) {
                return (AWTMenu)c;
            } else {
                return null;
            }
        }
        public int getMenuCount() {
            return getComponentCount();
        }
	public void paint(Graphics g) {
		g.setColor(bgColor);
		g.fillRect(0,0,getSize().width, getSize().height);

		super.paint(g);
	}
	public Dimension getPreferredSize() {
		// An empty bar reports 0x0, so it takes no space in its parent's layout.
		if (getComponentCount()!=0) {
			return super.getPreferredSize();
		} else {
			return new Dimension(0,0);
		}
	}
	/**
	 * Records whether a popup menu of one of this menu bar's menus is shown.
	 */
	public void enablePopupVisibility(boolean b) {
		popupVisibility = b;
	}
	public boolean isPopupVisibilityEnabled() {
		return popupVisibility;
	}
}
