package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;
import java.util.Vector;

/**
 * {@code PEMask} represents the information attached to a Mask option
 *
 */
public class PEMask {

    /**
     * Public and not final, so any code can reassign it.
     */
    public static String UPDATE = "Update";
    String name = null;
    PEAttribute[] attrs = null;
    PEType typeAssociated = null;
    boolean calculated = false;
    Hashtable AttrsToWritable = null;
    Hashtable AttrsToMulti = null;

    /**
     * Constructs mask's information just with a name and its attributes.
     */
    public PEMask(String name, PEAttribute[] attrs) {

        this.name = name;
        this.attrs = attrs;
        AttrsToMulti = new Hashtable();
        AttrsToWritable = new Hashtable();
        if (this.attrs != null) {
            for (int i = 0; i < this.attrs.length; i++) {
                // Every attribute starts read-only.
                AttrsToWritable.put(this.attrs[i], new Boolean(false));
            }
        }
    }

    /** 
     * Constructs PEMask's information with a name and its attributes,
     * associated a type to this Mask 
     */
    public PEMask(String name, PEAttribute[] attrs, PEType typeAssociated) {
        this.name = name;
        this.attrs = attrs;
        this.typeAssociated = typeAssociated;
        AttrsToMulti = new Hashtable();
        AttrsToWritable = new Hashtable();
        if (this.attrs != null) {
            for (int i = 0; i < this.attrs.length; i++) {
                AttrsToWritable.put(this.attrs[i], new Boolean(false));
            }
        }
    }

    /**
     * return mask's name
     */
    public String getName() {
        return name;
    }

    /**
     * return mask's attributees.
     */
    public PEAttribute[] getAttributes() {
        return attrs;
    }

    /**
     * Sets the editability of the specified mask attribute by specifying the attribute and state 
     * (writable=true, protected=false).
     */
    public void setWritableAttribute(PEAttribute a, boolean b) {
        if (a != null) {
            AttrsToWritable.put(a, new Boolean(b));
        }
    }

    /**
     * get the editability of the specified mask attribute
     */
    public boolean isWritableAttribute(PEAttribute a) {
        if (a != null && AttrsToWritable.containsKey(a)) {
            return ((Boolean) AttrsToWritable.get(a)).booleanValue();
        }

        return false;
    }

    /**
     * Sets the Multiline  of the specified mask attribute
     */
    public void setMultilineAttribute(PEAttribute a, boolean b, Vector v) {

        // Passing false removes any multiline setting; v is ignored in that case.
        if (b == false) {
            if (a != null && AttrsToMulti.containsKey(a)) {
                AttrsToMulti.remove(a);
            }
        } else {
            // Only a Vector of exactly two elements is stored; any other size leaves the previous
            // setting unchanged.
            if (a != null && v != null && v.size() == 2) {
                AttrsToMulti.put(a, v);
            }
        }
    }

    /**
     * Gets the Multiline  of the specified mask attribute
     */
    public Vector getMultilineAttribute(PEAttribute a) {
        if (a != null && AttrsToMulti.containsKey(a)) {
            return (Vector) AttrsToMulti.get(a);
        }

        // Null means the attribute is not multiline.
        return null;
    }

    /**
     * get Type associated with this Mask if there is one
     */
    public PEType getTypeAssociated() {
        return typeAssociated;
    }

    /**
     * set the mask as calculated (children are calculated)
     */
    public void setCalculated(boolean calculated) {
        this.calculated = calculated;
    }

    /**
     * Gets the mask as calculated (children are calculated)
     */
    public boolean isCalculated() {
        return calculated;
    }
}
