/*
 * Holds a polyline's vertex array, its colour and two width values.
 */
package com.lanvebex.catweb.visu.scene;

import java.awt.Color;

public class Drawing_Polyline {
    public float[] vertices;
    public Color color;
    public double width;
    public double widthInMM;
};
