package com.lanvebex.PPRNBGraphApplet.applet.interfaces;

import java.awt.Image;

/**
 * Interface permettant a GraphElement d'acceder aux images a partir de leur nom
 */
public interface ImageAccessInterface {
	/**
	 * Returns the image registered under the given name.
	 */
	public Image getImage(String name);
    	
}
