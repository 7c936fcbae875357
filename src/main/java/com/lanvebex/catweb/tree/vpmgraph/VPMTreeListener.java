/*
 * Receives click events and preview-path requests from a tree view.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.util.EventListener;

public interface VPMTreeListener extends EventListener
{
    void nodeClicked    (VPMTreeEvent evt);
	void PreviewPathRequested (VPMTreeEvent evt);
}
