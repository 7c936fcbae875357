package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotPoint2Node;
import com.lanvebex.catweb.visu.util.Point2;

/**
 * Class for specific management of 2D point distance measurements.
 */
public class Point2D
extends MeasureFeature {

	private AnnotPoint2Node pointNode;		// Point


	/**
	 * Constructor.
	 * @param pt: 			Point to create.
	 * @param graphManager:	Current 2D document graphic agent.
	 */
	public Point2D(Point2 pt, GraphicManager graphManager) {

		// Both coordinates carry the unit suffix, after a leading approximation sign.
		String point = "~ " + graphManager.getUnitFormatDistance(pt.x) + ", " +
				graphManager.getUnitFormatDistance(pt.y);
		pointNode = new AnnotPoint2Node(pt.x, pt.y);
		// Stored under the localized "Limit" key, the same key Point3D uses.
		addProperty(StringTools.WidgetString("Limit"), point);

		setName(StaticData.currentCoteName);

		addChild(pointNode);
	}


	/**
	 * Sets 2D point position.
	 * @param pt
	 */
	public void setPosition(Point2 pt) {

		// Moves only the drawn point; the stored property text stays as first built.
		pointNode.setPoint(pt.x, pt.y);
	}


	/**
	 * Disposes point
	 */
	public void dispose() {
	
		if(pointNode != null) {
			removeChild(pointNode);
			pointNode.dispose();
			pointNode = null;
		}
		super.dispose();
	}
}
