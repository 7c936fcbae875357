/*
 * Shows a shaded unit hemisphere under the scene's lights and lets the user aim one light source
 * by pointing at it. A mouse press, click or drag goes through update_light, which turns the pixel
 * into a direction, writes it into the edited LightSource, touches the shared Lighting and
 * repaints this canvas and the scene viewer. render draws every enabled light and then the sphere,
 * which drawSphere records once into vrdCompiled and replays until disposeCanvas releases it.
 */
package com.lanvebex.catweb.catlet3D.util;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.scene.Lighting;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;
import com.lanvebex.catweb.visu.vrd.VRDCompiled;
import com.lanvebex.catweb.visu.vrd.ViewProjection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class LightSphereCanvas extends VRDCanvas implements MouseListener,
                                                            MouseMotionListener
{
    private Viewpoint3D viewpoint;
    private ViewProjection viewProjection;
    private Color sphereColor = new Color(0.3f,0.3f,0.6f);
    /**
     * Cached sphere geometry; null means the next drawSphere call builds it again.
     */
    private VRDCompiled vrdCompiled = null;
    private Lighting lighting;
    /**
     * Light whose direction the mouse edits; setLight switches it when another light is chosen.
     */
    private LightSource ls;
    private SceneViewer sceneViewer;

    public LightSphereCanvas (Lighting lighting, LightSource ls, SceneViewer sceneViewer)
    {
	super();
	this.lighting = lighting;
	this.ls = ls;
        this.sceneViewer = sceneViewer;
        // Perspective view from z = 100 toward the origin with y up and x right, so screen right
        // and up match the x and y that update_light computes.
        viewpoint = new Viewpoint3D();
	viewProjection = new ViewProjection();
        viewpoint.setConicFlag(true);
	viewpoint.setEyePosition(new Point3(0f,0f,100f));
	viewpoint.setSightDirection(new Direction3(0f,0f,-1f));
	viewpoint.setRotationPointDistance(100f);
	viewpoint.setUpDirection(new Direction3(0f,1f,0f));
	viewpoint.setRightDirection(new Direction3(1f,0f,0f));
	viewpoint.orthogonalize();
	addMouseListener(this);
	addMouseMotionListener(this);
    }

    public void disposeCanvas()
    {
	if (vrdCompiled != null)
	{
	    if (vrd != null)
		vrd.disposeCompiled(vrdCompiled);
	    vrdCompiled.dispose();
            vrdCompiled = null;
	}
	super.dispose();
    }

    public void setLight(LightSource ls)
    {
	this.ls = ls;
    }

    private void update_light(int x, int y)
    {
	float px,py;
	float phi,theta, r;
	Dimension dim = getSize();
	int w = dim.width;
	int h = dim.height;
	// Maps the pixel to [-1, 1] with y flipped to point up, then scales by 1.2, so the outer band
	// of the canvas gives r >= 1.
	px = (float)(x - w/2) / (float)(w/2);
	py = - (float)(y - h/2) / (float)(h/2);
	px *= 1.2f;
	py *= 1.2f;
	double eps=1.e-5;
	// The offset keeps r above zero for a click at the exact centre, so that point still yields a
	// direction instead of taking the early return.
	px = (float)(px + eps);
	py = (float)(py + eps);
	r = (float)Math.sqrt(px*px + py*py);
	if (r==0)
	    return;
	phi   = (float)Math.atan2(py,px);
	float cphi = (float)Math.cos(phi);
	float sphi = (float)Math.sin(phi);
	// Since px = r cos(phi), ratio equals r, so the direction is (px, py, -sqrt(1 - r^2)), the
	// unit vector under the cursor; r >= 1 or a zero cosine gives theta 0, a light in the xy
	// plane. On a 200x200 canvas the centre gives r about 1.4e-5 and a direction near (0, 0, -1);
	// the right edge (200, 100) gives px = 1.2 and a direction near (1, 0, 0).
	float ratio = cphi==0 ? 1.0f : px/cphi;
	theta = ratio >= 1.0 ? 0 : (float)Math.acos(ratio);
	ls.direction = new Direction3(
            cphi * (float)Math.cos(theta),
            sphi * (float)Math.cos(theta),
            - (float)Math.sin(theta));
	lighting.touchLighting();
	repaint();
        if (sceneViewer != null)
        {
            sceneViewer.repaintAll();
        }
    }

    /* MouseListener interface method */
    public void mouseClicked(MouseEvent evt)
    {
	int x = evt.getX();
	int y = evt.getY();
	update_light(x, y);
    }

    /* MouseListener interface method */
    public void mousePressed(MouseEvent evt)
    {
	int x = evt.getX();
	int y = evt.getY();
	update_light(x, y);
    }

    /* MouseListener interface method */
    public void mouseReleased(MouseEvent evt)
    {
    }

    /* MouseListener interface method */
    public void mouseEntered(MouseEvent evt)
    {
    }

    /* MouseListener interface method */
    public void mouseExited(MouseEvent evt)
    {
    }

    /* MouseMotionListener interface method */
    public void mouseDragged(MouseEvent evt)
    {
	int x = evt.getX();
	int y = evt.getY();
	update_light(x, y);
    }

    /* MouseMotionListener interface method */
    public void mouseMoved(MouseEvent evt)
    {
    }

    public void render(Graphics g)
    {
	Dimension dim = getSize();
	int w = dim.width;
	int h = dim.height;
        viewProjection._setViewport(0, 0, w, h);
        viewProjection.setProjectionMatrix(viewpoint.getProjectionMatrix(w, h));
	vrd.setViewport(0, 0, w, h);
	vrd.setProjection(viewpoint.getProjectionMatrix(w, h));
	vrd.setViewpoint(viewpoint);
	try {
	    // endPaint runs even when beginPaint returns false, and any failure while drawing is
	    // printed rather than passed on to the AWT paint call.
	    if (vrd.beginPaint(g))
	    {
                int i;
		// set black background
                vrd.enableLighting(true);
                vrd.enableDepthTest(true);
		vrd.clear(Color.black);
		// The local ls shadows the field: every enabled light is drawn, not only the edited one.
		for (i=0; i<lighting.getNSources(); i++)
		{
		    LightSource ls = lighting.getLightSource(i);
		    if (ls.enabled)
			vrd.drawLight(ls);
		}
		vrd.setColor(sphereColor);
                drawSphere(vrd);
	    }
	    vrd.endPaint();
	}
	catch(Throwable t)
	{
	    Trace.printStackTrace(t);
	}
    }

    private static final int N = 40;

    private void drawSphere(VRD vrd)
    {
        if (vrdCompiled != null)
        {
            vrd.drawCompiled(vrdCompiled);
            return;
        }

        vrdCompiled = vrd.beginCompile();
        Point3 P1,P2,P3,P4;
        Vector3 V1,V2,V3,V4;
        int i, j;
        float theta1, theta2;
        float phi1, phi2;
        // pi / 20 for both steps: N azimuthal steps, N/4 polar steps over a hemisphere
        float dphi = 0.15707964f;
        float dtheta = 0.15707964f;

        P1 = new Point3();
        P2 = new Point3();
        P3 = new Point3();
        P4 = new Point3();
        V1 = new Vector3();
        V2 = new Vector3();
        V3 = new Vector3();
        V4 = new Vector3();

	/* polar */
	theta1 = 0.0f;
	theta2 = dtheta;
	// Ten polar bands from 0 to pi/2 times 40 azimuth steps give 400 quads covering the z >= 0
	// half of a unit sphere, the half facing the eye.
	for (i=0; i<N/4; i++, theta1 = theta2, theta2 += dtheta)
	{
	    /* azimuthal */
	    phi1 = 0.0f;
	    phi2 = dphi;

	    for (j=0; j<N; j++, phi1 = phi2, phi2 += dphi)
	    {
		float cc1 = (float)Math.cos(phi1);
		float cc2 = (float)Math.cos(phi2);
		float ss1 = (float)Math.sin(phi1);
		float ss2 = (float)Math.sin(phi2);
		float cosT1 = (float)Math.cos(theta1);
		float cosT2 = (float)Math.cos(theta2);
		float sinT1 = (float)Math.sin(theta1);
		float sinT2 = (float)Math.sin(theta2);

		// On a unit sphere each corner's normal equals its position.
		V1.x = cc1*cosT1;
		V1.y = ss1*cosT1;
		V1.z = sinT1;
		P1.x = 1.0f * V1.x;
		P1.y = 1.0f * V1.y;
		P1.z = 1.0f * V1.z;

		V2.x = cc2*cosT1;
		V2.y = ss2*cosT1;
		V2.z = sinT1;
		P2.x = 1.0f * V2.x;
		P2.y = 1.0f * V2.y;
		P2.z = 1.0f * V2.z;

		V3.x = cc1*cosT2;
		V3.y = ss1*cosT2;
		V3.z = sinT2;
		P3.x = 1.0f * V3.x;
		P3.y = 1.0f * V3.y;
		P3.z = 1.0f * V3.z;

		V4.x = cc2*cosT2;
		V4.y = ss2*cosT2;
		V4.z = sinT2;
		P4.x = 1.0f * V4.x;
		P4.y = 1.0f * V4.y;
		P4.z = 1.0f * V4.z;
		// Corners go P1, P2, P4, P3 so the quad is traced around its edge, not across a diagonal.
		vrd.drawQuad(P1, V1, P2, V2, P4, V4, P3, V3);
	    }
	}
        // If beginCompile returned null the quads were drawn directly and nothing was cached, so
        // the next render tries to compile again.
        if (vrdCompiled != null)
        {
            vrd.endCompile();
        }
    }
}
