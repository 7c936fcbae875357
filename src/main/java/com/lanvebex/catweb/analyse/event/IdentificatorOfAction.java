/*
 * Describes one action: a visible label, a hidden action key and a hidden nature, plus optional
 * normal and focus images. The fields are read only through getters, and cleanup clears them all.
 */
package com.lanvebex.catweb.analyse.event;

import java.awt.Image;

public class IdentificatorOfAction {

	private String label;	   // intitul? -> visible
	private String action;    // action -> non visible
	private String nature;    // nature (class) de l'action -> non visible

	private Image image = null;

	private Image focusImage = null;

	public IdentificatorOfAction(
		String label,
		String action,
		String nature,
		Image image,
		Image focusImage) {

		this.label		= label;
		this.action		= action;
		this.nature		= nature;
		this.image		= image;
		this.focusImage	= focusImage;
	}

	/**
	 * The short form leaves both images null.
	 */
	public IdentificatorOfAction(String label, String action, String nature) {

		this.label = label;
		this.action = action;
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
	public Image getFocusImage() {
		return focusImage;
	}

	/**
	 * For example, label Open, action open and nature File give "IOA (label:Open, action:open,
	 * nature:File)".
	 */
	public String toString() {
		
		String ret = "IOA (label:" + label;
		ret += ", action:" + action;
		ret += ", nature:" + nature + ")";
		
		return ret;
	}
	
	/**
	 * Drops every reference; afterwards each getter returns null and toString prints null in each
	 * slot.
	 */
	public void cleanup() {

		label			= null;	   // intitul? -> visible
		action			= null;    // action -> non visible
		nature   		= null;    // nature (class) de l'action -> non visible
	
		image			= null;  	
		focusImage		= null;
		
	}
	
} // identificatorOfAction
