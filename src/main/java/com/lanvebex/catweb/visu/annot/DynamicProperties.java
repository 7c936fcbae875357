package com.lanvebex.catweb.visu.annot;

import java.awt.Color;
import java.awt.Font;

/**
 * This class contains information about the properties of an annotation.
 */
public class DynamicProperties {

  /**
   * Values are set by the setNewValues overloads; fields an overload does not take keep their
   * earlier value.
   */
  public Font initFont = null;   // the initial font
  public Color initColor = null; // the initial color
  public Color initFillColor = null; // the initial fill color
  public byte initAlpha = 0;     // the initial value for alpha
  /**
   * setProperties() hands this object to this annotation, so it must be set and not yet disposed.
   */
  public AnnotationInterface thisNode = null; //the annotation which could use this properties
  /** flag to know if fillColor parameter could have a meaning for this annotation */
  public boolean couldHaveFillColor = false;

  /**
   * Each constructor sets only the fields its overload of setNewValues covers; the rest stay null
   * or 0.
   */
  public DynamicProperties(Font font, Color color, Color fillColor, byte alpha, AnnotationInterface node) {
    setNewValues(font,color,fillColor,alpha);
    this.thisNode = node;
  }

  public DynamicProperties(Font font, Color color, AnnotationInterface node) {
    setNewValues(font,color);
    this.thisNode = node;
  }

  public DynamicProperties(Color color, Color fillColor, byte alpha, AnnotationInterface node) {
    setNewValues(color,fillColor,alpha);
    this.thisNode = node;
  }

  public DynamicProperties(Color color, AnnotationInterface node) {
    setNewValues(color);
    this.thisNode = node;
  }

  /**
   * initAlpha and couldHaveFillColor are not reset here.
   */
  public void dispose(){
    this.initFont = null;   // the initial font
    this.initColor = null; // the initial color
    this.initFillColor = null; // the initial fill color
    this.thisNode = null; //the annotation which could use this properties
  }

  public void setNewValues(Font font, Color color, Color fillColor,byte alpha) {
    this.initFont = font;
    this.initColor = color;
    this.initFillColor = fillColor;
    this.initAlpha = alpha; 
  }

  public void setNewValues(Font font, Color color) {
    this.initFont = font;
    this.initColor = color;
  }

  public void setNewValues(Color color, Color fillColor, byte alpha) {
    this.initColor = color;
    this.initFillColor = fillColor;
    this.initAlpha = alpha; 
  }

  public void setNewValues(Font font) {
    this.initFont = font;
  }

  public void setNewValues(Color color) {
    this.initColor = color;
  }

  /**
   * Set the properties
   */
  public void setProperties() {
    // Throws NullPointerException if the constructor was given a null node or dispose() has run.
    this.thisNode.setDynamicProperties(this);
  }

  public String toString() {
    return "DynamicProperties[color:"+this.initColor+"; font:"+this.initFont+"; fillColor:"+this.initFillColor+"; alpha:"+this.initAlpha+"]";
  }

}
