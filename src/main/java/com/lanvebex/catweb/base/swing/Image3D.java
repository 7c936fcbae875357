/*
 * Holds one Image given at construction; the transient field is skipped by serialization.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Image;

/**
 * class for image 3D
 */
public class Image3D {
	private transient Image image;

	public Image3D(Image image3D) {
		super();
		this.image = image3D;
	}

	public Image getImage() {
		return image;
	}
}
