/*
 * Checks during a render pass whether a surface in the depth buffer covers a stored world point,
 * and how far the visible surface behind that point is, so another thread can poll the result.
 * setPoint must be called before the node is drawn. draw then refreshes the rejected flag and the
 * impact distance, and marks them valid until invalidate is called. The draw block and every
 * accessor lock on this node, so a reader sees fields from one completed pass.
 */
package com.lanvebex.catweb.local3D.interactor;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.VRD;

public class CollisionDetectionNode extends Leaf {
  private Point3 point;
  private boolean isValid = false;
  private boolean wasRejected = false;
  private float impactDistance = 100000.0F;
  
  public void draw(VRD vrd, int pass) {
    vrd.enableDepthTest(true);
    synchronized (this) {
      float[] ret = new float[3];
      float[] rep = new float[3];
      vrd.worldToWindow(point.x, point.y, point.z, ret);
      float profondeur = vrd.readDepth((int) ret[0], (int) ret[1]);
      // A stored depth no greater than the point's own window depth means a surface covers the
      // point, so the distance is set to 0.
      if (profondeur <= ret[2]) {
        wasRejected = true;
      } else {
        wasRejected = false;
      }
      vrd.windowToWorld(ret[0], ret[1], profondeur, rep);    
      if (wasRejected) {
        impactDistance = 0;
      } else {
        Point3 rep3 = new Point3(rep[0], rep[1], rep[2]);
        impactDistance = Point3.distance(point, rep3);
      }
      isValid = true;
    }
  }

  public synchronized void setPoint(Point3 point) {
    this.point = (Point3) point.clone();
  }

  public synchronized void invalidate() {
    isValid = false;
  }

  public synchronized boolean isValid() {
    return isValid;
  }

  public void dispose() {
    point = null;
    super.dispose();
  }

  public int getNodeType() {
    return 519;
  }

  public synchronized boolean hasBeenRejected() {
    return wasRejected;
  }

  public synchronized float getImpactDistance() {
    return impactDistance;
  }
}
