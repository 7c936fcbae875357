/*
 * Builds a sphere annotation from four points. Geom.getSphereCenter fills the centre, the radius
 * is the distance to pt1, and an arrow from the centre to pt2, three full circles and a white text
 * label are added as children. Each circle lies in the plane given by the centre and two of pt1,
 * pt2 and pt3, and it has the sphere's radius, so all three are great circles. If no centre is
 * found, the constructor logs and throws. dispose detaches and releases every node.
 */
package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotArc3Node;
import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.awt.Font;

public class Sphere3D extends MeasureFeature
{
	private AnnotArc3Node arc12		= null;
	private AnnotArc3Node arc23		= null;
	private AnnotArc3Node arc13		= null;
	private AnnotText3Node textNode		= null;
	private AnnotArrow3Node fleche			= null;
	
	private Vector3 normale			= null; 
	private Vector3 trans			= null; 
	private float teta1				= 0;
	private float teta2				= 0;
	private float tetam				= 0;
	private Point3  centre			= null;
	private float rayon				= 0;
	

	/**
	 * Callers must catch the plain Exception thrown when getSphereCenter returns false; centre is
	 * filled in place by that call.
	 */
	public Sphere3D(Point3 pt1, Point3 pt2, Point3 pt3, Point3 pt4, GraphicManager manager) throws Exception
	{
		centre = new Point3();
		rayon  = 0;
		
		if ( Geom.getSphereCenter(pt1,pt2,pt3,pt4,centre))
		{
		rayon = Geom.getDistance(centre,pt1);

		Point3 milieu =new Point3((0.5f*(pt1.x+pt3.x)),(0.5f*(pt1.y+pt3.y)),0.5f*(pt1.z+pt3.z));
		
		// The arrow uses the same plane normal as arc12.
		fleche	= new AnnotArrow3Node(centre,pt2,Geom.getNormal(centre,pt1,pt2),false,true,false,null);
		
		
		// Each arc spans a full 2π turn starting from the direction centre to its first named
		// point.
		arc12 =  new AnnotArc3Node(centre,Geom.getNormal(centre,pt1,pt2),rayon,new Vector3(centre,pt1),(float) (2*Math.PI));
		arc13 =  new AnnotArc3Node(centre,Geom.getNormal(centre,pt1,pt3),rayon,new Vector3(centre,pt1),(float) (2*Math.PI));
		arc23 =  new AnnotArc3Node(centre,Geom.getNormal(centre,pt2,pt3),rayon,new Vector3(centre,pt2),(float) (2*Math.PI));
	
		Font font = new Font("Helvetica", Font.PLAIN, 14);
		// Unlike the radius features, the text has no R= prefix; the same string is stored under
		// the Sphere property.
		String value = new StringBuffer().append(" ~").append(manager.getUnitFormatDistance(rayon)).toString();
		// The label goes at the midpoint of centre and pt2, halfway along the arrow.
		milieu =new Point3((0.5f*(centre.x + pt2.x)),(0.5f*(centre.y + pt2.y)),0.5f*(centre.z + pt2.z));
		textNode = new AnnotText3Node(value, milieu.x,milieu.y,milieu.z,Color.white,font);
		
		addProperty(StringTools.WidgetString("Sphere"), value);
		setName(StaticData.currentCoteName);
		addChild(fleche);
		addChild(arc12);
		addChild(arc13);
		addChild(arc23);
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
		if (arc12 != null)
		{
			removeChild(arc12);
			arc12.dispose();
			arc12 = null;
		}
		if (arc23 != null)
		{
			removeChild(arc23);
			arc23.dispose();
			arc23 = null;
		}
		if (arc13 != null)
		{
			removeChild(arc13);
			arc13.dispose();
			arc13 = null;
		}
		if (textNode != null)
		{
			removeChild(textNode);
			textNode.dispose();
			textNode = null;
		}
		if (fleche != null)
		{
			removeChild(fleche);
			fleche.dispose();
			fleche = null;
		}

		normale = null;
		trans = null;
		centre = null;
		super.dispose();
	}
}
