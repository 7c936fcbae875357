/*
 * Read-only contract for a graph: its actions, plus the referential that gives their index range
 * and labels.
 */
package com.lanvebex.catweb.graph;

public interface Graph {
	public GraphAction[] getAllActions();

    public GraphReferential getReferential();
}
