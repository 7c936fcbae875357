package com.lanvebex.enovia.pubsub.catlet.object;

/**
 * Structure to hold subscriber information
 */
public final class Subscriber {

    /**
     * Subscriber name. It may be user name or be role name.
     */
    public String name;


    /**
     * Role flag.
     * 		0 is user, 1 is role.
     */
    public int role;


    /**
     *  Active flag.
     * 		0 is inactive, 1 is active
     */
    public int active;

    /**
     * Constructor.
     */
    public Subscriber() {};


    /**
     * Constructor.
     */
    public Subscriber( String name, int role, int active ) {
        // Role and active are not range-checked. Callers are expected to use the 0/1 values of
        // PubSubConstant.
        this.name    = name;
        this.role    = role;
        this.active  = active;

    }


    /**
     * For textual representation.
     */

    public java.lang.String toString() {
        // Role and active print as raw numbers, not labels.
        StringBuffer strBuffer;
        strBuffer = new StringBuffer();
        strBuffer.append("===Subscriber: ").append(
                         "\n\t name: ").append(this.name).append(
                         "\n\t role: ").append(this.role).append(
                         "\n\t active: ").append(this.active);

        return strBuffer.toString();
    }

}
