package com.lanvebex.FeatureModeler.CATStreamModule;

/**
 * Generic Interface for initializing an object
 *
 */
public interface CATInit {

    /** Initializes an Object.*/
    public void init(boolean iStart);
}
