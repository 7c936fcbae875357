package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATSize;

import java.awt.Font;

/**
 * A font of a theme.
 */
public interface CATIFont {

    /** The size in pixels of a text written in this font, on one line. */
    public CATSize getStringDimension(String iText);

    /** The font used to draw generated images. */
    public Font getAWTFont();

}
