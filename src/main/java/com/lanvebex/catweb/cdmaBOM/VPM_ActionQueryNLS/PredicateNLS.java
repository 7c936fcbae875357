/*
 * Value struct of three NlsString parts, attributeName, queryOperator and operand, with a clone
 * that clones each non-null part and an equals that compares them part by part.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public final class PredicateNLS
    implements  Cloneable
{
    public PredicateNLS() { }

    public PredicateNLS(
	com.lanvebex.catweb.base.util.NlsString _attributeName,
	com.lanvebex.catweb.base.util.NlsString _queryOperator,
	com.lanvebex.catweb.base.util.NlsString _operand
        )
    {
	attributeName = _attributeName;
	queryOperator = _queryOperator;
	operand = _operand;
    }

//
// Clone Predicates
//
    public Object clone()
    {
	PredicateNLS copy;
	try {
	    copy = (PredicateNLS)super.clone();
	    // Each part is cloned separately because super.clone copies only the references; null
	    // parts stay null in the copy.
	    if (attributeName != null)
		copy.attributeName =
		    (com.lanvebex.catweb.base.util.NlsString)attributeName.clone();
	    if (queryOperator != null)
		copy.queryOperator =
		    (com.lanvebex.catweb.base.util.NlsString)queryOperator.clone();

	    if (operand != null)
		copy.operand =
		    (com.lanvebex.catweb.base.util.NlsString)operand.clone();

	} catch (CloneNotSupportedException e) {
	    throw new Error(e.getMessage());
	}
	return copy;
    }

//
// Compare Predicates
//
    public boolean equals(Object obj)
    {
	if (obj == null || !(obj instanceof PredicateNLS))
	    return false;
	PredicateNLS that = (PredicateNLS)obj;
	// Two parts match when both are null or when equals on this object's part returns true; the
	// first mismatch returns false.
	if(attributeName != null) {
	    if (!attributeName.equals(that.attributeName))
		return false;
	} else if (that.attributeName != null)
	    return false;
	if(queryOperator != null) {
	    if (!queryOperator.equals(that.queryOperator))
		return false;
	} else if (that.queryOperator != null)
	    return false;

	if(operand != null) {
	    if (!operand.equals(that.operand))
		return false;
	} else if (that.operand != null)
	    return false;

	return true;
    }

//
// Struct PredicateNLS definition.
//
    public com.lanvebex.catweb.base.util.NlsString attributeName;
    public com.lanvebex.catweb.base.util.NlsString queryOperator;
    public com.lanvebex.catweb.base.util.NlsString operand;
}
