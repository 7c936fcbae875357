/*
 * Draws a dashed 2D reference grid across the visible window of a rendering driver, plus solid
 * lines through the grid origin. Step sizes come from setSteps or, in auto-adjust mode, from
 * autoAdjustSteps, which picks a rounded step from the 2D layer's bounding box. draw re-runs
 * autoAdjustSteps only when that box's width or height changes. It then maps the canvas corners to
 * world coordinates, finds the first grid line at or after the lower edges, and walks lines at the
 * current step, optionally with integer coordinate labels.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector2;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.awt.PrintingVrd;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * 2D plane grid
 */
public class WireGrid2D
{
  protected Point2 origin;       
  protected boolean autoAdjustMode        = true;
  /**
   * Box width and height seen at the last auto-adjust; draw compares the current box against them
   * so steps are recomputed only when its size changes.
   */
  protected float   save_width_for_autoAdjust   = 0.0f;
  protected float   save_height_for_autoAdjust  = 0.0f; 
  /**
   * Grid spacing in world units; the zero set by the constructor means unset, and draw then
   * returns unless the 2D layer has a valid bounding box.
   */
  protected Vector2 steps;
  protected Color   color                 = Color.lightGray;
  protected boolean labelVisible          = false;
  /**
   * 1 puts one label per grid line near the world axis; any other value draws two labels per line
   * near opposite window edges.
   */
  protected int     labelPosition         = 0;   
  // reference to theScene
  protected Scene   scene;

  /**
   * Constructor
   */
  public WireGrid2D(Scene theScene)
  {
    origin = new Point2();
    steps = new Vector2();

    scene = theScene;
    origin.x = 0.0f;
    origin.y = 0.0f;
    steps.x  = 0.0f;
    steps.y  = 0.0f;
  }

  public void dispose()
  {
    Trace.println("WireGrid2D.dispose()");
    origin = null;
    steps = null;
    color = null;
  }
  
  /**
   * Sets the origin point.
   */
  public void setOrigin(Point2 theOrigin)
  {
    origin.set(theOrigin);
  }

  /**
   * Sets steps.
   */
  public void setSteps(Vector2 theSteps)
  {
    // Non-positive components become 1, e.g. (0, -3) stores (1, 1), so steps set here are always
    // positive.
    steps.x = (theSteps.x <= 0.0f) ? 1.0f : theSteps.x;
    steps.y = (theSteps.y <= 0.0f) ? 1.0f : theSteps.y;
  }

  /**
   * Sets the auto grid adjust mode.
   */
  public void setAutoAdjustMode(boolean value)
  {
    autoAdjustMode = value;
  }

  private float _get_auto_step(float theSize)
  {
    // Candidate steps alternate 1 and 5 times powers of ten; the result is 0 when no candidate
    // gives between 1 and 100 cells, e.g. for a size of 0.
    float theSizes[] = { 0.00001f, 0.00005f, 0.0001f, 0.0005f, 0.001f, 0.005f, 0.01f, 0.05f, 0.1f, 0.5f, 1f, 5f, 10f, 50f, 100f, 500f, 1000f, 5000f, 10000f, 50000f, 100000f, 500000f };
    float best = 0;
    int best_log_delta = 0;

    for (int i=0; i < theSizes.length; i++)
    {
      // keep only steps between 1/100 of the size and the size itself
      float factor = theSize / theSizes[i];
      if (factor > 100.0f || factor < 1.0f) continue;

      // is step current one the more adapted ? (closest to 10 lines)
      int log_delta = (int)factor;
      // The truncated cell count is scored by its distance from 10; for size 37, step 5 gives 7
      // cells (score 3), step 10 gives 3 (score 7) and step 1 gives 37 (score 27), so 5 wins.
      log_delta = 10 - log_delta;
      if (log_delta < 0)
        log_delta = -(log_delta);

      // best == 0 marks that no candidate has been kept yet; the strict < below keeps the smaller
      // step on ties.
      if (best == 0)
      {
        best       = theSizes[i];
        best_log_delta = log_delta;
      }
      else
      if (log_delta < best_log_delta)
      {
        best       = theSizes[i];
        best_log_delta = log_delta;
      }
    }

    return best;
  }

  /**
   * Auto adjust steps.
   */
  public void autoAdjustSteps()
  {
    // retrieve box bound
    BoundingBox2D bbox2D = scene.get2DLayer().getBoundingBox();
    if (bbox2D == null || !bbox2D.isValid())
      return;

    float local_step_x = _get_auto_step(Math.abs(bbox2D.getWidth()));
    float local_step_y = _get_auto_step(Math.abs(bbox2D.getHeight()));
    if (local_step_x == 0.0f || local_step_y == 0.0f)
      return;

    // The smaller step is used on both axes so cells stay square; width 37 and height 800 give 5
    // and 100, and both steps become 5.
    float local_step = (local_step_x < local_step_y) ? local_step_x : local_step_y;
    steps.x = local_step;
    steps.y = local_step;
  }

  /**
   * Sets grid color.
   */
  public void setColor(Color theColor)
  {
    color = theColor;
  }
  
  /**
   * Sets the grid label visibility.
   */
  public void setLabelVisible(boolean value)
  {
    labelVisible = value;
  }

  /**
   * Sets the display position of the grid label.
   */
  public void setLabelPosition(int theLabelPosition)
  {
    labelPosition = theLabelPosition;
  }

  /**
   * Returns the grid origin.
   */
  public Point2 getOrigin()
  {
    return origin;
  }

  /**
   * Returns the grid steps.
   */
  public Vector2 getSteps()
  {
    return steps;
  }

  /**
   * Returns the auto grid adjust mode.
   */
  public boolean getAutoAdjustMode()
  {
    return autoAdjustMode;
  }

  /**
   * Returns the grid color.
   */
  public Color getColor()
  {
    return color;
  }

  /**
   * Returns the grid label visibility.
   */
  public boolean getLabelVisible()
  {
    return labelVisible;
  }

  /**
   * Returns the display position of the grid label.
   */
  public int getLabelPosition()
  {
    return labelPosition;
  }

  /**
   * Reused buffer for coordinate conversions, avoids allocations on each draw.
   */
   private float wcOut[] = new float[3]; 

  /**
   * Display the grid, i.e add its geometry to the default rendering driver.
   */
  public void draw(VRD vrd)
  {
    float idx, idy, min_x, min_y, max_x, max_y, x, y;

    // is there any bounding box ?
    BoundingBox2D bbox2D = scene.get2DLayer().getBoundingBox();
    boolean validBox = bbox2D != null && bbox2D.isValid();
    // Without a valid box, drawing needs steps already set; with one, auto-adjust below may supply
    // them.
    if (!validBox)
    {
      if (steps.x == 0 || steps.y == 0)
        return;
    }

    idx = idy = 0.0f;

    // auto adjust grid steps ?
    if (validBox)
    {
      float new_w = bbox2D.getWidth();
      float new_h = bbox2D.getHeight();
      if (autoAdjustMode)
      {
        // Exact float comparison with the saved size, so any change in the box triggers a new step
        // computation.
        if (new_w != save_width_for_autoAdjust || new_h != save_height_for_autoAdjust)
        {
          save_width_for_autoAdjust = new_w;
          save_height_for_autoAdjust = new_h;
          autoAdjustSteps();
        }
      }
    }

    Dimension win_size = vrd.getCanvasSize();
    if (win_size == null)
      return;

    // compute world extent
    vrd.windowToWorld(0,0,0, wcOut);
     min_x = wcOut[0];
     min_y = wcOut[1];

    vrd.windowToWorld(win_size.width, win_size.height, 0, wcOut);
    max_x = wcOut[0];
    max_y = wcOut[1];

    // swap according of (min,max) case
    if (max_x < min_x) { float tmp = max_x; max_x = min_x; min_x = tmp; }
    if (max_y < min_y) { float tmp = max_y; max_y = min_y; min_y = tmp; } 

    //---------------------------------------------------------------------
    // compute grid starting point
    //---------------------------------------------------------------------
    if (origin.x < min_x)
    { idx = 1 + (int)((min_x - origin.x) / steps.x); }
    else
    { idx = -(int)((origin.x - min_x) / steps.x); }
    // idx makes x the first grid line at or after min_x: with origin 0 and step 1, min_x 2.5 gives
    // idx 3 and x 3, min_x -2.5 gives idx -2 and x -2, and min_x exactly 3 gives idx 4 and x 4.
    x = origin.x + idx * steps.x;

    if (origin.y < min_y)
    { idy = 1 + (int)((min_y - origin.y) / steps.y); }
    else
    { idy = -(int)((origin.y - min_y) / steps.y); }
    y = origin.y + idy * steps.y;

    vrd.setLineWidth(1.0f); 

    // particular case for PrintingVRD. Use SetLineWidthInMM method.
    if (vrd instanceof PrintingVrd)
    {
      // Printing drivers get a physical 0.2 mm width in place of the 1-unit width.
      PrintingVrd printingVrd = (PrintingVrd)vrd;
      printingVrd.setLineWidthInMM(0.2f);
    }

    vrd.setColor(this.color);
    // Grid lines are stippled; stippling is switched off again before the origin lines so those
    // draw solid.
    vrd.enableLineStipple(true, 2, 0x5555);

    float delta_u = 0.0f;
    float delta_v = 0.0f;
    Color color = this.color;
    Font font = new Font("Helvetica", Font.BOLD, 9);
    if (labelVisible)
    {
      float p0[] = new float[3];
      float p1[] = new float[3];

      // Mapping pixel (1,1) against (0,0) gives the world size of one pixel on each axis, so label
      // offsets below are in pixels, e.g. 2*delta_u is two pixels.
      vrd.windowToWorld(1,1,0, p0);
      vrd.windowToWorld(0,0,0, p1);
      delta_u = Math.max(p0[0], p1[0]) - Math.min(p0[0], p1[0]);
      delta_v = Math.max(p0[1], p1[1]) - Math.min(p0[1], p1[1]);
    }

    // line display
    if ((max_x - x)/steps.x < 10000)
    {
      // display Y lines
      do
      {
        // The do-while draws at least one line even when x already lies past max_x.
        vrd.drawLine2(x, min_y, x, max_y);
        if (labelVisible)
        {
          // Labels show the coordinate truncated to int, so with step 0.5 the line at 0.5 is
          // labelled 0 and the one at 1.5 is labelled 1.
          Integer iii = new Integer((int)x);
          Text tt1 = new Text(iii.toString(), 0, 0, 0, color, font);
          // Position 1 places one label two pixels above world y = 0; otherwise a second copy is
          // made and the two sit 10 pixels inside the top and bottom edges.
          if (labelPosition==1)
          { tt1.setPosition(x + 2*delta_u,            2*delta_v, 0); }
          else
          { Text tt2 = new Text(iii.toString(), 0, 0, 0, color, font);
            tt1.setPosition(x + 2*delta_u, max_y - 10*delta_v, 0);
            tt2.setPosition(x + 2*delta_u, min_y + 10*delta_v, 0);
            tt2.draw(vrd, 0);
          }

          tt1.draw(vrd, 0);
        }
        x += steps.x;
       } while (x <= max_x);
    }
    else
    {
      // Reached when 10000 or more vertical lines would be needed; nothing is drawn on this axis,
      // only the extent is traced.
      Trace.print("WireGrid2D warning: minX=");
      Trace.print(min_x);
      Trace.print(", maxX=");
      Trace.println(max_x);
    }

    if ((max_y - y)/steps.y < 10000)
    {
      // display X lines
      do
      {
        vrd.drawLine2(min_x, y, max_x, y);
        if (labelVisible)
        {
          Integer iii = new Integer((int)y);
          Text tt1 = new Text(iii.toString(), 0, 0, 0, color, font);
          if (labelPosition==1)
          { tt1.setPosition(           2*delta_u, y + 2*delta_v, 0); }
          else
          { Text tt2 = new Text(iii.toString(), 0, 0, 0, color, font);
            // The right-edge label sits 30 pixels in from max_x, the left-edge one 5 pixels in
            // from min_x.
            tt1.setPosition(max_x - 30*delta_u, y + 2*delta_v, 0);
            tt2.setPosition(min_x +  5*delta_u, y + 2*delta_v, 0);
            tt2.draw(vrd, 0);
          }
          tt1.draw(vrd, 0);
        }
        y += steps.y;
      } while (y <= max_y);
    }
    else
    {
      Trace.print("WireGrid2D warning: minY=");
      Trace.print(min_y);
      Trace.print(", maxY=");
      Trace.println(max_y);
    }

    // After this, origin axes are drawn solid and only when they fall inside the visible extent.
    vrd.enableLineStipple(false);

    // display origin
    if (origin.x >= min_x && origin.x <= max_x)
       vrd.drawLine2(origin.x, min_y, origin.x, max_y);

    if (origin.y >= min_y && origin.y <= max_y)
       vrd.drawLine2(min_x, origin.y, max_x, origin.y);
  }
}
