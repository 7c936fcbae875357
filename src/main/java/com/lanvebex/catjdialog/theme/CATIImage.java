/*
 * Gives the pixel size that skins use to cut and stretch regions, plus the AWT image behind it.
 */
package com.lanvebex.catjdialog.theme;

import java.awt.Image;

/**
 * An image of a theme.
 */
public interface CATIImage {

    public int getWidth();

    public int getHeight();

    /** The image used to draw generated images. */
    public Image getAWTImage();

}
