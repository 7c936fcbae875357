/*
 * Computes the cross-section of a 3D node tree with a clipping plane as 3D line segments, then
 * draws them or flattens them to 2D. compute stores the plane in O, N, U and V and walks the
 * visible nodes, building each node's transform. For each element it culls by bounding sphere and
 * box, intersects the triangles, strips and fans of its full-detail Shape with the plane into the
 * shared tmp_lines buffer, and keeps the result as an ObjectSection. draw renders these segments
 * through VRD. getDrawing and computeBoundingBox2D project them onto U and V, and getDrawing also
 * merges touching collinear pieces into single lines. drawLines2 and drawLines3 append extra
 * segments that have no element; they rely on, and are cleared by, compute.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/** Represents the sectioned part of a model3d.
 */
public final class Section extends Model3DGroup
{

  /** destroys the Section [internal method]
   */
  public void dispose ()
  {
    // Releases each ObjectSection (its matrix and color list) before the list itself, then the
    // temporary color list and the cached 2D box, and calls the superclass last; afterwards
    // sections, O, N and U are null, so no other method can be used.
    Trace.println ("Section.dispose()");
    O = null;
    N = null;
    U = null;
    N = null;

    if (sections != null)
    {
      for (int i=0; i<sections.size (); i++)
      {
        ObjectSection os = (ObjectSection) sections.elementAt (i);
        if (os != null)
          os.dispose ();
      }
      sections.dispose ();
      sections = null;
    }

    tmpColors.dispose ();

    tmp_lines = null;
    if (bbox2D!=null)
    {
      bbox2D.dispose ();
      bbox2D = null;
    }

    super.dispose ();
  }


  /**
   * Returns an array of Model3DGroup's (clipped by the current section).
   * @return an array of Model3DGroup's.
   */
  public Model3DGroup[] getClippedModel3DGroups ()
  {
    // Collects the distinct Model3DGroups that own the sectioned elements, in first-seen order.
    // The scratch array is sized for one group per section. Entries from il up to i are still
    // null, so scanning j<i only compares against groups already stored. A null group is skipped.
    Model3DGroup [] m3dg = new Model3DGroup[sections.size ()];
    int il = 0;
    for (int i=0; i<sections.size (); i++)
    {
      ObjectSection o_s = (ObjectSection) sections.elementAt (i);
      Model3DGroup m3 = Model3DGroup.getModel3DGroupOfNode (o_s.object);
      boolean found = false;
      for (int j=0; j<i; j++)
      {
        if (m3dg [j]==m3)
        {
          found = true;
          break;
        }
      }
      if (!found && m3!=null)
        m3dg[il++] = m3;
    }

    // Trims the result to the il groups found; e.g. three sections from elements of one group give
    // a one-element array.
    Model3DGroup[] retur = new Model3DGroup [il];
    for (int i=0; i<il; i++)
      retur[i] = m3dg[i];
    return retur;
  }


  /** internal method: adds 2D lines (x1, y1, x2, y2 per line) given in the (origin, u, v) frame as 3D lines
   */
  public void drawLines2 (float [] lines, Point3 origin, Vector3 u, Vector3 v)
  {
    // Input must be a non-empty multiple of four floats, each four being (x1, y1, x2, y2);
    // anything else is ignored without error.
    if (lines==null || lines.length==0 || ((lines.length%4)!=0))
  	{
  	  // NUL VERTICES !!!
  		return;
  	}
    if (origin==null)
      origin = new Point3 (0f, 0f, 0f);
    // If either axis is missing, both fall back to U and V, the plane axes stored by the last
    // compute, so the lines land in that section plane.
    if (u==null || v==null)
    {
      u = U;
      v = V;
    }

    // A section with neither object nor shape marks hand-added lines, which draw shows in red.
    ObjectSection os = new ObjectSection ();
    os.object        = null;
    os.shape         = null;
    os.globalXForm   = null;
    os.vertices      = new float [(lines.length/4)*6];
    // Each 2D point (a, b) becomes origin + a*u + b*v, six floats per segment. Example: origin
    // (1,0,0), u (1,0,0), v (0,1,0) and line (0,0,2,3) give (1,0,0)-(3,3,0).
    for (int i=0; i<lines.length/4; i++)
    {
      os.vertices [i*6+0] = origin.x + lines[i*4+0] * u.x + lines[i*4+1] * v.x;
      os.vertices [i*6+1] = origin.y + lines[i*4+0] * u.y + lines[i*4+1] * v.y;
      os.vertices [i*6+2] = origin.z + lines[i*4+0] * u.z + lines[i*4+1] * v.z;
      os.vertices [i*6+3] = origin.x + lines[i*4+2] * u.x + lines[i*4+3] * v.x;
      os.vertices [i*6+4] = origin.y + lines[i*4+2] * u.y + lines[i*4+3] * v.y;
      os.vertices [i*6+5] = origin.z + lines[i*4+2] * u.z + lines[i*4+3] * v.z;
    }

    // The color list holds (Color, end index) pairs; this single pair covers all vertex floats,
    // e.g. 8 input floats give end index 12.
    os.colors = new List(2);
    os.colors.addElement (Color.black);
    os.colors.addElement (new Integer ((lines.length/4)*6));
    // These lines last only until the next compute, which empties sections.
    sections.addElement (os);
  }

  /**
   * Uses U and V from the last compute as the axes.
   */
  public void drawLines2 (float [] lines, Point3 origin)
  {
    drawLines2 (lines, origin, null, null);
  }

  public void drawLines3 (float [][] lines)
  {
    // Each row is one group of 3D segments, six floats (two xyz points) per segment; a trailing
    // remainder shorter than six is dropped, e.g. a row of 14 floats keeps 12, two segments. Each
    // row becomes its own black-colored section.
    for (int i=0; i<lines.length; i++)
    {
      ObjectSection os = new ObjectSection ();
      os.object        = null;
      os.shape         = null;
      os.globalXForm   = null;
      os.vertices      = new float [lines[i].length/6*6];
      for (int j=0; j<(6*(lines[i].length/6)); j++)
      {
        os.vertices [j] = lines [i][j];
      }

      os.colors = new List(2);
      os.colors.addElement (Color.black);
      os.colors.addElement (new Integer (6*(lines[i].length/6)));
      sections.addElement (os);
    }
  }


  /** internal draw method
   */
  public void draw (VRD r)
  {
    // Element sections are all drawn in yellow at width 2, whatever their stored color pairs;
    // those colors are used only by getDrawing and when building sections.
    r.setColor (Color.yellow);
    r.setLineWidth (2f);

    for (int i=sections.size ()-1; i>=0; i--)              // we begin with last drawn
    {
      ObjectSection os = (ObjectSection) sections.elementAt (i);

      // Element sections keep vertices in the element's local frame, so its accumulated transform
      // is set as the model matrix while they are drawn and popped afterwards.
      if (os.globalXForm!=null)
      {
        r.pushModelMatrix ();
        r.setModelMatrix (os.globalXForm);
      }

      // Hand-added sections switch to red and back, so the next element section is yellow again.
      if (os.object==null && os.shape==null)
      {
        r.setColor (Color.red);
        r.drawLines3 (os.vertices);
        r.setColor (Color.yellow);
      }
      else
      {
        r.drawLines3 (os.vertices);
      }

      if (os.globalXForm!=null)
        r.popModelMatrix ();
    }
    // Restores width 1 for later drawing.
    r.setLineWidth (1f);
  }

  /**
   * getDrawing and computeBoundingBox2D use this to return empty results early.
   */
  public boolean isEmpty ()
  {
    return sections.size ()==0;
  }

  /**
   * internal compute method
   */
  public void compute (BoundedGroup3D bg, ClippingPlane clippingPlane)
  {

    // Reset 2D bounding box
    bbox2D = null;

    // Get ClippingPlane params
    O.set(clippingPlane.getOrigin());
    N.set(clippingPlane.getNormal());
    U.set(clippingPlane.getU());
    V.set(clippingPlane.getV());

    // Move origin a little bit
    bg.updateBounds ();
    // Bounds are refreshed before their size is read. The origin is then pulled back along the
    // normal by a ten-thousandth of that size: e.g. size 500 gives w 0.05, and with N (0,0,1) O.z
    // drops by 0.05. A vertex lying exactly in the clipping plane then gets a positive plane value
    // (w times N·N) instead of zero.
    float w = bg.getBounds().getSize () * 0.0001f;
    O.x -= w * N.x;
    O.y -= w * N.y ;
    O.z -= w * N.z;

    // Earlier results, including lines added by drawLines2 or drawLines3, are dropped before the
    // walk refills the list. The walk starts with no accumulated transform, meaning root
    // coordinates.
    sections.setSize (0);
    _create (bg, null);
  }

  /** internal method (part of 'compute')
   */
  private void _create (Node n, Matrix4 parentToRootXForm)
  {
    // An invisible node contributes nothing, and neither does any node below it.
    if (!n.isVisible ()) return;
    //
    // compute the current node global transformation
    //
    if (n.getXForm ()!=null)
    {
      // With no accumulated matrix, the node's own matrix is passed down as is. Otherwise the
      // product is built in a new Matrix4, so the matrix handed to siblings and the node's own
      // matrix are left unchanged.
      if (parentToRootXForm==null)
      {
        parentToRootXForm = n.getXForm ();
      }
      else
      {
        parentToRootXForm = new Matrix4 (parentToRootXForm);
        parentToRootXForm.post_mult (n.getXForm ());
      }
    }

    if (n instanceof Model3DElement)
    {
      // The inverse maps root coordinates into the element's local frame, so the plane can be
      // tested against local bounds and vertices; null means the element is already in root
      // coordinates.
      Matrix4 rootToParentXForm = parentToRootXForm==null?null:parentToRootXForm.getInvert();
      build_section ((Model3DElement) n, parentToRootXForm, rootToParentXForm);
    }
    else
      if (n instanceof Group)
      {
        //
        // recurse
        //
        Group g = (Group) n;
        // Children are visited last to first, which fixes the order of entries in sections.
        for (int i=g.numChildren()-1; i>=0; i--)
          _create (g.getChild (i), parentToRootXForm);
      }
  }

  /** internal method (part of 'compute') */
  private void build_section (Model3DElement m, Matrix4 parentToRootXForm, Matrix4 rootToParentXForm)
  {
    // Color
    Color objectColor = m.getColor ();

    //
    // -------------------------------------------------
    // Test if m overlap with 'origin point and 'normal'
    // -------------------------------------------------
    //

    // 0. Express the plane in the element's local coordinates
    Point3 origin_ = O;
    Vector3 normal_ = N;
    // O and N are temporarily replaced by local-frame versions, because test_triangles,
    // test_strips and test_fans read these fields. Every return below restores the saved
    // root-frame values, and any new exit path must do the same.
    if (rootToParentXForm!=null)
    {
      N = rootToParentXForm.mult (N);  N.normalize ();
      O = rootToParentXForm.mult (O);
    }
    // The plane value of a point p is N·(p - O): positive on the side N points to, negative on the
    // other, zero on the plane.
    float nx  = N.x, ny  = N.y, nz  = N.z; // normal coordinates
    float pox = O.x, poy = O.y, poz = O.z; // plane origin coordinates

    // 1. Compute distance to BoundingSphere
    BoundingSphere sphere = m.getBoundingSphere ();
    if (sphere.isValid ())
    {
      Point3 sone = sphere.getCenter ();
      // Only a sphere lying wholly beyond its radius on the positive side is rejected here; all
      // other cases go on to the box test.
      float btc = nx*(sone.x-pox) + ny*(sone.y-poy) + nz*(sone.z-poz);

      if (btc>sphere.getRadius ())                            // no intersection
      {
        O = origin_;
        N = normal_;
        return;
      }
    }

    // 2. Compute distance to BoundingBox
    BoundingBox box = m.getBoundingBox ();
    if (box.isValid ())
    {
      Point3 bmin = box.getMin ();
      Point3 bmax = box.getMax ();

      float xb1 = nx * (bmin.x-pox);        // extremas du la bboite dans le monde plan.
      float xb2 = ny * (bmin.y-poy);
      float xb3 = nz * (bmin.z-poz);
      float xb4 = nx * (bmax.x-pox);
      float xb5 = ny * (bmax.y-poy);
      float xb6 = nz * (bmax.z-poz);

      // The plane value is linear, so each corner's value is the sum of one x, one y and one z
      // term, each taken at the min or max of its axis: btc1 is (min,min,min), btc3 (max,max,min),
      // btc7 (max,max,max).
      float btc1 = xb1 + xb2 + xb3;
      float btc2 = xb4 + xb2 + xb3;
      float btc3 = xb4 + xb5 + xb3;
      float btc4 = xb1 + xb5 + xb3;
      float btc5 = xb1 + xb2 + xb6;
      float btc6 = xb4 + xb2 + xb6;
      float btc7 = xb4 + xb5 + xb6;
      float btc8 = xb1 + xb5 + xb6;

      // The element is skipped only if all eight corners are strictly on one side; a corner
      // exactly on the plane keeps it. Example: N (0,0,1), O at z 0 and a box from z 1 to 3 give
      // all positive values, so it is culled.
      if (
        (btc1<0f && btc2<0f && btc3<0f && btc4<0f && btc5<0f && btc6<0f && btc7<0f && btc8<0f)
        ||
        (btc1>0f && btc2>0f && btc3>0f && btc4>0f && btc5>0f && btc6>0f && btc7>0f && btc8>0f)
        )
      {
        O = origin_;
        N = normal_;
        return;                                                    // no intersection
      }
    }

    //
    // -------------------------------------------------
    // Compute the intersection lines of m with the plane
    // -------------------------------------------------
    //

    tmp_lines_index = 0;
    // tmp_lines is shared across elements and refilled from index 0 each time; last_tmp_lines
    // marks where the current primitive's segments began.
    int last_tmp_lines = 0;
    // Each element gets a fresh color list, because the ObjectSection created below keeps this
    // list as its own.
    tmpColors = new List(20);

    // Get full LOD for clipping purpose
    Node n = m.getFullLODChild ();


    // Only a full-detail child that is a Shape is sectioned; otherwise the element adds nothing.
    if (n==null)
    {
      O = origin_;
      N = normal_;
      return;
    }
    else
      if (!(n instanceof Shape))
      {
        O = origin_;
        N = normal_;
        return;
      }
    Shape s = (Shape) n;

    // Only primitives of the named Face3DGP class are intersected; their triangle, strip and fan
    // lists all append to tmp_lines.
    final List gps = s.getCompilableGPs("com.lanvebex.catweb.visu.gp.Face3DGP");

    for (int i=0; i<gps.size (); i++)
    {
      final Face3DGP gp = (Face3DGP) gps.elementAt (i);
      if (gp.triangleList!=null) test_triangles (gp.triangleList);
      if (gp.stripList   !=null) test_strips    (gp.stripList);
      if (gp.fanList     !=null) test_fans      (gp.fanList);
      // After each primitive that produced segments, a (Color, end index) pair records that floats
      // up to tmp_lines_index use this color; the element's color, when set, overrides the
      // primitive's. Example: primitives adding 12 then 6 floats give pairs ending at 12 and 18.
      if (tmp_lines_index>last_tmp_lines)
      {
        //
        // update colors
        //
        if (objectColor!=null) tmpColors.addElement (objectColor);
          else               tmpColors.addElement (gp.getGraphicAttributes().color);
        tmpColors.addElement (new Integer (tmp_lines_index) );

        last_tmp_lines = tmp_lines_index;
      }
    }

    // Create segments
    if (tmp_lines_index!=0)
    {
      ObjectSection os = new ObjectSection ();
      os.object        = m;
      os.shape         = s;
      // vertices get an exact-size copy because tmp_lines is reused for the next element. The
      // transform is copied so that disposing the section never disposes a node's own matrix.
      os.globalXForm   = parentToRootXForm==null?null:new Matrix4 (parentToRootXForm);
      os.vertices      = new float [tmp_lines_index];
      System.arraycopy (tmp_lines, 0, os.vertices, 0, tmp_lines_index);
      os.colors        = tmpColors;
      sections.addElement (os);
    }

    // Reset origin and normal
    O = origin_;
    N = normal_;
  }

  /** internal method (part of 'compute') */
  private void test_triangles (List list)
  {
    // Tests every triangle of each float array against the plane in N and O (the local frame
    // during build_section) and appends one six-float segment per crossed triangle to tmp_lines.
    float nx  = N.x,
      ny  = N.y,
      nz  = N.z;
    float pox = O.x,
      poy = O.y,
      poz = O.z;

    // pod is N·O, so N·p - pod is the plane value of p.
    float pod = pox*nx + poy*ny + poz*nz;

    for (int i=list.size ()-1; i>=0; i--)
    {
      float[] ff = (float[]) list.elementAt (i);
      // Each vertex takes six floats, with its position in the last three, so a triangle spans 18
      // floats and j points at its first vertex's position. The loop starts at length-15 and steps
      // back one triangle at a time; the last j visited is 3. Example: 36 floats give j 21, then
      // 3.
      for (int j=ff.length-15; j>0; j-=9+9)
      {
        //
        // 'nx', 'ny', 'nz' . P_0 + 'd' = 0
        //

        // 1. Get vertex coordinates of the current triangle
        float f0_x = ff[j+0+0];
        float f0_y = ff[j+0+1];
        float f0_z = ff[j+0+2];
        float f1_x = ff[j+6+0];
        float f1_y = ff[j+6+1];
        float f1_z = ff[j+6+2];
        float f2_x = ff[j+12+0];
        float f2_y = ff[j+12+1];
        float f2_z = ff[j+12+2];

        // 2. Dot product between vertices and normal of the plane
        float P0 = f0_x*nx + f0_y*ny + f0_z*nz - pod;
        float P1 = f1_x*nx + f1_y*ny + f1_z*nz - pod;
        float P2 = f2_x*nx + f2_y*ny + f2_z*nz - pod;

        // 3. If all vertices are in the same side of the plane, skip to next triangle
        if ((P0>0 && P1>0 && P2>0) || (P0<0 && P1<0 && P2<0))
          continue;

        float dP0 = P0-P1;
        float dP1 = P1-P2;
        float dP2 = P2-P0;

        // u0 is where the plane crosses edge f0→f1: the point f0 + u0(f1 - f0) has value zero.
        // Example: P0 = 2 and P1 = -2 give u0 = 0.5, the midpoint. Differences within 1e-8 mean an
        // edge parallel to the plane and give -1, which fails the 0..1 test. u1 covers f1→f2 and
        // u2 covers f2→f0.
        float u0 = (dP0>-1e-8f && dP0<1e-8f)?-1f:P0/dP0;
        float u1 = (dP1>-1e-8f && dP1<1e-8f)?-1f:P1/dP1;
        float u2 = (dP2>-1e-8f && dP2<1e-8f)?-1f:P2/dP2;

        boolean u0_ok = (u0>=0f) && (u0<=1f);
        boolean u1_ok = (u1>=0f) && (u1<=1f);
        boolean u2_ok = (u2>=0f) && (u2<=1f);

        // The first pair of crossed edges, in the order (0,1), (0,2), (1,2), gives the segment; a
        // triangle with only one edge in range adds nothing.
        if (u0_ok || u1_ok || u2_ok)                    // we have some intersection
        {
          // compute line coordinates
          if (u0_ok && u1_ok)
          {
            // Capacity starts at 120 and doubling keeps it a multiple of six, while the index
            // grows by six. So an index below capacity always leaves room for a whole segment.
            // Example: at index 120 the buffer grows to 240.
            if (tmp_lines_index>=tmp_lines.length)
            {
              float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
              System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
              tmp_lines = larger_tmp_lines;
            }
            float[] fl = tmp_lines;
            int ind = tmp_lines_index;

            fl[ind++] =  f0_x + u0*(f1_x-f0_x);
            fl[ind++] =  f0_y + u0*(f1_y-f0_y);
            fl[ind++] =  f0_z + u0*(f1_z-f0_z);

            fl[ind++] = f1_x + u1*(f2_x-f1_x);
            fl[ind++] = f1_y + u1*(f2_y-f1_y);
            fl[ind++] = f1_z + u1*(f2_z-f1_z);
            tmp_lines_index = ind;
          }
          else
            if (u0_ok && u2_ok)
            {
              if (tmp_lines_index>=tmp_lines.length)
              {
                float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                tmp_lines = larger_tmp_lines;
              }
              float[] fl = tmp_lines;
              int ind = tmp_lines_index;
              fl[ind++]  = f0_x + u0*(f1_x-f0_x);
              fl[ind++]  = f0_y + u0*(f1_y-f0_y);
              fl[ind++]  = f0_z + u0*(f1_z-f0_z);

              // Edge f2→f0 is measured from f2, so its crossing is f2 + u2(f0 - f2).
              fl[ind++]  = f2_x + u2*(f0_x-f2_x);
              fl[ind++]  = f2_y + u2*(f0_y-f2_y);
              fl[ind++]  = f2_z + u2*(f0_z-f2_z);
              tmp_lines_index = ind;
            }
            else
              if (u1_ok && u2_ok)
              {
                if (tmp_lines_index>=tmp_lines.length)
                {
                  float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                  System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                  tmp_lines = larger_tmp_lines;
                }
                float[] fl = tmp_lines;
                int ind = tmp_lines_index;

                fl[ind++]  = f1_x + u1*(f2_x-f1_x);
                fl[ind++]  = f1_y + u1*(f2_y-f1_y);
                fl[ind++]  = f1_z + u1*(f2_z-f1_z);

                fl[ind++]  = f2_x + u2*(f0_x-f2_x);
                fl[ind++]  = f2_y + u2*(f0_y-f2_y);
                fl[ind++]  = f2_z + u2*(f0_z-f2_z);
                tmp_lines_index = ind;
              }
        }
      }
    }
  }
  /** temporary buffer of the computed line coordinates */
  private float[] tmp_lines = new float [40*3];
  /** number of used entries in 'tmp_lines' */
  private int     tmp_lines_index = 0;

  /** internal method (part of 'compute') */
  private void test_strips (List list)
  {
    // In a strip, each new vertex (six floats, position in the last three) forms a triangle with
    // the previous two, so the window f0, f1, f2 slides by one vertex per step.
    float nx  = N.x, ny  = N.y, nz = N.z;
    float pox = O.x, poy = O.y, poz = O.z;

    float pod = pox*nx + poy*ny + poz*nz;

    for (int i=list.size ()-1; i>=0; i--)
    {
      float[] ff = (float[]) list.elementAt (i);

      // Take first two points
      float f0_x = ff[3], f0_y = ff[4], f0_z = ff[5];
      float f1_x = ff[9], f1_y = ff[10], f1_z = ff[11];
      float P0   = f0_x*nx + f0_y*ny + f0_z*nz - pod;
      float P1   = f1_x*nx + f1_y*ny + f1_z*nz - pod;
      float dP01 = P0-P1;
      // intersection parameter on the edge f0-f1
      float u01  = (dP01>-1e-8f && dP01<1e-8f)?-1f:P0/dP01;
      boolean u01_ok = (u01>=0f) && (u01<=1f);

      // j starts at 15, the position of the third vertex, and moves one vertex at a time.
      for (int j=9+6; j<ff.length; j+=6)
      {
        float f2_x = ff[j + 0], f2_y = ff[j + 1], f2_z = ff[j + 2];
        float P2   = f2_x*nx + f2_y*ny + f2_z*nz - pod;

        if ((P0>0 && P1>0 && P2>0) || (P0<0 && P1<0 && P2<0))       // strip 'update' only
        {
          // When the triangle is wholly on one side, the window still slides, and the crossing on
          // the new f0→f1 edge is recomputed because u1 was not computed for this triangle.
          f0_x = f1_x;
          f0_y = f1_y;
          f0_z = f1_z;

          f1_x = f2_x;
          f1_y = f2_y;
          f1_z = f2_z;

          P0 = P1;
          P1 = P2;

          dP01 = P0-P1;
          u01  = (dP01>-1e-8f && dP01<1e-8f)?-1f:P0/dP01;
          u01_ok = (u01>=0f) && (u01<=1f);
        }
        else
        {
          float dP12 = P1-P2;
          float dP2  = P2-P0;

          // The crossing on f0→f1 is reused from the previous step rather than recomputed.
          float u0 = u01;
          float u1 = (dP12>-1e-8f && dP12<1e-8f)?-1f:P1/dP12;
          float u2 = (dP2 >-1e-8f && dP2 <1e-8f)?-1f:P2/dP2;

          boolean u0_ok = u01_ok;
          boolean u1_ok = (u1>=0f) && (u1<=1f);
          boolean u2_ok = (u2>=0f) && (u2<=1f);

          if (u0_ok || u1_ok || u2_ok)                    // we have some intersection
          {
            // compute line coordinates
            if (u0_ok && u1_ok)
            {
              if (tmp_lines_index>=tmp_lines.length)
              {
                float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                tmp_lines = larger_tmp_lines;
              }
              float[] fl = tmp_lines;
              int ind = tmp_lines_index;

              fl[ind++] =  f0_x + u0*(f1_x-f0_x);
              fl[ind++] =  f0_y + u0*(f1_y-f0_y);
              fl[ind++] =  f0_z + u0*(f1_z-f0_z);
              fl[ind++] = f1_x + u1*(f2_x-f1_x);
              fl[ind++] = f1_y + u1*(f2_y-f1_y);
              fl[ind++] = f1_z + u1*(f2_z-f1_z);
              tmp_lines_index = ind;
            }
            else
              if (u0_ok && u2_ok)
              {
                if (tmp_lines_index>=tmp_lines.length)
                {
                  float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                  System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                  tmp_lines = larger_tmp_lines;
                }
                float[] fl = tmp_lines;
                int ind = tmp_lines_index;

                fl[ind++]  = f0_x + u0*(f1_x-f0_x);
                fl[ind++]  = f0_y + u0*(f1_y-f0_y);
                fl[ind++]  = f0_z + u0*(f1_z-f0_z);
                fl[ind++]  = f2_x + u2*(f0_x-f2_x);
                fl[ind++]  = f2_y + u2*(f0_y-f2_y);
                fl[ind++]  = f2_z + u2*(f0_z-f2_z);
                tmp_lines_index = ind;
              }
              else
                if (u1_ok && u2_ok)
                {
                  if (tmp_lines_index>=tmp_lines.length)
                  {
                    float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                    System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                    tmp_lines = larger_tmp_lines;
                  }
                  float[] fl = tmp_lines;
                  int ind = tmp_lines_index;

                  fl[ind++]  = f1_x + u1*(f2_x-f1_x);
                  fl[ind++]  = f1_y + u1*(f2_y-f1_y);
                  fl[ind++]  = f1_z + u1*(f2_z-f1_z);
                  fl[ind++]  = f2_x + u2*(f0_x-f2_x);
                  fl[ind++]  = f2_y + u2*(f0_y-f2_y);
                  fl[ind++]  = f2_z + u2*(f0_z-f2_z);
                  tmp_lines_index = ind;
                }
          }

          // After sliding, the old edge f1→f2 is the new f0→f1 in the same direction, so u1
          // carries over unchanged.
          f0_x = f1_x;
          f0_y = f1_y;
          f0_z = f1_z;

          f1_x = f2_x;
          f1_y = f2_y;
          f1_z = f2_z;

          P0 = P1;
          P1 = P2;

          u01 = u1;
          u01_ok = u1_ok;
        }
      }
    }
  }

  /**internal method (part of 'compute').
   */
  private void test_fans (List list)
  {
    // A fan shares its first vertex f0 with every triangle; each further vertex forms a triangle
    // with f0 and the previous vertex, so only f1 moves.
    float nx  = N.x, ny  = N.y, nz = N.z;
    float pox = O.x, poy = O.y, poz = O.z;

    float pod = pox*nx + poy*ny + poz*nz;

    for (int i=list.size ()-1; i>=0; i--)
    {
      float[] ff = (float[]) list.elementAt (i);

      // Take first two points (the first one is the fan center)
      float f0_x = ff[3], f0_y = ff[4], f0_z = ff[5];
      float f1_x = ff[9], f1_y = ff[10], f1_z = ff[11];
      float P0   = f0_x*nx + f0_y*ny + f0_z*nz - pod;
      float P1   = f1_x*nx + f1_y*ny + f1_z*nz - pod;
      float dP01 = P0-P1;
      // intersection parameter on the edge f0-f1
      float u01 = (dP01>-1e-8f && dP01<1e-8f)?-1f:P0/dP01;
      boolean u01_ok = (u01>=0f) && (u01<=1f);

      for (int j=9+6; j<ff.length; j+=6)
      {
        float f2_x = ff[j + 0], f2_y = ff[j + 1], f2_z = ff[j + 2];
        float P2   = f2_x*nx + f2_y*ny + f2_z*nz - pod;

        if ((P0>0 && P1>0 && P2>0) || (P0<0 && P1<0 && P2<0))       // fan 'update' only
        {
          // Only f1 advances; f0 stays the centre, and the f0→f1 crossing is recomputed.
          f1_x = f2_x;
          f1_y = f2_y;
          f1_z = f2_z;

          P1 = P2;

          dP01 = P0-P1;
          u01  = (dP01>-1e-8f && dP01<1e-8f)?-1f:P0/dP01;
          u01_ok = (u01>=0f) && (u01<=1f);
        }
        else
        {
          float dP12 = P1-P2;
          float dP2  = P2-P0;

          float u0 = u01;
          float u1 = (dP12>-1e-8f && dP12<1e-8f)?-1f:P1/dP12;
          float u2 = (dP2 >-1e-8f && dP2 <1e-8f)?-1f:P2/dP2;

          boolean u0_ok = u01_ok;
          boolean u1_ok = (u1>=0f) && (u1<=1f);
          boolean u2_ok = (u2>=0f) && (u2<=1f);

          if (u0_ok || u1_ok || u2_ok)                    // we have some intersection
          {
            // compute line coordinates
            if (u0_ok && u1_ok)
            {
              if (tmp_lines_index>=tmp_lines.length)
              {
                float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                tmp_lines = larger_tmp_lines;
              }
              float[] fl = tmp_lines;
              int ind = tmp_lines_index;

              fl[ind++] =  f0_x + u0*(f1_x-f0_x);
              fl[ind++] =  f0_y + u0*(f1_y-f0_y);
              fl[ind++] =  f0_z + u0*(f1_z-f0_z);
              fl[ind++] = f1_x + u1*(f2_x-f1_x);
              fl[ind++] = f1_y + u1*(f2_y-f1_y);
              fl[ind++] = f1_z + u1*(f2_z-f1_z);
              tmp_lines_index = ind;
            }
            else
              if (u0_ok && u2_ok)
              {
                if (tmp_lines_index>=tmp_lines.length)
                {
                  float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                  System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                  tmp_lines = larger_tmp_lines;
                }
                float[] fl = tmp_lines;
                int ind = tmp_lines_index;

                fl[ind++]  = f0_x + u0*(f1_x-f0_x);
                fl[ind++]  = f0_y + u0*(f1_y-f0_y);
                fl[ind++]  = f0_z + u0*(f1_z-f0_z);
                fl[ind++]  = f2_x + u2*(f0_x-f2_x);
                fl[ind++]  = f2_y + u2*(f0_y-f2_y);
                fl[ind++]  = f2_z + u2*(f0_z-f2_z);
                tmp_lines_index = ind;
              }
              else
                if (u1_ok && u2_ok)
                {
                  if (tmp_lines_index>=tmp_lines.length)
                  {
                    float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
                    System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
                    tmp_lines = larger_tmp_lines;
                  }
                  float[] fl = tmp_lines;
                  int ind = tmp_lines_index;

                  fl[ind++]  = f1_x + u1*(f2_x-f1_x);
                  fl[ind++]  = f1_y + u1*(f2_y-f1_y);
                  fl[ind++]  = f1_z + u1*(f2_z-f1_z);
                  fl[ind++]  = f2_x + u2*(f0_x-f2_x);
                  fl[ind++]  = f2_y + u2*(f0_y-f2_y);
                  fl[ind++]  = f2_z + u2*(f0_z-f2_z);
                  tmp_lines_index = ind;
                }
          }

          // The next triangle's f0→f1 edge is the old f2→f0 edge run in reverse, so its parameter
          // is 1 - u2. Example: u2 = 0.25 from f2 is 0.75 from f0. An invalid u2 of -1 gives 2,
          // which is out of range anyway, and u01_ok copies u2_ok.
          f1_x = f2_x;
          f1_y = f2_y;
          f1_z = f2_z;

          P1 = P2;

          // the edge f2-f0 becomes the edge f0-f1 of the next triangle
          u01 = 1f - u2;
          u01_ok = u2_ok;
        }
      }
    }
  }

  /** Represents an entire section as a 2D drawing.
   */
  public Drawing getDrawing ()
  {
    // Projects each section's segments onto U and V relative to O, all from the last compute. It
    // then splits them by their color pairs and merges touching collinear pieces into Line2
    // children of the returned Drawing. An empty section gives an empty Drawing.
    Drawing ret = new Drawing ();
    if (!isEmpty ())
    {
      float gpox = O.x, gpoy = O.y, gpoz = O.z;  // global origin coordinates
      float gux  = U.x, guy  = U.y, guz  = U.z ;  // global axis u
      float gvx  = V.x, gvy  = V.y, gvz  = V.z ;  // global axis v

      for (int i=sections.size ()-1; i>=0; i--)              // we begin with last drawn
      {
        ObjectSection os = (ObjectSection) sections.elementAt (i);

        float[] p = os.vertices;
        // Sections without a transform are already in root coordinates; the others are first
        // mapped by their stored matrix.
        if (os.globalXForm==null)
        {
          for (int j=0, k=0; j<p.length; j+=3, k+=2)
          {
            // tmp_lines is reused here as the 2D buffer, two floats per point, growing by
            // doubling; build_section has already copied its 3D contents out.
            if (k>=tmp_lines.length)
            {
              float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
              System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
              tmp_lines = larger_tmp_lines;
            }

            float v_x = p[j+0] - gpox, v_y = p[j+1] - gpoy, v_z = p[j+2] - gpoz;

            // projection des vecteurs sur les axes U et V pour le 2D
            tmp_lines [k+0] = v_x * gux + v_y * guy + v_z * guz;
            tmp_lines [k+1] = v_x * gvx + v_y * gvy + v_z * gvz;
          }
        }
        else
        {
          // The matrix values are read column-major: entries 0, 4 and 8 weight x, y and z for the
          // new x, and entries 12, 13 and 14 add the translation.
          float[] globalXForm = os.globalXForm.getValue();

          for (int j=0, k=0; j<p.length; j+=3, k+=2)
          {
            if (k>=tmp_lines.length)
            {
              float[] larger_tmp_lines = new float [tmp_lines.length+tmp_lines.length];
              System.arraycopy (tmp_lines, 0, larger_tmp_lines, 0, tmp_lines.length);
              tmp_lines = larger_tmp_lines;
            }

            float vx_ = p[j+0],   vy_ = p[j+1], vz_ = p[j+2];                    // coordonnes du point
            float x = globalXForm [0]*vx_ + globalXForm [4]*vy_ + globalXForm [ 8]*vz_ + globalXForm[12];
            float y = globalXForm [1]*vx_ + globalXForm [5]*vy_ + globalXForm [ 9]*vz_ + globalXForm[13];
            float z = globalXForm [2]*vx_ + globalXForm [6]*vy_ + globalXForm [10]*vz_ + globalXForm[14];

            x -= gpox;
            y -= gpoy;
            z -= gpoz ;

            // projection des vecteurs sur les axes U et V pour le 2D
            tmp_lines [k+0] = x * gux + y * guy + z * guz;
            tmp_lines [k+1] = x * gvx + y * gvy + z * gvz;
          }
        }

        // Color entries are read two at a time as (Color, Integer) pairs, with end indices
        // increasing.
        int last_tmp_lines = 0;
        Enumeration objectColorsE = os.colors.elements ();
        int issand = 0;
        while (objectColorsE.hasMoreElements ())
        {
          Color   currentObjectColor   = (Color)   objectColorsE.nextElement ();
          Integer currentObjectLastInd = (Integer) objectColorsE.nextElement ();

          // The end index counts 3D vertex floats; dividing by 3 and doubling gives the 2D index.
          // Example: end 12 (four points, two segments) becomes 8, and floats from the previous
          // end up to 8 form one color run.
          int crct = (currentObjectLastInd.intValue ()/3)*2;

          float[] segfs = new float [crct-last_tmp_lines];
          System.arraycopy (tmp_lines, last_tmp_lines, segfs, 0, crct-last_tmp_lines); // copy all the same color lines

          createSegments (segfs, ret, currentObjectColor);

          last_tmp_lines = crct;
        }
      }
    }
    // Called after all lines are added, even when none were.
    ret.updateCircleBounds ();
    return ret;
  }

  private void createSegments (float[] fs, Drawing ret, Color c)
  {
    // Each four floats form one 2D segment (x1, y1, x2, y2).
    Vector tmpV = new Vector (fs.length/4);
    for (int i=0; i<fs.length; i+=4)
      tmpV.addElement (new Line2 (fs [i], fs [i+1], fs [i+2], fs [i+3]));

    float[] fl1, fl2;
    Line2 out = null, inp = null;
    // Repeatedly takes the first remaining segment and grows a chain at both ends: out is the
    // first piece, whose start is the chain start, and inp is the last, whose end is the chain
    // end. Each piece found is removed from tmpV, so the loops end. Example: (0,0)-(1,0),
    // (2,0)-(1,0) and (1,0)-(1,1) give (0,0)-(2,0) plus a separate (1,0)-(1,1).
    while (tmpV.size ()>0)
    {
      out = (Line2) tmpV.elementAt (0);
      inp = (Line2) tmpV.elementAt (0);
      tmpV.removeElementAt (0);

      Line2 nxt = findNextLine (tmpV, out);
      Line2 prv = findPrecLine (tmpV, out);

      if (prv!=null)
        out  = prv;
      if (nxt!=null)
        inp  = nxt;

      while (nxt!=null || prv!=null)
      {
        if (prv!=null)
          prv = findPrecLine (tmpV, prv);
        if (prv!=null)
          out  = prv;
        if (nxt!=null)
          nxt = findNextLine (tmpV, nxt);
        if (nxt!=null)
          inp  = nxt;
      }
      fl1 = out.getVertices ();                     // vertices de la premiere ligne
      fl2 = inp.getVertices ();                     // vertices de la derniere ligne
      // The merged line runs from the first piece's start to the last piece's end; every inner
      // point lies on it, because each join requires the joined pieces to be parallel and to share
      // a point.
      LinearNode2D nd = new Line2 (fl1[0], fl1[1],  fl2[2], fl2[3]);
      nd.setLineColor (c);
      ret.addChild (nd);
    }
  }

  private Line2 findPrecLine (Vector v, Line2 line)
  {
    // Finds and removes a segment that ends where line starts (within 0.0001 on each axis) and
    // runs parallel to it, meaning the 2D cross product of their directions is exactly zero. A
    // segment that starts there instead is returned reversed, so its end meets line's start. The
    // first match in list order wins.
    float[] out = line.getVertices ();
    for (int i=0; i<v.size (); i++)
    {
      Line2 toCompare = (Line2) v.elementAt (i);
      float[] tc = toCompare.getVertices ();

      if (Math.abs (out[0]-tc[2]) < 0.0001 && Math.abs (out[1]-tc[3]) < 0.0001
        && (out[0]-out[2])*(tc[1]-tc[3])-(out[1]-out[3])*(tc[0]-tc[2]) == 0)
      {
        v.removeElementAt (i);
        return toCompare;
      }
      else
        if (Math.abs (out[0]-tc[0]) < 0.0001 && Math.abs (out[1]-tc[1]) < 0.0001
          && (out[0]-out[2])*(tc[3]-tc[1])-(out[1]-out[3])*(tc[2]-tc[0]) == 0)
        {
          v.removeElementAt (i);
          return new Line2 (tc[2], tc[3], tc[0], tc[1]);
        }
    }
    return null;
  }

  private Line2 findNextLine (Vector v, Line2 line)
  {
    // Mirrors findPrecLine at line's end: a segment starting there is returned as is, and one
    // ending there is returned reversed.
    float[] out = line.getVertices ();
    for (int i=0; i<v.size (); i++)
    {
      Line2 toCompare = (Line2) v.elementAt (i);
      float[] tc = toCompare.getVertices ();

      if (Math.abs (out[2]-tc[0]) < 0.0001 && Math.abs (out[3]-tc[1]) < 0.0001
        && (out[2]-out[0])*(tc[3]-tc[1])-(out[3]-out[1])*(tc[2]-tc[0]) == 0)
      {
        v.removeElementAt (i);
        return toCompare;
      }
      else
        if (Math.abs (out[2]-tc[2]) < 0.0001 && Math.abs (out[3]-tc[3]) < 0.0001
          && (out[2]-out[0])*(tc[1]-tc[3])-(out[3]-out[1])*(tc[0]-tc[2]) == 0)
        {
          v.removeElementAt (i);
          return new Line2 (tc[2], tc[3], tc[0], tc[1]);
        }
    }
    return null;
  }

  /** Returns the 2D bounding box of this section
   */
  public BoundingBox2D computeBoundingBox2D ()
  {
    // The box is cached until compute resets bbox2D; lines added later by drawLines2 or drawLines3
    // do not clear it.
    if (bbox2D!=null) return bbox2D;

    bbox2D = new BoundingBox2D();
    // With no sections, the new box is returned without set being called.
    if (isEmpty ())
    {
      return bbox2D;
    }

    float gpox = O.x, gpoy = O.y, gpoz = O.z;  // global origin coordinates
    float gux  = U.x, guy  = U.y, guz  = U.z ;  // global axis u
    float gvx  = V.x, gvy  = V.y, gvz  = V.z ;  // global axis v

    // Projects every point the same way getDrawing does and keeps the min and max along U and V;
    // the first point sets both bounds, so the 1e30 start values never reach the result.
    boolean init = false;
    float min_u = +1e30f, max_u = -1e30f;
    float min_v = +1e30f, max_v = -1e30f;

    for (int i=sections.size ()-1; i>=0; i--)
    {
      ObjectSection os = (ObjectSection) sections.elementAt (i);
      float[] vertices = os.vertices ;
      float[] v = os.globalXForm==null?null:os.globalXForm.getValue();
      for (int j=0, k=0; j<vertices.length; j+=3, k+=2)
      {
        float x,y,z;

        if (os.globalXForm==null)
        {
          x = vertices[j+0] - gpox;
          y = vertices[j+1] - gpoy;
          z = vertices[j+2] - gpoz;
        }
        else
        {
          float x_ = vertices[j+0];
          float y_ = vertices[j+1];
          float z_ = vertices[j+2];
          x  = v[0]*x_+v[4]*y_+v[8]*z_ +v[12]  - gpox;
          y  = v[1]*x_+v[5]*y_+v[9]*z_ +v[13]  - gpoy;
          z  = v[2]*x_+v[6]*y_+v[10]*z_+v[14]  - gpoz ;
        }

        // projection des vecteurs sur les axes U et V pour le 2D
        float x2=x;
        float y2=y;
        float z2=z;
        x = x2 * gux + y2 * guy + z2 * guz;
        y = x2 * gvx + y2 * gvy + z2 * gvz;

        if (!init)
        {
          min_u = max_u = x;
          min_v = max_v = y;
          init  = true;
        }
        else
        {
          // else-if is enough because min ≤ max once set, so a value below the minimum cannot also
          // exceed the maximum.
          if      (x<min_u)  min_u = x;
          else if (x>max_u)  max_u = x;

          if      (y<min_v)  min_v = y;
          else if (y>max_v)  max_v = y;
        }
      }
    }
    // init stays false only if no section has any vertices, e.g. drawLines3 rows shorter than six
    // floats; the box is then left unset.
    if (init)
    {
      bbox2D.set(min_u, min_v, max_u, max_v);
    }
    return bbox2D;
  }

  /**
   * ObjectSection entries in the order added; compute empties and refills it, while drawLines2 and
   * drawLines3 append to it.
   */
  List sections = new List (10);

  /** a temp variable for colors
   */
  private List tmpColors = new List(20);

  private static final int X = 0, Y = 1, Z = 2;
  private static final float k_eps = 1e-8f;

  //
  // if no object, the section is drawn as a red line
  //
  class ObjectSection
  {
    /**
     * The sectioned element, null for hand-added lines, as is shape.
     */
    Model3DElement object;
    Shape         shape;
    /**
     * Copy of the element's accumulated transform, or null when the vertices are already in root
     * coordinates; this entry owns it and disposes it.
     */
    Matrix4       globalXForm;
    /**
     * xyz triples in the frame given by globalXForm, each consecutive pair forming a segment.
     */
    float[]       vertices;
    /**
     * Alternating Color and Integer entries; each Integer is the increasing end index into
     * vertices of the floats drawn in that color.
     */
    List          colors;

    /**
     * Every creator in this class sets colors, which this method dereferences without a check.
     */
    public void   dispose ()
    {
      if (globalXForm!=null)
      {
        globalXForm.dispose ();
        globalXForm = null;
      }
      object = null;
      shape  = null;
      vertices = null;
      colors.dispose ();
      colors = null;
    }
  }

  /** Origin of the section
   */
  Point3  O = new Point3 ();

  /** Normal of the section
   */
  Vector3 N = new Vector3 ();

  /** Vector U for the 2D case
   */
  Vector3 U = new Vector3 ();

  /** Vector V for the 2D case
   */
  Vector3 V = new Vector3 ();

  /**
   * Cached result of computeBoundingBox2D; null means it has not been computed since the last
   * compute.
   */
  BoundingBox2D bbox2D = null;
}
