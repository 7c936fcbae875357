package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * A polyline edge held as a flat vertex array and drawn as one line strip.
 */
public class Edge3DGP
  extends CompilableGP
  implements Cloneable
{
  public float[]       vertices = null;   // the vertices of this edge

  public Edge3DGP (float[] vertices)
  {
    // The array is kept by reference and is not copied.
    this.vertices = vertices;
  }

  public void dispose ()
  {
    vertices = null;
  }

  public void directDraw (VRD vrd, int showHiddenLines)
  {
    if (vrd instanceof PickingVRD) {
      PickingVRD pickingVRD = (PickingVRD) vrd;

      pickingVRD.pushName (this);
      PickRecord pr = pickingVRD.getPickRecordReference ();
      // Marks the pick record as a line strip while this edge is drawn, then resets it to 0.
      pr.element_type= 4; // line strip
      pr.element_index = 0;

      pickingVRD.drawLineStrip3 (vertices);

      pickingVRD.popName ();
      pr.element_type = 0;
    }
    else {
      // save lighing mode
      boolean lighting = vrd.getLightingBit ();

      // disable lighting
      vrd.enableLighting (false);

      vrd.drawLineStrip3 (vertices);

      // restore lighting mode, if it was enabled
      if (lighting)
        vrd.enableLighting (true);
    }
  }

  /**
   * Creates a copy of this graphic primitive.
   * @return the cloned graphic primitive
   */
  public Object clone ()
  {
    // The clone shares the same vertex array.
    Edge3DGP p = new Edge3DGP (vertices);
    p.graphicAttributes = (GraphicAttributeSet) this.graphicAttributes.clone ();
    return p;
  }

}
