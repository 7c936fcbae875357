/*
 * Shows the whole view as a rectangle centred on the origin and turns a dragged box into a matrix
 * that zooms in on that box, so the user can preview a zoom-in before it is applied. initializeRep
 * has to run first: it stores the width and height that zoomIn later divides by, and it resets the
 * matrix. Each zoomIn builds a fresh matrix from the box and sends the rectangle and matrix to
 * listeners as a "representation" change. getZoomedInViewpoint turns the current matrix into a new
 * Viewpoint2D.
 */
package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point2D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix3x3;
import com.lanvebex.catweb.basev4.scene.PolyLine2D;
import com.lanvebex.catweb.basev4.scene.Viewpoint2D;

import java.beans.PropertyChangeListener;

public class ZoomInDraftTemporaryModel extends ViewpointCommandTemporaryModel
{
	/**
	 * the center of the view
	 */
	private Point2D  center;
	
	/**
	 *    height of representation
	 */
	private float    height;
	
	/**
	 *  width of representation
	 */
	private float    width;
	
	/**
	 * Constructor
	 */
	public ZoomInDraftTemporaryModel()
	{
		transfoMatrix = new Matrix3x3();
	}
	
	/**
	 * Fill the fields with widht and height of the view, and set the rep.
	 * @param width
	 * @param height
	 */
	public void initializeRep(float width,
			float height)
	{
	    
		Point2D center = new Point2D(0,0); 
	    this.height=height;
	    this.width=width;
	    System.out.println("initialisation des rep: "+this.width+" "+this.height);
	    Point2D leftTopPoint2D = new Point2D(-this.width/2,this.height/2);
	    // The corners run from -width/2 to +width/2 and from -height/2 to +height/2 with y
	    // pointing up, and rect repeats the first corner so the polyline closes.
	    Point2D rightTopPoint2D = new Point2D(this.width/2,this.height/2);
	    Point2D leftBottomPoint2D = new Point2D(-this.width/2,-this.height/2);
	    Point2D rightBottomPoint2D = new Point2D(this.width/2,-this.height/2);
	    rep = new PolyLine2D[1];
	    Point2D[] rect = {leftTopPoint2D, rightTopPoint2D, rightBottomPoint2D, leftBottomPoint2D,leftTopPoint2D};
		rep[0] = new PolyLine2D(rect);
		transfoMatrix = new Matrix3x3();
		support.firePropertyChange("representation",null, treeRep = new TreeRep(rep, transfoMatrix));
	}
	
	/**
	 * 
	 * @param X
	 * @param Y
	 */
	public void zoomIn(float X, float Y, float w, float h)
	{
       // Takes the screen position (X, Y), with Y growing downward, into the view's centred frame.
       // For example, with an 800x600 view and a 200x150 box at (100, 100), Mtest is (100-400+100,
       // 300-100+75) = (-200, 275).
       Point2D Mtest = new Point2D(X-width/2+w/2,height/2-Y+h/2);
       // A box with zero width or height gets the identity matrix instead of a division by zero.
       if(w==0 || h ==0)
    	   transfoMatrix= new Matrix3x3();
       else  
       {
    	   // The scale factors are the view size divided by the box size, 4 and 4 in the example,
    	   // and the offset becomes (800, -1100).
    	   Mtest.x= -Mtest.x*Math.abs(width/w);
           Mtest.y= -Mtest.y*Math.abs(height/h);
           transfoMatrix= new Matrix3x3(Math.abs((width)/w),Math.abs((height)/h), Mtest) ;
       }
	   // The previous treeRep is passed as the old value, so listeners receive both the old and
	   // the new representation.
	   support.firePropertyChange("representation",treeRep, treeRep = new TreeRep(rep, transfoMatrix));
	}
	
	/**
	 * Getting the zoomed viewport.
	 * @return the zoomed viewport.
	 */
	public Viewpoint2D getZoomedInViewpoint() {
		// Each zoom is one over the inverse's diagonal, which gives back the forward scale; the
		// example's scale 4 gives zoom 4. The eye is the default eye mapped through the inverse.
		Matrix3x3 mat = (Matrix3x3) transfoMatrix.getInvertedMatrix();
		Viewpoint2D vp = new Viewpoint2D();
		vp.setEyePosition(mat.multiplyByPoint(vp.getEyePosition()));
		vp.setHorizontalZoom(1.0f/mat.getValue()[0][0]);
		vp.setVerticalZoom(1.0f/mat.getValue()[1][1]);
		return vp;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
		support.addPropertyChangeListener(pcl);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
		support.removePropertyChangeListener(pcl);
	}
}
