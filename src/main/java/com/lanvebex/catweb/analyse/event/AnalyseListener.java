/*
 * Listener with two callbacks: one receives an AnalyseEvent, the other receives an array of
 * analysis nodes and an array of selectable items, with flags for adding to the tree and for a new
 * representation.
 */
package com.lanvebex.catweb.analyse.event;

import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.visu.nodes.Selectable;

import java.util.EventListener;

public interface AnalyseListener extends EventListener {

	void actionPerformed(AnalyseEvent event);

	/**
	 * appel?e lors de la construction de l'arbre
	 */
	void actionPerformed(AnaNode[] arrayNode, Selectable[] arrayDisplayable, boolean addToTree, boolean newRepresentation);
	
}  // AnalyseListener
