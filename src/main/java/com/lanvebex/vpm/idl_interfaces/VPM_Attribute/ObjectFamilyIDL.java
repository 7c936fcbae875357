/*
 * Groups the attribute families of one object: an object string and an array of FamilyIDL. clone
 * gives a new top-level array and string, and equals compares field by field, treating nulls on
 * both sides as a match.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

/**
 * @brief 
 * IDL Structure to represent the attributes of a family of properties of a getTransportdObject  
 */

public final class ObjectFamilyIDL implements Cloneable
{

   public    java.lang.String  object;

   /**
      * List of Family of Attributes. 
      */
   public    FamilyIDL []  families;

    public ObjectFamilyIDL ()
    {}

    public ObjectFamilyIDL (
                                                  java.lang.String __object,
                                                  FamilyIDL [] __families
                                                )
    {

        // References are kept as passed; later changes to the caller's array show through this
        // object.
        object = __object;
        families = __families;
    }

    public java.lang.Object clone()
    {
        try
        {
            ObjectFamilyIDL __result = (ObjectFamilyIDL)super.clone();
            if (object != null)
                __result.object = new java.lang.String (object);
            // The new array holds the same FamilyIDL instances, so changing an element's fields
            // affects both copies.
            if (families != null)
                __result.families = families.clone();
            return __result;
        }
        catch (CloneNotSupportedException __ex)
        {
            // This is not reached in practice, since Cloneable is implemented and super.clone
            // succeeds.
            throw new Error (__ex.getMessage ());
        }
    }

    public boolean equals (java.lang.Object obj)
    {
        if (obj == null || !(obj instanceof ObjectFamilyIDL))
            return false;
        ObjectFamilyIDL __obj = (ObjectFamilyIDL)obj;
        // A null object string equals only another null; otherwise String.equals decides.
        if (object != null && !object.equals (__obj.object) ||  object == null && __obj.object != null)
            return false;
        if (families != null && !families.equals (__obj.families) ||  families == null && __obj.families != null)
            return false;
        return true;
    }

}
