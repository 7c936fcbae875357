package com.lanvebex.catweb.annot.interactor;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Dimension;

/**
 * Converts floats to pixels.
 */
public class ConvertFloatToPixel {
    
        /**
         * Holds the view size; the ratio is half the height and is used only in 3D mode.
         */
        private float ratio, width, height;
	private View view=null;
	private boolean is3D=false;
	
	/** 
         * Creates an convert Float to Pixel.
         */
	public ConvertFloatToPixel(View view) {
		this.view=view;
		// Decided once at construction; a later change of viewpoint type is not picked up.
		this.is3D= (view.getViewpoint() instanceof Viewpoint3D);
		Dimension viewSize=view.getSize();
		this.width=viewSize.width;
		this.height=viewSize.height;
		calculateRatio();
	}
	
	/**
	 * Used to compute ratio.
	 */
	 private void calculateRatio() {
		// Maps the range from -1 to 1 onto the height, e.g. a height of 400 gives a ratio of 200.
		ratio=this.height/2;
	}
	
	/**
	 * Used to translate float to pixel.
	 * @param x the float X axis
	 * @return the pixel X axis
	 */
	public float getX(float x) {
		float result;
		if (is3D)
			result=(ratio*x)+(width/2);
		else {
			Point2 point=getWindowPoint(x,0);
			result=point.x;
		}
		return result;
	}

	/**
	 * Used to translate float to pixel.
	 * @param y the float Y axis
	 * @return the pixel Y axis
	 */

	public float getY(float y) {
		float result;
		if (is3D) {
			result=(ratio*y)+(height/2);
		} else {
			Point2 point=getWindowPoint(0,y);
			result=point.y;
		}
		return result;
	}
	private Point2 getWindowPoint(float x, float y) {
		Point2 point=new Point2(x,y);
		return view.worldToWindow(point);
	}
	/**
	 * Used to set dimension.
	 * @param dim the dimension
	 */
	public void setDimension(Dimension dim) {
		this.width=dim.width;
		this.height=dim.height;
		calculateRatio();
	}
}
