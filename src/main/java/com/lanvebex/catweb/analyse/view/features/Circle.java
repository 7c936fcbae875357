/*
 * Builds a 3D annotation for a circular arc. It first formats the radius, center, normal, start
 * and end angles, sweep and arc length from the unscaled input and adds them as properties. It
 * then scales the center and radius to build the geometry. The geometry is an arc from the start
 * angle over the sweep, a point at the center, an arrow from the center to the middle of the arc
 * and a radius label at the arrow's tip. dispose detaches and disposes each of these children
 * before the parent's dispose.
 */
package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotArc3Node;
import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotPoint3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.awt.Font;

/**
 * Le noeud représentatn un cercle (3D).<br>
 */
 
public class Circle extends  MeasureFeature {

	private AnnotText3Node textNodeR = null;
	private AnnotArrow3Node flecheNode = null;
	private AnnotArc3Node arcNode = null;
	private AnnotPoint3Node centerNode = null;
	/**
	 * Scaled center shared by the geometry nodes.
	 */
	private Point3 center = null;

/**
 * Constructeur d'un objet de type Circle.
 * @param param_center Point3
 * @param param_vecNormal Vector3
 * @param param_vecStart Vector3
 * @param param_radius float
 * @param param_angle1 float
 * @param param_angle2 float
 * @param param_unit String
 * @param param_scale float
 * @param param_nodename String
 * @param settings Settings
 */
public Circle(Point3 param_center, Vector3 param_vecNormal, Vector3 param_vecStart, float param_radius, float param_angle1, float param_angle2, String param_unit, float param_scale, String param_nodename, Settings settings) {
	super();
	float angle1, dAlpha;
	
	// The scaling below works on this clone rather than on param_center.
	center = (Point3) param_center.clone();


    // valeur en unité standard
	// 2) le texte "Radius = 0,0001"
	String sUnitDeg = StringTools.WidgetString("Unit_Deg");
	// Texts are built before scaling, so the properties show input units while the drawing uses
	// scaled ones.
	String sTexteRadius = new StringBuffer()
        .append(settings.getFormatNumber(param_radius))
        .append(" ")
        .append(param_unit).toString();
        
	// 3) le texte "Center = 0,0001 0,0002 0,0003"
	String sTexteCenter = new StringBuffer()
	        .append(settings.getFormatNumber(param_center.x))
	        .append(", ")
	        .append(settings.getFormatNumber(param_center.y))
	        .append(", ")
	        .append(settings.getFormatNumber(param_center.z))
	        .append(" ")
	        .append(param_unit).toString();

	// 4) le texte "Angle1 = 0,0001"
	String sTexteAngle1 = new StringBuffer()
	        .append(settings.getFormatNumber(param_angle1))
	        .append(" ")
	        .append(sUnitDeg).toString();
        
	// 5) le texte "Angle2 = 0,0001"
	String sTexteAngle2 = new StringBuffer()
	        .append(settings.getFormatNumber(param_angle2))
	        .append(" ")
	        .append(sUnitDeg).toString();

	// 7) le texte "DAngle = 0,0001"
	String sTexteDAngle = new StringBuffer()
	        .append(settings.getFormatNumber(param_angle2 - param_angle1))
	        .append(" ")
	        .append(sUnitDeg).toString();

	// 8) le texte "Length = 0,0001"
           // 1 degré = PI / 180 radians
    double longueur = (param_angle2 - param_angle1) * 0.017453292519943295 * param_radius;
	// Arc length is the sweep in radians times the radius: from 30 to 120 degrees with radius 2,
	// 90 × 0.01745 × 2 ≈ 3.1416.
	String sTexteLength = new StringBuffer()
	        .append(settings.getFormatNumber(longueur))
	        .append(" ")
	        .append(param_unit).toString();
    
	// 6) le texte "Vector = 0,0001 0,0002 0,0003"
	String sTexteVecteur = new StringBuffer()
	        .append(settings.getFormatNumber(param_vecNormal.x))
	        .append(", ")
	        .append(settings.getFormatNumber(param_vecNormal.y))
	        .append(", ")
	        .append(settings.getFormatNumber(param_vecNormal.z))
	        .append(" ")
	        .append(param_unit).toString();
	
    // changement d'unite
	center.x *= param_scale;
	center.y *= param_scale;
	center.z *= param_scale;
	// Scaled after every text is formatted, so only the geometry sees the new value.
	param_radius *= param_scale;
	
    // annotation cliquable
    isSelectable = true;
    
    // angles en radians
    angle1 = param_angle1 * (float)0.017453292 /*((float)M_PI / (float)180.0)*/;

    // Sweep in radians: from 30 to 120 degrees it is about 1.5708.
    dAlpha = param_angle2 * (float)0.017453292 /*((float)M_PI / (float)180.0)*/ - angle1;
    // The start vector offset from the center, rotated by angle1 about the normal, gives the arc's
    // first point; subtracting the center turns it back into a direction.
    Point3 point = new Point3 (center.x + param_vecStart.x,center.y + param_vecStart.y,center.z + param_vecStart.z);
    Point3 pointStart = Geom.getRotatedPoint(center, param_vecNormal, point, angle1);
    Vector3 vecStart =  new Vector3(pointStart.x - center.x, pointStart.y - center.y, pointStart.z - center.z);
    arcNode = new AnnotArc3Node(center,param_vecNormal,param_radius,vecStart,dAlpha);

	centerNode = new AnnotPoint3Node(center.x,center.y,center.z);
	
	// 2) la fleche
    Point3 pointFleche = new Point3 (center.x + param_radius * vecStart.x,center.y + param_radius * vecStart.y, center.z + param_radius * vecStart.z);
    // Rotating by half the sweep puts the arrow tip at the middle of the arc; the radius label is
    // placed there too.
    Point3 pointFin = Geom.getRotatedPoint(center, param_vecNormal, pointFleche, dAlpha/2);
    flecheNode = new AnnotArrow3Node(center,pointFin,param_vecNormal,false,true,false, null);

    // 3) le texte "Radius = 0,0001"
	Font font = new Font("Helvetica", Font.PLAIN, 14);
	textNodeR = new AnnotText3Node(sTexteRadius,pointFin.x, pointFin.y, pointFin.z,Color.white, font);

	// 5) carac generalles
	addProperty(StringTools.WidgetString("LRadius"),sTexteRadius);
	addProperty(StringTools.WidgetString("LCenter"), sTexteCenter);
	addProperty(StringTools.WidgetString("LNormal"), sTexteVecteur);
	addProperty(StringTools.WidgetString("LAlpha1"), sTexteAngle1);
	addProperty(StringTools.WidgetString("LAlpha2"), sTexteAngle2);
	addProperty(StringTools.WidgetString("LDAlpha"), sTexteDAngle);
	addProperty(StringTools.WidgetString("LLength"), sTexteLength);
	
	addChild(flecheNode);
	addChild(arcNode);
	addChild(centerNode);
	addChild(textNodeR);
	
    setName(param_nodename);
    setColor(Color.white);
		
    annotName = param_nodename;
    featureName = StringTools.WidgetString("FCylinder");
}

/**
 * Each child is removed before being disposed and its field cleared, so a second call skips it;
 * the parent's dispose runs last.
 */
public void dispose()
{
	// les textes noeuds
	if (textNodeR != null) {
		removeChild(textNodeR);
		textNodeR.dispose();
		textNodeR = null;
	}
	if (flecheNode != null) {
		removeChild(flecheNode);
		flecheNode.dispose();
		flecheNode = null;
	}
	if (arcNode != null) {
		removeChild(arcNode);
		arcNode.dispose();
		arcNode = null;
	}
	if (centerNode != null) {
		removeChild(centerNode);
		centerNode.dispose();
		centerNode = null;
	}
	center = null;
	
	super.dispose();
}
}
