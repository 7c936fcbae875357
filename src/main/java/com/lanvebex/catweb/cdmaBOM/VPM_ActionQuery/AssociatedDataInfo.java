/*
 * Plain data record for one associated-data entry: an octet uid plus three flow flags, with
 * copying and field-by-field equality.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

public final class AssociatedDataInfo implements Cloneable
{
    public byte[] uid;
    public boolean isFlowInput;
    public boolean isFlowOutput;
    public boolean isFlowProduct;

    public AssociatedDataInfo() { }

    public AssociatedDataInfo(byte[] _uid, boolean _isFlowInput, boolean _isFlowOutput, boolean _isFlowProduct)
    {
        uid = _uid;
        isFlowInput = _isFlowInput;
        isFlowOutput = _isFlowOutput;
        isFlowProduct = _isFlowProduct;
    }

    /**
     * The uid array is copied so the clone and the original do not share it, and super.clone()
     * copies the booleans. CloneNotSupportedException cannot arise because the class implements
     * Cloneable; it is rethrown as an Error.
     */
    public Object clone()
    {
        try {
            AssociatedDataInfo that = (AssociatedDataInfo)super.clone();
            if (uid != null)
                that.uid = uid.clone();
            return that;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object them)
    {
        // Fields are checked in declaration order and the first mismatch returns false. A null uid
        // matches only another null uid.
        if ((them == null) || !(them instanceof AssociatedDataInfo))
            return false;
        AssociatedDataInfo that = (AssociatedDataInfo)them;
        {
            if (((this.uid != null) ? !this.uid.equals(that.uid) : (that.uid != null)))
                return false;
        }

        {
            if (this.isFlowInput != that.isFlowInput)
                return false;
        }

        {
            if (this.isFlowOutput != that.isFlowOutput)
                return false;
        }

        {
            if (this.isFlowProduct != that.isFlowProduct)
                return false;
        }

        return true;
    }
}
