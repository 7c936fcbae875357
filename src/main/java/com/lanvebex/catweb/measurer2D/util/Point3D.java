package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotPoint3Node;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.Font;

/**
 * Class for specific management of 3D point distance measurements.
 */
public class Point3D
extends MeasureFeature {

	private AnnotPoint3Node ptNode = null;
	private String 			textValue = null;
	private Point3 			pt3D = null;
	private GraphicManager	graphManager = null;

	/**
	 * Constructor.
	 * @param pt: 			Point to create.
	 * @param graphicManager:	Current 3D document graphic agent.
	 */
	public Point3D(Point3 pt, GraphicManager graphicManager) {

		pt3D = pt;
		// The manager is kept because setPosition reformats the text after a move.
		graphManager = graphicManager;

		Font textFont = new Font("Helvetica", Font.PLAIN, 14);

		ptNode = new AnnotPoint3Node(pt3D.x, pt3D.y, pt3D.z);
		// textValue must be built before addProperty, which would otherwise store null.
		modifyText();

		addProperty(StringTools.WidgetString("Limit"), textValue);
		setName(StaticData.currentCoteName);
		addChild(ptNode);
	}


	/**
	 * Sets 3D point position.
	 * @param pt
	 */
	public void setPosition(Point3 pt) {

		// The text and the single property are rebuilt from the new point, unlike Point2D.
		pt3D = pt;
		ptNode.setPoint(pt3D.x, pt3D.y, pt3D.z);
		modifyText();
		// modifyProperty keeps one value, matching the single "Limit" name added in the
		// constructor.
		modifyProperty(textValue);
	}


	/**
	 *	Disposes this node, unregisters from its parent and notifies its listeners.
	 */
	public void dispose() {
	
		if(ptNode != null) {
			removeChild(ptNode);
			ptNode.dispose();
			ptNode = null;
		}
		textValue = null;
		graphManager = null;
		pt3D = null;
		super.dispose();
	}


	/**
	 * Sets current 3D point measurement content.
	 */
	private void modifyText() {

		textValue = " ~" + graphManager.getUnitFormatDistance(pt3D.x) + ", "  +
				graphManager.getUnitFormatDistance(pt3D.y) + ", "  +
				graphManager.getUnitFormatDistance(pt3D.z);
	}
}
