package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.anim.Animation;
import com.lanvebex.catweb.visu.anim.CatmullRomInterpolator;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Viewpoint;

/**
 *  Generic animation which smoothly interpolates between 2 viewpoints.
 *  
 *  
 * 
 */
public abstract class ViewpointInterpolator extends Animation
{
	/**
	 * Shared interpolator; subclasses call set_t(param) before each get.
	 */
	protected CatmullRomInterpolator cri = new CatmullRomInterpolator();
	
	protected View view;
	
	//------------------------------------------------------------------------
	
	ViewpointInterpolator(Scene scene)
	{
		super(scene);
	}
	
	//------------------------------------------------------------------------
	
	public void dispose()
	{
	  Trace.println("ViewpointInterpolator.dispose()");
	  
	  if (cri != null)
	  {
	    cri.dispose();
	    cri = null;
	  }
	  
	  view = null;
	  
	  super.dispose();
	}
	
	public abstract Viewpoint getFinalViewpoint();
	
  /**
   * Action taken when active. Overrides the method.
   */
  public void finish()
  {
    // Snaps to the exact target so rounding in the last computed frame leaves no residue. As in
    // compute, a clone is passed, so dispose leaves the view's viewpoint whole.
    Viewpoint viewpoint = (Viewpoint) getFinalViewpoint().clone();
    view.setViewpoint(viewpoint);
    // The viewpoint-changed event fires only at the end, not on each interpolated frame.
    view.fireViewpointChangedEvent(new ViewpointChangedEvent(this, viewpoint));
    view.repaint(21);
    super.finish();
  }
}
