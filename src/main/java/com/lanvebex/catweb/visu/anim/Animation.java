package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.scene.Scene;

/**
 * An animation is the basic structure capable of changing something dynamically over time,
 * particularly with transformations in space (rotation, translation, scale) and in color. It
 * interpolates values without computing the transformation itself. Subclasses
 * must implement the compute member to perform this value ->3D transformation. Animations are
 * run by the AnimationManager, and it takes into account a length timing. In principle you
 * start animations setting length and animationParam instances before adding it to a manager.
 * Its life cycle can be stopped at any moment just calling killAnimation (meaning <code>hasBeenKilled()</code>
 * will return true), but if it finishes normally, it can detect it calling isFinished
 */
public abstract class Animation
{

    /**
     * Scene where the animation is defined. 
     * 
     */
    protected Scene scene;                    // scene where the animation is defined.


    /**
     * Length of the animation
     * 
     */
    protected float length=9.f;               // animation's length


    /**
     * Time when the animation started. 
     * <BR>from this time, the animationParam is applying to calculate a correct param at any time.
     * 
     */
    protected long start_time=0;                // Time when the animation started.


    /**
     * Mapping and parametrizing animation params 
     * 
     */
    protected AnimationParam animationParam=null;

    /**
     * Flag to identify if this animation has been aborted via killAnimation or not.
     * 
     */
    protected boolean has_been_killed=false;

    /**
     * Flag to identify if the animation was terminated normally
     * 
     */
    protected boolean finished=false;

    /**
     * Instantiates a new animation
     * <BR>associating a scene defining the animation. After creation, just setting length, say in seconds.
     * <BR>Typically, you should do:
     * <BR><pre><code>Animation anim = new XXXAnimation(scene,node);
     * <BR>anim.setLength(2.5f);    // configuring animation for 2.5 seconds duration
     * <BR>anim.setAnimationParam(new AnimationLinearParam()); 
     * <BR>animationManager.add(anim);
     * </code></pre>
     * @param scene the scene receiving the animation.
     * 
     */
    public Animation(Scene scene)
    {
        // The constructor always installs a linear param, so animationParam is non-null until
        // dispose or setAnimationParam(null).
        this.scene=scene;
        animationParam = new AnimationLinearParam();
    }
    
    public void dispose()
    {
    	Trace.println("Animation.dispose()");
        // After dispose the scene and param are null; compute or _compute must not run on a
        // disposed animation.
        this.scene=null;
        if (animationParam!=null)
        {
        	animationParam.dispose();
        	animationParam=null;
        }
    }
    /**
     * Sets parameterizing to apply for this animation
     * <BR>AnimationParam is a class used to apply repeating ranges or mappings to get a param.
     * @param aparam the animation param
     * 
     */
    public void setAnimationParam(AnimationParam aparam){ animationParam=aparam; }

    /**
     * Get the animation param used for this animation Can be null
     * @return the animation param used for this animation
     * 
     */
    public AnimationParam getAnimationParam(){ return animationParam; }


    /**
     * Sets the animation length assuming length is always in seconds. Default is 9 seconds length.
     * Setting a value <=0 means the animation can be infinite.This way, you determine how
     * long an specific animation takes for its execution.
     * @param p_length new length of the animation
     * 
     */
    public void setLength(float p_length)
    {
        // A length of 1e30 seconds acts as infinite: the manager's t >= length test never holds in
        // practice.
        if(p_length<=0.)
            length=1.e30f;      // Infinite animation
        else
            length=p_length;
    }


    /**
     * Gets the length of the animation in seconds
     * @return the length of the animation in seconds
     * 
     */
    public float getLength(){ return length; }


    /**
     * Tells this animation is starting listening time at current instant. It saves
     * the current time in milliseconds to compute the animation time from now.
     * 
     */
    public void startAnimation()
    {
        // Called by AnimationManager.add, so time counts from when the animation is added, not
        // when it is built.
        start_time=System.currentTimeMillis();
    }


    /**
     * Get the time for this animation. It is currentTime - start_time expressed
     * in seconds
     * @param current_time the current time in milliseconds 
     * @return the time in seconds since the animation started
     * 
     */
    public float getTimeAt(long current_time)
    {
        // Milliseconds to seconds, e.g. 2500 ms elapsed gives 2.5f. Before startAnimation,
        // start_time is 0 and the result is the whole epoch time.
        return (float)((current_time-start_time)*0.001);
    }


    /**
     * Computes numerically and calls subclass compute member
     * @param t time in sec that this animation has run starting from initialization
     * 
     */
    public void _compute(float t)
    {
        // Guards against a param cleared by setAnimationParam(null) or dispose; the frame is
        // skipped with only a trace.
        if(animationParam==null)
        {
        	Trace.println("Animation._compute(): null param ?!");
            return;
        }
                    // Always origin at time ZERO
        compute(animationParam.get(t));
    }


    /**
     * Finishes normally the animation.
     * It is invoked if no kill has been done explicitely (animation is at end)
     * 
     */
    public void finish()
    {
        // Only sets the flag; HighlightAnimator overrides this without calling super, so its
        // finished flag stays false.
        finished=true;
    }


    /**
     * Terminates (kills) the animation. This method tells the manager that you want
     * to terminate and remove this animation
     * 
     */
    public void killAnimation()
    {
        // Removal is deferred: the manager drops the animation and calls onAnimationKilled on its
        // next compute pass.
        has_been_killed=true;
    }


    /**
     * True if the user has stopped and removed this animation
     * @return false if the animation is still alive
     * 
     */
    public boolean hasBeenKilled()
    {
        // Stays true once set; nothing here resets it.
        return has_been_killed;
    }


    /**
     * Extension for subclasses which has to clean things of a killed animation.
     * 
     */
    public void onAnimationKilled(){}


    /**
     * True when this animation ran till the end normally. You can check
     * {@link #hasBeenKilled()} to know if it was killed instead.
     * @return true if the animation finished normally
     * 
     */
    public boolean isFinished()
    {
        // Set only through finish, which the manager calls after the final frame at length minus
        // 0.01 s.
        return finished;
    }


    /**
     * Real play method animations have to implement.
     * This method performs the interpolation through the animation time.
     * It is called from the manager with the value mapped by the animation param
     * from the time in seconds since start_time. The animation also has a length
     * and the manager knows if it is finished or not.
     * @param t mapped time value
     * 
     */
    public abstract void compute(float t);

}
