/*
 * Graph node drawn as an ILOG graphic set: an optional type icon, a white shadow label, and a
 * plus/minus expand icon placed right after the label. The expand icon's image follows the state
 * set through setExpandedStatus, and clicks are tested against the label or the expand icon.
 * Selection status is a plain flag, and makeSelection wraps the node in a GraphSelection. Relation
 * names passed to the status methods are ignored.
 */
package com.lanvebex.PPRNBGraphApplet.element;

import com.lanvebex.PPRNBGraphApplet.applet.interfaces.ImageAccessInterface;
import com.lanvebex.PPRNBGraphApplet.element.selection.GraphSelection;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvGraphicSet;
import ilog.views.graphic.IlvIcon;
import ilog.views.graphic.IlvShadowLabel;

import java.awt.Color;
import java.awt.Image;

public class GraphElement extends IlvGraphicSet
		implements GraphElementInterface {

	private String _uid;
	/**
	 * Holds one of the NO_EXPANDED, EXPANDED or COLLAPSE codes and starts as NO_EXPANDED.
	 */
	private int expanded = NO_EXPANDED;
	private boolean selected = false;
	IlvShadowLabel label;
	Image img_moins;
	Image img_plus;

	public GraphElement(ImageAccessInterface imgAccess,
						String uid, String label, Image icon) {
		super();
		int xbeg = 0;

		// A null icon skips the type image, so the label starts at x=0 instead of 22 (an 18 px
		// icon plus a 4 px gap).
		if (icon != null) {
			IlvRect rect = new IlvRect(0f, 0f, 18f, 18f);
			addObject(new IlvIcon(icon, rect), true);
			xbeg += 22;
		}

		IlvRect rect = new IlvRect(xbeg, 0f, 30f, 20f);
		this.label = new IlvShadowLabel(rect, label, 3f, 10);
		// Resizes the label around its text with 4 px margins, so the 30x20 rect is only a
		// starting size.
		this.label.fitToLabel(4f, 4f);
		this.label.setBackground(Color.white);

		IlvRect bbox = this.label.getDefinitionRect();

		addObject(this.label, true);
		img_plus = imgAccess.getImage("plusExpandPSN");
		img_moins = imgAccess.getImage("moinsExpandPSN");
		// The bbox is read after fitting, so a label fitted at x=22 with width 60 puts the expand
		// icon at x=86.
		rect = new IlvRect(bbox.x + bbox.width + 4f, 0f, 18f, 18f);
		addObject(new IlvIcon(img_plus, rect), true);

		_uid = uid;
	}

	public IlvGraphic getGraphRep() {
		return (IlvGraphic) this;
	}

	public IlvGraphic getSelectZone() {
		return this.label;
	}

	public void setBackground(Color color) {
		this.label.setBackground(color);
	}

	public boolean isOnZone(IlvPoint d, IlvPoint ul, IlvTransformer t,
								String rel) {
		return false ;
	}

	/**
	 * Keeps the current expand image, since setExpandedStatus only swaps images for EXPANDED and
	 * COLLAPSE.
	 */
	public void resetExpandedStatus() {
		setExpandedStatus(null, NO_EXPANDED);
	}
	
	public void setExpandedStatus(String relName, int status) {
		this.expanded = status;

		// The expand icon is always the last object added in the constructor.
		IlvIcon icon = (IlvIcon) getObject(getCardinal() - 1);
		if (this.expanded == EXPANDED) {
			icon.setImage(img_moins);
		} else if (this.expanded == COLLAPSE) {
			icon.setImage(img_plus);
		}
		icon.reDraw();

	}



	public String[] getExpandedRels(int status) {
		return new String[0] ;
	}
	
	public int getExpandedStatus(String relName) {
		return getExpandedStatus();
	}

	public int getExpandedStatus() {
		return this.expanded;
	}

	public IlvSelection makeSelection() {
        System.out.println("makeSelection") ;
        return new GraphSelection(this);
	}

	public boolean getSelectedStatus() {
		return this.selected;
	}

	public void setSelectedStatus(boolean select) {
		this.selected = select;
	}

	public boolean clickOnExpandZone(IlvPoint detect, IlvPoint roundlocation,
										IlvTransformer t) {
		return ((IlvIcon) getObject(getCardinal() - 1)).contains(detect, roundlocation, t);
	}

	public boolean clickOnLabelZone(IlvPoint detect, IlvPoint roundlocation,
									IlvTransformer t) {
		// The label is kept in its own field whatever its index.
		return this.label.contains(detect, roundlocation, t);
	}

	public String getUID() {
		return _uid;
	}

	public boolean getExpandImmediately()
	{
		return false ;
	}
}
