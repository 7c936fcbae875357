/*
 * Keeps a drawing of text as a list of separate 2D polylines, each stored as one float array, and
 * draws them as line strips. Callers add arrays with addVertices before drawing. draw sets the
 * name, the color and the line width, and turns off stippling before drawing the arrays. dispose
 * empties and drops the list, so neither method may be called after it.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

public final class DiscretizedText2 extends Node2D {
	private List vertex = null ;
	private Color color = null;
	private float lineWidth = 1.0f;
	
	public DiscretizedText2 () {
		super() ;
		vertex = new List() ;
	}
	
	public void dispose() {
		super.dispose() ;
		vertex.removeAllElements() ;
		vertex = null ;
		if (color != null)
			color = null;
	}
	
	/**
	 * Each array added here becomes its own line strip when drawn.
	 */
	public void addVertices (float[] coords) {
		this.vertex.addElement(coords) ;
	}
	
	public List getVertices () {
		return this.vertex ;
	}
	
	// management function
	
	public int getNodeType() { return 206 ; }
	
	// color functions
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	// line weight management
	public void setLineWidth (float lineWidth) {
		this.lineWidth = lineWidth;
	}
	
	public final void draw(VRD vrd,int pipe) {
		vrd.pushName(this) ;
		
		// color management.
		if (isHighlighted()) {
			Color highlightColor = getHighlightColor(color);
			// The color is set only when it differs from the renderer's current color, which
			// avoids needless state changes.
			if (highlightColor.equals(vrd.getColor()) == false) {
				vrd.setColor(highlightColor);
			}
		}
		else {
			Color currentColor = transformColor(color);
			if (currentColor.equals(vrd.getColor()) == false) {
				vrd.setColor(currentColor);
			}
		}
		
		// line weight management
		if (vrd.getLineWidth() != lineWidth) {
			vrd.setLineWidth(lineWidth);
    	}
		
		// line stipple management.
		if (vrd.isLineStippleEnabled()) {
			vrd.enableLineStipple(false) ;
		}
		
		// Each array is drawn as a separate strip, so no line joins the end of one polyline to the
		// start of the next.
		for (int k=0, polyline_count = vertex.size(); k<polyline_count; k++) {
			vrd.drawLineStrip2((float[]) vertex.elementAt(k));
		}
		
		vrd.popName() ;
	}
}
