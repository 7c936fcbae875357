package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotArc3Node;
import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.awt.Font;

/**
 * Le noeud représentatn un cylindre (3D).<br>
 */
 
public class Cylinder extends  MeasureFeature {

	private AnnotText3Node textNodeL = null;
	private AnnotText3Node textNodeR = null;
	private AnnotArrow3Node flecheNode = null;
	private AnnotArc3Node arcNode1 = null;
	private AnnotArc3Node arcNode2 = null;
	private AnnotLine3Node lineNode = null;
	private Point3 center = null;
	private Point3 midPoint = null;
	private String unit = null;

/**
 * Constructeur d'un objet de type Cylinder.
 * @param param_center Point3
 * @param param_vecAxis Vector3
 * @param param_vecStart Vector3
 * @param param_radius float
 * @param param_length float
 * @param param_unit String
 * @param param_scale float
 * @param param_nodename String
 * @param settings Settings
 */
public Cylinder(Point3 param_center, Vector3 param_vecAxis, Vector3 param_vecStart, float param_radius, float param_length, String param_unit, float param_scale, String param_nodename, Settings settings) {
	super();
	
	// Cloned so that scaling below leaves the caller's point unchanged.
	center = (Point3) param_center.clone();

	// annotation clickable
	isSelectable = true;

	// changement d'unite
	center.x *= param_scale;
	center.y *= param_scale;
	center.z *= param_scale;
	// Radius and length are scaled for the geometry only; as with Circle, the displayed values
	// are the unscaled ones.
	float radiusValue = param_radius;
	float lengthValue = param_length;
	param_radius *= param_scale;
	param_length *= param_scale;

	unit = param_unit;

	// les deux cercles d'extremite et l'axe
	arcNode1 = new AnnotArc3Node(center,param_vecAxis,param_radius,param_vecStart,(float)6.2831855);
	// The far end of the axis is center + axis × length; this assumes param_vecAxis is a unit
	// vector for the length to be exact.
	Point3 point = new Point3(center.x + param_vecAxis.x * param_length,center.y + param_vecAxis.y * param_length,center.z + param_vecAxis.z * param_length);
	// The radius point is start × radius from the centre; vecStart is assumed to be a unit vector.
	Point3 pointRadius = new Point3 (center.x + (param_vecStart.x * param_radius),center.y + (param_vecStart.y * param_radius),center.z + (param_vecStart.z * param_radius));
	arcNode2 = new AnnotArc3Node(point,param_vecAxis,param_radius,param_vecStart,(float)6.2831855);
	lineNode = new AnnotLine3Node(center.x,center.y,center.z,point.x,point.y,point.z);
	// The midpoint of the axis, where the length label goes.
	midPoint  = new Point3 (((float)0.5 * (center.x + point.x)),((float)0.5 * (center.y + point.y)),((float)0.5 * (center.z + point.z)));

	// la fleche qui indique le rayon
	flecheNode = new AnnotArrow3Node(center,pointRadius,param_vecAxis,false,true,false, null);

	Font font = new Font("Helvetica", Font.PLAIN, 14);
	// la valeur
	String sValue = new StringBuffer()
                .append(settings.getFormatNumber(radiusValue))
                .append(" ")
                .append(param_unit).toString();
	textNodeR = new AnnotText3Node(sValue,pointRadius.x,pointRadius.y, pointRadius.z,Color.white, font);
	// surcharge de l'attribut  particulier du Panel
	addProperty(StringTools.WidgetString("LRadius"),sValue);
	// la valeur
    sValue = new StringBuffer()
                .append(settings.getFormatNumber(lengthValue))
                .append(" ")
                .append(param_unit).toString();
	textNodeL = new AnnotText3Node(sValue,midPoint.x,midPoint.y,midPoint.z,Color.white, font);
	// surcharge de l'attribut  particulier du Panel
	addProperty(StringTools.WidgetString("LLength"),sValue);

	addChild(flecheNode);
	addChild(textNodeL);
	addChild(textNodeR);

	addChild(arcNode1);
	addChild(arcNode2);
	addChild(lineNode);

	setName(param_nodename);
	setColor(Color.white);
	
   	annotName = param_nodename;
   	featureName = StringTools.WidgetString("FCylinder");
}

public void dispose()
{
	// les textes noeuds
	if (textNodeL != null) {
		removeChild(textNodeL);
		textNodeL.dispose();
		textNodeL = null;
	}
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
	if (arcNode1 != null) {
		removeChild(arcNode1);
		arcNode1.dispose();
		arcNode1 = null;
	}
	if (arcNode2 != null) {
		removeChild(arcNode2);
		arcNode2.dispose();
		arcNode2 = null;
	}
	if (lineNode != null) {
		removeChild(lineNode);
		lineNode.dispose();
		lineNode = null;
	}
	
	center = null;
	midPoint = null;
	unit = null;
	
	
	super.dispose();
}
}
