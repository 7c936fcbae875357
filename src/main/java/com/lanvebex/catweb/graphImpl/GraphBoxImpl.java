/*
 * Action that also stores an end index. No constructor takes one, so it is set afterwards through
 * setEndIndex and stays 0 until then.
 */
package com.lanvebex.catweb.graphImpl;

import com.lanvebex.catweb.graph.Graph;
import com.lanvebex.catweb.graph.GraphBox;

public class GraphBoxImpl extends GraphActionImpl implements GraphBox
{
    float     endIndex;

    public GraphBoxImpl()
    {
        super();
    }

    public GraphBoxImpl( String nameIn )
    {
        super( nameIn );
    }

    public GraphBoxImpl( Graph gr, String name )
    {
        super( gr, name );
    }

    public void setEndIndex( float x1 )
    {
        endIndex = x1;
    }

    public float endIndex()
    {
        return endIndex;
    }
}
