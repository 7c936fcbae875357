/*
 * Record of four double values, five Data3D values, one Entity and an Entity array, with clone and
 * field-by-field equals. clone starts from a shallow copy. It then replaces each non-null Data3D
 * and the Entity with its own clone, and the array with a shallow copy, so the clone shares only
 * the array's Entity elements with the original. equals compares the doubles with != and every
 * object field with equals, and two nulls count as a match.
 */
package com.lanvebex.catweb.analyse.model;

public final class VolumeSurfaceData 
    implements Cloneable
{
    public double densite;
    public double volume;
    public double masse;
    public double surfMouillee;
    public Data3D centreGravite;
    public Data3D momentInertie;
    public Data3D produitInertie;
    public Data3D xmin;
    public Data3D xmax;
    public Entity entity;
    public Entity primitives[];

    public VolumeSurfaceData()
    {
    }

    public VolumeSurfaceData(double densite, double volume, double masse, double surfMouillee, Data3D centreGravite, Data3D momentInertie, Data3D produitInertie, Data3D xmin, Data3D xmax, Entity entity, 
            Entity primitives[])
    {
        // Stores the given references as they are; no argument is copied or checked.
        this.densite = densite;
        this.volume = volume;
        this.masse = masse;
        this.surfMouillee = surfMouillee;
        this.centreGravite = centreGravite;
        this.momentInertie = momentInertie;
        this.produitInertie = produitInertie;
        this.xmin = xmin;
        this.xmax = xmax;
        this.entity = entity;
        this.primitives = primitives;
    }

    public Object clone()
    {
        VolumeSurfaceData o = null;
        try
        {
            // super.clone already copies the four doubles; only the object fields need the steps
            // below.
            o = (VolumeSurfaceData)super.clone();
            if(centreGravite != null)
                o.centreGravite = (Data3D)centreGravite.clone();
            if(momentInertie != null)
                o.momentInertie = (Data3D)momentInertie.clone();
            if(produitInertie != null)
                o.produitInertie = (Data3D)produitInertie.clone();
            if(xmin != null)
                o.xmin = (Data3D)xmin.clone();
            if(xmax != null)
                o.xmax = (Data3D)xmax.clone();
            if(entity != null)
                o.entity = (com.lanvebex.catweb.analyse.model.Entity)entity.clone();
            // The array copy is shallow: the Entity elements stay shared.
            if(primitives != null)
                o.primitives = primitives.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Rethrows as an unchecked Error, so clone declares no checked exception.
            throw new Error(e.getMessage());
        }
        return o;
    }

    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof VolumeSurfaceData))
            return false;
        VolumeSurfaceData other = (VolumeSurfaceData)o;
        // Primitive != comparison: a NaN value never matches, even against itself, while 0.0 and
        // -0.0 do match.
        if(densite!= other.densite)
            return false;
        if(volume!= other.volume)
            return false;
        if(masse!= other.masse)
            return false;
        if(surfMouillee!= other.surfMouillee)
            return false;
        // Each object field passes only if both sides are null or equals holds. For example,
        // centreGravite null here but set in other returns false.
        if((centreGravite!= null && !centreGravite.equals(other.centreGravite)) || (centreGravite== null && other.centreGravite!= null))
            return false;
        if((momentInertie!= null && !momentInertie.equals(other.momentInertie)) || (momentInertie== null && other.momentInertie!= null))
            return false;
        if((produitInertie!= null && !produitInertie.equals(other.produitInertie)) || (produitInertie== null && other.produitInertie!= null))
            return false;
        if((xmin!= null && !xmin.equals(other.xmin)) || (xmin== null && other.xmin!= null))
            return false;
        if((xmax!= null && !xmax.equals(other.xmax)) || (xmax== null && other.xmax!= null))
            return false;
        if((entity!= null && !entity.equals(other.entity)) || (entity== null && other.entity!= null))
            return false;
        // Array contents are compared element by element.
        if((primitives!= null && !java.util.Arrays.equals(primitives, other.primitives)) || (primitives== null && other.primitives!= null))
            return false;
        return true;
    }
}
