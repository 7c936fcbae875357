/*
 * Holds a surface as three lists of float arrays, triangles, strips and fans, drawn through the
 * matching VRD calls in that order. Each add marks the primitive for recompiling so a compiled
 * form picks up the new geometry. For picking, it writes the element type and each array's list
 * index into the pick record; clone deep-copies every array.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.util.Enumeration;

public class Face3DGP
  extends CompilableGP
  implements Cloneable
{
  /**
   * Each entry is one float array handed whole to a single N3V3 draw call.
   */
  public List triangleList = new List (10);
  public List stripList    = new List (10);
  public List fanList      = new List (10);

  /**
   * After dispose the lists are null; directDraw and clone skip null lists, but the add methods
   * need them, so nothing may be added after dispose.
   */
  public void dispose ()
  {
    if (triangleList != null) {
      triangleList.dispose ();
      triangleList = null;
    }
    if (stripList != null) {
      stripList.dispose ();
      stripList = null;
    }
    if (fanList != null) {
      fanList.dispose ();
      fanList = null;
    }
  }

  public synchronized void addFan (float[] fan)
  {
    fanList.addElement (fan);
    // Without this mark, an already compiled form would keep replaying geometry that lacks the new
    // fan.
    setNeedToBeCompiled ();
  }

  public synchronized void addStrip (float[] strip)
  {
    stripList.addElement (strip);
    setNeedToBeCompiled ();
  }

  public synchronized void addTriangle (float[] triangle)
  {
    triangleList.addElement (triangle);
    setNeedToBeCompiled ();
  }

  public synchronized
  void directDraw (VRD vrd, int showHiddenLines)
  {
    int size;
    float[] store;

    if (vrd instanceof PickingVRD) {
      PickingVRD pickingVRD = (PickingVRD) vrd;

      pickingVRD.pushName (this);

      PickRecord pr = pickingVRD.getPickRecordReference ();

      if (triangleList != null) {
        // Types 1, 2 and 3 tell triangles, strips and fans apart, and element_index is the
        // position in that list, so a hit on the second strip reads type 2, index 1.
        pr.element_type = 1; // triangles

        size = triangleList.size ();
        for (int i = 0; i < size ; i++) {
          pr.element_index = i;
          store = (float[]) triangleList.elementAt (i);
          pickingVRD.drawTrianglesN3V3 (store);
        }
      }

      if (stripList != null) {
        pr.element_type = 2; // triangle strips

        size = stripList.size ();
        for (int i = 0;i < size; i++) {
          pr.element_index = i;
          store = (float[]) stripList.elementAt (i);
          pickingVRD.drawTriangleStripN3V3 (store);
        }
      }

      if (fanList != null) {
        pr.element_type = 3; // triangle fans

        size = fanList.size ();
        for (int i = 0; i < size; i++) {
          pr.element_index = i;
          store = (float[]) fanList.elementAt (i);
          pickingVRD.drawTriangleFanN3V3 (store);
        }
      }

      pickingVRD.popName ();
      // Cleared after popName so the record does not keep a face element type once this primitive
      // is done.
      pr.element_type = 0;
    }
    else {
      if (triangleList != null) {
        size = triangleList.size ();
        for (int i = 0; i < size; i++) {
          store = (float[]) triangleList.elementAt (i);
          vrd.drawTrianglesN3V3 (store);
        }
      }

      if (stripList != null) {
        size = stripList.size ();
        for (int i = 0; i < size; i++) {
          store = (float[]) stripList.elementAt (i);
          vrd.drawTriangleStripN3V3 (store);
        }
      }

      if (fanList != null) {
        size = fanList.size ();
        for (int i = 0; i < size; i++) {
          store = (float[]) fanList.elementAt (i);
          vrd.drawTriangleFanN3V3 (store);
        }
      }
    }
  }

  /**
   * Creates a copy of this graphic primitive.
   * The triangle fan list, the triangle strip list and the triangle list are
   * cloned.
   * @return the cloned graphic primitive
   */
  public Object clone ()
  {
    Face3DGP p = new Face3DGP ();

    // A null list in the original leaves the new instance's empty list in place, so a disposed
    // face clones as empty.
    if (triangleList != null)
      p.triangleList = cloneListContent (triangleList);

    if (stripList != null)
      p.stripList = cloneListContent (stripList);

    if (fanList != null)
      p.fanList = cloneListContent (fanList);

    p.graphicAttributes = (GraphicAttributeSet) this.graphicAttributes.clone ();
    return p;
  }

  /**
   * Allocates a new array per entry and copies its floats, so edits to the clone's data never
   * reach the original.
   */
  private List cloneListContent (List srcList)
  {
    List dstList = new List ();
    float[] data;
    float[] dstData;

    for (Enumeration e = srcList.elements (); e.hasMoreElements (); ) {
      data = (float[]) e.nextElement ();
      dstData = new float[data.length];
      System.arraycopy (data, 0, dstData, 0, data.length);
      dstList.addElement (dstData);
    }
    return dstList;
  }

}
