package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.PolyLine3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

/**
 * Zoom in changes the viewpoint field. 
 */
public class ZoomInTemporaryModel extends ViewpointCommandTemporaryModel
{
	/**
	 * the target of the view
	 */
	private Point3D     target;
	
	/**
	 *    height of representation
	 */
	private float       height;
	
	/**
	 *  width of representation
	 */
	private float       width;
	
	/**
	 * Constructor
	 */
	public ZoomInTemporaryModel()
	{
		transfoMatrix = new Matrix4x4();
	}
	
	/**
	 * Set the attributes height and width, and set the rep, then initialize the temporary model.
	 * 
	 * @param width
	 * @param height
	 */
	public void initializeRep(float width,
			float height,
			Viewpoint3D vp)
	{
		Point3D target = new Point3D();
		this.height=height;
	    this.width=width;
	    float tanAngleD = vp.getTanAngleD();
	    float focusDistance = vp.getFocusDistance();
	    this.viewpoint = vp ;
	    // The frame is drawn at the focus distance so that its half-height H equals the visible
	    // half-height there, with the width scaled by the aspect ratio.
	    Point3D center = target.add(vp.getSightDirection().multiply(focusDistance));
	    float W = (this.width/this.height)*tanAngleD*focusDistance;
	    float H = tanAngleD*focusDistance;
	    Point3D P1 = center.add(right.multiply(-W)).add(up.multiply(H));
	    Point3D P2 = P1.add(right.multiply(2*W));
	    Point3D P3 = P1.add(up.multiply(-2*H));
	    Point3D P4 = P3.add(right.multiply(2*W));
	    rep = new PolyLine3D[1];
		Point3D[] rect = {P1, P2, P4, P3,P1};
		rep[0] = new PolyLine3D(rect);
		transfoMatrix = new Matrix4x4();
		support.firePropertyChange("representation",null, treeRep = new TreeRep(rep, transfoMatrix, true ));
	}
	
	/**
	 * 
	 * @param Y
	 */
	public void translate(float Y)
	{
		// Y is measured from the top of the view, so Y=0 gives zoom 1 and Y=height/2 gives zoom 0;
		// positions at or below half the height are ignored and keep the last transform; with height
		// 600 and Y=150, zoom is 0.5 and the frame is scaled by 2.
		float zoom = (height/2 - Y) / (height/2) ;
		if (zoom <= 0) return;
		transfoMatrix = new Matrix4x4(1.0f / zoom, 1.0f / zoom, 1.0f);
		support.firePropertyChange("representation",treeRep, treeRep = new TreeRep(rep, transfoMatrix, true ));
	}
	
	/**
	 * Getting the zoomed viewport.
	 * @return the zoomed viewport.
	 */
	public Viewpoint3D getZoomedInViewpoint()
	{
		Matrix4x4 mat = (Matrix4x4) transfoMatrix.getInvertedMatrix();
		float ry = mat.getValue()[1][1];
		Viewpoint3D vp = new Viewpoint3D((Viewpoint3D)viewpoint);
		// The eye is moved along the sight direction by (1-ry) of the focus distance; with ry 0.5
		// and a distance of 10, it moves 5 forward and the focus distance becomes 5.
		vp.setEyePosition(vp.getEyePosition().add(vp.getSightDirection().multiply((1.0f - ry)*vp.getFocusDistance())));
		float newdist = vp.getFocusDistance() * ry;
		vp.setFocusDistance(newdist);
		
		// Re-orthogonalizes the viewpoint after its eye position and focus distance have been
		// changed.
		vp.orthogonalize();
		
		return vp ;
	}
}
