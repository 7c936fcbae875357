package com.lanvebex.catweb.base.awt;

import java.awt.Image;

/**
 * Holds an image.
 */
public class ImageDraft {

 /**
  * The default constructor with explicit image.
  */
 public ImageDraft(Image theImage) {
	 // Stores the image without loading or copying it.
	 image = theImage;
 }

 /** Gets the image store. */
 public Image getImage() {
	 return image;
 }

  /** The image draft. */
 private transient Image image;
}
