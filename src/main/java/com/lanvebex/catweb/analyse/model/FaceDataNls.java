/*
 * Value type with the same fields as FaceData, except that name is an NlsString instead of a
 * String. clone makes a shallow copy and then replaces name and each non-null Data3D field with
 * that object's own clone. equals compares every field and treats two nulls as equal.
 */
package com.lanvebex.catweb.analyse.model;

import com.lanvebex.catweb.base.util.NlsString;

public final class FaceDataNls implements Cloneable
{
    public NlsString name;

    public double densite;
    public double surface;
    public double volume;
    public double epaisseur;

    public Data3D centreGravite;
    public Data3D momentInertie;
    public Data3D produitInertie;

    public Data3D xmin;
    public Data3D xmax;

    /**
     * Leaves every reference null and every double at 0.0. FaceDataNlsHelper.read then fills each
     * field in turn.
     */
    public FaceDataNls()
    {
    }

    public FaceDataNls(final NlsString name, final double densite, final double surface, final double volume, final double epaisseur, final Data3D centreGravite, final Data3D momentInertie, final Data3D produitInertie, final Data3D xmin, final Data3D xmax)
    {
        this.name = name;
        this.densite = densite;
        this.surface = surface;
        this.volume = volume;
        this.epaisseur = epaisseur;
        this.centreGravite = centreGravite;
        this.momentInertie = momentInertie;
        this.produitInertie = produitInertie;
        this.xmin = xmin;
        this.xmax = xmax;
    }

    public Object clone()
    {
        try
        {
            // Object.clone copies the doubles and shares the references. The steps below swap each
            // non-null reference for its clone, so the copy does not hold the source's name or
            // Data3D objects.
            FaceDataNls result = (FaceDataNls) super.clone();
            if (name != null)
                result.name = (NlsString) name.clone();
            if (centreGravite != null)
                result.centreGravite = (Data3D) centreGravite.clone();
            if (momentInertie != null)
                result.momentInertie = (Data3D) momentInertie.clone();
            if (produitInertie != null)
                result.produitInertie = (Data3D) produitInertie.clone();
            if (xmin != null)
                result.xmin = (Data3D) xmin.clone();
            if (xmax != null)
                result.xmax = (Data3D) xmax.clone();
            return result;
        }
        catch (CloneNotSupportedException e)
        {
            // Since the class implements Cloneable, super.clone should not throw. The checked
            // exception is rethrown as an Error so clone needs no throws clause.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object that)
    {
        // Only another FaceDataNls can be equal. Because the class is final, no subclass instance
        // reaches the cast.
        if (that == null || !(that instanceof FaceDataNls))
            return false;

        FaceDataNls t = (FaceDataNls) that;

        // Null-safe comparison: two nulls match, one null does not, and otherwise NlsString.equals
        // decides.
        if ((name == null && t.name != null) || (name != null && !name.equals(t.name)))
            return false;

        // Doubles are compared with != . For example, NaN in densite makes two otherwise identical
        // objects unequal, while 0.0 and -0.0 count as equal.
        if (densite != t.densite)
            return false;

        if (surface != t.surface)
            return false;

        if (volume != t.volume)
            return false;

        if (epaisseur != t.epaisseur)
            return false;

        // The same null-safe pattern is applied to each Data3D field, delegating to Data3D.equals.
        if ((centreGravite == null && t.centreGravite != null) || (centreGravite != null && !centreGravite.equals(t.centreGravite)))
            return false;

        if ((momentInertie == null && t.momentInertie != null) || (momentInertie != null && !momentInertie.equals(t.momentInertie)))
            return false;

        if ((produitInertie == null && t.produitInertie != null) || (produitInertie != null && !produitInertie.equals(t.produitInertie)))
            return false;

        if ((xmin == null && t.xmin != null) || (xmin != null && !xmin.equals(t.xmin)))
            return false;

        if ((xmax == null && t.xmax != null) || (xmax != null && !xmax.equals(t.xmax)))
            return false;

        // Reached only when all ten fields matched.
        return true;
    }
}
