/*
 * Holds a byte-array identifier together with a name string and a type string, and adds a
 * deep-copying clone and field-by-field equality.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class GenericObject implements Cloneable
{

    public byte[] UUID;
    public String Name;
    public String Type;



    public GenericObject()
    { super(); }


    public GenericObject(byte[] UUID, String Name, String Type)
    {
        this.UUID = UUID;
        this.Name = Name;
        this.Type = Type;
    }


    /**
     * Copies the byte array, so changing a clone's UUID bytes leaves the original untouched; the
     * strings are copied as well.
     */
    public Object clone()
    {
        try {
            GenericObject rv = (GenericObject) super.clone();
            if (UUID != null)
                rv.UUID = UUID.clone();
            if (Name != null)
                rv.Name = new String(Name);
            if (Type != null)
                rv.Type = new String(Type);
            return rv;
        } catch (CloneNotSupportedException ex) {
            // Not reached while the class implements Cloneable; the checked exception is rethrown
            // unchecked.
            throw new Error(ex.getMessage());
        }
    }


    /**
     * For each field, two nulls count as equal, and a null never equals a non-null value.
     */
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof GenericObject))
            return false;
        GenericObject cmp = (GenericObject) obj;

        // UUID compares array contents, so distinct arrays with equal bytes match.
        if (UUID != null && !java.util.Arrays.equals(UUID, cmp.UUID) || UUID == null && cmp.UUID != null)
            return false;

        // Same null-aware pattern as UUID: this field is either null on both sides or equal by
        // value.
        if (Name != null && !Name.equals(cmp.Name) || Name == null && cmp.Name != null)
            return false;

        if (Type != null && !Type.equals(cmp.Type) || Type == null && cmp.Type != null)
            return false;

        return true;
    }

}
