/*
 * Carries a source plus either a 2D or a 3D point to MeasureTextListener.textValueChanged. Each
 * constructor sets only one point, so the other getter returns null and receivers must check which
 * point is present.
 */
package com.lanvebex.catweb.measurer2D.event;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;

import java.util.EventObject;

public class MeasureTextEvent extends EventObject {
    private Point2 pt2D;
    private Point3 pt3D;

    public MeasureTextEvent(Object obj, Point2 point) {
        super(obj);
        pt2D = point;
    }

    public MeasureTextEvent(Object obj, Point3 point) {
        super(obj);
        pt3D = point;
    }

    public Point2 get2DPoint() {
        return pt2D;
    }

    public Point3 get3DPoint() {
        return pt3D;
    }
}
