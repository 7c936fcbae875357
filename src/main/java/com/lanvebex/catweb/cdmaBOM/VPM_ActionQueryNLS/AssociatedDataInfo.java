/*
 * Value struct pairing a byte-array uid with three flow flags, with a clone that copies the uid
 * array and an equals that compares uid by content.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public final class AssociatedDataInfo
    implements  Cloneable
{
    public AssociatedDataInfo() { }

    public AssociatedDataInfo(
	byte[] _uid,
	boolean _isFlowInput,
	boolean _isFlowOutput,
	boolean _isFlowProduct
        )
    {
	uid = _uid;
	isFlowInput = _isFlowInput;
	isFlowOutput = _isFlowOutput;
	isFlowProduct = _isFlowProduct;
    }

//
// Clone Associated data Info
//
    public Object clone()
    {
	AssociatedDataInfo copy;
	try {
	    copy = (AssociatedDataInfo)super.clone();
	    // super.clone shares the array reference, so uid is copied to keep the clone unaffected by
	    // later byte changes in the original.
	    if (uid != null)
		copy.uid =
		    uid.clone();

	} catch (CloneNotSupportedException e) {
	    // Cannot happen while the class implements Cloneable; turned into an unchecked Error so
	    // clone declares no checked exception.
	    throw new Error(e.getMessage());
	}
	return copy;
    }

//
// Compare Associated data Info
//
    public boolean equals(Object obj)
    {
	if (obj == null || !(obj instanceof AssociatedDataInfo))
	    return false;
	AssociatedDataInfo that = (AssociatedDataInfo)obj;
	// Arrays.equals compares bytes, so two distinct arrays with the same contents count as equal;
	// a null uid equals only another null uid.
	if(uid != null) {
	    if (!java.util.Arrays.equals(uid, that.uid))
		return false;
	} else if (that.uid != null)
	    return false;

	if(isFlowInput != that.isFlowInput)
	    return false;

	if(isFlowOutput != that.isFlowOutput)
	    return false;

	if(isFlowProduct != that.isFlowProduct)
	    return false;

	return true;
    }

//
// uid field definition
//
    public byte[] uid;

//
// isFlowInput Field 
//
    public boolean isFlowInput;

//
// isFlowOutput Field 
//
    public boolean isFlowOutput;

//
// isFlowProduct Field 
//
    public boolean isFlowProduct;

}
