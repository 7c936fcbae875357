/*
 * Builds a 2D radius annotation from three points. Geom.getCircleCenter fills the centre, the
 * radius is the distance from it to pt1, and an arrow, an arc and a text label are created and
 * added as children. The arrow points from the centre toward the midpoint of the two points
 * returned by Geom.getFarestPoints, projected onto the circle, and the arc runs between those two
 * points' angles. When no circle is found, the constructor logs and throws before any child
 * exists. dispose detaches and releases the three nodes.
 */
package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotArc2Node;
import com.lanvebex.catweb.visu.annot.AnnotArrow2Node;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector2;

import java.awt.Color;
import java.awt.Font;

public class Radius2D extends MeasureFeature
{
	private AnnotArrow2Node flecheNode	= null;
	private AnnotArc2Node  arcNode		= null;
	private AnnotText2Node textNode		= null;
	
	private Vector2 normale	= null; 
	private Vector2 trans	= null; 
	private float teta1		= 0;
	private float teta2		= 0;
	private float tetam		= 0;
	private Point2  centre	= null;
	private float rayon		= 0;
	

	/**
	 * Callers must catch the plain Exception thrown when getCircleCenter returns false; centre is
	 * filled in place by that call.
	 */
	public  Radius2D(Point2 pt1, Point2 pt2, Point2 pt3, GraphicManager manager) throws Exception
	{
		centre = new Point2();
		rayon  = 0;
		
		if ( Geom.getCircleCenter(pt1,pt2,pt3,centre))
		{
			rayon = Geom.getDistance(centre,pt1);
			Point2[] TabResultat = Geom.getFarestPoints(pt1,pt2,pt3);
			Point2 milieu =new Point2((TabResultat[0].x+TabResultat[1].x)*0.5f,(TabResultat[0].y+TabResultat[1].y)*0.5f);
			
			tetam = Geom.getTheta(new Vector2(milieu.x-centre.x,milieu.y-centre.y ));
			teta1 = Geom.getTheta(new Vector2(TabResultat[0].x-centre.x,TabResultat[0].y-centre.y ));
			teta2 = Geom.getTheta(new Vector2(TabResultat[1].x-centre.x,TabResultat[1].y-centre.y ));
			
			// Projection du milieu sur le cercle.
			milieu.x = (float) (centre.x + rayon * Math.cos(tetam));
			// Moves milieu onto the circle at angle tetam, so the arrow tip sits on the rim; e.g.
			// centre (0,0), rayon 2 and tetam 0 give (2,0).
			milieu.y = (float) (centre.y + rayon * Math.sin(tetam));
			
			flecheNode = new AnnotArrow2Node(centre.x,centre.y,milieu.x,milieu.y);
			arcNode =  new AnnotArc2Node(centre,rayon,teta1,teta2);
		
			Font font = new Font("Helvetica", Font.PLAIN, 14);
			// The same string is used for the label and for the Radius property.
			String value = new StringBuffer().append("R= ~").append(manager.getUnitFormatDistance(rayon)).toString();
			// The label sits halfway between centre and pt2, e.g. centre (0,0) and pt2 (4,2) give
			// (2,1).
			float textCenterX = 0.5f * (centre.x + pt2.x);
			float textCenterY = 0.5f * (centre.y + pt2.y);
			textNode = new AnnotText2Node(value, textCenterX, textCenterY, Color.black,font,1,2);
			
			addProperty(StringTools.WidgetString("Radius"), value);
			setName(StaticData.currentCoteName);
			
			addChild(flecheNode);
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
	 * Each node is detached, disposed and nulled, so a second call skips it; super.dispose runs
	 * last.
	 */
	public void dispose()
	{
		if (flecheNode != null)
		{
			removeChild(flecheNode);
			flecheNode.dispose();
			flecheNode = null;
		}
		if (arcNode != null)
		{
			removeChild(arcNode);
			arcNode.dispose();
			arcNode = null;
		}
		if (textNode != null)
		{
			removeChild(textNode);
			textNode.dispose();
			textNode = null;
		}
		normale = null;
		trans = null;
		centre = null;
		super.dispose();
	}
}
