package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

/**
 * Panel side of the clipping plane interactors: DefineClippingPlane and
 * TranslateClippingPlane register themselves with it and report each new
 * plane so that it can show the plane and its equation.
 */
public interface ClippingPlaneInterface {
    /**
     * Gives the interactor that defines the plane.
     */
    public void setDefine(DefineClippingPlane define);

    /**
     * Gives the interactor that translates the plane.
     */
    public void setTranslate(TranslateClippingPlane translate);

    /**
     * Tells whether the scene is clipped.
     */
    public void setClipping(boolean clipping);

    /**
     * Shows the plane through a point with a normal.
     * @param origin a point of the plane
     * @param normal the plane normal
     */
    public void setClippingPlane(Point3 origin, Vector3 normal);

    /**
     * Shows the plane equation a*x+b*y+c*z+d=0 as {a, b, c, d}.
     */
    public void setEquation(double[] equation);
}
