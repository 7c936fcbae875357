package com.lanvebex.catweb.analyse.tree;

import com.lanvebex.catweb.analyse.model.node.AnaNode;

/**
 * interface précisant les méthodes nécesssaires à l'ecoute des signaux emis par l'arbre de l'analyse
 */
public interface AnaTreeListener {
	
	/**
	 * precise le nom de l'objet à afficher
	 */	
	void	setNameField(String sType);
	
	/**
	 * Receives the node whose details should be shown in the editing panel.
	 */
	void	setEditPanel(AnaNode node);

}
