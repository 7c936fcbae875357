/*
 * Tags an activity implementation with one of four integer kind codes; each subclass passes its
 * code to this constructor.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFImplementation {

    public static final int MANUAL = 0;
    public static final int SUBFLOW = 1;
    public static final int APPLICATION = 2;
    public static final int LOOP = 3;
    private int kind;

    public WFImplementation(int kind) {
        this.kind = kind;
    }
}
