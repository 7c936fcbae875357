package com.lanvebex.catweb.analyse.event;

import java.util.EventListener;

/* Toutes les modifs du model entrainent : 
 * modif de l'arbre, puis des vues 
 */
 
 public interface ModelListener extends EventListener {

 	// Modification
	public void actionPerformed(ModelEvent event);
	 
 } // ModelListener
