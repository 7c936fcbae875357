package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Matrix4;

/**
 * XFormAnimation class. It animates a unique node in the scene
 * (you can easily wrap up many ones affected by the animation), which rotates,
 * scales, or translates depending on the movement matrix computed for it.
 * Every frame the animation sets the XForm of the node to the matrix returned by
 * computeMatrix multiplied by the original matrix of the node saved at creation.
 * After every node animation, the scene is marked for repaint. Subclasses
 * just implement the computeMatrix member, returning the matrix to apply
 * for every time value of the animation.
 */
public abstract class XFormAnimation extends Animation
{
    protected Node node;
    protected Matrix4 origXForm;


    /**
     * Instantiates a new XForm animation, registering the node to animate.
     * The animation also keeps a copy of the current matrix of the node to animate.
     * 
     * @param s the scene
     * @param no the node to animate
     */
    public XFormAnimation(Scene s,Node no)
    {
        super(s);
        node=no;
        // Snapshot taken at construction; each frame composes with it rather than the current
        // transform, so movement does not accumulate.
        origXForm=new Matrix4(node.getXForm());
    }
    
    public void dispose()
    {
    	Trace.println("XFormAnimation.dispose()");
    	// After dispose compute will throw, since node and origXForm are null.
    	node=null;
    	if (origXForm!=null)
    	{
    		origXForm.dispose();
    		origXForm=null;
    	}
    	super.dispose();
    }


    /**
     * This virtual member computes the new location for the node at the
     * specified time. Coordinates are related already to the node coordinate space.
     * Be sure that the matrix returned enables you getting a correct transformation, otherwise
     * the 3D item of the node will disappear.
     * @param t time in sec
     * @return the xform matrix for the object
     */
    public abstract Matrix4 computeMatrix(float t);


    /**
     * Overrides the compute of Animation objects, in order to have a method giving the
     * matrix generated from this animation.
     * @param t time for performing the matrix to generate
     */
    public void compute(float t)
    {
        Matrix4 r1;
        // Sets the node the transformation combining the computed matrix
        // with the original one
        r1=computeMatrix(t);
        // Changes the matrix returned by computeMatrix in place, so that matrix must not be reused
        // as is by callers.
        r1.post_mult(origXForm);    // combine with the original matrix of the node
        node.setXForm(r1);
        scene.anim_sceneTouched=true;  // Mark that user wants to repaint
    }

}
