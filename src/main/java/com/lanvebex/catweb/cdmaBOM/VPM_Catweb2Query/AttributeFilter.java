/*
 * Pairs one Attribute with an operator string and an operand string to form a single condition;
 * AttributeFilterHelper marshals it and AttributeFilterSeqHelper handles arrays of them. clone
 * copies the nested Attribute through Attribute.clone and makes new strings, while equals compares
 * all three fields with null-safe checks, delegating the attribute to Attribute.equals.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public final class AttributeFilter implements java.lang.Cloneable {
    public AttributeFilter() {} 

    public AttributeFilter(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute attributeid, 
                           java.lang.String operator, java.lang.String operand) {
        this.attributeid = attributeid;
        this.operator = operator;
        this.operand = operand;
    }

    /**
     * Null fields stay null in the copy; the nested Attribute is cloned rather than shared.
     */
    public java.lang.Object clone() {
        try {
            AttributeFilter cloned = (AttributeFilter) super.clone();
            if (attributeid != null)            cloned.attributeid = (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute)(attributeid.clone());
            if (operator != null)               cloned.operator = new java.lang.String(operator);
            if (operand != null)                cloned.operand = new java.lang.String(operand);
            return cloned;
        } catch (CloneNotSupportedException e) { throw new java.lang.Error(e.getMessage()); }
    }

    public boolean equals(java.lang.Object obj) {
        if ((obj == null) || !(obj instanceof AttributeFilter)) return false;
        AttributeFilter s = (AttributeFilter)obj;
        // attributeid goes through Attribute.equals, so its three string arrays are compared by
        // content.
        if ((attributeid != null) && !attributeid.equals(s.attributeid)) return false;
        else if ((attributeid == null) && (s.attributeid != null)) return false;
        if ((operator != null) && !operator.equals(s.operator)) return false;
        else if ((operator == null) && (s.operator != null)) return false;
        if ((operand != null) && !operand.equals(s.operand)) return false;
        else if ((operand == null) && (s.operand != null)) return false;
        return true;
    }

    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute attributeid;
    public java.lang.String operator;
    public java.lang.String operand;
}
