/*
 * Draws a split pane divider as a two-pixel highlight-and-shadow line through its middle, with
 * custom one-touch buttons placed by an inner layout manager. The constructor installs that layout
 * and a mouse handler. The layout reads the base class's protected fields through the FromSuper
 * accessors, and the handler swaps the cursor as the pointer enters or leaves the divider.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class PortalSplitPaneDivider extends BasicSplitPaneDivider {

	protected LocalMouseHandler localMouseHandler;
	/**
	 * Shared cursor instance; the mouse handler compares against it by identity before resetting.
	 */
	protected static final Cursor DefaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	public PortalSplitPaneDivider(BasicSplitPaneUI ui) {
		super(ui);

		// layout
		setLayout(new PortalDividerLayout());

		// mouse handler
		localMouseHandler = new LocalMouseHandler(this);
		this.addMouseListener(localMouseHandler);
	}

	public void paint(Graphics g) {

		// Built from the size only, so coordinates start at 0,0 in the divider's own space.
		Rectangle clip = new Rectangle(getSize());
		if(orientation == JSplitPane.VERTICAL_SPLIT){
			// Moves to the vertical middle; e.g. height 8 puts the highlight at y 4 and the shadow
			// at y 5.
			clip.y += (clip.height / 2);
			g.setColor(UIManager.getColor("SplitPane.highlight"));
			g.drawLine(clip.x, clip.y, clip.x + clip.width, clip.y);
			g.setColor(UIManager.getColor("SplitPane.shadow"));
			g.drawLine(clip.x, clip.y + 1, clip.x + clip.width, clip.y + 1);
		}else{
			clip.x += (clip.width / 2);
			g.setColor(UIManager.getColor("SplitPane.highlight"));
			g.drawLine(clip.x, clip.y, clip.x, clip.y + clip.height);
			g.setColor(UIManager.getColor("SplitPane.shadow"));
			g.drawLine(clip.x + 1, clip.y, clip.x + 1, clip.y + clip.height);

		}
		// Called last so the base painting, including the buttons, lands on top of the lines.
		super.paint(g);
	}

	/**
	 * Both button factories turn off focus and border painting so only the closure button's own
	 * drawing shows.
	 */
	protected JButton createLeftOneTouchButton() {

		JButton b = new PortalSplitPaneDividerClosure(this);
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		return b;
	}
	protected JButton createRightOneTouchButton() {

		JButton b = new PortalSplitPaneDividerClosure2(this);
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		return b;
	}

	/**
	 * These accessors hand the base class's protected fields and constants to PortalDividerLayout.
	 */
	protected int getOneTouchSizeFromSuper(){
		return ONE_TOUCH_SIZE;
	}

	protected int getOneTouchOffsetFromSuper(){
		return ONE_TOUCH_OFFSET;
	}

	protected int getOrientationFromSuper(){
		return orientation;
	}

	protected JSplitPane getSplitPaneFromSuper(){
		return splitPane;
	}

	protected JButton getLeftButtonFromSuper(){
		return leftButton;
	}

	protected JButton getRightButtonFromSuper(){
		return rightButton;
	}

	/**
	 * Positions only the two one-touch buttons and reports a zero size, so the divider's extent
	 * comes from the split pane.
	 */
	public class PortalDividerLayout implements LayoutManager {
		public void layoutContainer(Container c) {
			Component leftC = getLeftButtonFromSuper();
			Component rightC = getRightButtonFromSuper();
			JSplitPane splitPane = getSplitPaneFromSuper();
			int orientation = getOrientationFromSuper();
			int oneTouchSize = getOneTouchSizeFromSuper();
			int oneTouchOffset = getOneTouchOffsetFromSuper();
			// Caps the button's short side at the divider size; e.g. divider size 4 and one-touch
			// size 6 give ots 4, so in a vertical split the left button is 8 by 4 at x equal to
			// the offset and the right button starts 12 pixels further on.
			int ots = Math.min(getDividerSize(), oneTouchSize);

			// Acts only on this divider and only once both buttons exist.
			if(leftC != null && rightC != null && c == PortalSplitPaneDivider.this){
				if(splitPane.isOneTouchExpandable()){
					if(orientation == JSplitPane.VERTICAL_SPLIT){
						leftC.setBounds(oneTouchOffset, 0, ots * 2, ots);
						rightC.setBounds(oneTouchOffset + oneTouchSize * 2, 0, ots * 2, ots);
					}else{
						leftC.setBounds(0, oneTouchOffset, ots, ots * 2);
						rightC.setBounds(0, oneTouchOffset + oneTouchSize * 2, ots, ots * 2);
					}

				}else{
					// Without one-touch expansion the buttons stay as children but are parked at 1
					// by 1 outside the visible area.
					leftC.setBounds(-5, -5, 1, 1);
					rightC.setBounds(-5, -5, 1, 1);
				}
			}
		}

		public Dimension minimumLayoutSize(Container c) {
			return new Dimension(0, 0);
		}
		public Dimension preferredLayoutSize(Container c) {
			return new Dimension(0, 0);
		}
		public void removeLayoutComponent(Component c) {}
		public void addLayoutComponent(String string, Component c) {}		
	}

	static class LocalMouseHandler extends MouseAdapter {

		private final PortalSplitPaneDivider divider;

		LocalMouseHandler(PortalSplitPaneDivider divider){
			super();
			this.divider = divider;
		}

		public void mouseExited(MouseEvent e) {

			// Acts only for events whose source is the divider itself.
			if(e.getSource() == divider){
				if(divider.getCursor() != DefaultCursor)
					divider.setCursor(DefaultCursor);
			}			
		}

		public void mouseEntered(MouseEvent e) {

			if(e.getSource() == divider){
				// Sets the east-west resize cursor for either orientation.
				divider.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			}
		}
	}




}
