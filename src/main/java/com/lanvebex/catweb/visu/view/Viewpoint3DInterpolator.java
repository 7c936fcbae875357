/*
 * Animates a 3D view between two viewpoints by interpolating a relative rotation instead of
 * blending matrices directly. The constructor splits the change into head, pitch and roll deltas
 * of the rotation that takes the start matrix to the target. It also records deltas for
 * rotation-point distance and view angle, and keeps the start and end rotation centers. Each
 * compute applies the interpolated share of those deltas to the start matrix and places the eye on
 * the resulting z axis at the interpolated distance from the interpolated center.
 */
package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.anim.AnimationLinearParam;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.PolarViewpointParameters;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

/**
 * Animation which continuously interpolates between 2 3D-viewpoints.
 * 
 * 
 * 
 */
public class Viewpoint3DInterpolator extends ViewpointInterpolator
{
  Viewpoint3D vp = null, vpTarget = null;
  PolarViewpointParameters pvpDelta = null;
  float distanceStart, angleStart, angleDelta;
  Matrix4 matrixStart = null;
  Point3 centerStart = null, centerTarget = null;

  public Viewpoint3DInterpolator(View view, Viewpoint3D viewpoint1, Viewpoint3D viewpoint2)
  {
    super(view.getScene());

    this.view = view;

    // vpTarget is the exact end state returned to the base finish; vp is the working viewpoint
    // rewritten by each compute.
    vpTarget = new Viewpoint3D(viewpoint2);
    vp = new Viewpoint3D(viewpoint2);

    PolarViewpointParameters polarPoint1 = viewpoint1.computePolarParameters();
    PolarViewpointParameters polarPoint2 = viewpoint2.computePolarParameters();

    pvpDelta = new PolarViewpointParameters();

    distanceStart = polarPoint1.distance;
    // Only the delta is kept: with a start distance of 10 and a target of 4, it is -6.
    pvpDelta.distance = polarPoint2.distance - polarPoint1.distance;

    matrixStart = viewpoint1.getMatrix();

    Matrix4 matrix2 = viewpoint2.getMatrix();
    Matrix4 invMatrix1 = matrixStart.getInvert();
    // The inverse of the start matrix, post-multiplied by the target matrix, is the relative
    // rotation whose angles become the deltas.
    invMatrix1.post_mult(matrix2);

    float outAngles[] = new float[3];

    Point3 scratchVector = new Point3();

    // scratchVector only fills the call's second argument and is not read afterwards.
    invMatrix1.getHeadPitchRoll(outAngles, scratchVector);

    pvpDelta.head = outAngles[0];
    pvpDelta.pitch = outAngles[1];
    pvpDelta.roll = outAngles[2];

    centerStart = viewpoint1.getRotationPoint();
    centerTarget = viewpoint2.getRotationPoint();

    angleStart = viewpoint1.getAngleD();
    angleDelta = viewpoint2.getAngleD() - angleStart;

    setLength(1f); // !! one second

    AnimationLinearParam linear_param = new AnimationLinearParam();

    linear_param.setLooping(false);
    linear_param.setSpeed(1/getLength());
    
    setAnimationParam(linear_param);
  }

  //----------------------------------------------------------------------------------------------------
  
  public void dispose()
  {
    Trace.println("Viewpoint3DInterpolator.dispose()");
    
    if (vpTarget != null)
    {
      vpTarget.dispose();
      vpTarget = null;
    }
    
    if (vp != null)
    {
      vp.dispose();
      vp = null;
    }
    
    if (pvpDelta != null)
    {
      pvpDelta.dispose();
      pvpDelta = null;
    }
    
    if (matrixStart != null)
    {
      matrixStart.dispose();
      matrixStart = null;
    }
    
    super.dispose();
  }
  
  //----------------------------------------------------------------------------------------------------
  
  public Viewpoint getFinalViewpoint()
  {
    return vpTarget;
  }

  //-----------------------------------------------------------------------------------

  public void compute(float param)
  {
    cri.set_t(param);
    // Each angle is blended from zero toward its delta, so the rotation is relative to the start
    // orientation.
    float angleHead = cri.get(0, pvpDelta.head);
    float anglePitch = cri.get(0, pvpDelta.pitch);
    float angleRoll = cri.get(0, pvpDelta.roll);

    // With the example above, a blend returning half the delta gives 10 + (-3) = 7.
    float currentDistance = distanceStart + cri.get(0, pvpDelta.distance);
 
    Point3 center = new Point3();
    cri.get(centerStart,centerTarget, center);
    
    Matrix4 matrix = new Matrix4();
    matrix.setHeadPitchRoll(angleHead, anglePitch, angleRoll, new Point3 ());

    // The partial relative rotation is applied on top of the start orientation.
    Matrix4 matrix2 = Matrix4.mult(matrixStart, matrix);
    
    Direction3 x = new Direction3(), y = new Direction3(), z = new Direction3();
    matrix2.getComponents(x, y, z, new Point3());
    // The translation is replaced so the eye sits currentDistance along the rotated z axis from
    // the interpolated center, keeping the motion an orbit around that center.
    matrix2.setComponents(x, y, z, center.add(z.mult(currentDistance)));
    
    vp.setMatrix(matrix2);
    vp.setAngle(angleStart + cri.get(0, angleDelta));
    vp.setRotationPointDistance(currentDistance);

    // A clone is handed over so later frames that rewrite vp do not change the view's current
    // viewpoint.
    Viewpoint viewpoint = (Viewpoint) vp.clone();
    
    view.setViewpoint(viewpoint);

    view.repaint(41);   
  }
  
  //------------------------------------------------------------------------
  /**
   * Called when manually stopped. Overrides the method.
   */
  public void onAnimationKilled()
  {
    super.onAnimationKilled();

    // Only with LOD support enabled does a stopped interpolation request the repaint(21) pass.
    if (view.getSceneViewer().getLODSupport())
      view.repaint(21);
  }
}
