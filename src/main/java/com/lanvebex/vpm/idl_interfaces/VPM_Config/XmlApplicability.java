/*
 * Pairs an NlsXNode field, CV, with a byte array named applicability. clone copies both: the node
 * through its own clone, and the bytes into a new array, so changing a clone's bytes leaves the
 * original alone. equals compares both fields.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class XmlApplicability implements java.lang.Cloneable
{
    //**********
    //* Public Members
    //**********
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode CV;
    public byte applicability[];

    //**********
    //* Constructors
    //**********
    
    public XmlApplicability()
    {
    }

    /**
     * Keeps the given references without copying them.
     */
    public XmlApplicability(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode node, byte applicability[])
    {
        CV = node;
        this.applicability = applicability;
    }

    public java.lang.Object clone()
    {
        XmlApplicability toReturn = null;
        try 
        {
            // super.clone copies the references, and the next two lines replace each non-null one
            // with a copy; null fields stay null. Because the class implements Cloneable,
            // super.clone does not raise CloneNotSupportedException here.
            toReturn = (XmlApplicability)super.clone();
            if (CV != null) toReturn.CV = (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode)CV.clone();
            if (applicability != null) toReturn.applicability = applicability.clone();
        }
        catch (CloneNotSupportedException exc) { throw new Error(exc.getMessage()); }
        
        return toReturn;
    }

    /**
     * Two nulls compare equal; the byte array is compared by contents, so equal contents in
     * distinct arrays match.
     */
    public boolean equals(java.lang.Object other)
    {
        if (other == null) return false;
        if (!(other instanceof XmlApplicability)) return false;
        XmlApplicability __o;
        __o = (XmlApplicability)other;
        boolean equal = true;
        equal = ((CV!=null && CV.equals(__o.CV)) || (CV==null && __o.CV==null));
        if (!equal) return false;
        equal = ((applicability!=null && java.util.Arrays.equals(applicability, __o.applicability)) || (applicability==null && __o.applicability==null));
        if (!equal) return false;
        return true;
    }
}
