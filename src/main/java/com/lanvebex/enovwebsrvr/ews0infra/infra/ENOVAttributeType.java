package com.lanvebex.enovwebsrvr.ews0infra.infra;

/**
 * Describes the type of one attribute: string, int, binary, float, date, enumeration, etc.
 *
 **/

public class ENOVAttributeType {
    /**
     * this type describes a string attribute.
     **/

    public static final ENOVAttributeType STRING_TYPE          = new ENOVAttributeType(0, "STRING_TYPE");

    /**
     * this type describes an integer attribute.
     **/

    public static final ENOVAttributeType INTEGER_TYPE         = new ENOVAttributeType(1, "INTEGER_TYPE");

    /**
     * this type describes a binary attribute.
     **/

    public static final ENOVAttributeType BINARY_TYPE          = new ENOVAttributeType(2, "BINARY_TYPE");

    /**
     * this type describes a float attribute.
     **/

    public static final ENOVAttributeType FLOAT_TYPE           = new ENOVAttributeType(3, "FLOAT_TYPE");

    /**
     * this type describes a date attribute.
     **/

    public static final ENOVAttributeType DATE_TYPE            = new ENOVAttributeType(4, "DATE_TYPE");

    /**
     * this type describes a boolean attribute.
     **/

    public static final ENOVAttributeType BOOLEAN_TYPE         = new ENOVAttributeType(5, "BOOLEAN_TYPE");

    /**
     * this type describes a multi-valued attribute.
     **/

    public static final ENOVAttributeType MULTIVALUED_TYPE     = new ENOVAttributeType(6, "MULTIVALUED_TYPE");

    /**
     * this type describes an enumeration attribute.
     **/

    public static final ENOVAttributeType ENUMERATION_TYPE     = new ENOVAttributeType(7, "ENUMERATION_TYPE");

    /**
     * Equality rests only on this number, so each constant needs a distinct id.
     */
    private int id;
    private String name;

    /**
     * A private constructor limits instances to the eight constants above, so reference comparison
     * and equals agree unless serialization or reflection makes copies.
     */
    private ENOVAttributeType(int id, String name) {
        this.id    = id;
        this.name  = name;
    }

    /**
     * compares two data types for equality
     *
     * @param obj the object to compare with this type.
     * @return true if the object is an ENOVAttributeType with the same ID, false otherwise.
     **/
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without throwing.
        if(!(obj instanceof ENOVAttributeType)) return(false);

        ENOVAttributeType dt = (ENOVAttributeType)obj;

        // Same id means equal even when names differ; the name plays no part in equality.
        if(dt.id == this.id) {
            return(true);
        } else {
            return(false);
        }
    }

    /**
     * Returns the name of the data type.
     *
     * @return the name of the data type.
     **/
    public String toString() {
        // Returns the constant's field name, for example "DATE_TYPE" for id 4.
        return(name);
    }
}
