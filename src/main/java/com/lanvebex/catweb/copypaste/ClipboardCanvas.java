/*
 * A fixed-size VRDCanvas that gives the 3D view a surface to print into. Its paint and render draw
 * nothing. copy passes the Graphics to copyVectorial, which has the CommonView's 3D view printAWT
 * at the canvas width and height.
 */
package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class ClipboardCanvas extends VRDCanvas 
{
	
	private CommonView commonView = null;
	private Image bitmapImage = null;
	private int maxHW = 100; 
	private int width;
	private int height;
	private int pageWidth  = 100;
	private int pageHeight = 100;
	private int lm = 0;
	private int tm = 0;
	private float previewFactor = 0;
	private String banner = "";
	private boolean banner_enabled = false;
	private int poslm = 0;
	private int postm = 0;
	

	ClipboardCanvas(CommonView CV, int w, int h) {
		super();
		commonView = CV;
		width  = w;
		height = h;
		setSize(w,h);
		// Keeps a 5-pixel margin below the height, for example 95 when h is 100.
		maxHW = h - 5;
 	}
 	
 	
	/**
	 * Preferred and minimum sizes both return the constructor's w and h, so layout managers keep
	 * the canvas at exactly that size.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(width,height);
	}

 	
	public Dimension getMinimumSize() {
		return new Dimension(width,height);
	}
	
 			
 	public void render(Graphics g) {
	}

 	public void copyVectorial(Graphics g) {
	    // poslm and postm start at 0 and are passed as the print offsets together with the canvas
	    // size.
	    commonView.getView3D().printAWT(g, this, width, height, poslm, postm);	
 	}
 	
 	
 	public void paint(Graphics g) {
	}
 			
 			
 	public void copy(Graphics g) {
 			copyVectorial(g);
	}
 			
} // ClipboardCanvas
