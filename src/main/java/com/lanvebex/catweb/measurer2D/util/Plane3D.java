package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Font;

/**
 * Class for specific management of 3D plane specific measurements.
 */
public class Plane3D
extends MeasureFeature {

	private AnnotLine3Node[] 	linesNode;		// Lines between measured points
	private Vector3				normale; 		// Normal vector
	private Point3 				p1;				// 1st point
	private Point3 				p2;				// 2nd point
	private Point3 				p3; 			// 3rd point


	/**
	 * Constructor.
	 * @param p1Value: 			First point
	 * @param p2Value: 			Second point
	 * @param p3Value: 			Third point
	 * @param graphManager: 	3D graphic manager
	 */
	public Plane3D(
		Point3 p1Value,
		Point3 p2Value,
		Point3 p3Value,
		GraphicManager graphManager) {

		p1 = p1Value;
		p2 = p2Value;
		p3 = p3Value;

		String distUnit = graphManager.getDistUnit();
		Font textFont = new Font("Helvetica", Font.PLAIN, 14);

		// Unit is appended only to each z value, points separated by semicolons.
		String plane = graphManager.getFormatDistance(p1.x) + ", " +
				graphManager.getFormatDistance(p1.y) + ", " +
				graphManager.getUnitFormatDistance(p1.z) + "; " +
				graphManager.getFormatDistance(p2.x) + ", " +
				graphManager.getFormatDistance(p2.y) + ", " +
				graphManager.getUnitFormatDistance(p2.z) + "; " +
				graphManager.getFormatDistance(p3.x) + ", " +
				graphManager.getFormatDistance(p3.y) + ", " +
				graphManager.getUnitFormatDistance(p3.z);

		linesNode = new AnnotLine3Node[4];

		// Normal is computed from the three points; collinear points give no meaningful plane.
		normale = Geom.getNormal(p1, p2, p3);
		// p4 = p1 + p3 - p2 completes a parallelogram, e.g. p1 (0,0,0), p2 (1,0,0), p3 (1,1,0)
		// give p4 (0,1,0).
		Point3 p4 = new Point3(p1.x + p3.x - p2.x, p1.y + p3.y - p2.y, p1.z + p3.z - p2.z);

		// Edges run p1-p2-p3-p4 and back to p1, so the four lines close the outline.
		linesNode[0] = new AnnotLine3Node(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z);
		linesNode[1] = new AnnotLine3Node(p2.x, p2.y, p2.z, p3.x, p3.y, p3.z);
		linesNode[2] = new AnnotLine3Node(p3.x, p3.y, p3.z, p4.x, p4.y, p4.z);
		linesNode[3] = new AnnotLine3Node(p4.x, p4.y, p4.z, p1.x, p1.y, p1.z);

		addProperty(StringTools.WidgetString("Plane"), plane);

		setName(StaticData.currentCoteName);

		for(int i = 0; i < 4; i++)
			addChild(linesNode[i]);
	}


	/**
	 * Returns points of this plane measurement.
	 * @return
	 */
	public Point3[] getPlan() {

		// Only the three picked points are returned; the derived fourth corner is not.
		Point3[] pointArray = new Point3[3];

		pointArray[0] = p1;
		pointArray[1] = p2;
		pointArray[2] = p3;
		return pointArray;
	}


	/**
	 * Disposes 3D lines of this plane measurement.
	 */
	public void dispose() {

		if(linesNode != null) {
			for(int i = 0; i < linesNode.length; i++) {
				if(linesNode[i] != null) {
					removeChild(linesNode[i]);
					linesNode[i].dispose();
					linesNode[i] = null;
				}
			}
			linesNode = null;
		}
		normale = null;
		p1 = null;
		p2 = null;
		p3 = null;
		super.dispose();
	}
}
