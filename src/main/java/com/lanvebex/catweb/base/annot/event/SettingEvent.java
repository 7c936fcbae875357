package com.lanvebex.catweb.base.annot.event;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;

/**
 * A settingEvent used to propagate information of color of creation of features
 */
public class SettingEvent extends EventObject {

    private Color color = null;
    private Font font = null;
    private Color fillColor = null;
    /**
     * Zero unless the constructor sets it; the value is passed through unchanged with no range
     * check.
     */
    private byte alpha = 0;

    /**
     * A settingEvent to propage preferences's values.
     *
     * @param source
     *            : Object which fire current event
     * @param color
     *            of creation of line and caption, can be null
     * @param font
     *            to use to write captions. Can be null
     * @param fillColor
     *            color to fill, can be null
     *@param alpha
     *            transparency
     */
    public SettingEvent(Object source, Color color, Font font, Color fillColor, byte alpha) {
        super(source);
        // Color, font and fillColor may each be null, and listeners must handle that themselves.
        this.color = color;
        this.font = font;
        this.fillColor = fillColor;
        // Stored as a signed byte, so a value above 127 given by a cast reads back negative.
        this.alpha = alpha;
    }

    /**
     * Get color of creation of line and caption.
     *
     * @return : color
     */
    public Color getColor() {
        return color;
    }

    /**
     * Get font to use to write captions.
     *
     * @return : font
     */
    public Font getFont() {
        return font;
    }

    /**
     * Get color to fill
     *
     * @return : color
     */
    public Color getFillColor() {
        return fillColor;
    }

    /**
     * Get alpha
     *
     * @return: alpha
     */
    public byte getAlpha() {
        return alpha;
    }
}
