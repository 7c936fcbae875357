/*
 * Animates a 2D view from one viewpoint to another over a one-second, non-looping animation
 * length. Each compute call sets the shared CatmullRomInterpolator's parameter and blends eye
 * position, both zooms and the near and far distances between the two stored endpoints into a
 * working viewpoint. It then hands the view a fresh copy and requests a repaint.
 */
package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.anim.AnimationLinearParam;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;

/**
 * Animation which continuously interpolates between 2 2D-viewpoints.
 * 
 * 
 * 
 */
public class Viewpoint2DInterpolator extends ViewpointInterpolator
{
  Viewpoint2D vp1 = null, vp2 = null, vp = null;

  public Viewpoint2DInterpolator(View view, Viewpoint2D viewpoint1, Viewpoint2D viewpoint2)
  {
    super(view.getScene());

    this.view = view;

    // Stored as clones, so the endpoints stay fixed for the whole animation.
    vp1 = (Viewpoint2D) viewpoint1.clone();
    vp2 = (Viewpoint2D) viewpoint2.clone();
    
    vp = new Viewpoint2D(vp2);
    
    setLength(1f); // !! one second

    AnimationLinearParam linearParam = new AnimationLinearParam();
    
    linearParam.setLooping(false);
    // Speed is the inverse of the length, so a one-second length gives a speed of 1.
    linearParam.setSpeed(1/getLength());
    setAnimationParam(linearParam);
  }

  public void dispose()
  {
    Trace.println("Viewpoint2DInterpolator.dispose()");
    
    if (vp1 != null)
    {
      vp1.dispose();
      vp1 = null;
    }
    
    if (vp2 != null)
    {
      vp2.dispose();
      vp2 = null;
    }
    
    if (vp != null)
    {
      vp.dispose();
      vp = null;
    }
    
    super.dispose();
  }
  
  public Viewpoint getFinalViewpoint()
  {
    return vp2;
  }
  
  //-----------------------------------------------------------------------------------

  public void compute(float param)
  {
    // Every cri.get below blends its two arguments at this same parameter.
    cri.set_t(param);
   
    Point2 eye1 = vp1.getEyePosition();
    Point2 eye2 = vp2.getEyePosition();
    Point2 eye  = vp.getEyePosition();
    
    eye.x = cri.get(eye1.x, eye2.x);
    eye.y = cri.get(eye1.y, eye2.y);
    
    vp.setVerticalZoom(cri.get(vp1.getVerticalZoom(), vp2.getVerticalZoom()));   
    vp.setHorizontalZoom(cri.get(vp1.getHorizontalZoom(), vp2.getHorizontalZoom()));   
    
    vp.setNearPlaneDistance(cri.get(vp1.getNearPlaneDistance(), vp2.getNearPlaneDistance()));   
    vp.setFarPlaneDistance(cri.get(vp1.getFarPlaneDistance(), vp2.getFarPlaneDistance()));   

    // The view receives a new copy, so vp remains this animation's own working state across
    // frames.
    Viewpoint2D viewpoint = new Viewpoint2D(vp);
    
    view.setViewpoint(viewpoint);

    view.repaint(41);   
  }
}
