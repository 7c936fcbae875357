/*
 * Applies the same test as SimpleCondition, but reads the attribute through the inherited
 * getParameter and reports itself as a query on a system attribute.
 */
package com.lanvebex.catweb.accessmodel.query;

/**
 * Contains conditions on one system attribute
 */
public class SystemCondition extends SimpleCondition
{
    public SystemCondition(int operator,String attribute,String value)
    {
        super(operator,attribute,value);
    }

    
    public int evaluate()
    {
        return evaluateExpression(getParameter(this.attribute));
    }
    
    public boolean isQueryWithSystemAttribute()
    {
        return true;
    }

    


}
