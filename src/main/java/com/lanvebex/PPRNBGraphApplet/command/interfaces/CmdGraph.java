package com.lanvebex.PPRNBGraphApplet.command.interfaces;

import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import java.awt.event.ActionEvent;

/**
 * Interface servant d'interface entre le bouton associe a la commande graphique
 * et la commande
 *
 * @see com.lanvebex.PPRNBGraphApplet.command.GraphButton
 */
public interface CmdGraph
{
    /**
     * Methode pour initialiser la commande
     */
    public void setGraphAccess(GraphAccess graphAccess);

    /**
     *  Remplacement de actionPerformed pour la commande graph
     */
    public void actiononCmdPerformed( ActionEvent event );

    /**
     * Arrete la commande
     */
	public void stop();
	
}
