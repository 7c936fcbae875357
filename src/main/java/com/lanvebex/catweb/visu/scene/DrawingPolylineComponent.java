package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * The class used for 2D drawings polylines.
 */
public class DrawingPolylineComponent extends DrawingComponent {

    //-------------------- constructors
    /**
     * Create a not empty drawing polyline component
     */
    public DrawingPolylineComponent(PickRecord event) {
        super(event);
    }

    //-------------------- public methods
    /**
     * Get the polyline component type.
     */
    public int getType() {
        // Type code of a polyline component; the line and point components return 256 and 512.
        return 128;
    }

    /**
     * Get the array of floats describing the polyline
     */
    public final float[] getPolylineVertices() {
        return vertices;
    }

    /**
     * Return informative string.
     */
    public String toString() {
        if (this.drawing == null) {
            return "DrawingPolylineComponent(Empty)";
        }
        String tstr;
        if (this.type == 1) {
            tstr = "SingleLine";
        } else if (this.type == 2) {
            tstr = "Lines";
        } else if (this.type == 3) {
            tstr = "Polyline";
        } else {
            return ("DrawingPolylineComponent(UnknownType=" + this.type + ")");
        }
        return ("DrawingPolylineComponent(" + tstr + "," + this.listIndex + "," + this.lineIndex + ")");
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
        // Depth testing is saved and switched off so the highlight draws on top, and it is
        // restored at the end.
        boolean depth_bit = vrd.getDepthTestBit();
        vrd.enableDepthTest(false);
        vrd.setLineWidth(3);
        vrd.enableLineSmooth(false);
        vrd.setColor(Scene.drawingComponentHighlightColor);
        boolean model_pushed = false;
        // The model matrix is pushed only for a non-identity transform, and the pop below depends
        // on the same flag.
        if (objectToWorld != null && !objectToWorld_is_Id) {
            vrd.pushModelMatrix();
            vrd.multModelMatrix(objectToWorld);
            model_pushed = true;
        }
        // The vertices array is drawn as one connected strip.
        vrd.drawLineStrip2(vertices);
        if (model_pushed) {
            vrd.popModelMatrix();
        }
        vrd.setLineWidth(1);
        vrd.enableDepthTest(depth_bit);
    }

};
