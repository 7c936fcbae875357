package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;

/**
 * Sub-type of {@link AnimationParam} implementing a linear mapping from 0. When this
 * object is evaluated at a given time t, it will return speed*t, if no
 * looping is specified. Default speed is 1 and default time length is
 * 3 seconds.
 * You have to set this animationParam into an Animation and run it.
 */

public class AnimationLinearParam extends AnimationParam
{
    /**
     * Multiplies the mapped time; with looping, the output then ranges over [0, speed*timeLength).
     */
    protected float speed=1.f;   //sec^-1


    public void dispose()
    {
    	// Trace text names the base class, so dispose of this subclass logs the same line twice.
    	Trace.println("AnimationParam.dispose()");
        super.dispose();
    }
    
    /**
     * Sets a new time scale for the animation to occur, this is specified by setting
     * a speed value or the number of revolutions per second the animation runs.
     * For instance if speed=pi, the animation will run half revolution per second.
     * @param p_speed the speed
     * 
     */
    public void setSpeed(float p_speed)
    {
        speed=p_speed;
    }

    public float get(float t)
    {
        // Negative t maps to 0; with looping it first wraps into [0, timeLength), e.g. speed 2,
        // length 3, t 4 gives 2.
        return speed*super.getParamTime(t);
    }
}
