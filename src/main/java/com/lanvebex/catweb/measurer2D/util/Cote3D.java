package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotArrowXYZ3Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.awt.Font;

/**
 * Class handling the creation of a distance measure, according to
 * the measurement type, vector, positions...
 */
public class Cote3D
extends MeasureFeature {

	private AnnotArrow3Node 	flecheNode = null;				// Simple arrow used for simple distance calculation
	private AnnotArrowXYZ3Node	flecheXYZNode = null;			// Complex XYZ dimension arrows
	private AnnotText3Node		tabTextNode[];					// Fly text node
	private AnnotLine3Node		lineNode = null;				// Line node between measured points
	private Vector3 			segment = null;					// Vector between the two start and end points.
	private Vector3 			normale = null;					// Normal to the segment vector
	private Vector3 			vectMed = null;					// Vector normal to both segment and normale
	private Vector3 			trans = null;					// Translation vector created by 3D text positioning
	private Vector3				oldTrans = null;				// Persistent - old translation vector
	private Point3 				p1 = null;						// Start point
	private Point3 				p2 = null;						// End point
	private Point3 				tabPointText[];					// Layout of measurement value textfield
	private int					iMeasureType = 0;				// Type of measure: 0 = simple distance, 1 = XYZ dimensions, 2 = limit, etc...
	private String[] 			tabTextValue;					// Displayed text
	private Color				currentColor = null;			// Current color


	/**
	 * Creates a dimension (on segment between 2 points).
	 * @param p1
	 * @param p2
	 * @param normalNorm:		Use normal vector (value sets the normal length)
	 * @param measureType		Measurement type : 0 = simple distance; 1 = X,Y & Z axis dimensions.
	 * @param graphManager		"Graphical" manager.
	 */
	public Cote3D(
		Point3 p1,
		Point3 p2,
		Direction3 normalNorm,
		int measureType,
		GraphicManager graphManager) {
		this(p1,p2,normalNorm,measureType, graphManager, -1f);
	}

	/**
	 * Creates a dimension (on segment between 2 points).
	 * @param p1
	 * @param p2
	 * @param normalNorm:		Use normal vector (value sets the normal length)
	 * @param measureType		Measurement type : 0 = simple distance; 1 = X,Y & Z axis dimensions.
	 * @param graphManager		"Graphical" manager.
	 * @param measuredDist		Measured distance (gap between 2 normals on 2 planes for example)
	 */
	public Cote3D(
		Point3 p1,
		Point3 p2,
		Direction3 normalNorm,
		int measureType,
		GraphicManager graphManager,
		float measuredDist) {

		iMeasureType = measureType;
		this.p1 = p1;
		this.p2 = p2;
		segment = new Vector3(p1, p2);

		// The first normal is perpendicular to both the segment and the given direction; crossing
		// it again with the segment gives a vector in the plane of the segment and that direction.
		normale = Geom.getNormal(segment, new Vector3(normalNorm.x, normalNorm.y, normalNorm.z));
		// Normalize with segment length
		normale = Geom.getNormal(normale, segment);

		// vectMed is perpendicular to both segment and normale, giving a third axis for projecting
		// dragged positions.
		vectMed = Geom.getNormal(segment, normale);
		trans = new Vector3(0,0,0);
		// oldTrans starts as the same object as trans, not a copy; setTranslation later assigns a
		// new vector to trans and never to oldTrans.
		oldTrans = trans;

		switch(iMeasureType) {

			case 0:		// Simple distance measurement
				tabTextValue = new String[1];

				// A negative measuredDist, as passed by the five-argument constructor with -1,
				// means no externally measured gap, so the segment length is shown.
				if(measuredDist < 0) {

					// If measuredDist < 0 then we do not measure the real distance between 2 planes or 2 normal lines, => simple
					// distance measurement.
					tabTextValue[0] = "~ " + graphManager.getUnitFormatDistance(segment.norm());
				} else {

					tabTextValue[0] = "~ " + graphManager.getUnitFormatDistance(measuredDist);
				}

				// The property text is the same string as the label, so the feature values list
				// matches what is drawn.
				addProperty(StringTools.WidgetString("Norm"), tabTextValue[0]);

				tabPointText = new Point3[1];
				// The single label sits at the segment midpoint, e.g. p1 (0,0,0) and p2 (2,4,6)
				// give (1,2,3).
				tabPointText[0] = new Point3((p1.x + p2.x) * .5f, (p1.y + p2.y) * .5f, (p1.z + p2.z) * .5f);
				break;

			case 1:		// XYZ dimension measurement

				tabTextValue = new String[3];

				// Signed differences, so a component is negative when p2 lies below p1 on that
				// axis.
				tabTextValue[0] = "Dx= ~" + graphManager.getUnitFormatDistance(p2.x - p1.x);
				tabTextValue[1] = "Dy= ~" + graphManager.getUnitFormatDistance(p2.y - p1.y);
				tabTextValue[2] = "Dz= ~" + graphManager.getUnitFormatDistance(p2.z - p1.z);

				addProperty(StringTools.WidgetString("DxDyDz"), tabTextValue[0] + ", " +
						tabTextValue[1] + ", " + tabTextValue[2]);

				tabPointText = new Point3[3];

				// Adding p1 to itself and halving yields p1, so the Dx label sits at p1, Dy at the
				// midpoint and Dz at p2.
				tabPointText[0] = new Point3((p1.x + p1.x) * .5f, (p1.y + p1.y) * .5f, (p1.z + p1.z) * .5f);
				tabPointText[1] = new Point3((p1.x + p2.x) * .5f, (p1.y + p2.y) * .5f, (p1.z + p2.z) * .5f);
				tabPointText[2] = new Point3((p2.x + p2.x) * .5f, (p2.y + p2.y) * .5f, (p2.z + p2.z) * .5f);
				break;
		}
		// createDim reads tabTextValue and tabPointText, so it must run after the switch has
		// filled them; with any other measureType both arrays stay null and no child is created.
		createDim();

		setName(StaticData.currentCoteName);
	}


	/**
	 * Temporary Createur, pour Annotation.
	 */
	public Cote3D(Point3 p1, Direction3 dir, Direction3 normalNorm, GraphicManager graphManager) {

		this.p1=p1;
		this.p2=p1;
		// The direction stands in for the segment, and p2 equals p1, so this annotation has no
		// second point until updateDrawing draws a line to the cursor.
		segment = dir;
		// Type 2 is handled only by updateDrawing; createDim is not called and no arrow node is
		// created.
		iMeasureType = 2;
		currentColor = graphManager.getPreCreationColor();

		normale = Geom.getNormal(segment, new Vector3(normalNorm.x, normalNorm.y, normalNorm.z));

		// Normalisé avec segment
		normale = Geom.getNormal(normale, segment);

		vectMed = Geom.getNormal(segment, normale);
		trans = new Vector3(0,0,0);
		oldTrans = trans;

		tabTextValue = new String[1];
		tabTextValue[0] = graphManager.getUnitFormatDistance(0);
		addProperty(StringTools.WidgetString("Norm"), tabTextValue[0]);

		tabPointText = new Point3[1];
		// The label starts on p1 itself and is moved to the dragged point in updateDrawing.
		tabPointText[0] = p1;

		Font textFont = new Font("Helvetica", Font.PLAIN, 14);

		tabTextNode = new AnnotText3Node[1];
		tabTextNode[0] = new AnnotText3Node(tabTextValue[0], tabPointText[0].x, tabPointText[0].y, tabPointText[0].z, Color.white, textFont);

		tabTextNode[0].setName("texteMeasure");
		addChild(tabTextNode[0]);

		setName(StaticData.currentCoteName);
	}


   /**
	* Sets translation vector between 2 editable points
	* @param ptArray:			Raw points array
	*/
	public void setTranslation(Point3[] ptArray) {

		// The picking ray from ptArray[0] through ptArray[1] is cut by the plane through p1 with
		// normal normale; ptArray must hold at least two points.
		Point3 crossPoint =
				Geom.getLinePlaneIntersection(
						Geom.getPlane(p1, normale), ptArray[0], new Vector3(ptArray[0], ptArray[1]));

		// The offset is measured from the crossing point's projection on the measured line, so
		// only the sideways shift of the label and arrows is kept.
		Point3 projPoint = Geom.getProjectedOnLine(p1, normale, p2, vectMed, crossPoint);

		trans = new Vector3(projPoint, crossPoint);
		updateDrawing(ptArray);
	}


	/**
	 * Disposes this node, unregisters from its parent and notify its listeners.
	 */
	public void dispose() {

		if(tabTextNode != null) {
			for(int i = 0; i < tabTextNode.length; i++) {
				if(tabTextNode[i] != null) {
					// Each child is detached before disposal and the slot cleared, so a second
					// dispose call skips it.
					removeChild(tabTextNode[i]);
					tabTextNode[i].dispose();
					tabTextNode[i] = null;
				}
			}
			tabTextNode = null;
		}
		if(flecheNode != null) {
			removeChild(flecheNode);
			flecheNode.dispose();
			flecheNode = null;
		}
		if(flecheXYZNode != null) {
			removeChild(flecheXYZNode);
			flecheXYZNode.dispose();
			flecheXYZNode = null;
		}
		segment = null;
		normale = null;
		vectMed = null;
		trans = null;
		oldTrans = null;
		p1 = null;
		p2 = null;
		if(tabPointText != null) {
			for(int i = 0; i < tabPointText.length; i++) {
				tabPointText[i] = null;
			}
			tabPointText = null;
		}
		if(tabTextValue != null) {
			for(int i = 0; i < tabTextValue.length; i++) {
				tabTextValue[i] = null;
			}
			tabTextValue = null;
		}
		// The base class clears its own property lists and group last, after the children are
		// gone.
		super.dispose();
	}


	/**
	 * Measure creation.
	 */
	private void createDim(){

		Font textFont = new Font("Helvetica", Font.PLAIN, 14);

		switch (iMeasureType) {

			case 0:		// Single distance measurement
				// The arrow shares the trans vector object, but setTranslation replaces trans, so
				// updateDrawing must push each new one through setTrans.
				flecheNode = new AnnotArrow3Node(p1, p2, normale, true, true, true, trans);

				tabTextNode = new AnnotText3Node[1];
				tabTextNode[0] = new AnnotText3Node(tabTextValue[0], tabPointText[0].x, tabPointText[0].y, tabPointText[0].z, Color.white, textFont);

				tabTextNode[0].setName("texteMeasure");
				addChild(flecheNode);
				addChild(tabTextNode[0]);
				break;

			case 1:		// XYZ distance measurement
				// Double-head arrows along X,Y & Z axis.
				flecheXYZNode = new AnnotArrowXYZ3Node(p1, p2, normale, trans);
				addChild(flecheXYZNode);

				tabTextNode = new AnnotText3Node[3];
				for(int i = 0; i < tabTextNode.length; i++) {
					tabTextNode[i] = new AnnotText3Node(tabTextValue[i], tabPointText[i].x, tabPointText[i].y, tabPointText[i].z, Color.white, textFont);

					switch(i) {
						case 0:
							tabTextNode[i].setName("texteMeasureX");
							break;
						case 1:
							tabTextNode[i].setName("texteMeasureY");
							break;
						case 2:
							tabTextNode[i].setName("texteMeasureZ");
							break;
					}
					addChild(tabTextNode[i]);
				}
				break;
		}
	}


	/**
	 * Measure drawing update.
	 * @param pointsArray
	 */
	private void updateDrawing(Point3[] pointsArray) {

		switch (iMeasureType) {

			case 0:		// Simple distance
				// Labels move by adding trans to the fixed layout points, which are never changed.
				tabTextNode[0].setPosition(tabPointText[0].x + trans.x, tabPointText[0].y + trans.y, tabPointText[0].z + trans.z);

				flecheNode.setTrans(trans);
				break;

			case 1:		// XYZ distance

	            for(int i = 0; i < tabTextNode.length; i++) {
    	        	tabTextNode[i].setPosition(tabPointText[i].x + trans.x, tabPointText[i].y + trans.y, tabPointText[i].z + trans.z);
        	    }
            	flecheXYZNode.setTrans(trans);
				break;

			case 2:
				// Limit only - Temporary text, pending creation
				tabTextNode[0].setPosition(pointsArray[1].x, pointsArray[1].y, pointsArray[1].z);

				// The previous line is removed before a new one is built, so only one preview line
				// is ever attached.
				if(lineNode != null) removeChild(lineNode);
				lineNode = new AnnotLine3Node(p1.x, p1.y, p1.z, pointsArray[1].x, pointsArray[1].y, pointsArray[1].z);
				lineNode.setColor(currentColor);
				addChild(lineNode);
				break;
		}
	}
}
