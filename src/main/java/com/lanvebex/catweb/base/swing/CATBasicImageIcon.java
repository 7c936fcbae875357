package com.lanvebex.catweb.base.swing;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Icon painting an image, the image being loaded when the icon is built.
 *
 * @see javax.swing.ImageIcon
 */
public class CATBasicImageIcon extends ImageIcon {

    /**
     * @param image the image, or null for an icon with no image
     */
    public CATBasicImageIcon(Image image) {
        super();
        if (image != null)
            setImage(image);
    }
}
