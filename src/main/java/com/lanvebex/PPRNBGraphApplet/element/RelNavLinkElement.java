/*
 * Turns a RelNavNodeElement into an invisible node sized to its label that carries only the expand
 * button; the superclass constructor calls the overridden layoutNode before buildNode.
 */
package com.lanvebex.PPRNBGraphApplet.element;

import com.lanvebex.PPRNBGraphApplet.applet.interfaces.ImageAccessInterface;

import java.awt.Image;

/**
 * RelNavLinkElement class extends <RelNavNodeElement> with an invisible style.
 */
public class
  RelNavLinkElement extends RelNavNodeElement
{
  boolean
    _expandImmediately = false;
  boolean
    _secRelsEnabled    = false;
  final int
    _minLinkWidth      = 50;
  /**
   * Constructors
   */
  public RelNavLinkElement(ImageAccessInterface iAccess, String gUID, String text, String gClass, Image image)
  {
    super(iAccess,gUID,text,gClass,image);
  }

  protected void layoutNode(Image image, String name, String gClass)
  {
    setClass("RelNavLink");
    setStyle(RelNavNodeElement.STYLE_INVISIBLE);
    // Clears NODE_WIDTH, so buildRectangleNode sizes the shape to the label width, but never
    // narrower than 50.
    setWidth(_minLinkWidth,(NODE_WIDTH == 0? DEF_WIDTH : NODE_WIDTH));
    setHeight((NODE_HEIGHT == 0? DEF_HEIGHT : NODE_HEIGHT));
    setTitle(name);
    // With no link2 set, buildRectangleNode centers this single button vertically.
    setLink1(ImageOpen1);
  }
}
