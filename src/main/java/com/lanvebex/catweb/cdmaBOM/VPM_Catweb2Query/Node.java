/*
 * Plain data struct holding a type string, a uuid byte array, a matrix of doubles and a list of
 * attribute strings, filled field by field or through the four-argument constructor. clone gives
 * the copy its own arrays, so changing one node's elements leaves the other alone. equals compares
 * the fields one at a time with null-aware checks and stops at the first mismatch.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public final class Node implements Cloneable
{
    public String nodetype = null;
    public byte uuid[] = null;
    public double matrix[] = null;
    public String attributelist[] = null;

    public Node()
    {
    }

    /**
     * Stores the given references as they are, so the arrays stay shared with the caller.
     */
    public Node(String _nodetype, byte[] _uuid, double[] _matrix, String[] _attributelist)
    {
        nodetype = _nodetype;
        uuid = _uuid;
        matrix = _matrix;
        attributelist = _attributelist;
    }

    public Object clone()
    {
        try
        {
            // super.clone copies the fields shallowly; the steps below replace each non-null
            // reference with a fresh copy.
            Node _copy = (Node)super.clone();
            if(nodetype != null)
                _copy.nodetype = new String(this.nodetype);
            if(uuid != null)
            {
                _copy.uuid = new byte[this.uuid.length];
                System.arraycopy(this.uuid, 0, _copy.uuid, 0, this.uuid.length);
            }
            if(matrix != null)
                _copy.matrix = this.matrix.clone();
            if(attributelist != null)
                _copy.attributelist = this.attributelist.clone();
            return _copy;
        }
        catch(CloneNotSupportedException e)
        {
            // Node implements Cloneable, so Object.clone does not throw here; the catch only
            // satisfies the checked exception.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        else if(!(obj instanceof Node))
            return false;
        else
        {
            Node _that = (Node)obj;
            boolean _eq;
            // The empty first branch falls through when both type strings are set and equal. A
            // null on one side only, or differing strings, makes _eq true and returns false, while
            // nulls on both sides also fall through to the next field.
            if((_eq = ((nodetype == null && _that.nodetype != null) || (nodetype != null && !nodetype.equals(_that.nodetype)))) == false && nodetype != null && _that.nodetype != null);
            else if(_eq)
                return false;
            // A uuid that is null on only one side returns false; when both are set, they are
            // compared byte by byte over the first 58 positions.
            if((uuid == null && _that.uuid != null) || (uuid != null && _that.uuid == null))
                return false;
            else if(uuid != null && _that.uuid != null)
            {
                for(int i0 = 0; i0 < 58; i0++)
                    if(uuid[i0] != _that.uuid[i0])
                        return false;
            }
            // Arrays are compared element by element, so two separate matrix arrays with the
            // same contents compare equal. The same holds for attributelist below.
            if((_eq = ((matrix == null && _that.matrix != null) || (matrix != null && !java.util.Arrays.equals(matrix, _that.matrix)))) == false && matrix != null && _that.matrix != null);
            else if(_eq)
                return false;
            // Arrays.equals gives false when only the other list is null, so that case is rejected
            // along with lists whose contents differ.
            if((_eq = ((attributelist == null && _that.attributelist != null) || (attributelist != null && !java.util.Arrays.equals(attributelist, _that.attributelist)))) == false && attributelist != null && _that.attributelist != null);
            else if(_eq)
                return false;
            // Reached only when every field matched or was null on both sides.
            return true;
        }
    }
}
