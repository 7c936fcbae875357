package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.databackend.dataType.QueryContext;

/**
 * An implementation of the QueryContext 
 * to define the query context
 */

public class QueryContextImpl implements QueryContext
{

    /**
     * -1 is the default for both limits, but the constructor always replaces it.
     */
    int min=-1;
    int max=-1;
    /**
     * Stores min and max as given, with no check that min is not above max.
     */
    public QueryContextImpl(int min,int max)
    {
        this.min=min;
        this.max=max;
    }
    
    /**
     *
     * lower and upper limits of the query context
     */
    public int getLimitInf()
    {
        return this.min;
    }
    public int getLimitMax()
    {
        return this.max;
    }
}
