package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.Font;

/**
 * Class for specific management of 3D line points measurements.
 */
public class Line3D
extends MeasureFeature {

	private AnnotLine3Node	lineNode;		// Line
	private Point3			p1;				// 1st point
	private Point3			p2;				// 2nd point


	/**
	 * Constructor.
	 * @param p1Value: 			First point
	 * @param p2Value: 			Second point
	 * @param graphicManager: 	3D graphic manager
	 */
	public Line3D(Point3 p1Value, Point3 p2Value, GraphicManager graphicManager) {

		p1 = p1Value;
		p2 = p2Value;
		Font textFont = new Font("Helvetica", Font.PLAIN, 14);

		// Only each z value carries the unit suffix, giving "x, y, z unit ; x, y, z unit".
		String line = graphicManager.getFormatDistance(p1.x) + ", " +
				graphicManager.getFormatDistance(p1.y) + ", " +
				graphicManager.getUnitFormatDistance(p1.z) + " ; " +
				graphicManager.getFormatDistance(p2.x) + ", " +
				graphicManager.getFormatDistance(p2.y) + ", " +
				graphicManager.getUnitFormatDistance(p2.z);
		// The line is drawn once from the constructor points; nothing here moves it later.
		lineNode = new AnnotLine3Node(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z);
		addProperty(StringTools.WidgetString("Line"), line);

		setName(StaticData.currentCoteName);

		addChild(lineNode);
	}


	/**
	 * Returns points of this line measurement.
	 * @return
	 */
	public Point3[] getLine() {

		// A new two-element array each call holding the stored points, not copies.
		Point3[] pointArray = new Point3[2];

		pointArray[0] = p1;
		pointArray[1] = p2;

		return pointArray;
	}


	/**
	 * Disposes line node and measure feature itself.
	 */
	public void dispose() {

		// Null check lets dispose run twice without failing.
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
