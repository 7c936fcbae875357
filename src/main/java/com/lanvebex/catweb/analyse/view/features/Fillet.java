/*
 * Builds a measurement annotation that labels fillet radii in 3D. For each value, the constructor
 * formats the number with the settings and appends the unit. It places a white text node at the
 * matching point and records the same string as a radius property, so the label and the property
 * list hold identical text.
 */
package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.Color;
import java.awt.Font;

public class Fillet extends MeasureFeature {

    public Fillet(Point3 pointColl[], float values[], String unit,
            String nodeName, Settings settings) {
        Font font = new Font("Helvetica", Font.PLAIN, 14);

        AnnotText3Node textNodes[] = new AnnotText3Node[values.length];
        // pointColl needs at least values.length entries. With an empty values array, no child or
        // property is added and the name, color and feature names stay unset.
        for (int i = 0; i < values.length; i++) {
            String str = "* " + settings.getFormatNumber(values[i]) + " " + unit;
            textNodes[i] = new AnnotText3Node(str, pointColl[i].x, pointColl[i].y,
                    pointColl[i].z, Color.white, font);

            this.addProperty(StringTools.WidgetString("LRadius"), str);
            this.addChild(textNodes[i]);
            this.setName(nodeName);
            this.setColor(Color.white);
            this.annotName = nodeName;
            this.featureName = StringTools.WidgetString("FFillet");
        }
    }

    /**
     * free internal structures
     */
    public void dispose() {
        super.dispose();
    }

}
