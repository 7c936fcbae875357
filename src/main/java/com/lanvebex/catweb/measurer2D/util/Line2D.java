package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotLine2Node;
import com.lanvebex.catweb.visu.util.Point2;

import java.awt.Font;

/**
 * Class for specific management of 2D line points measurements.
 */
public class Line2D
extends MeasureFeature {

	private AnnotLine2Node	lineNode;		// Line
	private Point2			p1;				// 1st point
	private Point2			p2;				// 2nd point


	/**
	 * Constructor.
	 * @param p1Value: 			First point
	 * @param p2Value: 			Second point
	 * @param graphManager: 	2D graphic manager
	 */
	public Line2D(
		Point2 p1Value,
		Point2 p2Value,
		GraphicManager graphManager) {

		// The points are stored by reference, so getLine returns these same objects.
		p1 = p1Value;
		p2 = p2Value;
		String distUnit = graphManager.getDistUnit();
		Font textFont = new Font("Helvetica", Font.PLAIN, 14);
		// Only each y value takes the unit suffix, so the text reads as "x, y unit; x, y unit".
		String line = graphManager.getFormatDistance(p1.x) + ", " +
				graphManager.getUnitFormatDistance(p1.y) + "; " +
				graphManager.getFormatDistance(p2.x) + ", " +
				graphManager.getUnitFormatDistance(p2.y);
		lineNode = new AnnotLine2Node(p1.x, p1.y, p2.x, p2.y);
		// One property only, keyed by the localized "Line" label.
		addProperty(StringTools.WidgetString("Line"), line);

		setName(StaticData.currentCoteName);

		addChild(lineNode);
	}


	/**
	 * Returns points of this line measurement.
	 * @return
	 */
	public Point2[] getLine() {

		// A new array each call, but its elements are the stored points themselves.
		Point2[] pointArray = new Point2[2];

		pointArray[0] = p1;
		pointArray[1] = p2;
		return pointArray;
	}


	/**
	 * Disposes line node and measure feature itself.
	 */
	public void dispose() {

		if(lineNode != null) {
			removeChild(lineNode);
			lineNode.dispose();
			lineNode = null;
		}
		p1 = null;
		p2 = null;
		super.dispose();
	}
}
