package com.lanvebex.catweb.sapplet;

import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.ViewProjection;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * This class extends the <code>BasicInteractor</code> class.<br>
 * This class processes the following events :<ul>
 *   <li>The application receives a <code>MOUSE_PRESSED_EVENT</code>.
 *   <li>The application receives a <code>MOUSE_DRAGGED_EVENT</code>.<br>
 *       It draws the window to zoom into, keeping the aspect ratio
 *       of the view.
 *   <li>The application receives a <code>MOUSE_RELEASED_EVENT</code>,<br>
 *       It zooms onto the selected window.
 * </ul>
 *
 * @see   com.lanvebex.catweb.visu.interactor.BasicInteractor
 * @see   com.lanvebex.catweb.sapplet.ZoomAndPanPolar
 */
public class ZoomWindow extends BasicInteractor
{
   /**
    * x_begin/y_begin is the press point, x_end/y_end the raw mouse point, and xf/yf the opposite
    * corner adjusted to the view's aspect ratio.
    */
   private int               x_begin, y_begin, x_end, y_end, xf, yf;
   private boolean           first = true;
   private float             ratio;
   private Point3            eye = new Point3();           // In world coordinates.
   private Viewpoint         vp = null;
   private Point3	     rotationPoint = new Point3(); // In world coordinates.
   private float             rotationPointDistance = 0.0f; // In world units.
   private float	     horizontalZoom = 1.0f;        // Only for viewpoints of class Viewpoint2D.
   private float	     verticalZoom = 1.0f;          // Only for viewpoints of class Viewpoint2D.
   private float wincoords[] = new float[3];
   private float wrdcoords[] = new float[3];
   
   /**
    * Constructs a zoom window interactor working on the given view.
    */
   public ZoomWindow (
      InputChar  ic,
      View       theView)
   {
      super (ic, theView);
   }

   public void start (
      AWTEvent  event)
   {
      if ( !(event instanceof MouseEvent) ) return;
      MouseEvent  evt = (MouseEvent)event;
      
      x_begin = evt.getX();
      y_begin = evt.getY();
      
      super.theView.stopViewpointAnimation();
      
   /* Memorizes some characteristics of the viewpoint : */
      this.vp = super.theView.getViewpoint();
      // Height over width of the view; the dragged rectangle keeps it. For example, 600x800 gives
      // 0.75.
      this.ratio = ((float)((Component)super.theView).getSize().height/(float)((Component)super.theView).getSize().width);
      
      if ( vp instanceof Viewpoint3D )
      {
         Viewpoint3D vpd = (Viewpoint3D)vp;
         eye.x = vpd.getEyePosition().x;
         eye.y = vpd.getEyePosition().y;
         eye.z = vpd.getEyePosition().z;
      }
      else
      if ( vp instanceof Viewpoint2D )
      {
         Viewpoint2D  vp2d = (Viewpoint2D)vp;
         eye.x = vp2d.getEyePosition().x;
         eye.y = vp2d.getEyePosition().y;
         horizontalZoom = vp2d.getHorizontalZoom();
         verticalZoom   = vp2d.getVerticalZoom();
      }
      
      this.first = true;
      
   // Memorizes the viewpoint to be able to perform the "Restore View" action :
      super.theView.saveViewpoint();
   }
   
   private void draw_xor_rectangle (
      Graphics  gd)
   {
      xf = x_end;
      yf = y_end;
      // XOR drawing lets the same call erase the rectangle when it is drawn a second time.
      gd.setXORMode(new Color(128, 128, 128));   // gray ...
      // The rectangle follows the larger proportional drag: in a tall view the height drives the
      // width, in a wide view the width drives the height.
      if (ratio > 1)
      {
         int x_opp = (int)(Math.abs(y_begin - y_end) / ratio);
         
         if (x_begin > x_end) xf = x_begin - x_opp;
         else xf = x_opp + x_begin;
         gd.drawLine(x_begin, y_begin, x_begin, y_end);
         gd.drawLine(x_begin, y_end,   xf,      y_end);
         gd.drawLine(xf,      y_end,   xf,      y_begin);
         gd.drawLine(xf,      y_begin, x_begin, y_begin);
      }
      else
      {
         int y_opp = (int)(ratio * Math.abs(x_begin - x_end));
         
         if (y_begin > y_end) yf = y_begin - y_opp;
         else yf = y_opp + y_begin;
         gd.drawLine(x_begin, y_begin, x_begin, yf);
         gd.drawLine(x_begin, yf,      x_end,   yf);
         gd.drawLine(x_end,   yf,      x_end,   y_begin);
         gd.drawLine(x_end,   y_begin, x_begin, y_begin); 
      }
   }
   
   public void interim (
      AWTEvent  event)
   {
      if ( !(event instanceof MouseEvent) ) return;
      MouseEvent  evt = (MouseEvent)event;
      Graphics    gd = ((Component)super.theView).getGraphics();

      // The previous rectangle is erased before drawing a new one; on the first drag there is none
      // yet.
      if (!first) draw_xor_rectangle(gd);
      else first = false;
      
      x_end = evt.getX();
      y_end = evt.getY();
      
      // With no size there is nothing to draw. The corner is still recorded, so stop() sees an
      // empty window.
      if (x_begin == x_end && y_begin == y_end)
      {
         xf = x_end;
         yf = y_end;
         return;
      }
      else
         draw_xor_rectangle(gd);
   }

   public void stop (
      AWTEvent event)
   {
      // If no drag happened, xf/yf keep their values from an earlier gesture, and a zero x_size
      // makes fr infinite below.
      int xl, yl, xr, yr, x_size, y_size;
         
   /* Computes the bottom-left-close and top-right-far corners of the */
   /* window selected in screen coordinates, positioned in X-Y        */
   /* coordinates system.                                             */
      if (x_begin < xf) { xl = x_begin; xr = xf; }
      else              { xl = xf; xr = x_begin; }
   
   /* Computes the bottom-left-far and top-right-close corners of the */
   /* window selected in screen coordinates, positioned in X-Y        */
   /* coordinates system.                                             */
      if (y_begin < yf) { yr = y_begin; yl = yf; }
      else              { yr = yf; yl = y_begin; }
   /* In X-Y coordinates system, y axis is oriented bottom-the-top,   */
   /* whereas, in screen coordinates, y axis is oriented top-to-bottom*/
   
      x_size = (xr - xl);
      y_size = (yl - yr);
      
      int   winxsize = ((Component)super.theView).getSize().width,
            winysize = ((Component)super.theView).getSize().height;
    
      // x_ratio and y_ratio are recomputed or unused below.
      float      x_ratio =  x_size/(float)winysize,
                 y_ratio = -y_size/(float)winysize;
      
      if (vp instanceof Viewpoint3D)
      {
         Viewpoint3D  vpnew;
         boolean      tmp = false;
         
         vpnew = new Viewpoint3D( (Viewpoint3D)vp );
         
      /* Works with a conic viewpoint; a parallel one is restored at the end. */
      /* The picked window is centered into the viewing volume and resized to fit it. */
         
         if ( (tmp = vpnew.getConicFlag()) == false )
            vpnew.setConicFlag(true);
         
         float  rotationPointDistance = vpnew.getRotationPointDistance();
         
      /* The scale factor is computed. */
         float  fr = winxsize/(float)x_size;
         float  newRotationPointDistance = rotationPointDistance/fr;
         
      /* Projects the center of the picked window into world coordinates. */
         ViewProjection   viewProjection = new ViewProjection();
         viewProjection.setViewport(0,0,winxsize,winysize);
         viewProjection.setProjectionMatrix(vpnew.getProjectionMatrix(winxsize,winysize));
         
         float[]   wincoords = new float[3];
         float[]   wrdcoords = new float[3];
         
         // Center of the aspect-adjusted window, in pixels, projected at depth 0.
         wincoords[0] = (x_begin + xf) / (float)2;
         wincoords[1] = (y_begin + yf) / (float)2;
         wincoords[2] = 0;
         
         viewProjection.windowToWorld(wincoords, wrdcoords);
         Point3  globalAim = new Point3(wrdcoords[0], wrdcoords[1], wrdcoords[2]);
         
      /* New viewing frame aimed at the window center, the world Z axis being the vertical reference. */
         Vector3  aim        = new Vector3(vpnew.getEyePosition(), globalAim);
         // The up reference is slightly more than 1, so that a sight direction exactly along the
         // world Z axis does not give a zero cross product.
         Vector3  rightDir   = Vector3.cross(aim, new Vector3(0,0,(float)1.00001));
         Vector3  upDir      = Vector3.cross(rightDir, aim);
         
         Direction3  sightDirection = new Direction3(aim);
         
         Viewpoint3D  vpfinal = new Viewpoint3D(vpnew);
      /* New view angle in degrees, narrowed by the scale factor. */
         vpfinal.setAngle( (float)(57.29577951308232 * Math.atan(vpnew.getTanAngleD() / fr)) );
         vpfinal.setSightDirection(sightDirection);
         vpfinal.setRightDirection(new Direction3(rightDir));
         vpfinal.setUpDirection(new Direction3(upDir));
         vpfinal.orthogonalize();
         
         if (tmp == false) vpfinal.setConicFlag(false);
         
         // The new viewpoint is applied smoothly to the view; the saved viewpoint vp itself is not
         // modified.
         super.theView.smoothlySetViewpoint(vpfinal);
      }
      else if (vp instanceof Viewpoint2D)
      {
         // The view's current 2D viewpoint is modified in place.
         Viewpoint2D  vp2d = (Viewpoint2D)super.theView.getViewpoint();
         
 	 wincoords[0] = x_begin;
	 wincoords[1] = y_begin;
	 wincoords[2] = 0;

	 theView.windowToWorld(wincoords, wrdcoords);

         float xorg = wrdcoords[0];
         float yorg = wrdcoords[1];

	 wincoords[0] = xf;
	 wincoords[1] = yf;
	 wincoords[2] = 0;

	 theView.windowToWorld(wincoords, wrdcoords);

         float xend = wrdcoords[0];
         float yend = wrdcoords[1];

         Point2  outpt = new Point2((xorg+xend)/2, (yorg+yend)/2);
         vp2d.setEyePosition(outpt);
         
         // Both axes use the horizontal ratio, so the zoom aspect is kept. The clamp prevents zero
         // zoom when the selected window has zero width.
         x_ratio = x_size/(float)winxsize * 1;
         float  norm_horizontalZoom = Math.max(vp2d.getHorizontalZoom() * x_ratio, 1.e-06f);
         float  norm_verticalZoom   = Math.max(vp2d.getVerticalZoom()   * x_ratio, 1.e-06f);
         vp2d.setHorizontalZoom(norm_horizontalZoom);
         vp2d.setVerticalZoom(norm_verticalZoom);
      }
      
      super.theView.refresh(); // Redraws the scene using the new viewpoint.
      this.fireViewpointChangedEvent();         // Generates a viewpoint changed event.
   }
}
