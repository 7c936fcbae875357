/*
 * Builds a selectable radius annotation from three points on an arc. The constructor fits a circle
 * through them, then adds an arrow from the centre toward the arc point, an axis line along the
 * normal, a full circle and a white label with the formatted radius, also stored as the radius
 * property. When no circle is found, it traces a message and throws, so callers must handle the
 * exception. dispose frees each child and clears the geometry before the base cleanup.
 */
package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotArc3Node;
import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.awt.Font;

public class Radius3D extends MeasureFeature {

    private AnnotArc3Node arcNode = null;
    private AnnotText3Node textNode = null;
    private AnnotLine3Node axisNode = null;
    private AnnotArrow3Node flecheNode = null;
    private Vector3 normale = null, trans = null;
    private float teta1 = 0, teta2 = 0, tetam = 0;
    private Point3 centre = null;
    private float rayon = 0;

    public Radius3D(Point3 startPoint, Point3 arcPoint, Point3 endPoint, String nodeName, Settings settings) throws Exception {
        centre = new Point3();
        rayon = 0;
        isSelectable = true;
        if (Geom.getCircleCenter(startPoint, arcPoint, endPoint, centre)) {
            // The radius is the distance from the fitted centre to startPoint.
            rayon = Geom.getDistance(centre, startPoint);

            normale = Geom.getNormal(startPoint, arcPoint, endPoint);
            Point3 middlepoint = new Point3(.5f * (startPoint.x + endPoint.x), .5f * (startPoint.y + endPoint.y), .5f * (startPoint.z + endPoint.z));
            flecheNode = new AnnotArrow3Node(centre, arcPoint, normale, false, true, false, null);

            // draw center
            float taille = rayon * 1f;
            axisNode = new AnnotLine3Node(centre.x - normale.x * taille, centre.y - normale.y * taille, centre.z - normale.z * taille, centre.x + normale.x * taille, centre.y + normale.y * taille, centre.z + normale.z * taille);

            // The sweep is 2π, so the whole circle is drawn starting from the direction of
            // startPoint, not only the arc between the points.
            arcNode = new AnnotArc3Node(centre, normale, rayon, new Vector3(centre, startPoint), (float) (2f * java.lang.Math.PI));

            Font font = new Font("Helvetica", Font.PLAIN, 14);
            textValue = settings.getFormatNumber(rayon);
            // The label sits halfway between centre and arcPoint: centre (0,0,0) and arcPoint
            // (0,1,0) put it at (0,0.5,0). The label text carries no unit.
            middlepoint = new Point3(.5f * (centre.x + arcPoint.x), .5f * (centre.y + arcPoint.y), .5f * (centre.z + arcPoint.z));
            textNode = new AnnotText3Node(textValue, middlepoint.x, middlepoint.y, middlepoint.z, Color.white, font);
            this.addProperty(StringTools.WidgetString("Radius"), textValue);

            this.setName(nodeName);
            this.addChild(flecheNode);
            this.addChild(axisNode);
            this.addChild(arcNode);
            this.addChild(textNode);
            this.setColor(Color.white);
        } else {
            trace.println("ne peut construire un cercle avec ces trois point !!!!");
            throw new Exception();
        }
    }

    public void dispose() {
        // Children are disposed here without removeChild. Each field is nulled, so a repeated call
        // skips it.
        if (arcNode != null) {
            arcNode.dispose();
            arcNode = null;
        }
        if (textNode != null) {
            textNode.dispose();
            textNode = null;
        }
        if (axisNode != null) {
            axisNode.dispose();
            axisNode = null;
        }
        if (flecheNode != null) {
            flecheNode.dispose();
            flecheNode = null;
        }
        normale = null;
        trans = null;
        centre = null;

        super.dispose();
    }

}
