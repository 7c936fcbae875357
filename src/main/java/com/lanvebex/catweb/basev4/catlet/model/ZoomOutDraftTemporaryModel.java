/*
 * Shows the whole view as a rectangle centred on the origin and scales it to preview a zoom-out,
 * then turns that scale into zoom factors. initializeRep has to run first because zoomOut divides
 * the stored width and height by the pointer position. Each zoomOut builds a new scale matrix
 * around the origin and sends the rectangle and matrix to listeners as a "representation" change.
 * getZoomedOutViewpoint reads the diagonal of the inverted matrix and turns it into horizontal and
 * vertical zooms.
 */
package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point2D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix3x3;
import com.lanvebex.catweb.basev4.scene.PolyLine2D;
import com.lanvebex.catweb.basev4.scene.Viewpoint2D;

import java.beans.PropertyChangeListener;

public class ZoomOutDraftTemporaryModel extends ViewpointCommandTemporaryModel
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
	public ZoomOutDraftTemporaryModel()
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
	public void  zoomOut(float X,
			float Y)
	{
		Point2D center = new Point2D(0,0);
		// A pointer on either axis would make the divisor zero, so the identity matrix is used
		// instead.
		if(X==0 || Y ==0)
			transfoMatrix= new Matrix3x3();
		else 
			transfoMatrix= new Matrix3x3(Math.abs((width)/X),Math.abs((height)/Y), center) ;
		support.firePropertyChange("representation",treeRep, treeRep = new TreeRep(rep, transfoMatrix));
	}

	/**
	 * Getting the zoomed viewport.
	 * @return the zoomed viewport.
	 */
	
	public Viewpoint2D getZoomedOutViewpoint()
	{
		Matrix3x3 mat = (Matrix3x3)transfoMatrix.getInvertedMatrix();
		Viewpoint2D vp = new Viewpoint2D();
		// Each zoom is one minus the inverse scale: a scale of 4 gives an inverse of 0.25 and a
		// zoom of 0.75, and a scale of 2 gives a zoom of 0.5.
		float Interpolated_tx = 1-mat.getValue()[0][0];
		float Interpolated_ty = 1-mat.getValue()[1][1];
		// Scales of about 1.11 or less would give a zoom below 0.1 or a negative one, so the zoom
		// is raised to 0.1. For example, a scale of 0.5 gives an inverse of 2, which would mean a
		// zoom of -1.
		if((1-mat.getValue()[0][0])<0.1f)
			Interpolated_tx=0.1f;
		if((1-mat.getValue()[1][1])<0.1f)
			Interpolated_ty=0.1f;
		vp.setHorizontalZoom(Interpolated_tx);
		vp.setVerticalZoom(Interpolated_ty);
		System.out.println("Value of zoom: "+mat.getValue()[0][0]+" "+mat.getValue()[1][1]);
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
