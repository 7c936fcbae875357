/*
 * Stand-in for com.ms.com.Variant of the Microsoft VM for Java: one COM VARIANT value (empty, a
 * string, an int or a byte array) with readers that convert it as COM does for the usual cases.
 */
package com.ms.com;

public class Variant {

    private Object value;

    /** An empty variant (VT_EMPTY). */
    public Variant() {
    }

    public Variant(String value) {
        this.value = value;
    }

    public Variant(int value) {
        this.value = Integer.valueOf(value);
    }

    public void putByteArray(byte[] bytes) {
        value = bytes == null ? null : bytes.clone();
    }

    /** Numbers as they are, strings parsed, empty as 0. */
    public int getInt() {
        // Unlike this stub, the Microsoft VM's getInt converts nothing: it throws
        // ClassCastException unless the variant is of type VT_I4, and leaves conversion to toInt.
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                throw new ClassCastException("not a number: " + value);
            }
        }
        throw new ClassCastException("not a number: byte array");
    }

    /** The value as a string, null when empty. */
    public String getString() {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value);
        }
        return String.valueOf(value);
    }

    /** The value as bytes, null when empty. */
    public byte[] toByteArray() {
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return getString().getBytes();
    }

    public String toString() {
        return getString();
    }
}
