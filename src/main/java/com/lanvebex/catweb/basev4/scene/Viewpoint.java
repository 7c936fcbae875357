package com.lanvebex.catweb.basev4.scene;

/**
 * Lets callers duplicate a viewpoint without knowing whether it is 2D or 3D.
 */
public interface Viewpoint {
    
    /**
     * This method is used to clone the viewpoint. It avoids 
     * asking for class type.
     */ 
    public Viewpoint createClone ();
}
