/*
 * Stand-in for com.ms.lang.RegKeyEnumValue of the Microsoft VM for Java: one value met while
 * enumerating the values of a registry key, its name and registry data type.
 */
package com.ms.lang;

public class RegKeyEnumValue {

    /** Registry data type of a string value (REG_SZ). */
    static final int REG_SZ = 1;

    private final String name;
    private final int type;

    protected RegKeyEnumValue(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isString() {
        return type == REG_SZ;
    }
}
