/*
 * Workbench rep built on an AWTIconBox that holds one AWTMenuItem per workbench. Clicks on the box
 * are re-fired as ActionEvents, while clicks on an item announce the chosen workbench to
 * property-change listeners.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.AWTIconBox;
import com.lanvebex.catweb.base.awt.AWTMenuItem;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

public class CmdWorkbenchAWTRep extends CmdWorkbenchAbstractRep {

	public CmdWorkbenchAWTRep() {
		component = new AWTIconBox();
		((AWTIconBox) component).addActionListener(this);
	}

	public void add(String p_Name, Image p_Img, Image p_RoloverImg) {
		// Adding does nothing when no component exists.
		if (component == null) {
			return;
		}
		AWTMenuItem itm = new AWTMenuItem(p_Name, p_Img);
		itm.setRolloverImage(p_RoloverImg);
		// Each item reports its clicks to this rep, so actionPerformed can tell an item click from
		// a click on the box by checking the event source.
		itm.addActionListener(this);
		((AWTIconBox) component).add(itm);
	}

	public void actionPerformed(ActionEvent e) {
		// the icon box itself fires an action; a chosen item selects a workbench
		if (e.getSource() instanceof AWTIconBox) {
			fireActionEvent(new ActionEvent(this,
					ActionEvent.ACTION_FIRST, e.getActionCommand()));
		} else if (e.getSource() instanceof AWTMenuItem) {
			AWTMenuItem item = (AWTMenuItem) e.getSource();
			// Listeners get "WORKBENCH_ID" with a null old value and the item's text as the new
			// value.
			firePropertyChangeEvent(new PropertyChangeEvent(this,
					"WORKBENCH_ID", null, item.getText()));
		}
	}
}
