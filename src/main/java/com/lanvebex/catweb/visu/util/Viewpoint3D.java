/*
 * Models a 3D camera as an eye position, a sight/up/right frame, a field-of-view angle with its
 * cached tangent, a focus distance, near/far clip planes and a perspective (conic) or orthographic
 * mode. The rotation point lies rotationPointDistance along sight from the eye, and it links many
 * methods: it sets the orthographic picture size, it is the center for polar parameters, and
 * rotateAround and setPolar keep or place it. Polar parameters pass through Matrix4
 * (getMatrix/setMatrix) on their way to and from the frame. The setters for sight, up and right
 * store vectors as given, so the caller decides when to run orthogonalize. Viewpoints can be
 * written to and read from a comma-separated string with a version prefix.
 */
package com.lanvebex.catweb.visu.util;

import com.lanvebex.catweb.visu.Trace;

import java.awt.Toolkit;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Viewpoint3D extends Viewpoint
{
  /**
   * Field-of-view angle in degrees, applied by the constructor and again by reframe before it
   * places the camera.
   */
  public final static float defaultAngle=  15.0f;
  public final static float defaultRemoteAngle=  15.0f;


	/**
	 * Position of the Eye.
	 */
	protected Point3 eyePosition;

	/**
	 * Sight direction of the eye.
	 */
	protected Direction3 sight;

  /**
   * Distance along sight from the eye to the rotation point. getRotationPoint, the orthographic
   * half-height in getProjectionMatrix, setOrthoZoom and the polar conversions all read it.
   */
  protected float rotationPointDistance;

	/**
	 * World up direction corresponding to y direction on screen
	 */
	protected Direction3 up;
	
  /**
   * Screen x direction. The constructor, setVertical and orthogonalize compute it as sight × up
   * rather than taking it from the caller.
   */
  protected Direction3 right;

	/**
	 * world vertical Direction, can be different from up
	 */
	protected Direction3 vertical;
	
	/**
	 * perspective angle in degrees
	 */
	protected float angleD;
  /**
   * Cached tangent of angleD, kept in step by setAngle and setOrthoZoom. It is the half-height of
   * the view per unit of depth, so at depth 10 with 15° the view is about 2.68 units high on each
   * side of center.
   */
  protected float tanAngleD;
	
	/**
	 * focus distance
	 */
	protected float focus;

	/**
	 * Distance of the near clip plane.
	 */
	protected float nearPlaneDistance;

	/**
	 * Distance of the far clip plane.
	 */
	protected float farPlaneDistance;

	/**
	 * vertical axis index of the view (0, 1 or 2)
	 */
	protected int verticaldir;

	/**
	 * clipping flag
	 */
	protected boolean clipping;
	
	/**
	 * is conic
	 */
	protected boolean is_conic;

  /**
   * Copied by the copy constructor, but neither written by _encode nor compared by equals.
   */
  protected boolean adaptivePlanes= true;
  
  /**
   * Public and mutable shared lower bound for the near plane, used by setNearPlaneDistance and
   * adaptPlanesToBounds. Changing it affects every instance.
   */
  public static float nearPlaneDistanceMin= 1.0f;
  
  /**
   * Constructor.
   */
  public Viewpoint3D() {
    // Default camera: at the origin, looking along +y, with +z as up.
    eyePosition = new Point3(0.0f, 0.0f, 0.0f);
    sight = new Direction3(0.0f, 1.0f, 0.0f);
    rotationPointDistance= 10.0f;
    up = new Direction3(0.0f, 0.0f, 1.0f);
    // Left empty because orthogonalize below fills it from sight and up. Here that gives right =
    // (1,0,0).
    right = new Direction3();

    vertical = new Direction3( 0.0f, 0.0f, 1.0f );

    angleD= Viewpoint3D.defaultAngle;
    // Keeps the cached tangent in step with the angle: tan(15°) ≈ 0.268.
    tanAngleD= (float) Math.tan( (double)angleD * Math.PI/180.0 );
    focus= 1.0f;
    
    // Must run after sight and up are set and before right is read, since right is only an empty
    // direction until then.
    orthogonalize();
    verticaldir= 2;
    nearPlaneDistance= Viewpoint3D.nearPlaneDistanceMin;
    farPlaneDistance= 10.0f;
    
    is_conic= false;
    clipping= false;
  }

  /**
   * Copy constructor.
   */
  public Viewpoint3D(Viewpoint3D src) {
    // Builds new vector objects from src's, so later in-place edits on this copy (orthogonalize,
    // _decode-style field writes) do not go through src's references.
    eyePosition = new Point3(src.eyePosition);
    sight  = new Direction3(src.sight);
    rotationPointDistance= src.rotationPointDistance;
    up = new Direction3(src.up);
    right = new Direction3(src.right);
    vertical = new Direction3( src.vertical );
    angleD= src.angleD;
    tanAngleD= src.tanAngleD;
    focus  = src.focus;
    
    verticaldir= src.verticaldir;
    nearPlaneDistance= src.nearPlaneDistance;
    farPlaneDistance= src.farPlaneDistance;

    clipping= src.clipping;
    is_conic= src.is_conic;
    adaptivePlanes= src.adaptivePlanes;
  }

  /**
   * Destructor
   */
  public void dispose() {
    // After the vectors are nulled below, any method that reads them throws NullPointerException,
    // so no call may follow dispose.
    Trace.println("Viewpoint3D.dispose()");

    eyePosition = null;
    sight = null;
    up = null;
    right = null;
    vertical = null;
    
    super.dispose();
  }
  
	/**
	 * Eye position plus the sight direction scaled by the focus distance.
	 */
	public Point3 getTarget()
	{
		return new Point3(  eyePosition.x + focus * sight.x,
                        eyePosition.y + focus * sight.y,
                        eyePosition.z + focus * sight.z );
	}

	/************** FOCUS + DEPTH */
	
	/**
	 * setFocusDistance, keep ratio
	 */
	public void setFocusDistance(float focus) {
	  // Keeps near and far proportional to focus. With focus 2, near 1 and far 10 the ratios are
	  // 0.5 and 5, so setting focus 4 gives near 2 and far 20. If the current focus is 0 the
	  // ratios default to 0.5 and 1.5. The new near distance is not clamped by
	  // nearPlaneDistanceMin here.
	  float nearfocus;
	  float farfocus;
	  if( this.focus == 0.0f ) {
      nearfocus= 0.5f;
    } else {
      nearfocus= nearPlaneDistance/this.focus;
    }
    if( this.focus == 0.0f ) {
      farfocus= 1.5f;
    } else {
      farfocus= farPlaneDistance/this.focus;
    }
		this.focus = focus;
    nearPlaneDistance= this.focus*nearfocus;
    farPlaneDistance= this.focus*farfocus;
	}
	
	
	/**
	 * Gets the focus distance.
	 */
	public float getFocusDistance()
	{
		return focus;
	}


	public boolean getConicFlag(){
		return is_conic;
	}

	/**
	 * Returns true only when the mode actually changed, so a caller can tell whether the
	 * projection must be rebuilt.
	 */
	public boolean setConicFlag( boolean is_conic ){
	  if( this.is_conic == is_conic ) return false;
		this.is_conic = is_conic;
		return true;
	}
	
	
  /********** ANGLE DEFINITION */
  
  public void setOrthoZoom( float newzoom ) {
    // Chooses the angle so that the orthographic half-height at the rotation point,
    // rotationPointDistance·tanAngleD, equals focus·newzoom. For example, focus 1, zoom 2 and
    // distance 10 give tan 0.2 and angleD ≈ 11.31°. The 179° cap of setAngle is not applied.
    tanAngleD= focus*newzoom/rotationPointDistance;
    angleD= (float)Math.atan(tanAngleD)/3.1415927f*180.0f;
  }
	
  public void setAngle(float angleD) {
    // Values above 179 are capped at 179. There is no lower bound, and the tangent is recomputed
    // from the stored value.
    if( angleD>179.0f ) angleD= 179.0f;
    this.angleD= angleD;
    this.tanAngleD= (float) Math.tan( (double)this.angleD * Math.PI/180.0 );
  }
  
	/**
	 * get field of view angle
	 */
	public float getAngleD() {
	  return this.angleD; 
	}

  /**
   * get tangent of field of view angle
   */
  public float getTanAngleD() {
    return this.tanAngleD; 
  }
	
	/************** EYE POSITION */
	
	/**
	 * Set eye position.
	 * Do not modify rotationPointDistance.
	 */
	public void setEyePosition( Point3 eyePosition ) {
	  // Stores the caller's object itself, so later changes to that Point3 move the camera.
	  this.eyePosition= eyePosition;
	}
	
	/**
	 * Get the eye position.
	 */
	public Point3 getEyePosition() {
		return eyePosition;
	}

  /*********** SIGHT */
  
	/**
	 * Set sight - just a direction 
	 */
	public void setSightDirection(Direction3 sight) {
	  // Stored as given, without normalizing or re-orthogonalizing, so up and right keep their old
	  // values until orthogonalize runs.
	  this.sight= sight;
	}
	
	/**
	 * Get the sight direction.
	 */
	public Direction3 getSightDirection() {
		return sight;
	}

  /********** ROTATION POINT + DISTANCE */
  
  public float getRotationPointDistance() {
    return rotationPointDistance;
  }
  
  public void setRotationPointDistance( float r ) {
    // Zero or negative distances become 0.00001, which keeps the rotation point ahead of the eye
    // and the setOrthoZoom division finite.
    if( r < 0.00001f ) r= 0.00001f;
    rotationPointDistance= r;
  }
    
  public void setRotationPoint( Point3 rotationpoint ) {
    // A point within 1e-6 of the eye gives no usable direction, so the call is ignored.
    if( Point3.distance(rotationpoint, eyePosition) <  0.000001f )  return;
    rotationPointDistance= Point3.distance( eyePosition, rotationpoint );
    sight= new Direction3( eyePosition, rotationpoint );
    // Order matters. Up is rebuilt from the old right and the new sight, and only then is right
    // rebuilt from the new sight and up, so the old right decides which side stays right.
    up= new Direction3( Vector3.cross( right, sight ) );
    right= new Direction3( Vector3.cross( sight , up ) );
  }
  
  /************** UP DIRECTION */
  
  /**
   * Set up direction
   */
  public void setUpDirection(Direction3 up) {
    this.up= up;
  }
  
  /**
   * Get the direction corresponding to y on screen.
   */
  public Direction3 getUpDirection() {
    return up;
  }
  
  /**
   * Set right direction
   */
  public void setRightDirection(Direction3 right)
  {
    this.right= right;
  }
  
  /**
   * Get the direction corresponding to x on screen.
   */
  public Direction3 getRightDirection() {
    return right;
  }
 
  /************** MATRIX */
  
  /**
   * Get the matrix.
   */
  public Matrix4 getMatrix()
  {
    // The third axis is -sight, because the camera looks down the negative third axis of its own
    // frame.
    return new Matrix4(right, up, sight.mult(-1.0f), eyePosition);
  }

  /**
   * Set the matrix.
   */
  public void setMatrix(Matrix4 matrix) {
    // The four existing vector objects are passed as outputs. The third axis holds -sight (see
    // getMatrix), so it is flipped back on the next line.
    matrix.getComponents(right, up, sight, eyePosition );
    sight= sight.getOppositeDirection();
  }
  
  /************** VERTICAL DIRECTION */
  
  /**
   * Set the input vertical upright direction.
   * The vertical index is computed from the y and z coordinates.
   */
  public void setVerticalDirection(Direction3 dir)
  {
    vertical= dir;
    // The index comes from truncating components: (0,0,1) gives 2, (0,1,0) gives 1 and (1,0,0)
    // gives 0. A tilted vector such as (0,0.7,0.7) truncates to 0.
    verticaldir = (int) vertical.y + 2*(int) vertical.z;
  };
  
  /**
   * Get the input vertical direction.
   */
  public Direction3 getVerticalDirection() {
    return vertical;
  }
  
  /**
   * Get the vertical direction of the view.
   */
  public int getVertical() {
    return verticaldir;
  };
  
  /**
   * Set the view direction (0, 1 or 2); other values are ignored.
   */
  public void setVertical(int v)
  {
    switch (v) {
      case 0 :
        sight = new Direction3(0.0f, 1.0f, 0.0f);
        up = new Direction3(1.0f, 0.0f, 0.0f);
        // Right is only a placeholder. orthogonalize below computes it: for case 0 it is sight ×
        // up = (0,0,-1), and for case 1 it is (1,0,0).
        right = new Direction3();
        vertical = new Direction3(1.0f,0.0f,0.0f );
        break;
    
      case 1 :
        sight = new Direction3(0.0f, 0.0f, -1.0f);
        up = new Direction3(0.0f, 1.0f, 0.0f);
        right = new Direction3();
        vertical = new Direction3( 0.0f, 1.0f, 0.0f );
        break;
          
      case 2 :
        sight = new Direction3(0.0f, 1.0f, 0.0f);
        up = new Direction3(0.0f, 0.0f, 1.0f);
        right= new Direction3();
        vertical = new Direction3( 0.0f, 0.0f, 1.0f );
        break;

      default :
        // Any other value returns before verticaldir or orthogonalize is touched, so the camera is
        // unchanged.
        return;
    }
    verticaldir= v;
    orthogonalize();
  }
  
  /**
   * Orthogonalize sight, right and up coordinates system.
   * Keep Sight as reference.
   */
  public void orthogonalize()
  { 
    //up / sight
    right.x= sight.y*up.z - sight.z*up.y;
    // Right = sight × up. If up is parallel to sight this is the zero vector before normalization.
    right.y= sight.z*up.x - sight.x*up.z;
    right.z= sight.x*up.y - sight.y*up.x;
    //right / up
    up.x= right.y*sight.z - right.z*sight.y;
    up.y= right.z*sight.x - right.x*sight.z;
    up.z= right.x*sight.y - right.y*sight.x;
    //normalize
    right.normalizeDirection();

    up.normalizeDirection();
    sight.normalizeDirection();
  }
  
  /*********** VIEWPOINT TO STRING */
  
	public String toString()
	{
	  // Multi-line debug dump. adaptivePlanes is not included.
	  StringBuffer	buffer = new StringBuffer();
	
	  buffer.append( "right: " ).append( right.x ).append( " " ).append( right.y ).
		           append(" ").append( right.z ).append("\n");
		buffer.append("up: ").append(up.x).append(" ").append(up.y).
		           append(" ").append(up.z).append("\n");
		buffer.append("sight: ").append( sight.x ).append(" ").append( sight.y ).
		           append(" ").append( sight.z ).append("\n");
		buffer.append("vertical: ").append( vertical.x ).append(" ").append( vertical.y ).
		           append(" ").append( vertical.z ).append("\n");
		buffer.append("eyeposition: ").append( eyePosition.x ).append(" ").append( eyePosition.y ).
               append(" ").append( eyePosition.z ).append("\n"); 
		buffer.append("focus: ").append( focus ).append("\n");
    buffer.append("clipping: ").append( clipping ).append("\n");
    buffer.append("near plane: ").append( nearPlaneDistance ).append("\n");
    buffer.append("far plane: ").append( farPlaneDistance ).append("\n");
    buffer.append("rotation point distance: ").append( rotationPointDistance ).append("\n");
    buffer.append("angleD: ").append( angleD ).append("\n");
    buffer.append("tanAngleD: ").append( tanAngleD ).append("\n");
    buffer.append("verticaldir: ").append( verticaldir ).append("\n");
    buffer.append("is_conic: ").append( is_conic );

	  return buffer.toString();
	};
	
	  /**
	   * Set adaptivePlanes.
	   */
	  public void setAdaptivePlanes(boolean adaptivePlanes) {
	    this.adaptivePlanes = adaptivePlanes;
	  }

	  /**
	   * Get adaptivePlanes.
	   */
	  public boolean getAdaptivePlanes() {
	    return adaptivePlanes;
	  }
	  
  public void setFarPlaneDistance(float farPlaneDistance) {
    // No bound is applied here, so far may end up below near. getProjectionMatrix then clamps the
    // depth range to 0.01.
    this.farPlaneDistance= farPlaneDistance;
  };
  
  public void setNearPlaneDistance(float nearPlaneDistance) {
    // Values below the shared minimum are raised to nearPlaneDistanceMin.
    if( nearPlaneDistance < Viewpoint3D.nearPlaneDistanceMin )  this.nearPlaneDistance= nearPlaneDistanceMin;
    else this.nearPlaneDistance= nearPlaneDistance;
  };
  
  public float getFarPlaneDistance() {
    return this.farPlaneDistance;
  };
  
  public float getNearPlaneDistance() {
    return this.nearPlaneDistance;
  };
  
  /**
   * Indicates if the camera on the view is clipped.
   * 
   * @return true if the camera on the view is clipped, false otherwise.
   * @see #setClipped
   */
  public boolean isClipped() {
    return clipping;
  };

  /**
   * Sets the clipped flag.
   * 
   * @param clipped
   *          true if the camera on the view is clipped, false otherwise.
   * @see #isClipped
   */
  public void setClipped(boolean clipped) {
    this.clipping = clipped;
  };
  
  /* ********************* PROJECTION MATRIX */
  
  public Matrix4 getProjectionMatrix(int width, int height) {
    // Widths and heights below 1 become 1, so the aspect division below never divides by zero.
    if( width < 1 ) width= 1;
    if( height < 1 ) height= 1;
    
    Matrix4 proj = new Matrix4();
    float[] p = proj.getValue();
    
    float a, b, c, d;
    float left    = 0.0f;
    float rightSide = 0.0f;
    float bottom  = 0.0f;
    float top     = 0.0f;
    float dist = farPlaneDistance-nearPlaneDistance;
    // Keeps the depth denominators away from zero when far is close to or below near.
    if( dist < 0.01f ) dist = 0.01f;
    float aspect  = (float)width/ (float)height;
    if (is_conic) {
      // Symmetric frustum in the glFrustum layout, column-major, with p[12..14] as the last
      // column. For near 1, tan 0.268 and 800×600: top 0.268, right 0.357, a ≈ 2.80, b ≈ 3.73.
      top     =  (nearPlaneDistance * tanAngleD);
      bottom  = -top;
      left    =  bottom * aspect;
      rightSide = top * aspect;
      a = (2.0f*nearPlaneDistance) / (rightSide-left);
      b = (2.0f*nearPlaneDistance) / (top-bottom);
      c = (nearPlaneDistance + farPlaneDistance) / dist;
      d = (2*nearPlaneDistance*farPlaneDistance) / dist;
      p[ 0] = a;   p[ 4] = 0.0f;   p[ 8] = (rightSide+left)/(rightSide-left);  p[12] = 0.0f;
      p[ 1] = 0.0f;   p[ 5] = b;   p[ 9] = (top+bottom)/(top-bottom);  p[13] = 0.0f;
      p[ 2] = 0.0f;   p[ 6] = 0.0f;   p[10] = -c;            p[14] = -d  ;
      p[ 3] = 0.0f;   p[ 7] = 0.0f;   p[11] = -1.0f;            p[15] = 0.0f;
    } else {
      // The orthographic half-height is taken at the rotation point, so switching modes keeps
      // objects at that depth about the same size on screen.
      top    =  (rotationPointDistance * tanAngleD);
      rightSide = top * aspect;
      left   = -rightSide;
      bottom = -top;
      a = 2.0f / (rightSide-left);
      b = 2.0f / (top-bottom);
      c = -2.0f / dist;
      p[ 0] = a;   p[ 4] = 0.0f;   p[ 8] = 0.0f;   p[12] = -(rightSide+left)/(rightSide-left);
      p[ 1] = 0.0f;   p[ 5] = b;   p[ 9] = 0.0f;   p[13] = -(top+bottom)/(top-bottom);
      p[ 2] = 0.0f;   p[ 6] = 0.0f;   p[10] = c;  p[14] =  -(farPlaneDistance + nearPlaneDistance)/dist;
      p[ 3] = 0.0f;   p[ 7] = 0.0f;   p[11] = 0.0f;   p[15] = 1.0f;
    }
    
    Matrix4 rot = new Matrix4();
    float[] r = rot.getValue();
    
    // Rows are right, up and -sight, which is the world-to-camera rotation stored column-major.
    r[ 0] = right.x  ;    r[ 4] = right.y;   r[ 8] = right.z ;   r[12] = 0.0f;
    r[ 1] = up.x;         r[ 5] = up.y;      r[ 9] = up.z;      r[13] = 0.0f;
    r[ 2] = -sight.x;     r[ 6] = -sight.y;  r[10] = -sight.z;  r[14] = 0.0f;
    r[ 3] = 0.0f;         r[ 7] = 0.0f;      r[11] = 0.0f;      r[15] = 1.0f;
 
    rot.mult(proj);
    
    r= rot.getValue();

    float ex= eyePosition.x;
    float ey= eyePosition.y;
    float ez= eyePosition.z;
    
    // Folds in the translation by minus the eye without a separate matrix: subtracting the
    // combined matrix times the eye from the last column makes the result map a world point p as
    // combined·(p − eye).
    r[12] -= ( r[0]*ex + r[4]*ey + r[8] *ez);
    r[13] -= ( r[1]*ex + r[5]*ey  + r[9]*ez);
    r[14] -= ( r[2]*ex + r[6]*ey+ r[10]*ez);
    r[15] -= ( r[3]*ex + r[7]*ey + r[11]*ez);
    
    return rot;
  }  

  /***************** CLIPPING PLANES */
  
  /**
   * Fit the near and far planes around the bounding sphere.
   */
  public void adaptPlanesToBounds(BoundingSphere bs, int width, int height) {
    // For an invalid sphere the planes fall back to the fixed 1 and 10, without a zoom-dependent
    // fit.
    if( !bs.isValid() ) {
      nearPlaneDistance= 1.0f;
      farPlaneDistance= 10.0f;
      return;
    }
    Point3 c= bs.getCenter();
    // The extra radius given in millimetres is converted at a point one radius beyond the center
    // along sight, then added to the model radius.
    Point3 target= c.add( sight.mult( bs.getRadius() ) );
    float r= bs.getRadius() + bs.getRadiusMM()*getMMToModelRatio( width, height, target );
    
    // d0 is the center's depth along sight with its sign flipped. A center 20 ahead of the eye
    // gives d0 = -20.
    float d0= Vector3.dot( new Vector3( c , eyePosition ), sight );
    if( d0 < -r ) {
      // The whole sphere is ahead of the eye. With depth 20 and r 5, near becomes 15 and far 25,
      // and near is raised to the minimum when it would fall below it.
      nearPlaneDistance= -r - d0;
      if( nearPlaneDistance < Viewpoint3D.nearPlaneDistanceMin )
          nearPlaneDistance= Viewpoint3D.nearPlaneDistanceMin;
      farPlaneDistance  = r - d0;
    } else if( d0 < r ) {
      // The eye is within r of the center along sight, so near drops to the minimum. If far would
      // fall below near, far becomes twice near. When d0 ≥ r, with the sphere wholly behind the
      // eye, both planes stay unchanged.
      nearPlaneDistance = Viewpoint3D.nearPlaneDistanceMin;
      farPlaneDistance  = r - d0;
      if( farPlaneDistance < nearPlaneDistance) farPlaneDistance  = 2.0f*nearPlaneDistance;
    }
  }

	/**
	 * Get the rotation point.
	 */
	public Point3 getRotationPoint()
	{
		return new Point3(  eyePosition.x + rotationPointDistance * sight.x,
                        eyePosition.y + rotationPointDistance * sight.y,
                        eyePosition.z + rotationPointDistance * sight.z );
	}
	
  /***************** POLAR COMPUTATION */
  
	/**
	 * Compute the polar parameters associated to the viewpoint.
	 */
	public PolarViewpointParameters computePolarParameters()
	{
		PolarViewpointParameters parameters			= new PolarViewpointParameters();
		// The center is the rotation point, so setPolar can restore the same eye by moving back
		// distance along the new sight.
		parameters.center = getRotationPoint();
		parameters.distance			= rotationPointDistance;
		Matrix4 matrix= getMatrix();
		float angles[]= new float[3];
		// The Point3 argument receives the translation, which is discarded. Only the three angles
		// are kept.
		matrix.getHeadPitchRoll( angles, new Point3() );
		parameters.head= angles[0];
		parameters.pitch= angles[1];
		parameters.roll= angles[2];

		return parameters;
	}

	/**
	 * Set the polar parameters to the viewpoint.
	 */
	public void setPolar(PolarViewpointParameters polarParameters)
	{
	  // A matrix with rotation only, so after setMatrix the eye sits at the origin and is then
	  // offset below.
	  Matrix4 matrix= new Matrix4();
	  matrix.setHeadPitchRoll(polarParameters.head, polarParameters.pitch,
	        polarParameters.roll, new Point3() );
	  setMatrix( matrix );
    rotationPointDistance= polarParameters.distance;
    // Must follow setMatrix, which replaces sight. The eye ends up at center − distance·sight,
    // which puts the rotation point exactly on center. Angle, focus and planes are left unchanged.
    eyePosition= eyePosition.add( sight.mult(-rotationPointDistance) );
    eyePosition= eyePosition.add( polarParameters.center );
	  
	  // Polar placement always resets the vertical to +z with index 2.
	  vertical.x = 0.0f;
    vertical.y = 0.0f;
    vertical.z = 1.0f;
    verticaldir = 2;
	};

	/* ************* CONVERSION */
  
	public Point3 fromScreenCoordinatesToPixels( float x, float y, float z,
			                                         int w, int h,
			                                         int xDepth, int yDepth,
			                                         float zMin, float zMax)
	{
    // Maps normalized −1..1 to pixels around w + xDepth/2. For w 800 and xDepth 0, x −1, 0 and 1
    // give 400, 800 and 1200. z maps −1..1 onto zMin..zMax.
    return new Point3(  ( w + xDepth/2.0f )+(w / 2.0f) * x, 
                        ( h + yDepth/2.0f )+(h / 2.0f) * y, 
                        ((zMax + zMin) / 2.0f)+((zMax - zMin) / 2.0f) * z );
	}

public Point3 fromPixelsToScreenCoordinates( float x, float y, float z,
		                                         int w, int h,
		                                         int xDepth, int yDepth,
		                                         float zMin, float zMax )
{
	// Exact inverse of fromScreenCoordinatesToPixels, so 1200 with w 800 returns x 1. If w, h or
	// zMax − zMin is zero, float division gives Infinity or NaN.
	return new Point3( ( x -( w + xDepth/2.0f ) )* 2.0f /(float)w,
			               ( y -( h + yDepth/2.0f ) )* 2.0f /(float)h,
			               (2.0f* z - zMax - zMin)/( zMax - zMin ) );
}

	/* ********** FRAMING */

  public void reframe( BoundingSphere bs, float nscale ) {
    // Keeps the current head, pitch and roll and only changes center and distance.
    PolarViewpointParameters polar = computePolarParameters();
    polar.center.set( bs.getCenter() );
    float r= bs.getRadius();
    // A zero model radius falls back to the millimetre radius, used as a length.
    if( r==0.0f ) r= bs.getRadiusMM();
    // The divisor is tan(π/12), the tangent of 15°, so radius 1 gives a distance of about 3.73.
    polar.distance= r / (float) Math.tan( 0.25f*Math.PI/3.0f );
    // Only scales strictly between 0 and 1 take effect. 0.5 doubles the distance to about 7.46.
    if( nscale<1.0f && nscale>0.0f ) polar.distance/= nscale;
    
    // The angle must be reset before setPolar, since setPolar itself keeps the current angle.
    setAngle( Viewpoint3D.defaultAngle );
    setPolar( polar );
  }
  
  public void reframeOnX( BoundingSphere bs, int flag, float nscale ) {
    // A null sphere skips reframing, so the current center and distance are kept and only the
    // orientation changes.
    if( null!=bs ) reframe( bs, nscale );

    PolarViewpointParameters polar = computePolarParameters();
    // The sign of flag picks between the two fixed orientations. Zero counts as positive.
    if( flag>=0 ) {
      polar.head = (float) Math.PI/2.0f;
      polar.pitch= 0.0f;
      polar.roll= (float) Math.PI/2.0f;
    } else {
      polar.head = (float) -Math.PI/2.0f;
      polar.pitch= 0.0f;
      polar.roll= -(float) Math.PI/2.0f;
    }
    setPolar( polar );
  }

  public void reframeOnY( BoundingSphere bs, int flag, float nscale ) {
    if( null!=bs ) reframe( bs, nscale );

    PolarViewpointParameters polar = computePolarParameters();
    if( flag>=0 ) {
      polar.head = 0.0f;
      polar.pitch= -(float) Math.PI/2.0f;
      polar.roll= (float) Math.PI;
    } else {
      polar.head = 0.0f;
      polar.pitch= (float) Math.PI/2.0f;
      polar.roll= 0.0f;
    }
    setPolar( polar );
  }


  public void reframeOnZ( BoundingSphere bs, int flag, float nscale ) {
    if( null!=bs ) reframe( bs, nscale );

    PolarViewpointParameters polar = computePolarParameters();
    
    int m= 0; float umax= -2.0f;
    // Picks whichever of +x, +y, −x and −y the current up points most along. A strict comparison
    // means the first-tested axis wins ties. With up (0,0,1) every candidate is 0, so m is 1. If
    // up holds NaN, m stays 0, no case matches, and the current angles are kept.
    if( up.x > umax ) { m=1; umax= up.x; }
    if( up.y > umax ) { m=2; umax= up.y; }
    if( -up.x > umax ) { m=3; umax= -up.x; }
    if( -up.y > umax ) { m=4; umax= -up.y; }
    
    switch(m) {
      case 1:
      case 3:
        polar.pitch= 0.0f;
        if( flag>=0 ) {
          polar.head = 0.0f;
          polar.roll= -(float) Math.PI/2.0f;
        } else {
          polar.head = (float) Math.PI;
          polar.roll= (float) Math.PI/2.0f;
        }
        // −x up mirrors the +x case by negating the roll.
        if( m==3 ) polar.roll*= -1.0f;
        break;
      case 2:
      case 4:
        polar.pitch= 0.0f;
        polar.roll= 0.0f;
        if( flag>=0 ) {
          polar.head = 0.0f;
        } else {
          polar.head = (float) Math.PI;
        }
        // −y up turns the picture half a turn by setting roll to π.
        if( m==4 ) polar.roll= (float) Math.PI;
        break;
    }
    
    setPolar( polar );
  }

  public void reframeOnSegment( Point3 a, Point3 b, boolean keepdistance, boolean diritoo ) {
      float r= Point3.distance( a, b );
      // Unless keepdistance is set, the distance is chosen so the segment fills the view with a
      // 10% margin: length 10 and tan 0.268 give about 20.5.
      if( !keepdistance ) rotationPointDistance= r*1.1f/(2.0f*tanAngleD);

      Point3 center= a.add(b).mult(0.5f);            
      if( diritoo ) {
        // Keeps the orientation and only slides the eye so the midpoint becomes the rotation
        // point.
        eyePosition= center.add( sight.mult(-rotationPointDistance) );
      } else {
        Point3 eye= eyePosition;
        Vector3 T= new Vector3(center, eye);
        Vector3 abNormal= new Direction3(center, a);
        // N is the part of the center-to-eye vector perpendicular to the segment, so the new eye
        // looks at the segment broadside from the side of the old eye. If the eye lies on the
        // segment's line this vector is zero before it becomes a direction.
        Direction3 N= new Direction3( T.sub( abNormal.mult( Vector3.dot(abNormal, T) ) ) );
        eyePosition= center.add( N.mult(rotationPointDistance) );
        
        sight= N.getOppositeDirection();
        
        Direction3 R0= new Direction3( Vector3.cross( abNormal, N ) );
        // The new right is chosen to have a positive dot product with the old right, so the screen
        // x direction does not flip. A zero dot product also takes the opposite.
        if( Vector3.dot(R0, right)<=0.0f ) right= R0.getOppositeDirection(); else right= R0;
        
        up= new Direction3( Direction3.cross( right, sight ) );
      }
  }
  
  /************************** EQUALS */
  
	/**
	 * Compare this with another Viewpoint.
	 */
  public boolean equals(Object obj)
  {
  	if ( obj == null ) return false;

  	if ( ! (obj instanceof Viewpoint3D) ) return false;

  	Viewpoint3D vp2 = (Viewpoint3D) obj;

    if( this==vp2 ) return true;

  	// Vectors match when the sum of absolute component differences is at most 1e-6. tanAngleD,
  	// verticaldir, clipping and adaptivePlanes are not compared.
  	if ( Math.abs(eyePosition.x - vp2.eyePosition.x) +
  		 Math.abs(eyePosition.y - vp2.eyePosition.y) +
  		 Math.abs(eyePosition.z - vp2.eyePosition.z) > 0.000001 )
  	  return false;

  	if ( Math.abs(sight.x - vp2.sight.x) +
         Math.abs(sight.y - vp2.sight.y) +
         Math.abs(sight.z - vp2.sight.z) > 0.000001 )
      return false;

  	if ( Math.abs(up.x - vp2.up.x) +
         Math.abs(up.y - vp2.up.y) +
         Math.abs(up.z - vp2.up.z) > 0.000001 )
      return false;

  	if ( Math.abs(right.x - vp2.right.x) +
  		   Math.abs(right.y - vp2.right.y) +
  		   Math.abs(right.z - vp2.right.z) > 0.000001 )
  	  return false;

  	if ( Math.abs(vertical.x - vp2.vertical.x) +
  		   Math.abs(vertical.y - vp2.vertical.y) +
  		   Math.abs(vertical.z - vp2.vertical.z) > 0.000001 )
  	  return false;

  	if ( Math.abs(rotationPointDistance - vp2.rotationPointDistance) > 0.000001 )
      return false;
  	
  	if ( Math.abs(angleD - vp2.angleD) > 0.000001 )
      return false;

  	if ( Math.abs(focus - vp2.focus) > 0.000001 )
      return false;

    if ( Math.abs(nearPlaneDistance - vp2.nearPlaneDistance) > 0.000001 )
      return false;

    if ( Math.abs(farPlaneDistance - vp2.farPlaneDistance) > 0.000001 )
      return false;

  	if ( is_conic != vp2.is_conic )
      return false;

  	return true;
  }
  
  /************************** INP/OUT */
  
  // does not change sight
  public Vector3 getWorldVector( int xp, int yp, float z, int w, int h ) {
    // Pixel offsets are scaled to −1..1 units by 2/w and 2/h, then multiplied by depth·tan. For
    // example, xp 100 and w 800 give 0.25, and at depth 10 with tan 0.268 that is about 0.67 along
    // right.
    float x= ((float)xp)/w*2.0f;
    float y= ((float)yp)/h*2.0f;

    float TstZ= z*tanAngleD;
    x*= TstZ; y*= TstZ;
    return new Vector3( x*right.x+y*up.x, x*right.y+y*up.y, x*right.z+y*up.z );
  }
  
  /**
   * Rotate the matrix of the viewpoint.
   * This method does not move the rotation point.
   * 
   * @param  axis  the rotation axis.
   * @param  angle  the rotation angle.
   * @see Matrix4#setRotation(Point3, Direction3, float)
   */
  public void rotateAround(Direction3 axis,  float  angle) 
  {    
  	Matrix4 rot = new Matrix4();
  	// The rotation is built around the rotation point as it is before the change. setMatrix then
  	// rewrites both the eye and the frame.
  	rot.setRotation( getRotationPoint(), axis, angle);
  
  	Matrix4 mat = getMatrix();
    mat.pre_mult(rot);
    setMatrix(mat);
  }
  
  /**
   * First token of every encoded string. _decode accepts only this value.
   */
  private static final int string_format_version= 1;
  
  /************* STRING ENCODING */
  
  protected static String _encode( Viewpoint3D viewpoint ) {
    StringBuffer encoded= new StringBuffer();
    // Writes 25 comma-separated tokens in a fixed order that _decode reads back field by field, so
    // the two lists must change together. Float.toString never emits a comma, so the tokens split
    // cleanly. adaptivePlanes is not written.
    encoded.append( Integer.toString(string_format_version) ).append(",");
    
    encoded.append( Float.toString(viewpoint.eyePosition.x) ).append(",");
    encoded.append( Float.toString(viewpoint.eyePosition.y) ).append(",");
    encoded.append( Float.toString(viewpoint.eyePosition.z) ).append(",");
    
    encoded.append( Float.toString(viewpoint.sight.x) ).append(",");
    encoded.append( Float.toString(viewpoint.sight.y) ).append(",");
    encoded.append( Float.toString(viewpoint.sight.z) ).append(",");

    encoded.append( Float.toString(viewpoint.rotationPointDistance) ).append(",");
    
    encoded.append( Float.toString(viewpoint.up.x) ).append(",");
    encoded.append( Float.toString(viewpoint.up.y) ).append(",");
    encoded.append( Float.toString(viewpoint.up.z) ).append(",");

    encoded.append( Float.toString(viewpoint.right.x) ).append(",");
    encoded.append( Float.toString(viewpoint.right.y) ).append(",");
    encoded.append( Float.toString(viewpoint.right.z) ).append(",");
    
    encoded.append( Float.toString(viewpoint.vertical.x) ).append(",");
    encoded.append( Float.toString(viewpoint.vertical.y) ).append(",");
    encoded.append( Float.toString(viewpoint.vertical.z) ).append(",");
    
    encoded.append( Float.toString(viewpoint.angleD) ).append(",");
    encoded.append( Float.toString(viewpoint.tanAngleD) ).append(",");
    encoded.append( Float.toString(viewpoint.focus) ).append(",");
    encoded.append( Float.toString(viewpoint.nearPlaneDistance) ).append(",");
    encoded.append( Float.toString(viewpoint.farPlaneDistance) ).append(",");
    encoded.append( Integer.toString(viewpoint.verticaldir) ).append(",");
    encoded.append( Integer.toString(viewpoint.clipping ? 1 : 0) ).append(",");
    encoded.append( Integer.toString(viewpoint.is_conic ? 1 : 0) );
  
    return encoded.toString();
  } 

  protected static Viewpoint3D _decode( String encodedViewpoint3D ) {
    // Built before the try, so a null string throws NullPointerException here instead of returning
    // null.
    StringTokenizer tokenizer= new StringTokenizer( encodedViewpoint3D, ",", false );
    try {
      final int string_format_version_in= Integer.parseInt( tokenizer.nextToken() );
      // Starts from default values and overwrites the vector components in place. adaptivePlanes
      // keeps its default true.
      Viewpoint3D viewpoint = new Viewpoint3D();
      if( string_format_version_in == 1) {
        viewpoint.eyePosition.x= nextFloat( tokenizer);
        viewpoint.eyePosition.y= nextFloat( tokenizer);
        viewpoint.eyePosition.z= nextFloat( tokenizer);
        viewpoint.sight.x= nextFloat( tokenizer);
        viewpoint.sight.y= nextFloat( tokenizer);
        viewpoint.sight.z= nextFloat( tokenizer);
        viewpoint.rotationPointDistance= nextFloat( tokenizer);
        viewpoint.up.x= nextFloat( tokenizer);
        viewpoint.up.y= nextFloat( tokenizer);
        viewpoint.up.z= nextFloat( tokenizer);
        viewpoint.right.x= nextFloat( tokenizer);
        viewpoint.right.y= nextFloat( tokenizer);
        viewpoint.right.z= nextFloat( tokenizer);
        viewpoint.vertical.x= nextFloat( tokenizer);
        viewpoint.vertical.y= nextFloat( tokenizer);
        viewpoint.vertical.z= nextFloat( tokenizer);
        viewpoint.angleD= nextFloat( tokenizer);
        // The tangent is taken as stored, not recomputed from angleD, so the two stay as
        // consistent as the input was.
        viewpoint.tanAngleD= nextFloat( tokenizer);
        viewpoint.focus= nextFloat( tokenizer);
        viewpoint.nearPlaneDistance= nextFloat( tokenizer);
        viewpoint.farPlaneDistance= nextFloat( tokenizer);
        viewpoint.verticaldir= nextInteger( tokenizer);
        viewpoint.clipping= nextInteger( tokenizer)==0 ? false : true; 
        viewpoint.is_conic= nextInteger( tokenizer)==0 ? false : true;
      } else {
        Trace.dprintln( "Unknown Viewpoint3D string format" );
        return null;
      }
      return viewpoint;
    } catch (Exception eParse) {
      // A missing token (NoSuchElementException) or a bad number (NumberFormatException) leads
      // here, and the method returns null. Extra trailing tokens are ignored.
      Trace.printStackTrace( eParse );
      return null;
    }
    
  }
  
  private final static float nextFloat(StringTokenizer tokenizer)
      throws NoSuchElementException, NumberFormatException {
    String token= tokenizer.nextToken();
    // Float.valueOf also accepts NaN and Infinity and trims surrounding whitespace.
    return Float.valueOf(token).floatValue();
  }
  
  private final static int nextInteger(StringTokenizer tokenizer)
      throws NoSuchElementException, NumberFormatException {
    String token= tokenizer.nextToken();
    return Integer.parseInt(token);
  }
  
  /** ************* COEFS */
  
  public float getPixelToModelRatio( int width, int height, Point3 p) {
    // Depth of p along sight, which is negative for points behind the eye.
    float dist= ((p.x-eyePosition.x)*sight.x+ (p.y-eyePosition.y)*sight.y+(p.z-eyePosition.z)*sight.z);
    // Model units per pixel at that depth. Only height enters: depth 10, tan 0.268 and height 600
    // give about 0.0089.
    return 2.0f*dist*tanAngleD/height;
  }

  public float getMMToModelRatio( int width, int height, Point3 p) {
    float dist= ((p.x-eyePosition.x)*sight.x+ (p.y-eyePosition.y)*sight.y+(p.z-eyePosition.z)*sight.z);
    // Screen resolution in dots per inch divided by 25.4 gives pixels per millimetre, for example
    // about 3.78 at 96 dpi. In a headless environment Toolkit throws HeadlessException.
    float pixelpmm= Toolkit.getDefaultToolkit().getScreenResolution()/25.4f;
    return pixelpmm*getPixelToModelRatio( width, height, p );
  }
 
}
