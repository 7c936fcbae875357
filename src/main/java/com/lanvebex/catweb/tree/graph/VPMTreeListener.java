/*
 * Receives clicks on a tree graph, split into node clicks and preview path requests, each carried
 * by a VPMTreeEvent.
 */
package com.lanvebex.catweb.tree.graph;

import java.util.EventListener;

/**
 * Listener of the clicks on a {@link VPMTreeGraph}
 */
public interface VPMTreeListener extends EventListener
{
	void nodeClicked(VPMTreeEvent evt);

	void PreviewPathRequested(VPMTreeEvent evt);
}
