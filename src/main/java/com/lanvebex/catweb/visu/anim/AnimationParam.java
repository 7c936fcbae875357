package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;

/**
 * This class represents a mapping mechanism between time and assigned values. Subclasses
 * of this class are in charge of setting specific mappings like linear
 * or other. Every AnimationParam object has a time length specifying how long it
 * takes its own playing from 0.f to its end. It also has a looping flag to apply
 * or not repeating ranges [0.f, length). i.e. to make an oscillating color animation
 * you must assign a time length of 1. to get the period, and then looping=true to
 * avoid going for further values than length. I.e. on a speed=2*PI now we will
 * get values from O to 2*PI and start at 0 again.
 * {@link #getParamTime(float)}
 */
public abstract class AnimationParam
{

    /**
     * Repeat flag. 
     * <BR>set true to make the time to repeat the same range.
     * Normally this is set to true to make animation periodic.
     * 
     */
    protected boolean looping=false;
    /**
     * Period in seconds used only when looping is on.
     */
    protected float timeLength=3.f;


    public void dispose()
    {
    	Trace.println("AnimationParam.dispose()");
    }
    /**
     * Sets the new time length for the animation. By default length is 3 sec.
     * Please, be sure putting your correct length in order to make it to fit well
     * with your 3D model. Values below 0.01 are clamped to 0.01.
     * 
     * @param p_timeLength the new time length in seconds
     * 
     */
    public void setTimeLength(float p_timeLength) 
    { 
    	// The lower bound keeps the modulo in getParamTime from dividing by zero or a negative
    	// period.
    	if (p_timeLength<0.01f)
    		p_timeLength=0.01f;
    	timeLength=p_timeLength; 
    }

    /**
     * Gets the current time length of this animation
     * @return the current time length of this animation
     * 
     */
    public float getTimeLength(){ return timeLength; }


    /**
     * Sets if this animation is looping
     * @param p_looping a boolean. true to set it looping
     * 
     */
    public void setLooping(boolean p_looping){ looping=p_looping; }


    /**
     * Returns a boolean to known if this animation is looping
     * @return a boolean
     * 
     */
    public boolean getLooping(){ return looping; }



    /**
     * Applies time range and repeat factors to determine the time
     * given relative to the time length and looping options. This method can help
     * subclasses to implement the get(float) method for mapping. If looping is true it
     * maps the time parameter to the first iteration of the repeating period. I.e. to get
     * always the repeating value for the range [0,len) you would do:
     * <BR><pre><code>float ease(float t){ return gain*getParamTime(t); }
     * <BR>...
     * <BR>t=getParamTime(t)/len;           // whatever way of mapping you desire
     * <BR>...
     * <BR>return a first_value_start + p_speed*t;  // example of mapping
     * </code></pre>
     * @param t time for evaluation
     * @return relative time to looping ranges
     * 
     */
    protected float getParamTime(float t)
    {
        // Times before the start clamp to 0, e.g. when the clock moved back.
        if(t<0.)
            return 0.f;

        if(looping==true)
        {   // looping
            // Floating modulo: t=7.5, timeLength=3 gives 7.5 - 2*3 = 1.5. Result stays in [0,
            // timeLength) for t >= 0.
            t=(float)(t-java.lang.Math.floor(t/timeLength)*timeLength);
        }
        return t;
    }


    /**
     * Pure virtual function that evaluates the mapping according to the parameter time
     * and returns the value for the animation. To help implementing the returning of the
     * parameter time, getParamTime and looping would help you.
     * @param t parameter time of the animation
     * @return the mapped time in order to animate
     * 
     */
    public abstract float get(float t);


}
