/*
 * Hit-tests the drawing calls of a paint pass against a small window rectangle instead of
 * rendering them, and records which named objects are hit. setPicking turns the rectangle into a
 * 2D clip box (clipRect and its four edges), a world-space ray through its centre and a six-plane
 * picking volume. Screen-space primitives are projected and tested against the box; 3D triangles
 * and segments are tested in local coordinates against copies of the ray and volume, which the
 * model-matrix methods keep in sync. A hit goes through hit_it into pickRecord, keeping the
 * nearest one, and popName copies the record into pickPathList for the name being closed. A pass
 * calls setPicking after the viewport and projection are set, then beginPaint, then nested
 * pushName/draw/popName sequences.
 */
package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Material;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.RawImage;
import com.lanvebex.catweb.visu.util.Ray;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Draw calls only update picking state, so colour, lighting and light sources have no effect here;
 * every test reads clipRect, so setPicking must run before any draw call.
 */
public final class PickingVRD extends VRD {

   // Model, view and projection matrices
  private ViewProjection viewProjection = new ViewProjection();

  /**
   * Scratch buffers shared by the transform helpers: one xyz point per three slots, room for three
   * points, with the methods here using at most two. Callers of worldToWindow and windowToWorld
   * share them too.
   */
  private float[] wcIn  = new float[9];  // input point for worldToWindow: 3 points 3D
  private float[] wcOut = new float[9];  // output point for worldToWindow: 3 points 3D

  private double[] array = new double[16];

  /**
   * Edges of the picking rectangle in window coordinates, set by setPicking: tprx/tpry are the
   * right and top edges, blx/bly the left and bottom ones. Window y grows downward, so tpry is at
   * most bly.
   */
  private float tprx;
  private float tpry;
  private float blx;
  private float bly;

  /**
   * One cloned PickRecord per name that was hit, in the order the names were popped; cleared by
   * beginPaint.
   */
  private PickPathList pickPathList = new PickPathList();

  /**
   * pickRecord collects the hit for the current name; pickRecordReference is filled by callers
   * through getPickRecordReference, and hit_it copies its element type and index into each new
   * hit.
   */
  private PickRecord pickRecord = new PickRecord();
  private PickRecord pickRecordReference = new PickRecord();

  /**
   * Set by hit_it, cleared by pushName, beginPaint and popName; popName stores a record only while
   * it is true.
   */
  private boolean hit= false;

  private Graphics g = null;
  private Rectangle    vp = null;

  /**
   * Parallel stacks: every pushModelMatrix adds one entry to each, and popModelMatrix removes one
   * from each, so pushes and pops must pair up.
   */
  private List modelStack = new List();
  private List rayStack   = new List();
  private List pickingViewportStack   = new List();
  private Rectangle        clipRect         = null; // Current clipping region
  /**
   * world_coord_ray and world_coord_viewport are built by setPicking in world space; ray and
   * pickingViewport are their copies in the current model's local space, used by the triangle and
   * 3D line tests.
   */
  private Ray              world_coord_ray  = new Ray();
  private Ray              ray              = new Ray();
  private PickingViewport  pickingViewport =  new PickingViewport(); //picking viewport in local coordinates (inversion of model matrix)
  private PickingViewport  world_coord_viewport =  new PickingViewport(); //picking viewport in world coordinates

  /**
   * The model stack starts with one matrix already in it.
   */
  public PickingVRD(VRDCanvas c) {
    super(c);
    modelStack.addElement(new Matrix4());
  }

  /**
   * Releases every owned object, including the Graphics passed to beginPaint, and nulls the
   * fields; any later call on this object fails with a NullPointerException.
   */
  public void dispose() {
    Trace.println("PickingVRD.dispose()");
    if (viewProjection != null) { viewProjection.dispose();  viewProjection = null; }
    wcIn  = null;
    wcOut = null;
    array = null;
    if (pickPathList != null) { pickPathList.dispose(); pickPathList = null; }
    if (pickRecord != null) { pickRecord.dispose(); pickRecord = null; }
    if (pickRecordReference != null) { pickRecordReference.dispose(); pickRecordReference = null; }
    if (g != null) { g.dispose(); g = null; }
    vp = null;
    if (modelStack != null) { for (int i=0; i<modelStack.size(); i++) { Object obj = modelStack.elementAt(i); if (obj != null && obj instanceof Matrix4) ((Matrix4)obj).dispose(); }; modelStack.dispose(); modelStack = null; }
    if (rayStack   != null) { for (int i=0; i<rayStack.size(); i++) { Object obj = rayStack.elementAt(i); if (obj != null && obj instanceof Ray)      ((Ray)obj).dispose(); }; rayStack.dispose(); rayStack = null; }
    clipRect = null;
    if (world_coord_ray != null) { world_coord_ray.dispose(); world_coord_ray = null; }
    if (ray != null) { ray.dispose(); ray = null; }
    super.dispose();
  }

  public void enableLighting(boolean TurnItOn) { }

  public String getName() { return "Picking"; }

  /**
   * Starts a pass: forgets the hits of the previous pass and keeps the Graphics for the font
   * metrics needed by drawText.
   */
  public boolean beginPaint(Graphics graphics){
    g = graphics;
    pickPathList.removeAllElements();
    hit = false;
    pickRecord.clear();
    return super.beginPaint(graphics);
  }

  public void endPaint() { }

  public final PickRecord getPickRecordReference() {
    return pickRecordReference;
  }

  /**
   * Accepts a hit only if depth is in [0, current nearest]. An equal depth is accepted, so the
   * later primitive wins ties. After pushName, z is 1E20, so the first hit always passes. 2D tests
   * pass depth 0, which beats any positive 3D distance. The detailed fields are cleared, and the
   * caller fills them only when this returns true.
   */
  private boolean hit_it (float depth) {
    if (depth > pickRecord.z || depth < 0) return false;
    pickRecord.z              = depth;
    pickRecord.hit_point      = null;
    pickRecord.local_hit_point= null;
    pickRecord.hit_normal     = null;
    pickRecord.element_type   = pickRecordReference.element_type;
    pickRecord.element_index  = pickRecordReference.element_index;
    hit = true;
    return true;
  }

  public void setViewport(int x, int y, int w, int h) {
    super.setViewport(x,y,w,h);
    viewProjection.setViewport(x,y,w,h);
  }

  public void setProjection(Matrix4 m) {
    super.setProjection(m);
    viewProjection.setProjectionMatrix(m);
  }

  /**
   * pickRecord.objectToWorld is updated here, but ray and pickingViewport are not re-derived; only
   * multModelMatrix and popModelMatrix change them.
   */
  public void setModelMatrix(Matrix4 m) {
    viewProjection.setModelMatrix(m);
    pickRecord.objectToWorld = viewProjection.getModelMatrix();
  }

  public final Matrix4 getModelMatrix() {
    return viewProjection.getModelMatrix();
  }

  /**
   * Re-derives the local ray and picking volume from the world-space ones through the new inverse
   * model matrix, so the triangle and 3D line tests keep working in object coordinates.
   */
  public void multModelMatrix(Matrix4 m) {
    viewProjection.multModelMatrix(m);
    pickRecord.objectToWorld = viewProjection.getModelMatrix();
    ray              = (Ray)    world_coord_ray.clone();
    ray.transform(viewProjection.getInvModelMatrix());
    pickingViewport  = (PickingViewport) world_coord_viewport.clone();
    pickingViewport.transform(viewProjection.getInvModelMatrix());
   }

  /**
   * Snapshots the matrix, local ray and local volume, so the matching popModelMatrix restores all
   * three together.
   */
  public void pushModelMatrix() {
    modelStack.addElement(getModelMatrix().clone());
    pickRecord.objectToWorld = viewProjection.getModelMatrix();
    rayStack.addElement(ray.clone());
    pickingViewportStack.addElement(pickingViewport.clone());
  }

  /**
   * Throws if called more often than pushModelMatrix plus the initial entry.
   */
  public void popModelMatrix() {
    Matrix4 m = (Matrix4) modelStack.removeAndReturnLastElement();
    viewProjection.setModelMatrix(m);
    pickRecord.objectToWorld = viewProjection.getModelMatrix();
    ray              = (Ray)   rayStack.removeAndReturnLastElement();
    pickingViewport  = (PickingViewport) pickingViewportStack.removeAndReturnLastElement();
  }

  /**
   * Reuses wcIn as input, so an out array that is wcIn itself would be overwritten during the
   * call.
   */
  public final void worldToWindow(float wx, float wy, float wz, float[] out) {
    wcIn[0] = wx; wcIn[1] = wy; wcIn[2] = wz;
    viewProjection.worldToWindow(wcIn, out);
  }

  public final void windowToWorld(float wx, float wy, float wz, float[] out) {
    wcIn[0] = wx; wcIn[1] = wy; wcIn[2] = wz;
    viewProjection.windowToWorld(wcIn, out);
  }

  public Color getColor() { return null; }

  public void setColor(Color c) { }

  public void drawRawImage(RawImage ri){
      Trace.println("PickingVRD: drawRawImage: TODO?");
  }

  /**
   * Tests the window-space box spanned by the two projected bbox corners; the corner is a hit at
   * depth 0 if the box overlaps clipRect.
   */
  public void drawRaster(Image image, BoundingBox2D bbox) {
      Point2 max, min;
      min = bbox.getMin();
      max = bbox.getMax();
      // Transform the bbox min to window coordinates
      wcIn[0] = min.x; wcIn[1] = min.y; wcIn[2] = 0.0f;
      // The projected min corner is left in wcOut; the max corner gets its own arrays so both stay
      // available.
      viewProjection.transform(wcIn, wcOut);
      // Compute a Rectangle out of the RasterPrimitive bounding box.
      // Transform the input object to clipped coordinates
      float[]  max_in  = new float[3];
      float[]  max_out = new float[3];
      max_in[0] = max.x; max_in[1] = max.y; max_in[2] = 0.0f;
      viewProjection.transform(max_in, max_out);
      // Compute the size of the enclosing box
      float[] min_window_co = new float[2];
      float[] max_window_co = new float[2];

      // The transform may flip an axis (for example, window y grows downward), so each axis is
      // reordered to give a non-negative width and height.
      if (max_out[0] > wcOut[0]) { min_window_co[0] = wcOut[0];   max_window_co[0] = max_out[0]; }
      else                      { max_window_co[0] = wcOut[0];   min_window_co[0] = max_out[0];   };
      if (max_out[1] > wcOut[1]) { min_window_co[1] = wcOut[1];   max_window_co[1] = max_out[1]; }
      else                      { max_window_co[1] = wcOut[1];   min_window_co[1] = max_out[1];   };

      // Compute rectangle
      int width     = (int)(max_window_co[0] - min_window_co[0]);
      int height    = (int)(max_window_co[1] - min_window_co[1]);
      // Coordinates are truncated to int, so sub-pixel overlaps can be lost.
      Rectangle box = new Rectangle((int)min_window_co[0], (int)min_window_co[1], width, height);
      if (clipRect.intersects(box))
        hit_it(0.0f);
  }

  /*
   * Tests a raster image placed at the given coordinates against the picking region.
   * If 'scaled' is true the object scale is applied to the image.
   */
  public void drawRaster(Image image, float x, float y, float z, boolean scaled) {
   // Transform the top left corner of the image to window coordinates
    wcIn[0] = x; wcIn[1] = y; wcIn[2] = 0.0f;
   // Transform the input object to clipped coordinates
    viewProjection.transform(wcIn, wcOut);
    // Top-left corner in window pixels; the given z is not used, since wcIn[2] is set to 0.
    int x1=(int)wcOut[0];
    int y1=(int)wcOut[1];
    Image img = image;
    // When scaled, the image size is multiplied by the model matrix's scaling factor. For example,
    // a 100x40 image with scaling 0.5 gives a 50x20 box.
    if (scaled) { // Scale the image
     // Get the model matrix scale amount
      float model_scale = getModelMatrix().computeScaling();
      int w = (int)(img.getWidth(canvas) * model_scale);
      int h=(int)(img.getHeight(canvas) * model_scale);
      Rectangle box = new Rectangle(x1, y1, w, h);
      if (clipRect.intersects(box)) hit_it(0.0f);
    } else {
      // getWidth/getHeight return -1 while the image size is still unknown, and a Rectangle with
      // non-positive size never intersects, so such an image is not picked.
      Rectangle box = new Rectangle(x1, y1, img.getWidth(canvas), img.getHeight(canvas));
      if (clipRect.intersects(box)) {
        hit_it(0.0f);
      }
    }
  }

  public void drawRaster(Image raster, int x1, int y1) {
      Trace.println("PickingVRD: drawRaster(int,int): TODO");
  }

  /**
   * Picks text by its window-space bounding box, built from font metrics and alignment, and always
   * returns true. On a hit, the recorded point is the picking centre projected back at the text's
   * window depth.
   */
  public boolean drawText(
      String text,
      float px, float py, float pz,
      Font font,
      int x_align, int y_align,
      boolean scaled,
      float x_up_vector, float y_up_vector, float z_up_vector) {

    Font f = font;

   // Scale the font
    if (scaled) {
      // The new size is truncated to int, so a small scale can produce a font of size 0.
      int scaled_font_size = (int)(font.getSize() * getModelMatrix().computeScaling());
      f = new Font(font.getName(), font.getStyle(), scaled_font_size);
    }
   // Transform the top/left corner of the bounding box
    wcIn[0] = px; wcIn[1] = py; wcIn[2] = pz;
   // Transform the input object to clipped coordinates
    viewProjection.transform(wcIn, wcOut);
    int x = (int)wcOut[0];
    int y = (int)wcOut[1];
    // Uses the Graphics from beginPaint, so this fails if called outside a pass.
    FontMetrics font_metrics = g.getFontMetrics(f);
    int StringWidth = font_metrics.stringWidth(text);
    int StringHeight= font_metrics.getHeight();
    // x_align 2 makes px the right end of the text and 3 its centre; any other value leaves px at
    // the left. For example, width 60 and x_align 3 shift x by -30.
    if (x_align == 2)       x = x-StringWidth; else
    if (x_align == 3)      x = x-(StringWidth/2);
    // For y_align 2 the box is raised by half the ascent; then every alignment gets the same
    // shift, built from the descent and height, that turns the anchor into the top of the box.
    if (y_align == 2)     y = y+(font_metrics.getDescent()-1) - font_metrics.getAscent()/2;
    y = y+(font_metrics.getDescent()-1)+(font_metrics.getDescent()-1)-(font_metrics.getHeight()-1);
   // Compute the enclosing box
    Rectangle text_box = new Rectangle(x, y, StringWidth, StringHeight);
    if (text_box.intersects(clipRect)) {
      hit_it(0.0f);
     // Save the stuff in the pick record
      wcIn[0] = clipRect.x+clipRect.width/2; wcIn[1] = clipRect.y+clipRect.height/2; wcIn[2] = wcOut[2];
      viewProjection.windowToWorld(wcIn, wcOut);
      Point3 local_hit_point = new Point3(wcOut[0], wcOut[1], wcOut[2]);
      Point3 hit_point       = getModelMatrix().mult(local_hit_point);
      pickRecord.local_hit_point = local_hit_point;
      pickRecord.hit_point       = hit_point;
      pickRecord.hit_normal      = null;
      pickRecord.alpha           = 0.0f;
    };
    return true;
  }

  /**
   * Cohen-Sutherland style region code: 1 left, 2 right, 8 above (smaller y), 4 below. The x and y
   * bits are each exclusive, so codes range over 0, 1, 2, 4, 5, 6, 8, 9 and 10.
   */
  private final int outcode(float x, float y) {
    int code = 0;
    if (x > tprx)  code  = 2; else
    if (x < blx) code = 1;
    if (y < tpry)  code += 8; else
    if (y > bly) code += 4;
    return code;
  }

  /**
   * Indexed by outcode: true marks codes with a single bit set, meaning the point is outside
   * exactly one edge.
   */
  private final boolean isPowerOfTwo[] = {
      false,
      true,
      true,
      false,
      true,
      false,
      false,
      false,
      true,
      false,
      false,
      false,
      false,
      false,
      false,
      false,
      true };

  private static final int X = 0;
  private static final int Y = 1;
  private static final int Z = 2;

  /**
   * Results of the segment-against-rectangle loop in testOneLine.
   */
  private static final int YES = 1;
  private static final int NO  = 2;
  private static final int UNKNOWN = 3;

  // Test one 2D line
  public final void testOneLine(float x1, float y1, float x2, float y2, int primitive_index) {
    // The original direction and start point are kept because x1/y1 are moved during clipping, and
    // the hit-point projection below needs the unclipped segment.
    float   dx = x2-x1;
    float   dy = y2-y1;
    float   x1_orig = x1;
    float   y1_orig = y1;

    int status = UNKNOWN;
    do {
      int code1  = outcode(x1,y1);
      int code2  = outcode(x2,y2);
      // Both ends outside the same edge means a miss; either end inside means a hit. Two
      // single-edge ends on opposite sides (xor 3 = left/right, xor 12 = top/bottom) have their
      // other coordinate inside the range, so the segment crosses the rectangle.
      if ((code1 & code2) > 0) status = NO; else
      if ((code1 == 0) || (code2 == 0)) status = YES; else
      if (isPowerOfTwo[code1] && isPowerOfTwo[code2]) {
        if ((code1 ^ code2) == 3)  { status = YES;}; // We've got the intersection with left or right edge
        if ((code1 ^ code2) == 12) { status = YES;}; // We've got the intersection with top or bottom edge
      };
      if (status==UNKNOWN) {
        // Otherwise only the first end is moved onto the edge it violates, then the codes are
        // recomputed. Example with the rect 0..10 by 0..10 and the segment (-5,-5)-(5,20): code 9
        // moves it to (-3,0), code 1 then moves it to (0,7.5), code 0 gives a hit.
        if ((code1 & 8) != 0)      {
          x1 += dx*(tpry - y1)/dy;
          y1  = tpry;
        } else
          if ((code1 & 4) != 0)    {
            x1 += dx*(bly - y1)/dy;
            y1  = bly;
          } else
            if ((code1 & 2) != 0)  {
              y1 += dy*(tprx  - x1)/dx;
              x1  = tprx;
            } else
              if ((code1 & 1) != 0)  {
                y1 += dy*(blx - x1)/dx;
                x1  = blx;
              }
      };
    } while (status==UNKNOWN);
    if (status==YES) {
      // The hit point is the picking centre projected onto the original segment, clamped to its
      // ends. alpha is the position along the segment from 0 to 1. Example: segment (0,0)-(10,0)
      // and centre (4,3) give dot 4, point (4,0) and alpha 0.4.
      if (hit_it(0.0f)) {
        // Compute the intersection.
        // Projects the point onto the line p1, p2 and clamps it to the segment.
        // Extract line direction
        float a_x = (blx+tprx)/2.0f;
        float a_y = (tpry+bly)/2.0f;
        float b_x = dx;
        float b_y = dy;

        float x=0, y=0, alpha=0, length=(float) Math.sqrt(b_x*b_x+b_y*b_y);
        // A degenerate segment of zero length uses its start point.
        if (length == 0 ) {
          x = x1_orig;
          y = y1_orig;
          alpha  = 0;
        } else {
          // Normalize the line direction
          b_x /= length;
          b_y /= length;
          // Compute DotProduct(s-p1, n)) where "s" (point in space) is (a_x, a_y)
          float dot = (a_x-x1_orig)*b_x + (a_y-y1_orig)*b_y;
          if (dot<=0) { x = x1_orig;  y = y1_orig; alpha = 0.0f; } else
          if (dot>= length)   { x = x2;          y = y2;        alpha = 1.0f; } else
          { x = x1_orig + dot*b_x;  y = y1_orig + dot*b_y; alpha = dot/length; }
        }
        // The window point is mapped back through windowToWorld at depth 0; the result is stored
        // as the local point and multiplied by the model matrix for hit_point.
        wcIn[0] = x; wcIn[1] = y; wcIn[2] = 0.0f;
        viewProjection.windowToWorld(wcIn, wcOut);
        Point3 local_hit_point = new Point3(wcOut[0], wcOut[1], 0.0f);
        Point3 hit_point       = getModelMatrix().mult(local_hit_point);
        pickRecord.local_hit_point = local_hit_point;
        pickRecord.hit_point       = hit_point;
        pickRecord.hit_normal      = null;
        pickRecord.alpha           = alpha;
        pickRecord.primitive_index = primitive_index;
      };
    }
  }

  /**
   * A point is a square of point_size pixels centred on its projection; any overlap with clipRect
   * counts as a hit at depth 0.
   */
  public void drawPoint2(float x, float y) {
    wcIn[0] = x; wcIn[1] = y; wcIn[2] = 0.0f;
   // Transform the input object to clipped coordinates
    viewProjection.transform2D(wcIn, wcOut);
   // Check the point against the clipping rect
    Rectangle point_area =
      new Rectangle((int)(wcOut[0]-point_size*0.5),
                    (int)(wcOut[1]-point_size*0.5),
                    (int)(point_size),
                    (int)(point_size));
    if (clipRect.intersects(point_area)) {
      hit_it(0.0f);
    }
  }

  public void drawPoint3(float x, float y, float z) {
    wcIn[0] = x; wcIn[1] = y; wcIn[2] = z;
   // Transform the input object to clipped coordinates
    viewProjection.transform(wcIn, wcOut);

   // Check the point against the clipping rect
    Rectangle point_area =
      new Rectangle((int)(wcOut[0]-point_size*0.5),
                    (int)(wcOut[1]-point_size*0.5),
                    (int)(point_size),
                    (int)(point_size));

    // 3D points are a hit only if the square overlaps clipRect. The depth is the world-space
    // distance from the picking ray's origin, so nearer points replace farther ones.
    if (clipRect.intersects(point_area)) {
      Point3 local_hit_point =  new Point3(x, y, z);
      Point3 hit_point       = getModelMatrix().mult(local_hit_point);
      float  hit_distance    = new Vector3(world_coord_ray.origin, hit_point).norm();
      if (hit_it(hit_distance)) {
        pickRecord.local_hit_point = local_hit_point;
        pickRecord.hit_point       = hit_point;
        pickRecord.hit_normal      = null;
        pickRecord.alpha           = 0.0f;
        pickRecord.beta            = 0.0f;
        pickRecord.primitive_index = 0;
      }
    }
  }

  /**
   * Both ends are projected in one call, then tested as a window-space segment.
   */
  public void drawLine2(float x1, float y1, float x2, float y2, int primitive_index) {
    // Transform from local to clipped coordinates
    wcIn[0] = x1; wcIn[1] = y1; wcIn[2] = 0.0f;
    wcIn[3] = x2; wcIn[4] = y2; wcIn[5] = 0.0f;
    viewProjection.transform(wcIn, wcOut, 2);
   // Rasterize the segment ...
    testOneLine(wcOut[0], wcOut[1], wcOut[3], wcOut[4], primitive_index);
  }

  public void drawLine2(float x1, float y1, float x2, float y2) {
    drawLine2(x1, y1, x2, y2, 0);
  }

  public void drawLine3(float p0x, float p0y, float p0z, float p1x, float p1y, float p1z) {
     test3DLine(p0x, p0y, p0z, p1x, p1y, p1z, 0);
  }

  /**
   * n counts vertices: vertices 2i and 2i+1 form segment i, so points needs at least 2*n floats,
   * and an odd last vertex is ignored.
   */
  public void drawLines2(float[] points, int n) {
    if (n < 2) return; // Segment is not valid

    int k = 0;
    for (int i =0, host_n = (n/2); i < host_n; i++) {
      wcIn[0] = points[k+0]; wcIn[1] = points[k+1]; wcIn[2] = 0.0f; k+=2;
      wcIn[3] = points[k+0]; wcIn[4] = points[k+1]; wcIn[5] = 0.0f; k+=2;
      viewProjection.transform(wcIn, wcOut, 2);
      testOneLine(wcOut[0],wcOut[1],wcOut[3],wcOut[4], i);
    }
  }

  /**
   * p holds x,y pairs, so at least two vertices are needed. Each vertex is projected once and kept
   * as the start of the next segment, and segment i-1 joins vertex i-1 to vertex i.
   */
  public void drawLineStrip2(float[] p) {
    int n = p.length;
    if (n < 4) return;

    n /= 2;

    wcIn[0] = p[0]; wcIn[1] = p[1]; wcIn[2] = 0.0f;
    viewProjection.transform(wcIn, wcOut);

    float x1 = wcOut[0]; float y1 = wcOut[1];
    float x2, y2;
    for (int i=1, k=2; i < n; i++) {
      wcIn[0] = p[k++]; wcIn[1] = p[k++]; wcIn[2] = 0.0f;
      viewProjection.transform(wcIn, wcOut);
      x2 = wcOut[0]; y2 = wcOut[1];
      testOneLine(x1, y1, wcOut[0], wcOut[1], i-1);
      x1 = x2; y1 = y2;
    }
  }

  /**
   * p holds x,y,z triples, so at least two vertices are needed. Segment i-1 joins vertex i-1 and
   * vertex i and is tested in local space against the picking volume.
   */
  public void drawLineStrip3(float[] p) {
    int n = p.length;
    if (n < 6) return; // Polyline is not valid

    n /= 3;
    for (int i=1, k=0; i < n; i++) {
      test3DLine(p[k+0], p[k+1], p[k+2], p[k+3], p[k+4], p[k+5], i-1);
      k += 3;
    }
  }

  /**
   * Ray-triangle test in local coordinates. v1, v2 and v3 are offsets of each vertex's x in p. u
   * and v are the barycentric weights of the second and third vertex; t is the offset from the ray
   * origin to the hit.
   */
  private final void testOneTriangle (float p[], int v1, int v2, int v3, int primitive_index) {
      float p0_x, p0_y, p0_z;
      float edge1_x, edge1_y, edge1_z;
      float edge2_x, edge2_y, edge2_z;

      // Extract triangle vertices
      p0_x = p[v1++]; p0_y = p[v1++]; p0_z = p[v1++];
      // The offsets are advanced by 3 while reading, which is why the vertex copy below reads back
      // at v1-3 .. v1-1.
      edge1_x = p[v2++]-p0_x; edge1_y = p[v2++]-p0_y; edge1_z = p[v2++]-p0_z;
      edge2_x = p[v3++]-p0_x; edge2_y = p[v3++]-p0_y; edge2_z = p[v3++]-p0_z;

      // Determinant: the triangle normal (edge1 x edge2) dotted with the ray direction
      float det = (edge1_y*edge2_z - edge2_y*edge1_z)*ray.direction.x
                + (edge1_z*edge2_x - edge2_z*edge1_x)*ray.direction.y
                + (edge1_x*edge2_y - edge2_x*edge1_y)*ray.direction.z;
      // If determinant is near zero, ray lies in plane of triangle
      if (Math.abs(det) < 1E-30 ) return;

      // Calculate distance from vert0 to ray origin
      float tvec_x, tvec_y, tvec_z;
      tvec_x = p0_x - ray.origin.x;
      tvec_y = p0_y - ray.origin.y;
      tvec_z = p0_z - ray.origin.z;

      // Cross product of the distance vector with the ray direction
      float qvec_x, qvec_y, qvec_z;
      qvec_x = tvec_y*ray.direction.z - ray.direction.y*tvec_z;
      qvec_y = tvec_z*ray.direction.x - ray.direction.z*tvec_x;
      qvec_z = tvec_x*ray.direction.y - ray.direction.x*tvec_y;

      // Calculate U parameter and test bounds
      float u = (qvec_x*edge2_x + qvec_y*edge2_y + qvec_z*edge2_z) / det;
      // Negative u or v, or u+v above 1, puts the ray's crossing with the triangle's plane outside
      // the triangle.
      if (u < 0 ) return;

      // Calculate V parameter and test bounds
      float v = -(qvec_x*edge1_x + qvec_y*edge1_y + qvec_z*edge1_z) / det;
      if (v < 0 ) return;

      // U and V are both positive: the hit is outside the triangle
      // if their sum exceeds 1.
      if ((u + v) > 1.0f) return;

      // Check also if the hit is behind the origin of the ray
      float t_x, t_y, t_z;
      t_x = tvec_x + u*edge1_x + v*edge2_x;
      t_y = tvec_y + u*edge1_y + v*edge2_y;
      t_z = tvec_z + u*edge1_z + v*edge2_z;
      // A negative projection on the ray direction means the plane is crossed behind the ray
      // origin.
      float t_dir = t_x*ray.direction.x + t_y*ray.direction.y + t_z*ray.direction.z;
      if (t_dir < 0.0f) return;

      Point3 local_hit_point = new Point3(t_x + ray.origin.x,
                                          t_y + ray.origin.y,
                                          t_z + ray.origin.z);
      Point3 hit_point     = getModelMatrix().mult(local_hit_point);
      // Distances are measured in world space, so hits under different model matrices compare
      // correctly.
      float  hit_distance  = new Vector3(world_coord_ray.origin, hit_point).norm();

      if (hit_it(hit_distance)) {
        pickRecord.local_hit_point = local_hit_point;
        pickRecord.hit_point       = hit_point;
        pickRecord.hit_normal      = null;
        pickRecord.alpha           = u;
        pickRecord.beta            = v;
        pickRecord.primitive_index = primitive_index;
        // The record keeps a copy of the three vertices of the hit triangle.
        pickRecord.pickSupport     = new float[9];
        pickRecord.pickSupport[0]  = p[v1-3];
        pickRecord.pickSupport[1]  = p[v1-2];
        pickRecord.pickSupport[2]  = p[v1-1];
        pickRecord.pickSupport[3]  = p[v2-3];
        pickRecord.pickSupport[4]  = p[v2-2];
        pickRecord.pickSupport[5]  = p[v2-1];
        pickRecord.pickSupport[6]  = p[v3-3];
        pickRecord.pickSupport[7]  = p[v3-2];
        pickRecord.pickSupport[8]  = p[v3-1];
      }
  }

  /**
   * Intersect the local space 3D segment (x1, y1, z1), (x2, y2, z2) against
   * the current picking viewport.
   */
  public void test3DLine(float x1, float y1, float z1, float x2, float y2, float z2, int primitive_index) {
    Point3 intersection_point = new Point3();
    // Fills intersection_point only when the segment crosses the local picking volume.
    if (pickingViewport.testLineIntersection(x1, y1, z1, //origin
                                             x2, y2, z2, //final point
                                             intersection_point)) {
     // Save picked info
      Point3 local_hit_point    = intersection_point;
      Point3 hit_point          = getModelMatrix().mult(local_hit_point);
      float  hit_distance       = new Vector3(world_coord_ray.origin, hit_point).norm();
      if (hit_it(hit_distance)) {
        pickRecord.local_hit_point = local_hit_point;
        pickRecord.hit_point       = hit_point;
        pickRecord.hit_normal      = null;
        pickRecord.alpha           = 0.0f;
        pickRecord.beta            = 0.0f;
        pickRecord.primitive_index = primitive_index;
      }
    }
  }

  /**
   * The layout is 6 floats per vertex, normal first, so positions start at offset 3. Triangle i-2
   * uses vertices i-2, i-1 and i; for example, 4 vertices give triangles 0 and 1.
   */
  public void drawTriangleStripN3V3(float[] s) {
    int n = s.length;
    n /= 6;
    for (int i=2, k=3;
         i < n;
         i++, k+=6 )     testOneTriangle(s, k,k+6,k+12, i-2);
  }

  /**
   * Every triangle shares vertex 0 (position at offset 3); k starts at vertex 1's position (offset
   * 9), so triangle i-2 is vertices 0, i-1 and i.
   */
  public void drawTriangleFanN3V3(float[] s) {
    int n = s.length;
    n/=6;
    for (int i=2, k=9;
         i < n;
         i++, k+=6 ) testOneTriangle(s, 3,k,k+6, i-2);
  }

  /**
   * 18 floats per triangle (three normal+position vertices); any remainder below 18 floats is
   * ignored.
   */
  public void drawTrianglesN3V3(float[] s) {
    int n = s.length;
    n/=18;
    for (int i=0, k=3;
         i < n;
         i++, k+=18 ) testOneTriangle(s, k, k+6, k+12, i);
  }

  /**
   * Scratch array of 12 floats: three vertices for triangles, four for quads.
   */
  private float[] tmp_triangle = new float[3*4];

  public void drawTriangle (Point3 tri_p0, Point3 tri_p1, Point3 tri_p2) {
      tmp_triangle[0] = tri_p0.x; tmp_triangle[1]  = tri_p0.y; tmp_triangle[2]  = tri_p0.z;
      tmp_triangle[3] = tri_p1.x; tmp_triangle[4]  = tri_p1.y; tmp_triangle[5]  = tri_p1.z;
      tmp_triangle[6] = tri_p2.x; tmp_triangle[7]  = tri_p2.y; tmp_triangle[8]  = tri_p2.z;
      testOneTriangle(tmp_triangle, 0,3,6, 0);
  }

  /**
   * 2D vertices are given z = 0 and tested with the local 3D ray like any triangle.
   */
  public void drawTriangle2(float[] t) {
      tmp_triangle[0] = t[0]; tmp_triangle[1]  = t[1]; tmp_triangle[2]  = 0;
      tmp_triangle[3] = t[2]; tmp_triangle[4]  = t[3]; tmp_triangle[5]  = 0;
      tmp_triangle[6] = t[4]; tmp_triangle[7]  = t[5]; tmp_triangle[8]  = 0;
     // Rasterize the triangle ...
      testOneTriangle(tmp_triangle, 0,3,6, 0);
  }


  // Needs to be called after view and model matrices are set
  public void drawTriangleFanV2(float[] p) {
    // Moves the picking centre into coordinates where the viewport maps to about -1..1. Example:
    // width 800, viewport size 800 and centre x 600 give posx = (1200-800)/800 = 0.5. The fan
    // vertices are compared in those units.
    Dimension d  = getCanvasSize();
    float fac = 1.0F / getViewportSize();
    float scrW, scrH;
    scrW = d.width;
    scrH = d.height;
    float centerx = clipRect.x + (clipRect.width/2); // window coord of the picking region center
    float centery = clipRect.y + (clipRect.height/2);

    // Convert into clip space coord
    float posx = fac*((2*centerx) - scrW);
    float posy = fac*((2*centery) - scrH);

    float firstx = p[0];
    float firsty = p[1];
    // A fan of k vertices gives k-2 triangles, each made of vertex 0 and two consecutive vertices.
    int npts = (p.length/2) - 2;
    for (int i=1 ; i < npts + 1; i++) {
      float p1x = p[(2 * i) + 0];
      float p1y = p[(2 * i) + 1];
      float p2x = p[(2 * i) + 2];
      float p2y = p[(2 * i) + 3];

      // Cross Product:
      float cp1 = (p1x - firstx) * (posy - firsty) -  (p1y - firsty) * (posx - firstx);
      // Each edge's cross product tells on which side of it the centre lies; all three with the
      // same strict sign means inside for either winding. A centre on an edge (a zero) is not a
      // hit.
      float cp2 = (p2x - p1x)    * (posy - p1y)    -  (p2y - p1y)    * (posx - p1x);
      float cp3 = (firstx -p2x)  * (posy - p2y)    -  (firsty - p2y) * (posx - p2x);

      if ((cp1 < 0 && cp2 < 0 && cp3 < 0) || (cp1 > 0 && cp2 > 0 && cp3 > 0)) {
        hit_it(0.0f);
        // One hit at depth 0 is enough for the whole fan.
        break;
      }
    }
  }

  /**
   * Split into triangles 0-1-2 and 2-3-0, both reported as primitive index 0.
   */
  public void drawQuad(Point3 quad_p0, Point3 quad_p1, Point3 quad_p2, Point3 quad_p3) {

      tmp_triangle[0]  = quad_p0.x; tmp_triangle[1]  = quad_p0.y; tmp_triangle[2]  = quad_p0.z;
      tmp_triangle[3]  = quad_p1.x; tmp_triangle[4]  = quad_p1.y; tmp_triangle[5]  = quad_p1.z;
      tmp_triangle[6]  = quad_p2.x; tmp_triangle[7]  = quad_p2.y; tmp_triangle[8]  = quad_p2.z;
      tmp_triangle[9]  = quad_p3.x; tmp_triangle[10] = quad_p3.y; tmp_triangle[11] = quad_p3.z;
     // Test the quad as two triangles
      testOneTriangle(tmp_triangle, 0,3,6, 0);
      testOneTriangle(tmp_triangle, 6,9,0, 0);
  }

  public void drawQuad2(float[] q) {
      tmp_triangle[0] = q[0]; tmp_triangle[1]  = q[1]; tmp_triangle[2]  = 0;
      tmp_triangle[3] = q[2]; tmp_triangle[4]  = q[3]; tmp_triangle[5]  = 0;
      tmp_triangle[6] = q[4]; tmp_triangle[7]  = q[5]; tmp_triangle[8]  = 0;
      tmp_triangle[9] = q[6]; tmp_triangle[10] = q[7]; tmp_triangle[11] = 0;
      // Test the quad as two triangles
      testOneTriangle(tmp_triangle, 0,3,6, 0);
      testOneTriangle(tmp_triangle, 6,9,0, 0);
  }

  /**
   * Arguments are two opposite corners; the outline is tested as four edges, each with primitive
   * index 0.
   */
  public void drawRect2(float f, float f2, float f3, float f4)
  {
    drawLine2(f, f2, f3, f2);
    drawLine2(f3, f2, f3, f4);
    drawLine2(f3, f4, f, f4);
    drawLine2(f, f4, f, f2);
  }

  /**
   * Opposite corners may come in any order: min and abs give a rectangle of non-negative size,
   * truncated to whole pixels.
   */
  public void fillRect2(float x1, float y1, float x2, float y2) {
    wcIn[0] = x1; wcIn[1] = y1; wcIn[2] = 0.0f;
    wcIn[3] = x2; wcIn[4] = y2; wcIn[5] = 0.0f;
   // Transform the input object to clipped coordinates
    viewProjection.transform(wcIn, wcOut, 2);
   // Build the rect
    Rectangle rect = new Rectangle((int)Math.min(wcOut[0], wcOut[3]), (int)Math.min(wcOut[1], wcOut[4]),
                                   (int)Math.abs(wcOut[3]-wcOut[0]), (int)Math.abs(wcOut[4]-wcOut[1]));
    if (rect.intersects(clipRect)) {
      hit_it(0.0f);
    }
  }

  /**
   * A hit requires the picking centre to lie strictly on the same side of every edge, including
   * the closing edge. A polygon that is not convex around the centre, or that has the centre on an
   * edge, is discarded.
   */
  public void fillPolygon2(float[] p) {
    int n = p.length/2;
    if (n<3) return; // Discard the polygon
    float prev_x = 0.0f;
    float prev_y = 0.0f;
    float centerx = clipRect.x+(clipRect.width/2);
    float centery = clipRect.y+(clipRect.height/2);

   // Transform the point to clipped coordinates
    wcIn[0] = p[0]; wcIn[1] = p[1]; wcIn[2] = 0.0f;
    // The second projected point is ignored; only wcOut[0] and wcOut[1] are used.
    viewProjection.transform(wcIn, wcOut, 2);
    float x_start  =  wcOut[0];
    float y_start  =  wcOut[1];
    prev_x = x_start; prev_y = y_start;
    // loop to check that the clipped polygon is convex and contains the center
    float sign, prev_sign = 0.0f;
    sign = 0.0f;
    for (int i=1; i < n; i++) {
     // Transform the point to clipped coordinates
      wcIn[0] = p[(i*2)+0]; wcIn[1] = p[(i*2)+1];
      viewProjection.transform(wcIn, wcOut, 2);
      float v_x_0 = wcOut[0];
      float v_y_0 = wcOut[1];

      // Cross product of the vectors from the centre to the two ends of the current edge; its sign
      // gives the edge's turning direction around the centre.
      sign = (prev_x-centerx) *    (v_y_0-centery) -
      (prev_y-centery) *  (v_x_0-centerx);

      if (i>1) {
        // A product of zero or less means a sign change or a zero, so the test stops without a
        // hit.
        if (prev_sign*sign <= 0.0f) {
          // Discard the polygon
          return;
        }
      }
      prev_sign = sign;

      prev_x = v_x_0;
      prev_y = v_y_0;
    }

    // Checks the sign of the closing edge of the polygon
    sign = (prev_x-centerx) *    (y_start-centery) -
    (prev_y-centery) *  (x_start-centerx);

    if (prev_sign*sign <= 0.0f) {
      // Discard the polygon
      return;
    };
    hit_it(0.0f);
  }

  public void drawLight(LightSource ls) {
  }

  /**
   * The most recent material is carried into records copied by popName.
   */
  public void drawMaterial(Material material){
    pickRecord.material = material;
  }

  /**
   * Starts a fresh record for the new name: depth back to 1E20 and indices to -1. Any hit
   * collected for the enclosing name since its last store is dropped here.
   */
  public void pushName(Object o) {
    pickRecord.z              = 1E20f;
    pickRecord.element_type   = 0;
    pickRecord.element_index  = -1;
    pickRecord.primitive_index= -1;
    hit = false;
    // pickRecord.list is the current name path; the deepest name is last.
    pickRecord.list.addElement(o);
  }

  /**
   * Stores the current record only if something was hit since pushName or the last store. Copying
   * before removing the name keeps that name in the stored path.
   */
  public void popName() {
    if (hit) {
      pickRecord.remotePick  = false;
      PickRecord newRecord    = (PickRecord) pickRecord.clone();
      pickPathList.addElement(newRecord);
      pickRecord.z              = 1E20f;
      pickRecord.element_type   = 0;
      pickRecord.element_index  = -1;
      pickRecord.primitive_index= -1;
      hit = false;
    }
    pickRecord.list.removeAndReturnLastElement();
  }

  /**
   * Returns the deepest name of the most recently stored record, or null if nothing was picked or
   * the stored path is empty.
   */
  public Object getLastPickedObject() {
    int size = pickPathList.size();
    if (size == 0) return null;
    // Get object from the last pick
    PickRecord pick_record = pickPathList.elementAt(size-1);
    if (pick_record.list.size() == 0) return null;
    // Return the deepest node
    return pick_record.list.lastElement();
  }

  public PickPathList getPickPathList() {
    return pickPathList;
  }

  /**
   * x, y, w, h are the picking rectangle in window pixels. Must run after the viewport and
   * projection are set, since it back-projects window points.
   */
  public void setPicking(int x, int y, int w, int h, Viewpoint viewpoint) {
    clipRect = new Rectangle (x,y,w,h);
    tprx = x+w;  tpry = y;
    blx  = x;    bly  = y+h;

    // Picking 3D: determine the picking ray in World Coordinates
    // First back project the center of the window with the projection transform:
    wcIn[0] = (tprx+blx)/2.0f; wcIn[1] = (tpry+bly)/2.0f; wcIn[2] = 0.0f;
    // The rectangle centre at window depth 0 is mapped back to world space; the ray starts there
    // or passes through it.
    viewProjection.windowToWorld(wcIn, wcOut);

    Point3       point     = null;
    Direction3   direction = null;
    if (viewpoint instanceof Viewpoint3D) {
      Viewpoint3D viewpoint3D = (Viewpoint3D) viewpoint;
      // Perspective view: the ray goes from the eye through the back-projected centre. Otherwise
      // the ray starts at that point and follows the sight direction.
      if (viewpoint3D.getConicFlag()) {
        point     = viewpoint3D.getEyePosition();
        direction = new Direction3(wcOut[0] - point.x,
                                   wcOut[1] - point.y,
                                   wcOut[2] - point.z);
      }
      else {
        point     = new Point3(wcOut[0], wcOut[1], wcOut[2]);
        direction = viewpoint3D.getSightDirection();
      }
    } else
    if (viewpoint instanceof Viewpoint2D) {
      Viewpoint2D viewpoint2D = (Viewpoint2D) viewpoint;
      viewpoint2D.getEyePosition();
      // 2D views look straight down -z from z = 10000.
      point                   = new Point3(wcOut[0], wcOut[1], 10000.0f);
      direction               = new Direction3(0.0f, 0.0f, -1.0f);
    }
    world_coord_ray = new Ray(point, direction);
    // The local ray starts as a copy of the world ray; it is re-derived only by multModelMatrix
    // and restored by popModelMatrix.
    ray             = (Ray) world_coord_ray.clone();
    // 3D Picking requires a picking volume clipping
    Point3 p0_near = new Point3();
    Point3 p0_far  = new Point3();
    Point3 p1_near = new Point3();
    Point3 p1_far  = new Point3();
    Point3 p2_near = new Point3();
    Point3 p2_far  = new Point3();
    Point3 p3_near = new Point3();
    Point3 p3_far  = new Point3();
    // Back project the 4 corners of the picking volume
    viewProjection.windowToWorld(blx, bly, p0_near, p0_far);
    viewProjection.windowToWorld(tprx, bly, p1_near, p1_far);
    viewProjection.windowToWorld(tprx, tpry, p2_near, p2_far);
    viewProjection.windowToWorld(blx, tpry, p3_near, p3_far);

    world_coord_viewport = new PickingViewport();

    // Four side planes, each from two near corners and one far corner, then the near plane and the
    // far plane; vertex order sets each plane's orientation.
    world_coord_viewport.addPlane(p0_near,p3_near,p3_far);
    world_coord_viewport.addPlane(p1_near,p0_near,p0_far);
    world_coord_viewport.addPlane(p2_near,p1_near,p1_far);
    world_coord_viewport.addPlane(p3_near,p2_near,p2_far);
    world_coord_viewport.addPlane(p0_near,p1_near,p2_near);
    world_coord_viewport.addPlane(p1_far,p0_far,p2_far );

    // The local volume starts equal to the world one, just like the ray.
    pickingViewport = (PickingViewport) world_coord_viewport.clone();
  }

  private Rectangle projRect = new Rectangle();

  /**
   * Check if the ray intersects the bounding sphere "sphere"
   * @remark This method is an approximation. It approximates the oriented bbox
   * of the geometry with a boundingsphere.
   */

  public boolean isOutsideClipRegion(BoundingSphere sphere) {
    // The local ray is tested against the sphere; a miss reports the geometry as outside the
    // picking region.
    if (!ray.intersect(sphere)) return true;
    return false;
  }

}
