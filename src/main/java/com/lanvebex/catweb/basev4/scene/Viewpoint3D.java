/*
 * Describes a 3D camera: eye position, sight, up and right directions, view angle and its tangent,
 * focus distance, near and far plane distances, and a clipping flag. orthogonalize rebuilds right
 * and up from sight and up and normalizes all three. The constructor, transform,
 * getLocalToGlobalMatrix and setVertical run it, but the direction setters do not. The
 * local-to-global matrix uses right, up, reversed sight and the eye, so in the local frame the
 * camera looks down negative z, which is what Render3D projects.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.basev4.math.Direction3D;
import com.lanvebex.catweb.basev4.math.Matrix4x4;

public class Viewpoint3D implements Viewpoint, java.lang.Cloneable {

	private Point3D eyePosition;

	private Direction3D sight;
	private Direction3D up;
	private Direction3D right;
	private Direction3D vertical;
	/**
	 * View angle in degrees; tanAngleD caches its tangent and is not recomputed anywhere in this
	 * class.
	 */
	private float angleD;
	private float tanAngleD;
	private float focus;
	private float nearPlaneDistance;
	private float farPlaneDistance;
	/**
	 * Code for the vertical axis: 0 for x, 1 for y, 2 for z, matching setVertical.
	 */
	private int verticaldir;
	private boolean clipping;

	public Viewpoint3D() {
		eyePosition = new Point3D(0.0f, 0.0f, 0.0f);
		sight = new Direction3D(0.0f, 1.0f, 0.0f);
		up = new Direction3D(0.0f, 0.0f, 1.0f);
		right = new Direction3D();
		vertical = new Direction3D( 0.0f, 0.0f, 1.0f );
		angleD = 15.0f;
		// The degrees are converted to radians before Math.tan; 15 degrees gives about 0.268.
		tanAngleD = (float) Math.tan(angleD * Math.PI / 180);
		focus = 10.0f;
		orthogonalize ();
		verticaldir = 2;
		nearPlaneDistance = 1.0f;
		farPlaneDistance = 10.0f;
		clipping = false;
	}

	public Viewpoint3D(Viewpoint3D vp) {
		// Unlike Viewpoint2D, every point and direction is copied, so the clone shares no mutable
		// objects with vp.
		eyePosition = new Point3D (vp.eyePosition);
		sight = new Direction3D(vp.sight);
		up = new Direction3D(vp.up);
		right = new Direction3D(vp.right);
		vertical = new Direction3D (vp.vertical);
		angleD = vp.angleD;
		tanAngleD = vp.tanAngleD;
		focus = vp.focus;
		verticaldir = vp.verticaldir;
		nearPlaneDistance = vp.nearPlaneDistance;
		farPlaneDistance = vp.farPlaneDistance;
		clipping = vp.clipping;
	}

	public Viewpoint createClone () {
		return new Viewpoint3D (this);
	}
	
	public Point3D getTarget() {
		// The result is the eye position plus sight times focus.
		Point3D target = new Point3D(sight.multiply(focus));
		target.x += eyePosition.x;
		target.y += eyePosition.y;
		target.z += eyePosition.z;
		return target;
	}
	
	/**
	 * Transforms the viewpoint with a transformation matrix.
	 */
	public void transform(Matrix4x4 m) {
		// The eye is transformed as a point so translation applies; directions use
		// multiplyByDirection, and orthogonalize afterwards restores a right-angled unit frame.
		setEyePosition(m.multiplyByPoint(getEyePosition()));
		setSightDirection(m.multiplyByDirection(getSightDirection()));
		setRightDirection(m.multiplyByDirection(getRightDirection()));
		setUpDirection(m.multiplyByDirection(getUpDirection()));
		orthogonalize ();
	} 
	
	/**
	 * Returns the viewpoint transformed by a transformation matrix.
	 */
	public Viewpoint3D getTransformed(Matrix4x4 m) {
		// Works on a copy, so this viewpoint is left unchanged.
		Viewpoint3D vp = new Viewpoint3D(this);
		vp.transform(m);
		return(vp);
	} 
	
	/**
	 * Returns the local-to-global matrix for the viewpoint.
	 */
	public Matrix4x4 getLocalToGlobalMatrix() {
		// This getter re-orthogonalizes this viewpoint's own directions before building the
		// matrix.
		orthogonalize ();
		return( new Matrix4x4(getRightDirection(),getUpDirection(),
		getSightDirection().getOpposedDirection(), getEyePosition()) );
	} 

	/**
	 * Returns the global-to-local matrix for the viewpoint.
	 */
	public Matrix4x4 getGlobalToLocalMatrix() {
		return getLocalToGlobalMatrix().getInvertedMatrix();
	} 

	public void setFocusDistance(float focus) {
		// TODO assumes that NPD and FPD were sharing the same minifying factor o
		// their focus; can be done in a cleaner way
		float nearMinifyingFactor;
		float farMinifyingFactor;
		// Near and far keep their ratio to the focus: focus 10, near 1, far 10, then
		// setFocusDistance(20) gives near 2 and far 20. With a zero focus the ratio cannot be
		// taken, so fixed factors 0.5 and 1.5 are used.
		if (this.focus == 0) {
			nearMinifyingFactor = 0.5f;
		} else {
			nearMinifyingFactor = nearPlaneDistance / this.focus;
		}
		if (this.focus == 0) {
			farMinifyingFactor = 1.5f;
		} else {
			farMinifyingFactor = farPlaneDistance / this.focus;
		}
		this.focus = focus;
		this.nearPlaneDistance = this.focus * nearMinifyingFactor;
		this.farPlaneDistance = this.focus * farMinifyingFactor;
	}

	public float getFocusDistance() {
		return focus;
	}

	public float getAngleD() {
		return angleD;
	}

	public float getTanAngleD() {
		return tanAngleD;
	}

	public void setEyePosition(Point3D eye) {
		eyePosition = eye;
	}

	public Point3D getEyePosition() {
		return eyePosition;
	}

	public void setSightDirection(Direction3D dir) {
		sight = dir;
	}

	public Direction3D getSightDirection() {
		return sight;
	}

	public void setUpDirection(Direction3D dir) {
		up = dir;
	}

	public Direction3D getUpDirection() {
		return up;
	}

	public void setRightDirection(Direction3D dir) {
		right = dir;
	}

	public Direction3D getRightDirection() {
		return right;
	}

	public void setVerticalDirection(Direction3D dir) {
		vertical = dir;
		// The components are truncated and x is ignored: (0,0,1) gives 2, (0,1,0) gives 1, and
		// (1,0,0) gives 0.
		verticaldir = (int)vertical.y + 2 * (int)vertical.z;
	}

	public Direction3D getVerticalDirection() {
		return vertical;
	}
  
  	public int getVertical () {
  		return verticaldir;
  	}

  	public void setVertical (int v) {
  		// Values other than 0, 1 and 2 leave the viewpoint unchanged. The up axis becomes the
  		// chosen vertical axis.
  		switch (v) {
  			case 0 :
  				sight = new Direction3D (0.0f, 1.0f, 0.0f);
				up = new Direction3D (1.0f, 0.0f, 0.0f);
				// right only needs to be non-null here, since orthogonalize writes its fields; for
				// case 0 it becomes (0,0,-1).
				right = new Direction3D ();
				vertical = new Direction3D (1.0f, 0.0f, 0.0f);
				verticaldir = 0;
				orthogonalize();
  				break;
  			case 1 :
  				sight = new Direction3D (0.0f, 0.0f, -1.0f);
				up = new Direction3D (0.0f, 1.0f, 0.0f);
				right = new Direction3D ();
				vertical = new Direction3D (0.0f, 1.0f, 0.0f);
				verticaldir = 1;
				orthogonalize();
  				break;
  			case 2 :
  				// Default frame: looking along +y with z up, which gives right (1,0,0).
  				sight = new Direction3D (0.0f, 1.0f, 0.0f);
				up = new Direction3D (0.0f, 0.0f, 1.0f);
				right = new Direction3D ();
				vertical = new Direction3D (0.0f, 0.0f, 1.0f);
				verticaldir = 2;
				orthogonalize ();
  				break;
  		}
  	}
  	
  	
	/**
	 * If sight and up are chosen at random, an orthogonalization 
	 * of these directions is done.
	 * The result is right, then up, then  sight.
     */	
	public void orthogonalize () {

		// compute the right direction
		right.x = sight.y * up.z - sight.z * up.y;
		right.y = sight.z * up.x - sight.x * up.z;
		right.z = sight.x * up.y - sight.y * up.x;

		// compute the up direction to have an orthogonal axis
		up.x = right.y * sight.z - right.z * sight.y;
		up.y = right.z * sight.x - right.x * sight.z;
		up.z = right.x * sight.y - right.y * sight.x;

    	// normalize
		right.normalizeDirection();
		up.normalizeDirection();
		sight.normalizeDirection();		

	}

	public void print () {
		System.out.println("***** Viewpoint3D print value *****");
		System.out.println( "right: " + right.x + " " + right.y + " " +right.z);
		System.out.println( "up: " + up.x + " " + up.y + " " + up.z);
		System.out.println( "sight: " + sight.x + " " + sight.y + " " + sight.z);
		System.out.println( "vertical: " + vertical.x + " " + vertical.y + " " + vertical.z);
		System.out.println( "eyeposition: " + eyePosition.x + " " + eyePosition.y + " " + eyePosition.z);
		System.out.println( "focus: " + focus );
		System.out.println( "clipping: " + clipping );
		System.out.println( "near plane: " + nearPlaneDistance );
		System.out.println( "far plane: " + farPlaneDistance );
		System.out.println( "" );
	}

	/**
	 * These set the planes directly; a later setFocusDistance rescales them by their ratio to the
	 * old focus.
	 */
	public void setFarPlaneDistance(float farPlaneDistance) {
			this.farPlaneDistance = farPlaneDistance;
	}
	public void setNearPlaneDistance(float nearPlaneDistance) {
			this.nearPlaneDistance = nearPlaneDistance;
	}
	public float getFarPlaneDistance() {
			return farPlaneDistance;
	}
	public float getNearPlaneDistance() {
			return nearPlaneDistance;
	}
	/**
	 * The clipping flag is stored, copied and printed by this class; Render3D does not read it.
	 */
	public boolean isClipped() {
			return clipping;
	}
	public void setClipped(boolean clip) {
			clipping = clip;
	}
}
