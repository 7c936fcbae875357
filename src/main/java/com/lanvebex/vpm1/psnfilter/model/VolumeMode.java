package com.lanvebex.vpm1.psnfilter.model;

/**
 * Class representing the Volume mode.
 * Values can be: 'Partly in', 'Fully in', 'Partly out', 'Fully out'
 */
public class VolumeMode extends NLSObject {
    
    /**
     * DEFAULT is "partly_in" and is also the first TABLE entry, so both refer to one instance.
     */
    protected VolumeMode(String id) { super(id); }
    
    /** Value for the 'Partly in' mode */
    public final static VolumeMode DEFAULT = new VolumeMode("partly_in");
    /** Volume modes */
    public final static VolumeMode[] TABLE = new VolumeMode[] {
        DEFAULT,
        new VolumeMode("fully_in"),
        new VolumeMode("partly_out"),
        new VolumeMode("fully_out"),
    };
    
    /**
     * Looks up by id in the four TABLE modes.
     */
    public static final VolumeMode findByID(String id) { return (VolumeMode)NLSObject.findByID(TABLE, id); }
}
