/*
 * Referential with a fixed start: startIndex is always 0, endIndex returns whatever setEndIndex
 * stored (0 until it is called), and textFor formats an index as a float, so 3 reads "3.0".
 */
package com.lanvebex.catweb.graphImpl;

import com.lanvebex.catweb.graph.GraphReferential;

/**
 * A referential whose indexes run from 0 to the end index set by setEndIndex; an index is shown
 * as its number.
 */
public class GraphReferentialImpl implements GraphReferential
{
    float     endIndex;

    public GraphReferentialImpl()
    {
    }

    public void setEndIndex( float x1 )
    {
        endIndex = x1;
    }

    public float startIndex()
    {
        return 0;
    }

    public float endIndex()
    {
        return endIndex;
    }

    public String textFor( float index )
    {
        return String.valueOf( index );
    }
}
