/*
 * Holds one segment's two end coordinates, a package-visible colour and two width values.
 */
package com.lanvebex.catweb.visu.scene;

import java.awt.Color;

public class Drawing_SingleLine {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    Color color;
    public double width;
    public double widthInMM;
};
