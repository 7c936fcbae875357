/*
 * Rubber-band zoom on a view: a mouse press in start stores the anchor and the current viewpoint,
 * each later mouse event in interim erases the previous XOR rectangle and draws a new one shaped
 * to the view's aspect ratio, and stop turns the final rectangle into a new viewpoint. A conic 3D
 * viewpoint is turned toward the selection's center and its angle narrowed, a non-conic 3D
 * viewpoint has its eye shifted and angle narrowed, and a 2D viewpoint is recentered with both
 * zooms scaled. start must run first, since interim and stop read the anchor, ratio and viewpoint
 * it stores.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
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
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class ZoomWindow extends BasicInteractor {
  private int x_begin;
  private int y_begin;

  private int x_end ;
  private int y_end ;

  /**
   * Far corner of the rectangle after the aspect-ratio constraint; stop reads these, not x_end and
   * y_end.
   */
  private int xf;
  private int yf;

  /**
   * stop ignores selections less than 5 pixels wide or tall.
   */
  private static final int min_dx = 5;
  private static final int min_dy = 5;

  /**
   * True until interim has drawn once, so nothing is XOR-erased before a rectangle exists.
   */
  private boolean first = true;

  /**
   * View height divided by width, fixed at start; a 800x600 view gives 0.75.
   */
  private float ratio;

  private Point3 eye=new Point3();
  private Viewpoint vp=null;

  private Point3 rotationPoint = new Point3();
  private float rotationPointDistance = 0.f;
  private float horizontalZoom = 1.f,verticalZoom = 1.f;

  /**
   * Scratch arrays reused for the two window-to-world conversions in the 2D branch of stop.
   */
  private float[] wincoords = new float[3];
  private float[] wrdcoords = new float[3];


/**
 * This constructor creates a ZoomWindow.
 * @param ic InpuChar
 * @param v View
 */
  public ZoomWindow(InputChar ic,View v) {
    super(ic,v);
    setPriority(50);
    setRunAlso(false);
  }
/**
 * Specifies what to do at the very begining of this interaction.
 * Retrieves the current view point. Sets the eye position
 * according to the current eye position of the view point.
 * Sets the width  on height zooming values of the 2D viewpoint.
 * @param evt AWTEvent
 */
  public void start(AWTEvent evt) {
    // only a mouse event begins the interaction.
    Trace.println("Starting ZoomStaticDM");
    // A non-mouse event leaves the anchor and viewpoint from any earlier interaction in place.
    if (!(evt instanceof MouseEvent)) return;
    MouseEvent me=(MouseEvent)evt;
    x_begin=me.getX();
    y_begin=me.getY();
    theView.stopViewpointAnimation();

    vp = theView.getViewpoint();
    ratio = (float)theView.getSize().height/(theView.getSize().width);

    if (vp instanceof Viewpoint3D) {
      Viewpoint3D vp3d=(Viewpoint3D)vp;
      eye.x=vp3d.getEyePosition().x;
      eye.y=vp3d.getEyePosition().y;
      eye.z=vp3d.getEyePosition().z;

    }
    else if (vp instanceof Viewpoint2D) {
      Viewpoint2D vp2d=(Viewpoint2D)vp;
      eye.x=vp2d.getEyePosition().x;
      eye.y=vp2d.getEyePosition().y;
      this.horizontalZoom=vp2d.getHorizontalZoom();
      this.verticalZoom=vp2d.getVerticalZoom();

    }
    // Reset so the first interim of this drag does not erase a rectangle from a previous drag.
    first = true;
    theView.saveViewpoint();
  }
/**
 * Draws the rectangle which enclosed the zoom area selected by the user.
 * @param g Graphics
 */
  private void draw_xor_rectangle(Graphics g) {
    xf = x_end; yf = y_end ;

    // In XOR mode drawing the same rectangle twice restores the pixels, which is how interim
    // erases the old one.
    g.setXORMode(new Color(128,128,128));
    // A tall view lets the vertical drag set the size: width is |dy|/ratio, placed on the side the
    // mouse went. With ratio 1.5, dy 90, x_begin 100 and x_end 40, hy is 60 and xf is 40.
    if(ratio > 1){
      int hy=(int)((Math.abs(y_begin-y_end)) / ratio);
      if(x_begin > x_end){
        xf = x_begin - hy;
      }
      else{
        xf = x_begin + hy;
      }
      g.drawLine(x_begin,y_begin,x_begin,y_end);
      g.drawLine(x_begin,y_end,xf,y_end) ;
      g.drawLine(xf,y_end,xf,y_begin)    ;
      g.drawLine(xf,y_begin,x_begin,y_begin);
    }
    else{
      // A wide view lets the horizontal drag set the size: with ratio 0.75, |dx| 200, y_begin 50
      // and y_end 300, hx is 150 and yf is 200.
      int hx=(int)(ratio*(Math.abs(x_begin-x_end)));
      if(y_begin > y_end){
        yf = y_begin - hx;
      }
      else{
        yf = y_begin + hx;
      }
      g.drawLine(x_begin,y_begin,x_begin,yf);
      g.drawLine(x_begin,yf,x_end,yf) ;
      g.drawLine(x_end,yf,x_end,y_begin)    ;
      g.drawLine(x_end,y_begin,x_begin,y_begin);
    }
  }
/**
 * Draws and removes the rectangle which enclosed the zoom area selected by the user.
 * @param evt AWTEvent
 */
  public void interim(AWTEvent evt) {
    if (!(evt instanceof MouseEvent)) return;
    MouseEvent me=(MouseEvent)evt;
    Graphics g = theView.getGraphics();
    // Erasing must happen before x_end and y_end change, because redrawing with the old end point
    // is what cancels the old rectangle.
    if(!first){
      draw_xor_rectangle(g);
    }
    else{
      first = false;
    }
    x_end  = me.getX();
    y_end  = me.getY();
    // A zero-size drag draws nothing; xf and yf still track the point so stop sees a degenerate
    // rectangle and returns.
    if(!(((x_begin == x_end) && (y_begin == y_end))))
      draw_xor_rectangle(g);
    else {
      xf = x_end; yf = y_end ;
    }
  }
/**
 * Finalizes the zooming action.
 * @param evt AWTEvent
 */
  public void stop(AWTEvent evt) {
    int xmin, xmax, ymin, ymax;
    // Order the corners so dx and dy are non-negative whatever the drag direction.
    if (x_begin < xf) { xmin = x_begin; xmax = xf; } else { xmin = xf; xmax = x_begin; }
    if (y_begin < yf) { ymin = y_begin; ymax = yf; } else { ymin = yf; ymax = y_begin; }

    int dx = xmax - xmin;
    int dy = ymax - ymin;

    if ( (dx < min_dx) || (dy < min_dy) ) return;

    int width = theView.getSize().width;
    int height = theView.getSize().height;

    float w = (float)width       ;
    float h = (float)height      ;
    float xxmin = (float)dx / h;
    float yymin = -(float)dy / h;

    if (this.vp instanceof Viewpoint3D) {
        Viewpoint3D vp3d = new Viewpoint3D((Viewpoint3D)this.vp);

        if (vp3d.getConicFlag()) {
          // aim the sight at the center of the selected area and narrow the view angle

          float dCham = vp3d.getRotationPointDistance();
          // xi is how many times narrower the selection is than the view: width 800 and dx 200
          // give 4.
          float xi = w / dx;
          dCham = dCham / xi;

          ViewProjection vprj = new ViewProjection();
    	  vprj.setViewport(0,0,width,height);
          vprj.setProjectionMatrix(vp3d.getProjectionMatrix(width,height));

          float[] centerinwin = new float[3];
          float[] centerinwrd = new float[3];

          // The selection's center in window coordinates is unprojected at depth 0 to find the
          // world point to aim at.
          centerinwin[0] = (xmin + xmax) / 2.f;
          centerinwin[1] = (ymin + ymax) / 2.f;
          centerinwin[2] = 0.f;

          vprj.windowToWorld(centerinwin,centerinwrd);

          Vector3 sight = new Vector3(vp3d.getEyePosition(), new Point3(centerinwrd[0],centerinwrd[1],centerinwrd[2]));
          Direction3 cur_up = vp3d.getUpDirection();
          Direction3 cur_right = vp3d.getRightDirection();

          // Right is rebuilt as sight cross old up, then up as right cross sight, so the three
          // axes are perpendicular before orthogonalize.
          Vector3 new_right = Vector3.cross(sight,cur_up);

	      Vector3 new_up = Vector3.cross(new_right, sight);

	      Viewpoint3D new_vp3 = new Viewpoint3D(vp3d);
	      // Divides getTanAngleD() by xi and takes the arctangent: a value of 1 with xi 4 gives
	      // atan(0.25), about 14.04 degrees.
	      double alpha = Math.atan(vp3d.getTanAngleD()/xi);
	      new_vp3.setAngle((float)(Math.toDegrees(alpha)));
	      new_vp3.setSightDirection(new Direction3(sight));
	      new_vp3.setRightDirection(new Direction3(new_right));
	      new_vp3.setUpDirection(new Direction3(new_up));

          new_vp3.orthogonalize();

          theView.smoothlySetViewpoint(new_vp3);

        }
      	else {
            ViewProjection vprj = new ViewProjection();
      	    vprj.setViewport(0,0,width,height);
            vprj.setProjectionMatrix(vp3d.getProjectionMatrix(width,height));

            float[] centerinwin = new float[3];
            float[] centerinwrd = new float[3];

            centerinwin[0] = (float)width / 2.f;
            centerinwin[1] = (float)height / 2.f;
            centerinwin[2] = 0.f;

            float[] newcenterinwin = new float[3];
            float[] newcenterinwrd = new float[3];

            newcenterinwin[0] = (xmin + xmax) / 2.f;
            newcenterinwin[1] = (ymin + ymax) / 2.f;
            newcenterinwin[2] = 0.f;

            // Both the window center and the selection center are unprojected; moving the eye by
            // their world difference pans the view onto the selection.
            vprj.windowToWorld(centerinwin,centerinwrd);
            vprj.windowToWorld(newcenterinwin,newcenterinwrd);

          Point3 new_eye = new Point3(vp3d.getEyePosition());
          new_eye.x += (newcenterinwrd[0] - centerinwrd[0]);
          new_eye.y += (newcenterinwrd[1] - centerinwrd[1]);
          new_eye.z += (newcenterinwrd[2] - centerinwrd[2]);
          float dx3d = vp3d.getTanAngleD();
          // Scales getTanAngleD() by the selection's share of the width: 1 times 200/800 gives
          // 0.25, and the next step turns its arctangent into degrees.
          dx3d = dx3d * (float)dx / (float)width;

          Viewpoint3D new_vp3 = new Viewpoint3D(vp3d);

          new_vp3.setEyePosition(new_eye);
          new_vp3.setAngle((float)Math.atan(dx3d)/3.1415927f* 180.f);

          theView.smoothlySetViewpoint(new_vp3);

          }

      }
      else if (vp instanceof Viewpoint2D) {
        // Unlike the 3D branches, which animate to a copy, the 2D viewpoint is fetched again and
        // changed in place.
        Viewpoint2D vp2d = (Viewpoint2D)theView.getViewpoint();

	    // Both corners go to world coordinates and the eye is set to their midpoint.
	    wincoords[0] = xmin;  wincoords[1] = ymin; wincoords[2] = 0.f;
        theView.windowToWorld(wincoords,wrdcoords);
        float x1 = wrdcoords[0];
        float y1 = wrdcoords[1];

        wincoords[0] = xmax;  wincoords[1] = ymax; wincoords[2] = 0.f;
        theView.windowToWorld(wincoords,wrdcoords);
        float x2 = wrdcoords[0];
        float y2 = wrdcoords[1];

        vp2d.setEyePosition(new Point2((x1+x2)/2.f,(y1+y2)/2.f));
        // One factor scales both zooms, keeping the aspect: w 800 and dx 200 give 0.25, so zoom 2
        // becomes 0.5; the floor of 1e-6 keeps zoom positive.
        float rx = dx / w;
        rx = rx * (1.f);
        float new_hz = Math.max(vp2d.getHorizontalZoom() * rx,(float)(1.e-06));
        float new_vz = Math.max(vp2d.getVerticalZoom() * rx,(float)(1.e-06));
        vp2d.setHorizontalZoom(new_hz);
        vp2d.setVerticalZoom(new_vz);
      }

      // Reached only when the selection passed the size check, so a too-small drag neither
      // notifies listeners nor deactivates.
      theView.refresh();
      fireViewpointChangedEvent();
      setActive(false);
   }
}
