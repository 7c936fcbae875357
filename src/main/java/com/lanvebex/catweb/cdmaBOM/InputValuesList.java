/*
 * A data record of two shorts and a string array. clone() copies the array, and equals compares
 * all three fields.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class InputValuesList implements java.lang.Cloneable
{

    /**
     * Compared as a plain field in equals. nbvalues is never checked against values.length
     * anywhere in this class.
     */
    public short authorized;

    public short nbvalues;

    public String values[];

    public InputValuesList()
    {
    }

    public
    InputValuesList(short init1, short init2, String[] init3)
    {
        authorized = init1;
        nbvalues = init2;
        values = init3;
    }
    
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
            InputValuesList value = (InputValuesList) o;
            if(values!= null)
            {
                // The copy gets its own array, so replacing an element in one object's array does
                // not change the other's. The String elements themselves are shared.
                value.values = values.clone();
            }
        }
        catch(CloneNotSupportedException ex)
        {
                throw new Error(ex.getMessage());
        }
        return o;    
    }
    
    public boolean equals(Object value)
    {
        if (value == null || !(value instanceof InputValuesList))
            return false;
        InputValuesList _obj = (InputValuesList)value;
        //authorized check
        if( authorized != _obj.authorized )
        {
            return false;
        }
        //nbvalues check
        if( nbvalues != _obj.nbvalues )
        {
            return false;
        }
        //values check
        if(values != null && !java.util.Arrays.equals(values, _obj.values) ||
            values == null && _obj.values != null )
        {
            // Reached when exactly one side has a null array, or the arrays differ in length or in
            // any element. Two null arrays count as equal.
            return false;
        }
        return true;
    }    
}
