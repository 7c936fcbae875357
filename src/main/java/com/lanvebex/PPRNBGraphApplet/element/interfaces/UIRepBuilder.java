/*
 * Declares a builder contract that accepts named string settings and turns an XML node into a
 * graph element, given image access.
 */
package com.lanvebex.PPRNBGraphApplet.element.interfaces;

import com.lanvebex.PPRNBGraphApplet.applet.interfaces.ImageAccessInterface;
import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.catjsystem.CATXMLNode;

public interface UIRepBuilder {

	/**
	 * Settings arrive as name/value string pairs; which names have an effect depends on the
	 * implementation.
	 */
	public void setProperty(String inName, String inValue);

	public GraphElementInterface getUINode(ImageAccessInterface inImageAccess, CATXMLNode inNode);

}
