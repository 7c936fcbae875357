/*
 * Places this menu's popup below the menu when it sits outside a popup, and to its right when
 * nested in another popup. A nested popup that would pass the screen bottom is raised. On a
 * disabled menu, some mouse events are dropped.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class CATJInverseMenu extends JMenu {

	public CATJInverseMenu(String p1) {
		super(p1);
	}

	public CATJInverseMenu() {
		super();
	}

	public void setPopupMenuVisible(boolean p1) {
		JPopupMenu localJPopupMenu = getPopupMenu();
		// Acts only on a change, so repeated calls with the same value do nothing.
		if (p1 != isPopupMenuVisible()) {
			int i = 0;
			int j = 0;
			// computePreferredPosition uses getLocationOnScreen, which needs the menu to be
			// showing.
			if ((p1) && (isShowing())) {
				Container par = getParent();
				Dimension localDimension = getSize();
				int i1;
				int i2;
				if ((par instanceof JPopupMenu)) {
					Point maPos = computePreferredPosition();
					i1 = maPos.x;
					i2 = maPos.y;
				} else {
					i1 = 0;
					i2 = localDimension.height;
				}
				localJPopupMenu.show(this, i1, i2);
			} else {
				localJPopupMenu.setVisible(false);
			}
		}
	}

	private Point computePreferredPosition() {
		Dimension maScreen = Toolkit.getDefaultToolkit().getScreenSize();
		JComponent maPM = this.getPopupMenu();
		int maMenuOnScreenX = this.getLocationOnScreen().x;
		int maMenuOnScreenY = this.getLocationOnScreen().y;
		int maMenuWidth = this.getSize().width;
		int maMenuHeight = this.getSize().height;
		int maPMHeight = maPM.getPreferredSize().height;
		int y = 0;
		int x = maMenuWidth;
		// Example: screen 1080 high, menu at y 900, popup 300 high gives y = -130, so the popup
		// ends 10 px above the screen bottom.
		if (maMenuOnScreenY + maPMHeight > maScreen.height) {
			y = maScreen.height - maMenuOnScreenY - maPMHeight - 10;
			return new Point(x, y);
		}
		return new Point(maMenuWidth, 0);
	}
	protected void processMouseEvent(MouseEvent paramMouseEvent) {
		if (!isEnabled()){
			int i = paramMouseEvent.getID();
			// A disabled menu drops events whose ID shares a bit with this mask.
			if( (i & 0x1f6) != 0) {
				return;
			}
		}
		super.processMouseEvent( paramMouseEvent);
	}
}
