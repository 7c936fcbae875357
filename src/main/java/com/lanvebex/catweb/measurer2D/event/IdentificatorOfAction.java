/*
 * Holds a label, an action string and a nature string, with an optional image. There are no
 * setters, so the values are fixed at construction. Measurer2DEvent reads the three strings
 * through the getters, and toString prints them but not the image.
 */
package com.lanvebex.catweb.measurer2D.event;

import java.awt.Image;

public class IdentificatorOfAction {
	private String label;
	private String action;
	private String nature;
	private Image image=null;
	
public IdentificatorOfAction(String label, String action, String nature, Image image) {
	this.label=label;
	this.action=action;
	this.nature = nature;
    this.image=image;
}


/**
 * Leaves image at its null initializer, so getImage returns null for objects built here.
 */
public IdentificatorOfAction(String label, String action, String nature) {
    this.label=label;
   	this.action=action;
   	this.nature = nature;
    
}


public String getAction() {
   return action;
}

public String getLabel() {
   return label;
}

public String getNature() {
	return nature;
}

public Image getImage() {
    return image;
}

public String toString() {
	String str = "IOA (label:"+label;
	str = str + ", action:" + action;
	str = str + ", nature:"+ nature+")";
	return str;
}
	
}
