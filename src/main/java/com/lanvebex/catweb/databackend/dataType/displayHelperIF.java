package com.lanvebex.catweb.databackend.dataType;

/**
 * A displayHelper allows a driver to launch a display aspect for a node of
 * the tree.
 * 
 */
public interface displayHelperIF {
	/**
	 * Launches the display.
	 * 
	 * @param d
	 */
	void start(String d);
}
