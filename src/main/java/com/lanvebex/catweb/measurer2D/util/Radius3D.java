/*
 * Builds a 3D radius annotation from three points: the circle centre and radius, the plane normal
 * from Geom.getNormal, an arrow from the centre to pt2, an axis line along the normal, a full-turn
 * arc and a white text label, all added as children. setTranslation later turns the arrow toward
 * the point where a line given by two points meets the circle's plane. It keeps the arrow tip on
 * the rim and adds a second arrow out to that point when the point lies outside the circle.
 * setTranslation reads ptCentre, normaleAuPlan and fRayon set by the constructor, so it needs a
 * successful construction first. dispose detaches and releases every node.
 */
package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotArc3Node;
import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.awt.Font;

public class Radius3D extends MeasureFeature
{
	private AnnotArc3Node arcNode		= null;
	private AnnotText3Node textNode			= null;
	private AnnotLine3Node axisNode		= null;
	private AnnotArrow3Node rayonNode	= null;
	private AnnotArrow3Node measureNode	= null;
	
	private Vector3 trans			= null; 
	private Vector3 normaleAuPlan	= null;
	private Point3  ptCentre		= null;
	private float fRayon			= 0;

	/**
	 * Logs, then throws a plain Exception when getCircleCenter returns false; ptCentre is filled
	 * in place by that call.
	 */
	public Radius3D(Point3 pt1, Point3 pt2, Point3 pt3, GraphicManager manager) throws Exception
	{
		ptCentre	= new Point3();
		fRayon		= 0;
		
		if ( Geom.getCircleCenter(pt1,pt2,pt3,ptCentre))
		{
			fRayon				= Geom.getDistance(ptCentre,pt1);
			normaleAuPlan		= Geom.getNormal(pt1,pt2,pt3);
			
			Point3 ptMiddle		= new Point3((0.5f*(pt1.x+pt3.x)),(0.5f*(pt1.y+pt3.y)),0.5f*(pt1.z+pt3.z));
			rayonNode = new AnnotArrow3Node(ptCentre, pt2, normaleAuPlan, false, true, false, null);
			// The axis runs from ptCentre minus fRayon times the normal to ptCentre plus it; e.g.
			// centre (0,0,0), radius 5 and normal (0,0,1) give (0,0,-5) to (0,0,5).
			axisNode = new AnnotLine3Node(ptCentre.x - fRayon * normaleAuPlan.x,ptCentre.y - fRayon * normaleAuPlan.y,ptCentre.z - fRayon * normaleAuPlan.z,
					ptCentre.x + fRayon * normaleAuPlan.x,ptCentre.y + fRayon * normaleAuPlan.y,ptCentre.z + fRayon * normaleAuPlan.z);
			Vector3 vPlan = new Vector3(ptCentre, pt1);
			// A full 2π turn starting from the direction centre to pt1 draws the whole circle.
			arcNode	= new AnnotArc3Node(ptCentre, normaleAuPlan, fRayon, vPlan,(float) (2. * Math.PI));
		
			Font font	= new Font("Helvetica", Font.PLAIN, 14);
			String value = new StringBuffer().append("R= ~").append(manager.getUnitFormatDistance(fRayon)).toString();
			// The label goes at the midpoint of the centre and pt2, the middle of the initial
			// radius arrow.
			ptMiddle		= new Point3((0.5f*(ptCentre.x+pt2.x)),(0.5f*(ptCentre.y+pt2.y)),0.5f*(ptCentre.z+pt2.z));
			textNode		= new AnnotText3Node(value, ptMiddle.x,ptMiddle.y,ptMiddle.z, Color.white,font);
			
			addProperty(StringTools.WidgetString("Radius"), value);
			setName(StaticData.currentCoteName);
			addChild(rayonNode);
			addChild(axisNode);
			addChild(arcNode);
			addChild(textNode);
		}
		else
		{
			StaticData.trace.println("ne peut construire un cercle avec ces trois point !!!!");
			throw new Exception();	
		}
	}
	
	/**
	 * ptsFleche needs at least two points: the line starts at ptsFleche[0], runs toward
	 * ptsFleche[1] and is intersected with the plane through the centre normal to normaleAuPlan.
	 */
	public void setTranslation(Point3[]  ptsFleche)
	{
		Point3 ptTranslate = Geom.getLinePlaneIntersection(Geom.getPlane(ptCentre, normaleAuPlan), ptsFleche[0], new Vector3(ptsFleche[0], ptsFleche[1]));
		
		trans = new Vector3(ptCentre, ptTranslate);
		
		Point3 ptBoutFleche = new Point3(ptCentre.x + trans.x, ptCentre.y + trans.y, ptCentre.z + trans.z);

		// Since ptBoutFleche is ptCentre plus trans, normfDiff is the length of trans.
		float normfDiff = (float) Math.sqrt(Math.pow(ptBoutFleche.x - ptCentre.x, 2.0f) + Math.pow(ptBoutFleche.y - ptCentre.y, 2.0f) + Math.pow(ptBoutFleche.z - ptCentre.z, 2.0f));
		
		// Scales the offset to length fRayon so the tip lands on the rim; e.g. trans (6,8,0) and
		// radius 5 give norm 10 and tip centre+(3,4,0).
		ptBoutFleche.x =  ptCentre.x + (ptBoutFleche.x - ptCentre.x) * fRayon / normfDiff;
		ptBoutFleche.y =  ptCentre.y + (ptBoutFleche.y - ptCentre.y) * fRayon / normfDiff;
		ptBoutFleche.z =  ptCentre.z + (ptBoutFleche.z - ptCentre.z) * fRayon / normfDiff;

		//On commence par supprimer les composants qui peuvent etre casses.
		removeChild(rayonNode);
		// The arrow is rebuilt rather than moved and takes the feature's current colour.
		rayonNode = new AnnotArrow3Node(ptCentre, ptBoutFleche, normaleAuPlan, false, true, false, null);
		rayonNode.setColor(getColor());
		addChild(rayonNode);
		
		// Any previous measure arrow is detached first, so at most one is attached after this
		// call.
		if (measureNode != null)
		 	{
		 		removeChild(measureNode);
		 	}

    	// Si on est au-dela du rayon.
	 	if (Math.pow(ptCentre.x-ptTranslate.x,2.0f) + Math.pow(ptCentre.y-ptTranslate.y,2.0f) + Math.pow(ptCentre.z-ptTranslate.z,2.0f) > Math.pow(fRayon,2.0f))
	 	{
	 		// Squared distances are compared, so no square root is needed. Outside the rim, the
	 		// label moves to four fifths of trans, e.g. trans (10,0,0) puts it at centre+(8,0,0),
	 		// and a second arrow joins the rim tip to the intersection.
	 		textNode.setPosition(ptCentre.x + 4 * trans.x / 5, ptCentre.y + 4 * trans.y / 5,ptCentre.z + 4 * trans.z / 5);
	 		measureNode = new AnnotArrow3Node(ptBoutFleche, ptTranslate, normaleAuPlan,true, false, false, null);
			measureNode.setColor(getColor());
			addChild(measureNode);
	 	}
	 	else
	 	{
    		// Inside or on the rim, only the label moves, to the midpoint of the centre and the
    		// arrow tip.
    		textNode.setPosition((0.5f*(ptCentre.x+ptBoutFleche.x)),(0.5f*(ptCentre.y+ptBoutFleche.y)),0.5f*(ptCentre.z+ptBoutFleche.z));
	 	}	
	}

	
	/**
	 * Each node is detached, disposed and nulled, so repeated calls skip it; super.dispose runs
	 * last.
	 */
	public void dispose()
	{
		if (arcNode != null)
		{
			removeChild(arcNode);
			arcNode.dispose();
			arcNode = null;
		}
		if (axisNode != null)
		{
			removeChild(axisNode);
			axisNode.dispose();
			axisNode = null;
		}
		if (rayonNode != null)
		{
			removeChild(rayonNode);
			rayonNode.dispose();
			rayonNode = null;
		}
		if (measureNode != null)
		{
			removeChild(measureNode);
			measureNode.dispose();
			measureNode = null;
		}
		if (textNode != null)
		{
			removeChild(textNode);
			textNode.dispose();
			textNode = null;
		}

		normaleAuPlan	= null;
		trans			= null;
		ptCentre		= null;
		super.dispose();
	}
}
