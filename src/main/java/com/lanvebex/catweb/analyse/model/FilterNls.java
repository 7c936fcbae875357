/*
 * Holds a name as an NlsString and a list of layer numbers, with a clone that copies both fields
 * and an equals that compares their contents.
 */
package com.lanvebex.catweb.analyse.model;

public final class FilterNls
    implements Cloneable
{
    public com.lanvebex.catweb.base.util.NlsString name;
    public int[] layers;

    public FilterNls()
    {

    }

    public FilterNls(com.lanvebex.catweb.base.util.NlsString __name, int[] __layers)
    {
        name = __name;
        layers = __layers;
    }

    public Object clone()
    {
        try
        {
            // Since the class implements Cloneable, Object.clone does not throw here.
            FilterNls o = (FilterNls) super.clone();
            // The copy gets its own name and its own layers array, so setting o.layers[0] leaves
            // the original's array unchanged.
            if(name != null)
                o.name = (com.lanvebex.catweb.base.util.NlsString) name.clone();
            if(layers != null)
                o.layers = layers.clone();
            return o;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object rhs)
    {
        if(rhs == null || ! (rhs instanceof FilterNls))
            return false;
        FilterNls r = (FilterNls) rhs;
        // A null name equals only another null name.
        if(name != null ? !name.equals(r.name) : r.name != null)
            return false;
        // Arrays compare by content here, so two FilterNls with equal layer contents but
        // distinct arrays are equal.
        if(layers != null ? !java.util.Arrays.equals(layers, r.layers) : r.layers != null)
            return false;
        return true;
    }
}
