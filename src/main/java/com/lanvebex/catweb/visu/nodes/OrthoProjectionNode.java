package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This node temporarily sets an orthographic projection
 * matrix while drawing its children.
 */

public class OrthoProjectionNode extends Group {

    public int getNodeType() {
        return ORTHO_PROJECTION;
    }

    /**
     * Identity model matrix used while drawing the children.
     */
    private static Matrix4 identity = new Matrix4();

    /**
     * Draw method replaces the projection matrix.
     * @param vrd A virtual renderer instance
     */
    public void draw(VRD vrd, int pass) {
        // The model matrix is reset to identity so children are placed directly in orthographic
        // space, ignoring the transforms above.
        vrd.pushModelMatrix();
        // set the transform to identity
        vrd.setModelMatrix(identity);

        // save a copy of the current projection matrix
        Matrix4 saveOrigIdentity = new Matrix4(vrd.getProjectionMatrix());

        // set orthographic projection
        vrd.setProjection(vrd.getOrthoProjectionMatrix());

        // draw drawings with orthographic projection
        super.draw(vrd, pass);

        // replace the projection matrix
        vrd.setProjection(saveOrigIdentity);

        //replace model matrix
        vrd.popModelMatrix();
    }

    /****************************************************************************
     * Stream persistence functions
     ***************************************************************************/

    static final short currentVersion = 1;
    /**
     * Written after everything Group writes, including all children, so read must follow the same
     * order.
     */
    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);

        stream.writeShort(currentVersion);
        
    }

    public void read(DataInputStream stream) throws IOException, UnsupportedFormatException {
        super.read(stream);

        if (stream.readShort() != currentVersion)
            throw new UnsupportedFormatException(getClass());
        
    }

}
