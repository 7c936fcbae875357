package com.lanvebex.catweb.sapplet;

import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Direction3;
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
 * This class extends the <code>BasicInteractor</code> class.<br>
 * This class processes the following events :<ul>
 *   <li>The application receives a <code>MOUSE_PRESSED_EVENT</code>.
 *   <li>The application receives a <code>MOUSE_DRAGGED_EVENT</code>.<br>
 *       It zooms as the vertical mouse move exceeds the horizontal 
 *       mouse move.<br>
 *       It pans as the horizontal mouse move exceeds the vertical
 *       mouse move.
 *   <li>The application receives a <code>MOUSE_RELEASED_EVENT</code>,
 * </ul>
 *
 * @see   com.lanvebex.catweb.visu.interactor.BasicInteractor
 * @see   com.lanvebex.catweb.sapplet.ZoomWindow
 */
public class ZoomAndPanPolar extends BasicInteractor
{
   /**
    * Pixel position of the button press; every drag offset is measured from it, not from the
    * previous event, so each drag step recomputes the view from the state saved in start().
    */
   private int org_x;
   private int org_y;
   private int     width;             // In pixels.
   private int     height;            // In pixels.
   /**
    * Eye position copied at start(), so panning adds the whole drag offset to it and repeated
    * events do not accumulate drift.
    */
   private Point3  eye            = new Point3();            // In world coordinates.
   private Point3  rotationPoint  = new Point3();            // In world coordinates.
   private float   rotationPointDistance = 0;                // In world units.
   private float   horizontalZoom = 1; // Only for viewpoints of class Viewpoint2D.
   private float   verticalZoom   = 1; // Only for viewpoints of class Viewpoint2D.
   /**
    * Only meaningful for ZOOM_AND_PAN: the first non-null drag decides once whether the whole
    * gesture pans or zooms.
    */
   private boolean first_move      = true;   // First move after button has been pushed.
   private boolean pan_it          = true;
   
   public static final int ZOOM           = 0;
   public static final int PAN            = 1;
   public static final int ZOOM_AND_PAN   = 2;
   public static final int PAN_REMOTE     = 3;
   public static final int ZOOM_REMOTE     = 4;


   private int type;

   /**
    * Only ZOOM_AND_PAN chooses pan or zoom per gesture; PAN and PAN_REMOTE always pan and show the
    * move cursor; ZOOM, ZOOM_REMOTE and any other value always zoom.
    */
   public ZoomAndPanPolar (
      InputChar        ic,
      View            view,
      String           labelAfterStart,
      StatusBar        statusBar,
      int              type)
   {
      super (ic, view, labelAfterStart, statusBar);
      this.type = type;
      // Both flags start false so that any type other than the ones tested below behaves as a pure
      // zoom.
      first_move = pan_it = false;
      if ( this.type == ZOOM_AND_PAN )
         first_move = true;
      else if ( this.type == PAN || this.type == PAN_REMOTE )
      {
         pan_it = true;
         super.cursor = new Cursor(Cursor.MOVE_CURSOR);
      }
   }   
    
   public ZoomAndPanPolar (
      InputChar  ic,
      View       theView,
      int        type)
   {
      this(ic, theView, null, null, type);
   }
   
   public void start (
      AWTEvent  event)
   {
      // A null event leaves the interactor without an origin; the later drag offsets are then
      // measured from whatever origin the previous gesture left.
      if (event == null) return;
      setCursor();
      
      org_x = ((MouseEvent)event).getX();
      org_y = ((MouseEvent)event).getY();
      // The view is assumed to be an AWT Component; the size is read once per gesture and gives
      // the half-window used to scale drags.
      width  = ((Component)super.theView).getSize().width;
      height = ((Component)super.theView).getSize().height;
      
      Viewpoint  viewpoint = super.theView.getViewpoint();
      if ( viewpoint instanceof Viewpoint3D )
      {
         Viewpoint3D  vp3d = (Viewpoint3D)viewpoint;
         
         // Coordinates are copied field by field so the saved state does not follow later edits
         // made through the viewpoint's own point.
         eye.x = vp3d.getEyePosition().x;
         eye.y = vp3d.getEyePosition().y;
         eye.z = vp3d.getEyePosition().z;
         rotationPointDistance = vp3d.getRotationPointDistance();
         Point3  rp = vp3d.getRotationPoint();
         rotationPoint.x = rp.x;
         rotationPoint.y = rp.y;
         rotationPoint.z = rp.z;
      }
      else
      if ( viewpoint instanceof Viewpoint2D )
      {
         Viewpoint2D  vp2d = (Viewpoint2D)viewpoint;
         eye.x = vp2d.getEyePosition().x;
         eye.y = vp2d.getEyePosition().y;
         horizontalZoom = vp2d.getHorizontalZoom();
         verticalZoom   = vp2d.getVerticalZoom();
      }
      
      // Re-arms the pan-or-zoom choice for each new gesture in ZOOM_AND_PAN mode.
      if ( type == ZOOM_AND_PAN )
         first_move = true;
      
      // Memorizes the viewpoint to be able to perform the "Restore View" action :
      super.theView.saveViewpoint();
      // While dragging, annotations are hidden and leaf model groups show bounding boxes only;
      // stop() restores this with false.
      setShowBoundingBoxMode(true);
   }
   
   public int getType()
   {
      return type;
   }
   
   /**
    * mode true hides annotations and turns on bounding-box display of leaf model groups in both
    * layers; false reverses it.
    */
   private void setShowBoundingBoxMode (
      boolean mode)
   {
      Scene  scene = super.theView.getScene();
      ((Node)scene.getAnnotations()).setVisible(!mode);
      
      Group  layer3D = scene.get3DLayer(), layer2D = scene.get2DLayer();
      
      for (int lcv = 0; lcv < layer3D.numChildren(); lcv++)
      {
         Node  node = layer3D.getChild(lcv);
         if ( node instanceof Model3DGroup )
            setShowBoundingBoxOfModel3DGroup((Model3DGroup)node, mode);
      }
      for (int lcv = 0; lcv < layer2D.numChildren(); lcv++)
      {
         Node  node = layer2D.getChild(lcv);
         if ( node instanceof Model2DGroup )
            setShowBoundingBoxOfModel2DGroup((Model2DGroup)node, mode);
      }
   }
   
   /**
    * Only groups with no Model3DGroup child get the flag; intermediate groups are recursed into
    * but left unchanged.
    */
   private void setShowBoundingBoxOfModel3DGroup (
      Model3DGroup  group,
      boolean       mode)
   {
      boolean  isLeaf = true;          // Default value.
      for (int i = 0; i < group.numChildren(); i++)
      {
         Node  child = group.getChild(i);
         if ( child instanceof Model3DGroup )
         {
            isLeaf = false;
            setShowBoundingBoxOfModel3DGroup ((Model3DGroup)child, mode);
         }
      }
      if ( isLeaf == true )
      {
         ((BoundedGroup3D)(Group)group).setShowBoundingBox(mode);
         return;
      }
   }
   
   private void setShowBoundingBoxOfModel2DGroup (
      Model2DGroup  group,
      boolean       mode)
   {
      boolean  isLeaf = true;          // Default value.
      // Non-remote 2D groups and their whole subtree are skipped.
      if ( !group.isRemote() ) return;

      for (int i = 0; i < group.numChildren(); i++)
      {
         Node  child = group.getChild(i);
         if ( child instanceof Model2DGroup )
         {
            isLeaf = false;
            setShowBoundingBoxOfModel2DGroup ((Model2DGroup)child, mode);
         }
      }
      if ( isLeaf == true )
      {
         ((BoundedGroup2D)(Group)group).setShowBoundingBox(mode);
         return;
      }
   }

   public void interim (
      AWTEvent  event)
   {
      if ( !(event instanceof MouseEvent) ) return;
      MouseEvent  evt = (MouseEvent)event;
      
      int x = evt.getX();
      int y = evt.getY();
      
      // Half the window size in pixels; the smaller half is used as the drag scale, e.g. 800x600
      // gives 300.
      float  x_half = width/(float)2;
      float  y_half = height/(float)2;
      int     x_opp = x - org_x;
      int     y_opp = org_y -y; /* In window coordinates, y axis is inverted */
      // No movement since the press: nothing to change, and the pan-or-zoom choice is not yet
      // made.
      if (x_opp == 0 && y_opp == 0) return;
      
      if (first_move == true)
      {
         // Ties go to pan, e.g. an offset of (5, -5) pans.
         pan_it = (Math.abs(x_opp) >= Math.abs(y_opp)) ? true : false;
         first_move = false;
      }
      
      Viewpoint  viewpoint = super.theView.getViewpoint();
      if ( viewpoint instanceof Viewpoint3D )
      {
         Viewpoint3D  viewpoint3D = (Viewpoint3D)viewpoint;
         
         if (pan_it)	
         {
         /* Pan of eye point. */
            float   moveX;
            float   moveY;
            float   factorX = x_half < y_half ? x_half : y_half;
         /* The default factor value is computed to pan the eye from      */
         /* a number of pixels on the screen equal to the height of       */
         /* the window, the viewpoint angle of view being not changed.    */
         
         /* If a fixed increment of (1.,1.,1.) is systematically applied, */
         /* the pixel position on the screen of the image of any point    */
         /* will change by all or part of the length of the diagonal of   */
         /* the window after only one elementary operation !              */
            moveX = -x_opp*viewpoint3D.getRotationPointDistance()/factorX;
            moveY = -y_opp*viewpoint3D.getRotationPointDistance()/factorX;
            // Scaling by the distance to the rotation point and the view tangent keeps the scene
            // point at that distance under the cursor while panning.
            moveX *= viewpoint3D.getTanAngleD();
            moveY *= viewpoint3D.getTanAngleD();
            
            Direction3  rightDir  = viewpoint3D.getRightDirection();
            Direction3  upDir     = viewpoint3D.getUpDirection();
            // The viewpoint's eye point is modified in place; no setter is called here.
            Point3    newEyePoint = viewpoint3D.getEyePosition();
            newEyePoint.x = eye.x + rightDir.x * moveX + upDir.x * moveY;
            newEyePoint.y = eye.y + rightDir.y * moveX + upDir.y * moveY;
            newEyePoint.z = eye.z + rightDir.z * moveX + upDir.z * moveY;
                     
         }
         else
         {
            // Dragging up (y_opp > 0) shrinks the distance to the rotation point, i.e. zooms in.
            // With y_half 300, a drag of 150 pixels up gives factor 0.5, halving the distance.
            float  factor = (1f - (float)y_opp/y_half);
            // Dragging y_half pixels or more upward would put the eye on or past the rotation
            // point, so the step is ignored.
            if (factor < 1.e-06) return;

            float  z = rotationPointDistance * factor;
            // This local eye is the viewpoint's own point, edited in place; it hides the saved
            // field eye.
            Point3  eye = viewpoint3D.getEyePosition();
            
            // The eye moves back along the sight line from the fixed rotation point, so the sight
            // direction is kept.
            eye.x = rotationPoint.x - viewpoint3D.getSightDirection().x * z;
            eye.y = rotationPoint.y - viewpoint3D.getSightDirection().y * z;
            eye.z = rotationPoint.z - viewpoint3D.getSightDirection().z * z;
            
            viewpoint3D.setRotationPointDistance(z);
         }
      }
      else				/* Case of a viewpoint 2D. */
      {
         Viewpoint2D  vp2d = (Viewpoint2D)viewpoint;
         float     factorX = x_half < y_half ? x_half : y_half;
         
         if (pan_it)
         {
         /* Pan of eye point. */
            float  moveX = -x_opp/factorX;
            // In 2D a drag of factorX pixels moves the eye by one zoom unit, e.g. 300 pixels at
            // zoom 2 moves the eye by 2.
            float  moveY = -y_opp/factorX;
            
            moveX *= 1f * vp2d.getHorizontalZoom();
            moveY *= 1f * vp2d.getVerticalZoom();
            
            Point2  new_eye_pt = vp2d.getEyePosition();
            new_eye_pt.x = eye.x + moveX;
            new_eye_pt.y = eye.y + moveY;
         }
         else
         {
         /* Zoom of viewpoint. */
            float  factor = 1f + (-y_opp/factorX);
            if (factor < 1.e-06f) return;
            
         /* Prevents zooming too much (divide by zero when computing the view matrix). */
            float  horizontalZoom = Math.max(this.horizontalZoom * factor, 1.e-06f);
            float  verticalZoom   = Math.max(this.verticalZoom * factor,   1.e-06f);
            
            vp2d.setHorizontalZoom(horizontalZoom);
            vp2d.setVerticalZoom(verticalZoom);
         }
      }
      
      // Remote types only repaint, while the others call refresh(41); the two calls differ in how
      // the scene is redrawn.
      if ( type == ZOOM_REMOTE || type == PAN_REMOTE )
         // On repeind sans reprendre la maj du bbox de la scene.
         super.theView.repaint();
      else
         super.theView.refresh(41); // Redraws the scene using the current viewpoint.
   }

   public void stop (
      AWTEvent  event)
   {
      // Restores the display: cursor, annotations, normal rendering, then notifies listeners once
      // for the whole gesture.
      super.stop(event);
      unsetCursor();
      setShowBoundingBoxMode(false);
      super.theView.refresh(21);
      this.fireViewpointChangedEvent();         // Generates a viewpoint changed event.
   }
   
   /**
    * The copy starts with the label the parent class keeps for after stop and carries over the
    * in-progress gesture state.
    */
   public Object clone()
   {
      ZoomAndPanPolar  branch = new ZoomAndPanPolar(shortcutChar, theView, labelAfterStop, statusBar, type);
      
      branch.org_x  = org_x;
      branch.org_y  = org_y;
      branch.width  = width;
      branch.height = height;
      branch.eye.x  = eye.x;
      branch.eye.y  = eye.y;
      branch.eye.z  = eye.z;
      branch.rotationPoint.x = rotationPoint.x;
      branch.rotationPoint.y = rotationPoint.y;
      branch.rotationPoint.z = rotationPoint.z;
      branch.rotationPointDistance = rotationPointDistance;
      branch.horizontalZoom = horizontalZoom;
      branch.verticalZoom   = verticalZoom;
      branch.first_move     = first_move;
      branch.pan_it         = pan_it;
 
      branch.type           = type;
   
      return branch;
   }
}
