package com.lanvebex.vpm1.psnfilter.model;

/**
 * Class representing the Volume Algorithm mode.
 * Values can be 'Volume', or 'Spacemap'.
 */
public class VolumeAlgorithm extends NLSObject {
    
    /**
     * Ids are "volume" and "spacemap". DEFAULT is the same instance as VOLUME, so identity
     * comparison works.
     */
    protected VolumeAlgorithm(String id) { super(id); }
    
    /** Value for the 'Volume' mode */
    public final static VolumeAlgorithm VOLUME = new VolumeAlgorithm("volume");
    /** Value for the 'Spacemap' mode */
    public final static VolumeAlgorithm SPACEMAP = new VolumeAlgorithm("spacemap");
    /** Volume algorithms */
    public final static VolumeAlgorithm[] TABLE = new VolumeAlgorithm[] {VOLUME, SPACEMAP};
    /** The default mode. */
    public final static VolumeAlgorithm DEFAULT = VOLUME;
    
    /**
     * Looks up by id in TABLE. The result of an unknown id depends on NLSObject.findByID.
     */
    public static final VolumeAlgorithm findByID(String id) { return (VolumeAlgorithm)NLSObject.findByID(TABLE, id); }
}
