/*
 * Length units, each with a factor giving its size in millimetres. Units are looked up by id
 * through NLSObject.findByID.
 */
package com.lanvebex.vpm1.psnfilter.model;

/**
 * Class representing a Volume Unit.
 */
public class VolumeUnit extends NLSObject {
    
    public double getConversionFactor() { return _conversion; }

    protected VolumeUnit(String id, double conversion) {
        super(id);
        _conversion = conversion;
    }
   
    protected double _conversion;
    
    /**
     * Multiply a value in from by this result to express it in to. For example, inch to mm is
     * 25.4/1 = 25.4, and mm to m is 1/1000 = 0.001.
     */
    public static double getConversionFactor(VolumeUnit from, VolumeUnit to) {
        return from._conversion / to._conversion;
    }
   
    public static final VolumeUnit MM_UNIT = new VolumeUnit("mm", 1);
    public static final VolumeUnit INCH_UNIT = new VolumeUnit("inch", 25.4);
    public static final VolumeUnit M_UNIT = new VolumeUnit("m", 1000);
    public static final VolumeUnit[] TABLE = new VolumeUnit[] {MM_UNIT, INCH_UNIT, M_UNIT};
    public static final VolumeUnit DEFAULT = MM_UNIT;
    
    public static VolumeUnit findByID(String id) { return (VolumeUnit)NLSObject.findByID(TABLE, id); }
}
