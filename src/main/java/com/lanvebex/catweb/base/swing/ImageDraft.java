/*
 * Keeps one Image from the constructor for getImage; the transient field is skipped when
 * serialized.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Image;

/**
 * class for image draft
 */
public class ImageDraft {
	private transient Image image;

	public ImageDraft(Image dynamicNBStatus) {
		super();
		this.image = dynamicNBStatus;
	}

	public Image getImage() {
		return image;
	}
}
