/*
 * Drives the view from a mouse drag, either panning or zooming, for both 3D and 2D viewpoints.
 * start copies the viewpoint state at the press into this object's fields, saves the viewpoint and
 * shows bounding boxes instead of remote models. Each interim event then recomputes the viewpoint
 * from the total drag offset against that copy, so results do not pile up across events. stop
 * restores the cursor, the shortcut mode and the model display, then fires a viewpoint-changed
 * event. start must come before interim, which reads the press position, the view size and the
 * copied state.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Class that implements the Pan&amp;Zoom interactor.
 * Mouse motion along X axis defines pan; 
 * mouse motion along Y axis defines zoom.
 * @see View#addInteractor
 * @see View#removeInteractor
 * @see View
 * @see StandardShortcutMode
 */
public class ZoomAndPanPolar extends BasicInteractor {
  /**
   * Press position; every offset in interim is measured from here, not from the previous event.
   */
  private int org_x, org_y;
  private int width, height;
  /**
   * Copies of the 3D viewpoint taken at start, kept in separate objects because interim writes
   * into the viewpoint's own eye position in place; eye.x and eye.y also serve the 2D case.
   */
  private Point3  eye              = new Point3();
  private Point3  rotationPoint    = new Point3();
  private float   rotationPointDistance = 0.f;
  /**
   * Copies of the 2D zoom factors taken at start, the base that each zoom step multiplies.
   */
  private float   horizontalZoom = 1.0f, verticalZoom = 1.0f;
  /**
   * first_move is true only for ZOOM_AND_PAN, which picks pan or zoom on the first real move;
   * pan_it holds the choice used by interim.
   */
  private boolean first_move = true;
  private boolean pan_it = true;
  private boolean desactivateOnStop = false;

  /**
   * PAN_REMOTE and ZOOM_REMOTE act like PAN and ZOOM; they differ only in interim's final call,
   * plain repaint instead of refresh(41).
   */
  public static final int ZOOM     = 0;
  public static final int PAN      = 1;
  public static final int ZOOM_AND_PAN = 2;
  public static final int PAN_REMOTE = 3;
  public static final int ZOOM_REMOTE = 4;


  private int type;

  public ZoomAndPanPolar (InputChar                   shortcutChar,
                   View                        theView,
                   String                      labelAfterStop,
                   StatusBar                   statusBar,
                   int type) {
    super(shortcutChar, theView, labelAfterStop, statusBar);

    // Any type other than ZOOM_AND_PAN, PAN or PAN_REMOTE, including ZOOM and ZOOM_REMOTE, leaves
    // pan_it false and so zooms.
    this.type = type;
    first_move = false ;
    pan_it = false ;

    if ( this.type == ZOOM_AND_PAN ) first_move = true ;
    else if ( this.type == PAN || this.type == PAN_REMOTE ) {
      pan_it = true;
      // Changement du curseur.
      cursor = new Cursor(Cursor.MOVE_CURSOR);
    }
  }

  public ZoomAndPanPolar(InputChar                   shortcutChar,
                  View                        theView, 
                  int type) {
    this(shortcutChar, theView, null, null, type);
  }

  // OVERLOADED from Interactor.
  public void start(AWTEvent event) {
    // Spinning is stopped even for a null event, which then returns without taking a copy of the
    // viewpoint.
    theView.stopSpin(); 
    if (null == event) {
      return;
    }

    Trace.print("start zoom and move ");
    Trace.println(type);
    setCursor();
    org_x = ((MouseEvent) event).getX();
    org_y = ((MouseEvent) event).getY();
    width  = ((Component) theView).getSize().width;
    height = ((Component) theView).getSize().height;

    // ZAPP sur deux paradigmes de viewpoints.
    Viewpoint viewpoint = theView.getViewpoint();
    if ( viewpoint instanceof Viewpoint3D ) {
      Viewpoint3D viewpoint3D = (Viewpoint3D)viewpoint;
      eye.x = viewpoint3D.getEyePosition().x;
      eye.y = viewpoint3D.getEyePosition().y;
      eye.z = viewpoint3D.getEyePosition().z;
      rotationPointDistance = viewpoint3D.getRotationPointDistance();
      Point3 rotPt = viewpoint3D.getRotationPoint();
      rotationPoint.x = rotPt.x;
      rotationPoint.y = rotPt.y;
      rotationPoint.z = rotPt.z;
    }

    else if ( viewpoint instanceof Viewpoint2D ) {
      Viewpoint2D viewpoint2D = (Viewpoint2D)viewpoint;
      eye.x = viewpoint2D.getEyePosition().x;
      eye.y = viewpoint2D.getEyePosition().y;
      horizontalZoom = viewpoint2D.getHorizontalZoom();
      verticalZoom = viewpoint2D.getVerticalZoom();

    }
    
    // ZAPP sur $ANY paradigmes de viewpoints.
    if (type == ZOOM_AND_PAN ) first_move = true; 
    // Saved after the copy, before any interim edits the viewpoint.
    theView.saveViewpoint();
    setShowBoundingBoxMode(true);

  }

  public int getType() {
    return this.type;
  }
  /**
   * While true, annotations are hidden and remote models in both layers show bounding boxes; stop
   * calls it with false to undo this.
   */
  private void setShowBoundingBoxMode(boolean showBoundingBox) {
    Scene scene = theView.getScene();
    scene.getAnnotations().setVisible(!showBoundingBox);
    Group remoteLayer = scene.get3DLayer();
    Group localLayer = scene.get2DLayer();
    for (int i=0; i<remoteLayer.numChildren(); i++) {
      Node model = remoteLayer.getChild(i);
      if (model instanceof Model3DGroup) {
        setShowBoundingBoxOfModel3DGroup((Model3DGroup)model, showBoundingBox);
      }
    }
    for (int i=0; i<localLayer.numChildren(); i++) {
      Node model = localLayer.getChild(i);
      if (model instanceof Model2DGroup) {
        setShowBoundingBoxOfModel2DGroup((Model2DGroup)model, showBoundingBox);
      }
    }
  }

  /**
   * Descent stops at a non-remote group; the flag is set only on remote groups with no
   * Model3DGroup children.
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

  /**
   * Same walk as the 3D version, over Model2DGroup children of the 2D layer.
   */
  private void setShowBoundingBoxOfModel2DGroup(Model2DGroup model, boolean showBoundingBox) {
    boolean iAmLeaf = true;
    if ( !model.isRemote() ) {
      return;
    }
    for (int i=0; i<model.numChildren(); i++) {
      Node child = model.getChild(i);
      if (child instanceof Model2DGroup) {
        iAmLeaf = false;
        setShowBoundingBoxOfModel2DGroup((Model2DGroup)child, showBoundingBox);
      }
    }
    if (iAmLeaf) {
      model.setShowBoundingBox(showBoundingBox);
    }
  }



  // OVERLOADED from Interactor.
  public void interim(AWTEvent event) {

    if ( !(event instanceof MouseEvent) )
      return;

    int x = ((MouseEvent) event).getX();
    int y = ((MouseEvent) event).getY();


    float halfWidth = width/2.0f;
    float halfHeight = height/2.0f;
    int deltaX = x - org_x ;
    // Screen y grows downward, so the sign is flipped to make an upward drag positive.
    int deltaY = org_y - y ;
    
    // A zero offset returns before the ZOOM_AND_PAN choice, so that choice waits for a move that
    // actually changes position.
    if (deltaX == 0 && deltaY == 0) return;
    if ( first_move ){
      // A ties to pan: offset (5,-3) or (4,4) pans, (2,4) zooms; the choice holds until the next
      // start.
      pan_it = Math.abs(deltaX) >= Math.abs(deltaY) ;
      first_move = false ;
    }

  // ZAPP sur deux paradigmes de viewpoints.
    Viewpoint viewpoint = theView.getViewpoint();
    if ( viewpoint instanceof Viewpoint3D ) {
      Viewpoint3D viewpoint3D = (Viewpoint3D)viewpoint;
      if ( pan_it ) {
          // Pixels are scaled by the smaller half-size, the rotation point distance and the view
          // angle tangent. Example: half-sizes 400 and 300, deltaX 30, distance 10 gives a = -1
          // before the tangent; the minus moves the eye against the drag.
          float a = -deltaX*viewpoint3D.getRotationPointDistance()/( (halfWidth < halfHeight)? halfWidth:halfHeight);
          float b = -deltaY*viewpoint3D.getRotationPointDistance()/( (halfWidth < halfHeight)? halfWidth:halfHeight);

          a*=viewpoint3D.getTanAngleD();
          b*=viewpoint3D.getTanAngleD();
          
          Vector3 r = viewpoint3D.getRightDirection() ;
          Vector3 u = viewpoint3D.getUpDirection() ;
          Point3 eyePosition = viewpoint3D.getEyePosition() ;

          // Built from the copied eye, not the current one, so each event gives the absolute pan
          // for the whole drag.
          eyePosition.x = eye.x + r.x*a + u.x*b;
          eyePosition.y = eye.y + r.y*a + u.y*b;
          eyePosition.z = eye.z + r.z*a + u.z*b;

      } else {
      // Calcule le facteur grossissement.
          float r = -deltaY ;
          // Example with halfHeight 300: dragging up 150 gives R = 0.5 and halves the distance;
          // dragging down 300 gives R = 2. Dragging up by halfHeight or more makes R near zero, so
          // the guard returns and the last value stays.
          float R = 1.0f + (r/halfHeight); 
          if (R < 0.000001)
              return;

          float newRotationPointDistance = rotationPointDistance * R;
          // Viewpoint courant.
          Point3 eyePosition = viewpoint3D.getEyePosition() ;

          // The eye goes back along the sight direction by the new distance, so the rotation point
          // itself does not move.
          eyePosition.x = rotationPoint.x - viewpoint3D.getSightDirection().x * newRotationPointDistance;
          eyePosition.y = rotationPoint.y - viewpoint3D.getSightDirection().y * newRotationPointDistance;
          eyePosition.z = rotationPoint.z - viewpoint3D.getSightDirection().z * newRotationPointDistance;

          // Retablie le niveau de zoom en mettant a jour le point de rotation.
          viewpoint3D.setRotationPointDistance(newRotationPointDistance);
      }
    }

  // ZAPP sur deux paradigmes de viewpoints.
    else {
      Viewpoint2D viewpoint2D = (Viewpoint2D)viewpoint;

      // Smaller half-size, so one pixel moves the same amount along both axes.
      float fact = (halfWidth < halfHeight)? halfWidth:halfHeight ;

      if ( pan_it ) {
          float a = -deltaX  ;a/=fact;
          float b = -deltaY  ;b/=fact;
          float k = 1.0f ;
          // Offsets are scaled by the current zoom factors, so a larger factor moves the eye
          // further per pixel.
          float dx = k * a * viewpoint2D.getHorizontalZoom();
          float dy = k * b * viewpoint2D.getVerticalZoom();

          Point2 eyePosition = viewpoint2D.getEyePosition() ;
          eyePosition.x = eye.x + dx;
          eyePosition.y = eye.y + dy;
      } else {
      // Calcule le facteur grossissement.
          float r = -deltaY  ;
          float R = 1.0f + r/fact; 
          if (R < 0.000001f)
              return;
          // Same R as the 3D case; the clamp keeps both factors at least 0.000001.
          float newHorizontalZoom = Math.max(horizontalZoom * R, 0.000001f);
          float newVerticalZoom   = Math.max(verticalZoom * R, 0.000001f);

          viewpoint2D.setHorizontalZoom (newHorizontalZoom);
          viewpoint2D.setVerticalZoom(newVerticalZoom);
      }
    }
    
  // ZAPP sur $ANY paradigmes de viewpoints.
    if ( (type == PAN_REMOTE) || ( type == ZOOM_REMOTE ) ){
        // Remote types use repaint(); other types use refresh(41).
        theView.repaint();
    }
    else theView.refresh(41);
  }

  // OVERLOADED from Interactor.
  public void stop(AWTEvent event) {
    // Cleanup comes before fireViewpointChangedEvent, so listeners see the final viewpoint with
    // normal display restored.
    super.stop(event);
    unsetCursor();
    setShortcutMode();
    if ( desactivateOnStop ) setActive(false);
    setShowBoundingBoxMode(false);
    theView.refresh(21);
    fireViewpointChangedEvent();
  }

  public Object clone() {
    // The constructor sets first_move and pan_it from the type; the copies below then overwrite
    // them with the current drag state. desactivateOnStop is not copied.
    ZoomAndPanPolar Interactor = new ZoomAndPanPolar(shortcutChar,
                                                     theView,
                                                     labelAfterStop,
                                                     statusBar,
                                                     type);
    Interactor.org_x               = org_x;
    Interactor.org_y               = org_y;
    Interactor.width               = width;
    Interactor.height              = height;
    Interactor.eye.x               = eye.x;
    Interactor.eye.y               = eye.y;
    Interactor.eye.z               = eye.z;
    Interactor.rotationPoint.x     = rotationPoint.x;
    Interactor.rotationPoint.y     = rotationPoint.y;
    Interactor.rotationPoint.z     = rotationPoint.z;
    Interactor.rotationPointDistance         = rotationPointDistance;
    Interactor.horizontalZoom      = horizontalZoom;
    Interactor.verticalZoom        = verticalZoom;
    Interactor.first_move          = first_move;
    Interactor.pan_it              = pan_it;
    Interactor.type                = type;

    return Interactor;
  }

  /**
   * When true, stop deactivates this interactor after the drag ends.
   */
  public void desactivateOnStop(boolean b) {
    desactivateOnStop = b;
  }

}
