package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.JavaVersion;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Class that implements the Pan&amp;Zoom&amp;Center Modification interactor.
 * <ul>
 * <li> It allows to perform in 3D the following actions that modifies the !viewpoint and such the !View: </li>
 * <ul>
<b>=Pan&amp;Zoom= </b>
 * <ul>
 * <li><b>Pan </b>Modifies the position of !viewpoint's eye position.</li>
 * <li><b>Zoom </b>Modifies the position of !viewpoint's eye position and the rotation point distance.</li>
 * </ul>
<b>=Center Modification= </b>
 * <ul>
 * <li><b>Rotation around the rotation point. </b>Modifies the eye position toward to the rotation point.</li>
 * </ul>
 * </ul>
 * @see View#addInteractor
 * @see View#removeInteractor
 * @see View
 * @see StandardShortcutMode
 */
public class ViewpointEditor extends BasicInteractor {

  /**
   * Identification constant for pan mode.
   */
  public static final int PAN         = 0;
  /**
   * Identification constant for rotation around rotation point mode.
   */
  public static final int ROTATE      = 1;
  /**
   * Identification constant for zoom mode.
   */
  public static final int ZOOM        = 2;

 

  /**
   * Interaction mode in effect; start always begins in PAN, and interim moves to ROTATE or ZOOM as
   * buttons and modifiers change.
   */
  private int    currentMode   = PAN;
  private int    xOrigin;
  private int    yOrigin;
  private int    previousX;
  private int    previousY;
  private int    height;
  private int    width;
  private float  initialRPD    = 0;
  private float  radius        = 0.f;
  private int    nbButtonPressed = 0;
  private boolean controlPressed = false;            
  private boolean firstMouseDragged   = false;            
  private boolean firstMousePressed   = false;            
  private boolean firstControlPressed = false;            
  /**
   * Static, so the version check made by any instance applies to all of them; once set to true it
   * is never reset to false.
   */
  private static boolean isJDK13OrMore = false;
  private Point3          initialEyePos     = new Point3();
  
  public ViewpointEditor(InputChar                   shortcutChar,
                        View                        theView,
                        String                      labelAfterStop,
                        StatusBar                   statusBar) {
    super(shortcutChar, theView, labelAfterStop, statusBar);
    setExclusiveMode(true);
    
    BrowserServices service = BrowserServices.get();
    System.out.println(service.getSystemProperty("java.version"));
    // The version test is skipped for VM id 6, which leaves the JDK 1.2 event handling in interim
    // in use.
    if ( service.getVMID() != BrowserServices.VM_MICROSOFT ){
        if ( 1 == JavaVersion.IsGreaterOrEqualThan(1,3,0) ) isJDK13OrMore = true;
        System.out.println("isJDK13OrMore="+isJDK13OrMore);
    }
    
  }

  public ViewpointEditor(InputChar                   shortcutChar,
                         View                        theView) {
    this(shortcutChar, theView, null, null);
  }

   // OVERLOADED from BasicInteractor.
  public void start(AWTEvent event) {
    if (null == event) {
      return;
    }
    // A running spin is stopped first so it cannot keep moving the viewpoint while this drag edits
    // it.
    theView.stopSpin();
    width  = ((Component) theView).getSize().width;
    height = ((Component) theView).getSize().height;
    xOrigin = ((MouseEvent) event).getX();
    yOrigin = ((MouseEvent) event).getY();
    // The viewpoint is saved before any change, so the state from before the drag stays available
    // to the View.
    theView.saveViewpoint();
    setShowBoundingBoxMode(true);
    setRunAllways(true);

    // The start event is the first press, so the next MOUSE_PRESSED seen in interim is the same
    // press and is not counted again; one button is taken as already down.
    firstMouseDragged   = true;
    firstMousePressed   = true;
    firstControlPressed = false;
    controlPressed      = false;
    nbButtonPressed     = 1;
    
    startPan(event);
  }

  private void setShowBoundingBoxMode(boolean showBoundingBox) {
    Scene scene = theView.getScene();
    // During the drag, annotations are hidden and remote leaf models show only their bounding box;
    // stop passes false to undo both.
    scene.getAnnotations().setVisible(!showBoundingBox);
    Group remoteLayer = scene.get3DLayer();
    for (int i=0; i<remoteLayer.numChildren(); i++) {
      Node model = remoteLayer.getChild(i);
      if (model instanceof Model3DGroup) {
        setShowBoundingBoxOfModel3DGroup((Model3DGroup)model, showBoundingBox);
      }
    }
  }

  /**
   * Only remote groups are visited. The flag is set on leaf groups only, meaning groups with no
   * Model3DGroup child; inner groups pass it down to their children.
   */
  private void setShowBoundingBoxOfModel3DGroup(Model3DGroup model, boolean showBoundingBox) {
    if ( !model.isRemote() ) {
      return;
    }
    boolean iAmLeaf = true;
    for (int i=0; i<model.numChildren(); i++) {
      Node child = model.getChild(i);
      if (child instanceof Model3DGroup) {
        iAmLeaf = false;
        setShowBoundingBoxOfModel3DGroup((Model3DGroup)child, showBoundingBox);
      }
    }
    if (iAmLeaf) {
      model.setShowBoundingBox(showBoundingBox);
    }
  }

  // OVERLOADED from BasicInteractor.
  public void interim(AWTEvent event) {
    if ( !(event instanceof MouseEvent) )
      return;

    boolean isRotateMode = false;
    boolean isShiftMode  = false; 
    boolean isAltMode    = false;

    MouseEvent me = (MouseEvent)event;
    int modifiers = me.getModifiers();
    int eventID =  me.getID();    

    // On JDK 1.3 or later, presses and releases are counted. One button pans or zooms, two rotate,
    // and reaching zero or going above two ends the interaction.
    if ( isJDK13OrMore ){
        if ( eventID == MouseEvent.MOUSE_PRESSED ) {
          if  ( !firstMousePressed ) {
            nbButtonPressed++;
          } else firstMousePressed = false;
        }

        else if ( eventID == MouseEvent.MOUSE_RELEASED ) {
          nbButtonPressed--;
        }
      
        if (nbButtonPressed <= 0 || nbButtonPressed > 2) {
          nbButtonPressed = 0;
          setRunAllways(false);
          theView.stopInteractor(this);
          return;
        }

        // Release button is not used
        if ( eventID == MouseEvent.MOUSE_RELEASED ) return;

        // The field is named isShiftMode, but it tests BUTTON1_MASK. Button 1 or button 3 being
        // down selects rotation.
        isShiftMode  = ( (modifiers & MouseEvent.BUTTON1_MASK) != 0 );
        isAltMode    = ( (modifiers & MouseEvent.ALT_MASK) != 0);
        isRotateMode = ( (modifiers & MouseEvent.BUTTON3_MASK) != 0);

        switch ( currentMode ) {
          case PAN: {
            if ( isShiftMode || isRotateMode ) startRotate(event);
            break;
          }
          case ROTATE: {
            // Rotation falls back to zoom, never to pan, once neither button 1 nor button 3 is
            // down.
            if ( !isShiftMode && !isRotateMode ) startZoom(event);
            break;
          }
          case ZOOM: {
            if ( isShiftMode || isRotateMode ) startRotate(event);
            break;
          }
        } 

    }
    else {// JDK 1.2
     
       // Enter and exit events are ignored so they neither end the drag nor change the mode.
       if ( eventID == MouseEvent.MOUSE_ENTERED || eventID == MouseEvent.MOUSE_EXITED ) return;
        if ( eventID == MouseEvent.MOUSE_PRESSED ) {
            if  ( firstMousePressed ) {
                firstMousePressed = false;
                return;
            }
            else nbButtonPressed++;
        }
        
        if ( eventID == MouseEvent.MOUSE_RELEASED ) {
            nbButtonPressed--;
        }
        
        // On this path, a Ctrl modifier on the first drag starts zoom at once.
        if ( firstMouseDragged && ( eventID == MouseEvent.MOUSE_DRAGGED ) ) {
            firstMouseDragged = false;
            if ( (modifiers & MouseEvent.CTRL_MASK) != 0) {
                startZoom(event);
                firstControlPressed = true;
                controlPressed      = true;
                return;
            }
         }
        else {
            if ( !firstMouseDragged ) {
                isAltMode = ( (modifiers & MouseEvent.CTRL_MASK) != 0);
                if ( isAltMode )  controlPressed      = true;
                else {
                    firstControlPressed  = false;
                    controlPressed       = false;
                }
            }
        }
        
        // This path ends the interaction when no button is counted or when button 2 is not down,
        // so button 2 must stay held for the whole drag.
        if ((nbButtonPressed == 0)||((modifiers & MouseEvent.BUTTON2_MASK) == 0) ) {
            setRunAllways(false);
            theView.stopInteractor(this);
            return;
        }
        
        // One button without Ctrl, or a Ctrl press that began on the first drag, stays in or
        // returns to zoom; otherwise the mode is rotation.
        if ( ((nbButtonPressed <= 1) && !controlPressed ) || firstControlPressed ) {
            if ( (!controlPressed) && ( currentMode == ROTATE ) ) {
                currentMode = ZOOM;
                startZoom(event);
                return;
            }
        }
        else {
            if ( currentMode != ROTATE ){
                currentMode = ROTATE;
                startRotate(event);
                return;
            }
        }
    }
      
    if (currentMode == ZOOM)
      driveZoom(event);
    else if (currentMode == PAN)
      drivePan(event);
    else if (currentMode == ROTATE)
      driveRotate(event);
  }

  // OVERLOADED from BasicInteractor.
  public void stop(AWTEvent event) {
    super.stop(event);
    // The interactor priority is reset to 50 each time it stops.
    setPriority(50.0);
    unsetCursor();
    setShowBoundingBoxMode(false);

    // A full refresh is requested after bounding-box mode ends, so full geometry is drawn again.
    theView.refresh(21);

    fireViewpointChangedEvent();
  }

  public void startRotate(AWTEvent event) {
    // Changement de mode, enregistre les positions courante.
    currentMode = ROTATE;
    xOrigin = ((MouseEvent) event).getX();
    yOrigin = ((MouseEvent) event).getY();

    previousX = xOrigin;
    previousY = yOrigin;
    Viewpoint3D viewpoint3D = (Viewpoint3D)theView.getViewpoint();

    // The virtual trackball radius is 90% of the half-width seen at the rotation point distance.
    // For example, a distance of 10 with a 30 degree angle gives 0.9*10*0.5 = 4.5.
    radius = (float)(0.9f * viewpoint3D.getRotationPointDistance()*
                        Math.sin(viewpoint3D.getAngleD()*Math.PI/180.0));
    viewpoint3D.computePolarParameters();

    // Changement du curseur.
    ((Component) theView).setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  public void driveRotate(AWTEvent event) {
    if ( !(event instanceof MouseEvent) )
      return;

    MouseEvent me = (MouseEvent)event;

    int x = me.getX();
    int y = me.getY();
    double xc,yc;

    // xc and yc are computed but not used; the sphere is built from world rays instead.
    xc=width;  xc /= 2.0;
    yc=height; yc /= 2.0;

    // Calcule la nouvelle position de la souris sur la sphere.


    Point3 point3NewMouse = computeSphereIntersection(x,y);
    // Rotation is incremental from the last sample, not from the origin, so previousX and
    // previousY must be updated after each step.
    Point3 point3OldMouse = computeSphereIntersection(previousX, previousY);

    // Recupere quelques parametres.
    Viewpoint3D viewpoint3D = (Viewpoint3D)theView.getViewpoint();
    Point3 rp = viewpoint3D.getRotationPoint();
    Direction3 vap = new Direction3(viewpoint3D.getSightDirection());

    previousX = x;
    previousY = y;

    Vector3 vRp2NewMouse = new Vector3(rp, point3NewMouse);
    Vector3 vRp2OldMouse = new Vector3(rp, point3OldMouse);
    Vector3 rotationAxis = Vector3.cross(vRp2OldMouse,
                                         vRp2NewMouse);

    // On normalise.
    float product = vRp2OldMouse.norm()*vRp2NewMouse.norm();
    // |a x b| / (|a||b|) = sin of the angle between the vectors, so asin returns an angle in
    // [-Pi/2, Pi/2]. A zero product leaves the axis unscaled.
    if (product > 0.0)
      rotationAxis = rotationAxis.mult( 1 / product );

    // Ro: angle de retour dans le quadrant [-Pi/2,Pi/2]
    float rotationAngle=(float)Math.asin(rotationAxis.norm());

    // A zero angle is skipped because the axis would then be a zero vector and could not be
    // normalized into a Direction3.
    if ( Math.abs(rotationAngle) > 0.0 ) {
      viewpoint3D.rotateAround(new Direction3(rotationAxis), rotationAngle );
    }

 
    theView.repaint(41);
  }

  public void startPan(AWTEvent event) {
    currentMode = PAN;
    xOrigin = ((MouseEvent) event).getX();
    yOrigin = ((MouseEvent) event).getY();

    Viewpoint3D viewpoint3D = (Viewpoint3D)theView.getViewpoint();
    // The eye position is copied field by field so that later edits to the live eye position
    // cannot change this reference point.
    initialEyePos.x = viewpoint3D.getEyePosition().x;
    initialEyePos.y = viewpoint3D.getEyePosition().y;
    initialEyePos.z = viewpoint3D.getEyePosition().z;

    // Changement du curseur.
    ((Component) theView).setCursor(new Cursor(Cursor.MOVE_CURSOR));
  }

  public void drivePan(AWTEvent event) {
    if ( !(event instanceof MouseEvent) )
      return;

    float kx = width;  kx /= 2.0f;
    float ky = height; ky /= 2.0f;

    // Recupere les positions courantes en tenant compte de l'inversion du y
    // par rapport au point d'origine dans le repere local de la vue.
    int x = ((MouseEvent) event).getX();
    int y = ((MouseEvent) event).getY();

    int deltaX = x - xOrigin;
    int deltaY = yOrigin - y;

    if (deltaX == 0 && deltaY == 0)
      return;

    Viewpoint viewpoint = theView.getViewpoint();
    if ( viewpoint instanceof Viewpoint3D ) {
      Viewpoint3D viewpoint3D = (Viewpoint3D)viewpoint;

      float kprime;
      float a, b;
      // The shorter half-dimension scales both axes so that pan speed is the same in x and y. A
      // drag equal to that half-size moves the eye by distance*tan(angle), which is about one
      // half-view.
      if ( kx < ky )
        kprime = kx;
      else
        kprime = ky;
      a = -deltaX*viewpoint3D.getRotationPointDistance()/kprime;
      b = -deltaY*viewpoint3D.getRotationPointDistance()/kprime;
      a*=viewpoint3D.getTanAngleD();
      b*=viewpoint3D.getTanAngleD();

      Vector3 r = viewpoint3D.getRightDirection();
      Vector3 u = viewpoint3D.getUpDirection();

      Point3 eyePosition = viewpoint3D.getEyePosition();
      // Offsets are applied to the eye position saved at startPan, not added up per event, so
      // rounding does not drift.
      eyePosition.x = initialEyePos.x + r.x*a + u.x*b;
      eyePosition.y = initialEyePos.y + r.y*a + u.y*b;
      eyePosition.z = initialEyePos.z + r.z*a + u.z*b;

    }
  	
    theView.repaint(41);
  }

  public void startZoom(AWTEvent event) {
    // Changement de mode, enregistre les positions courante.
    currentMode = ZOOM;
    xOrigin = ((MouseEvent) event).getX();
    yOrigin = ((MouseEvent) event).getY();

    // Recupere le facteur d'agrandissement.
    Viewpoint3D viewpoint3D = (Viewpoint3D)theView.getViewpoint();
    initialRPD = viewpoint3D.getRotationPointDistance();

    // Changement du curseur.
    ((Component) theView).setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
  }

  public void driveZoom(AWTEvent event) {
    if ( !(event instanceof MouseEvent) )
      return;

    // Recupere les positions courantes en tenant compte de l'inversion du y
    // par rapport au point d'origine dans le repere local de la vue.
    int y = ((MouseEvent) event).getY();
    // This guards the division by yOrigin below; a press at yOrigin 0 gives no zoom factor.
    if (yOrigin == 0)
      return;

    // Calcule le facteur grossissement.
    float R = 1.0f - (yOrigin - y)/(float)yOrigin; 
    // A distance at or near zero, or negative, would put the eye on the rotation point or past it,
    // so such events are ignored.
    if (R < 0.000001)
      return;

    float newRotationPointDistance = initialRPD * R;

    // Viewpoint courant.
    Viewpoint3D viewpoint3D = (Viewpoint3D)theView.getViewpoint();
    Point3 eyePosition = viewpoint3D.getEyePosition();
    Point3 rotationPoint = viewpoint3D.getRotationPoint();

    // Retablie le niveau de zoom en mettant a jour le point de rotation.
    eyePosition.x = rotationPoint.x - viewpoint3D.getSightDirection().x *
                                      newRotationPointDistance;
    eyePosition.y = rotationPoint.y - viewpoint3D.getSightDirection().y *
                                      newRotationPointDistance;
    eyePosition.z = rotationPoint.z - viewpoint3D.getSightDirection().z *
                                      newRotationPointDistance;

    // Mets a jour la distance au point de rotation
    viewpoint3D.setRotationPointDistance(newRotationPointDistance);

    // Dirty Bit.
    theView.repaint(41);

  }

  ////////////////////////////////////////////////////////////////////////

  private Point3 computeSphereIntersection(int x, int y) {
    Viewpoint3D viewpoint3D = (Viewpoint3D)theView.getViewpoint();
    Point3 nO = new Point3();
    Point3 fO = new Point3();
    // The pixel is unprojected to near and far world points, which give the mouse ray.
    theView.windowToWorld(x,y,nO,fO);

    Point3 rp = viewpoint3D.getRotationPoint();

    Vector3 npV = new Vector3(nO, fO);
    Vector3 ovbV = new Vector3(rp, nO);

    npV.normalize();

    // Calcul le projete de sa sphere de reference sur npV.
    float k = -Vector3.dot(ovbV, npV);

    // Determine une droite qui surement coupe le cercle defini par npV et
    // k.
    Point3 ptLeftPlane = nO.add(npV.mult( (k-radius) ));
    Point3 ptRightPlane = nO.add(npV.mult( (k+radius) ));
    Vector3 ouv2 = new Vector3(ptLeftPlane, ptRightPlane);

    // Determine la droite joignant le point de rotation et le point-depart
    // de cette droite.
    Vector3 ovb2 = new Vector3(rp, ptLeftPlane);

    // Calcul l'intersection de la sphere et d'une droite.
    double h,k2,e, affineta;
    double dist;
    h = Vector3.dot(ouv2, ouv2);
    k2 = 2*Vector3.dot(ovb2, ouv2);
    e = Vector3.dot(ovb2, ovb2) - radius*radius;
    Point3 ptMouse = null;

    // This solves h t^2 + k2 t + e = 0 on the chord. The smaller root gives the hit facing the
    // viewer. A zero discriminant leaves the tangent point.
    affineta = - k2 / ( 2 * h );
    dist = k2*k2 - 4*h*e;
    if ( dist > 0.0 )
      affineta = affineta - Math.sqrt(dist)/( 2 * h );
    // La distance d'intersection
    ptMouse = ptLeftPlane.add(ouv2.mult( (float)affineta ));
    // When the ray misses the sphere, the point is wrapped onto the back hemisphere. The angle
    // grows with the distance beyond the silhouette, so rotation keeps going outside the ball.
    if ( dist < 0.0 ) {
      // Definition du spectre de la position curseur sur l'ecran
      Direction3 screenCenter2MouseVect = new Direction3(rp, ptMouse);
      Vector3 virtBallRefFramej = new Direction3(ouv2);
    
      float factor = ((Vector3.dot(ovb2, screenCenter2MouseVect)-radius)/radius);
      // La demi sphere discretisee.
      float angle = (float) ( factor * Math.PI / 2 );
    
      float cosangle = (float) Math.cos(angle);
      float sinangle = (float) Math.sin(angle);
      ptMouse = rp.add(new Vector3(screenCenter2MouseVect).mult(cosangle).
                      add(virtBallRefFramej.mult(sinangle)).mult(radius));
    }

    return ptMouse;
  }
}
