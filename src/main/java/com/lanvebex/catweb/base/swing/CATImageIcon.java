/*
 * Subclasses the Swing ImageIcon, passing each constructor's arguments straight to the matching
 * ImageIcon constructor, so icons can be built from a file name, URL, Image or raw image bytes,
 * with or without a description.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 *  Placeholder for the swing ImageIcon.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.ImageIcon
 */
public class CATImageIcon extends ImageIcon {

    public CATImageIcon(String filename, String description) {
        super(filename, description);
    }

    public CATImageIcon(String filename) {
        super(filename);
    }

    public CATImageIcon(URL location, String description) {
        super(location, description);
    }

    public CATImageIcon(URL location) {
        super(location);
    }

    public CATImageIcon(Image image, String description) {
        super(image, description);    
    }

    public CATImageIcon(Image image) {
        super(image);
    }

    /**
     * The byte array holds encoded image data in a format the AWT toolkit can decode, such as GIF,
     * JPEG or PNG.
     */
    public CATImageIcon(byte[] imageData, String description) {
        super(imageData, description);
    }

    public CATImageIcon(byte[] imageData) {
        super(imageData);
    }

    public CATImageIcon() {    
        super();
    }
}
