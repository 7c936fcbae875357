package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.PolyLine3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

/** 
 * This model is used during the rotate operation.
 */
public class RotateTemporaryModel extends ViewpointCommandTemporaryModel
{
	private Point3D target;

	public RotateTemporaryModel()
	{
		transfoMatrix = new Matrix4x4();
	}

	/**
	 * Representation of the light tool during the rotate operation.
	 */
	public void initializeRotation(float length, float width, Point3D center, Viewpoint3D current)
	{
		this.target = center;
		this.viewpoint = current;
		// Tool half-size in world units: width scaled by focus distance times tangent over half
		// the viewport length; e.g. 50 * 10 * 0.5 / 100 = 2.5.
		float vy = width * current.getFocusDistance() * current.getTanAngleD() / (length / 2);

		// The tool is built along the absolute axes from the base class, centered on the target,
		// with the front point toward the viewer.
		Point3D topLeft = target.add(right.multiply(-vy)).add(up.multiply(vy / 2));
		Point3D topRight = topLeft.add(right.multiply(2 * vy));
		Point3D bottomLeft = topLeft.add(up.multiply(2 * (-vy / 2)));
		Point3D bottomRight = bottomLeft.add(right.multiply(2 * vy));
		Point3D front = target.add(sight.multiply(-vy));
		
		rep = new PolyLine3D[3];
		Point3D[] rpoints = { topLeft, bottomLeft,
								bottomRight, topRight,
								topLeft };
		Point3D[] lpoints = { topLeft, front, bottomRight};
		Point3D[] rlpoints = { topRight, front, bottomLeft};

		rep[0] = new PolyLine3D(rpoints);
		rep[1] = new PolyLine3D(lpoints);
		rep[2] = new PolyLine3D(rlpoints);
		transfoMatrix = new Matrix4x4();

		support.firePropertyChange("representation", null, treeRep = new TreeRep(rep, transfoMatrix,true));
	}

	public float getTanAngleD() 
	{
		return ((Viewpoint3D) viewpoint).getTanAngleD();
	}

	/**
	 * Before starting the rotation, record the current target.
	 */
	public void setTarget(Point3D target) 
	{
		this.target = target;
	}

	public void rotate(float deltaX, float deltaY) 
	{	
		//we create the rotation matrix at the target coordinates
		transfoMatrix=new Matrix4x4(right,deltaY,up,deltaX, target);
		//we apply the rotation matrix to the tree representation
		support.firePropertyChange("representation", treeRep, treeRep = new TreeRep(rep, transfoMatrix,true));
	}

	public Viewpoint3D getRotatedViewpoint()
	{
		//we compute the inverse matrix to apply it to the viewpoint
		Matrix4x4 matrix = (Matrix4x4)transfoMatrix.getInvertedMatrix();
		
		return ((Viewpoint3D) viewpoint).getTransformed(matrix);
	}
}
