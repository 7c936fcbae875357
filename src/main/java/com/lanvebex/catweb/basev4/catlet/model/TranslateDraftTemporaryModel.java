package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point2D;
import com.lanvebex.catweb.base.math.Vector2D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Direction2D;
import com.lanvebex.catweb.basev4.math.Matrix3x3;
import com.lanvebex.catweb.basev4.scene.PolyLine2D;
import com.lanvebex.catweb.basev4.scene.Viewpoint2D;

/** 
 * Model used during the pan operation on a 2D view.
 */
public class TranslateDraftTemporaryModel extends ViewpointCommandTemporaryModel
{
	private Point2D target;
	private float height, width;

	public TranslateDraftTemporaryModel()
	{
		transfoMatrix = new Matrix3x3();
	}

	/**
	 * Representation of the light tool when panning.
	 */
	public void initializeRep(float x,float y, float yViewport, float xViewport)
	{
		Point2D center = new Point2D();
		Direction2D up = new Direction2D(0.0F,1.0F);
		Direction2D right = new Direction2D(1.0F,0.0F);
		height = yViewport;
		width = xViewport;
		
		//We want the tool to be centered at the mouse coordinates
		//So starting point is (x,y)
		center.x = x;
		center.y = y;
		
		// The cross arms are a tenth of the viewport height; for a viewport 600 high each arm
		// extends 60 units from the center.
		float vyTranslate = this.height / 10;

		Point2D topPoint = center.add(up.multiply(vyTranslate));
		Point2D bottomPoint = center.add(up.multiply(-vyTranslate));
		Point2D rightPoint = center.add(right.multiply(vyTranslate));
		Point2D leftPoint = center.add(right.multiply(-vyTranslate));
		
		rep = new PolyLine2D[2];
		Point2D[] rpoints = { topPoint, bottomPoint};
		Point2D[] lpoints = { rightPoint, leftPoint};

		rep[0] = new PolyLine2D(rpoints);
		rep[1] = new PolyLine2D(lpoints);
		transfoMatrix = new Matrix3x3();

		support.firePropertyChange("representation", null, treeRep = new TreeRep(rep, transfoMatrix));
	}

	/**
	 * Moves the tool by adding the vector (deltaX,deltaY) to the current tool's coordinate.
	 */
	public void translate(float deltaX, float deltaY) 
	{
		Vector2D tar = new Vector2D(deltaX,deltaY);
		// A new matrix replaces the old one on every call, so the deltas are totals since the drag
		// started.
		transfoMatrix=new Matrix3x3(1f,1f,tar);
		support.firePropertyChange("representation", treeRep, treeRep = new TreeRep(rep, transfoMatrix));
	}

	/**
	 * Returns a new default viewpoint whose eye position is moved by the
	 * tool's translation.
	 * This method does not modify the current viewpoint.
	 */
	public Viewpoint2D getTranslatedViewpoint()
	{
		// The inverse computed here is not used; the eye position is moved by the forward matrix.
		Matrix3x3 matrix = (Matrix3x3)transfoMatrix.getInvertedMatrix();
		// Starts from a default viewpoint, so any earlier 2D eye position is not kept.
		Viewpoint2D v = new Viewpoint2D();
		
		v.setEyePosition(((Matrix3x3)transfoMatrix).multiplyByPoint(v.getEyePosition()));
		
		return v;
	}
}
