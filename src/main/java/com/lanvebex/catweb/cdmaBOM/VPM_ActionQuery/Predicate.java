/*
 * Plain data record for one search condition: an attribute name, an operator and an operand, all
 * strings, with copying and field-by-field equality.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

public final class Predicate implements Cloneable
{
    public String attributeName;
    public String queryOperator;
    public String operand;

    public Predicate() { }

    /**
     * The second parameter is stored in queryOperator.
     */
    public Predicate(String _attributeName, String _Operator, String _operand)
    {
        attributeName = _attributeName;
        queryOperator = _Operator;
        operand = _operand;
    }

    /**
     * Each non-null string is copied into a new String object, while null fields stay null through
     * super.clone(). The Error branch cannot be reached because the class implements Cloneable.
     */
    public Object clone()
    {
        try {
            Predicate that = (Predicate)super.clone();
            if (attributeName != null)
                that.attributeName = new String(attributeName);
            if (queryOperator != null)
                that.queryOperator = new String(queryOperator);
            if (operand != null)
                that.operand = new String(operand);
            return that;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object them)
    {
        if ((them == null) || !(them instanceof Predicate))
            return false;
        Predicate that = (Predicate)them;
        {
            // Strings are compared by content, and null matches only null. The first field that
            // differs ends the check with false.
            if (((this.attributeName != null) ? !this.attributeName.equals(that.attributeName) : (that.attributeName != null)))
                return false;
        }

        {
            if (((this.queryOperator != null) ? !this.queryOperator.equals(that.queryOperator) : (that.queryOperator != null)))
                return false;
        }

        {
            if (((this.operand != null) ? !this.operand.equals(that.operand) : (that.operand != null)))
                return false;
        }

        return true;
    }
}
