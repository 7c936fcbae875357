package com.lanvebex.catweb.databackend.dataType;

/**
 * Limits for how many objects a query lists, where INFINITY removes the bound.
 */
public interface QueryContext
{
    /**
     * Indicates that all objects must be listed.
     */
    public static final int INFINITY = -1;
    /**
     * Indicates the minimum number of objects that must be listed.
     * @return >0 or INFINITY.
     */
    public int getLimitInf();
    /**
     * Indicates the maximum number of objects that must be listed.
     * @return >0 or INFINITY.
     */
    public int getLimitMax();

}
