/*
 * Value record holding a name and two int fields, with field-by-field clone and equals.
 */
package com.lanvebex.catweb.nomad.model.idl;

public final class StampFile implements Cloneable{

    public String name;

    public int length;

    public int stamp;

    public StampFile() {}

    public StampFile(String name, int length, int stamp) {
        this.name = name;
        this.length = length;
        this.stamp = stamp;
    }

    public Object clone() {
        try {
            StampFile copy = (StampFile)super.clone();
            // The name is copied into a new String; the int fields are already copied by
            // super.clone.
            if (name != null)
                copy.name = new String(name);
            return copy;
        }
        catch (CloneNotSupportedException ex) {
            // Unreachable because the class implements Cloneable. The Error keeps clone free of
            // checked exceptions.
            throw new Error(ex.getMessage());
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof StampFile))
            return false;
        StampFile other = (StampFile)that;
        // Two null names count as equal; a null name compared with a non-null one does not.
        if (name != null && !name.equals(other.name) ||
            name == null && other.name != null)
            return false;
        if (length != other.length)
            return false;
        if (stamp != other.stamp)
            return false;
        return true;
    }
}
