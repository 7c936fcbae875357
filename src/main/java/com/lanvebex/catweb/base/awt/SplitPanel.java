/*
 * Places up to two components in one null-layout inner panel and positions them by hand in
 * doLayout. Either one component fills the panel, in one-view mode or when only one is visible, or
 * the two are split around a draggable separator (rideau). Vertical places them side by side with
 * an upright bar; horizontal stacks them. The divider is kept as the separator's leading edge in
 * pixels and, once set, as a fraction of the panel's size so componentResized can reapply it.
 * Dragging shows a darker shadow bar under the pointer, and release commits through
 * setDividerLocation, which clamps, marks the divider modified, revalidates and fires
 * "dividerLocation". The separator exists only after setOneView(false), and the divider code runs
 * only outside one-view mode.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SplitPanel extends BorderPanel implements MouseMotionListener,
		MouseListener, ComponentListener {

	/**
	 * Holds the left and right components, the separator and the drag shadow.
	 */
	protected BitmapPanel workingPanel;

	protected Image imageBack;

	protected Component rightPanel;

	protected Component leftPanel;

	protected SeparatorPanel rideau;

	/**
	 * Feedback bar shown only while dragging; added at index 0 so AWT paints it above its
	 * siblings.
	 */
	private Panel rideauShadow;

	/**
	 * Replaced by the separator's own width when the separator is created.
	 */
	protected int widthSeparator = 4;

	protected boolean oneView = true;

	private boolean vertical = true;

	private PropertyChangeSupport support;

	private Trace trace = Trace.getInstance("SplitPanel");

	/**
	 * Leading edge of the separator in workingPanel pixels; starts at 300.
	 */
	private int dividerLocation;
	/**
	 * -1 means no fraction is stored yet, so resizes leave the divider alone.
	 */
	private double proportionalDividerLoc = -1;

	private boolean dividerModified = false; // Vrai si le rideau a ete deplace

	public SplitPanel() {

		setLayout(new BorderLayout());

		support = new PropertyChangeSupport(this);

		workingPanel = new BitmapPanel();
		// Le placement est fait a la main dans doLayout
		workingPanel.setLayout(null);
		add("Center", workingPanel);

		dividerLocation = 300;

		addComponentListener(this);

		validate();
	}

	/**
	 * Waits for the image to load, then draws it scaled on an opaque background behind the
	 * children.
	 */
	public void setBackIcon(String fileName) {

		imageBack = ImageLoader.loadImagefromClassRoot(fileName);
		ImageLoader.waitForImage(imageBack);

		workingPanel.setImage(imageBack);
		workingPanel.setTransparent(false);
		workingPanel.setBackground(PortalColors.getBackground());
		workingPanel.setScale(true);

	}

	public void setWorkingPanelBackground(Color c) {
		workingPanel.setBackground(c);
	}

	/**
	 * The first switch to split mode creates the separator, placed 35% across or centred. Example:
	 * width 400 and a 4 px bar gives 400*0.35 - 2 = 138. The doLayout call that follows moves it
	 * to dividerLocation.
	 */
	public void setOneView(boolean bool) {

		oneView = bool;
		if (!bool) {

			if (rideau == null) {

				rideau = new SeparatorPanel();
				widthSeparator = rideau.getSeparatorWidth();
				Rectangle rect = workingPanel.getBounds();
				if (this.isLayoutVertical()) {
					float pos = rect.width * 0.35F - 0.5F
							* widthSeparator;
					rideau.setVertical();
					rideau.setBounds((int) pos, 0, widthSeparator, rect.height);
				} else {
					rideau.setHorizontal();
					rideau.setBounds(0, rect.height / 2 - widthSeparator / 2,
							rect.width, widthSeparator);
				}
				rideau.addMouseListener(this);
				rideau.addMouseMotionListener(this);
			}
			rideau.setVisible(true);

			rideau.validate();

			doLayout();

		} else if (rideau != null)
			rideau.setVisible(false);

	}

	public boolean isOneView() {
		return oneView;
	}

	public boolean isDividerModified() {
		return dividerModified;
	}

	public void resetDividerModified() {
		dividerModified = false;
	}

	/**
	 * Replaces any earlier left component; addRightComponent does the same on the right.
	 */
	public void addLeftComponent(Component comp) {

		if (leftPanel != null)
			workingPanel.remove(leftPanel);
		leftPanel = comp;
		workingPanel.add(comp);

		validate();
	}

	public void addRightComponent(Component comp) {

		if (rightPanel != null)
			workingPanel.remove(rightPanel);
		rightPanel = comp;
		workingPanel.add(comp);

		validate();
	}

	/**
	 * Keeps the divider at the same fraction across the new axis. Example: going horizontal with
	 * width 400, edge 100 and height 300 gives ratio 4 and a new edge of 75.
	 */
	public void setLayoutVertical(boolean val) {
		trace.println("Set vertical layout " + val);
		if (val != vertical) {
			vertical = val;
			if (!vertical) {
				if (rideau != null) {
					rideau.setHorizontal();
					int pos = getDividerLocation();
					Rectangle rect = workingPanel.getBounds();
					float ratio = (float) rect.width / (float) pos;
					Float newPos = new Float(rect.height / ratio);
					rideau.setBounds(0, newPos.intValue(), rect.width,
							widthSeparator);
					dividerLocation = newPos.intValue();
				}
			} else {
				if (rideau != null) {
					rideau.setVertical();
					int pos = getDividerLocation();
					Rectangle rect = workingPanel.getBounds();
					float ratio = rect.height / (float) pos;
					Float newPos = new Float(rect.width / ratio);
					rideau.setBounds(newPos.intValue(), 0, widthSeparator,
							rect.height);
					dividerLocation = newPos.intValue();
				}
			}
			doLayout();
		}
	}

	public boolean isLayoutVertical() {
		return vertical;
	}

	/**
	 * pos is the wanted centre of the bar; it becomes the leading edge clamped to [0, extent -
	 * width]. With width 400 and a 4 px bar, 150 gives 148, 1 gives 0 and 399 gives 396. Nothing
	 * happens in one-view mode or when pos equals the stored edge.
	 */
	public void setDividerLocation(int pos) {
		trace.println("Set divider location " + pos);
		if (oneView)
			return;

		int oldLocation = getDividerLocation();
		if (pos == oldLocation)
			return;

		if (vertical) {

			if (pos >= widthSeparator / 2
					&& pos <= workingPanel.getBounds().width - widthSeparator
							/ 2)
				pos -= widthSeparator / 2;
			else if (pos < widthSeparator / 2)
				pos = 0;
			else {
				pos = (workingPanel.getBounds().width) - widthSeparator;
			}
			rideau.setBounds(pos, 0, widthSeparator, rideau.getBounds().height);
			// Measured against the whole SplitPanel, e.g. 148/400 = 0.37, which componentResized
			// reapplies.
			if (getSize().width > 0)
				proportionalDividerLoc = (double) pos / getSize().width;
		} else {
			if (pos >= widthSeparator / 2
					&& pos <= workingPanel.getBounds().height - widthSeparator
							/ 2)
				pos -= widthSeparator / 2;
			else if (pos < widthSeparator / 2)
				pos = 0;
			else {
				pos = (workingPanel.getBounds().height) - widthSeparator;
			}
			rideau.setBounds(0, pos, rideau.getBounds().width, widthSeparator);
			if (getSize().height > 0)
				proportionalDividerLoc = (double) pos / getSize().height;
		}
		dividerLocation = pos;
		dividerModified = true;
		trace
				.println("dividerLocation = " + (new Integer(dividerLocation)));
		trace.println("proportionalDividerLoc = "
				+ (new Double(proportionalDividerLoc)));
		trace.println("getSize() = " + getSize());
		trace.println("");
		// Forces doLayout to move the children before listeners hear of the change.
		invalidate();
		validate();
		support.firePropertyChange("dividerLocation",
				new Integer(oldLocation), new Integer(
						getDividerLocation()));
	}

	public int getDividerLocation() {
		return dividerLocation;
	}

	/**
	 * Example: 0.5 on a width of 400 calls setDividerLocation(200), giving edge 198. The stored
	 * fraction is then overwritten with exactly 0.5, not 198/400.
	 */
	public void setProportionalDividerLocation(double pos) {
		setDividerLocation((int) ((vertical ? getSize().width
				: getSize().height) * pos));
		proportionalDividerLoc = pos;
	}

	public double getProportionalDividerLocation() {
		return proportionalDividerLoc;
	}

	/**
	 * p arrives in separator coordinates and is moved into workingPanel coordinates, changing the
	 * caller's Point; the clamp matches setDividerLocation's.
	 */
	private void computeSizeOfRideau(Panel shadow, Point p) {
		p.translate(rideau.getLocation().x, rideau.getLocation().y);
		if (vertical) {
			int pos;
			if (p.x >= widthSeparator / 2
					&& p.x <= workingPanel.getBounds().width - widthSeparator
							/ 2)
				pos = p.x - widthSeparator / 2;
			else if (p.x < widthSeparator / 2)
				pos = 0;
			else {
				pos = (workingPanel.getBounds().width) - widthSeparator;
			}
			shadow.setBounds(pos, 0, widthSeparator, rideau.getBounds().height);
		} else {
			int pos;
			if (p.y >= widthSeparator / 2
					&& p.y <= workingPanel.getBounds().height - widthSeparator
							/ 2)
				pos = p.y - widthSeparator / 2;
			else if (p.y < widthSeparator / 2)
				pos = 0;
			else {
				pos = (workingPanel.getBounds().height) - widthSeparator;
			}
			shadow.setBounds(0, pos, rideau.getBounds().width, widthSeparator);
		}
		shadow.repaint();
	}

	/**
	 * Paints without AWT's default background clear.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * The shadow is made on the first drag event in a colour three shades darker than the
	 * separator; the real separator stays put until release.
	 */
	public void mouseDragged(MouseEvent me) {

		if (rideauShadow == null) {
			rideauShadow = new Panel();
			rideauShadow.setBackground(rideau.getBackground().darker().darker()
					.darker());
			rideauShadow.setVisible(false);
			workingPanel.add(rideauShadow, 0);
		}
		computeSizeOfRideau(rideauShadow, me.getPoint());
		rideauShadow.setVisible(true);

	}

	public void mouseMoved(MouseEvent me) {
	}

	public void mouseClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	/**
	 * Leaving the separator drops the shadow.
	 */
	public void mouseExited(MouseEvent me) {
		if (rideauShadow != null) {
			rideauShadow.setVisible(false);
			workingPanel.remove(rideauShadow);
			rideauShadow = null;
		}
	}

	/**
	 * The release point is relative to the separator, so it is translated; it becomes the bar's
	 * new centre.
	 */
	public void mouseReleased(MouseEvent me) {

		Point p = me.getPoint();
		p.translate(rideau.getLocation().x, rideau.getLocation().y);
		setDividerLocation(vertical ? p.x : p.y);
		if (rideauShadow != null) {
			rideauShadow.setVisible(false);
			workingPanel.remove(rideauShadow);
			rideauShadow = null;
		}
	}

	/**
	 * Vertical example: width 400, edge 148, 4 px bar puts the left component at 0..148 and the
	 * right one at x 152 with width 248.
	 */
	public void doLayout() {
		Rectangle rect = workingPanel.getBounds();

		// Lays out the BorderLayout first so workingPanel's bounds are current; the earlier read
		// is replaced.
		super.doLayout();

		rect = workingPanel.getBounds();
		if (oneView) {
			if (rightPanel != null && rightPanel.isVisible())
				rightPanel.setBounds(0, 0, rect.width, rect.height);
			else if (leftPanel != null && leftPanel.isVisible())
				leftPanel.setBounds(0, 0, rect.width, rect.height);
		} else {

			int pos;
			if (vertical) {
				pos = getDividerLocation();
				rideau.setBounds(pos, 0, widthSeparator, rect.height);
				trace.println("Do Layout divider location " + pos);
			} else {
				pos = getDividerLocation();
				rideau.setBounds(0, pos, rect.width, widthSeparator);
				trace.println("Do Layout divider location " + pos);
			}

			if ((rightPanel != null && rightPanel.isVisible())
					&& (leftPanel == null || !leftPanel.isVisible())) {
				rideau.setVisible(false);
				rightPanel.setBounds(0, 0, rect.width, rect.height);
			} else if (leftPanel != null && leftPanel.isVisible()
					&& rightPanel != null && rightPanel.isVisible()) {
				// Adding an existing child moves it, so the separator is put back on top of both
				// components.
				workingPanel.add(rideau, 0);
				rideau.setVisible(true);
				if (vertical) {
					pos = getDividerLocation();
					leftPanel.setBounds(0, 0, pos, rect.height);
					rightPanel.setBounds(pos + widthSeparator, 0, rect.width
							- pos - widthSeparator, rect.height);
				} else {
					pos = getDividerLocation();
					leftPanel.setBounds(0, 0, rect.width, pos);
					rightPanel.setBounds(0, pos + widthSeparator, rect.width,
							rect.height - pos - widthSeparator);
				}
				leftPanel.validate();
				rightPanel.validate();
			} else if (leftPanel != null && leftPanel.isVisible()
					&& (rightPanel == null || !rightPanel.isVisible())) {
				rideau.setVisible(false);
				leftPanel.setBounds(0, 0, rect.width, rect.height);
			}
		}
		// Lets the children lay out their own contents at their new bounds.
		workingPanel.validate();

	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	/**
	 * Reapplies the stored fraction to the new size; setDividerLocation then recomputes the
	 * fraction from the clamped edge.
	 */
	public void componentResized(ComponentEvent e) {
		if (proportionalDividerLoc != -1) {
			if (vertical) {
				setDividerLocation((int) (proportionalDividerLoc * (getSize().width)));
			} else {
				setDividerLocation((int) (proportionalDividerLoc * (getSize().height)));
			}
		}
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}
}
