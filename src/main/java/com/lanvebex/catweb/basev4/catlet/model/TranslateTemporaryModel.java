package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.math.Vector3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.PolyLine3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

/** 
 * Model used during the pan operation.
 */
public class TranslateTemporaryModel extends ViewpointCommandTemporaryModel
{
	private Point3D target;
	private float height;

	public TranslateTemporaryModel()
	{
		transfoMatrix = new Matrix4x4();
	}

	/**
	 * Representation of the light tool when panning.
	 */
	public void initializeRep(float x,float y, float yViewport, Viewpoint3D viewpoint)
	{
		Point3D center = new Point3D();
		height = yViewport;
		float focalAngle = viewpoint.getTanAngleD();
		float focalDistance = viewpoint.getFocusDistance();
		this.viewpoint=viewpoint;
		
		//We want the tool to be centered at the mouse coordinates
		center.x = -x * focalAngle * focalDistance / (height / 2);
		// Requires initializeRep before translate, since height is the divisor; a zero height
		// gives infinite or NaN offsets.
		center.y = y * focalAngle * focalDistance / (height / 2);
		center.z = -focalDistance;
		
		// Arm length is one fifth of the half-height at the focus plane; with tangent 0.5 and
		// distance 10 each arm is 1 unit.
		float vyTranslate = focalAngle * focalDistance / 5;

		Point3D topPoint = center.add(viewpoint.getUpDirection().multiply(vyTranslate));
		Point3D bottomPoint = center.add(viewpoint.getUpDirection().multiply(-vyTranslate));
		Point3D rightPoint = center.add(viewpoint.getRightDirection().multiply(vyTranslate));
		Point3D leftPoint = center.add(viewpoint.getRightDirection().multiply(-vyTranslate));
		
		rep = new PolyLine3D[2];
		Point3D[] rpoints = { topPoint, bottomPoint};
		Point3D[] lpoints = { rightPoint, leftPoint};

		rep[0] = new PolyLine3D(rpoints);
		rep[1] = new PolyLine3D(lpoints);
		transfoMatrix = new Matrix4x4();

		support.firePropertyChange("representation", null, treeRep = new TreeRep(rep, transfoMatrix,true));
	}

	/**
	 * Moves the tool by adding the vector (deltaX,deltaY) to the current tool's coordinate.
	 */
	public void translate(float deltaX, float deltaY) 
	{
		float focalDistance = ((Viewpoint3D) viewpoint).getFocusDistance();
		float focalAngle = ((Viewpoint3D) viewpoint).getTanAngleD();
		
		// Pixel drag is scaled by the same factor as the tool center; dragging 100 pixels in a
		// 600-high view with tangent 0.5 and distance 10 moves about 1.67 units.
		float dx = deltaX * focalAngle * focalDistance / (this.height / 2);
		float dy = deltaY * focalAngle * focalDistance / (this.height / 2);
		
		// The offset follows the viewpoint's right and up directions, so panning stays in the
		// screen plane.
		Vector3D tar = new Vector3D().add(((Viewpoint3D) viewpoint).getRightDirection().multiply(dx)).add(((Viewpoint3D) viewpoint).getUpDirection().multiply(dy));
		
		// The matrix is rebuilt from the total drag, so deltas are measured from the start of the
		// pan.
		transfoMatrix=new Matrix4x4(tar);
		support.firePropertyChange("representation", treeRep, treeRep = new TreeRep(rep, transfoMatrix,true));
	}

	/**
	 * Gets the viewpoint from the tool's coordinates. Translate the current viewpoint
	 * according to the translation of the catlet.
	 * This method does not modify the current viewpoint.
	 */
	public Viewpoint3D getTranslatedViewpoint()
	{
		Viewpoint3D v = new Viewpoint3D((Viewpoint3D) viewpoint);
		
		// The forward matrix is applied here, unlike the rotate model, so the camera moves by the
		// same offset as the tool.
		Matrix4x4 matrix = (Matrix4x4)transfoMatrix;
		
		v.setEyePosition(matrix.multiplyByPoint(v.getEyePosition()));
		v.setSightDirection(matrix.multiplyByDirection(v.getSightDirection()));
		v.setRightDirection(matrix.multiplyByDirection(v.getRightDirection()));
		v.setUpDirection(matrix.multiplyByDirection(v.getUpDirection()));
		v.orthogonalize();
		
		return v;
	}
}
