/*
 * Stand-in for com.gensym.com.IntRefParameter of the Gensym ActiveX bridge: an int passed by
 * reference, which the called member writes back.
 */
package com.gensym.com;

public class IntRefParameter {

    private int value;

    public IntRefParameter(int value) {
        this.value = value;
    }

    public int getInt() {
        return value;
    }

    public void setInt(int value) {
        this.value = value;
    }
}
