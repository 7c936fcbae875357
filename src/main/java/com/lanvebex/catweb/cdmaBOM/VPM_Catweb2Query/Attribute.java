/*
 * Holds one queryable attribute as a struct of public fields: three strings, a VPMType, three
 * string arrays and two short visibility values. AttributeHelper reads and writes these fields in
 * declaration order, and AttributeFilter embeds an instance. clone builds a copy whose non-null
 * strings and arrays are new objects, and equals compares every field, treating two nulls as a
 * match.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public final class Attribute implements java.lang.Cloneable {
    /**
     * Leaves every reference field null and both shorts at 0; AttributeHelper.read relies on this
     * constructor and then assigns each field from the stream.
     */
    public Attribute() {} 

    /**
     * Stores the passed references directly, so the caller's arrays stay shared with this object
     * until clone is used.
     */
    public Attribute(java.lang.String table, java.lang.String attributename, java.lang.String alias,
                     com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType vpmtype,
                     java.lang.String[] operators, java.lang.String[] helpvalues, java.lang.String[] authorizedvalues,
                     short treevisibility, short sheetvisibility) {
        this.table = table;
        this.attributename = attributename;
        this.alias = alias;
        this.vpmtype = vpmtype;
        this.operators = operators;
        this.helpvalues = helpvalues;
        this.authorizedvalues = authorizedvalues;
        this.treevisibility = treevisibility;
        this.sheetvisibility = sheetvisibility;
    }

    /**
     * Starts from Object.clone's field-by-field copy, then replaces each non-null reference field
     * with a new object; null fields stay null in the copy. The array clones are shallow, so the
     * copied arrays hold the same String elements, which is harmless because strings are
     * immutable. The catch only converts the checked exception, since the class implements
     * Cloneable.
     */
    public java.lang.Object clone() {
        try {
            Attribute cloned = (Attribute) super.clone();
            if (table != null)                  cloned.table = new java.lang.String(table);
            if (attributename != null)          cloned.attributename = new java.lang.String(attributename);
            if (alias != null)                  cloned.alias = new java.lang.String(alias);
            // The copy here depends on VPMType's own clone, and the cast expects it to return a
            // VPMType.
            if (vpmtype != null)                cloned.vpmtype = (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType)(vpmtype.clone());
            if (operators != null)              cloned.operators = operators.clone();
            if (helpvalues != null)             cloned.helpvalues = helpvalues.clone();
            if (authorizedvalues != null)       cloned.authorizedvalues = authorizedvalues.clone();
            return cloned;
        } catch (CloneNotSupportedException e) { throw new java.lang.Error(e.getMessage()); }
    }

    /**
     * Two fields match when both are null, or when the non-null one equals the other's value; the
     * first mismatch returns false. For example, alias null here and "x" in obj fails on the else
     * branch.
     */
    public boolean equals(java.lang.Object obj) {
        if ((obj == null) || !(obj instanceof Attribute)) return false;
        Attribute s = (Attribute)obj;
        if ((table != null) && !table.equals(s.table)) return false;
        else if ((table == null) && (s.table != null)) return false;
        if ((attributename != null) && !attributename.equals(s.attributename)) return false;
        else if ((attributename == null) && (s.attributename != null)) return false;
        if ((alias != null) && !alias.equals(s.alias)) return false;
        else if ((alias == null) && (s.alias != null)) return false;
        if ((vpmtype != null) && !vpmtype.equals(s.vpmtype)) return false;
        else if ((vpmtype == null) && (s.vpmtype != null)) return false;
        // The three array fields are compared element by element, so two distinct arrays with
        // the same contents match here.
        if ((operators != null) && !java.util.Arrays.equals(operators, s.operators)) return false;
        else if ((operators == null) && (s.operators != null)) return false;
        if ((helpvalues != null) && !java.util.Arrays.equals(helpvalues, s.helpvalues)) return false;
        else if ((helpvalues == null) && (s.helpvalues != null)) return false;
        if ((authorizedvalues != null) && !java.util.Arrays.equals(authorizedvalues, s.authorizedvalues)) return false;
        else if ((authorizedvalues == null) && (s.authorizedvalues != null)) return false;
        // The visibility values are primitives, so plain != is the full comparison.
        if (treevisibility != s.treevisibility) return false;
        if (sheetvisibility != s.sheetvisibility) return false;
        return true;
    }

    public java.lang.String table;
    public java.lang.String attributename;
    public java.lang.String alias;
    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType vpmtype;
    public java.lang.String[] operators;
    public java.lang.String[] helpvalues;
    public java.lang.String[] authorizedvalues;
    public short treevisibility;
    public short sheetvisibility;
}
