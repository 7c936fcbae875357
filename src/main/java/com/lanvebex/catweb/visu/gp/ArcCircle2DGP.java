/*
 * Approximates a circular arc in the z = 0 plane by a polyline whose vertices are computed once in
 * the constructor. In picking mode it tags itself as a line-strip element so a hit can be traced
 * back; otherwise it draws with lighting off and then restores the previous lighting state.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

public class ArcCircle2DGP extends CompilableGP implements Cloneable
{
  /**
   * Packed x, y, z triples, m_nbOfPoints + 1 of them; stays null when the radius or the sag is
   * zero.
   */
  public float[] m_vertices = null;

  protected int m_nbOfPoints;
  protected Point3 m_pCenter; // position of the center of the circle
  protected float  m_radius; // radius of the circle
  protected float  m_beginAngle; // begin angle
  protected float  m_endAngle; // end angle
  protected float  m_fill;
  protected float  m_sag;

  public ArcCircle2DGP (Point3 center,
  float radius,
  float beginAngle,
  float endAngle,
  float fill,
  float sag)
  {
    m_pCenter = center;
    m_radius = radius;
    m_beginAngle = beginAngle;
    m_endAngle = endAngle;
    m_fill = fill;
    m_sag = sag;
    computeVertices ();
  }

  // X=pC+r.(cos(b)*(1,0,0)+sin(b)*(0,1,0))
  // ==> (x,y,0)=pC + r.cos(b)*(1,0,0)+r.sin(b)*(0,1,0)
  // So,
  // pt1=r*(1,0,0)
  // pt2=r*(0,1,0)
  protected void computeVertices ()
  {
    if (m_radius==0 ||
    m_sag   ==0) return;

    // Angle step whose chord strays from the arc by the sag: radius 10 and sag 0.1 give
    // 2·acos(0.99) ≈ 0.283 rad.
    double dA = (2.0 * Math.acos (1.0 - m_sag / m_radius));

    float arc = m_endAngle - m_beginAngle;

    // Twice the points the sag needs, plus one: a half turn (arc π) with that step gives 1 +
    // ceil(22.2) = 24.
    m_nbOfPoints = 1 + (int) Math.ceil (arc / dA * 2.0);
    if (m_nbOfPoints < 3) m_nbOfPoints = 3;

    m_vertices = new float[3 * (m_nbOfPoints + 1)
    ];

    // Dividing by the point count makes the last of the m_nbOfPoints + 1 vertices land on the end
    // angle.
    float angle = arc / m_nbOfPoints;

    float angleDeb = m_beginAngle;

    Point3 pt1 = new Point3 (m_radius, 0, 0);
    Point3 pt2 = new Point3 (0, m_radius, 0);

    for (int i = 0; i < m_nbOfPoints + 1; i++) {
      m_vertices[3 * i] = (float) ( m_pCenter.x + Math.cos (angleDeb) * pt1.x
      + Math.sin (angleDeb) * pt2.x);

      m_vertices[3 * i + 1] = (float) ( m_pCenter.y + Math.cos (angleDeb) * pt1.y
      + Math.sin (angleDeb) * pt2.y);

      m_vertices[3 * i + 2] = 0;
      angleDeb +=angle;
    }
  }

  public void dispose ()
  {
    m_vertices = null;
  }

  public void directDraw (VRD vrd, int detailLevel)
  {
    if (vrd instanceof PickingVRD) {
      PickingVRD pickingVRD = (PickingVRD) vrd;

      pickingVRD.pushName (this);
      PickRecord pr = pickingVRD.getPickRecordReference ();
      pr.element_type = 4; // line strip
      pr.element_index = 0;

      pickingVRD.drawLineStrip3 (m_vertices);

      pickingVRD.popName ();
      pr.element_type = 0;
    }
    else {
      // save lighing mode
      boolean lighting = vrd.getLightingBit ();
      // disable lighting
      vrd.enableLighting (false);

      vrd.drawLineStrip3 (m_vertices);

      vrd.enableLighting (lighting);
    }
  }

  public Object clone ()
  {
    ArcCircle2DGP gp = new ArcCircle2DGP (m_pCenter,
    m_radius,
    m_beginAngle,
    m_endAngle,
    m_fill,
    m_sag
    );
    // The constructor already recomputed the vertices, so only the attributes are copied.
    gp.graphicAttributes = (GraphicAttributeSet) graphicAttributes.clone ();
    return gp;
  }

}
