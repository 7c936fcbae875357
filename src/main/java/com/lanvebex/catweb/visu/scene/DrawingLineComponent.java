package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * The class used for 2D drawings lines (single, or inside lines/polyline)
 */
public class DrawingLineComponent extends DrawingComponent {

    //-------------------- constructors
    /**
     * Create a not empty drawing line component
     */
    public DrawingLineComponent(PickRecord event) {
        super(event);
    }

    //-------------------- public methods
    /**
     * Get the line component type.
     */
    public int getType() {
        // Type code of a line component; the point and polyline components return 512 and 128.
        return 256;
    }

    /**
     * Get the first line point
     */
    public final Point2 getV1() {
        return v1;
    }

    /**
     * Get the second line point
     */
    public final Point2 getV2() {
        return v2;
    }

    /**
     * Return informative string.
     */
    public String toString() {
        if (this.drawing == null) {
            return "DrawingLineComponent(Empty)";
        }
        String tstr;
        // Values 1, 2 and 3 of type stand for single line, lines and polyline; any other value is
        // reported as unknown.
        if (this.type == 1) {
            tstr = "SingleLine";
        } else if (this.type == 2) {
            tstr = "Lines";
        } else if (this.type == 3) {
            tstr = "Polyline";
        } else {
            return ("DrawingLineComponent(UnknownType=" + this.type + ")");
        }
        return ("DrawingLineComponent(" + tstr + "," + this.listIndex + "," + this.lineIndex + ")");
    }

    /**
     * Draw the geometric object, if this is picked
     */
    public void draw(VRD vrd) {
        if (this.isEmpty()) {
            return;
        }
        if (!this.highlighted) {
            return;
        }
        if (v1 == null || v2 == null) {
            return;
        }
        // Depth testing is saved and switched off so the highlight shows over the geometry, and it
        // is restored at the end.
        boolean depth_bit = vrd.getDepthTestBit();
        vrd.enableDepthTest(false);
        vrd.setLineWidth(3);
        vrd.enableLineSmooth(false);
        boolean model_pushed = false;
        // The model matrix is pushed only when a non-identity transform exists, so the pop below
        // must stay under the same flag.
        if (objectToWorld != null && !objectToWorld_is_Id) {
            vrd.pushModelMatrix();
            vrd.multModelMatrix(objectToWorld);
            model_pushed = true;
        }
        vrd.setColor(Scene.drawingComponentHighlightColor);
        vrd.drawLine2(v1.x, v1.y, v2.x, v2.y);
        if (model_pushed) {
            vrd.popModelMatrix();
        }
        // Line width is reset to 1 rather than to its previous value.
        vrd.setLineWidth(1);
        vrd.enableDepthTest(depth_bit);
    }
};
