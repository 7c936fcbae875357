package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.anim.Animation;
import com.lanvebex.catweb.visu.anim.AnimationLinearParam;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

/**
 * Animation object which continuously turns the view around its Z axis.
 * 
 * 
 * 
 */
public class Spin extends Animation
{
	View view;
	                     
  /**
   * Parameter at the previous compute; each step rotates only by the difference.
   */
  float old_param;

  //------------------------------------------------------------------------
  
  public Spin(View view, float freq)
  {
    // The view must be non-null and attached to a scene here.
    super(view.getScene());

    this.view = view;

    // Bounds are not used but lengths must be set != 0

    setLength(-1);
    
    // By default : one turn occurs every 5 seconds

    AnimationLinearParam linearParam = new AnimationLinearParam();
    
    // One loop lasts 1/freq seconds; freq 0.2 gives 5 seconds per turn. A zero freq divides by
    // zero.
    linearParam.setTimeLength(1/freq);
    linearParam.setLooping(true);
    // Speed of 2π·freq radians per second makes one loop exactly one full turn.
    linearParam.setSpeed((float) (2 * Math.PI * freq));
    
    setAnimationParam(linearParam); 

    old_param = 0;
  }

  public Spin(View view)
  {
    // Default 0.2 turns per second, one turn every 5 seconds.
    this(view, 0.2f);
  }
  
  //------------------------------------------------------------------------
  
  public void dispose()
  {
    Trace.println("Spin.dispose()");
    view = null;
  }
 
  //------------------------------------------------------------------------

  public void compute(float param)
  {     
    // Gets the current brower's viewpoint (with modifications executed by
    // the user from a previous .compute()). Each .compute() call
    // gives only the modifications related to param.
    // Note that param is actually increased because the variation is always positive (0->xxx)

    Viewpoint viewpoint = (Viewpoint) view.getViewpoint().clone();
    
    // The viewpoint is already cloned above, so this check cannot catch a null viewpoint from the
    // view.
    if (viewpoint == null)
      return;
      
    // 2D views have no Z rotation, so they are left unchanged.
    if (! (viewpoint instanceof Viewpoint3D))
      return;
    
    Viewpoint3D viewpoint3d = (Viewpoint3D) viewpoint;

    // Applies the rotation
    
    viewpoint3d.rotateAround(new Direction3(0, 0, 1), param - old_param);

    // Sets the new viewpoint in the browser
        
    view.setViewpoint(viewpoint3d);

    // During animation views repaint with 41; on stop they use 21.
    view.repaint(41);
    
    // .compute() modifies the viewpoint by an increment from the one set 
    // previously, so save the new set viewpoint as the reference
    
    old_param = param;
  }

  //------------------------------------------------------------------------
  /**
   * Called when active. Overrides the method.
   */
  public void finish()
  {
    view.repaint(21);
  }

  /**
   * Called when manually stopped. Overrides the method.
   */
  public void onAnimationKilled()
  {
    super.onAnimationKilled();
    
    // The final repaint on kill happens only when LOD is supported.
    if (view.getSceneViewer().getLODSupport())
      view.repaint(21);
  }
}
