/*
 * Index range of a graph, with a text label for a given index.
 */
package com.lanvebex.catweb.graph;

public interface GraphReferential
{
    public float startIndex();

    public float endIndex();

    public String textFor( float index );
}
