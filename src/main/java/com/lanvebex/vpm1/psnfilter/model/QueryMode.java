package com.lanvebex.vpm1.psnfilter.model;

/**
 * Class representing a Query mode.
 */
public class QueryMode extends NLSObject {

    /**
     * Returns IN (1) or OUT (2).
     */
    public int getValue() { return _value; }
    
    protected QueryMode(String id, int value) {
        super(id);
        _value = value;
    }

    /** The mode value */
    protected int _value;
    /** Values for the 'In' mode */
    public final static int IN = 1;
    /** Values for the 'Out' mode */
    public final static int OUT = 2;
    /** Query modes */
    public final static QueryMode TABLE[] = {
        new QueryMode("in", IN),
        new QueryMode("out", OUT)
    };
    /** The default query mode. */
    public final static QueryMode DEFAULT = TABLE[0];
    /**
     * Looks up "in" or "out" in TABLE. The result of an unknown id depends on NLSObject.findByID.
     * DEFAULT is the "in" mode.
     */
    public final static QueryMode find(String id) { return (QueryMode)NLSObject.findByID(TABLE, id); }
}
