package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.awt.PrintingVrd;

import java.awt.Color;

/**
 * A node with wiredness qualities : line color, line width, line type, sag, etc... Also, methods
 * that sets all these qualities are provided .
 */
public abstract class LinearNode2D extends Node2D {

    /* LineType Constants */
    public static final byte LINE_TYPE_SOLID = 1;
    public static final byte LINE_TYPE_DASH = 2;
    public static final byte LINE_TYPE_DOT = 3;
    public static final byte LINE_TYPE_DASH_DOT = 4;
    public static final byte LINE_TYPE_DASH_DOT_DOT = 5;

    /* LineCap Constants */
    public static final byte LINE_CAP_UNDEFINED = 1;
    public static final byte LINE_CAP_NO = 2;
    public static final byte LINE_CAP_CIRCLE = 3;
    public static final byte LINE_CAP_SQUARE = 4;
    public static final byte LINE_CAP_TRIANGLE = 5;
    /**
     * line color, used for line drawing.
     */
    private Color lineColor = Color.black;
    /**
     * Holds either pixels or a fraction of the viewport width, depending on lineWidthIsInPixel.
     */
    private float lineWidth = 1f;
    private float lineWidthInMM = 0.3f;

    /**
     * Draw a line style, e.g. solid, dashed.
     */
    protected byte lineType = LINE_TYPE_SOLID;

    /**
     * Line cap.
     */
    protected byte lineCap = LINE_CAP_UNDEFINED;
    /* Is lineWidth in pixel */

    private boolean lineWidthIsInPixel = true;
    
    private boolean hasLineWidthInMM = false;

    /**
     * Sag value.
     */
    protected float sag = 0.2f;

    /**
     * Disposes the memory allocated
     */
    public void dispose() {
        super.dispose();
        lineColor = null;
    }

    /**
     * Sets line color, used for line drawing.
     */
    public void setLineColor(Color c) {
        lineColor = c;
    }

    /**
     * Gets line color.
     */
    public Color getLineColor() {
        return lineColor;
    }

    public void setLineWidthInPixel(float width) {
        lineWidth = width;
        lineWidthIsInPixel = true;
    }

    public float getLineWidthInPixel() {
        // Returns -1 when the width is stored as a viewport fraction rather than pixels.
        return lineWidthIsInPixel ? lineWidth : -1;
    }

    /**
     * Sets line width relative to the viewport width.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
        lineWidthIsInPixel = false;
    }

    public float getLineWidth() {
        // Returns -1 when the width is stored in pixels rather than as a viewport fraction.
        return lineWidthIsInPixel ? -1 : lineWidth;
    }

    /**
     * Sets line width in millimeters, used when printing.
     */
    public void setLineWidthInMM(float widthInMM) {
        lineWidthInMM = widthInMM;
        // The millimetre width is applied only once set here and only when printing.
        hasLineWidthInMM = true;
    }
    /**
     * Sets line type.
     *
     * @param type line type one of the following constants : <UL>
     * <LI>LINE_TYPE_SOLID
     * <LI>LINE_TYPE_DASH
     * <LI>LINE_TYPE_DOT
     * <LI>LINE_TYPE_DASH_DOT
     * <LI>LINE_TYPE_DASH_DOT_DOT
     * </UL>
     */
    public void setLineType(byte type) {
        lineType = type;
    }

    /**
     * Sets line cap.
     *
     * @param cap lineCap one of the following constants : <UL>
     * <LI>LINE_CAP_UNDEFINED
     * <LI>LINE_CAP_NO
     * <LI>LINE_CAP_CIRCLE
     * <LI>LINE_CAP_SQUARE
     * <LI>LINE_CAP_TRIANGLE
     * </UL>
     */
    public void setLineCap(byte cap) {
        lineCap = cap;
    }

    /**
     * Sets sag Value.
     */
    public void setSagValue(float sag) {
        this.sag = sag;
    }

    public abstract float[] getVertices();

    /**
     * Each state is set only when it differs from the current one, to avoid redundant changes on
     * the vrd.
     */
    protected final void setVisuProperties(VRD vrd) {
        if (isHighlighted()) {
            // The highlight colour replaces the transformed colour; the two are never combined.
            Color hlightColor = getHighlightColor(lineColor);
            if (!hlightColor.equals(vrd.getColor())) {
                vrd.setColor(hlightColor);
            }
        } else {
            Color trfColor = transformColor(lineColor);
            if (!trfColor.equals(vrd.getColor())) {
                vrd.setColor(trfColor);
            }
        }

        if (lineWidthIsInPixel) {
            if (vrd.getLineWidth() != lineWidth) {
                vrd.setLineWidth(lineWidth);
            }
        } else {
            // A relative width is scaled by the viewport, e.g. 0.01 at 800 pixels gives 8.
            float pixelWidth = lineWidth * vrd.getViewportWidth();
            if (vrd.getLineWidth() != pixelWidth) {
                vrd.setLineWidth(pixelWidth);
            }
        }
        
        // The printing width is set after the pixel width, which is still set for every vrd.
        if(hasLineWidthInMM && (vrd instanceof PrintingVrd)) { 
        	// line width in mm when plotting
        	PrintingVrd pvrd = (PrintingVrd) vrd;
        	pvrd.setLineWidthInMM(lineWidthInMM);
        } 

        // Solid and any unknown type fall to the default, which turns stippling off.
        switch (lineType) {
            case LINE_TYPE_DASH:
                vrd.enableLineStipple(true, 3, 0xf0f0);
                break;
            case LINE_TYPE_DOT:
                vrd.enableLineStipple(true, 3, 0x5555);
                break;
            case LINE_TYPE_DASH_DOT:
                vrd.enableLineStipple(true, 5, 0xe4e4);
                break;
            case LINE_TYPE_DASH_DOT_DOT:
                vrd.enableLineStipple(true, 5, 0xeaea);
                break;
            default:
                if (vrd.isLineStippleEnabled()) {
                    vrd.enableLineStipple(false);
                }
                break;
        }
    }
}
