/*
 * Draws a single red marker at a stored point on top of the scene, for use with RotatePolar.
 * activate and deactivate attach or detach the node from a view's interactors node and ignore
 * repeated calls, while setPoint moves the marker between draws.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

class LookAtNode extends Node
{

    Point3 lookAtPoint;
    RotatePolar rotatePolar;
    /**
     * Tracks attachment so activate and deactivate take effect once each.
     */
    boolean activated = false;

    public LookAtNode(RotatePolar r)
    {
        super();
        this.rotatePolar = r;
        lookAtPoint = new Point3();
        setName("LookAtNode");
    }

    /**
     * Drops the reference to the RotatePolar; the node stays attached until deactivate.
     */
    public void dispose()
    {
        rotatePolar = null;
    }

    /**
     * A null argument is ignored and the previous point is kept.
     */
    public void setPoint(Point3 p)
    {
        if (p != null)
        {
            lookAtPoint.set(p);
        }
    }

    public void activate(View v)
    {
        if (activated)
        {
            return;
        }

        activated = true;

        v.getInteractorsNode().addChild(this);
    }

    public void deactivate(View v)
    {
        if (!activated)
        {
            return;
        }

        activated = false;
        v.getInteractorsNode().removeChild(this);
    }

    public int getNodeType()
    {
        return 0;
    }

    public synchronized Bounds getBounds()
    {
        return null;
    }

    public void draw(VRD vrd, int pass)
    {
        if (lookAtPoint == null)
        {
            return;
        }

        // Saves the flags and point size changed below and restores them after drawing; the
        // identity model matrix treats the point as world coordinates, and depth test off keeps it
        // visible.
        boolean saveLighting = vrd.getLightingBit();
        boolean saveTransparency = vrd.getTransparencyBit();
        boolean saveDepthTest = vrd.getDepthTestBit();
        boolean savePointSmooth = vrd.getPointSmoothBit();
        float savePointSize = vrd.getPointSize();

        Point3 p = lookAtPoint;

        vrd.pushModelMatrix();
        vrd.setModelMatrix(Matrix4.getIdentity());

        vrd.enableLighting(false);
        vrd.enableTransparency(false);
        vrd.enablePointSmooth(false);
        vrd.enableDepthTest(false);
        vrd.setColor(Color.red);

        vrd.setPointSize(6);

        vrd.drawPoint3(p.x, p.y, p.z);

        vrd.enableLighting(saveLighting);
        vrd.enableTransparency(saveTransparency);
        vrd.enableDepthTest(saveDepthTest);
        vrd.enablePointSmooth(savePointSmooth);
        vrd.setPointSize(savePointSize);

        vrd.popModelMatrix();
    }
}
