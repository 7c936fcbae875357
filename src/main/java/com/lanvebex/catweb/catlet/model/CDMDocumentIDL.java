/*
 * Holds one document record as a mutable struct: a database name, two 8-byte identifiers, two
 * further strings and a 12-float transformation. clone makes a copy whose arrays and strings are
 * new objects. equals compares the two records field by field, treating two nulls as equal.
 */
package com.lanvebex.catweb.catlet.model;

public final class CDMDocumentIDL
    implements Cloneable
{

    public String dbname;
    // 8-byte object identifier
    public byte[] coid;
    // 8-byte component identifier
    public byte[] compid;
    public String caenv;
    public String catab;
    // This is the associated transformation (12 floats)
    public float[] matrix;

    public CDMDocumentIDL()
    {
    }

    /**
     * Stores the given references directly without copying the arrays, so later changes to the
     * caller's arrays show through in this object.
     */
    public CDMDocumentIDL(
            String dbname, 
            byte[] coid, 
            byte[] compid, 
            String caenv, 
            String catab, 
            float[] matrix
            )
    {
        this.dbname = dbname;
        this.coid = coid;
        this.compid = compid;
        this.caenv = caenv;
        this.catab = catab;
        this.matrix = matrix;
    }

    public Object clone()
    {
        try
        {
            // super.clone gives a shallow copy, and the steps below replace each non-null
            // reference so that the copy shares no array with this object.
            CDMDocumentIDL other = 
                    (CDMDocumentIDL)super.clone();
            if(dbname != null)
                other.dbname = new String(dbname);
            if(coid != null)
            {
                // The copy keeps the source length, whatever it is, so clone does not enforce the
                // 8 or 12 element sizes.
                other.coid = new byte[coid.length];
                System.arraycopy(coid, 0, other.coid, 0, coid.length);
            }
            if(compid != null)
            {
                other.compid = new byte[compid.length];
                System.arraycopy(compid, 0, other.compid, 0, compid.length);
            }
            if(caenv != null)
                other.caenv = new String(caenv);
            if(catab != null)
                other.catab = new String(catab);
            if(matrix != null)
            {
                other.matrix = new float[matrix.length];
                System.arraycopy(matrix, 0, other.matrix, 0, matrix.length);
            }
            return other;
        }
        catch(CloneNotSupportedException e)
        {
            // Cannot normally happen because the class implements Cloneable; it is turned into an
            // unchecked Error so that clone needs no throws clause.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object other)
    {
        // The instanceof test already fails on null, and any other type counts as unequal.
        if(other == null || !(other instanceof CDMDocumentIDL))
            return false;
        CDMDocumentIDL that = (CDMDocumentIDL)other;
        // For each string field, null equals only null; otherwise String.equals decides.
        if((dbname != null) && !dbname.equals(that.dbname) || 
            (dbname == null) && (that.dbname != null))
            return false;
        if(((coid == null) && (that.coid != null)) || 
            (coid != null) && (that.coid == null))
            return false;
        if(coid != null)
        {
            // Compares indices 0 to 7 only, matching the fixed 8-byte size the helper marshals.
            for(int i = 0; i < 8; i++)
                if(coid[i] != that.coid[i])
                    return false;

        }
        if(((compid == null) && (that.compid != null)) || 
            (compid != null) && (that.compid == null))
            return false;
        if(compid != null)
        {
            for(int i = 0; i < 8; i++)
                if(compid[i] != that.compid[i])
                    return false;

        }
        if((caenv != null) && !caenv.equals(that.caenv) || 
            (caenv == null) && (that.caenv != null))
            return false;
        if((catab != null) && !catab.equals(that.catab) || 
            (catab == null) && (that.catab != null))
            return false;
        if(((matrix == null) && (that.matrix != null)) || 
            (matrix != null) && (that.matrix == null))
            return false;
        if(matrix != null)
        {
            // Uses float !=, so a NaN entry makes two otherwise identical records unequal, while
            // 0.0f and -0.0f count as equal.
            for(int i = 0; i < 12; i++)
                if(matrix[i] != that.matrix[i])
                    return false;

        }
        return true;
    }

}
