/*
 * Holds a reference count that can be raised, lowered or set, each call returning the new count;
 * lowering and setting clamp it at zero.
 */
package com.lanvebex.enovia.variant.category.object;

/**
 * GroupReference 
 */
public class GroupReference 
{
    private int referenceCount = 0;

    public GroupReference()
    {
        this(0);
    }

    public GroupReference(int rc)
    {
        referenceCount = rc;
    }

    public int getRefCount()
    {
        return referenceCount;
    }

    public int incrementRefCount()
    {
        return ++referenceCount;
    }

    public int decrementRefCount()
    {
        // Decrementing from 0 gives -1, which is reset, so the call returns 0.
        if (--referenceCount < 0)
        {
            referenceCount = 0;
        }

        return referenceCount;
    }

    public int setRefCount(int rc)
    {
        referenceCount = rc;
        if (referenceCount < 0)
        {
            referenceCount = 0;
        }

        return referenceCount;
    }

}
