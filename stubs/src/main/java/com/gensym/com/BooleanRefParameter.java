/*
 * Stand-in for com.gensym.com.BooleanRefParameter of the Gensym ActiveX bridge: a VARIANT_BOOL
 * passed by reference, e.g. the cancel flag of a navigation event.
 */
package com.gensym.com;

public class BooleanRefParameter {

    private boolean value;

    public BooleanRefParameter(boolean value) {
        this.value = value;
    }

    public boolean getBoolean() {
        return value;
    }

    public void setBoolean(boolean value) {
        this.value = value;
    }
}
