/*
 * Holds one model's metadata in public mutable fields, with a clone and an equals that treat it as
 * a value. clone gives a copy whose commentaire array can be changed without touching the
 * original, and equals compares every field, with strings and array elements compared by content.
 */
package com.lanvebex.catweb.analyse.model;

/**
 * Model metadata. commentaire is a list of strings.
 */
public final class ModelData
    implements Cloneable
{
    public double unit;
    public String[] commentaire;
    public String user;
    public String name;
    public int indexModel;
    public int dataModel;
    public String dateModif;

    /**
     * Leaves every reference field null and unit, indexModel and dataModel at zero.
     */
    public ModelData()
    {

    }

    /**
     * Stores the given commentaire array itself, so later changes by the caller show through this
     * object.
     */
    public ModelData(double __unit, String[] __commentaire, String __user, String __name, int __indexModel, int __dataModel, String __dateModif)
    {
        unit = __unit;
        commentaire = __commentaire;
        user = __user;
        name = __name;
        indexModel = __indexModel;
        dataModel = __dataModel;
        dateModif = __dateModif;
    }

    /**
     * Copies the commentaire array, but its String elements are shared. The String fields are
     * copied into new String objects.
     */
    public Object clone()
    {
        try
        {
            ModelData o = (ModelData) super.clone();
            // super.clone copies only the array reference, so without this line edits to the
            // copy's array would reach the original.
            if(commentaire != null)
                o.commentaire = commentaire.clone();
            if(user != null)
                o.user = new String(user);
            if(name != null)
                o.name = new String(name);
            if(dateModif != null)
                o.dateModif = new String(dateModif);
            return o;
        }
        catch(CloneNotSupportedException e)
        {
            // super.clone cannot fail here because the class implements Cloneable.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object rhs)
    {
        if(rhs == null || ! (rhs instanceof ModelData))
            return false;
        ModelData r = (ModelData) rhs;
        // Compares doubles with !=, so a NaN unit never matches.
        if(unit != r.unit)
            return false;
        // commentaire is compared by contents.
        if(!java.util.Arrays.equals(commentaire, r.commentaire))
            return false;
        // Two null users count as equal, but one null against a non-null user does not.
        if(user != null ? !user.equals(r.user) : r.user != null)
            return false;
        if(name != null ? !name.equals(r.name) : r.name != null)
            return false;
        if(indexModel != r.indexModel)
            return false;
        if(dataModel != r.dataModel)
            return false;
        if(dateModif != null ? !dateModif.equals(r.dateModif) : r.dateModif != null)
            return false;
        return true;
    }
}
