/*
 * A box that is itself a graph, so it holds its own actions and referential.
 */
package com.lanvebex.catweb.graph;

public interface GraphMacroBox extends Graph, GraphBox
{
}
