/*
 * Describes one command: its displayed label, action key, nature, and optional normal and focus
 * images. All fields are private and have no setters, so a descriptor never changes after
 * construction. The five-argument constructor is for image buttons. The three-argument form leaves
 * both images null, so a button built from it gets no images. toString reports the label, action
 * and nature but not the images.
 */
package com.lanvebex.catweb.annot.event;

import java.awt.Image;

public class IdentificatorOfAction {
	private String label = null;
	private String action = null;
	private String nature = null;
	private Image image = null;
	private Image focusImage = null;

	/**
	 * to create a circle button
	 */
	public IdentificatorOfAction(String label, String action, String nature, Image image, Image focusImage) {
		this.label = label;
		this.action = action;
		this.nature = nature;
		this.image = image;
		this.focusImage = focusImage;
	}

	/**
	 * to create a text button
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

	public String toString() {
		String result = "IOA (label:" + label;
		result += ", action:" + action;
		result += ", nature:" + nature;
		result += ")";

		return result;
	}
}
