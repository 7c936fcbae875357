/*
 * Turns the VRD drawing calls (state toggles, matrix stacks, primitives, text, images, lights,
 * materials and display lists) into immediate-mode OpenGL calls through the native GL and GLU
 * bindings. A frame starts with beginPaint, which creates the OGL context on first use, locks its
 * surface, makes it current and resets the GL state. It ends with endPaint or endPaintNoSwap,
 * which swap or flush and then unlock. Every drawing method in between assumes that context is
 * current. Several fields are caches shared across calls: the last color and alpha, the last
 * material, converted images and compiled fonts keyed by their source objects, the projection
 * array used for window/world conversion, and the background colors that smoothClear and
 * drawInfinityGrid both read. Screen-space drawing (backgrounds, rasters, bitmap text) temporarily
 * loads the pixel projection captured in beginPaint and restores both matrix stacks afterwards.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Color3;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Material;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.RawRGBAImage;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDBackground;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;
import com.lanvebex.catweb.visu.vrd.VRDCompiled;
import com.lanvebex.catweb.visu.vrd.ViewProjection;
import com.lanvebex.catweb.vmnative.CATwebGL.GL;
import com.lanvebex.catweb.vmnative.CATwebGL.GLU;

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
import java.util.Hashtable;
import java.util.Locale;

/**
 * Most overrides call the VRD implementation first so its tracked flags and sizes stay in step,
 * then issue the matching GL calls.
 */
public final class OGLVrd extends VRD {

    private ViewProjection viewProjection;
    private List modelStack;

    private BrowserServices browser;
    private Graphics g;

    private OGL ogl;

    private CanvasOGLGC glgc;

    /**
     * Scratch array for reading GL_MODELVIEW_MATRIX, shared by getModelMatrix,
     * checkMirrorModelMatrix, worldToWindow and windowToWorld, so its contents are only valid
     * until the next of those calls.
     */
    private final double tmp_modelMatrixArray[] = new double[16];
    /**
     * Column-major copy of the last matrix given to setProjection. worldToWindow and windowToWorld
     * use it instead of querying GL, so a projection changed through pushProjectionMatrix or
     * multProjectionMatrix does not affect those conversions.
     */
    private final double projectionMatrixArray[] = new double[16];
    /**
     * Refreshed from the superclass at every beginPaint and loaded as the projection whenever
     * something is drawn in canvas pixel coordinates.
     */
    private Matrix4 pixelProjectionMatrix;

    /**
     * Receives GL_VIEWPORT (x, y, width, height) before each project or unproject.
     */
    private final int viewport[] = new int[4];

    /**
     * One-element out parameters that gluProject and gluUnProject fill with the resulting x, y and
     * z.
     */
    private final double xO[] = new double[1];
    private final double yO[] = new double[1];
    private final double zO[] = new double[1];

    // Draw2D temporary variables
    private final float fArray[] = new float[6];
    private final float fArray2[] = new float[6];

    // Color variables
    private Color color;
    /**
     * Alpha sent with the current color. setColor(Color) forces 255, setColor(Color, byte) stores
     * the given value, and the color and alpha together are compared to skip redundant glColor4ub
     * calls.
     */
    private byte color_alpha;

    // Fonts & Raster
    private Hashtable fontHashtable;
    /**
     * Compiled font lists are cached per Font in two tables, fontHashtable for bitmap lists and
     * this one for zoomable outline lists, because loadFont builds a different list for each mode.
     */
    private Hashtable zoomableFontHashtable;
    /**
     * Maps an AWT Image to the OGLImage that putInBuffer built for it; nothing in this class
     * removes entries, so an image is converted once and reused on later draws.
     */
    private Hashtable imageHashtable;

    // Driver property
    private Rectangle vp;

    // Lights
    private int light_index;

    // Material
    private Material current_material;

    /**
     * Turns a 0..255 channel into 0..1, e.g. 51 * (1/255) = 0.2.
     */
    private static final float byte_to_float_mult = 1.f / 255.f;

    /**
     * One-byte buffer for zero-size glBitmap calls, which only move the raster position and read
     * no bitmap data.
     */
    private static byte[] dummy_byte_array = new byte[1];

    /**
     * Wraps GL display-list ids in OGLVRDCompiled objects; used by internalBeginCompile and for
     * font lists, and disposed first in dispose.
     */
    private OGLVRDListAllocator listAllocator;

    /**
     * Set in the constructor for Chinese, Japanese and Korean locales; drawText then rasterises
     * text through AWT into a GL bitmap instead of calling GL font lists.
     */
    private boolean useDBCSFont;

    /**
     * Construction fails with a plain Exception when OGLInit supplies no OGL object. The GL
     * context itself is created later, in the first beginPaint.
     */
    public OGLVrd(VRDCanvas _canvas) throws Exception {
        super(_canvas);

        viewProjection = new ViewProjection();
        modelStack = new List();
        browser = BrowserServices.getBrowserServices();
        g = null;
        ogl = null;
        glgc = null;
        pixelProjectionMatrix = new Matrix4();
        color = Color.white;
        color_alpha = (byte) 200;
        fontHashtable = new Hashtable();
        zoomableFontHashtable = new Hashtable();
        imageHashtable = new Hashtable();
        vp = new Rectangle();
        light_index = 0;
        current_material = null;
        listAllocator = new OGLVRDListAllocator();
        useDBCSFont = false;

        ogl = OGLInit.getOGL();
        if (ogl == null) {
            throw new Exception();
        }

        // Display names are compared in the default locale, so any locale whose language name
        // matches one of the listed CJK locales selects the DBCS text path.
        String language = Language.getLocale().getDisplayLanguage();

        if ((language.equals(Locale.CHINESE.getDisplayLanguage())
                || language.equals(Locale.JAPANESE.getDisplayLanguage())
                || language.equals(Locale.KOREAN.getDisplayLanguage())
                || language.equals(Locale.SIMPLIFIED_CHINESE.getDisplayLanguage())
                || language.equals(Locale.TRADITIONAL_CHINESE.getDisplayLanguage())))
        {
            useDBCSFont = true;
        }
    }

    /**
     * Releases the native resources in this order: compiled-list allocator, GL context, OGL
     * object. It then drops the caches and the material and delegates to VRD.dispose. The null
     * checks let the native releases be skipped on a second call.
     */
    public void dispose() {
        if (listAllocator != null) {
            listAllocator.dispose();
            listAllocator = null;
        }

        if (glgc != null) {
            glgc.dispose();
            glgc = null;
        }

        if (ogl != null) {
            ogl.dispose();
            ogl = null;
        }

        browser = null;

        if (g != null) {
            g.dispose();
            g = null;
        }

        color = null;

        fontHashtable = null;
        zoomableFontHashtable = null;
        imageHashtable = null;
        vp = null;

        if (current_material != null) {
            current_material.dispose();
            current_material = null;
        }

        super.dispose();
    }

    // OpenGL states configuration
    public void enableDepthTest(boolean enable) {
        // VRD's copy of the flag is updated alongside the GL enable so both stay in agreement.
        super.enableDepthTest(enable);
        if (enable) {
            GL.glEnable(GL.GL_DEPTH_TEST);
        } else {
            GL.glDisable(GL.GL_DEPTH_TEST);
        }
    }

    public void setDepthMask(boolean enable) {
        super.setDepthMask(enable);
        if (enable) {
            GL.glDepthMask(1);
        } else {
            GL.glDepthMask(0);
        }
    }

    /**
     * Color material is toggled together with lighting, so while lighting is on, glColor feeds the
     * ambient and diffuse material configured in beginPaint.
     */
    public void enableLighting(boolean enable) {
        super.enableLighting(enable);
        if (enable) {
            GL.glEnable(GL.GL_LIGHTING);
            GL.glEnable(GL.GL_COLOR_MATERIAL);
        } else {
            GL.glDisable(GL.GL_LIGHTING);
            GL.glDisable(GL.GL_COLOR_MATERIAL);
        }
    }

    /**
     * Only the lights registered since beginPaint are toggled, GL_LIGHT0 up to GL_LIGHT0 +
     * light_index - 1; with no drawLight call in this frame, nothing changes.
     */
    public void enableLights(boolean enable) {
        if (enable) {
            for (int i = 0; i < light_index; i++) {
                GL.glEnable(GL.GL_LIGHT0 + i);
            }
        } else {
            for (int i = 0; i < light_index; i++) {
                GL.glDisable(GL.GL_LIGHT0 + i);
            }
        }
    }

    /**
     * Only user clip plane 0 is used. A null planeEq enables the plane with whatever equation was
     * loaded last.
     */
    public void enableClipping(boolean enable, double planeEq[]) {
        super.enableClipping(enable, planeEq);
        if (enable) {
            if (planeEq != null)
                GL.glClipPlane(GL.GL_CLIP_PLANE0, planeEq);
            GL.glEnable(GL.GL_CLIP_PLANE0);
        } else {
            GL.glDisable(GL.GL_CLIP_PLANE0);
        }
    }

    /**
     * Record the last enableLineStipple call; the getters below return these values and do not
     * query GL.
     */
    private boolean lineStippleEnabled = false;
    private int lineStippleFactor = 0;
    private int lineStipplePattern = 0;

    /**
     * factor and pattern are stored only when enabling, so after a disable the getters still
     * return the last enabled values.
     */
    public void enableLineStipple(boolean enable, int factor, int pattern) {
        lineStippleEnabled = enable;
        if (enable) {
            GL.glEnable(GL.GL_LINE_STIPPLE);
            GL.glLineStipple(factor, pattern);
            lineStippleFactor = factor;
            lineStipplePattern = pattern;
        } else {
            GL.glDisable(GL.GL_LINE_STIPPLE);
        }
    }

    public boolean isLineStippleEnabled() {
        return lineStippleEnabled;
    }

    public int getLineStippleFactor() {
        return lineStippleFactor;
    }

    public int getLineStipplePattern() {
        return lineStipplePattern;
    }

    public String getName() {
        return "OpenGL";
    }

    /**
     * A null image returns previous unchanged. An existing OGLBackground is reused and refilled in
     * place, while any other background type is replaced by a new OGLBackground.
     */
    public VRDBackground uncompressBackground(CATCompressedImage image, VRDBackground previous) {
        if (image == null) {
            return previous;
        } else {
            OGLBackground res = null;
            if (previous == null) {
                res = new OGLBackground();
            } else if (previous instanceof OGLBackground) {
                res = (OGLBackground) previous;
            } else {
                res = new OGLBackground();
            }
            res.uncompress(image);
            return res;
        }
    }

    /**
     * True between the lockSurface in beginPaint and the unlock in endPaint or endPaintNoSwap. A
     * beginPaint while it is set is refused, so the surface is not locked twice.
     */
    private boolean needs_to_unlock = false;

	/**
	 * Returns true only when the context exists, the surface is locked and the GL state reset
	 * succeeded; a true result must be paired with endPaint or endPaintNoSwap.
	 */
	public synchronized boolean beginPaint(Graphics gr) {
		if (needs_to_unlock) {
			System.err.println("*** ALERT *** Surface has already been locked");
			return false;
		}

		needs_to_unlock = false;
		// Forgetting the last material forces the first drawMaterial of the frame to send every
		// material value again.
		current_material = null;

		g = gr;

		// The context is created on the first paint; if creation fails glgc stays null, so the
		// next beginPaint tries again.
		if (glgc == null) {
			DTrace.println("CreateContext");
			try {
				glgc = ogl.createContext(canvas);
			} catch (Throwable t) {
				t.printStackTrace();
				return false;
			}
		}

		if (glgc == null) {
			return false;
		}

        // The surface is locked before makeCurrent and stays locked for the whole frame.
        glgc.lockSurface();

		needs_to_unlock = true;

		// Initialisation de l'etat GL

		try {
			glgc.makeCurrent();

    		super.beginPaint(gr);

    		// The stipple mask is loaded into the context once, on the first paint that gets this
    		// far; setSemiTransparenceMode only toggles GL_POLYGON_STIPPLE afterwards.
    		if( mustApplyPolygonStipple ) {
    			GL.glPolygonStipple(halftone);
    			mustApplyPolygonStipple = false;
    		}

    		// Only the depth buffer is cleared here; the color buffer is left to clear,
    		// smoothClear or drawBackground.
    		GL.glClear(GL.GL_DEPTH_BUFFER_BIT);

    		// Lights from the previous frame are switched off and the counter is reset, so
    		// drawLight starts again at GL_LIGHT0.
    		for( int i=0; i<light_index; i++ )
    			GL.glDisable(GL.GL_LIGHT0+i);

    		light_index = 0;

    		GL.glDisable(GL.GL_LINE_SMOOTH);
    		GL.glDisable(GL.GL_BLEND);
    		GL.glDisable(GL.GL_ALPHA_TEST);
    		GL.glDepthMask(1);
    		GL.glDisable(GL.GL_CLIP_PLANE0);
    		GL.glEnable(GL.GL_DEPTH_TEST);
    		GL.glEnable(GL.GL_LIGHTING);
    		GL.glDrawBuffer(GL.GL_BACK);
    		GL.glReadBuffer(GL.GL_BACK);
            GL.glShadeModel(GL.GL_SMOOTH);

    		// Two-sided lighting lights back faces as well as front faces.
    		float light_model_two_side[] = {1.f};
    		GL.glLightModelfv(GL.GL_LIGHT_MODEL_TWO_SIDE, light_model_two_side);

    	    // While GL_COLOR_MATERIAL is on, glColor sets both ambient and diffuse of front and
    	    // back faces.
    	    GL.glColorMaterial(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE);
    	    GL.glEnable( GL.GL_COLOR_MATERIAL );

    		// Each frame starts with a 0.6 grey specular and shininess 32; drawMaterial overrides
    		// both for each material.
    		fArray[0]=0.6f;
    		fArray[1]=0.6f;
    		fArray[2]=0.6f;
    		fArray[3]=1.0f;
    		GL.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, fArray);
    		GL.glMaterialf(GL.GL_FRONT_AND_BACK, GL.GL_SHININESS, 32.0f);

    		GL.glDisable(GL.GL_NORMALIZE);
    		GL.glEnable(32823);

    		// The offset factor 1.1 and units 1.0 apply whenever a polygon-offset mode is enabled.
    		// GL_LEQUAL lets a fragment at exactly the stored depth pass, so geometry redrawn at
    		// the same depth still shows.
    		GL.glPolygonOffset(1.1f, 1.0f);
    		GL.glDepthFunc(GL.GL_LEQUAL);

    		// Captured once per frame; later screen-space draws in this frame reuse it.
    		pixelProjectionMatrix = getPixelProjectionMatrix();

    		// Both matrix stacks start the frame at identity, and the mode is left on
    		// GL_MODELVIEW.
    		GL.glMatrixMode(GL.GL_PROJECTION);
    		GL.glLoadIdentity();
    		GL.glMatrixMode(GL.GL_MODELVIEW);
    		GL.glLoadIdentity();

		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}

		return true;
	}

    /**
     * Ends a frame without presenting it: glFlush submits the queued commands, then the surface is
     * unlocked. Errors are swallowed so the unlock is still attempted.
     */
    public void endPaintNoSwap() {
        // With no context there is nothing to flush; the flag is cleared so the next beginPaint is
        // accepted.
        if( glgc == null ) {
            needs_to_unlock = false;
            return;
        }
		try {
			GL.glFlush();
		} catch (Throwable t) {
		}

        if (needs_to_unlock) {
            needs_to_unlock = false;
			try {
				glgc.unlockSurface();
			} catch (Throwable t) {
			}
        }
    }

    /**
     * Same sequence as endPaintNoSwap, but it presents the back buffer with swapBuffers instead of
     * flushing.
     */
    public void endPaint() {
        if( glgc == null ) {
            needs_to_unlock = false;
            return;
        }

		try {
			glgc.swapBuffers();
		} catch (Throwable t) {
		}

		if (needs_to_unlock) {
			needs_to_unlock = false;
			try {
				glgc.unlockSurface();
			} catch (Throwable t) {
			}
		}
    }


    /**
     * vp mirrors the GL viewport rectangle, kept next to the superclass copy.
     */
    public void setViewport(int x, int y, int width, int height) {
        GL.glViewport(x, y, width, height);
        vp.setBounds(x, y, width, height);
        super.setViewport(x, y, width, height);
    }

    /**
     * The matrix is written twice: as doubles into projectionMatrixArray for gluProject and
     * gluUnProject, and as floats into GL. The mode is left at GL_MODELVIEW, as the other matrix
     * methods here also do.
     */
    public void setProjection(Matrix4 M) {
        super.setProjection(M);

        GL.glMatrixMode(GL.GL_PROJECTION);

        M.getInOpenGLFormat(projectionMatrixArray);

        GL.glLoadMatrixf(M.getInOpenGLFormat());

        GL.glMatrixMode(GL.GL_MODELVIEW);
    }

    public void setModelMatrix(Matrix4 matrix) {
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glLoadMatrixf(matrix.getInOpenGLFormat());
    }

    private Matrix4 getModelMatrix_tmp = new Matrix4();

    /**
     * Reads the live GL model-view matrix, so the result reflects every load, mult, push and pop
     * so far. The returned Matrix4 is one shared instance that the next call overwrites, so
     * callers must copy it to keep it.
     */
    public Matrix4 getModelMatrix() {
        GL.glGetDoublev(GL.GL_MODELVIEW_MATRIX, tmp_modelMatrixArray);
        getModelMatrix_tmp.set(tmp_modelMatrixArray);

        return getModelMatrix_tmp;
    }

    public void multModelMatrix(Matrix4 matrix) {
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glMultMatrixf(matrix.getInOpenGLFormat());
    }

    /**
     * Each push must be matched by a pop on the same stack, since GL limits the stack depth.
     */
    public void pushModelMatrix() {
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPushMatrix();
    }

    public void popModelMatrix() {
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPopMatrix();
    }

    /**
     * GL guarantees only a shallow projection stack (at least two entries), and smoothClear,
     * drawInfinityGrid, drawBackground, drawText and drawRaster each push one level while they
     * draw.
     */
    public void popProjectionMatrix() {
        GL.glMatrixMode(GL.GL_PROJECTION);
        GL.glPopMatrix();
    }

    public void pushProjectionMatrix() {
        GL.glMatrixMode(GL.GL_PROJECTION);
        GL.glPushMatrix();
    }

    public void multProjectionMatrix(Matrix4 M) {
        GL.glMatrixMode(GL.GL_PROJECTION);
        GL.glMultMatrixf(M.getInOpenGLFormat());
    }

    /**
     * Computes the determinant of the upper-left 3x3 of the column-major model-view matrix. A
     * negative value means an odd number of axis flips, which reverses the winding of front faces.
     * Example: a scale of (-1, 1, 1) gives determinant -1, so GL_CW is selected.
     */
    public void checkMirrorModelMatrix() {
        GL.glGetDoublev(GL.GL_MODELVIEW_MATRIX, tmp_modelMatrixArray);

        // A negative determinant means a mirrored matrix: flip the front face
        if (tmp_modelMatrixArray[0] * (tmp_modelMatrixArray[5] * tmp_modelMatrixArray[10] - tmp_modelMatrixArray[6] * tmp_modelMatrixArray[9])
            - tmp_modelMatrixArray[4] * (tmp_modelMatrixArray[1] * tmp_modelMatrixArray[10] - tmp_modelMatrixArray[2] * tmp_modelMatrixArray[9])
            + tmp_modelMatrixArray[8] * (tmp_modelMatrixArray[1] * tmp_modelMatrixArray[6] - tmp_modelMatrixArray[5] * tmp_modelMatrixArray[2])
            < 0.) {
            GL.glFrontFace(GL.GL_CW);
        } else {
            GL.glFrontFace(GL.GL_CCW);
        }
    }


    /**
     * Projects a point through the current model-view, the projection stored by setProjection and
     * the current viewport. GL window y grows upward, so it is flipped to a top-down y: in a
     * 600-pixel viewport a projected y of 100 becomes 600 - 1 - 100 = 499. z is the window-space
     * depth.
     */
    public void worldToWindow(float x, float y, float z, float[] windowCoordinates) {
        GL.glGetDoublev(GL.GL_MODELVIEW_MATRIX, tmp_modelMatrixArray);
        GL.glGetIntegerv(GL.GL_VIEWPORT, viewport);

        GLU.gluProject(x, y, z, tmp_modelMatrixArray, projectionMatrixArray, viewport, xO, yO, zO);

        windowCoordinates[0] = (float) xO[0];
        windowCoordinates[1] = (float) (viewport[3] - 1 - yO[0]);
        windowCoordinates[2] = (float) zO[0];
    }

    /**
     * Inverse of worldToWindow: y is flipped back to GL's bottom-up convention before
     * unprojecting, so with unchanged matrices a point converted one way and back returns to where
     * it started, within float precision.
     */
    public void windowToWorld(float x, float y, float z, float[] worldCoordinates) {
        GL.glGetDoublev(GL.GL_MODELVIEW_MATRIX, tmp_modelMatrixArray);
        GL.glGetIntegerv(GL.GL_VIEWPORT, viewport);

        GLU.gluUnProject(x, (float) viewport[3] - 1 - y, z, tmp_modelMatrixArray, projectionMatrixArray, viewport, xO, yO, zO);

		worldCoordinates[0] = (float) xO[0];
		worldCoordinates[1] = (float) yO[0];
		worldCoordinates[2] = (float) zO[0];
    }

    public final Color getColor() {
        return color;
    }

    /**
     * Ignored while a color inheritance mode is active or for null. While transparency is on, it
     * forwards to the alpha variant with transparency_alpha. Otherwise it sends an opaque color,
     * unless the same RGB is already current at alpha 255.
     */
    public final void setColor(Color c) {
		if( getColorInheritanceMode()!=0  ) return;

		if( c == null )
			return;

		if( transparency ) {
			setColor(c, transparency_alpha);
			return;
		}

		if( (color != null) && (c.getRGB() == color.getRGB()) && (color_alpha == (byte) 255) )	return;

		color_alpha = (byte) 255;
		color = c;
		currentAttributes.color = color;

		// Casting to byte turns values above 127 into negative Java bytes with the same bit
		// pattern, which glColor4ub reads as unsigned 0..255.
		GL.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), color_alpha);
    }

    /**
     * Uses the same caching as setColor(Color) but keeps the caller's alpha; e.g. (byte) 128
     * reaches GL as 128, about half opacity once blending is on.
     */
    public final void setColor(Color c, byte alpha) {
		if( getColorInheritanceMode()!=0  ) return;

		if( c == null )
			return;

		DTrace.println("VRD setColor alpha");

		if( (color != null) && (c.getRGB() == color.getRGB()) && (color_alpha == alpha) )	return;

		color_alpha = alpha;
		color = c;
		currentAttributes.color = color;

		GL.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), color_alpha);
    }

    // States
    public void enableTransparency(boolean enable, byte alpha) {
        // Blending uses source alpha over destination unless blending_solaris_bug is set. On
        // disable, blending stays on while line smoothing is active, because smoothed lines also
        // rely on it.
        super.enableTransparency(enable, alpha);

        if (enable) {
        	if( !blending_solaris_bug ) {
				GL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
				GL.glEnable(GL.GL_BLEND);
        	}
        } else {
            if (!line_smooth) {
                GL.glDisable(GL.GL_BLEND);
            }
        }
    }

    /**
     * Point smoothing turns on blending the same way; on disable, blending is kept only while
     * transparency is still on.
     */
    public void enablePointSmooth(boolean enable) {
        super.enablePointSmooth(enable);

        if (enable) {
            GL.glEnable(GL.GL_POINT_SMOOTH);
        	if( !blending_solaris_bug ) {
				GL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
				GL.glEnable(GL.GL_BLEND);
        	}
        } else {
            GL.glDisable(GL.GL_POINT_SMOOTH);
            if (!transparency) {
                GL.glDisable(GL.GL_BLEND);
            }
        }
    }

    /**
     * Tests line_smooth as stored by the superclass rather than the argument.
     */
    public void enableLineSmooth(boolean enable) {
        super.enableLineSmooth(enable);

        if (line_smooth) {
        	if( !blending_solaris_bug ) {
				GL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
				GL.glEnable(GL.GL_BLEND);
			}
            GL.glEnable(GL.GL_LINE_SMOOTH);
        } else {
            GL.glDisable(GL.GL_LINE_SMOOTH);
            if (!transparency) {
                GL.glDisable(GL.GL_BLEND);
            }
        }
    }

    /**
     * Refused while bit 0x10 of inheritanceMode is set. Otherwise the superclass validates and
     * stores line_width, and GL receives that stored value rather than the raw argument.
     */
    public boolean setLineWidth(float width) {
        if ((inheritanceMode & 0x10) != 0)
            return false;

        if (!super.setLineWidth(width))
            return false;

        GL.glLineWidth(line_width);
        return true;
    }

    /**
     * GL receives point_size as stored by the superclass, and only when the superclass accepts the
     * new size.
     */
    public boolean setPointSize(float ps) {
        if (!super.setPointSize(ps))
            return false;

        GL.glPointSize(point_size);
        return true;
    }


    /**
     * GL_NORMALIZE is switched only when the superclass accepts the change; beginPaint turns it
     * off again every frame.
     */
    public boolean setNormalize(boolean enable) {
        if (!super.setNormalize(enable))
            return false;

        if (enable) {
            GL.glEnable(GL.GL_NORMALIZE);
        } else {
            GL.glDisable(GL.GL_NORMALIZE);
        }
        return true;
    }

    public void setFogParams(int mode, float fogDensity, float fogColor[])
    {
    }

    public void enableFog(boolean enable)
    {
        if (enable)
        {
            GL.glEnable (GL.GL_FOG);
        }
        else
        {
        	GL.glDisable (GL.GL_FOG);
        }
    }

    /**
     * Last background RGB seen. It starts out of range, so the first smoothClear always computes
     * the derived colors.
     */
    private int clear_color_cache_r = -10000;
    private int clear_color_cache_g = -10000;
    private int clear_color_cache_b = -10000;
    /**
     * cache holds the gradient top color, cache1 the middle, cache2 the bottom and cache3 the grid
     * line color. clear and smoothClear fill them, and drawInfinityGrid reads cache1 to cache3.
     */
    private Color3 clear_color_cache = new Color3(-1, -1, -1, 0.f);

    private Color3 clear_color_cache1 = new Color3(-1, -1, -1, 0.f);
    private Color3 clear_color_cache2 = new Color3(-1, -1, -1, 0.f);
    private Color3 clear_color_cache3 = new Color3(-1, -1, -1, 0.f);

    /**
     * Results of the last layout-based gradient. They are reused while the canvas height and
     * background color stay the same, so the component tree is walked only when one of them
     * changes.
     */
    private int oldCanvasHeight=-1;
    private float oldNeutralPercent = 0.33f;
    private Color oldMiddleColor;
    private Color oldTopColor;
    private Color oldBottomColor;
    private Color oldBackgroundColor;

    /**
     * Clears the color buffer to bgColor with alpha 0 and refreshes the grid colors. cache1 and
     * cache2 go to HSV and back, ending equal to bgColor. cache3 has its saturation scaled by
     * 0.19480519 and its value by 2.0851064, capped at 1; e.g. value 0.6 becomes about 1.25 and is
     * capped at 1.
     */
    public void clear(Color bgColor)
    {
        clear_color_cache_r = bgColor.getRed();
        clear_color_cache_g = bgColor.getGreen();
        clear_color_cache_b = bgColor.getBlue();

        clear_color_cache.set(clear_color_cache_r / 255.0F, clear_color_cache_g / 255.0F, clear_color_cache_b / 255.0F);

        clear_color_cache1.set(clear_color_cache);
        clear_color_cache1.rgb_to_hsv();

        clear_color_cache2.set(clear_color_cache1);

        clear_color_cache3.set(clear_color_cache1);
        clear_color_cache3.get()[1] *= 0.19480519F;
        clear_color_cache3.get()[2] *= 2.0851064F;

        if (clear_color_cache3.get()[2] > 1) {
            clear_color_cache3.get()[2] = 1;
        }

        clear_color_cache1.hsv_to_rgb();
        clear_color_cache2.hsv_to_rgb();
        clear_color_cache3.hsv_to_rgb();

        GL.glClearColor(bgColor.getRed() * byte_to_float_mult, bgColor.getGreen() * byte_to_float_mult, bgColor.getBlue() * byte_to_float_mult, 0.0f);

        GL.glClear(GL.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Paints a vertical three-color gradient over the whole viewport in place of a plain clear. It
     * is drawn with depth test and depth writes off, so it leaves the depth buffer untouched and
     * later geometry draws over it.
     */
    public void smoothClear(Color bgColor)
    {
        // The HSV-derived colors are recomputed only when the RGB differs from the last one seen.
        // Each variant scales saturation and value by its own factors, and value is capped at 1.
        if( (clear_color_cache_r != bgColor.getRed()) || (clear_color_cache_g != bgColor.getGreen()) || ( clear_color_cache_b != bgColor.getBlue() )) {
            clear_color_cache_r = bgColor.getRed();
            clear_color_cache_g = bgColor.getGreen();
            clear_color_cache_b = bgColor.getBlue();

            clear_color_cache.set(clear_color_cache_r / 255.0F, clear_color_cache_g / 255.0F, clear_color_cache_b / 255.0F);

            clear_color_cache1.set(clear_color_cache);
            clear_color_cache1.rgb_to_hsv();


            clear_color_cache2.set(clear_color_cache1);

            clear_color_cache3.set(clear_color_cache1);


            clear_color_cache1.get()[1] *= 0.45454547F;
            clear_color_cache1.get()[2] *= 2.1276596F;

            if (clear_color_cache1.get()[2] > 1) {
                clear_color_cache1.get()[2] = 1;
            }


            clear_color_cache2.get()[1] *= 0.7012987F;
            clear_color_cache2.get()[2] *= 1.3617021F;

            if (clear_color_cache2.get()[2] > 1) {
                clear_color_cache2.get()[2] = 1;
            }


            clear_color_cache3.get()[1] *= 0.19480519F;
            clear_color_cache3.get()[2] *= 2.0851064F;

            if (clear_color_cache3.get()[2] > 1) {
                clear_color_cache3.get()[2] = 1;
            }

            clear_color_cache1.hsv_to_rgb();
            clear_color_cache2.hsv_to_rgb();
            clear_color_cache3.hsv_to_rgb();
        }

        // The unit-square orthographic matrix goes on the model-view stack and identity on the
        // projection, so vertices from 0 to 1 span the viewport. Both stacks are pushed here and
        // popped in reverse order at the end.
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPushMatrix();
        GL.glLoadIdentity();
        GL.glOrtho(0., 1., 0., 1., -1., 1.);

        GL.glMatrixMode(GL.GL_PROJECTION);
        GL.glPushMatrix();
        GL.glLoadIdentity();

        GL.glDepthMask(0);
        GL.glDisable(GL.GL_DEPTH_TEST);

        // Without a canvas, or without a matching ancestor below, the HSV colors are drawn with
        // the middle color at 0.33.
        float neutralPercent = .33f;

        if (canvas != null) {
        	int canvasHeight = ((Component)canvas).getSize().height;

        	// Reuses the colors saved by the last layout pass when the height and background are
        	// unchanged.
        	if ((canvasHeight == oldCanvasHeight) && (oldBackgroundColor.equals(bgColor)) ) {
        		neutralPercent = oldNeutralPercent;

        		clear_color_cache.set(oldTopColor.getRed() / 255.0F, oldTopColor.getGreen() / 255.0F, oldTopColor.getBlue() / 255.0F );
        		clear_color_cache1.set(oldMiddleColor.getRed() / 255.0F, oldMiddleColor.getGreen() / 255.0F, oldMiddleColor.getBlue() / 255.0F );
        		clear_color_cache2.set(oldBottomColor.getRed() / 255.0F, oldBottomColor.getGreen() / 255.0F, oldBottomColor.getBlue() / 255.0F );
        	} else {
				int yLight = 0;
				// yLight becomes the canvas top, measured from the first ancestor whose class name
				// ends in "ApplicationView". If no such ancestor exists, parent ends as null and
				// the layout colors are not computed.
				Component parent = ((Component) canvas).getParent();

				if (parent != null) {
					yLight = ((Component) canvas).getLocation().y;
				}

				// Sum the vertical offsets up to the application view
				while (parent != null) {
					if (parent.getClass().getName().endsWith("ApplicationView")) {
						break;
					}

					yLight += parent.getLocation().y;
					parent = parent.getParent();
				}

				// Reached only when that ancestor was found; H is its height in pixels.
				if (parent != null) {
					int H = parent.getSize().height;

					int h = canvasHeight;
					oldCanvasHeight = canvasHeight;

					// The middle color sits two thirds of the way down H. Example: H = 900, yLight
					// = 100 and h = 600 give 1 - (600 - 100) / 600 = 0.1667, the fraction of the
					// canvas height above its bottom edge where the middle color lies.
					neutralPercent = 1.f - (float) (H * 2 / 3 - yLight) / h;
					oldNeutralPercent = neutralPercent;

					Color topCol = new Color(bgColor.getRGB());
					Color midCol = new Color(175,178,233);

					// The bottom color is bgColor with each channel scaled by its own ratio and
					// capped at 255; e.g. red 200 gives 200 * 57 / 50 = 228.
					int red = (int) (topCol.getRed() * 57. / 50.);
					if( red > 255 ) {
					    red = 255;
					}

					int green = (int) (topCol.getGreen() * 63. / 55.);
					if( green > 255 ) {
					    green = 255;
					}

					int blue = (int) (topCol.getBlue() * 141. / 136.);
					if( blue > 255 ) {
					    blue = 255;
					}

					Color bottomCol = new Color(red, green, blue);
					oldBackgroundColor = new Color(bgColor.getRGB());

					// The canvas top color blends bgColor toward midCol by yLight / (2H/3) in
					// integer arithmetic; with rval 600 and yLight 100, red = bg * 500 / 600 + mid
					// * 100 / 600.
					int rval = (H * 2 / 3);

					red = topCol.getRed() * (rval - yLight) / rval + midCol.getRed() * (yLight) / rval;
					green = topCol.getGreen() * (rval - yLight)	/ rval + midCol.getGreen() * (yLight) / rval;
					blue = topCol.getBlue() * (rval - yLight)	/ rval + midCol.getBlue() * (yLight) / rval;

					clear_color_cache.set(red / 255.0F, green / 255.0F, blue / 255.0F );
        			oldTopColor = new Color(red, green, blue);

					clear_color_cache1.set(midCol.getRed() / 255.0F,  midCol.getGreen() / 255.0F, midCol.getBlue() / 255.0F);
					oldMiddleColor = midCol;

					// yLight now marks the canvas bottom edge, and its color blends midCol into
					// bottomCol between 2H/3 and H. With yLight 700 and H 900 that is mid * 200 /
					// 300 + bottom * 100 / 300.
					yLight += h;

					red = midCol.getRed() * (H - yLight) / (H - rval)	+ bottomCol.getRed() * (yLight - rval) / (H - rval);
					green = midCol.getGreen() * (H - yLight) / (H - rval)	+ bottomCol.getGreen() * (yLight - rval) / (H - rval);
					blue = midCol.getBlue() * (H - yLight) / (H - rval) + bottomCol.getBlue() * (yLight - rval) / (H - rval);

					clear_color_cache2.set(red / 255.0F, green / 255.0F,	blue / 255.0F);

					// Channels are clamped to 0..255 before building oldBottomColor, because the
					// Color constructor rejects values outside that range.
					if( red<0 ) red = 0;
					if( red>255 ) red = 255;

					if( green<0 ) green = 0;
					if( green>255 ) green = 255;

					if( blue<0 ) blue = 0;
					if( blue>255 ) blue = 255;

        			oldBottomColor = new Color(red, green, blue);
				}
			}

        }

        // Two quads: from y = 1 in the top color down to neutralPercent in the middle color, then
        // from neutralPercent down to y = 0 in the bottom color. Smooth shading blends along each
        // quad.
        GL.glBegin(GL.GL_QUADS);

        GL.glColor3f(clear_color_cache.r(), clear_color_cache.g(), clear_color_cache.b());
        GL.glVertex3f(0, 1, 0);
        GL.glVertex3f(1, 1, 0);

        GL.glColor3f(clear_color_cache1.r(), clear_color_cache1.g(), clear_color_cache1.b());
        GL.glVertex3f(1, neutralPercent, 0);
        GL.glVertex3f(0, neutralPercent, 0);

        GL.glVertex3f(0, neutralPercent, 0);
        GL.glVertex3f(1, neutralPercent, 0);

        GL.glColor3f(clear_color_cache2.r(), clear_color_cache2.g(), clear_color_cache2.b());
        GL.glVertex3f(1, 0, 0);
        GL.glVertex3f(0, 0, 0);

        GL.glEnd();

        GL.glEnable(GL.GL_DEPTH_TEST);
        GL.glDepthMask(1);

        GL.glPopMatrix();
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPopMatrix();

        // The quads changed GL's current color, so the cached color is dropped and the next
        // setColor always reissues glColor.
        color = null;
    }

    /**
     * Draws a grid of lines converging toward y = 0.33 in the lower third of the viewport, using
     * the colors left by clear or smoothClear. It uses the same unit-square setup as smoothClear
     * with depth off. On exit it leaves line width 1 and blending and line smoothing disabled,
     * whatever they were before.
     */
    public void drawInfinityGrid()
    {
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPushMatrix();
        GL.glLoadIdentity();
        GL.glOrtho(0., 1., 0., 1., -1., 1.);

        GL.glMatrixMode(GL.GL_PROJECTION);
        GL.glPushMatrix();
        GL.glLoadIdentity();

		if( !blending_solaris_bug ) {
			GL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
			GL.glEnable(GL.GL_BLEND);
		}

        GL.glEnable(GL.GL_LINE_SMOOTH);

        GL.glLineWidth(2.f);
        GL.glDepthMask(0);
        GL.glDisable(GL.GL_DEPTH_TEST);

        float myGiven = clear_color_cache1.r();
        float myGiven0 = clear_color_cache1.g();
        float myGiven1 = clear_color_cache1.b();
        float myGiven_BOTTOM = clear_color_cache2.r();
        float myGiven0_BOTTOM = clear_color_cache2.g();
        float myGiven1_BOTTOM = clear_color_cache2.b();
        float myOther = clear_color_cache3.r();
        float myOther0 = clear_color_cache3.g();
        float myOther1 = clear_color_cache3.b();

        GL.glColor3f(myOther, myOther0, myOther1);

        int glx_index;

        // Converging lines run from y = 0.33 at x = 0.5 ± 0.5·i/15 to y = 0 at x = 0.5 ± 2·i/15,
        // shading from the middle color at the top to the grid color at the bottom. Example i = 3:
        // tops at 0.6 and 0.4, bottoms at 0.9 and 0.1. i = 0 gives the single center line, so 29
        // lines in all.
        GL.glBegin(GL.GL_LINES);
        for ( glx_index = 0; glx_index < 15; glx_index++) {
            float u1 = glx_index / 15.f;
            float u0 = .5f + .5f * u1;
            float u2 = u1 * 2.f;

            GL.glColor3f(myGiven, myGiven0, myGiven1);
            GL.glVertex3f(u0, .33f, 0.f);

            GL.glColor3f(myOther, myOther0, myOther1);
            GL.glVertex3f(.5f + u2, 0.f, 0.f);

            if (glx_index != 0) {
                u0 = .5f - .5f * u1;

                GL.glColor3f(myGiven, myGiven0, myGiven1);
                GL.glVertex3f(u0, .33f, 0.f);

                GL.glColor3f(myOther, myOther0, myOther1);
                GL.glVertex3f(.5f - u2, 0.f, 0.f);
            }
        }

        // Sixteen horizontal lines at y = 0.33·(1 - shift²), with shift going from 1 down to 0, so
        // they crowd toward y = 0.33: i = 0 lies at 0 and i = 15 at 0.33. Each color first blends
        // bottom into middle by shift, then moves toward the grid color by shift^0.4.
        for ( glx_index = 0; glx_index <= 15; glx_index++)
        {
            float shift = 1.f - glx_index / 15.f;
            float r, g, b;

            r = shift * myGiven_BOTTOM + (1.f - shift) * myGiven;
            g = shift * myGiven0_BOTTOM + (1.f - shift) * myGiven0;
            b = shift * myGiven1_BOTTOM + (1.f - shift) * myGiven1;

            if (shift < 1.5f)
            {
                float t1 = (float) Math.pow(shift, .4);
                float opp_t = 1.f - t1;
                r = myOther * t1 + opp_t * r;
                g = myOther0 * t1 + opp_t * g;
                b = myOther1 * t1 + opp_t * b;
            }
            else
            {
                float t2 = (float) Math.pow((1.f - shift), 1.2);
                float opp_t2 = 1.f - t2;
                r = r * t2 + opp_t2 * r;
                g = g * t2 + opp_t2 * g;
                b = b * t2 + opp_t2 * b;
            }
            GL.glColor3f(r, g, b);

            {
                float p_y = .33f * (1.f - shift * shift);
                GL.glVertex3f(0.f, p_y, 0.f);

                GL.glVertex3f(1.f, p_y, 0.f);
            }
        }

        GL.glEnd();

        GL.glEnable(GL.GL_DEPTH_TEST);
        GL.glDepthMask(1);

        GL.glLineWidth(1.f);
        GL.glDisable(GL.GL_BLEND);

        GL.glDisable(GL.GL_LINE_SMOOTH);

        GL.glPopMatrix();
        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPopMatrix();
        color = null;
    }


    /**
     * Saved pixel-store values, shared by drawPixels (unpack) and readBackBuffer (pack).
     * Pixel-store settings are client state that glPushAttrib does not cover, so these methods
     * save and restore them by hand.
     */
    private int swapbytes[] = new int[1];
    private int lsbfirst[] = new int[1];
    private int rowlength[] = new int[1];
    private int skiprows[] = new int[1];
    private int skippixels[] = new int[1];
    private int alignment[] = new int[1];


    /**
     * Draws the full buffer at the current raster position.
     */
    protected void drawPixels(int width, int height, int pixels[])
    {
        drawPixels(width, height, pixels, 0, 0);
    }

    /**
     * pixels is a width-wide RGBA buffer, stored bottom row first. skipR rows from the bottom and
     * skipP columns from the left are skipped, so (width - skipP) by (height - skipR) pixels are
     * drawn. Example: width 1000 with skipP 100 draws the 900 right-hand columns. Pixel transfer
     * is forced to identity and depth testing is off.
     */
    protected void drawPixels(int width, int height, int pixels[], int skipR, int skipP) {
        // Save the unpack state
        GL.glGetIntegerv(GL.GL_UNPACK_SWAP_BYTES, swapbytes);
        GL.glGetIntegerv(GL.GL_UNPACK_LSB_FIRST, lsbfirst);
        GL.glGetIntegerv(GL.GL_UNPACK_ROW_LENGTH, rowlength);
        GL.glGetIntegerv(GL.GL_UNPACK_SKIP_ROWS, skiprows);
        GL.glGetIntegerv(GL.GL_UNPACK_SKIP_PIXELS, skippixels);
        GL.glGetIntegerv(GL.GL_UNPACK_ALIGNMENT, alignment);

        GL.glPixelStorei(GL.GL_UNPACK_SWAP_BYTES, 0);
        GL.glPixelStorei(GL.GL_UNPACK_LSB_FIRST, 0);
        GL.glPixelStorei(GL.GL_UNPACK_ROW_LENGTH, width);
        GL.glPixelStorei(GL.GL_UNPACK_SKIP_ROWS, skipR);
        GL.glPixelStorei(GL.GL_UNPACK_SKIP_PIXELS, skipP);
        // The enable and pixel-mode attributes pushed here are popped right after glDrawPixels,
        // undoing the enables and transfer settings below.
        GL.glPushAttrib(GL.GL_ENABLE_BIT);
        GL.glPushAttrib(GL.GL_PIXEL_MODE_BIT);

        GL.glPixelTransferf(GL.GL_RED_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_GREEN_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_BLUE_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_ALPHA_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_RED_BIAS, 0.0f);
        GL.glPixelTransferf(GL.GL_GREEN_BIAS, 0.0f);
        GL.glPixelTransferf(GL.GL_BLUE_BIAS, 0.0f);
        GL.glPixelTransferf(GL.GL_ALPHA_BIAS, 0.0f);

        GL.glDisable(GL.GL_LIGHTING);
        GL.glDisable(GL.GL_LINE_SMOOTH);
        GL.glEnable(GL.GL_BLEND);
        GL.glDisable(GL.GL_ALPHA_TEST);
        GL.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 4);

        GL.glDisable(GL.GL_DEPTH_TEST);

        GL.glDrawPixels(width - skipP, height - skipR, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, pixels);

        GL.glPopAttrib();
        GL.glPopAttrib();

        // Restore the unpack state
        GL.glPixelStorei(GL.GL_UNPACK_SWAP_BYTES, swapbytes[0]);
        GL.glPixelStorei(GL.GL_UNPACK_LSB_FIRST, lsbfirst[0]);
        GL.glPixelStorei(GL.GL_UNPACK_ROW_LENGTH, rowlength[0]);
        GL.glPixelStorei(GL.GL_UNPACK_SKIP_ROWS, skiprows[0]);
        GL.glPixelStorei(GL.GL_UNPACK_SKIP_PIXELS, skippixels[0]);
        GL.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, alignment[0]);
	}

    /**
     * Centers the background image on the canvas in pixel coordinates. Example: an 800-pixel-wide
     * canvas and a 1000-pixel-wide image give left = -100, so 100 columns are skipped and drawing
     * starts at x = 0. Negative origins become skips because a raster position outside the
     * viewport would be invalid and nothing would be drawn.
     */
    public void drawBackground(VRDBackground vrdBackground) {
        if (vrdBackground == null) {
            Trace.println("*** Called OGLVrd.drawBackground(null)");
            return;
        } else if (!(vrdBackground instanceof OGLBackground)) {
            Trace.println("*** Called OGLVrd.drawBackground() with bad arg");
            return;
        }
        OGLBackground background = (OGLBackground) vrdBackground;

        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPushMatrix();
        GL.glLoadIdentity();

        GL.glMatrixMode(GL.GL_PROJECTION);

        GL.glPushMatrix();

        // With the pixel projection and an identity model-view, raster coordinates are canvas
        // pixels.
        GL.glLoadMatrixf(pixelProjectionMatrix.getInOpenGLFormat());
        GL.glMatrixMode(GL.GL_MODELVIEW);

        int left, lower;
        left = (getCanvasSize().width - background.getWidth()) / 2;
        lower = (getCanvasSize().height - background.getHeight()) / 2;

        int skipRows = 0;
        int skipPixels = 0;
        int posX = left;
        int posY = lower;

        if (left < 0) {
            skipPixels = -left;
            posX = 0;
        }

        if (lower < 0) {
            skipRows = -lower;
            posY = 0;
        }
        GL.glRasterPos3f(posX, posY, 0.f);

        drawPixels(background.getWidth(), background.getHeight(), background.getPixels(), skipRows, skipPixels);

        GL.glMatrixMode(GL.GL_PROJECTION);
        GL.glPopMatrix();

        GL.glMatrixMode(GL.GL_MODELVIEW);
        GL.glPopMatrix();

    }

    /**
     * Reads the whole back buffer as RGBA bytes into a fresh buffer and passes it to raster.set.
     * Pack row length and skips are zeroed so rows come out tightly packed from the lower-left
     * corner. An RGBA row is always a multiple of four bytes, so alignment 4 adds no padding.
     */
    public void readBackBuffer(RawRGBImage raster) {
        Dimension canvasSize = getCanvasSize();

        RawRGBAImage rgbaRaster;
        rgbaRaster = new RawRGBAImage(canvasSize.width, canvasSize.height);

        rgbaRaster.resize(canvasSize.width, canvasSize.height);

        // Save the pack state
        GL.glGetIntegerv(GL.GL_PACK_SWAP_BYTES, swapbytes);
        GL.glGetIntegerv(GL.GL_PACK_LSB_FIRST, lsbfirst);
        GL.glGetIntegerv(GL.GL_PACK_ROW_LENGTH, rowlength);
        GL.glGetIntegerv(GL.GL_PACK_SKIP_ROWS, skiprows);
        GL.glGetIntegerv(GL.GL_PACK_SKIP_PIXELS, skippixels);
        GL.glGetIntegerv(GL.GL_PACK_ALIGNMENT, alignment);

        GL.glPixelStorei(GL.GL_PACK_SWAP_BYTES, 0);
        GL.glPixelStorei(GL.GL_PACK_LSB_FIRST, 0);
        GL.glPixelStorei(GL.GL_PACK_ROW_LENGTH, 0);
        GL.glPixelStorei(GL.GL_PACK_SKIP_ROWS, 0);
        GL.glPixelStorei(GL.GL_PACK_SKIP_PIXELS, 0);

        GL.glPushAttrib(GL.GL_ENABLE_BIT);
        GL.glPushAttrib(GL.GL_PIXEL_MODE_BIT);
        GL.glPixelTransferf(GL.GL_RED_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_GREEN_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_BLUE_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_ALPHA_SCALE, 1.0f);
        GL.glPixelTransferf(GL.GL_RED_BIAS, 0.0f);
        GL.glPixelTransferf(GL.GL_GREEN_BIAS, 0.0f);
        GL.glPixelTransferf(GL.GL_BLUE_BIAS, 0.0f);
        GL.glPixelTransferf(GL.GL_ALPHA_BIAS, 0.0f);
        GL.glPixelStorei(GL.GL_PACK_ALIGNMENT, 4);
        byte pixels[] = rgbaRaster.getPixels();
        GL.glReadBuffer(GL.GL_BACK);

        GL.glReadPixels(0, 0, canvasSize.width, canvasSize.height, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, pixels);

        raster.set(rgbaRaster);

        GL.glPopAttrib();
        GL.glPopAttrib();

        // Restore the pack state
        GL.glPixelStorei(GL.GL_PACK_SWAP_BYTES, swapbytes[0]);
        GL.glPixelStorei(GL.GL_PACK_LSB_FIRST, lsbfirst[0]);
        GL.glPixelStorei(GL.GL_PACK_ROW_LENGTH, rowlength[0]);
        GL.glPixelStorei(GL.GL_PACK_SKIP_ROWS, skiprows[0]);
        GL.glPixelStorei(GL.GL_PACK_SKIP_PIXELS, skippixels[0]);
        GL.glPixelStorei(GL.GL_PACK_ALIGNMENT, alignment[0]);
   }

    /**
     * A converted image: width by height ints, bottom row first, each already repacked for
     * drawPixels.
     */
    class OGLImage {

        public int width;
        public int height;
        public int pixels[];
    }

    /**
     * Converts an AWT Image into an OGLImage and caches it. It returns null without caching when
     * the size is not yet known (width or height 0 or less), or when grabbing is interrupted or
     * aborted. The GL surface is unlocked while PixelGrabber waits and relocked on both ways out
     * of the wait.
     */
    private OGLImage putInBuffer(Image image) {
		int w = image.getWidth(canvas);
		int h = image.getHeight(canvas);

		if (w <= 0 || h <= 0) {
			return null;
		}

		int[] pixels = new int[w * h];

		OGLImage oglImage;

		// Try to fetch the pixels
		PixelGrabber pixelGrabber;
		pixelGrabber = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);

		if (glgc != null) {
			glgc.unlockSurface();
		}

		try {
			pixelGrabber.grabPixels();
		} catch (InterruptedException e) {
			if (glgc != null) {
				glgc.lockSurface();
			}

			Trace.println("OGLVrd: got interrupt while building image");
			return null;
		}

		if (glgc != null) {
			glgc.lockSurface();
		}

		if ((pixelGrabber.status() & ImageObserver.ABORT) != 0)
		{
			Trace.println("OGLVrd: image fetch aborted or erroned");
			return null;
		}

        int pixelsSavedOGL[] = new int[w*h];

        int pixel;

        // Rows are copied bottom-up, so the first stored row is the image's last row, matching
        // GL's lower-left origin. Each ARGB pixel is rearranged with alpha forced opaque: for
        // 0xFF112233 the big-endian branch stores 0xFF332211 and the other branch stores
        // 0x112233FF.
        if (browser.isBigEndian()) {
            for (int y = h - 1; y >= 0; y--) {
                int dst = (h - y - 1) * w + (w - 1);
                int src = y * w + (w - 1);
                for (int x = w - 1; x >= 0; x--) {
                    pixel = pixels[src];
                    pixelsSavedOGL[dst] =
                        ((pixel >> 16) & 0xFF) | (pixel & 0xFF00) | ((pixel << 16) & 0xFF0000)
                        | 0xFF000000;
                    src--;
                    dst--;
                }
            }
        } else {
            for (int y = h - 1; y >= 0; y--) {
                int dst = (h - y - 1) * w + (w - 1);
                int src = y * w + (w - 1);
                for (int x = w - 1; x >= 0; x--) {
                    pixel = pixels[src];
                    pixelsSavedOGL[dst] = ((pixel << 8) & 0xFFFFFF00) | 0xFF;
                    src--;
                    dst--;
                }
            }
        }

        oglImage = new OGLImage();

        oglImage.width = w;
        oglImage.height = h;
        oglImage.pixels = pixelsSavedOGL;

        imageHashtable.put(image, oglImage);

        return oglImage;
    }

    private final void handlePixel(int p, int[] pixelsSavedOGL, int dst) {
		// Repackage bits from RGB to RGBA for OpenGL
		pixelsSavedOGL[dst] = (p << 8) | 0xFF;
	}

	/**
	 * Draws a cached image at (x, y, z) in current coordinates. A negative x or y is handled by
	 * setting the raster position at the origin and moving it by (x, y) with a zero-size glBitmap,
	 * which can move the position where glRasterPos would mark it invalid.
	 */
	public void drawRaster(Image image, float x, float y, float z,	boolean photo)
	{
        if (image == null) {
            return;
        }

        OGLImage oglImage = (OGLImage) imageHashtable.get(image);
        int w = image.getWidth(canvas);
        int h = image.getHeight(canvas);

        if (oglImage == null) {
            oglImage = putInBuffer(image);
        }

        if (oglImage == null) {
            return;
        }

        y -= 0;

        if ((x < 0) || (y < 0))
        {
            GL.glRasterPos3f(0.f, 0.f, 0.f);
            GL.glBitmap(0, 0, 0.0f, 0.0f, x, y, dummy_byte_array);
        } else {
            GL.glRasterPos3f(x, y, z);
        }

        drawPixels(oglImage.width, oglImage.height, oglImage.pixels);
    }


    public void drawRaster(Image image, int x, int y) {
        if (image == null) {
            return;
        }

        OGLImage oglImage = (OGLImage) imageHashtable.get(image);
        int w = image.getWidth(canvas);
        int h = image.getHeight(canvas);

        if (oglImage == null) {
            oglImage = putInBuffer(image);
        }
        if (oglImage == null) {
            return;
        }
    }

    /**
     * Shortcut for the non-zoomable bitmap font list.
     */
    public Object loadFont(Font font) {

        return loadFont(font, false);
    }

    /**
     * Returns the cached list for font from the table matching zoom, or builds one through the
     * context's useFont. It returns null and caches nothing before the first context exists or
     * when useFont fails, so a later call tries again.
     */
    public Object loadFont(Font font, boolean zoom) {
        Object res = null;

        if (!zoom) {
            res = fontHashtable.get(font);
        } else {
            res = zoomableFontHashtable.get(font);
        }

        if (res != null) {
            return res;
        }

		if (glgc == null) {
			return null;
		}

        OGLVRDCompiled newFontList = glgc.useFont(listAllocator, font, zoom);

        if (newFontList == null) {
            Trace.print("Unable to create font ");
            Trace.println(font);
            return null;
        }

        if (!zoom) {
            fontHashtable.put(font, newFontList);
        } else {
            zoomableFontHashtable.put(font, newFontList);
        }

        return newFontList;
    }

    /**
     * For zoomable text the AWT font is resized by the model matrix scale, with a floor of 3
     * points: size 12 at scale 0.2 gives 2, which is raised to 3.
     */
    private void setFontToGraphics(Font font, Graphics g, boolean zoomable) {
        if (!zoomable) {
            g.setFont(font);
        } else {
            float s = getModelMatrix().computeScaling();
            int size = (int) (font.getSize() * s);
            if (size < 3) {
                size = 3;
            }
            g.setFont(new Font(font.getName(), font.getStyle(), size));
        }
    }

    /**
     * Draws text anchored at (x, y, z) along one of three paths. DBCS locales rasterise the string
     * with AWT into a GL bitmap. Zoomable text calls outline glyph lists under a scaled model
     * matrix. Otherwise bitmap glyph lists are drawn at the projected point. justification 2 and 3
     * shift left by the full or half string width, and alignment 2 shifts vertically by roughly
     * half the ascent.
     */
    public boolean drawText(String text, float x, float y, float z, Font font, int justification, int alignment, boolean zoomable, float angle, float fw, float fh) {
        if (useDBCSFont) {
            // The anchor is projected to pixels. worldToWindow returns a top-down y, so height - 1
            // - y turns it back into the bottom-up y used by the pixel projection.
            worldToWindow(x, y, z, fArray);
            x = fArray[0];
            y = getCanvasSize().height - 1 - fArray[1];

            // The member g is the Graphics passed to beginPaint; here it only supplies font
            // metrics.
            setFontToGraphics(font, g, zoomable);
            FontMetrics fm = g.getFontMetrics();

            FontMetrics metrics = fm;
            if (justification == 2) {
                x -= metrics.stringWidth(text);
            } else if (justification == 3) {
                x -= metrics.stringWidth(text) / 2;
            }

            if (alignment == 2) {
                y += metrics.getDescent() - 1 - metrics.getAscent() / 2 - 1;
            }


            int width, height;
            width = fm.stringWidth(text);
            height = fm.getHeight();

            // Bitmap rows are packed by bytes: round the width up to a multiple of 8
            if (width > 0) {
                // For example, a width of 37 becomes 40, which gives five bytes per row.
                while ((width % 8) != 0) {
                    width++;
                }
            } else {
                // An empty string still gets one byte column, so neither the image nor the bitmap
                // is zero-sized.
                width = 8;
            }

            // Create double buffer
            Image image = ((Component) canvas).createImage(width,height);
            Graphics g = image.getGraphics();
            g.setPaintMode();
            setFontToGraphics(font, g, zoomable);
            g.setColor(Color.black);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.white);

            // Placing the baseline at height minus descent keeps descenders inside the last rows.
            g.drawString(text, 0, (height - fm.getDescent()));
            g.dispose();

            int[] pixelArray = new int[width * height];

            PixelGrabber pixelGrabber;
            pixelGrabber = new PixelGrabber(image, 0, 0, width, height, pixelArray, 0, width);

            // If grabbing fails, the trace is printed and whatever the array holds is still
            // converted.
            try {
                pixelGrabber.grabPixels();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Packs each row of width pixels into width / 8 bytes, most significant bit first, and
            // writes the rows in reverse so the bitmap starts with the bottom row, as glBitmap
            // expects. Example: ink, blank, ink, then five blanks give binary 10100000 = 160.
            int realW = width / 8;

            byte[] array = new byte[height * realW];
            int indRef = 0;
            int ind = 0;

            for (int ligne = 0; ligne < height; ligne++) {
                indRef = ligne * width;
                ind = realW * (height - ligne - 1);            // Inverse de haut en bas

                for (int j = 0; j < realW; j++) { // Octet par octet
                    byte tempo = 0;

                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 128;
                    }
                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 64;
                    }
                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 32;
                    }
                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 16;
                    }
                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 8;
                    }
                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 4;
                    }
                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 2;
                    }
                    if ((pixelArray[indRef++] & 0x00FFFFFF) != 0) {
                        tempo |= 1;
                    }

                    array[ind++] = tempo;
                }
            }

            float[] trans = new float[3];
            float[] scale = new float[3];

            int xoff = 0;
            int yoff = 0;
            int definitiveWidth = width;
            int definitiveHeight = height;

            // Negative positions are clipped by skipping bitmap columns or rows so the raster
            // position stays valid; e.g. x = -5 skips 5 pixels and draws width - 5 columns
            // starting at x = 0.
            if (x < 0) {
                xoff = (int) -x;
                definitiveWidth -= xoff;
                x = 0;
            }

            if (y < 0) {
                yoff = (int) -y;
                definitiveHeight -= yoff;
                y = 0;
            }

            GL.glMatrixMode(GL.GL_MODELVIEW);
            GL.glPushMatrix();
            GL.glLoadIdentity();

            GL.glMatrixMode(GL.GL_PROJECTION);

            GL.glPushMatrix();

            GL.glLoadMatrixf(pixelProjectionMatrix.getInOpenGLFormat());
            GL.glMatrixMode(GL.GL_MODELVIEW);

            GL.glRasterPos3f(x, y, 0.f);

            GL.glPixelStorei(GL.GL_UNPACK_SKIP_ROWS, yoff);
            GL.glPixelStorei(GL.GL_UNPACK_SKIP_PIXELS, xoff);
            // Alignment 1 because rows are packed to exactly width / 8 bytes; for bitmaps, the row
            // length width counts pixels, that is bits.
            GL.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
            GL.glPixelStorei(GL.GL_UNPACK_ROW_LENGTH, width);

            GL.glPushAttrib(GL.GL_ENABLE_BIT);

            GL.glDisable(GL.GL_LIGHTING);
            GL.glDisable(GL.GL_LINE_SMOOTH);
            GL.glEnable(GL.GL_BLEND);
            GL.glDisable(GL.GL_ALPHA_TEST);
            GL.glDisable(GL.GL_DEPTH_TEST);

            // An xmove of width advances the raster position past the drawn text.
            GL.glBitmap(definitiveWidth, definitiveHeight, 0.f, 0.f, width, 0.f, array);
            GL.glPopAttrib();

            GL.glMatrixMode(GL.GL_PROJECTION);
            GL.glPopMatrix();

            GL.glMatrixMode(GL.GL_MODELVIEW);
            GL.glPopMatrix();

            return true;
        } else {
            Object valueObject = loadFont(font, zoomable);

            if (valueObject == null) {
                return false;
            }

            OGLVRDCompiled compiledList = (OGLVRDCompiled) valueObject;

            if (zoomable) {
                float xoff,
                yoff,
                totalWidth;
                xoff =
                    yoff = 0;

                // Justification and alignment offsets come from the AWT metrics of font.
                FontMetrics metrics = g.getFontMetrics(font);

                int where;
                int windowWidth = metrics.stringWidth(text);
                int height = metrics.getHeight();

                // The context supplies a record of six floats per byte value. The fourth float of
                // each character's record is summed into totalWidth, and the largest second float
                // becomes totalHeight. Characters whose byte value is 0 are skipped.
                float[] dataArray = glgc.getOutlineFontData();
                totalWidth = 0;
                float totalHeight = 0;

                for (where = 0; where < text.length(); where++) {
                    int offset = text.getBytes()[where] & 0xFF;
                    if (offset > 0) {
                        totalWidth += dataArray[offset * 6 + 3];

                        if (dataArray[offset * 6 + 1] > totalHeight) {
                            totalHeight = dataArray[offset * 6 + 1];
                        }
                    }
                }

                float fontS = 1.f;
                float ratio = -1.f;
                float fontHeight;
                float myfh = 1.f;
                float fontH;

                // The target height is the AWT line height, or 12 when the font size is 0, capped
                // by fh and then by fw. Example: height 14 with fh 10 gives 10. With totalWidth 5
                // and fw 40, 10 * 5 = 50 exceeds 40, so fontH becomes 40 / 5 = 8. The result is
                // then multiplied by the model scale.
                if (font.getSize() != 0) {
                    fontHeight = height;
                } else {
                    fontHeight = 12.f;
                }

                if ((fh > 0.f) && (fontHeight > fh)) {
                    fontH = fh / fontS;
                } else {
                    fontH = fontHeight / fontS;
                }

                if ((fw > 0.f) && (fontH * totalWidth > fw)) {
                    fontH = fw / totalWidth;
                }

                fontH *= getModelMatrix().computeScaling();

                // If no character has a width there is nothing to draw. When totalWidth is 0 the
                // fw division above is not reached, because 0 > fw fails for any positive fw.
                if (totalWidth == 0) {
                    return false;
                }

                if (justification == 2) {
                    xoff -= windowWidth;
                } else if (justification == 3) {
                    xoff -= windowWidth / 2;
                }

                if (alignment == 2) {
                    yoff -= metrics.getDescent() - 1 - metrics.getAscent() / 2;
                }
                GL.glMatrixMode(GL.GL_MODELVIEW);
                GL.glPushMatrix();

                // GL_LIST_BIT saves the list base, which glListBase changes so that each byte of
                // the text calls the list at base + byte.
                GL.glPushAttrib(GL.GL_LIST_BIT);
                // Translates to the anchor plus the offsets, rotates by angle about z, then scales
                // x and y by fontH and flattens z.
                GL.glTranslatef(x + xoff, y + yoff, z);
                GL.glRotatef(angle, 0.f, 0.f, 1.f);
                GL.glScalef(fontH, fontH, 0.f);
                GL.glListBase(compiledList.getList());
                GL.glCallLists(text.length(),
                               GL.GL_UNSIGNED_BYTE,
                               text.getBytes());
                GL.glPopAttrib();
                GL.glPopMatrix();

                return true;
            }

            // Bitmap-font path: the anchor is projected to pixels as in the DBCS path and drawn
            // under the pixel projection.
            worldToWindow(x, y, z, fArray);

            x = fArray[0];
            y = getCanvasSize().height - 1 - fArray[1];

            FontMetrics metrics = g.getFontMetrics(font);

            if (justification == 2) {
                x -= metrics.stringWidth(text);
            } else if (justification == 3) {
                x -= metrics.stringWidth(text) / 2;
            }

            if (alignment == 2) {
                y += metrics.getDescent() - 1 - metrics.getAscent() / 2;
            }

            GL.glMatrixMode(GL.GL_MODELVIEW);
            GL.glPushMatrix();
            GL.glLoadIdentity();

            GL.glMatrixMode(GL.GL_PROJECTION);

            GL.glPushMatrix();

            GL.glLoadMatrixf(pixelProjectionMatrix.getInOpenGLFormat());
            GL.glMatrixMode(GL.GL_MODELVIEW);

            float xoffset,
            yoffset;
            xoffset = yoffset = 0.f;

            // Negative coordinates are applied afterwards through a zero-size glBitmap move, so
            // the raster position stays valid; e.g. x = -12 places the position at 0 and then
            // moves it 12 pixels left.
            if (x < 0) {
                xoffset = x;
                x = 0;
            }

            if (y < 0) {
                yoffset = y;
                y = 0;
            }

            GL.glRasterPos3f(x, y, 0);
            GL.glBitmap(0, 0, 0.0f, 0.0f, xoffset, yoffset, dummy_byte_array);
            GL.glTranslatef(50, 50, -15.f);
            GL.glPushAttrib(GL.GL_LIST_BIT);
            GL.glListBase(compiledList.getList());
            GL.glCallLists(text.length(), GL.GL_UNSIGNED_BYTE, text.getBytes());
            GL.glPopAttrib();

            GL.glMatrixMode(GL.GL_PROJECTION);
            GL.glPopMatrix();

            GL.glMatrixMode(GL.GL_MODELVIEW);
            GL.glPopMatrix();

            return true;
        }
    }

    public void drawPoint2(float x, float y) {
        GL.glBegin(GL.GL_POINTS);
        GL.glVertex3f(x, y, 0.f);
        GL.glEnd();

    }

    public void drawPoint3(float x, float y, float z) {
        GL.glBegin(GL.GL_POINTS);
        GL.glVertex3f(x, y, z);
        GL.glEnd();
    }


    public void drawLine2(float x0, float y0, float x1, float y1) {
        GL.glBegin(GL.GL_LINES);
        GL.glVertex3f(x0, y0, 0.f);
        GL.glVertex3f(x1, y1, 0.f);
        GL.glEnd();
    }
    public void drawLine3(float x0, float y0, float z0, float x1, float y1, float z1) {
        GL.glBegin(GL.GL_LINES);
        GL.glVertex3f(x0, y0, z0);
        GL.glVertex3f(x1, y1, z1);
        GL.glEnd();
    }

	/**
	 * pointArray is handed to the browser's native allocator, and the returned handle is the
	 * GL_V2F vertex pointer. It is released right after glDrawArrays, which reads the vertices
	 * during the call. numLine is passed to GL as the vertex count.
	 */
	public final void drawLines2(float[] pointArray, int numLine) {
        int pointer = browser.alloc(pointArray);
        GL.glInterleavedArraysB(GL.GL_V2F, 0, pointer);
        GL.glDrawArrays(GL.GL_LINES, 0, numLine);
        browser.unalloc(pointer);
	}

	/**
	 * GL_V2F reads two floats per vertex, so length / 2 vertices are drawn.
	 */
	public final void drawLineStrip2(float[] pointArray) {
        int pointer = browser.alloc(pointArray);
        GL.glInterleavedArraysB(GL.GL_V2F, 0, pointer);
        GL.glDrawArrays(GL.GL_LINE_STRIP, 0, pointArray.length/2);
        browser.unalloc(pointer);
    }

	/**
	 * GL_V3F reads three floats per vertex, so length / 3 vertices are drawn.
	 */
	public final void drawLineStrip3(float[] pointArray) {
        int pointer = browser.alloc(pointArray);
        GL.glInterleavedArraysB(GL.GL_V3F, 0, pointer);
        GL.glDrawArrays(GL.GL_LINE_STRIP, 0, pointArray.length/3);
        browser.unalloc(pointer);
    }

	public final void drawLines3(float[] pointArray, int numLine) {
        int pointer = browser.alloc(pointArray);
        GL.glInterleavedArraysB(GL.GL_V3F, 0, pointer);
        GL.glDrawArrays(GL.GL_LINES, 0, numLine);
        browser.unalloc(pointer);
	}

	/**
	 * GL_N3F_V3F interleaves a normal and a position, six floats per vertex; 36 floats make 6
	 * vertices, which is a strip of 4 triangles.
	 */
	public final void drawTriangleStripN3V3(float[] data) {
		int pointer = browser.alloc(data);
        GL.glInterleavedArraysB(GL.GL_N3F_V3F, 0, pointer);
        GL.glDrawArrays(GL.GL_TRIANGLE_STRIP, 0, data.length/6);
        browser.unalloc(pointer);
	}

	/**
	 * Same six-float layout; 6 vertices make a fan of 4 triangles around the first one.
	 */
	public final void drawTriangleFanN3V3(float[] data) {
		int pointer = browser.alloc(data);
        GL.glInterleavedArraysB(GL.GL_N3F_V3F, 0, pointer);
        GL.glDrawArrays(GL.GL_TRIANGLE_FAN, 0, data.length/6);
        browser.unalloc(pointer);
	}

	/**
	 * Every three vertices (18 floats) form one separate triangle.
	 */
	public final void drawTrianglesN3V3(float[] data) {
		int pointer = browser.alloc(data);
        GL.glInterleavedArraysB(GL.GL_N3F_V3F, 0, pointer);
        GL.glDrawArrays(GL.GL_TRIANGLES, 0, data.length/6);
        browser.unalloc(pointer);
	}

	public final void drawTriangle(Point3 p0, Point3 p1, Point3 p2) {
        GL.glBegin(GL.GL_TRIANGLES);
        GL.glVertex3f(p0.x, p0.y, p0.z);
        GL.glVertex3f(p1.x, p1.y, p1.z);
        GL.glVertex3f(p2.x, p2.y, p2.z);
        GL.glEnd();
    }
    /**
     * dPoints holds three x, y pairs; z is 0.
     */
    public void drawTriangle2(float[] dPoints) {
        GL.glBegin(GL.GL_TRIANGLES);
        GL.glVertex3f(dPoints[0], dPoints[1], 0.f);
        GL.glVertex3f(dPoints[2], dPoints[3], 0.f);
        GL.glVertex3f(dPoints[4], dPoints[5], 0.f);
        GL.glEnd();
    }

	/**
	 * Fan from x, y pairs, two floats per vertex.
	 */
	public final void drawTriangleFanV2(float[] data) {
		int pointer = browser.alloc(data);
        GL.glInterleavedArraysB(GL.GL_V2F, 0, pointer);
        GL.glDrawArrays(GL.GL_TRIANGLE_FAN, 0, data.length/2);
        browser.unalloc(pointer);
	}

    public void drawQuad(Point3 p0, Point3 p1, Point3 p2, Point3 p3) {
        GL.glBegin(GL.GL_QUADS);
        GL.glVertex3f(p0.x, p0.y, p0.z);
        GL.glVertex3f(p1.x, p1.y, p1.z);
        GL.glVertex3f(p2.x, p2.y, p2.z);
        GL.glVertex3f(p3.x, p3.y, p3.z);
        GL.glEnd();
    }

    public void drawQuad(Point3 p0, Vector3 n0,
                         Point3 p1, Vector3 n1,
                         Point3 p2, Vector3 n2,
                         Point3 p3, Vector3 n3) {
        GL.glBegin(GL.GL_QUADS);
        GL.glNormal3f(n0.x, n0.y, n0.z);
        GL.glVertex3f(p0.x, p0.y, p0.z);
        GL.glNormal3f(n1.x, n1.y, n1.z);
        GL.glVertex3f(p1.x, p1.y, p1.z);
        GL.glNormal3f(n2.x, n2.y, n2.z);
        GL.glVertex3f(p2.x, p2.y, p2.z);
        GL.glNormal3f(n3.x, n3.y, n3.z);
        GL.glVertex3f(p3.x, p3.y, p3.z);
        GL.glEnd();
    }


    /**
     * dPoints holds four x, y pairs in drawing order.
     */
    public void drawQuad2(float[] dPoints) {
        GL.glBegin(GL.GL_QUADS);
        GL.glVertex3f(dPoints[0], dPoints[1], 0.f);
        GL.glVertex3f(dPoints[2], dPoints[3], 0.f);
        GL.glVertex3f(dPoints[4], dPoints[5], 0.f);
        GL.glVertex3f(dPoints[6], dPoints[7], 0.f);
        GL.glEnd();
    }

    /**
     * Draws the outline as a closed line loop; fillRect2 fills the same four corners.
     */
    public void drawRect2(float x0, float y0, float x1, float y1) {
        GL.glBegin(GL.GL_LINE_LOOP);
        GL.glVertex3f(x0, y0, 0.f);
        GL.glVertex3f(x1, y0, 0.f);
        GL.glVertex3f(x1, y1, 0.f);
        GL.glVertex3f(x0, y1, 0.f);
        GL.glEnd();
    }

    public void fillRect2(float x0, float y0, float x1, float y1) {
        GL.glBegin(GL.GL_QUADS);
        GL.glVertex3f(x0, y0, 0.f);
        GL.glVertex3f(x1, y0, 0.f);
        GL.glVertex3f(x1, y1, 0.f);
        GL.glVertex3f(x0, y1, 0.f);
        GL.glEnd();
    }

    /**
     * Fewer than three points are ignored. GL_POLYGON expects the points to form a convex polygon.
     */
    public void fillPolygon2(float[] coords) {
        if (coords.length / 2 < 3) {
            return;
        }

        GL.glBegin(GL.GL_POLYGON);
        for (int i = 0; i < coords.length; i += 2) {
            GL.glVertex3f(coords[i], coords[i + 1], 0.f);
        }
        GL.glEnd();
    }

    /**
     * Reusable float[4] buffers for light colors and positions.
     */
    private float buffer[] = new float[4];
    private float[] org = new float[4];
    private Vector3 dir = new Vector3();

    /**
     * Configures the next GL light (GL_LIGHT0 + light_index) from src, enables it and advances
     * light_index; beginPaint resets the index. GL transforms the position by the model-view
     * matrix current at this call.
     */
    public void drawLight(LightSource src) {
        int ln = GL.GL_LIGHT0 + light_index;

        // Lights!
        float buf[] = org;

        // In mode 1, type 0 is directional: the direction goes in as the position with w = 0.
        // Other types are placed at origin with w = 1 and also get a cutoff angle and a spot
        // direction.
        if (src.mode == 1) {
            // Origine / Direction

            if (src.type == 0) {
                // Directional!
                buf[0] = src.direction.x;
                buf[1] = src.direction.y;
                buf[2] = src.direction.z;
                buf[3] = 0.f;

                GL.glLightfv(ln, GL.GL_POSITION, buf);
            } else {
                buf[0] = src.origin.x;
                buf[1] = src.origin.y;
                buf[2] = src.origin.z;
                buf[3] = 1.f;

                GL.glLightfv(ln, GL.GL_POSITION, buf);
                GL.glLightf(ln, GL.GL_SPOT_CUTOFF, src.cutOffAngle);

                buf[0] = src.direction.x;
                buf[1] = src.direction.y;
                buf[2] = src.direction.z;

                GL.glLightfv(ln, GL.GL_SPOT_DIRECTION, buf);
            }
        } else {
            // Origine / Rotation
            if ((src.mode == 0) && (src.type == 0) && (projectionMatrix != null) && (viewpoint != null) && (viewpoint instanceof Viewpoint3D)) {
                // Directional !
                Viewpoint3D v3 = (Viewpoint3D) viewpoint;
                Vector3 Vdir = v3.getSightDirection();
                Vector3 front = v3.getRightDirection();
                Vector3 up = v3.getUpDirection();

                org[0] = src.direction.x * front.x + src.direction.y * up.x + src.direction.z * Vdir.x;
                org[1] = src.direction.x * front.y + src.direction.y * up.y + src.direction.z * Vdir.y;
                org[2] = src.direction.x * front.z + src.direction.y * up.z + src.direction.z * Vdir.z;
                org[3] = 0.f;

                GL.glLightfv(ln, GL.GL_POSITION, org);
            }
        }

        // A factor of 1 sends the colors as they are. Otherwise every RGBA component, alpha
        // included, is scaled; e.g. diffuse 0.8 with factor 0.5 becomes 0.4.
        float factor = src.factor;

        if (factor == 1.f) {
            GL.glLightfv(ln, GL.GL_AMBIENT, src.ambient.get());
            GL.glLightfv(ln, GL.GL_DIFFUSE, src.diffuse.get());
            GL.glLightfv(ln, GL.GL_SPECULAR, src.specular.get());
        } else {
            // Scale the colors by the light factor
            float colSrc[];

            colSrc = src.ambient.get();
            buffer[0] = colSrc[0] * factor;
            buffer[1] = colSrc[1] * factor;
            buffer[2] = colSrc[2] * factor;
            buffer[3] = colSrc[3] * factor;

            GL.glLightfv(ln, GL.GL_AMBIENT, buffer);

            colSrc = src.diffuse.get();
            buffer[0] = colSrc[0] * factor;
            buffer[1] = colSrc[1] * factor;
            buffer[2] = colSrc[2] * factor;
            buffer[3] = colSrc[3] * factor;

            GL.glLightfv(ln, GL.GL_DIFFUSE, buffer);

            colSrc = src.specular.get();
            buffer[0] = colSrc[0] * factor;
            buffer[1] = colSrc[1] * factor;
            buffer[2] = colSrc[2] * factor;
            buffer[3] = colSrc[3] * factor;

            GL.glLightfv(ln, GL.GL_SPECULAR, buffer);
        }

        GL.glEnable(ln);
        light_index++;
    }

    private float mat_buf[] = new float[4];

    /**
     * Skips the work when the same Material object is current. Identity is compared, not contents,
     * so a changed field on that object is not resent until another material is drawn or
     * beginPaint resets the cache.
     */
    public void drawMaterial(Material m) {
        Material current_mat = current_material;

        if (m == current_mat) {
            return;
        }

        current_material = m;

        // Transparence
        float transparency = 1.f;
        int specular_supported = 1;

        // No specular highlights on transparent materials
        if( GL.glIsEnabled( GL.GL_BLEND ) && m.is_defined )
        {
            transparency = 1.f-m.transparencyCoef;

            if( transparency<1.f )
                specular_supported = 0;
        }

        // Specular
        float specular_exp;
        float buf[] = mat_buf;

        // Specular is specularCoef times the specular color, with alpha 0.
        if (specular_supported != 0)
        {
            specular_exp = m.specularExponent;
            float specularCoef = m.specularCoef;
            Color3 spec = m.specular;

            buf[0] = specularCoef * spec.r();
            buf[1] = specularCoef * spec.g();
            buf[2] = specularCoef * spec.b();
            buf[3] = 0.f;
        } else {
            buf[0] = 0.f;
            buf[1] = 0.f;
            buf[2] = 0.f;
            buf[3] = 1.f;

            specular_exp = 0.f;
        }

        GL.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, buf);
        GL.glMaterialf(GL.GL_FRONT_AND_BACK, GL.GL_SHININESS, specular_exp);

        // Defined materials set ambient and diffuse with the computed alpha. Otherwise the current
        // GL color becomes both ambient and diffuse.
        if (m.is_defined) {
            // Ambiant
            float coef = m.ambientCoef;
            Color3 color = m.ambient;

            buf[0] = coef * color.r();
            buf[1] = coef * color.g();
            buf[2] = coef * color.b();
            buf[3] = transparency;

            GL.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT, buf);

            // Diffuse
            coef = m.diffuseCoef;
            color = m.diffuse;

            buf[0] = coef * color.r();
            buf[1] = coef * color.g();
            buf[2] = coef * color.b();
            buf[3] = transparency;

            GL.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, buf);
        } else {
            // Use the current color as material
            GL.glGetFloatv(GL.GL_CURRENT_COLOR, buf);

            GL.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE, buf);
        }
    }


    /**
     * Static, so enableCompilation affects every instance.
     */
    private static boolean compilationEnabled;

	/**
	 * Display lists are refused on OS_AIX whatever the flag says.
	 */
	public boolean canCompile() {
		int osID = browser.getOSID();
		if (osID == BrowserServices.OS_AIX) {
			return false;
		} else {
			return compilationEnabled;
		}
	}

	public static void enableCompilation(boolean enable) {
        compilationEnabled = enable;
    }

    public VRDCompiled beginCompile() {
        return beginCompile(null);
    }

	public VRDCompiled beginCompile(VRDCompiled listID) {
		return internalBeginCompile(listID, true);
	}

	public VRDCompiled beginCompileWithoutExecute(VRDCompiled listID) {
        return internalBeginCompile(listID, false);
    }

	/**
	 * Without listID, a fresh list name is generated and wrapped by the allocator; if the
	 * allocator refuses, the name is deleted and null is returned. With listID, the existing list
	 * is compiled again, replacing its contents. withDraw selects GL_COMPILE_AND_EXECUTE so the
	 * commands also draw now. Every non-null result must be followed by endCompile.
	 */
	private VRDCompiled internalBeginCompile(VRDCompiled listID,
			boolean withDraw) {
		int curList;
		OGLVRDCompiled vrdC = null;
		final int GLSize = 0;

		if (listID == null) {
			curList = GL.glGenLists(1);
			vrdC = listAllocator.getNewList(curList);

			if (vrdC == null) {
				GL.glDeleteLists(curList, 1);
				return null;
            }
        } else {
            vrdC = (OGLVRDCompiled) listID;
            curList = vrdC.getList();
        }

        if (withDraw) {
            GL.glNewList(curList, GL.GL_COMPILE_AND_EXECUTE);
        } else {
            GL.glNewList(curList, GL.GL_COMPILE);
        }
        return vrdC;
    }

    /**
     * Closes the list opened by beginCompile; GL does not allow nesting.
     */
    public void endCompile() {
        GL.glEndList();
    }


    public void disposeCompiled(VRDCompiled compiledList) {
    }

    /**
     * Only lists made by this driver are executed; any other VRDCompiled returns false.
     */
    public boolean drawCompiled(VRDCompiled compiledList) {
        if (!(compiledList instanceof OGLVRDCompiled)) {
            return false;
        }

        OGLVRDCompiled openGLCompiledList = (OGLVRDCompiled) compiledList;
        GL.glCallList(openGLCompiledList.getList());
        return true;
    }

    private Rectangle projRect = new Rectangle();

    /**
     * Always reports the sphere as inside, so no sphere is culled by this test.
     */
    public boolean isOutsideClipRegion(BoundingSphere bsphere) {
        DTrace.println("VRD isOutsideClipRegion");
        return false;
    }

    /**
     * Always reports the largest possible pixel count.
     */
    public int pixelInScreen(BoundingBox2D boundingBox) {
        return Integer.MAX_VALUE;
    }

    /**
     * Reads one depth value at (x, y) as given, with no y flip, unlike worldToWindow; the value
     * lies in the depth range.
     */
    public float readDepth(int x, int y) {
        float z_value[] = new float[1];
        GL.glReadPixelsFloat(x, y, 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, z_value);
        return z_value[0];
    }

    // Returns true if the float is close enough to 0
    private boolean IsNullf(float _number) {
        // The bounds are strict, so exactly ±0.001 does not count as null.
        if ((_number < .001) && (_number > -.001)) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Draws image stretched over the box from min to max in current coordinates. Both corners are
     * projected to window space and sorted. reverse becomes -1 when max projects to a larger
     * top-down y than min; iheight then comes out negative and the pixel zoom draws rows downward.
     */
    public void drawRaster(Image image, BoundingBox2D boundingBox) {
      	Point2 min = boundingBox.getMin();
		Point2 max = boundingBox.getMax();
		float zero = 0.f;
		float[] minWC = new float[3];
		float[] minSC = new float[3];

		minWC[0] = min.x;
		minWC[1] = min.y;
		minWC[2] = zero;

		worldToWindow(min.x, min.y, zero, minSC);

		float[] maxWC = new float[3];
		float[] maxSC = new float[3];

		maxWC[0] = max.x;
		maxWC[1] = max.y;
		maxWC[2] = zero;

		worldToWindow(max.x, max.y, zero, maxSC);
		float left, right, top, bottom;
		float reverse = 1.0f;

		if (maxSC[0] > minSC[0]) {
			left = minSC[0];
			right = maxSC[0];
		} else {
			right = minSC[0];
			left = maxSC[0];
		}

		if (maxSC[1] > minSC[1]) {
			bottom = minSC[1];
			top = maxSC[1];
			reverse = -1;
		} else {
			top = minSC[1];
			bottom = maxSC[1];
		}

		float largeF[] = new float[16];
		GL.glGetFloatv(GL.GL_MODELVIEW_MATRIX, largeF);

		// Entry 1 of the model-view matrix is non-zero under a rotation about z. Pixels cannot
		// follow such a rotation, so a grey box with a cross is drawn instead of the image.
		if (!IsNullf(largeF[1])) // Transfo non diagonale
		{
			GL.glColor3f(.8f, .8f, .8f);
			fillRect2(min.x, min.y, max.x, max.y);
			GL.glColor3f(.4f, .4f, .4f);
			drawLine2(min.x, min.y, max.x, max.y);
			drawLine2(min.x, max.y, max.x, min.y);
			return;
		}

		if (largeF[0] < .001) {
		}

		// Window size of the box, and the pixel where drawing starts, in bottom-up y for the pixel
		// projection.
		float iwidth = right - left;
		float iheight = reverse * (top - bottom);
		int x = (int) left;
		int y = (int) (getCanvasSize().height - top);
		if (reverse == -1)
			y = (int) (y - iheight);

		int real_width = image.getWidth(canvas);
		int real_height = image.getHeight(canvas);
		int spaceToDraw_Width = real_width;
		int spaceToDraw_Height = real_height;
		OGLImage oglImage = (OGLImage) imageHashtable.get(image);
		if (oglImage == null)
			oglImage = putInBuffer(image);
		if (oglImage == null)
			return;

		// Example for x < 0: an image 200 wide shown 400 wide at x = -100 skips 200 * 100 / 400 =
		// 50 source columns and draws the other 150 from x = 0. Rows are clipped in the same way
		// at the top and bottom edges.
		int ox, oy;
		ox = oy = 0;

		// If in negative, cut it!
		if (x < 0) {
			// Compute the coordinate of the image in relation to the new
			// coordinate of X
			ox = (int) (-real_width * ((float) x / iwidth));

			// Reajuste the width
			spaceToDraw_Width -= ox;

			x = 0;
		}
		if (y > getCanvasSize().height) {
			oy = (int) (-real_height * (y - getCanvasSize().height) / iheight);

			spaceToDraw_Height -= oy;
			y = getCanvasSize().height;

		}
		if (y < 0) {
			oy = (int) (-real_height * ((float) (y) / iheight));

			spaceToDraw_Height -= oy;
			y = 0;
		}

		GL.glMatrixMode(GL.GL_PROJECTION);
		GL.glPushMatrix();
		GL.glLoadMatrixf(pixelProjectionMatrix.getInOpenGLFormat());

		GL.glMatrixMode(GL.GL_MODELVIEW);
		GL.glPushMatrix();
		GL.glLoadIdentity();

		GL.glRasterPos3f(x, y, 0.f);

		// Pixel zoom scales the image to the box. It is reset to 1 afterwards because it is global
		// state that every glDrawPixels reads.
		GL.glPixelZoom(iwidth / (real_width), iheight / (real_height));

		// The skips select the visible part of the real_width-wide buffer.
		GL.glPixelStorei(GL.GL_UNPACK_SKIP_ROWS, oy);
		GL.glPixelStorei(GL.GL_UNPACK_SKIP_PIXELS, ox);
		GL.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 4);
		GL.glPixelStorei(GL.GL_UNPACK_ROW_LENGTH, real_width);

		GL.glPushAttrib(GL.GL_ENABLE_BIT);
		GL.glPushAttrib(GL.GL_PIXEL_MODE_BIT);
		GL.glPixelTransferf(GL.GL_RED_SCALE, 1.0f);
		GL.glPixelTransferf(GL.GL_GREEN_SCALE, 1.0f);
		GL.glPixelTransferf(GL.GL_BLUE_SCALE, 1.0f);
		GL.glPixelTransferf(GL.GL_ALPHA_SCALE, 1.0f);
		GL.glPixelTransferf(GL.GL_RED_BIAS, 0.0f);
		GL.glPixelTransferf(GL.GL_GREEN_BIAS, 0.0f);
		GL.glPixelTransferf(GL.GL_BLUE_BIAS, 0.0f);
		GL.glPixelTransferf(GL.GL_ALPHA_BIAS, 0.0f);
		GL.glDisable(GL.GL_LIGHTING);
		GL.glDisable(GL.GL_LINE_SMOOTH);
		GL.glEnable(GL.GL_BLEND);
		GL.glDisable(GL.GL_ALPHA_TEST);
		GL.glDisable(GL.GL_DEPTH_TEST);

		GL.glDrawPixels(spaceToDraw_Width, spaceToDraw_Height, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, oglImage.pixels);
		GL.glPopAttrib();
		GL.glPopAttrib();

		GL.glPixelZoom(1.0f, 1.0f);

		GL.glPopMatrix();

		GL.glMatrixMode(GL.GL_PROJECTION);
		GL.glPopMatrix();

    }

    /**
     * Disabling color material freezes ambient and diffuse at modelColor, so glColor no longer
     * changes shading until unlockColor.
     */
    public void lockColor(Color modelColor)
    {
        GL.glDisable( GL.GL_COLOR_MATERIAL );

        fArray[0]=(float)modelColor.getRed() * byte_to_float_mult;
        fArray[1]=(float)modelColor.getGreen() * byte_to_float_mult;
        fArray[2]=(float)modelColor.getBlue() * byte_to_float_mult;
        fArray[3]=1.0f;

        GL.glMaterialfv( GL.GL_FRONT_AND_BACK ,GL.GL_AMBIENT_AND_DIFFUSE, fArray);
    }

    /**
     * Hands ambient and diffuse back to glColor.
     */
    public void unlockColor()
    {
        GL.glEnable( GL.GL_COLOR_MATERIAL );
     }

    /**
     * True until the first beginPaint that reaches the stipple step loads halftone into the
     * context.
     */
    private boolean mustApplyPolygonStipple = true;

    /**
     * Ignored under a semi-transparence inheritance mode. Otherwise it toggles stippling with the
     * mask loaded in beginPaint.
     */
    public void setSemiTransparenceMode( boolean mode )
    {
        if( getSemiTransparenceInheritanceMode()!=0  )
            return;

        if( mode )
            GL.glEnable( GL.GL_POLYGON_STIPPLE ) ;
        else
            GL.glDisable( GL.GL_POLYGON_STIPPLE ) ;

        super.setSemiTransparenceMode( mode );
    }

    /**
     * Polygon stipple mask for glPolygonStipple: 32 rows of 4 bytes, one bit per pixel of a 32 by
     * 32 tile repeated across the window.
     */
    private static byte halftone[] =
    {
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
		(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
		(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55,
    };


}
