/*
 * Interactor that moves the 3D viewpoint toward a point picked with the mouse. start picks under
 * the cursor and takes the first record with a hit point. It builds an eye-centred frame from the
 * viewpoint and expresses the pick and the viewpoint in that frame; a miss sets doNothing, which
 * makes the rest of the drag inert. interim redraws an XOR pyramid at the pick: vertical drags
 * update the zoom matrices through translate, and once the horizontal offset passes bandWidth the
 * drag stays in rotation through rotate. stop combines the matrices, maps the result back to world
 * coordinates and sets it on the view, so start must run first.
 */
package com.lanvebex.catweb.remote.interactor;

import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.ViewProjection;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

  
public final class LookAtRemote extends BasicInteractor {



  /**
   * Point on the local sight line at the rotation-point distance, measured from the local origin,
   * computed by getTarget.
   */
  private Point3			target;
  /**
   * Picked point in local coordinates. It is the centre for the zoom scale and the rotation, and
   * the final rotation-point distance is measured to it.
   */
  private Point3			newTarget;
  private Viewpoint3D globalViewpoint;
  private Viewpoint3D localViewpoint;
  /**
   * Built in start from the viewpoint's right, up and reversed sight directions and its eye
   * position; its inverse takes world coordinates into this eye frame.
   */
  private Matrix4  	localToGlobalMatrix;
  private Matrix4  	globalToLocalMatrix;
  private Matrix4  	rotateMatrix;
  private Matrix4  	zoomoutMatrix;
  private Matrix4  	zoomrepMatrix;
  private Matrix4  	translateMatrix;
  private Matrix4  	translaterepMatrix;
  /**
   * Current transform for feedback; draw_xor_pyramide uses its inverse. translate and rotate
   * rebuild it, and getFinalViewpoint replaces it with rotation, zoom-out and translation
   * combined.
   */
  private Matrix4		transfoMatrix;
  private float			maxZoomPix = 700;
  private int 			height;
  private int				width;
  private Point3			center;
  private Point3			upLeft;
  private Point3			upRight;
  private Point3			downLeft;
  private Point3			downRight;
  private Point3			sommet;
  /**
   * True until the first interim draw, so the first call does not try to erase a pyramid that was
   * never drawn.
   */
  private boolean     first = true;
  /**
   * Converts pixels of drag into the angle, in radians, passed to Math.cos and Math.sin in
   * setRotation2Matrix; 100 pixels give about 0.898.
   */
  private final float mouseRotCoef = 0.008975979f;
  private int         startX,
                      startY;
  /**
   * Horizontal pixel tolerance: a drag of 41 pixels or more sideways from startX switches to
   * rotation.
   */
  private int         bandWidth = 40;
  private boolean			isRotationMode;
  /**
   * Set by start when the pick hits nothing usable; interim and stop then return without changing
   * the view.
   */
  private boolean			doNothing;


  public LookAtRemote (View view) {
    super (view);
  }

  public LookAtRemote (InputChar ic, View view) {
    super (ic, view);
  }

	public void start (AWTEvent event) {
		if (!(event instanceof MouseEvent)) return;
		MouseEvent mouseEvent = (MouseEvent) event;
		// The view size is captured here for initializeRepresentation.
		width = theView.getSize().width;
	    height= theView.getSize().height;
		startX = mouseEvent.getX();
		startY = mouseEvent.getY();

    isRotationMode = false;
		Viewpoint3D viewpoint = (Viewpoint3D) theView.getViewpoint();
		Trace.print("angle= "); Trace.println(viewpoint.getAngleD());
		globalViewpoint = new Viewpoint3D(viewpoint);
    PickPathList pathList = theView.pick (startX, startY);
    if (pathList != null) {
      // Sorted before the scan, so the chosen record is the first, in the list's sort order, that
      // has a non-empty path and a hit point.
      pathList.sort ();
			PickRecord pickRecord = null;
			for (int i=0; i<pathList.size(); i++) {
				PickRecord record = pathList.elementAt(i);
        if ((record.list != null) && (record.list.size() > 0)) {
        	if (record.hit_point != null) {
                pickRecord = record;
                break;
          }
      	}
      }
			if (pickRecord == null){
				doNothing = true;
	   } else { 
						doNothing = false;
      // Only a record with hit_point set passes the check above, so hit_point is present here.
      Point3 pickedPoint = new Point3 (pickRecord.hit_point);

			localToGlobalMatrix = new Matrix4(viewpoint.getRightDirection(),
																				viewpoint.getUpDirection(),
																				viewpoint.getSightDirection().getOppositeDirection(),
																				viewpoint.getEyePosition());
			globalToLocalMatrix = localToGlobalMatrix.getInvert();
			Point3 pickPointLocal = globalToLocalMatrix.mult (pickedPoint);
			localViewpoint = new Viewpoint3D (viewpoint);
			// The eye and every axis go through the same inverse matrix, so localViewpoint
			// describes the same camera in the eye frame.
			localViewpoint.setEyePosition(globalToLocalMatrix.mult(viewpoint.getEyePosition()));
    	localViewpoint.setSightDirection(globalToLocalMatrix.mult(viewpoint.getSightDirection()));
    	localViewpoint.setRightDirection(globalToLocalMatrix.mult(viewpoint.getRightDirection()));
    	localViewpoint.setUpDirection(globalToLocalMatrix.mult(viewpoint.getUpDirection()));
    	localViewpoint.setVerticalDirection(globalToLocalMatrix.mult(viewpoint.getVerticalDirection()));
			localViewpoint.orthogonalize();
			Trace.print("angle0= "); Trace.println(localViewpoint.getAngleD());

    	initializeRepresentation(height, width, pickPointLocal);
	   }
    } else {
			doNothing = true;
    }

		// Each drag starts with no pyramid on screen, so the next interim only draws.
		first = true;

    // Runs before any change to the view, including when the pick found nothing.
    theView.saveViewpoint();
  }

	public void interim (AWTEvent event) {
		if (!(event instanceof MouseEvent)) return;
		MouseEvent mouseEvent = (MouseEvent) event;
		if (doNothing) return;
		Graphics graphics = theView.getGraphics();
		// In XOR mode, drawing the same lines twice restores the pixels. The old pyramid is erased
		// with the old transfoMatrix before the mode methods replace it, and only then is the new
		// one drawn.
		graphics.setXORMode(Color.white);
		if (!first) {
			draw_xor_pyramide(graphics);
		} else {
			first = false;
		}
		if (isRotationMode) {
			doRotateMode (mouseEvent.getX(), mouseEvent.getY());
		} else {
			doZoomOutMode(mouseEvent.getX(), mouseEvent.getY());
		}
		draw_xor_pyramide(graphics);
	}

  public void stop (AWTEvent event) {
    // These run before the doNothing check, so a drag that hit nothing still ends the interaction.
    setShortcutMode ();
    setActive (false);
		if (doNothing) return;
    Viewpoint3D newViewpoint = getFinalViewpoint ();
		Viewpoint3D nviewpoint = new Viewpoint3D(newViewpoint);
		nviewpoint.setEyePosition(				 	localToGlobalMatrix.mult(newViewpoint.getEyePosition()));
		nviewpoint.setSightDirection(				localToGlobalMatrix.mult(newViewpoint.getSightDirection()));
		nviewpoint.setRightDirection(				localToGlobalMatrix.mult(newViewpoint.getRightDirection()));
		nviewpoint.setUpDirection(					localToGlobalMatrix.mult(newViewpoint.getUpDirection()));
		nviewpoint.setVerticalDirection(		localToGlobalMatrix.mult(newViewpoint.getVerticalDirection()));
		// The focus distance takes the new rotation-point distance, which is the distance from the
		// new eye to the picked point.
		nviewpoint.setFocusDistance(newViewpoint.getRotationPointDistance());
		nviewpoint.setRotationPointDistance(newViewpoint.getRotationPointDistance());
		nviewpoint.orthogonalize();
    theView.setViewpoint (nviewpoint);
		Trace.print("angle1= "); Trace.println(nviewpoint.getAngleD());

    theView.refresh ();
    fireViewpointChangedEvent ();
  }

  public void doZoomOutMode(int newX, int newY){
		
		// a horizontal move beyond the band switches to rotation for the rest of the drag
		if ( Math.abs( (float)( startX - newX ) ) > bandWidth ) {
			isRotationMode=true;
			startX = newX;
			startY = newY;
			doRotateMode(newX, newY);
		} else {
			// startY follows the highest position reached, so the offset passed on is never
			// negative. Starting at y 300, moving up to 250 gives offset 0; moving down to 330
			// afterwards gives 80.
			if ( newY < startY ) {
				startY = newY;
			}
			translate((newY-startY));
		}
  }

  public void doRotateMode(int newX, int newY){
		// Offsets are measured from where rotation began, since the switch reset startX and
		// startY; 50 pixels right give about 0.449 about the vertical.
		rotate( (newX-startX)*mouseRotCoef,
							(newY-startY)*mouseRotCoef);
  }
  
  private Point3 getTarget(Viewpoint3D viewpoint) {
  	float distance =viewpoint.getRotationPointDistance();
		// Sight direction scaled by the rotation-point distance, taken as a point from the local
		// origin.
		Vector3 vector3Target = viewpoint.getSightDirection().mult(distance);
		return new Point3(vector3Target.x, vector3Target.y, vector3Target.z);
  }

	public void initializeRepresentation(int newHeight, int newWidth, Point3 pntPick)	{
		Viewpoint3D viewpoint = localViewpoint;
 		target = getTarget(viewpoint);

		height = newHeight;
		width  = newWidth;
		newTarget = pntPick;

		transfoMatrix	 = new Matrix4();
		rotateMatrix	 = new Matrix4();
		zoomoutMatrix	 = new Matrix4();
		zoomrepMatrix	 = new Matrix4();
		translateMatrix= new Matrix4();

		float distance	= viewpoint.getRotationPointDistance();
		float tan				= viewpoint.getTanAngleD();
		Direction3 direction3Target = new Direction3(pntPick);
		Direction3[] perpendiculars = computeOrthogonal2(direction3Target);
		Direction3 perpenCccpy = perpendiculars[1];
		Direction3 perpenCccap = perpendiculars[0];
		// Base half-width of the pyramid. With width 800, height 600, distance 10 and tan 0.5 it
		// is 2*800/600*10*0.5, about 13.33.
		float w				= 2 * (float)width / height * distance * tan;

		Vector3 vector3Pick = new Vector3();
		vector3Pick.x = target.x - newTarget.x;
		vector3Pick.y = target.y - newTarget.y;
		vector3Pick.z = target.z - newTarget.z;

		// Shifts by target minus pick, so the picked point is brought onto the rotation target; it
		// stays fixed for the whole drag.
		translateMatrix = new Matrix4(vector3Pick);

		// The initial zoom-out moves along the sight direction by 90% of the pick's local z.
		float distanceMax = 0.90f * pntPick.z;
		Vector3 vector3 = viewpoint.getSightDirection().mult(distanceMax);
		zoomoutMatrix = new Matrix4(vector3);		

		// Initial feedback scale: with height 600, zoom is 20/300, about 0.0667, so the pyramid is
		// scaled 15 times about the pick.
		float zoom = 20.0f/(height/2.0f);
		zoomrepMatrix = new Matrix4(1/zoom, 1/zoom, 1/zoom, pntPick );

		transfoMatrix = new Matrix4(zoomrepMatrix);																				
		
		// pyramid with its base around the picked point, used as rubber-band feedback
		center    = pntPick;					
		// Base corners lie at plus or minus w along one perpendicular and plus or minus w/2 along
		// the other; the apex lies w back along the pick direction.
		upLeft    = center.add( perpenCccap.mult(-w) ).add( perpenCccpy.mult( w/2 ));
		upRight   = center.add( perpenCccap.mult( w) ).add( perpenCccpy.mult( w/2 ));
		downLeft  = center.add( perpenCccap.mult(-w) ).add( perpenCccpy.mult(-w/2 ));
 		downRight = center.add( perpenCccap.mult( w) ).add( perpenCccpy.mult(-w/2 ));
    sommet    = center.add( direction3Target.mult(-w));

  }
  
  public void translate(float newY){
		Viewpoint3D viewpoint = localViewpoint;
	  float distance	= viewpoint.getRotationPointDistance();
		float tan				= viewpoint.getTanAngleD();
		// Clamps the offset to between 0 and half the height; y then runs from 1 at offset 0 to 0
		// at half the height. Height 600 and offset 75 give y 0.75.
		if ( newY > height/2 ) newY = height/2;
		if ( newY < 0 )  			 newY=0;
		float y = ( height/2 - newY)/(height/2);
		float z = newTarget.z * 0.9f * y;	
		Vector3 vector3 = (new Vector3()).add(viewpoint.getSightDirection().mult(z));
		zoomoutMatrix = new Matrix4(vector3);

		// Caps the offset so zoom never exceeds 1. An offset of 75 with height 600 gives zoom
		// 95/300, about 0.317, or a 3.16 times scale; offset 0 gives back the initial 15 times
		// scale.
		if ( newY+20.0f > height/2 ) newY = height/2 -20.0f;
		float zoom = ( newY+20.0f)/(height/2);
		zoomrepMatrix = new Matrix4(1/zoom, 1/zoom, 1/zoom, newTarget );

		// Scale only: once rotation mode starts, translate is no longer called in that drag.
		transfoMatrix = new Matrix4(zoomrepMatrix);		
  }

  public void rotate(float gx, float gy){

    Viewpoint3D	viewpoint	= localViewpoint;
		Direction3	up				= viewpoint.getUpDirection();
		Direction3	vertical 	= viewpoint.getVerticalDirection();

		Direction3	right	  = viewpoint.getRightDirection();

		// When up and vertical point opposite ways, the horizontal angle is negated so the turn
		// follows the drag on screen.
		if (Vector3.dot(up, vertical) < 0) gx=-gx;

		// Rotation by gx about the vertical and by gy about the right axis, centred on the picked
		// point, then combined with the zoom scale left by the last translate.
		rotateMatrix = setRotation2Matrix( right, gy, vertical, gx, newTarget );

		transfoMatrix = new Matrix4(rotateMatrix);
    transfoMatrix.mult (zoomrepMatrix);

  }

  public Viewpoint3D getFinalViewpoint () {

    Viewpoint3D viewpoint = localViewpoint;
    Viewpoint3D newViewpoint = new Viewpoint3D (viewpoint);
		// Only rotation, zoom-out and translation shape the result; zoomrepMatrix affects only the
		// feedback. rotateMatrix is still the identity from initializeRepresentation if no
		// rotation happened.
		transfoMatrix	 = new Matrix4(rotateMatrix);
    transfoMatrix.mult (zoomoutMatrix);
		transfoMatrix.mult(translateMatrix);
		Matrix4 transfoInvert = transfoMatrix.getInvert();
		newViewpoint.setEyePosition(            	transfoInvert.mult(newViewpoint.getEyePosition()));
    newViewpoint.setSightDirection(             transfoInvert.mult(newViewpoint.getSightDirection()));
    newViewpoint.setRightDirection(             transfoInvert.mult(newViewpoint.getRightDirection()));
    newViewpoint.setUpDirection(                transfoInvert.mult(newViewpoint.getUpDirection()));
		newViewpoint.orthogonalize();

		Point3	centerLocal = newTarget;
		Vector3 vect = new Vector3(centerLocal.sub(newViewpoint.getEyePosition()));		
    // The new rotation-point distance runs from the new eye to the picked point, so later
    // rotations turn about it.
    newViewpoint.setRotationPointDistance(vect.norm());

    return newViewpoint;

  }

	 public Direction3[] computeOrthogonal2( Direction3 dir){
		Direction3[] vects  = new Direction3[2];
		Direction3 dirX = new Direction3(1f,0f,0f);
		Direction3 dirY = new Direction3(0f,1f,0f);

		// Each cross product is perpendicular to dir; the first is used as the pyramid's wide base
		// axis and the second as its narrow one.
		Vector3 vect1 = Vector3.cross (dir,dirY);
		Vector3 vect2 = Vector3.cross (dir,dirX);
		vects[0] =  new Direction3(vect1);
		vects[1] =  new Direction3(vect2);

	 	return vects;
	}
	 public Direction3[] computeOrthogonal( Point3 target){
		Direction3[] vects  = new Direction3[2];

		if ( target.y != 0.0 ) {
			// Both branches divide by target.z, so z must be non-zero whenever x or y is.
			float depx = (target.z+target.x*target.x/target.z);
			float z0 = (float)Math.sqrt( 1f / (1+target.x*target.x/(target.z*target.z)+1f/(target.y*target.y)*(depx*depx)));
			float x0 = (target.x/target.z)*z0; 
			float y0 = (float) Math.sqrt(1-x0*x0-z0*z0);
			vects[0] =  new Direction3(x0, y0, z0);
		} else {
			vects[0] =  new Direction3(0.0f, 1.0f, 0.0f );
		}
		
		if ( target.x != 0 ) {
		float depx = (target.z+target.y*target.y/target.z);
		float z0 = (float)Math.sqrt( 1f / (1+target.y*target.y/(target.z*target.z)+1f/(target.x*target.x)*(depx*depx)));
		float y0 = (target.y/target.z)*z0; 
		float x0 = (float) Math.sqrt(1-y0*y0-z0*z0);
		vects[1] =  new Direction3(x0, y0, z0);
		} else {
			vects[1] =  new Direction3(1.0f, 0.0f, 0.0f );
		}

	 	return vects;
	}

  public void draw_xor_pyramide(Graphics g) {

		int width = theView.getSize().width;
		int height= theView.getSize().height;

		ViewProjection view = new ViewProjection();
		view.setViewport(0,0, width, height);
			
		// Maps the local pyramid through the inverse of the current transform and then into world
		// space, so the outline previews what the drag would do to the scene.
		Matrix4 modelMatrix = Matrix4.mult(localToGlobalMatrix, transfoMatrix.getInvert() );
		view.setModelMatrix(modelMatrix);
    Viewpoint3D viewpoint = (Viewpoint3D) theView.getViewpoint();
    view.setProjectionMatrix (
			viewpoint.getProjectionMatrix(width, height));
		// Five vertices of three coordinates each: the four base corners in drawing order, then
		// the apex. transform2D writes screen coordinates with the same stride of 3.
		float []vertice = new float[15];
		float []vertice2= new float[15];
		vertice[0] = upLeft.x;    vertice[1] = upLeft.y;    vertice[2] = upLeft.z;
		vertice[3] = downLeft.x;  vertice[4] = downLeft.y;  vertice[5] = downLeft.z;
		vertice[6] = downRight.x; vertice[7] = downRight.y; vertice[8] = downRight.z;
		vertice[9] = upRight.x;   vertice[10] = upRight.y;  vertice[11] = upRight.z;
		vertice[12] = sommet.x;   vertice[13] = sommet.y;   vertice[14] = sommet.z;
		view.transform2D(vertice, vertice2, 5);
		int c0x = (int)vertice2[0],  c0y = (int)vertice2[1];
		int c1x = (int)vertice2[3],  c1y = (int)vertice2[4];
		int c2x = (int)vertice2[6],  c2y = (int)vertice2[7];
		int c3x = (int)vertice2[9],  c3y = (int)vertice2[10];
		int cx = (int)vertice2[12],  cy = (int)vertice2[13];

		g.setXORMode(Color.white);
		// Four edges outline the base, then four join each corner to the apex.
		g.drawLine(c0x, c0y, c3x, c3y);
		g.drawLine(c3x, c3y, c2x, c2y);
		g.drawLine(c2x, c2y, c1x, c1y);
		g.drawLine(c1x, c1y, c0x, c0y);

		g.drawLine(c0x, c0y, cx, cy);
		g.drawLine(c3x, c3y, cx, cy);
		g.drawLine(c2x, c2y, cx, cy);
		g.drawLine(c1x, c1y, cx, cy);

	}
	

	// rotation about dir2 then dir1, expressed in a frame centred on target
	private Matrix4 setRotation2Matrix( Direction3 dir1, float rotation1,
	                                    Direction3 dir2, float rotation2, 
	                                    Point3 target) {

		Matrix4 mglob = new Matrix4();

		Vector3 crossDir1Dir2 = Vector3.cross(dir2,dir1);

		// The frame uses dir1, their cross product and dir2 as axes and target as origin. Its
		// inverse moves points into that frame.
		float[] pglob = mglob.getValue();
		pglob[0] = dir1.x; pglob[1] = dir1.y; pglob[2] = dir1.z; 
		pglob[4] = crossDir1Dir2.x; pglob[5] = crossDir1Dir2.y; pglob[6] = crossDir1Dir2.z; 
		pglob[8] = dir2.x; pglob[9] = dir2.y; pglob[10] = dir2.z; 
		pglob[12] = target.x; pglob[13] = target.y; pglob[14] = target.z; 

		Matrix4 mrepglob = mglob.getInvert();

		Matrix4 matRot2  = new Matrix4();
		float []pr2 = matRot2.getValue();
		// These entries rotate the first two frame axes, so the turn is about the third axis,
		// dir2.
		pr2[0]  = (float)Math.cos(rotation2);
		pr2[1]  = (float)-Math.sin(rotation2);
		pr2[4]  = (float)Math.sin(rotation2);
		pr2[5]  = (float)Math.cos(rotation2);

		Matrix4 matRot1  = new Matrix4();
		float []pr1 = matRot1.getValue();
		// These entries rotate the second and third frame axes, so the turn is about the first
		// axis, dir1.
		pr1[5]  = (float)Math.cos(rotation1);
		pr1[6]  = (float)-Math.sin(rotation1);
		pr1[9]  = (float)Math.sin(rotation1);
		pr1[10] = (float)Math.cos(rotation1);

		// Result is inverse frame, then rotation 2, then rotation 1, then frame, composed in
		// Matrix4.mult's order, so both turns pivot on target.
		Matrix4 m = new Matrix4();
		m.set(mrepglob);
    m.mult(matRot2);
    m.mult(matRot1);
    m.mult(mglob);		

		return m;

	}

}
