/*
 * Holds one named family of attributes: a public name plus an array of AttributeIDL entries. The
 * class has a copying clone and a field-by-field, null-tolerant equals.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

/**
 *  @brief 
 * IDL Structure to represent the attributes of a family of properties of a getTransportdObject  
 */

public final class FamilyIDL implements Cloneable
{

   public    String          attributename;

   /**
      *  List of attributes of the given families. 
      */
   public    AttributeIDL [] attributes;

    public FamilyIDL ()
    {}

    /**
     * Stores both arguments as given without copying, so the caller's array stays shared with this
     * object.
     */
    public FamilyIDL (
                                                  String __attributename,
                                                  AttributeIDL [] __attributes
                                                )
    {

        attributename = __attributename;
        attributes = __attributes;
    }

    public java.lang.Object clone()
    {
        try
        {
            // super.clone copies both references first; the steps below then replace the non-null
            // ones with copies.
            FamilyIDL __result = (FamilyIDL)super.clone();
            if (attributename != null)
                __result.attributename = new String (attributename);
            // Cloning the array copies only its slots, so the original and the copy share the same
            // AttributeIDL elements.
            if (attributes != null)
                __result.attributes = attributes.clone();
            return __result;
        }
        catch (CloneNotSupportedException __ex)
        {
            // Object.clone does not throw here because the class implements Cloneable; wrapping in
            // Error keeps clone free of the checked exception.
            throw new Error (__ex.getMessage ());
        }
    }

    public boolean equals (java.lang.Object obj)
    {
        if (obj == null || !(obj instanceof FamilyIDL))
            return false;
        FamilyIDL __obj = (FamilyIDL)obj;
        // Two null names count as equal, while a null on only one side makes the objects unequal.
        if (attributename != null && !attributename.equals (__obj.attributename) ||  attributename == null && __obj.attributename != null)
            return false;
        if (attributes != null && !attributes.equals (__obj.attributes) ||  attributes == null && __obj.attributes != null)
            return false;
        return true;
    }

}
