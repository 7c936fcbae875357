package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.HighlightFactor;

/**
 * This animation class implements essentially the animation of highlighting.
 * Highlighting animation is achieved from a start factor 0 to an end factor 1. Usually
 * this factor will apply to a color that will receive the new mixing factor through
 * interpolation. It only computes numerically the values from start to end and
 * sets them into the highlight factor.
 */

public final class HighlightAnimator extends Animation
{
    /**
     * Holds weights between set_t and get, so one instance per animator.
     */
    CatmullRomInterpolator cri = new CatmullRomInterpolator();
    protected HighlightFactor f=null;
    protected boolean keepHighlightMode;


    /**
     * Instantiates a new highlight animator, with the specified factor to animate from 0 to 1
     * in one second
     * 
     * @param s the scene where this animator has been created
     * @param f the highlight factor referency to modify and animate
     * @param keepHLmode A boolean. Flag to keep the highlight mode on when the animation finishes
     */
    public HighlightAnimator(Scene s,HighlightFactor f,boolean keepHLmode)
    {
        super(s);
        this.f=f;
        keepHighlightMode = keepHLmode;
        // setLength comes first because the speed below is derived from it.
        setLength(1);       // 1 second to compute all. Can be changed if yuo want
        AnimationLinearParam p=new AnimationLinearParam();
        p.setLooping(false);
        // Speed 1/length maps t in [0, length] to [0, 1]; with length 1 the parameter equals the
        // seconds elapsed.
        p.setSpeed(1.f/getLength());
        setAnimationParam(p);
    }
    
    /**
     * Disposes the shared highlight factor f as well, so callers must not use it after this.
     */
    public void dispose()
    {
    	Trace.println("HighlightAnimator.dispose()");
    	if (cri!=null)
    	{
    		cri.dispose();
    		cri=null;
    	}
    	if (f!=null)
    	{
    		f.dispose();
    		f=null;
    	}
    	super.dispose();
    }


    /**
     * Animates the factor at the given parameter. It uses a Catmull-Rom interpolator
     * with 1st value 0 and last value 1 always. The computed value is set into the
     * factor and repainting is asked
     * 
     * @param t parameter to apply
     */
    public void compute(float t)
    {
    	 cri.set_t(t);
    	 // With endpoints 0 and 1 the result is a smooth ease from 0 to 1, e.g. t=0.5 gives 0.5.
    	 f.set(cri.get(0.f,1.f));
    	 // The flag only requests a repaint; drawing happens elsewhere.
    	 scene.anim_sceneTouched=true;	// repaint scene
    }


    /**
     * Sets the factor to its final value and, unless the highlight mode is to be kept,
     * switches the factor off and leaves the scene highlight mode.
     * 
     */
    public void finish()
    {
    	// Forces exactly 1 because the last frame runs at length minus 0.01 s and stops just
    	// short.
    	f.set(1.f); // to avoid rounding numeric errors
    	if(!keepHighlightMode)
    	{
    		// Without keepHighlightMode, the factor is switched off and the scene leaves highlight
    		// mode.
    		f.on(false);					// finishing with highlightning canceled
    		scene.setHighlightMode(false);		// exit highlight mode
    	}
    }
}
