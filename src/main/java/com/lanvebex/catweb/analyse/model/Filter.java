/*
 * Mutable value pairing a name with an int array of layers. clone copies the layers array so the
 * copy can be changed independently, and equals compares the array by content.
 */
package com.lanvebex.catweb.analyse.model;

import java.util.Arrays;

public final class Filter implements Cloneable
{
    public String name;
    public int[] layers;

    /**
     * Leaves name and layers null; FilterHelper.read fills both.
     */
    public Filter()
    {
    }

    public Filter(final String name, final int[] layers)
    {
        this.name = name;
        this.layers = layers;
    }

    public Object clone()
    {
        try
        {
            Filter result = (Filter) super.clone();
            if (name != null)
                result.name = new String(name);
            // layers.clone() gives a new int array, so writing to result.layers does not change
            // this filter's array.
            if (layers != null)
                result.layers = layers.clone();
            return result;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object that)
    {
        if (that == null || !(that instanceof Filter))
            return false;

        Filter t = (Filter) that;

        if ((name == null && t.name != null) || (name != null && !name.equals(t.name)))
            return false;

        // Arrays.equals compares element by element, so two filters with distinct arrays {1, 2}
        // are equal, while {1, 2} and {2, 1} are not.
        if ((layers == null && t.layers != null) || (layers != null && !Arrays.equals(layers, t.layers)))
            return false;

        return true;
    }

}
