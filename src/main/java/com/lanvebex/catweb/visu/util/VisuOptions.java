/*
 * Global mutable display settings held in static fields: edge and face visibility, sag values for
 * 3D, remote 3D and 2D, and a 3D text tessellation flag.
 */
package com.lanvebex.catweb.visu.util;

public class VisuOptions
{
    public static boolean showEdges = true;
    public static boolean showFaces = true;

    public static float sag3D = .2f;
    public static float remoteSag3D = .2f;
    public static float sag2D = .2f;

    public static boolean Text3DTesselationFlag = true;
}
