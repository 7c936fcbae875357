/*
 * Holds one struct value: three optional arrays of date values, range values and strings, plus
 * start and end milestone names and a sign string, all public and possibly null. clone copies each
 * array shallowly and each string into a new String. equals compares field by field and stops at
 * the first difference. NormalValueHelper marshals the same six fields in the order they are
 * declared here.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class NormalValue implements java.lang.Cloneable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue optionalDate[];
    public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue optionalRange[];
    public java.lang.String optionalSpec[];
    public java.lang.String StartMileStoneName;
    public java.lang.String EndMileStoneName;
    public java.lang.String Sign;

    //**********
    //* Constructors
    //**********
    
    public NormalValue()
    {
    }

    /**
     * Stores the given references as they are, without copying, so a caller that keeps an array
     * and changes it afterwards changes this value too.
     */
    public NormalValue(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue optionalDate[], com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue optionalRange[], java.lang.String optionalSpec[], java.lang.String startMileStoneName, java.lang.String endMileStoneName, java.lang.String sign)
    {
        this.optionalDate = optionalDate;
        this.optionalRange = optionalRange;
        this.optionalSpec = optionalSpec;
        StartMileStoneName = startMileStoneName;
        EndMileStoneName = endMileStoneName;
        Sign = sign;
    }

    public java.lang.Object clone()
    {
        NormalValue toReturn = null;
        // Because the class implements Cloneable, super.clone cannot raise
        // CloneNotSupportedException here; the catch only turns that checked exception into an
        // Error.
        try 
        {
            // Object.clone gives a field-by-field copy. The lines below replace each non-null
            // array with a new array holding the same element references, and each non-null string
            // with a new String of the same characters; null fields stay null.
            toReturn = (NormalValue)super.clone();
            if (optionalDate != null) toReturn.optionalDate = optionalDate.clone();
            if (optionalRange != null) toReturn.optionalRange = optionalRange.clone();
            if (optionalSpec != null) toReturn.optionalSpec = optionalSpec.clone();
            if (StartMileStoneName != null) toReturn.StartMileStoneName = new String(StartMileStoneName);
            if (EndMileStoneName != null) toReturn.EndMileStoneName = new String(EndMileStoneName);
            if (Sign != null) toReturn.Sign = new String(Sign);
        }
        catch (CloneNotSupportedException exc) { throw new Error(exc.getMessage()); }
        
        return toReturn;
    }

    public boolean equals(java.lang.Object other)
    {
        if (other == null) return false;
        if (!(other instanceof NormalValue)) return false;
        NormalValue __o;
        __o = (NormalValue)other;
        boolean equal = true;
        // A field pair matches when both sides are null, or when this side is non-null and its
        // equals accepts the other side. The first pair that fails returns false, so later fields
        // are not examined; for the three String fields a match means the same characters.
        equal = ((optionalDate!=null && optionalDate.equals(__o.optionalDate)) || (optionalDate==null && __o.optionalDate==null));
        if (!equal) return false;
        equal = ((optionalRange!=null && optionalRange.equals(__o.optionalRange)) || (optionalRange==null && __o.optionalRange==null));
        if (!equal) return false;
        equal = ((optionalSpec!=null && optionalSpec.equals(__o.optionalSpec)) || (optionalSpec==null && __o.optionalSpec==null));
        if (!equal) return false;
        equal = ((StartMileStoneName!=null && StartMileStoneName.equals(__o.StartMileStoneName)) || (StartMileStoneName==null && __o.StartMileStoneName==null));
        if (!equal) return false;
        equal = ((EndMileStoneName!=null && EndMileStoneName.equals(__o.EndMileStoneName)) || (EndMileStoneName==null && __o.EndMileStoneName==null));
        if (!equal) return false;
        equal = ((Sign!=null && Sign.equals(__o.Sign)) || (Sign==null && __o.Sign==null));
        if (!equal) return false;
        return true;
    }
}
