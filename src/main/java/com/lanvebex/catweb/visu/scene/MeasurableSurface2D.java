package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.Point2;

/**
 * This class is to define the generic behavior of a 2D object which can be mesured in term of
 * perimeter, surface and its position at least.
 */
public interface MeasurableSurface2D extends Measurable2D {

    /**
     * Returns the length of the perimeter of this object.
     */
    public float getPerimeter();

    /**
     * Returns the surface value for this object.
     */
    public float getSurface();

    /**
     * Used to get the coordinnates of the centre of this object.
     */
    public Point2 getCenter();
}
