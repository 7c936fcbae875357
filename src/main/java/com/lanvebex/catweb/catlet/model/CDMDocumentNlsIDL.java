/*
 * Holds the same document record as CDMDocumentIDL, but keeps the three text fields as NlsString.
 * clone copies each array and replaces each NlsString with the result of its own clone(). equals
 * compares the two records field by field, with null matching only null. Reading, writing and the
 * typecode for this record are handled through CDMDocumentNlsIDLHolder.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

public final class CDMDocumentNlsIDL
    implements Cloneable
{

    public NlsString dbname;
    // 8-byte object identifier
    public byte[] coid;
    // 8-byte component identifier
    public byte[] compid;
    public NlsString caenv;
    public NlsString catab;
    // This is the associated transformation (12 floats)
    public float[] matrix;

    public CDMDocumentNlsIDL()
    {
    }

    /**
     * Keeps the given references as they are; neither the arrays nor the NlsString values are
     * copied.
     */
    public CDMDocumentNlsIDL(
            NlsString dbname, 
            byte[] coid, 
            byte[] compid, 
            NlsString caenv, 
            NlsString catab, 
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
            // super.clone gives a shallow copy, and each non-null field below is then replaced, so
            // the copy shares no array with this object.
            CDMDocumentNlsIDL other = 
                    (CDMDocumentNlsIDL)super.clone();
            // The depth of each NlsString copy depends on NlsString.clone, whose result is cast
            // back to NlsString.
            if(dbname != null)
                other.dbname = (NlsString)dbname.clone();
            if(coid != null)
            {
                // The copied array keeps the source length, so clone does not enforce the 8 or 12
                // element sizes.
                other.coid = new byte[coid.length];
                System.arraycopy(coid, 0, other.coid, 0, coid.length);
            }
            if(compid != null)
            {
                other.compid = new byte[compid.length];
                System.arraycopy(compid, 0, other.compid, 0, compid.length);
            }
            if(caenv != null)
                other.caenv = (NlsString)caenv.clone();
            if(catab != null)
                other.catab = (NlsString)catab.clone();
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
            // unchecked Error.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object other)
    {
        if(other == null || !(other instanceof CDMDocumentNlsIDL))
            return false;
        CDMDocumentNlsIDL that = (CDMDocumentNlsIDL)other;
        // Text fields are compared through NlsString.equals, and a null field matches only a null
        // field.
        if((dbname != null) && !dbname.equals(that.dbname) || 
            (dbname == null) && (that.dbname != null))
            return false;
        if(((coid == null) && (that.coid != null)) || 
            (coid != null) && (that.coid == null))
            return false;
        if(coid != null)
        {
            // Compares indices 0 to 7 only, matching the fixed 8-byte identifier size.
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
            // Uses float !=, so a NaN entry makes two records unequal, while 0.0f and -0.0f count
            // as equal.
            for(int i = 0; i < 12; i++)
                if(matrix[i] != that.matrix[i])
                    return false;

        }
        return true;
    }

}
