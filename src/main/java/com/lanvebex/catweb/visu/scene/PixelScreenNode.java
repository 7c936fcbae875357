package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <code>PixelScreenNode</code> allows for objects in its subtree to be kept with
 * their original size wrt the canvas. This is done by setting the projection
 * matrix to a pixel projection matrix and the model matrix to the identity
 * (or to a translation to the canvas center, see {@link #center}) then rendering
 * the subtree. The usual matrices are stored before rendering the subtree and
 * restored thereafter.
 *
 * <p>Note : Depth test and lighting are disabled while the subtree is drawn.
 *
 * @see com.lanvebex.catweb.visu.util.Matrix4
 */
public class PixelScreenNode extends Group {
	private boolean centered = false;

	/**
	 * Gets the node type value.
	 * @return the node type
	 */
    public int getNodeType() {
        return 302;
    }
    
    /** 
     * Change the modelmatrix, set the projection matrix to a pixel projection and
     * call draw of the VRD on children.
     * @param vrd an abstract representation device
     */
    public void draw(VRD vrd, int mask) {

        // The model matrix is pushed here and popped as the last step, so the identity or
        // centering matrix set for the children never leaks to nodes drawn after this one.
        vrd.pushModelMatrix();

        // When centered, the origin moves to the middle of the canvas. On an 800x600 canvas, a
        // child drawn at (0,0) lands at pixel (400,300).
        if (centered) {
            Dimension d = vrd.getCanvasSize();
            Vector3 v = new Vector3(d.width/2.0f, d.height/2.0f, 0.0f);
            vrd.setModelMatrix(new Matrix4(v));
        } else {
            vrd.setModelMatrix(Matrix4.getIdentity());
        }
        // A copy is kept because setPixelProjection replaces the current projection; the copy is
        // put back after the children are drawn.
        Matrix4 tmp = new Matrix4(vrd.getProjectionMatrix());
        vrd.setPixelProjection();
        
        // The previous depth test and lighting states are read rather than assumed, so each one is
        // restored to exactly what it was, on or off.
        boolean dt = vrd.getDepthTestBit();
        vrd.enableDepthTest(false);
        boolean l = vrd.getLightingBit();
        vrd.enableLighting(false);

        super.draw(vrd, mask);
        
        vrd.enableDepthTest(dt);
        vrd.enableLighting(l);
         
        vrd.setProjection(tmp);
        vrd.popModelMatrix();
    }
    
	/** centers this node*/
    public void center(boolean v) {
        centered = v;
    }

    
    
//////////////////////////////////////////////////////////////////////
// I/O Part
//////////////////////////////////////////////////////////////////////
	static final short currentVersion = 1;

	/** @see com.lanvebex.catweb.visu.nodes.Node#write */
	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		// The version is written after the parent's data, and read reads it back in the same
		// order; the two must stay in step.
		out.writeShort(currentVersion);
	}
	
	/** @see com.lanvebex.catweb.visu.nodes.Node#read */
	public void read(DataInputStream in)
		throws IOException, UnsupportedFormatException {
		super.read(in);

		short i = in.readShort();

		// Any stored version other than currentVersion, older or newer, is rejected with
		// UnsupportedFormatException.
		if (i == currentVersion)
			return;
		throw new UnsupportedFormatException(this.getClass());
	}
}
