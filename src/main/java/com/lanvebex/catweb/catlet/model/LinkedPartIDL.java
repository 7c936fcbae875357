/*
 * Holds one linked-part record as six public fields: three byte arrays, two strings and a float
 * array. It has a deep-copying clone and a field-by-field equals. The fields carry no checks of
 * their own. LinkedPartIDLHelper.write is what requires the byte arrays to hold 8 elements and the
 * float array 12, and equals compares by those same sizes.
 */
package com.lanvebex.catweb.catlet.model;

public final class LinkedPartIDL
    implements Cloneable
{

    public LinkedPartIDL()
    {

    }

    /**
     * Stores the given references as they are, without copying them, so later changes to a
     * caller's arrays show through this object.
     */
    public LinkedPartIDL(byte coid[], byte compid[], byte clink[], String caenv, String catab, float matrix[])
    {
        this.coid = coid;
        this.compid = compid;
        this.clink = clink;
        this.caenv = caenv;
        this.catab = catab;
        this.matrix = matrix;
    }

    /**
     * Gives each non-null array and string its own copy, so changing an element of the clone's
     * coid or matrix leaves this object untouched. Null fields stay null from super.clone.
     */
    public Object clone()
    {
        try
        {
            LinkedPartIDL __as = (LinkedPartIDL)super.clone();
            if(coid != null)
            {
                __as.coid = new byte[coid.length];
                System.arraycopy(coid, 0, __as.coid, 0, coid.length);
            }
            if(compid != null)
            {
                __as.compid = new byte[compid.length];
                System.arraycopy(compid, 0, __as.compid, 0, compid.length);
            }
            if(clink != null)
            {
                __as.clink = new byte[clink.length];
                System.arraycopy(clink, 0, __as.clink, 0, clink.length);
            }
            if(caenv != null)
                __as.caenv = new String(caenv);
            if(catab != null)
                __as.catab = new String(catab);
            if(matrix != null)
            {
                __as.matrix = new float[matrix.length];
                System.arraycopy(matrix, 0, __as.matrix, 0, matrix.length);
            }
            return __as;
        }
        catch(CloneNotSupportedException e)
        {
            // Cannot happen while the class implements Cloneable. The checked exception is turned
            // into an Error so clone needs no throws clause.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof LinkedPartIDL))
            return false;
        LinkedPartIDL o = (LinkedPartIDL)obj;
        // Two null references count as equal. One null and one non-null makes the objects unequal
        // before any element is read.
        if(coid == null && o.coid != null || coid != null && o.coid == null)
            return false;
        if(coid != null)
        {
            // Compares indexes 0 to 7, the size the helper enforces for these byte arrays.
            for(int i = 0; i < 8; i++)
                if(coid[i] != o.coid[i])
                    return false;

        }
        if(compid == null && o.compid != null || compid != null && o.compid == null)
            return false;
        if(compid != null)
        {
            for(int i = 0; i < 8; i++)
                if(compid[i] != o.compid[i])
                    return false;

        }
        if(clink == null && o.clink != null || clink != null && o.clink == null)
            return false;
        if(clink != null)
        {
            for(int i = 0; i < 8; i++)
                if(clink[i] != o.clink[i])
                    return false;

        }
        // Strings compare by content, with null matching only null.
        if(caenv != null && !caenv.equals(o.caenv) || caenv == null && o.caenv != null)
            return false;
        if(catab != null && !catab.equals(o.catab) || catab == null && o.catab != null)
            return false;
        if(matrix == null && o.matrix != null || matrix != null && o.matrix == null)
            return false;
        if(matrix != null)
        {
            // Floats compare with !=, so a NaN element never equals itself and makes equals return
            // false, while 0.0f and -0.0f count as equal.
            for(int i = 0; i < 12; i++)
                if(matrix[i] != o.matrix[i])
                    return false;

        }
        return true;
    }

    public byte coid[];
    public byte compid[];
    public byte clink[];
    public String caenv;
    public String catab;
    public float matrix[];
}
