/*
 * Tests one attribute against a stored value, with operator 10 for equality or 20 for a %-wildcard
 * match. It returns 1 for a match, 0 for no match and -1 when it cannot decide. evaluate reads the
 * attribute through the inherited getValue, and subclasses reuse evaluateExpression with another
 * source.
 */
package com.lanvebex.catweb.accessmodel.query;

/**
 * Contains conditions on one attribute
 */
public class SimpleCondition extends Condition
{

    /**
     * the simple condition can only have two operators
     * 10: equals
     * 20: matches, with % as wildcard
     *     starts with left%
     *     ends with %right
     *     contains %mid%
     */
    int operator;
    
    protected String attribute;
    private String value;


    public SimpleCondition(int operator,String attribute,String value)
    {
        this.operator = operator;
        this.attribute = attribute;
        this.value=value;
    }


    public int evaluate()
    {
        return evaluateExpression(getValue(this.attribute));
    }

    // returns 1 when matching, 0 when not matching, -1 otherwise
    protected int evaluateExpression(String objVal)
    {
        // With only one side null the result is -1, while both null counts as a match.
        if (objVal==null && value != null)
            return -1;
            
        if (objVal!=null && value == null)
            return -1;
        
        if (objVal==null && value == null)
            return 1; 
             
        switch (this.operator)
        {
            case 20:
                // With value "%ab%" the object value "xaby" gives 1, "%ab" tests the end and "ab%"
                // the start. A lone "%" matches any string because its suffix is empty. A value
                // without any '%' falls through to -1, as does an unknown operator.
                if ((value.length() > 1 && value.startsWith("%") && (value.endsWith("%"))))
                {
                    if (objVal.indexOf(value.substring(1, value.length() - 1)) != -1) return 1;
                    return 0;
                }
                else
                {
                    if ((value.startsWith("%")))
                    {
                        if (objVal.endsWith(value.substring(1))) return 1;
                        return 0;

                    }
                    if (value.endsWith("%"))
                    {
                        if (objVal.startsWith(value.substring(0, value.length() - 1))) return 1;
                        return 0;
                    }
                }
                break;

            case 10:
                // Also prints the comparison and its outcome to standard output.
                System.out.println("Operator == on " + this.attribute + " getValue=" + objVal + " value=" + this.value+" result="+objVal.equals(this.value));
                if (objVal.equals(this.value))
                    return 1;
                else return 0;

            default:

        }
        return -1;
    }
}
