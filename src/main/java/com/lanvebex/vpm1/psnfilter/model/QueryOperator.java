package com.lanvebex.vpm1.psnfilter.model;

/**
 * Class representing a Query operator.
 */
public class QueryOperator extends NLSObject {

    /**
     * Returns AND (1) or OR (2).
     */
    public int getValue() { return _value; }
    
    protected QueryOperator(String id, int value) {
        super(id);
        _value = value;
    }

    /** The operator value */
    protected int _value;
    /** Values for the 'And' operator */
    public final static int AND = 1;
    /** Values for the 'Or' operator */
    public final static int OR = 2;
    /** Query operators */
    public final static QueryOperator TABLE[] = {
        new QueryOperator("and", AND),
        new QueryOperator("or", OR)
    };
    /** The default query operator. */
    public final static QueryOperator DEFAULT = TABLE[0];
    /**
     * Looks up "and" or "or" in TABLE. The result for an unknown id depends on NLSObject.findByID.
     * DEFAULT is the "and" mode.
     */
    public final static QueryOperator find(String id) { return (QueryOperator)NLSObject.findByID(TABLE, id); }
}
