/*
 * Holds model data under the same seven field names as ModelData, but with NlsString where
 * ModelData holds plain strings and an NlsString array for commentaire. It adds a clone that
 * copies the reference fields and an equals that compares field by field. Nothing else in this
 * code builds or marshals it.
 */
package com.lanvebex.catweb.analyse.model;

public final class ModelDataNls
    implements Cloneable
{
    public double unit;
    public com.lanvebex.catweb.base.util.NlsString[] commentaire;
    public com.lanvebex.catweb.base.util.NlsString user;
    public com.lanvebex.catweb.base.util.NlsString name;
    public int indexModel;
    public int dataModel;
    public com.lanvebex.catweb.base.util.NlsString dateModif;

    public ModelDataNls()
    {

    }

    public ModelDataNls(double __unit, com.lanvebex.catweb.base.util.NlsString[] __commentaire, com.lanvebex.catweb.base.util.NlsString __user, com.lanvebex.catweb.base.util.NlsString __name, int __indexModel, int __dataModel, com.lanvebex.catweb.base.util.NlsString __dateModif)
    {
        unit = __unit;
        commentaire = __commentaire;
        user = __user;
        name = __name;
        indexModel = __indexModel;
        dataModel = __dataModel;
        dateModif = __dateModif;
    }

    public Object clone()
    {
        try
        {
            // The copy from super.clone already carries unit, indexModel and dataModel by value;
            // the reference fields are replaced below.
            ModelDataNls o = (ModelDataNls) super.clone();
            if(commentaire != null)
                o.commentaire = commentaire.clone();
            if(user != null)
                o.user = (com.lanvebex.catweb.base.util.NlsString) user.clone();
            if(name != null)
                o.name = (com.lanvebex.catweb.base.util.NlsString) name.clone();
            if(dateModif != null)
                o.dateModif = (com.lanvebex.catweb.base.util.NlsString) dateModif.clone();
            return o;
        }
        catch(CloneNotSupportedException e)
        {
            // Since the class implements Cloneable, super.clone does not throw, and this branch
            // does not run.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object rhs)
    {
        if(rhs == null || ! (rhs instanceof ModelDataNls))
            return false;
        ModelDataNls r = (ModelDataNls) rhs;
        // unit is compared with !=, so NaN never matches. The commentaire check below treats two
        // null arrays as equal, and a null array as different from an empty one.
        if(unit != r.unit)
            return false;
        // The array is compared element by element, so copies with the same contents are equal.
        if(!java.util.Arrays.equals(commentaire, r.commentaire))
            return false;
        // Each NlsString field is compared null-safely: a null matches only another null, and
        // otherwise NlsString.equals decides.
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
