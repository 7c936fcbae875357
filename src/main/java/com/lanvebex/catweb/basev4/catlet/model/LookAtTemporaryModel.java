/*
 * Drives the zoom tool: a wireframe box, plus two diagonals through a front point, drawn around
 * the new target and reshaped as the user drags. initializeRepresentation must run first, since it
 * sets the viewport size, the new target and the matrices that translate, rotate and
 * getFinalViewpoint read. Each of those three methods rebuilds transfoMatrix. translate and rotate
 * also announce a fresh TreeRep through a "representation" property change, passing the previous
 * one as the old value.
 */
package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.math.Vector3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Direction3D;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.PolyLine3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

/** 
 * Model used during the zoom operation.
 */
public class LookAtTemporaryModel extends ViewpointCommandTemporaryModel
{
	/**
	 * target is the current viewpoint's target; newTarget is the point being zoomed towards.
	 */
	private Point3D target,newTarget;
	private Matrix4x4 rotateMatrix;
	private Matrix4x4 zoomoutMatrix,zoomrepMatrix,translateMatrix,translaterepMatrix;
	private float maxZoomPix = 700;
	/**
	 * Viewport size in pixels. The expression this.height/2 below is integer division, so an odd
	 * height such as 301 counts as 150.
	 */
	private int height,width;

	public LookAtTemporaryModel()
	{
	}

	public void initializeRepresentation(int ViewportHeight,int ViewportWidth,Point3D Target,Viewpoint3D current)
	{
		float width,height;
		target=current.getTarget();
		this.height=ViewportHeight;
		this.width=ViewportWidth;
		newTarget=Target;
		viewpoint=current;
		transfoMatrix=new Matrix4x4();
		rotateMatrix=new Matrix4x4();
		zoomoutMatrix=new Matrix4x4();
		zoomrepMatrix=new Matrix4x4();
		translateMatrix=new Matrix4x4();
		width = current.getFocusDistance();
		height = current.getTanAngleD();
		computeOrthogonal2(sight);
		// The locals first hold the focus distance and the tangent of the view angle. height then
		// becomes the tool's half-width, aspect * focus * tan / 2; for example a 400x300 viewport,
		// focus 10 and tan 0.5 give 3.33.
		height=((float)this.width/this.height)*width*height/2;

		//translation matrix
		Vector3D trans = new Vector3D(target.x - newTarget.x,target.y - newTarget.y, target.z - newTarget.z);
		// trans runs from newTarget to the current target.
		translateMatrix=new Matrix4x4(trans);

		//zoom out matrix
		width = 0.9F * newTarget.z;
		// The zoom-out offset is the sight direction scaled by 0.9 of newTarget's z coordinate.
		Vector3D tar = current.getSightDirection().multiply(width);
		zoomoutMatrix=new Matrix4x4(tar);

		// width now holds 20 pixels over half the viewport height, and its reciprocal is the scale
		// factor. For a 300-pixel viewport, 20/150 gives 7.5, the same factor translate produces
		// at dy 0.
		width= 20.0F/(this.height/2.0F);
		//zoom in matrix
		zoomrepMatrix=new Matrix4x4(1.0F/width,1.0F/width,1.0F/width,Target);
		// The first representation carries only this scale; rotation and translation are not
		// applied yet.
		transfoMatrix=new Matrix4x4(zoomrepMatrix);

		//polylines which represent the light tool
		Point3D topLeft = Target.add(right.multiply(-height)).add(up.multiply(height/2));
		// The box is 2*height wide and height tall, centred on Target. front lies height units
		// from Target against the sight axis, at +z.
		Point3D topRight = topLeft.add(right.multiply(2*height));
		Point3D bottomLeft = topLeft.add(up.multiply(2*(-height/2)));
		Point3D bottomRight = bottomLeft.add(right.multiply(2*height));
		Point3D front = Target.add(sight.multiply(-height));
		
		rep = new PolyLine3D[3];
		
		// rpoints closes the rectangle by repeating topLeft; lpoints and rlpoints run from corner
		// to opposite corner through front.
		Point3D[] rpoints = { topLeft, bottomLeft, bottomRight, topRight,topLeft };
		Point3D[] lpoints = { topLeft, front, bottomRight};
		Point3D[] rlpoints = { topRight, front, bottomLeft};

		rep[0] = new PolyLine3D(rpoints);
		rep[1] = new PolyLine3D(lpoints);
		rep[2] = new PolyLine3D(rlpoints);

		// An old value of null marks the first representation. treeRep is assigned in the same
		// call, so later events pass it as the old value.
		support.firePropertyChange("representation", null, treeRep = new TreeRep(rep, transfoMatrix,true));
	}

	public float getTanAngleD() 
	{
		return ((Viewpoint3D) viewpoint).getTanAngleD();
	}

	public void setTarget(Point3D target) 
	{
		this.target = target;
	}

	public void translate(float dy) 
	{
		float width = ((Viewpoint3D) viewpoint).getFocusDistance();
		float height = ((Viewpoint3D) viewpoint).getTanAngleD();

		// dy is clamped to [0, height/2]. At 0 the zoom-out offset is the full 0.9 * newTarget.z,
		// and at half height it is zero; with height 300 and dy 75 it is half.
		if(dy>this.height/2)
			dy=this.height/2;
		if(dy<0)
			dy=0;

		//zoom out effect
		width=0.9F * newTarget.z*(((this.height/2) - dy)/(this.height/2));
		Vector3D tar = new Vector3D().add(((Viewpoint3D) viewpoint).getSightDirection().multiply(width));
		zoomoutMatrix = new Matrix4x4(tar);

		// A second clamp keeps dy+20 within half the height, so the scale (height/2)/(dy+20) runs
		// from 7.5 at dy 0 to 1 at dy 130 for a 300-pixel viewport.
		if((dy+20)>this.height/2)
			dy=(this.height/2)-20;
		height=(dy+20)/(this.height/2);

		//zoom in effect
		zoomrepMatrix=new Matrix4x4(1.0F/height,1.0F/height,1.0F/height,newTarget);
		// Only the scale reaches the display; zoomoutMatrix is kept for getFinalViewpoint.
		transfoMatrix=new Matrix4x4(zoomrepMatrix);

		support.firePropertyChange("representation", treeRep, treeRep = new TreeRep(rep, transfoMatrix,true));
	}

	public void rotate(float deltaX, float deltaY) 
	{
		// The rotation is about newTarget, by deltaY with the right axis and deltaX with the up
		// axis. The current zoom scale is then kept, and rotateMatrix is stored for
		// getFinalViewpoint.
		rotateMatrix = new Matrix4x4(right,deltaY,up,deltaX,newTarget);
		transfoMatrix=new Matrix4x4(rotateMatrix);
		transfoMatrix.multiply(zoomrepMatrix);
		support.firePropertyChange("representation", treeRep, treeRep = new TreeRep(rep, transfoMatrix,true));
	}

	public Viewpoint3D getFinalViewpoint()
	{
		Viewpoint3D v = new Viewpoint3D((Viewpoint3D) viewpoint);

		//we search the inverse matrix
		transfoMatrix=new Matrix4x4(rotateMatrix);
		transfoMatrix.multiply(zoomoutMatrix);
		transfoMatrix.multiply(translateMatrix);
		Matrix4x4 matrix = (Matrix4x4)transfoMatrix.getInvertedMatrix();
		
		//we apply the inverse matrix to the viewpoint
		v.setEyePosition(matrix.multiplyByPoint(v.getEyePosition()));
		v.setSightDirection(matrix.multiplyByDirection(v.getSightDirection()));
		v.setRightDirection(matrix.multiplyByDirection(v.getRightDirection()));
		v.setUpDirection(matrix.multiplyByDirection(v.getUpDirection()));
		// The three transformed directions are re-orthogonalized before the focus distance is
		// reset to the distance from the eye to newTarget.
		v.orthogonalize();
		
		//we reactualize the focus distance
		v.setFocusDistance(newTarget.substract(v.getEyePosition()).getNorme());
		
		return v;
	}

	public Direction3D[] computeOrthogonal2(Direction3D v)
	{
		Direction3D[] ret = new Direction3D[2];
		
		Direction3D d1 = new Direction3D(1.0F,0.0F,0.0F);
		Direction3D d2 = new Direction3D(0.0F,1.0F,0.0F);
		
		// These are the vectorial products of v with the y axis and then with the x axis. A v
		// parallel to either axis gives a zero vector for that entry.
		Vector3D compute = (v.getVectorialProduct(d2));
		ret[0] = new Direction3D(compute);
		compute = (v.getVectorialProduct(d1));
		ret[1] = new Direction3D(compute);
			
		return ret;
	}

	public Direction3D[] computeOrthogonal(Point3D v)
	{
		//
		//we work with vector v as cross v1 with v (v1 inside a half plane y > 0)
		//
		float a,c,v1z,v1y,v1x;
		Direction3D[] ret = new Direction3D[2];
		
		// Squares of the result sum to 1, because c² = 1/a and a exceeds 1 + v.x²/v.z², so v1y's
		// square root stays real. For example, v = (0,1,1) gives a = 2 and a result of (0, 0.707,
		// 0.707).
		if(v.y!=0)
		{
			//we do v1y such as y'=0
			v1z = v.z + v.x*v.x/v.z;
			a = 1+ (v.x*v.x/(v.z*v.z)) + (1/(v.y*v.y) * (v1z*v1z));
			c = (float)Math.sqrt(1/a);
			//we do v1x with v1y fixed
			v1x =( v.x/v.z) * c;
			v1y = (float)Math.sqrt(1-(v1x*v1x)-(c*c));
			
			ret[0] = new Direction3D(v1x,v1y,c);
		}
		else
			ret[0] = new Direction3D(0.0F,1.0F,0.0F);
		
		// The same construction with x and y swapped; a v.x of zero falls back to the x axis.
		if(v.x!=0)
		{
			//we do now v1x such as y=0
			v1z = v.z + v.y*v.y/v.z;
			a = 1+ (v.y*v.y/(v.z*v.z)) + (1/(v.x*v.x) * (v1z*v1z));
			c = (float)Math.sqrt(1/a);
			//we do V1y with v1x fixed
			v1y =( v.y/v.z) * c;
			v1x = (float)Math.sqrt(1-(v1y*v1y)-(c*c));
		
			ret[1]=new Direction3D(v1x,v1y,c);
		}
		else
			ret[1] = new Direction3D(1.0F,0.0F,0.0F);

		return  ret;
	}
}
