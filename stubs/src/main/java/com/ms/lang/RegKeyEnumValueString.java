/*
 * Stand-in for com.ms.lang.RegKeyEnumValueString of the Microsoft VM for Java: a string value
 * met while enumerating the values of a registry key, with its data.
 */
package com.ms.lang;

public class RegKeyEnumValueString extends RegKeyEnumValue {

    private final String value;

    public RegKeyEnumValueString(String name, String value) {
        super(name, REG_SZ);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
