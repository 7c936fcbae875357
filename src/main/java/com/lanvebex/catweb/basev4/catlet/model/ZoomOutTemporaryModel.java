package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.math.Vector3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.PolyLine3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import java.beans.PropertyChangeListener;

/**
 * Zoom out changes the viewpoint field.
 */
public class ZoomOutTemporaryModel extends ViewpointCommandTemporaryModel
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
	
	
	private float maxZoomPix ;
	
	/**
	 * Constructor
	 */
	public ZoomOutTemporaryModel()
	{
		transfoMatrix = new Matrix4x4();
		// This is the pixel drag distance at which zoom-out reaches its maximum; larger drags are
		// clamped to it in translate.
		maxZoomPix =  700; 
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
		this.viewpoint = vp ;
		this.height=height;
	    this.width=width;
	    float tanAngleD = vp.getTanAngleD();
	    float focusDistance = vp.getFocusDistance();
	    Point3D center = target.add(vp.getSightDirection().multiply(focusDistance));
	    // The frame is one third of the visible area at the focus distance, so moving it back
	    // along the sight direction makes it appear smaller.
	    float W = (this.width/this.height)*tanAngleD*focusDistance/3;
	    float H = tanAngleD*focusDistance/3;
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
		float m = ((Viewpoint3D)viewpoint).getFocusDistance();
		float TanAngleD = ((Viewpoint3D)viewpoint).getTanAngleD() ;
		if(Y>maxZoomPix)
		{
			Y=maxZoomPix;
		}
		// The frame moves back by up to 90% of the focus distance; with a distance of 10 and
		// Y=350, it moves 4.5, and with Y of 700 or more it moves 9.
		float vx = m*0.9f*Y/(maxZoomPix)  ;		
		Vector3D vec = (new Vector3D()).add(((Viewpoint3D)viewpoint).getSightDirection().multiply(vx));
		transfoMatrix = new Matrix4x4(vec);
		support.firePropertyChange("representation",treeRep, treeRep = new TreeRep(rep, transfoMatrix, true ));
	}
	
	/**
	 * Getting the zoomed viewport.
	 * @return the zoomed viewport.
	 */
	public Viewpoint3D getZoomedOutViewpoint()
	{
		Matrix4x4 mat = (Matrix4x4) transfoMatrix.getInvertedMatrix();
		Viewpoint3D vp = new Viewpoint3D((Viewpoint3D)viewpoint);
		// The inverse translation moves the eye backwards along the sight direction by the same
		// amount the frame was pushed.
		vp.setEyePosition(mat.multiplyByPoint(vp.getEyePosition()));
		// The focus distance is recomputed as the distance from the moved eye to the point along
		// the sight direction at the old focus distance from the old eye.
		float newdist = ((Viewpoint3D)viewpoint).getEyePosition().add(vp.getSightDirection().multiply(vp.getFocusDistance())).substract(vp.getEyePosition()).getNorme() ;
		vp.setFocusDistance(newdist);
		vp.orthogonalize();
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
