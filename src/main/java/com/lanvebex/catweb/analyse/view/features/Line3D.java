/*
 * Builds a selectable straight-line distance annotation between two 3D points. The constructor
 * measures the distance on the unscaled points, then scales both points to place a line child and
 * a white text label at the line's midpoint. The label string is also stored as the length
 * property. dispose detaches and frees both children before the shared cleanup in MeasureFeature.
 */
package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.Color;
import java.awt.Font;

public class Line3D extends MeasureFeature {

    private AnnotText3Node textNode = null;
    private AnnotLine3Node lineNode = null;

    public Line3D(Point3 point1, Point3 point2, String unit, float scale,
            String nodeName, Settings settings) {
        Point3 pointa = (Point3) point1.clone();
        Point3 pointb = (Point3) point2.clone();

        // The distance is taken before scaling, so the label reports the input length while the
        // drawing uses scaled coordinates. For example, points (0,0,0) and (3,4,0) with scale 2
        // give a label of 5 and a line from (0,0,0) to (6,8,0).
        String str = settings.getFormatNumber(Geom.getDistance(pointa, pointb))
                + " " + unit;

        pointa.x = pointa.x * scale;
        pointa.y = pointa.y * scale;
        pointa.z = pointa.z * scale;
        pointb.x = pointb.x * scale;
        pointb.y = pointb.y * scale;
        pointb.z = pointb.z * scale;

        isSelectable = true;
        // This is the midpoint of the scaled ends; in the example above the label sits at (3,4,0).
        Point3 middlepoint = new Point3(.5f * (pointa.x + pointb.x), .5f * (pointa.y + pointb.y), .5f * (pointa.z + pointb.z));

        lineNode = new AnnotLine3Node(pointa.x, pointa.y, pointa.z, pointb.x, pointb.y, pointb.z);
        Font font = new Font("Helvetica", Font.PLAIN, 14);
        textNode = new AnnotText3Node(str, middlepoint.x, middlepoint.y, middlepoint.z, Color.white, font);
        this.addProperty(StringTools.WidgetString("LLength"), str);
        this.addChild(textNode);
        this.addChild(lineNode);
        this.setName(nodeName);
        this.setColor(Color.white);
        this.annotName = nodeName;
        this.featureName = StringTools.WidgetString("TYPE_LINE");
    }

    public void dispose() {
        // Each child is removed from the group before it is disposed, so the draw loop over
        // children cannot reach a disposed node. The base cleanup runs last.
        if (textNode != null) {
            this.removeChild(textNode);
            textNode.dispose();
            textNode = null;
        }
        if (lineNode != null) {
            this.removeChild(lineNode);
            lineNode.dispose();
            lineNode = null;
        }
        super.dispose();
    }

}
