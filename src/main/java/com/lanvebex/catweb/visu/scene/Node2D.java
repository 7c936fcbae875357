package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.BoundedLeaf2D;

import java.awt.Color;

/**
 * Top class for all 2D leaf nodes.
 */

public abstract class Node2D extends BoundedLeaf2D {
	/** Default color for selected objects. */
	protected Color selectionColor = Color.red;	/** Default drawing color. */
	protected Color defaultColor = Color.black;
	/** Drawing color constants. */
	public static final int DRAW_WITH_ONE_COLOR = 0;
	public static final int DRAW_WITH_ONE_SCALED_COLOR = 1;
	public static final int DRAW_WITH_USER_COLOR = 2;

	/** Drawing color type. */
	protected int drawingColorType = DRAW_WITH_USER_COLOR;

	public Node2D() {
		super();
	}

	/** Disposes the node and gets rid of allocated memory. */
	public void dispose() {
		super.dispose();

		selectionColor = null;
	}

	/** Sets the drawing color type.
	@param drawingColorType drawing color type*/
	public void setDrawingColorType(int drawingColorType) {
		this.drawingColorType = drawingColorType;
	}

	/** Sets the selection color.
	@param col selection color*/

	public void setSelectionColor(Color col) {
		selectionColor = col;
	}

	/** Gets the selection color.
	@return selection color*/

	public Color getSelectionColor() {
		return selectionColor;
	}

	/** Sets the default color.
	@param col default color*/

	public void setDefaultColor(Color col) {
		defaultColor = col;
	}

	/** Gets the default color.
	@return default color*/
	public Color getDefaultColor() {
		return defaultColor;
	}

	/** Gets the highlight color.
	@param col color to highlight */
	protected final Color getHighlightColor(Color col) {
		// Luminance-like weight (2R+3G+B)/1530; white gives 1.0, pure red (255,0,0) gives 0.33,
		// clamped to 0.4, so selection red becomes (102,0,0).
		float factor = (float) (col.getRed()*2+col.getGreen()*3+col.getBlue()) / (float) (255*6);

		// For very dark colors, we don't want them to be too dark.
		if (factor < 0.4f)
			factor = 0.4f;

		int red = (int) (selectionColor.getRed() * factor);
		int green = (int) (selectionColor.getGreen() * factor);
		int blue = (int) (selectionColor.getBlue() * factor);

		return new Color(red, green, blue);
	}

	/** Converts a color to a new color using the drawing color type and the default color.
	@param col color to transfrom.
	@return new color*/
	protected final Color transformColor(Color col) {
		// User color returns col unchanged, one color ignores col, and any other type scales the
		// default color by col's brightness.
		if (drawingColorType == DRAW_WITH_USER_COLOR)
			return col;

		if (drawingColorType == DRAW_WITH_ONE_COLOR)
			return defaultColor;

		// Same weighting as getHighlightColor, applied to the default color; e.g. gray
		// (128,128,128) gives about 0.5.
		float factor = (float) (col.getRed() * 2 + col.getGreen() * 3 + col.getBlue()) / (float) (255 * 6);

		// For very dark colors, we don't want them to be too dark.
		if (factor < 0.4f)
			factor = 0.4f;

		int red = (int) (defaultColor.getRed() * factor);
		int green = (int) (defaultColor.getGreen() * factor);
		int blue = (int) (defaultColor.getBlue() * factor);

		return new Color(red, green, blue);

	}
}
