/*
 * Holds one tree node and an array of child trees, with copying and comparison by value.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

/**
 *  IDL Structure Definition:
 *    LightNodeTree
 *     [node] [subTrees]
 */
public final class LightNodeTree
    implements Cloneable
{
    /**
     * Leaves node and subTrees null; equals treats a null field as equal only to another null.
     */
    public LightNodeTree()
    {
    }

    public LightNodeTree(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode node,com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree[] subTrees)
    {
        this.node = node;
        this.subTrees = subTrees;
    }

    public Object clone()
    {
        try
        {
            // super.clone() copies both references, and the steps below replace them with copies.
            LightNodeTree copy = (LightNodeTree) super.clone();

            if (node != null)
            {
                copy.node = (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode) node.clone();
            }
            if (subTrees != null)
            {
                // Array clone is shallow: the copy gets a new array, but its elements are the same
                // LightNodeTree objects as the original's.
                copy.subTrees = subTrees.clone();
            }

            return copy;
        }
        catch( CloneNotSupportedException ex )
        {
            // This cannot happen while the class implements Cloneable; turning the checked
            // exception into an Error means clone need not declare it.
            throw new Error( ex.getMessage() );
        }
    }

    public boolean equals(Object right)
    {
        // Since the class is final, instanceof accepts only LightNodeTree itself.
        if (right == null || !(right instanceof LightNodeTree))
        {
            return false;
        }

        LightNodeTree r = (LightNodeTree) right;

        // Two null nodes match, while a null on just one side fails.
        if (node != null)
        {
            if (!node.equals(r.node))
            {
                return false;
            }
        } else if (r.node != null)
        {
            return false;
        }

        if (subTrees != null)
        {
            // Arrays compare element by element here, so two trees with equal but distinct
            // subTrees arrays are equal.
            if (!java.util.Arrays.equals(subTrees, r.subTrees))
            {
                return false;
            }
        } else if (r.subTrees != null)
        {
            return false;
        }

        return true;
    }

    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode node;
    public com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree[] subTrees;
}
