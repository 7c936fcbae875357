/*
 * Holds one linked-part record in the same shape as LinkedPartIDL, except that the two text fields
 * are NlsString values rather than plain strings. clone copies each non-null array and clones both
 * NlsString fields. equals compares field by field using the fixed sizes 8 and 12 that
 * LinkedPartNlsIDLHelper.write requires.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

public final class LinkedPartNlsIDL
    implements Cloneable
{

    public LinkedPartNlsIDL()
    {

    }

    /**
     * Keeps the caller's references without copying them, so the arrays stay shared with the
     * caller.
     */
    public LinkedPartNlsIDL(byte coid[], byte compid[], byte clink[], NlsString caenv, NlsString catab, float matrix[])
    {
        this.coid = coid;
        this.compid = compid;
        this.clink = clink;
        this.caenv = caenv;
        this.catab = catab;
        this.matrix = matrix;
    }

    /**
     * Arrays are copied element by element. The NlsString fields go through their own clone, so
     * how deep that copy goes depends on NlsString.
     */
    public Object clone()
    {
        try
        {
            LinkedPartNlsIDL __as = (LinkedPartNlsIDL)super.clone();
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
                __as.caenv = (NlsString)caenv.clone();
            if(catab != null)
                __as.catab = (NlsString)catab.clone();
            if(matrix != null)
            {
                __as.matrix = new float[matrix.length];
                System.arraycopy(matrix, 0, __as.matrix, 0, matrix.length);
            }
            return __as;
        }
        catch(CloneNotSupportedException e)
        {
            // Unreachable while the class implements Cloneable. Wrapping in Error keeps clone's
            // signature free of the checked exception.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof LinkedPartNlsIDL))
            return false;
        LinkedPartNlsIDL o = (LinkedPartNlsIDL)obj;
        // A null field equals only a null field, and a null against a non-null gives false at
        // once.
        if(coid == null && o.coid != null || coid != null && o.coid == null)
            return false;
        if(coid != null)
        {
            // Reads exactly indexes 0 to 7 of both arrays, the length write insists on.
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
        // Delegates to NlsString.equals for the text fields, with null matching only null.
        if(caenv != null && !caenv.equals(o.caenv) || caenv == null && o.caenv != null)
            return false;
        if(catab != null && !catab.equals(o.catab) || catab == null && o.catab != null)
            return false;
        if(matrix == null && o.matrix != null || matrix != null && o.matrix == null)
            return false;
        if(matrix != null)
        {
            // Because of !=, a NaN element makes two otherwise identical records unequal, and 0.0f
            // matches -0.0f.
            for(int i = 0; i < 12; i++)
                if(matrix[i] != o.matrix[i])
                    return false;

        }
        return true;
    }

    public byte coid[];
    public byte compid[];
    public byte clink[];
    public NlsString caenv;
    public NlsString catab;
    public float matrix[];
}
