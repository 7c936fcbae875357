package com.lanvebex.catweb.visu.scene;

/**
 * This class is to define the generic behavior of a 2D line which can be measured in term of its
 * length.
 */
public interface MeasurableLine2D extends Measurable2D {

    /**
     * Returns the length of this line.
     */
    public float getLength();
}
