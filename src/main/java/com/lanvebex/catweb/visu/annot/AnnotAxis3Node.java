package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.gp.Axis3DGP;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An Axis3Node represents an axis with 3 directions.
 */
public class AnnotAxis3Node extends AnnotationLeaf {

    /**
     * Built from the same direction objects it holds, with the constant 5 passed through
     * unchanged. read rebuilds it the same way.
     */
    protected Axis3DGP axis3D = null;
    protected Point3 origin = null;
    protected Direction3 firstDirection = null;
    protected Direction3 secondDirection = null;
    protected Direction3 thirdDirection = null;

    /**
     * Create an Axis3 node.Axis3 with directions axisFirstDirection , axisSecondDirection and axisThirdDirection .
     *
     * @param axisOrigin          origin position
     * @param axisFirstDirection  x direction
     * @param axisSecondDirection y direction
     * @param axisThirdDirection  z direction
     */
    public AnnotAxis3Node(Point3 axisOrigin, Direction3 axisFirstDirection, Direction3 axisSecondDirection, Direction3 axisThirdDirection) {
        origin = axisOrigin;
        firstDirection = axisFirstDirection;
        secondDirection = axisSecondDirection;
        thirdDirection = axisThirdDirection;
        axis3D = new Axis3DGP(origin, firstDirection, secondDirection, thirdDirection, 5);
    }

    public AnnotAxis3Node() {
    }

    /**
     * axis3D is kept, not cleared, so draw after dispose still reaches it.
     */
    public void dispose() {
        origin = null;
        firstDirection = null;
        secondDirection = null;
        thirdDirection = null;

        super.dispose();
    }

    public int getNodeType() {
        return 520;
    }

    /**
     * Get the origin of the Axis3D.
     *
     * @return the axis 3D origin.
     */
    public Point3 getOrigin() {
        return origin;
    }

    /**
     * Get the x direction of the Axis3D.
     *
     * @return the axis 3D x direction.
     */
    public Direction3 getFirstDirection() {
        return firstDirection;
    }

    /**
     * Get the y direction of the Axis3D.
     *
     * @return the axis 3D y direction.
     */
    public Direction3 getSecondDirection() {
        return secondDirection;
    }

    /**
     * Get the z direction of the Axis3D.
     *
     * @return the axis 3D z direction.
     */
    public Direction3 getThirdDirection() {
        return thirdDirection;
    }

    /**
     * Get fixed point
     *
     * @return the fixed point.
     */
    public Point3 getFixedPoint3() {
        return origin;
    }

    public DynamicProperties getDynamicProperties() {
        return new DynamicProperties(color, this);
    }

    public void setDynamicProperties(DynamicProperties dp) {
        setColor(dp.initColor);
    }

    /**
     * Color and width are set inside the name push, and axis3D draws before popName, so its
     * geometry is registered under this node's name.
     */
    public final void draw(VRD vrd, int mode) {
        if (!isVisible()) {
            return;
        }
        vrd.pushName(this);

        vrd.setColor(color);
        vrd.setLineWidth(line_width);

        axis3D.draw(vrd, mode);
        vrd.popName();

    }

    static final short currentVersion = 1;

    /**
     * Only the origin and three directions are stored. axis3D is rebuilt from them on read, so the
     * two must stay in the same order.
     */
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeShort(currentVersion);
        origin.write(out);
        firstDirection.write(out);
        secondDirection.write(out);
        thirdDirection.write(out);
    }

    public void read(DataInputStream in) throws IOException, UnsupportedFormatException {
        super.read(in);
        short version = in.readShort();
        if (version == 1) {
            origin = new Point3();
            origin.read(in);

            firstDirection = new Direction3();
            firstDirection.read(in);

            secondDirection = new Direction3();
            secondDirection.read(in);

            thirdDirection = new Direction3();
            thirdDirection.read(in);

            // A no-arg instance has axis3D null until read succeeds, and draw would fail before
            // that.
            axis3D = new Axis3DGP(origin, firstDirection, secondDirection, thirdDirection, 5);
        }
        else throw new UnsupportedFormatException(getClass());
    }
}
