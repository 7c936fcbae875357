/*
 * Draws the DefinePlane overlay in red on top of the scene: the picked edge, the picked face or
 * the collected points, all in world space. DefinePlane creates the node, sets the back reference
 * and adds or removes it from the view's interactors node; each draw reads mode and p1 to p3, so
 * the overlay follows whatever start and interim last stored.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

class DefinePlaneNode extends Node
{

    /**
     * Set by DefinePlane right after construction; draw dereferences it, so the node must not be
     * drawn before that.
     */
    public DefinePlane definePlane;

    public DefinePlaneNode()
    {
        super();
        setName("DefinePlaneNode");
    }

    @Override
    public int getNodeType()
    {
        return 0;
    }

    @Override
    public synchronized Bounds getBounds()
    {
        return null;
    }

    @Override
    public void draw(VRD vrd, int pass)
    {
        // Nothing is drawn while the interactor is inactive, even if the node is still attached.
        if (!definePlane.getActive())
        {
            return;
        }

        // These flags and sizes are saved here and restored after drawing so the overlay's
        // settings do not carry over.
        boolean saveLighting = vrd.getLightingBit();
        boolean saveTransparency = vrd.getTransparencyBit();
        boolean saveDepthTest = vrd.getDepthTestBit();
        boolean savePointSmooth = vrd.getPointSmoothBit();
        boolean saveLineSmooth = vrd.getLineSmoothBit();
        float savePointSize = vrd.getPointSize();
        float saveLineWidth = vrd.getLineWidth();


        Point3 p1 = definePlane.p1;
        Point3 p2 = definePlane.p2;
        Point3 p3 = definePlane.p3;

        vrd.pushModelMatrix();
        // Identity model matrix because the points are already in world coordinates; depth test
        // off keeps the overlay visible through geometry.
        vrd.setModelMatrix(Matrix4.getIdentity());

        vrd.enableLighting(false);
        vrd.enableTransparency(false);
        vrd.enableLineSmooth(false);
        vrd.enablePointSmooth(false);
        vrd.enableDepthTest(false);
        vrd.setColor(Color.red);

        if (definePlane.mode == DefinePlane.EDGE_MODE)
        {
            if (p1 != null && p2 != null)
            {
                vrd.enableLineSmooth(true);
                vrd.drawLine3(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z);
                vrd.setPointSize(6);
                vrd.drawPoint3(p1.x, p1.y, p1.z);
                vrd.drawPoint3(p2.x, p2.y, p2.z);
            }
        }

        if (definePlane.mode == DefinePlane.FACE_MODE)
        {
            if (p1 != null && p2 != null && p3 != null)
            {
                // p1 is repeated at the end so the line strip closes the triangle outline: 4
                // points, 12 floats.
                float[] pts = new float[12];
                pts[0] = p1.x;
                pts[1] = p1.y;
                pts[2] = p1.z;
                pts[3] = p2.x;
                pts[4] = p2.y;
                pts[5] = p2.z;
                pts[6] = p3.x;
                pts[7] = p3.y;
                pts[8] = p3.z;
                pts[9] = p1.x;
                pts[10] = p1.y;
                pts[11] = p1.z;
                vrd.enableTransparency(true);
                // Alpha 127 of 255 draws the filled triangle about half transparent, with an
                // opaque width-2 outline over it.
                vrd.setColor(Color.red, (byte) 127);
                vrd.drawTriangle(p1, p2, p3);
                vrd.enableTransparency(false);
                vrd.enableLineSmooth(true);
                vrd.setLineWidth(2);
                vrd.drawLineStrip3(pts);
            }
        }

        // Draws only the points collected so far, so one or two dots show before the third press.
        if (definePlane.mode == DefinePlane.POINTS3_MODE)
        {
            vrd.setPointSize(6);
            if (p1 != null)
            {
                vrd.drawPoint3(p1.x, p1.y, p1.z);
            }
            if (p2 != null)
            {
                vrd.drawPoint3(p2.x, p2.y, p2.z);
            }
            if (p3 != null)
            {
                vrd.drawPoint3(p3.x, p3.y, p3.z);
            }
        }

        vrd.enableLighting(saveLighting);
        vrd.enableTransparency(saveTransparency);
        vrd.enableDepthTest(saveDepthTest);
        vrd.enablePointSmooth(savePointSmooth);
        vrd.enableLineSmooth(saveLineSmooth);
        vrd.setPointSize(savePointSize);
        vrd.setLineWidth(saveLineWidth);

        vrd.popModelMatrix();
    }
}
