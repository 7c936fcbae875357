package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.model.Data3D;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotAxis3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.Color;
import java.awt.Font;

/**
 * Le noeud représentatn une croix (3D).<br>
 */
public class Cross3D extends MeasureFeature {

	private AnnotText3Node textNode;
	private AnnotAxis3Node axisNode;
	private Point3 cog;

/**
 * Constructeur d'un objet de type Cross3D.
 * @param param_dPoint Data3D
 * @param param_vecUn Direction3
 * @param param_vecAux Direction3
 * @param param_vecDeux Direction3
 * @param param_unit String
 * @param param_scale float
 * @param param_nodename String
 * @param settings Settings
 */
public Cross3D(		Data3D param_dPoint, Direction3 param_vecUn, Direction3 param_vecAux, Direction3 param_vecDeux,
					String param_unit, float param_scale, String param_nodename,
					Settings settings) {
	super();

    // structure donnee
    cog = new Point3((float) param_dPoint.x, (float) param_dPoint.y, (float) param_dPoint.z);

	// defaut si n'est pas peuple
	if (param_vecUn == null  || param_vecAux == null || param_vecDeux == null)
	{
		param_vecUn   = new Direction3(1.0f,0.0f,0.0f);
		param_vecAux  = new Direction3(0.0f,1.0f,0.0f);
		param_vecDeux = new Direction3(0.0f,0.0f,1.0f);
	}

    // 1) le libelle du centre de gravite
	textValue = new StringBuffer()
                    .append(" ")
                    .append(StringTools.WidgetString("FG"))
                    .toString();
	
	// 2) les coordonnees du centre de gravite "0,0001, 0,0002, 0,0003"
	String lib = StringTools.WidgetString("TGravity");
	// Coordinates are formatted before scaling, so the property shows the values in the given
	// unit.
	String sValue = new StringBuffer()
        .append(settings.getFormatNumber(cog.x))
        .append(", ")
        .append(settings.getFormatNumber(cog.y))
        .append(", ")
        .append(settings.getFormatNumber(cog.z))
        .append(" ")
        .append(param_unit).toString();

    // changement d'unite
    cog.x *= param_scale;
    cog.y *= param_scale;
    cog.z *= param_scale;

	// annotations
	Font font = new Font("Helvetica", Font.PLAIN, 14);
	// The label and axes use the scaled position.
	textNode = new AnnotText3Node(textValue,cog.x,cog.y,cog.z,Color.red,font);
	axisNode = new AnnotAxis3Node(cog,param_vecUn,param_vecAux,param_vecDeux);

		
	addProperty(lib,sValue);

	setName(param_nodename);
	addChild(textNode);
	addChild(axisNode);
				
	annotName = param_nodename;
	featureName = StringTools.WidgetString("TGravity");
}

public void dispose()
{
	// les textes noeuds
	if (textNode != null) {
		removeChild(textNode);
		textNode.dispose();
		textNode = null;
	}
	// les axes
	if (axisNode != null) {
		removeChild(axisNode);
		axisNode.dispose();
		axisNode = null;
	}
	
	cog = null;
	
	super.dispose();
}
}
