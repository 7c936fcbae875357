/*
 * Tree cell renderer built on a JButton. getVPMTreeCellRendererComponent sets up this single
 * instance for one node and returns it, storing selection, focus and leaf state in fields that
 * paint reads later. paint fills the background with the color for the current selection state,
 * lets the button draw its text, then draws a small right-pointing triangle at the right edge for
 * non-leaf nodes. The triangle follows the current text color unless setSyncArrowColor(false) is
 * called, in which case the color from setArrowColor is used.
 */
package com.lanvebex.enovia.widgets.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class DefaultVPMTreeCellRenderer extends JButton implements VPMTreeCellRenderer {

	protected boolean selected;

	protected boolean hasFocus;

	protected boolean isLeaf;

	/**
	 * When true, getArrowColor ignores arrowColor and returns the text color for the current
	 * selection state.
	 */
	protected boolean syncArrowColor;
	protected Color arrowColor;
	
	protected Color textSelectionColor;
	protected Color textNonSelectionColor;
	protected Color backgroundNonSelectionColor;
	protected Color backgroundSelectionColor;
	
	private static final Color softBlue = new Color(200, 100,50);
	private static final Color softOrange = new Color(56, 128, 255);

	/** Constructs a DefaultVPMTreeCellRenderer object. **/
	public DefaultVPMTreeCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.LEFT);
		syncArrowColor = true;
		setTextNonSelectionColor(softOrange);
		setTextSelectionColor(softBlue);
		// Both backgrounds start as the button's default background, so selection shows only
		// through text color until a caller sets other colors.
		setBackgroundSelectionColor(getBackground());
		setBackgroundNonSelectionColor(getBackground());
		setArrowColor(Color.black);
	}

	public Color getTextSelectionColor() {
		return textSelectionColor;
	}

	public void setTextSelectionColor(Color textSelectionColor) {
		this.textSelectionColor = textSelectionColor;
	}

	public Color getTextNonSelectionColor() {
		return textNonSelectionColor;
	}

	public void setTextNonSelectionColor(Color textNonSelectionColor) {
		this.textNonSelectionColor = textNonSelectionColor;
	}

	public Color getBackgroundSelectionColor() {
		return backgroundSelectionColor;
	}

	public void setBackgroundSelectionColor(Color backgroundSelectionColor) {
		this.backgroundSelectionColor = backgroundSelectionColor;
	}

	public Color getBackgroundNonSelectionColor() {
		return backgroundNonSelectionColor;
	}

	public void setBackgroundNonSelectionColor(Color backgroundNonSelectionColor) {
		this.backgroundNonSelectionColor = backgroundNonSelectionColor;
	}

	public void setSyncArrowColor(boolean isSynchronized) {
		syncArrowColor = isSynchronized;
	}

	public void setArrowColor(Color color) {
		arrowColor = color;
	}

	public Color getArrowColor() {
		Color toReturn = arrowColor;
		if (syncArrowColor) {
			if (selected) toReturn = getTextSelectionColor();
			else toReturn = getTextNonSelectionColor();
		}
		return toReturn;
	}

	@Override
	public Component getVPMTreeCellRendererComponent(VPMTree tree, Object value, boolean sel, boolean expanded,
			                                         boolean leaf, boolean focus) {

		String stringValue = tree.convertValueToText(value);
		// The leading space leaves a gap between the cell's left edge and its text.
		stringValue = " " + stringValue;

		setEnabled(tree.isEnabled());
		hasFocus = focus;
		isLeaf = leaf;		
		
		// Set the text.
		setText(stringValue);
		if(sel) {		
		  setBackground(getBackgroundSelectionColor());
		  setForeground(getTextSelectionColor());
		} else {
	      setBackground(getBackgroundNonSelectionColor());
		  setForeground(getTextNonSelectionColor());
		}
		// Kept for paint and getArrowColor, which run after this method returns and reflect the
		// last node configured.
		selected = sel;

		return this;
	}

	public boolean isLastNodeEmpty(VPMTree tree, Object value) {
		return false;
	}

	public void paint(Graphics g) {
		Color bColor = selected ? getBackgroundSelectionColor() : getBackgroundNonSelectionColor();
		// A null color from the setters falls back to the component's current background.
		if (bColor == null) bColor = getBackground();

		Icon currentI = getIcon();
		int imageOffset = getLabelStart();        

		// Apply color that was set
		g.setColor(bColor);
		g.fillRect(getLabelStart(), 0, getWidth() - 1 - getLabelStart(), getHeight());

		super.paint(g);

		if (!isLeaf){
			this.drawArrow(g);
		}
	}

	private void drawArrow(Graphics g) {
		Polygon p = new Polygon();
		Dimension cellDim = getSize();
		// For a 100x20 cell the tip is at (97,10) and the base runs from (92,5) to (92,15), a
		// triangle 5 pixels wide pointing right.
		Point a = new Point(cellDim.width-3, cellDim.height/2);
		Point b = new Point(a.x - 5, a.y - 5);
		Point c = new Point(a.x - 5, a.y + 5);
		p.addPoint(a.x, a.y);
		p.addPoint(b.x, b.y);
		p.addPoint(c.x, c.y);
		g.setColor(getArrowColor());
		g.fillPolygon(p);
	}

	/**
	 * Returns the X coordinate where the label starts.
	 */
	private int getLabelStart() {
		int toReturn = 0;

		return toReturn;
	}

	/**
	 * Under the VPMTreeCellRenderer contract a null result marks the renderer as auto-dimensioned.
	 */
	public Dimension getCellDimension() {
		return null;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dimension = super.getPreferredSize();

		if (dimension!=null)
			dimension = new Dimension(dimension.width + 5, dimension.height);

		return dimension;
	}
}
