/*
 * Keeps two vectors that addAttribute always grows together, so index i of names and index i of
 * values describe the same attribute. Lookups search names by equality, and the index found is
 * then used in values.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Named values of one table row (attribute name and comparable value), kept in the order they
 * were added; used to find and sort the rows of the table.
 */
public class RowAttributesRC {

    private Vector names = new Vector();
    private Vector values = new Vector();

    public RowAttributesRC() {
    }

    /**
     * Adds the attribute, or replaces its value when the name is already there.
     */
    public void addAttribute(String name, Object value) throws RowAttributeNullItemException {
        // Nothing is stored when either part is null.
        if (name == null || value == null) {
            throw new RowAttributeNullItemException("Null attribute name or value for " + name);
        }
        // A repeated name keeps its first position. Adding a=1, b=2 and then a=3 leaves names [a,
        // b] and values [3, 2].
        int index = names.indexOf(name);
        if (index >= 0) {
            values.setElementAt(value, index);
        } else {
            names.addElement(name);
            values.addElement(value);
        }
    }

    public Object getValueForAttribute(String name) throws RowAttributeNotFoundException {
        // No null name is ever stored, so looking up null always throws
        // RowAttributeNotFoundException.
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RowAttributeNotFoundException(name);
        }
        return values.elementAt(index);
    }

    /**
     * Names of the attributes, in the order they were added.
     */
    public Enumeration getAttributes() {
        return names.elements();
    }

    /**
     * Values of the attributes, in the order of getAttributes.
     */
    public Enumeration getValues() {
        return values.elements();
    }

    public int getAttributesCount() {
        return names.size();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < names.size(); i++) {
            if (i > 0)
                sb.append(", ");
            // The example above prints as [a=3, b=2].
            sb.append(names.elementAt(i)).append('=').append(values.elementAt(i));
        }
        return sb.append(']').toString();
    }
}
