/*
 * Holds a 2D view: eye position, separate horizontal and vertical zoom factors and horizontal and
 * vertical resolutions, which default to the origin, 1 and 2. createClone goes through the copy
 * constructor.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point2D;

public class Viewpoint2D implements Viewpoint, java.lang.Cloneable {

    private Point2D eyePosition;
    private float horizontalZoom;
    private float verticalZoom;
    /**
     * Resolutions are only stored, copied and returned here; print does not show them.
     */
    private int verticalRes;
    private int horizontalRes;

    public Viewpoint2D() {
        eyePosition = new Point2D (0.0f, 0.0f);
        horizontalZoom = 1.0f;
        verticalZoom = 1.0f;
        verticalRes = 2;
        horizontalRes = 2;
    }

    /**
     * The eye point is shared with vp rather than copied, so both viewpoints hold the same Point2D
     * instance, while the zooms and resolutions are copied by value.
     */
    public Viewpoint2D(Viewpoint2D vp) {
		eyePosition = vp.getEyePosition ();
		horizontalZoom = vp.getHorizontalZoom ();
		verticalZoom = vp.getVerticalZoom ();
        verticalRes = vp.getVerticalRes ();
        horizontalRes = vp.getHorizontalRes ();
    }

	/**
	 * This method is used to clone the viewpoint. It avoids 
	 * asking for class type.
	 */ 
	public Viewpoint createClone () {
		// Callers get a copy without testing the class; the copy still shares its eye point with
		// this object.
		return new Viewpoint2D( this );
	}



 
    public void setVerticalRes (int r) {
    	verticalRes = r;
    }
    
    public int getVerticalRes () {
    	return verticalRes;
    }

    public void setHorizontalRes (int r) {
    	horizontalRes = r;
    }
    
    public int getHorizontalRes () {
    	return horizontalRes;
    }














    public void setEyePosition(Point2D pt) {
        eyePosition = pt;
    }

    public Point2D getEyePosition() {
        return eyePosition;
    }

    public void setHorizontalZoom(float z) {
        horizontalZoom = z;
    }

    public float getHorizontalZoom() {
        return horizontalZoom;
    }

    public void setVerticalZoom(float z) {
        verticalZoom = z;
    }

    public float getVerticalZoom() {
        return verticalZoom;
    }

    /**
     * Prints the eye and both zooms, but not the resolutions.
     */
    public void print () {
    	System.out.println( "Eye: " + eyePosition.x + " " + eyePosition.y );
    	System.out.println( "ZoomX: " + horizontalZoom );
    	System.out.println( "ZoomY: " + verticalZoom );
    }

}
