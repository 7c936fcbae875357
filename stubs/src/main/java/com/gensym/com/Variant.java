/*
 * Stand-in for com.gensym.com.Variant of the Gensym ActiveX bridge: one COM VARIANT value (a
 * string, number, boolean, byte array, dispatch object or a by-reference parameter) with
 * readers that convert it as COM does for the usual cases.
 */
package com.gensym.com;

public class Variant {

    private Object value;

    /** An empty VARIANT, for subclasses that hold their value elsewhere. */
    protected Variant() {
    }

    public Variant(String value) {
        this.value = value;
    }

    public Variant(int value) {
        this.value = Integer.valueOf(value);
    }

    public void setValue(BooleanRefParameter value) {
        this.value = value;
    }

    public Object getGenericValue() {
        return value;
    }

    public String getStringValue() {
        return value == null ? null : String.valueOf(value);
    }

    /** Numbers as they are, booleans as -1 (VARIANT_TRUE) and 0, strings parsed. */
    public int getIntValue() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? -1 : 0;
        }
        if (value instanceof BooleanRefParameter) {
            return ((BooleanRefParameter) value).getBoolean() ? -1 : 0;
        }
        if (value instanceof String) {
            return Integer.parseInt(((String) value).trim());
        }
        if (value instanceof VariantRefParameter) {
            return ((VariantRefParameter) value).getIntValue();
        }
        throw new ClassCastException("not a number: " + value);
    }

    /** Booleans as they are, numbers true when not 0, strings "true"/"false". */
    public boolean getBooleanValue() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof BooleanRefParameter) {
            return ((BooleanRefParameter) value).getBoolean();
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean(((String) value).trim());
        }
        if (value instanceof VariantRefParameter) {
            return ((VariantRefParameter) value).getBooleanValue();
        }
        throw new ClassCastException("not a boolean: " + value);
    }

    public byte[] getByteArrayValue() {
        if (value == null || value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            return ((String) value).getBytes();
        }
        throw new ClassCastException("not a byte array: " + value);
    }

    public ActiveXDispatchable getActiveXDispatchableValue() {
        if (value == null || value instanceof ActiveXDispatchable) {
            return (ActiveXDispatchable) value;
        }
        throw new ClassCastException("not a dispatch object: " + value);
    }

    public BooleanRefParameter getBooleanRefParameterValue() {
        return (BooleanRefParameter) value;
    }

    public VariantRefParameter getVariantRefParameterValue() {
        return (VariantRefParameter) value;
    }

    public String toString() {
        return "<Variant " + value + ">";
    }
}
