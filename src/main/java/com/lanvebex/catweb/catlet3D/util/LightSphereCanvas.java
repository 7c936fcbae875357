/*
 * Draws a small shaded hemisphere facing the viewer, along with the enabled lights of a Lighting,
 * and lets the user aim one light with the mouse. Presses, clicks and drags map the pointer
 * position to a unit direction for the current light. The lighting is then marked changed, and
 * both this canvas and the optional SceneViewer are repainted. The sphere mesh is recorded into a
 * compiled VRD object on the first render and replayed on later ones. disposeCanvas releases that
 * object, and setLight switches which light the mouse edits.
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

/**
 * Class LightSphereCanvas, draw a tiny 3D view of a sphere on which you can move
 * the scene source using the the mouse can be in a panel, a dialog or a window.
 */
public class LightSphereCanvas extends VRDCanvas implements MouseListener, MouseMotionListener
{
    // members
    private Viewpoint3D _vp;
    /**
     * Receives the same viewport and projection that render hands to vrd on each paint.
     */
    private ViewProjection _Vp;
    private Color _sphereColor = new Color(0.3f,0.3f,0.6f);
    /**
     * Null until the first drawSphere compiles the mesh, and null again after disposeCanvas, so
     * the next render rebuilds it.
     */
    private VRDCompiled _vrdCompiled=null;

    private Lighting _Scene;
    private LightSource _Light;
    private SceneViewer _sceneViewer;

    /**
     * With 40, factor is 2π/40, which is 9 degrees. The longitude loop makes 40 steps to cover 360
     * degrees, and the latitude loop makes 40/4 = 10 steps to cover 0 to 90 degrees.
     */
    private static final int _nmax = 40;  // number of meshing points around the sphere


    /**
    * Create a new light component.
    * @param scene the lighting you want to edit.
    * @param light the light source you want to edit.
    * @param sceneViewer the viewer to repaint, may be null.
    */
    public LightSphereCanvas(Lighting scene, LightSource light, SceneViewer sceneViewer)
    {
        super();

        _Scene = scene;
        _Light = light;
        _sceneViewer = sceneViewer;

        // fill in the viewpoint
        _vp = new Viewpoint3D();
        _Vp = new ViewProjection();

        // Puts the eye at z = 100, looking down -z with +y up, at the unit sphere centred on the
        // origin.
        _vp.setConicFlag(true);
        _vp.setEyePosition(new Point3(0,0,100));
        _vp.setSightDirection(new Direction3(0,0,-1));
        _vp.setRotationPointDistance(100);
        _vp.setUpDirection(new Direction3(0,1,0));
        _vp.setRightDirection(new Direction3(1,0,0));
        _vp.orthogonalize();

        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public void disposeCanvas()
    {
        if (_vrdCompiled != null)
        {
            // The compiled object is handed back to vrd before it is disposed itself, and the
            // field is cleared so a second call does nothing.
            if (vrd!=null) vrd.disposeCompiled(_vrdCompiled);
            _vrdCompiled.dispose();
            _vrdCompiled = null;
        }
        super.dispose();
    }


    /**
    * Change the light that you can change.
    * @param light the LightSource you want to add.
    */
    public void setLight(LightSource light)
    {
        _Light = light;
    }

    /**
     * Turns a pixel into a light direction. For example, with w = 200 and mx = 150, xLight =
     * 50/100 = 0.5, or 0.6 after scaling. With yLight near 0, r = 0.6, a ≈ 0 and angle =
     * acos(0.6), which gives the direction (0.6, 0, -0.8).
     */
    private void update_light(int mx,int my)
    {
        Dimension size = getSize();
        int w = size.width;
        int h = size.height;

        float xLight = ((float)(mx-w/2))/(w/2);
        float yLight = -((float)(my-h/2))/(h/2);

        // attention au zoom de la scene en 3D
        xLight *= 1.2f;
        // After this scaling, a point 5/6 of the half-size from the centre already reaches radius
        // 1. Anything further out is clamped to the rim.
        yLight *= 1.2f;

        // This nudge keeps both components off exactly zero, so atan2 and the later division by
        // cos(a) get a well-defined angle at the centre pixel.
        xLight  += 0.00001;
        yLight += 0.00001;

        // Despite its name, this holds the radial distance r of the pointer from the centre in
        // normalized units, not a z component.
        float zLight = (float)Math.sqrt(xLight * xLight + yLight * yLight);

        if (zLight==0) return;

        float a = (float)Math.atan2(yLight,xLight);

        float coef_x = (float)Math.cos(a);
        float coef_y = (float)Math.sin(a);

        // sx recovers r as xLight/cos(a). When r ≥ 1, angle is 0 and the light lies in the screen
        // plane. Otherwise cos(angle) = r, so the resulting vector is (x, y, -√(1-r²)), which has
        // length 1.
        float angle;
        float sx = coef_x;
        if (sx==0) sx = 1;
        else sx = xLight / sx;
        if (sx>=1)
        {
            angle = 0;
        }
        else
        {
            angle = (float)Math.acos(sx);
        }

        _Light.direction = new Direction3(coef_x * (float)Math.cos(angle),coef_y * (float)Math.cos(angle),-(float)Math.sin(angle));

        // touchLighting marks the lighting as changed before both views repaint, so the new
        // direction is used in each.
        _Scene.touchLighting();
        repaint();

        if (_sceneViewer!=null)
        {
            _sceneViewer.repaintAll();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        // Clicks, presses and drags all aim the light. Release and move events are ignored.
        update_light(e.getX(),e.getY());
    }
    public void mousePressed(MouseEvent e)
    {
        update_light(e.getX(),e.getY());
    }
    public void mouseReleased(MouseEvent e)
    {
    }
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    }
    public void mouseDragged(MouseEvent e)
    {
        update_light(e.getX(),e.getY());
    }
    public void mouseMoved(MouseEvent e)
    {
    }

    /**
    * Dessine les sources de lumiere et la sphere.
    */
    public void render(Graphics g)
    {
        int w, h;

        Dimension size = getSize();

        w = size.width;
        h = size.height;

        // The viewport and projection are recomputed from the current size on every paint, so a
        // resized canvas renders correctly.
        _Vp._setViewport(0,0,w,h);
        _Vp.setProjectionMatrix(_vp.getProjectionMatrix(w,h));

        // VRD
        vrd.setViewport(0,0,w,h);
        vrd.setProjection(_vp.getProjectionMatrix(w,h));
        vrd.setViewpoint(_vp);
        try
        {
            // Drawing happens only when beginPaint succeeds, but endPaint is called either way.
            // Any Throwable is traced rather than propagated out of painting.
            if (vrd.beginPaint(g))
            {
                int nSource, i;

                vrd.enableLighting(true);
                vrd.enableDepthTest(true);
                vrd.clear(Color.black);

                // affichage des sources de lumieres
                nSource = _Scene.getNSources();
                for (i=0;i<nSource;i++)
                {
                    LightSource light;

                    light = _Scene.getLightSource(i);
                    // Disabled sources are skipped, so only lit sources show as markers.
                    if (light.enabled)
                        vrd.drawLight(light);
                }
                // The sphere is drawn after the lights, with lighting and depth test on, so its
                // shading reflects every enabled source.
                vrd.setColor(_sphereColor);
                drawSphere(vrd);
            }
            vrd.endPaint();
        }
        catch(Throwable e) { Trace.printStackTrace(e); }

    }

    private void drawSphere(VRD vrd)
    {
        if (_vrdCompiled != null)
        {
            vrd.drawCompiled(_vrdCompiled);
        }
        else
        {
            // The quads below are recorded into _vrdCompiled. If beginCompile returns null,
            // endCompile is skipped and the next render tries compiling again.
            _vrdCompiled = vrd.beginCompile();

            // These eight objects are reused for every quad, and each drawQuad call receives the
            // same instances with new coordinates.
            final Point3 ptpi = new Point3();
            final Point3 ptpj = new Point3();
            final Point3 ptpk = new Point3();
            final Point3 ptpl = new Point3();
            final Vector3 normali = new Vector3();
            final Vector3 normalj = new Vector3();
            final Vector3 normalk = new Vector3();
            final Vector3 normall = new Vector3();

            int    m, n;
            float c1,c2,s1,s2;
            float cl1,cl2,sl1,sl2;

            float radius = 1;
            final float factor = (float)(2*Math.PI/_nmax);

            // latitudes from 0 to PI/2: only the half sphere facing the eye
            float lat1 = 0;
            float lat2 = factor;
            // Ten bands from latitude 0 to 90 degrees. The z value is sin(lat), which is at least
            // 0, so only the half facing the eye at +z is built.
            for (n=0; n<_nmax/4; n++)
            {
                float lon1 = 0;
                float lon2 = factor;

                for ( m=0; m<_nmax; m++ )
                {
                    c1 = (float)Math.cos(lon1);
                    c2 = (float)Math.cos(lon2);
                    s1 = (float)Math.sin(lon1);
                    s2 = (float)Math.sin(lon2);
                    cl1 = (float)Math.cos(lat1);
                    cl2 = (float)Math.cos(lat2);
                    sl1 = (float)Math.sin(lat1);
                    sl2 = (float)Math.sin(lat2);

                    // First vertex
                    normali.x = c1 * cl1;
                    normali.y = s1 * cl1;
                    normali.z = sl1;
                    ptpi.x = radius * normali.x;
                    ptpi.y = radius * normali.y;
                    ptpi.z = radius * normali.z;

                    // Second vertex
                    normalj.x = c2 * cl1;
                    normalj.y = s2 * cl1;
                    normalj.z = sl1;
                    ptpj.x = radius * normalj.x;
                    ptpj.y = radius * normalj.y;
                    ptpj.z = radius * normalj.z;

                    // Fourth vertex
                    normall.x = c1 * cl2;
                    normall.y = s1 * cl2;
                    normall.z = sl2;
                    ptpl.x = radius * normall.x;
                    ptpl.y = radius * normall.y;
                    ptpl.z = radius * normall.z;

                    // Third vertex
                    normalk.x = c2 * cl2;
                    normalk.y = s2 * cl2;
                    normalk.z = sl2;
                    ptpk.x = radius * normalk.x;
                    ptpk.y = radius * normalk.y;
                    ptpk.z = radius * normalk.z;

                    // Vertices go in the order (lon1, lat1), (lon2, lat1), (lon2, lat2), (lon1,
                    // lat2), giving every quad the same winding.
                    vrd.drawQuad(ptpi,normali,ptpj,normalj,ptpk,normalk,ptpl,normall);

                    lon1 = lon2;
                    lon2 += factor;
                }
                lat1 = lat2;
                lat2 += factor;
            }

            if (_vrdCompiled!=null) vrd.endCompile();
        }
    }
}
