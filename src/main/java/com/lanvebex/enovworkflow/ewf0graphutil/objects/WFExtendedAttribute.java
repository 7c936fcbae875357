/*
 * Immutable name and value pair, both set once by the constructor and read through getters; either
 * may be null, as nothing checks them.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

/**
 * One extended attribute of an activity: a name and its value.
 */
public class WFExtendedAttribute {

    private String name;
    private String value;


    public WFExtendedAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
