package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Point handles are markers placed at a 3D location which may come
 * with a string drawn near them.
 *
 * <p>It is also possible to display points in the viewport that are same
 * size when zooming in and out. Such points have their window coordinates
 * recomputed from their 3D coordinates and are drawn with an orthogonal
 * projection. This behaviour is controlled by the <code>zoomable</code>
 * member, and the window coordinates are computed through the
 * <code>validate</code> function.
 *
 * <p>Note that the concatenation matrix is not taken into account in any
 * way (handles return null Bounds).
 *
 * @see com.lanvebex.catweb.visu.util.Point3
 */
public class PointHandle extends Node {
	/** Point coordinates in 3D. */
	protected float x, y, z;
	
	/** points coordinates in window (pixels) */
	protected float wx, wy, wz;
	
	/** string color */
	protected Color color = Color.white;
	
	/** string to be drawn */
	protected String string = null;
	
	/** whether handle is or not size unzoomable */
	public boolean  zoomable = true;
	
	/** Object validity flag */
	public boolean 	valid  = false;
	
	/** Selection handle display flag */
	public boolean display_handle = false;
	
	/** handle size used when displaying the handle. */ 
	static private final float pixel_size = 6;

	/**
	 * One font is shared by all handles and created on the first setString. Since string is only
	 * set there, the font is never null when text is drawn.
	 */
	static private Font font = null;
	

	/** Constructor. Default values for parameters:
	 * <ul>
	 * <li>x=0, y=0, z=0
	 * <li>zoomable = true
	 * <li>color = white
	 * </ul>
	 */
	public PointHandle() { }
	
	/** Constructor. Default values for parameters:
	 * <ul>
	 * <li>color = white
	 * </ul>
	 */
    public PointHandle(float x, float y, float z, boolean zo) {
        this.x = x; this.y = y; this.z = z;
        // Changing coordinates or the zoomable mode clears valid, so the next validate recomputes
        // the window position.
        this.zoomable = zo; this.valid = false; 
    }
    
    /**
     * Specifies the color for the drawing of the handle.
	 * @param c a color
     */
    public void setColor(Color c) { this.color = c; }
    
    /**
     * Specifies the graphical string that will be displayed besides the handle
     * @param s the String to be displayed as a tooltip
     */
    public void setString(String s) { 
    	if (font == null) {
    		 font = new Font("Helvetica", Font.PLAIN, 12);
    	}
    	this.string = s; 
    }
	    
    /** Releases the object resources.*/
    public void dispose() {
        Trace.println("PointHandle.dispose()");
        super.dispose();
    }
    
	/**
	 * Returns the node type
     * @return the type 
	 */
	public int getNodeType() {
	    return 0;
	}
	
	///////////////////////////////////////////////
	// Getters
	///////////////////////////////////////////////
	
	/** @return world x coordinate */
	public float getX() { return x; }
	/** @return world y coordinate */
	public float getY() { return y; }
	/** @return world z coordinate */
	public float getZ() { return z; }
	
	/** @return screen x coordinate */
	public float getWX() { return wx; }
	/** @return screen y coordinate */
	public float getWY() { return wy; }
	/** @return screen z coordinate */
	public float getWZ() { return wz; }
	
	/**
	 * Sets the coordinates of the handle. 
	 * @param x x coord
	 * @param y y coord
	 * @param z z coord
	 */
    public void setPoint(float x, float y, float z) { 
        this.x = x; this.y = y; this.z = z; this.valid = false; 
    }

    /** 
     * Sets the window coordinates of the handle.
     *
     * <p>Note that this method also sets the <code>valid</code> member
     * of this primitive to true.
     * 
     * @param wx screen x
     * @param wy screen y
     */
    public void setWPoint(float wx, float wy) {
	    // Only wx and wy are set here; wz keeps its last value.
	    this.wx = wx; this.wy = wy; this.valid = true;
    }
    
    /** Invalidates the projected point. */
    public void invalidate() { valid = false; }
    
    /** Returns the state of the projected point. */
    public boolean isValid() { return valid; }
    
	/** Returns the zoomable state of the projected point. */
    public boolean isZoomable() { return zoomable; }

    /** 
	 * Changes the zoomable state of the projected point.
	 * @param zo is zoomable or not
	 */
    public void setZoomable(boolean zo) { zoomable = zo; valid = false; }
    
    /**
     * Gets the bounding box.
     * @return bounds
     */
    public synchronized Bounds getBounds() { return null; }
    
 	/////////////////////////////////////////////// 
	// Drawing stuff
	///////////////////////////////////////////////

    /**
     * <p>Reevaluates the positions of the handle with the update of
     * the matrices stored in the current <code>vrd</code>. 
     *
     * <p>Window coordinates are only recomputed for non zoomable handles;
     * the validity of the point is set to true in any case.
     * 
     * @param vrd an abstract representation device
     */
	public void validate(VRD vrd) {
	    // Window coordinates are cached. After the view changes they stay stale until invalidate,
	    // setPoint or setZoomable clears the flag.
	    if (valid) return;
	    
	    // Zoomable handles are drawn from their 3D coordinates, so they need no projection; they
	    // are still marked valid below.
	    if (!zoomable) {
		  	  float p[] = new float[3];
		      vrd.worldToWindow(this.x, this.y, this.z, p);
		      this.wx = p[0]; this.wy = p[1]; this.wz = p[2];
	    }
	    
	    valid = true;
	}
		
	/**
	 * Draws the handle as a point at its 3D location, with its string
	 * next to it (the string is not drawn in picking).
	 * @param vrd an abstract representation device
	 */
	public void drawZoomable(VRD vrd) {
	    if (!visible) return;
		
		vrd.pushName(this);
        
        vrd.setColor(color);
        
		if (display_handle) {
	        // The previous point size is restored so primitives drawn later keep their own size.
	        float ps = vrd.getPointSize();
	        vrd.setPointSize(pixel_size);
	        vrd.drawPoint3(x, y, z);
	        vrd.setPointSize(ps);
		}
		// Text is skipped while picking, so only the marker itself can be picked.
		if (string != null && !(vrd instanceof PickingVRD)) {
		    vrd.drawText(string, x, y, z, font, 0, 0, false);
		}
		
		vrd.popName();
	}
	
	/** 
	 * Draws the handle at its window position with a fixed size, using the
	 * current orthogonal projection.
	 * @param vrd an abstract representation device
	 */
	public void drawFixed(VRD vrd) {
	    if (!visible) return;

	    Dimension dim = vrd.getCanvasSize();
	    // Without a canvas size the window position cannot be mapped, so nothing is drawn.
	    if (dim == null) return;

	    // Pixels are converted to ortho units. With a viewport size of 600, s is 6/600 = 0.01 and
	    // a is 0.00707 (0.7071 is cos 45 degrees, which gives the diagonal vertices of the
	    // octagon). With a canvas width of 800, wx = 400 maps to x = 0.
	    float fs = 1.f/vrd.getViewportSize();
	    float s = pixel_size * fs;
	    float a = 0.7071f * s;
	    float x = (2*this.wx - dim.width) * fs;
	    float y = (2*this.wy - dim.height) * fs;
	    
		vrd.pushName(this);
        vrd.setColor(color);

		if (display_handle) {
		    // Octagon approximating a disc around the handle position
	  	  	float localVertices[] = new float[16];
	  	    localVertices[0] = x + s; localVertices[1] = y;
	  	    localVertices[2] = x + a; localVertices[3] = y + a;
	  	    localVertices[4] = x; localVertices[5] = y + s;
	  	    localVertices[6] = x - a; localVertices[7] = y + a;
	  	    localVertices[8] = x - s; localVertices[9] = y;
	  	    localVertices[10] = x - a; localVertices[11] = y - a;
	  	    localVertices[12] = x; localVertices[13] = y - s;
	  	    localVertices[14] = x + a; localVertices[15] = y - a;
	        vrd.fillPolygon2(localVertices);
		}
		if (string != null  && !(vrd instanceof PickingVRD)) {
		    // The text starts two handle radii to the right of the marker, so it does not overlap
		    // it.
		    vrd.drawText(string, x + 2.0f*s, y, 0.0f, font, 0, 0, false);
		}
		
		vrd.popName();
	}
	
    /**
     * Validates then draws the handle.
     * @param vrd an abstract representation device
     */
    public void draw(VRD vrd) {
        if (!this.isVisible()) return; 
        
        validate(vrd);
    
        if (zoomable) {
            drawZoomable(vrd);
        }
        else {
            // The projection is copied, then the identity model and the ortho projection are set
            // for drawFixed; both are restored in reverse order afterwards.
            Matrix4 ce = new Matrix4(vrd.getProjectionMatrix());
            
            vrd.pushModelMatrix();
            vrd.setModelMatrix(Matrix4.getIdentity());
            vrd.setProjection(vrd.getOrthoProjectionMatrix());
            drawFixed(vrd);
            vrd.setProjection(ce);
            vrd.popModelMatrix();
        }
    }
    
////////////////////////////////////////////////////////////////////////
/**
 * The distance of the object to the pick point is evaluated in window
 * coordinates.
 * @param pX point x in window linear coord
 * @param pY point y in window linear coord
 * @param tolerance pick tolerance
 */
public Node computePick(float pX, float pY, float tolerance) 
{
	// This is a square test with a strict comparison, so a tolerance of 0 never picks. wx and wy
	// are filled by validate only for non-zoomable handles; otherwise they come from setWPoint.
	if(Math.abs(pX - wx) < tolerance && Math.abs(pY - wy) < tolerance) 
		return this;
	else
		return null;
}	



/** For debug only (prints the 3D and window coordinates).	*/
public String toString()
{
	StringBuffer sb = new StringBuffer("Point handle=[(");
	sb.append(x); sb.append(","); sb.append(y); sb.append(",");
	sb.append(z); sb.append(") ("); sb.append(wx); sb.append(",");
	sb.append(wy); sb.append(") valid="); sb.append(valid); 
    sb.append(" zoomable="); sb.append(zoomable); 
    sb.append("]");
	return sb.toString();
}

}
