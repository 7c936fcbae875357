package com.lanvebex.vpm1.psnfilter.model;

/**
 * Class representing a Predefined query operator.
 */
public class PredefQueryOper extends NLSObject {

    /**
     * Returns WITH (1) or WITHOUT (2).
     */
    public int getValue() { return _value; }

    /**
     * Constructor.
     * @param value Operator value.
     * @param name Operator name.
     */
    protected PredefQueryOper(int value, String name) {
        super(name);
        _value = value;
    }

    /** The operator value */
    protected int _value;
    /** The operator name */
    protected String _name;
    /** Value used to return the WITH operator */
    public final static int WITH = 1;
    /** Value used to return the WITHOUT operator */
    public final static int WITHOUT = 2;
    /** Predefined queries oper */
    public final static PredefQueryOper TABLE[] = {
        new PredefQueryOper(PredefQueryOper.WITH, "WITH"),
        new PredefQueryOper(PredefQueryOper.WITHOUT, "WITHOUT")
    };
    /**
     * Finds the correct operator from its name.
     * @param id The name to find.
     * @return The PredefQueryOper matching the given name.
     */
    public final static PredefQueryOper findByID(String id) {
        // Looks up by id in TABLE. Only "WITH" and "WITHOUT" are listed, so matching depends on
        // how NLSObject.findByID compares ids.
        return (PredefQueryOper)NLSObject.findByID(TABLE, id);
    }
}
