/*
 * Split pane UI that uses PortalSplitPaneContainerDivider and, during a non-continuous drag,
 * paints a thin shadow bar where the divider would drop. installDefaults must run before painting
 * so prefDividerSize holds the look-and-feel's divider size rather than the initial 2.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public class PortalSplitPaneWithDividerContainerUI extends PortalSplitPaneUI {

	protected int prefDividerSize = 2;

	public static ComponentUI createUI(JComponent c) {
		return new PortalSplitPaneWithDividerContainerUI();
	}

	public BasicSplitPaneDivider createDefaultDivider(){
		return new PortalSplitPaneContainerDivider(this);
	}

	protected void installDefaults(){
		super.installDefaults();
		// The key must map to an Integer for this cast and unboxing to succeed.
		prefDividerSize = ((Integer) UIManager.get("SplitPane.dividerSize")).intValue();
	}

	protected void setNonContinuousLayoutDivider(Component newDivider) {
		setNonContinuousLayoutDivider(newDivider, false);
	}

	public void finishedPaintingChildren(JSplitPane jc, Graphics g) {
		// Draws only while a non-continuous drag is under way and the drag is not a heavyweight
		// one.
		if(jc == splitPane && getLastDragLocation() != -1 && !isContinuousLayout() && !draggingHW){
			Dimension size = splitPane.getSize();
			// Centers the bar in the divider's width; e.g. dividerSize 10 and prefDividerSize 2
			// give offset 4 and a bar 1 pixel wide.
			int offset = (dividerSize - prefDividerSize) / 2;
			g.setColor(UIManager.getColor("SplitPane.shadow"));
			if(getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
				g.fillRect(getLastDragLocation() + offset, 0, prefDividerSize - 1, size.height - 1);
			else
				g.fillRect(0, getLastDragLocation() + offset, size.width - 1, prefDividerSize - 1);
		}
	}

	public void updateLayoutManager(){
		// Exposes the base class's layout reset as a public call.
		resetLayoutManager();
	}

}
