/*
 * Bundles one card's component, name, bounds, text widths, highlight flag and picture as
 * package-visible fields, with no logic.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Cards data.
 */

public class TabPanelData  {

    Component   component;
    String      name;
    Rectangle   bounds;
    int         stringWidth;
    int         selStringWidth;
    boolean     isHighlighted;

    Image       picture;

    /**
     * Fields start at Java defaults: null references, zero widths, false highlight.
     */
    TabPanelData ()  {}
}
