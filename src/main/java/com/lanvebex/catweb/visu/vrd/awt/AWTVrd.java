/*
 * Draws a scene into an offscreen AWT image and copies it to the screen, turning world-space
 * points, lines, triangles, quads, rasters and text into Java2D outline or fill calls; no shading
 * or lighting is applied. beginPaint sizes the back image and points the shared Graphics g at it,
 * every draw method then renders through g, and endPaint copies the image to the Graphics passed
 * to beginPaint. Coordinates go through the ViewProjection, which holds the current model,
 * projection and viewport. The modelStack only keeps saved copies of the model matrix. The scratch
 * arrays wcIn and wcOut are reused by every transforming call.
 */
package com.lanvebex.catweb.visu.vrd.awt;

import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Material;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDBackground;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;
import com.lanvebex.catweb.visu.vrd.ViewProjection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

/**
 * AWT renderer: it draws outlines with AWT calls, does no lighting or depth test of its own, and
 * its clipping and culling hooks report that nothing is clipped.
 */
public class AWTVrd extends VRD 
{
    ////////////////////////////////////////////
    //           database objects
    ////////////////////////////////////////////
    
    protected ViewProjection viewProjection = new ViewProjection();


    ////////////////////////////////////////////
    //        some state variables
    ////////////////////////////////////////////
    
    protected Graphics       g = null;
    /**
     * Scratch input for up to four points of three floats each (drawQuad fills all twelve); it is
     * overwritten by every transforming call, so its contents are only meaningful inside one call.
     */
    private   float[]        wcIn  = new float[4*3];  // in world coordinate
    /**
     * Scratch output matching wcIn, three floats per point, so point k's window x and y sit at
     * indices 3k and 3k+1.
     */
    private   float[]        wcOut = new float[4*3];  // transformed window coordinate
    /**
     * Set by setViewport; both drawRaster overloads test against it and dereference it, so
     * setViewport must come first.
     */
    private   Rectangle      vp  = null; // AWT Viewport

    /**
     * Holds saved model matrices; the current one lives in viewProjection, and popModelMatrix
     * moves the last saved entry back there.
     */
    private List             modelStack = new List();   // stack of modelmatrices
    /**
     * Graphics of offImage; it is kept across frames and replaced only when the canvas size
     * changes.
     */
    private Graphics backGraphics = null;
    /**
     * Target supplied to beginPaint; endPaint copies offImage onto it.
     */
    private Graphics frontGraphics = null;
    /**
     * Canvas size that offImage was created for; beginPaint compares against it to detect a
     * resize.
     */
    private Dimension offDimension = null;
   private Image	offImage = null;

    /**
     * Offsets of the normal (N*) and position (V*) components inside one six-float vertex record,
     * the layout the N3V3 methods read.
     */
    private static final int NX = 0;
    private static final int NY = 1;
    private static final int NZ = 2;
    private static final int VX = 3;
    private static final int VY = 4;
    private static final int VZ = 5;

    // -------------------------------------------------------------------------------------------
    //        constructors
    // -------------------------------------------------------------------------------------------

    public AWTVrd (VRDCanvas vc) 
    {
        // The constructor's entry sits at the bottom of the stack, so one pop more than the pushes
        // still finds a matrix.
        super (vc);

        // push an initial model matrix to stack
        modelStack.addElement(new Matrix4());
    }

    // -------------------------------------------------------------------------------------------
    //        interface (implementation)
    // -------------------------------------------------------------------------------------------

    public void dispose() 
    {
        // Releases the stacked matrices, the projection object and the Graphics objects, and calls
        // super.dispose() last; the instance is not usable afterwards.
        Trace.println("AWTVrd.dispose()");
        
        if (viewProjection != null) 
        {
            viewProjection.dispose();
            viewProjection = null;
        }
        
        wcIn  = null;
        wcOut = null;
        vp    = null;
        
        if (modelStack != null) 
        {
            for (int i=0; i<modelStack.size(); i++) 
            {
                ((Matrix4) modelStack.elementAt(i)).dispose();
            }
            modelStack.dispose();
            modelStack = null;
        }
        
	if (g != null)
	    {
	    g.dispose();
	    g = null;
	    } 
	if (backGraphics != null)
	    {
	    backGraphics.dispose();
	    backGraphics = null;
	    }
	if (frontGraphics != null)
	    {
	    frontGraphics.dispose();
	    frontGraphics = null;
	    }
	offDimension = null;
	offImage = null;
        super.dispose();

    }

    // -------------------------------------------------------------------------------------------
    
    public void enableLighting(boolean arg)
    {
	// Only forwards to the base class; this renderer applies no lighting itself.
	super.enableLighting(arg);
    }

    // -------------------------------------------------------------------------------------------
    
    public void enableDepthTest(boolean arg)
    {
	super.enableDepthTest(arg);
    }

    // -------------------------------------------------------------------------------------------

    public boolean supportClipping() 
    { 
        // False: primitives are not clipped in 3D here, only by the AWT clip that setViewport
        // sets.
        return false;
    }

    // -------------------------------------------------------------------------------------------

    public String getName()
    {
        // Identifier string of this renderer.
        return "awt";
    }

    // ------------------------------------------------------
    
    public VRDBackground uncompressBackground(CATCompressedImage imgCat, VRDBackground imgVrd)
    {
	// A null compressed image leaves the given background unchanged. An existing AWTBackground is
	// reused and refilled, and a background of any other type is replaced by a new AWTBackground.
	if (imgCat == null) return imgVrd;

	Object o = null;
	AWTBackground bg;
	if (imgVrd == null)
	    {
	    bg = new AWTBackground();
	    }
	else
	    {
	    if (imgVrd instanceof AWTBackground)
		{
		bg = (AWTBackground)imgVrd;
		}
	    else
		{
		bg = new AWTBackground();
		}
	    }
	
	bg.uncompress(imgCat);
	
	return bg;
    }

    // -------------------------------------------------------------------------------------------

    public boolean beginPaint(Graphics graphics) 
    {
	// The caller's Graphics is kept only as the copy target; all drawing goes into the offscreen
	// image. The null test on backGraphics comes first so offDimension is not read on the first
	// call.
	frontGraphics = graphics;

        java.awt.Dimension bdim = ((Component)canvas).getSize();

        // if size changed then release previous backgraphics
        // to force graphics object recreation
        if (backGraphics == null || bdim.width != offDimension.width || bdim.height != offDimension.height)
	    {
            offDimension = bdim;
            // A new offscreen image is made only on the first call or after a resize, so its
            // contents carry over between frames of the same size.
            offImage = ((Component)canvas).createImage(bdim.width, bdim.height);
            backGraphics = offImage.getGraphics();
	    }
	
	// Every draw method uses g, so this assignment must happen before any of them runs.
	g = backGraphics;
	g.setPaintMode();

	return super.beginPaint(frontGraphics);
    }
    /**
     * Runs the base-class beginPaint directly on the given Graphics, without touching the
     * offscreen image or g.
     */
    public boolean superBeginPaint(Graphics graphics) 
    {
	return super.beginPaint(graphics);
    }

    // -------------------------------------------------------------------------------------------

    public void endPaint() 
    {
	// Copies the whole back image to the front Graphics at (0,0); this is the only step that makes
	// the frame visible.
	frontGraphics.drawImage(offImage, 0, 0, canvas);
    }

    /**
     * Leaves the frame in the back image without copying it, where readBackBuffer can still read
     * it.
     */
    public void endPaintNoSwap() 
    {
    }
    
    // -------------------------------------------------------------------------------------------

    public void setViewport(int ox, int oy, int width, int height)
    {
        // Updates the projection's viewport, the rectangle used by drawRaster and the AWT clip;
        // g.setClip needs g, so this runs after beginPaint.
        viewProjection.setViewport(ox, oy, width, height);
        vp = new Rectangle(ox, oy, width, height);
        g.setClip(ox, oy, width, height);
        super.setViewport(ox, oy, width, height);
    }

    // -------------------------------------------------------------------------------------------

    public void setProjection(Matrix4 m)
    {
        // The base class gets the matrix first, then the ViewProjection that all transforms here
        // use.
        super.setProjection(m);
        viewProjection.setProjectionMatrix(m);

    }

    // ---------------------------------------------------------------
    
    public final void setModelMatrix(Matrix4 c) 
    {
        // Replaces the current model matrix inside viewProjection; the saved stack is not touched.
        viewProjection.setModelMatrix(c);
    }

    // ---------------------------------------------------------------
    
    public final Matrix4 getModelMatrix() 
    {
        // Returns the matrix held by viewProjection, the same one the draw methods and
        // computeScaling read.
        return viewProjection.getModelMatrix();
    }
    
    // ---------------------------------------------------------------

    public void multModelMatrix(Matrix4 c) 
    {
        // Composes c into the current model matrix held by viewProjection.
        viewProjection.multModelMatrix(c);
    }
    
    // ---------------------------------------------------------------

    public void pushModelMatrix()
    {
        // Pushes a clone, so later changes to the current matrix do not alter the saved entry.
        modelStack.addElement(getModelMatrix().clone());
    }
    
    // ---------------------------------------------------------------

    public void popModelMatrix() 
    {
        // Removes the last saved matrix and makes it current, restoring the state of the matching
        // pushModelMatrix.
        Matrix4 m = (Matrix4) modelStack.removeAndReturnLastElement();
        viewProjection.setModelMatrix(m);
    }

    // ---------------------------------------------------------------
    
    public final void worldToWindow(float xin, float yin, float zin, float[] winCoord) 
    {
        // Only the first three slots of wcIn are set; the full window transform writes its result
        // into the caller's array.
        wcIn[0] = xin;
        wcIn[1] = yin;
        wcIn[2] = zin;
        viewProjection.worldToWindow(wcIn, winCoord);
    }

    // ---------------------------------------------------------------
    
    public final void windowToWorld(float xin, float yin, float zin, float[] worldCoord) 
    {
        // Inverse direction of worldToWindow, using the same scratch input.
        wcIn[0] = xin;
        wcIn[1] = yin;
        wcIn[2] = zin;
        viewProjection.windowToWorld(wcIn, worldCoord);
    }

    // ---------------------------------------------------------------

    public final Color getColor() 
    {
        // Reads the color of the back-buffer Graphics, so it reflects whatever the last setColor
        // or draw call left there.
        return g.getColor();
    }

    // ---------------------------------------------------------------

    public final void setColor(Color c) 
    {
	g.setColor(c);
    }

    // ---------------------------------------------------------------
    
    public void clear (Color c) 
    {
        // Fills the whole canvas with c and then restores the previous drawing color, so callers
        // keep their current color.
        Color bg = g.getColor();
        g.setColor(c);
        Dimension d = getCanvasSize();
        g.fillRect (0, 0, d.width, d.height);
        g.setColor(bg);
    }      
    
    // ---------------------------------------------------------------
    
    public void drawBackground(VRDBackground img) 
    {
	// Null or non-AWT backgrounds are only traced and nothing is drawn.
	if (img == null) 
            {
            Trace.println("*** Called AWTVrd.drawBackground(null)");
            return;
            }
	if (!(img instanceof AWTBackground))
            {
            Trace.println("*** Called AWTVrd.drawBackground() with bad arg");
            return;
            }
	Image image = ((AWTBackground)img).getImage();
	int height = image.getHeight(null);
	Dimension dim = getCanvasSize();
	// The image is centred vertically at the left edge. Canvas 600 and image 400 gives 600 - 400 -
	// 100 = 100; an image taller than the canvas, 400 on 300, gives -100 + 50 = -50, so it
	// overhangs equally at top and bottom.
	int yPosition = dim.height - height - (dim.height -height)/2;
	g.drawImage(image, 0, yPosition, canvas);
    }

    // ---------------------------------------------------------------
    public void readBackBuffer(RawRGBImage img) 
    {
	
	// Reads the offscreen image, so beginPaint must have created it.
	offImage.flush();
	int width = offImage.getWidth(null);
	int height = offImage.getHeight(null);
	int[] pixels = new int[width * height];
	// The grabber fills pixels row by row with scan width equal to the image width, one int per
	// pixel.
	PixelGrabber pg = new PixelGrabber(offImage, 0, 0, width, height,pixels, 0, width);
	try 
	{
	    pg.grabPixels();
	}
	catch (InterruptedException e) 
	{
	    Trace.println ("OGLVrd: got interrupt while building image");
	    return;
	}
	// On interruption or an aborted grab the method returns before img is filled, so the caller's
	// image keeps its old contents.
	if ((pg.status() & ImageObserver.ABORT) != 0) 
	{
	    Trace.println ("OGLVrd: image fetch aborted or erroned");
	    return;
      	}
	    // Only reached after a successful grab.
	    img.createFromAWT(width, height, pixels);
	    Object readBackBufferImage = null;
	    Object readBackBufferImageData = null;
    }

    // ---------------------------------------------------------------
    
    public void drawRaster(Image image, float x, float y, float z, boolean flagScalable) 
    {
        // The anchor point is projected to window coordinates; wcOut[0] and wcOut[1] hold its x
        // and y.
        wcIn[0] = x;
        wcIn[1] = y;
        wcIn[2] = z;
        viewProjection.transform2D(wcIn, wcOut);
        // Moves y up by height - 1 so that the anchor lands on the image's bottom row, since
        // drawImage places the image by its top-left corner.
        wcOut[1] -= image.getHeight(canvas) - 1;
          
        Image img = image;
        
        if (flagScalable) 
        {
            double scaling = getModelMatrix().computeScaling();
            
            // Both sides are scaled by the model matrix's scaling and truncated: a 64-pixel-wide
            // image with scaling 1.5 is drawn 96 wide.
            int nx = (int) (((float)img.getWidth(canvas)  * scaling));
            int ny = (int) (((float)img.getHeight(canvas) * scaling));
          
            // The scaled image is drawn only if its rectangle meets the viewport; the test uses
            // truncated coordinates, while drawing rounds by adding 0.5. The unscaled branch below
            // draws with no viewport test.
            if (vp.intersects(new Rectangle((int)wcOut[0], (int)wcOut[1], nx, ny)))
                g.drawImage(img, (int)(0.5f + wcOut[0]), (int)(0.5f + wcOut[1]), nx, ny, canvas);
        }
        else 
            g.drawImage(img, (int)(0.5f+wcOut[0]), (int)(0.5f+wcOut[1]), canvas);
    }

    // ---------------------------------------------------------------
    
    public void drawRaster(Image img, int x, int y) 
    {
	int width  = img.getWidth(canvas);
	int height = img.getHeight(canvas);
	int left = x;
	int yt  = getCanvasSize().height - 1 - y;   //AWTVrd doesn't know anything of the position of the origin
	// y counts upward from the canvas bottom: with canvas height 480, y = 0 and image height 10,
	// yt = 479 and top = 470, so the image's last row falls on the canvas's last row.
	int top = yt - (height - 1);
	// Images lying wholly outside the viewport rectangle are skipped.
	if (!vp.intersects(new Rectangle(left,top,width,height))) return;
	g.drawImage(img, left, top, canvas);
    }

    // ---------------------------------------------------------------

    public boolean drawText(String text, float x, float y, float z, Font f, int haligm, int valigm, boolean flagScalable, float red, float green, float blue) 
    {
        // The text anchor is projected with the same 2D transform as the other primitives.
        wcIn[0] = x;
        wcIn[1] = y;
        wcIn[2] = z;
        viewProjection.transform2D(wcIn, wcOut);
	   
	if (!flagScalable) // no scaling 

	    g.setFont(f);

	else
	    {
            float scaling = getModelMatrix().computeScaling();

	    // The font size follows the model matrix's scaling and is kept at 3 or more: size 10 at
	    // scaling 0.2 gives 2, which is raised to 3.
	    int size = (int)((float)(f.getSize()) * scaling);
	    if (size<3) size = 3;
	    Font sf = new Font(f.getName(), f.getStyle(), size);
	    g.setFont(sf);
	    }

	int xs = (int) wcOut[0];
	int ys = (int) wcOut[1];

        // Widths and heights for alignment are measured with f as passed, not with the scaled font
        // set above.
        FontMetrics fm = g.getFontMetrics(f);

	// Any haligm other than 2 or 3 leaves the anchor as the left end of the text.
	if (haligm == 2)   // right alignment
	    {
	    xs -= fm.stringWidth(text);
	    } 
	else if (haligm == 3) // centered alignment
	    {
	    xs -= fm.stringWidth(text) / 2;
	    }
		
	if (valigm == 2)	// top alignment
	    {
	    // text is written in text  line bottom.
	    // So we should move the origin
	    // to the text line top, i.e., shift by the height of the text line.
	    // However, for the text rectangle we assume that it is
	    // (descender + ascender)/2. So the origin is shifted so much upward.
	    ys -= (fm.getDescent() - 1
		   - fm.getAscent()/2 - 1);
	    } 
	
	// With ascent 12 and descent 3 the top-alignment shift is 3 - 1 - 6 - 1 = -5, moving the
	// baseline 5 pixels down. The method returns true in every case.
	g.drawString(text, xs, ys);

        return true;
    }

    // ---------------------------------------------------------------

    public void drawPoint2(float x, float y) 
    {
        // The point is projected at z = 0.
        wcIn[0] = x;
        wcIn[1] = y;
        wcIn[2] = 0.0f;
     
	viewProjection.transform2D(wcIn, wcOut);
        
        int xs = (int) wcOut[0];
        int ys = (int) wcOut[1];
        
        // Draws a square point_size pixels wide centred on the point: point_size 3 gives a 3 by 3
        // square starting one pixel up and left; a point_size below 1 gives zero size.
        int dx = (int) point_size;
        int dy = (int) point_size;
        g.fillRect(xs-dx/2, ys-dy/2, dx, dy);
    }
    
    // ---------------------------------------------------------------
    
    public void drawPoint3(float x, float y, float z) 
    {
        // Same square marker as drawPoint2, with the given z used in the projection.
        wcIn[0] = x;
        wcIn[1] = y;
        wcIn[2] = z;
     
	viewProjection.transform2D(wcIn, wcOut);
        
        int xs = (int) wcOut[0];
        int ys = (int) wcOut[1];
        
        int dx = (int) point_size;
        int dy = (int) point_size;
        g.fillRect(xs-dx/2, ys-dy/2, dx, dy);
    }

    // ---------------------------------------------------------------
    
    public final void drawLine2 (float x1, float y1, float x2, float y2) 
    {
        int xs1 = 0;
        int ys1 = 0;
        int xs2 = 0;
        int ys2 = 0;

	// The world-to-window matrix is stored by columns, so the window x of (x, y, 0) is m[0]*x +
	// m[4]*y + m[12] and w is m[3]*x + m[7]*y + m[15]; with z = 0 the third column (indices 8 to
	// 11) never enters.
	float transform2D_m[] = viewProjection.getWorldToWindowMatrix().getValue();
	// When the projection allows it, the w division is skipped and only the affine terms are used.
	if (viewProjection.xy0ProjectionCanOmitW())
        {
	    float m00 = transform2D_m[0];
            float m10 = transform2D_m[4];
            float m30 = transform2D_m[12];

            float m01 = transform2D_m[1];
            float m11 = transform2D_m[5];
            float m31 = transform2D_m[13];
            xs1 = (int)(m00 * x1 + m10 * y1 + m30);
            ys1 = (int)(m01 * x1 + m11 * y1 + m31);
            xs2 = (int)(m00 * x2 + m10 * y2 + m30);
            ys2 = (int)(m01 * x2 + m11 * y2 + m31);
        }
        else 
        {
            // Otherwise each endpoint is divided by its own w before truncation to int.
            float w = transform2D_m[3] * x1 + transform2D_m[7] * y1 + transform2D_m[3+4*3];
            xs1 = (int) ((transform2D_m[0] * x1 + transform2D_m[4] * y1 + transform2D_m[4*3]) / w);
            ys1 = (int) ((transform2D_m[1] * x1 + transform2D_m[5] * y1 + transform2D_m[1+4*3]) / w);
            w = transform2D_m[3] * x2 + transform2D_m[7] * y2 + transform2D_m[3+4*3];
            xs2 = (int) ((transform2D_m[0] * x2 + transform2D_m[4] * y2 + transform2D_m[4*3]) / w);
            ys2 = (int) ((transform2D_m[1] * x2 + transform2D_m[5] * y2 + transform2D_m[1+4*3]) / w);
        } 
        g.drawLine (xs1, ys1, xs2, ys2);
    }

    // ---------------------------------------------------------------
    
    public final void drawLine3(float x1, float y1, float z1, float x2, float y2, float z2)
    {
        wcIn[0] = x1;
        wcIn[1] = y1;
        wcIn[2] = z1;
        wcIn[3] = x2;
        wcIn[4] = y2;
        wcIn[5] = z2;

	// Both endpoints are projected in one call; the second one's window x and y land at wcOut[3]
	// and wcOut[4].
	viewProjection.transform2D(wcIn, wcOut, 2);
     
        g.drawLine((int)wcOut[0], (int)wcOut[1], (int)wcOut[3], (int)wcOut[4]);
    }

    // ---------------------------------------------------------------
	
    // draws separate segments, each made of two consecutive points
    public final void drawLines2 (float[] nd, int numPoints)
    {
	int nOrd = 2;
        // jd starts at the x of the second-to-last point and moves back four floats per pair, so
        // numPoints = 4 draws points 2-3 and then 0-1; with an odd count such as 3 only points 1-2
        // are drawn and point 0 is not used.
        int jd = (numPoints-2)*nOrd;

        float xs1, ys1, xs2, ys2;
        float ax1, ay1;
        float ax2, ay2;
        float w;
	
	float transform2D_m[] = viewProjection.getWorldToWindowMatrix().getValue();
	if (viewProjection.xy0ProjectionCanOmitW())
	{
	    float m00 = transform2D_m[0];
	    float m10 = transform2D_m[4];
	    float m30 = transform2D_m[12];

	    float m01 = transform2D_m[1];
	    float m11 = transform2D_m[5];
	    float m31 = transform2D_m[13];
	    // The same pairs are walked in the affine and the w-dividing branches.
	    for (; jd >= 0; jd -= 2*nOrd)
		{
		ax1 = nd[jd+0];
		ay1 = nd[jd+1];
		ax2 = nd[jd+2];
		ay2 = nd[jd+3];
		xs1 = m00 * ax1 + m10 * ay1 + m30;
		ys1 = m01 * ax1 + m11 * ay1 + m31;
		xs2 = m00 * ax2 + m10 * ay2 + m30;
		ys2 = m01 * ax2 + m11 * ay2 + m31;
		g.drawLine ((int)xs1, (int)ys1, (int)xs2, (int)ys2);
		}
	}
	else
	{
	    while (jd >= 0) 
            {
		ax1 = nd[jd+0];
		ay1 = nd[jd+1];
		w   = transform2D_m[3+0*4] * ax1 + transform2D_m[3+1*4] * ay1 + transform2D_m[3+4*3];
		xs1 = (transform2D_m[0+0*4] * ax1 + transform2D_m[0+1*4] * ay1 + transform2D_m[0+4*3]) / w;
		ys1 = (transform2D_m[1+0*4] * ax1 + transform2D_m[1+1*4] * ay1 + transform2D_m[1+4*3]) / w;
		
		ax2 = nd[jd+2];
		ay2 = nd[jd+3];
		w   = transform2D_m[3+0*4] * ax2 + transform2D_m[3+1*4] * ay2 + transform2D_m[3+4*3];
		xs2 = (transform2D_m[0+0*4] * ax2 + transform2D_m[0+1*4] * ay2 + transform2D_m[0+4*3]) / w;
		ys2 = (transform2D_m[1+0*4] * ax2 + transform2D_m[1+1*4] * ay2 + transform2D_m[1+4*3]) / w;
		
		g.drawLine ((int)xs1, (int)ys1, (int)xs2, (int)ys2);
		jd -= 2*nOrd;
            }
        }
    }

    // ---------------------------------------------------------------

    public void drawLineStrip2(float[] polygon)
    {
	int i;
        float w, ax, ay;
        int xs1, ys1, xs2, ys2;
	int nVertex = polygon.length;
	int nOrd = 2;
	// polygon holds x,y pairs and at least two vertices (four floats) are needed.
	if (nVertex < nOrd + 2) return;

	float transform2D_m[] = viewProjection.getWorldToWindowMatrix().getValue();

	// the strip is walked backwards, starting with the last vertex
	if (viewProjection.xy0ProjectionCanOmitW())
	{
	    float m00 = transform2D_m[0];
	    float m10 = transform2D_m[4];
	    float m30 = transform2D_m[12];

	    float m01 = transform2D_m[1];
	    float m11 = transform2D_m[5];
	    float m31 = transform2D_m[13];

	    // The first segment starts at the last vertex, and each pass draws to the previous vertex
	    // and carries that end over as the next start.
	    xs1 = (int)(m00 * polygon[nVertex-2] + m10 * polygon[nVertex-1] + m30);
	    ys1 = (int)(m01 * polygon[nVertex-2] + m11 * polygon[nVertex-1] + m31);

	    for (i=nVertex-nOrd*2; i >= 0; i-= nOrd)
		{
		ax = polygon[i];
		ay = polygon[i+1];
		xs2 = (int)(m00 * ax + m10 * ay + m30);
		ys2 = (int)(m01 * ax + m11 * ay + m31);

		g.drawLine (xs1, ys1, xs2, ys2);
		xs1 = xs2;
		ys1 = ys2;
		}
	    return;
	}

	ax = polygon[nVertex-2];
	ay = polygon[nVertex-1];
	w   = transform2D_m[3+0*4] * ax + transform2D_m[3+1*4] * ay + transform2D_m[3+4*3];
	xs1 = (int)((transform2D_m[0+0*4] * ax + transform2D_m[0+1*4] * ay + transform2D_m[0+4*3]) / w);
	ys1 = (int)((transform2D_m[1+0*4] * ax + transform2D_m[1+1*4] * ay + transform2D_m[1+4*3]) / w);

	for (i=nVertex-nOrd*2; i >= 0; i-= nOrd)
	    {
	    ax = polygon[i];
	    ay = polygon[i+1];
	    w   = transform2D_m[3+0*4] * ax + transform2D_m[3+1*4] * ay + transform2D_m[3+4*3];
	    xs2 = (int)((transform2D_m[0+0*4] * ax + transform2D_m[0+1*4] * ay + transform2D_m[0+4*3]) / w);
	    ys2 = (int)((transform2D_m[1+0*4] * ax + transform2D_m[1+1*4] * ay + transform2D_m[1+4*3]) / w);

	    g.drawLine (xs1, ys1, xs2, ys2);
	    xs1 = xs2;
	    ys1 = ys2;
	    }
    }

    // ---------------------------------------------------------------
    
    public void drawLineStrip3(float[] polygon)
    {
	int i;
	int nVertex = polygon.length;
	int nOrd = 3;
	// At least two vertices of three floats are needed; unlike drawLineStrip2, this strip is
	// walked forwards.
	if (nVertex < nOrd + 3) return;

        wcIn[0] = polygon[0];
        wcIn[1] = polygon[1];
        wcIn[2] = polygon[2];
        viewProjection.transform2D(wcIn, wcOut);
        int xs1 = (int) wcOut[0];
        int ys1 = (int) wcOut[1];

	// Each new vertex is joined to the one before and then becomes the start of the next segment.
	for (i=nOrd; i < nVertex; i += nOrd) 
            {
            wcIn[0] = polygon[i];
            wcIn[1] = polygon[i+1];
            wcIn[2] = polygon[i+2];
            viewProjection.transform2D(wcIn, wcOut);
            int xs2 = (int) wcOut[0];
            int ys2 = (int) wcOut[1];
            
	    g.drawLine (xs1, ys1, xs2, ys2);
	    xs1 = xs2;
	    ys1 = ys2;
	    }
    }

    // ---------------------------------------------------------------

    // vertices are laid out as (nx, ny, nz, vx, vy, vz); only the position is projected
    public void drawTriangleStripN3V3 (float[] polygon)
    {
	int nVertex = polygon.length;
	int nOrd = 6;
	// Vertex count is the float count divided by six, so trailing floats of a partial record are
	// ignored: 20 floats make 3 vertices.
	int nVertex2 = nVertex / nOrd;
	
	int xa, ya, xb, yb, xc, yc;

	float w, xs, ys;

	float transform2D_m[] = viewProjection.getWorldToWindowMatrix().getValue();

	// Only the position part of each record (offsets 3 to 5) is projected, with the full w
	// division; the normal is ignored.
	w  = transform2D_m[3] * polygon[3] + transform2D_m[7] * polygon[4] + transform2D_m[11] * polygon[5] + transform2D_m[15];
	xs = (transform2D_m[0] * polygon[3] + transform2D_m[4] * polygon[4] + transform2D_m[8] * polygon[5] + transform2D_m[12]) / w;
	ys = (transform2D_m[1] * polygon[3] + transform2D_m[5] * polygon[4] + transform2D_m[9] * polygon[5] + transform2D_m[13]) / w;
	ya = (int) ys; xa = (int) xs;

	w  = transform2D_m[3] * polygon[9] + transform2D_m[7] * polygon[10] + transform2D_m[11] * polygon[11] + transform2D_m[15];
	xs = (transform2D_m[0] * polygon[9] + transform2D_m[4] * polygon[10] + transform2D_m[8] * polygon[11] + transform2D_m[12]) / w;
	ys = (transform2D_m[1] * polygon[9] + transform2D_m[5] * polygon[10] + transform2D_m[9] * polygon[11] + transform2D_m[13]) / w;
	yb = (int) ys; xb = (int) xs;
	
	g.drawLine (xa, ya, xb, yb);

	// For each new vertex c, the edges b-c and a-c are drawn; with a-b drawn first, every triangle
	// of the strip ends up outlined.
	for (int i=2, id=12; i < nVertex2; i++, id += nOrd)
	    {
	    w  = transform2D_m[3] * polygon[id + 3] + transform2D_m[7] * polygon[id + 4] + transform2D_m[11] * polygon[id + 5] + transform2D_m[15];
	    xs = (transform2D_m[0] * polygon[id + 3] + transform2D_m[4] * polygon[id + 4] + transform2D_m[8] * polygon[id + 5] + transform2D_m[12]) / w;
	    ys = (transform2D_m[1] * polygon[id + 3] + transform2D_m[5] * polygon[id + 4] + transform2D_m[9] * polygon[id + 5] + transform2D_m[13]) / w;
	    yc = (int) ys; xc = (int) xs;
	    g.drawLine (xb, yb, xc, yc);
	    g.drawLine (xa, ya, xc, yc); 
	    // The window shifts one vertex on, so the next triangle reuses the last two vertices.
	    xa = xb; ya = yb; xb = xc; yb = yc;
	    }
    }

    // ---------------------------------------------------------------

   public void drawTriangleFanN3V3(float[] polygon)
    {
	int nVertex = polygon.length;
	int nOrd = 6;
	int nVertex2 = nVertex / nOrd;
	// Fewer than two vertices draw nothing; exactly two draw only the first edge.
	if (nVertex2 < 2) return;
	
	float w, xs, ys;
	int i, id;

	float transform2D_m[] = viewProjection.getWorldToWindowMatrix().getValue();

	id = 0;
	w  = transform2D_m[3] * polygon[id + 3] + transform2D_m[7] * polygon[id + 4] + transform2D_m[11] * polygon[id + 5] + transform2D_m[15];
	xs = (transform2D_m[0] * polygon[id + 3] + transform2D_m[4] * polygon[id + 4] + transform2D_m[8] * polygon[id + 5] + transform2D_m[12]) / w;
	ys = (transform2D_m[1] * polygon[id + 3] + transform2D_m[5] * polygon[id + 4] + transform2D_m[9] * polygon[id + 5] + transform2D_m[13]) / w;
	int xa = (int) xs, ya = (int) ys;

	id += nOrd;
	w  = transform2D_m[3] * polygon[id + 3] + transform2D_m[7] * polygon[id + 4] + transform2D_m[11] * polygon[id + 5] + transform2D_m[15];
	xs = (transform2D_m[0] * polygon[id + 3] + transform2D_m[4] * polygon[id + 4] + transform2D_m[8] * polygon[id + 5] + transform2D_m[12]) / w;
	ys = (transform2D_m[1] * polygon[id + 3] + transform2D_m[5] * polygon[id + 4] + transform2D_m[9] * polygon[id + 5] + transform2D_m[13]) / w;
	int xb = (int) xs, yb = (int) ys;

	g.drawLine (xa, ya, xb, yb);

	// Vertex a stays fixed as the fan centre; each new vertex c closes triangle a-b-c by drawing
	// b-c and a-c.
	for (i=2, id=12; i < nVertex2; i++, id += nOrd)
	    {
	    w  = transform2D_m[3] * polygon[id + 3] + transform2D_m[7] * polygon[id + 4] + transform2D_m[11] * polygon[id + 5] + transform2D_m[15];
	    xs = (transform2D_m[0] * polygon[id + 3] + transform2D_m[4] * polygon[id + 4] + transform2D_m[8] * polygon[id + 5] + transform2D_m[12]) / w;
	    ys = (transform2D_m[1] * polygon[id + 3] + transform2D_m[5] * polygon[id + 4] + transform2D_m[9] * polygon[id + 5] + transform2D_m[13]) / w;
	    int xc = (int) xs, yc = (int) ys;
	    g.drawLine (xb, yb, xc, yc);
	    g.drawLine (xa, ya, xc, yc); 
	    // Only b advances, unlike the strip, where a moves too.
	    xb = xc; yb = yc;
	    }
    }

    // ---------------------------------------------------------------

    private int[] polyline_x = new int[4];
    /**
     * Four-point outline buffer, reused by every call of drawTrianglesN3V3; the fourth point
     * repeats the first so the outline closes.
     */
    private int[] polyline_y = new int[4];
    
    public void drawTrianglesN3V3(float[] polygon)
    {
	int nVertex = polygon.length;
	int nOrd = 6;
	// Input with fewer than 18 floats, one triangle of eighteen floats, is not drawn at
	// all.
	if (nVertex < 3 * nOrd) return;
	
        float ia, ja, ka, ib, jb, kb, ic, jc, kc ;
        float wa,wb,wc;
        float xsa, ysa, xsb, ysb, xsc, ysc;

	float transform2D_m[] = viewProjection.getWorldToWindowMatrix().getValue();

	// Each triangle takes 18 floats, three six-float records, and is projected independently of
	// its neighbours.
	for (int jd = 0; jd < nVertex; jd += 3 * nOrd)
	{
	    ia = polygon[jd + 0 +  3];
	    ja = polygon[jd + 0 +  4];
	    ka = polygon[jd + 0 +  5];

	    ib = polygon[jd + 6 +  3];
	    jb = polygon[jd + 6 +  4];
	    kb = polygon[jd + 6 +  5];

	    ic = polygon[jd + 12 +  3];
	    jc = polygon[jd + 12 +  4];
	    kc = polygon[jd + 12 +  5];

	    // project the three vertices to window coordinates
	    wa  = transform2D_m[3] * ia + transform2D_m[7] * ja + transform2D_m[11] * ka + transform2D_m[15];
	    xsa = (transform2D_m[0] * ia + transform2D_m[4] * ja + transform2D_m[8] * ka + transform2D_m[12]) / wa;
	    ysa = (transform2D_m[1] * ia + transform2D_m[5] * ja + transform2D_m[9] * ka + transform2D_m[13]) / wa;

	    wb  = transform2D_m[3] * ib + transform2D_m[7] * jb + transform2D_m[11] * kb + transform2D_m[15];
	    xsb = (transform2D_m[0] * ib + transform2D_m[4] * jb + transform2D_m[8] * kb + transform2D_m[12]) / wb;
	    ysb = (transform2D_m[1] * ib + transform2D_m[5] * jb + transform2D_m[9] * kb + transform2D_m[13]) / wb;

	    wc  = transform2D_m[3] * ic + transform2D_m[7] * jc + transform2D_m[11] * kc + transform2D_m[15];
	    xsc = (transform2D_m[0] * ic + transform2D_m[4] * jc + transform2D_m[8] * kc + transform2D_m[12]) / wc;
	    ysc = (transform2D_m[1] * ic + transform2D_m[5] * jc + transform2D_m[9] * kc + transform2D_m[13]) / wc;

            polyline_x[0] = (int)xsa;
            polyline_y[0] = (int)ysa;
            
            polyline_x[1] = (int)xsb;
            polyline_y[1] = (int)ysb;
            
            polyline_x[2] = (int)xsc;
            polyline_y[2] = (int)ysc;
            
            // Repeating the first vertex makes drawPolyline close the triangle in a single call.
            polyline_x[3] = polyline_x[0];
            polyline_y[3] = polyline_y[0];
            
            g.drawPolyline (polyline_x, polyline_y, 4);
	}
    }
    
    // ---------------------------------------------------------------
    
    public void drawTriangle(Point3 pa, Point3 pb, Point3 pc) 
    {
        wcIn[0] = pa.x;
        wcIn[1] = pa.y;
        wcIn[2] = pa.z;
        wcIn[3] = pb.x;
        wcIn[4] = pb.y;
        wcIn[5] = pb.z;
        wcIn[6] = pc.x;
        wcIn[7] = pc.y;
        wcIn[8] = pc.z;
	
	// All three corners are projected in one call; their window coordinates sit at offsets 0, 3
	// and 6 of wcOut.
	viewProjection.transform2D(wcIn, wcOut,3);
	
	g.drawLine((int)wcOut[0], (int)wcOut[1], (int)wcOut[3], (int)wcOut[4]);
	g.drawLine((int)wcOut[3], (int)wcOut[4], (int)wcOut[6], (int)wcOut[7]);
	g.drawLine((int)wcOut[6], (int)wcOut[7], (int)wcOut[0], (int)wcOut[1]);
    }
    
    // ---------------------------------------------------------------
    
    public void drawTriangle2(float[] polygon)
    {
        // The three x,y pairs are placed at z = 0 and outlined like drawTriangle.
        wcIn[0] = polygon[0];
        wcIn[1] = polygon[1];
        wcIn[2] = 0.0f;
        wcIn[3] = polygon[2];
        wcIn[4] = polygon[3];
        wcIn[5] = 0.0f;
        wcIn[6] = polygon[4];
        wcIn[7] = polygon[5];
        wcIn[8] = 0.0f;
	
	viewProjection.transform2D(wcIn, wcOut,3);
	
	g.drawLine((int)wcOut[0], (int)wcOut[1], (int)wcOut[3], (int)wcOut[4]);
	g.drawLine((int)wcOut[3], (int)wcOut[4], (int)wcOut[6], (int)wcOut[7]);
	g.drawLine((int)wcOut[6], (int)wcOut[7], (int)wcOut[0], (int)wcOut[1]);
    }

    // ---------------------------------------------------------------

    public void drawTriangleFanV2(float[] polygon)
    {
        wcIn[0] = polygon[0];
        wcIn[1] = polygon[1];
        wcIn[2] = 0.0f;

	// The fan centre is projected once and joined to every triangle.
	viewProjection.transform2D(wcIn, wcOut,1);
	int nx = (int)wcOut[0];
	int ny = (int)wcOut[1];

	// For n vertices, triangles (0,i,i+1) are outlined for i from 1 to n-2: eight floats, four
	// vertices, give triangles (0,1,2) and (0,2,3); shared edges are drawn twice.
	for (int i = 1; i < polygon.length/2 - 1; i++) 
            {
            wcIn[0] = polygon[2*i + 0];
            wcIn[1] = polygon[2*i + 1];
            wcIn[2] = 0.0f;
            
            wcIn[3] = polygon[2*i + 2];
            wcIn[4] = polygon[2*i + 3];
            wcIn[5] = 0.0f;
            
            viewProjection.transform2D(wcIn, wcOut,2);
            
            g.drawLine((int)wcOut[0], (int)wcOut[1], (int)wcOut[3], (int)wcOut[4]);
            g.drawLine((int)wcOut[3], (int)wcOut[4], nx, ny);
            g.drawLine(nx, ny, (int)wcOut[0], (int)wcOut[1]);
	}
    }

    // ---------------------------------------------------------------

    public void drawQuad(Point3 pa, Point3 pb, Point3 pc, Point3 pd)
    {
        wcIn[0] = pa.x;
        wcIn[1] = pa.y;
        wcIn[2] = pa.z;
        wcIn[3] = pb.x;
        wcIn[4] = pb.y;
        wcIn[5] = pb.z;
        wcIn[6] = pc.x;
        wcIn[7] = pc.y;
        wcIn[8] = pc.z;
        wcIn[9] = pd.x;
        wcIn[10] = pd.y;
        wcIn[11] = pd.z;
	
	// All four corners fill wcIn completely and are outlined in the order a, b, c, d and back to
	// a.
	viewProjection.transform2D(wcIn, wcOut,4);
	
	g.drawLine((int)wcOut[0], (int)wcOut[1], (int)wcOut[3], (int)wcOut[4]);
	g.drawLine((int)wcOut[3], (int)wcOut[4], (int)wcOut[6], (int)wcOut[7]);
	g.drawLine((int)wcOut[6], (int)wcOut[7], (int)wcOut[9], (int)wcOut[10]);
	g.drawLine((int)wcOut[9], (int)wcOut[10], (int)wcOut[0], (int)wcOut[1]);
    }

    // ---------------------------------------------------------------

    public void drawQuad2(float[] polygon)
    {
        // The four x,y pairs are placed at z = 0 and outlined like drawQuad.
        wcIn[0] = polygon[0];
        wcIn[1] = polygon[1];
        wcIn[2] = 0.0f;
                           
        wcIn[3] = polygon[2];
        wcIn[4] = polygon[3];
        wcIn[5] = 0.0f;
                           
        wcIn[6] = polygon[4];
        wcIn[7] = polygon[5];
        wcIn[8] = 0.0f;
                           
        wcIn[9] = polygon[6];
        wcIn[10] = polygon[7];
        wcIn[11] = 0.0f;
	
	viewProjection.transform2D(wcIn, wcOut,4);
	
	g.drawLine((int)wcOut[0], (int)wcOut[1], (int)wcOut[3], (int)wcOut[4]);
	g.drawLine((int)wcOut[3], (int)wcOut[4], (int)wcOut[6], (int)wcOut[7]);
	g.drawLine((int)wcOut[6], (int)wcOut[7], (int)wcOut[9], (int)wcOut[10]);
	g.drawLine((int)wcOut[9], (int)wcOut[10], (int)wcOut[0], (int)wcOut[1]);
    }
    
    // ---------------------------------------------------------------

    public void drawRect2(float xs1, float ys1, float xs2, float ys2)
    {
        // Each edge is a separate drawLine2 call, so the matrix is read four times.
        drawLine2(xs1, ys1, xs2, ys1);
        drawLine2(xs2, ys1, xs2, ys2);
        drawLine2(xs2, ys2, xs1, ys2);
        drawLine2(xs1, ys2, xs1, ys1);                              
    }
    
    // ---------------------------------------------------------------
    
    public void fillRect2(float xs1, float ys1, float xs2, float ys2) 
    {
        wcIn[0] = xs1;
        wcIn[1] = ys1;
	wcIn[2] = 0.0f;
        wcIn[3] = xs2;
        wcIn[4] = ys2;
        wcIn[5] = 0.0f;
        viewProjection.transform2D(wcIn, wcOut, 2);

        // The corners are ordered so that index 0/1 holds the smaller window x/y, which lets
        // either pair of opposite corners be given.
        if (wcOut[0] > wcOut[3]) 
            {
            float t = wcOut[0]; wcOut[0] = wcOut[3]; wcOut[3] = t;
            }
        if (wcOut[1] > wcOut[4]) 
            {
            float t = wcOut[1]; wcOut[1] = wcOut[4]; wcOut[4] = t;
            }
        
	// The +1 makes both corners inclusive: x from 10.7 to 20.2 starts at 10 with width (int)(10.5)
	// = 10.
	g.fillRect((int)wcOut[0], (int)wcOut[1], (int)(wcOut[3] - wcOut[0] + 1), (int)(wcOut[4] - wcOut[1] + 1));
    }

    // ---------------------------------------------------------------

    private int[] xPoints = null;
    /**
     * Projected vertex buffers for fillPolygon2, grown when too short.
     */
    private int[] yPoints = null;

    public void fillPolygon2 (float[] points)
    {
	int nVertex = points.length/2;
	int i, i0;
	int nOrd = 2;
	// Here nVertex counts points, not floats, so at least three points are needed for a fill.
	if (nVertex < nOrd + 1) return;

        if (xPoints == null || xPoints.length < nVertex) 
        {
            xPoints = new int[nVertex];
            yPoints = new int[nVertex];
        }
        
        // z is set once before the loop because the loop only rewrites wcIn[0] and wcIn[1].
        wcIn[2] = 0.0f;
	for (i=0, i0=0; i < nVertex; i++, i0 += nOrd) 
	    {
            wcIn[0] = points[i0 + 0];
            wcIn[1] = points[i0 + 1];
            viewProjection.transform2D(wcIn, wcOut);
            
            xPoints[i] = (int) wcOut[0];
            yPoints[i] = (int) wcOut[1];
	    }
	g.fillPolygon (xPoints, yPoints, nVertex);

        // The buffers are dropped after each fill, so the next call allocates them again.
        xPoints = null;
        yPoints = null;
    }

    // ---------------------------------------------------------------
    
    public void drawLight(LightSource ls) 
    {
        // do nothing
    }
    
    // ---------------------------------------------------------------
    
    public void drawMaterial(Material mat) 
    {
        // do nothing
    }

    // -------------------------------------------------------------------------------------------
    
    public boolean isOutsideClipRegion (BoundingSphere bs)
    {
        // Always false, so no object is culled by its bounding sphere.
        return false;
    }

}
