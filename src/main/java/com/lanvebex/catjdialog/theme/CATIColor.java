package com.lanvebex.catjdialog.theme;

import java.awt.Color;

/**
 * A color of a theme.
 */
public interface CATIColor {

    /** The color as written in a page, "#rrggbb". */
    public String getName();

    /** The color used to draw generated images. */
    public Color getAWTColor();

}
