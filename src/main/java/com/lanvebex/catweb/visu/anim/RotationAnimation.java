package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;

/**
 * The class rotates a node around a specified center point, about a
 * specified axis and with a specified frequency in Hz. The rotation is periodic.
 * I.e. if you want to orbit over XY plane, you should specify a direction vector with [0,0,1]
 * components, then the plane to rotate over will be normal to this vector.
 */

public class RotationAnimation extends XFormAnimation
{
    protected Direction3 axis;
    protected Point3 center;
    Matrix4 r=new Matrix4();


    /**
     * Instantiates a new rotation animation, with the specified direction to rotate around,
     * a frequency in Hz for the speed and a point to use as center of rotation.
     * There is no way to specify non-looping animation here.
     * 
     * @param s  The scene.
     * @param no the node 
     * @param dx the axis of rotation
     * @param c the a point for center or origin of rotation
     * @param freq the frequency in Hz to rotate
     */
    public RotationAnimation(Scene s,Node no, Direction3 dx,Point3 c, float freq)
    {
        super(s,no);
        // Copies, so later changes to the caller's objects do not affect this animation.
        axis=new Direction3(dx);     // My own copy
        center=new Point3(c);        // My own copy
        AnimationLinearParam p=new AnimationLinearParam();
        // One period per 1/freq seconds; freq 0 gives infinity and a negative freq clamps to 0.01
        // s.
        p.setTimeLength(1.f/freq);   //e.g. every 1 sec you get 1 Hz, every 0.2 sec, you get 5 Hz
        // Looping keeps the manager from ending it by length, so it runs until killed.
        p.setLooping(true);          // By definition, a rotation is periodic, about 2PI angle
        // Angle = 2*pi*freq * (t mod 1/freq) stays within [0, 2*pi); e.g. freq 0.5 and t 1 gives
        // pi.
        p.setSpeed((float)(2*java.lang.Math.PI*freq));   // speed = 2*PI*frequency
        setAnimationParam(p);
    }
    
    public void dispose()
    {
    	Trace.println("RotationAnimation.dispose()");
    	axis=null;
    	center=null;
    	if (r!=null)
    	{
    		r.dispose();
    		r=null;
    	}
    	super.dispose();
    }


    /**
     * Computes the rotation matrix for the given angle around the axis
     * through the center. Axis and center are defined in local coordinates.
     * @param t rotation angle in radians
     * @return the matrix
     */
    public Matrix4 computeMatrix(float t)
    {
        // The same matrix is reused and returned each call; XFormAnimation.compute then multiplies
        // it in place.
        r.setRotation(center,axis,t);     // ->in radians
        return r;
    }
}
