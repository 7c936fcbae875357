package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Material;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 *<b>Role:</b> Virtual Rendering Device is an abstract class providing all 
 * graphics primitives.<br> 
 * <p>
 * It is initialized by a matching canvas (VRDCanvas) which gives access to 
 * raw level like device or drawing context Identifier.<p>
 * A viewer can call directly primitives to perform some 2D drawing (for
 * example GUI part of the viewer). It gives also access to the 
 * viewport (X,Y,Width,Height) and size in case of a square viewport.
 * <br> 
 */

public abstract class VRD
{
	/**
	 * The canvas associated with the VRD.
  * <br>        
	 * @see com.lanvebex.catweb.visu.vrd.VRDCanvas
	 */
	protected VRDCanvas canvas = null;
	/**
	 * The current Graphic attributes of the VRD
  * <br>        
	 * @see com.lanvebex.catweb.visu.util.GraphicAttributeSet
	 */
	protected GraphicAttributeSet currentAttributes = null;
	private List attributesStack = new List();
	/**
	 * The projection matrix of the VRD.
  * <br>        
	 */
	protected Matrix4 projectionMatrix = new Matrix4();
	/**
	 * Is depth test enabled.
  * <br>        
	 * @see #enableDepthTest
	 * @see #getDepthTestBit
	 */
	protected boolean depth_test_bit;
	/**
	 * Is lighting enabled.
  * <br>        
	 * @see #enableLighting
	 * @see #getLightingBit
	 */
	protected boolean lighting_enabled;
	/**
	 * Is clipping enabled.
  * <br>        
	 * @see #enableClipping
	 * @see #getClippingBit
	 */
	protected boolean clipping_enabled;
	/**
	 * Is depth mask enabled.
  * <br>        
	 * @see #enableDepthTest
	 * @see #getDepthMask
	 */
	protected boolean depth_mask;
	/**
	 * Is line smooth enabled.
  * <br>        
	 * @see #enableLineSmooth
	 * @see #getLineSmoothBit
	 */
	protected boolean line_smooth;
	/**
	 * Is point smooth enabled.
  * <br>        
	 * @see #enablePointSmooth
	 * @see #getPointSmoothBit
	 */
	protected boolean point_smooth;
	/**
	 * Is transparency enabled, and which alpha value to use for transparency.
  * <br>        
	 * @see #enableTransparency
	 * @see #getTransparencyAlpha
	 */
	protected boolean transparency;
	/**
	 * This is only meaningful while transparency is true; beginPaint resets it to 64.
	 */
	protected byte transparency_alpha;
  /**
   * Indicate if the current geometry is transparent in the sense of CATIA.<br>
   * This flag is not related to the OpenGL gl_blend which is used for the
   * alpha transparency and anti-aliasing.
   * <br>
   * Default value is OFF.
   */
  protected boolean semiTransparenceMode = false;	
	/**
	 * The pixel line width value.
  * <br>        
	 * @see #setLineWidth
	 * @see #getLineWidth
	 */
	protected float line_width = -1;
	/**
	 * The pixel point width value.
  * <br>        
	 * @see #setPointSize
	 * @see #getPointSize
	 */
	protected float point_size = 1;
	/**
	 * Is the normal normalized.
  * <br>        
	 * @see #setNormalize
	 * @see #getNormalize
	 */
	protected boolean normalize = false;
	/**
	 * The size of the viewport.
  * <br>        
	 * @see #getViewportSize
	 */
	protected int viewportSize = 0;
	/**
	 * The viewpoint used by the VRD.
  * <br>        
	 * @see #setViewpoint
	 * @see #getViewpoint
	 * @see com.lanvebex.catweb.visu.util.Viewpoint
	 */
	protected Viewpoint viewpoint = null;
	/**
	 * Used to set an Open GL option useful for some cases which does not support
	 * the OpenGL specifications.
  * <br>        
	 * @see #setOption
	 */
	protected boolean blending_solaris_bug = false;

	// Pour PaintText :
	// Alignement en x
	/**
	 * Align text at left.
  * <br>        
	 * @see #drawText
	 */
	public static final int X_LEFT_TEXT=1;	
	/**
	 * Align text at right.
  * <br>        
	 * @see #drawText
	 */
	public static final int X_RIGHT_TEXT=2;	
	/**
	 * Align text at center.
  * <br> 	       
	 * @see #drawText
	 */
	public static final int X_CENTER_TEXT=3;	
	// Alignement en y
	/**
	 * Align text at baseline.
  * <br>        
	 * @see #drawText
	 */
	public static final int Y_BASELINE_TEXT=1;		
	/**
	 * Align text at center.
  * <br>        
	 * @see #drawText
	 */
	public static final int Y_CENTER_TEXT=2;		
	
	// Options valides pour setOption
	/**
	 * Turns blending bug fixed when doing anti-aliasing.
  * <br>        
	 * @see #setOption
	 */
	public static final int BLENDING_SOLARIS_BUG = 1;		// Les id doivent commencer à 1 !

	/*
	Bornes du viewport au niveau du Canvas
	*/
	public int viewportX;
	public int viewportY;
	public int viewportWidth;
	public int viewportHeight;

	// Inheritance
	public static final int HIGHLIGHT_INHERITANCE_ON		= 1; 
	public static final int HIGHLIGHT_INHERITANCE_OFF		= 2; 
	public static final int COLOR_INHERITANCE_ON			= 4; 
	public static final int COLOR_INHERITANCE_OFF			= 8; 
	public static final int LINEWIDTH_INHERITANCE_ON		= 16; 
	public static final int LINEWIDTH_INHERITANCE_OFF		= 32; 
	public static final int LINETYPE_INHERITANCE_ON			= 64; 
	public static final int LINETYPE_INHERITANCE_OFF		= 128; 
	public static final int NO_LOWLIGHT_INHERITANCE_ON		= 256; 
	public static final int NO_LOWLIGHT_INHERITANCE_OFF		= 512; 
	public static final int ASMCOLOR_INHERITANCE_ON			= 1024; 
	public static final int ASMCOLOR_INHERITANCE_OFF		= 2048; 
	public static final int ALPHA_INHERITANCE_ON			= 4096; 
	public static final int ALPHA_INHERITANCE_OFF			= 8192; 

	protected int inheritanceMode = 0;
	/**
	 * Fog parameter. Linear fog (GL_LINEAR).
  * <br>        
	 * @see #setFogParams
	 */
	public static final int FOG_LINEAR = 1;
	/**
	 * Fog parameter. Exponential function (GL_EXP).
  * <br>        
	 * @see #setFogParams
	 */
	public static final int FOG_EXP = 2;
	/**
	 * Fog parameter. Exponential2 function (GL_EXP2).
  * <br>        
	 * @see #setFogParams
	 */
	public static final int FOG_EXP2 = 3;

	// Constructor
	public VRD (VRDCanvas canvas) {
		this.canvas = canvas;
		viewportY = 0;
		viewportX = 0;
		viewportWidth = 0;
		viewportHeight = 0;
		// Starts white with lineType -1, which setGraphicAttributeSet treats as no stipple.
		currentAttributes = new GraphicAttributeSet();
		currentAttributes.color = Color.white;
		currentAttributes.lineType = -1;
	}
	/**
	 * Releases all the memory used by this VRD.
  * <br>        
	 */
	public void dispose () {
		// Fields are nulled after disposal, so getCanvasSize and the projection getters return
		// null afterwards. The attributes stack is not cleared.
		Trace.println ("VRD.dispose()");
		canvas = null;
		if (projectionMatrix != null) {
			projectionMatrix.dispose();
			projectionMatrix = null;
		}
		if (viewpoint != null) {
			viewpoint.dispose();
			viewpoint = null;
		}
  	currentAttributes = null;
	}
	/**
	 * Sets an Open GL option useful for some cases which does not support
	 * the OpenGL specifications.
  * <br>        
	 * @param option possible options are listed below:
	 * <ul>
	 * <li> {@link #BLENDING_SOLARIS_BUG} for the Solaris blending bug
	 * </ul>
	 */
	public void setOption (int option) {
		switch (option) {
			// The option ids start at 1; unknown ids are only traced and leave the state
			// unchanged.
			case BLENDING_SOLARIS_BUG :
				blending_solaris_bug = true;
				break;
			default :
				Trace.println ("VRD.setOption(): option="+option+" is unknown!");
		}
	}
	
  /**
   * Pushes the current Graphic attributes set on the graphic attributes 
   * stack.
   * <br>
   * @see com.lanvebex.catweb.visu.util.GraphicAttributeSet
   * @see #popGraphicAttributeSet
   */
 	public void pushGraphicAttributeSet() {
 	  // A clone is stored, so later changes to currentAttributes do not alter the saved entry. The
 	  // stack is unbounded.
 	  attributesStack.addElement(currentAttributes.clone());
 	}
  
  /**
   * Pops the last Graphic attributes set from the stack
   * and sets it as current.
   * <br>
   * @see com.lanvebex.catweb.visu.util.GraphicAttributeSet
   * @see #setGraphicAttributeSet
   * @see #pushGraphicAttributeSet
   */
  public void popGraphicAttributeSet() {
      // Popping an empty stack depends on how List.removeAndReturnLastElement behaves. A null
      // result would throw in setGraphicAttributeSet.
      setGraphicAttributeSet((GraphicAttributeSet) attributesStack.removeAndReturnLastElement());
  }
  
  /**
   * Sets a Graphic attributes set as current ones  .
   * <br>
   * @param attributes Graphic attributes set to be set as current ones
   * @see com.lanvebex.catweb.visu.util.GraphicAttributeSet
   * @see #popGraphicAttributeSet
   */
  public void setGraphicAttributeSet(GraphicAttributeSet attributes) {
    // The attributes are applied through the overridable setters before the clone is stored, so
    // subclasses see each change.
    setColor(attributes.color,(byte)attributes.alphaTransparency);
    setLineWidth(attributes.pixelLineWidth);
    // Line types 2 to 5 map to fixed stipple factors and patterns; any other value, including the
    // -1 set in the constructor, turns stippling off.
    switch (attributes.lineType) {
			case(3)	: enableLineStipple(true,4,0x7777); break;
			case(4)	: enableLineStipple(true,2,0x0C3F); break;
			case(5)	: enableLineStipple(true,8,0x5757); break;
			case(2)	: enableLineStipple(true,4,0x3333); break;
			default : enableLineStipple(false); break;
    }
  	setSemiTransparenceMode(attributes.isTransparent);
	  // A copy is kept, so later changes the caller makes to the attributes object do not reach
	  // the current state.
	  currentAttributes = (GraphicAttributeSet)attributes.clone();
  }
  
  /**
	 * Returns the canvas associated to this VRD.
  * <br>        
   * @return The VRDCanvas of the VRD
	 * @see com.lanvebex.catweb.visu.vrd.VRDCanvas
	 */
	public VRDCanvas getCanvas() { return canvas; }
	/**
	 * Returns the size of the Canvas.
  * <br>        
   * @return The Dimension of the canvas
	 * @see com.lanvebex.catweb.visu.vrd.VRDCanvas
	 */
	public final Dimension getCanvasSize () {
		if (canvas==null) {
			Trace.println ("getCanvasSize() with no canvas");
			return null;
		}
		// This assumes the canvas is an AWT Component; any other VRDCanvas causes a
		// ClassCastException.
		return ((Component)canvas).getSize();
	}
	/**
	 * Enable/disable Lighting. If the lighting is deactivated, then
	 * polygon front-face and back-face colors are the same.
  * <br>        
  * @param lighting_enabled true if lighting has to be enabled, false otherwise
	 * @see #getLightingBit
	 */
	public void enableLighting (boolean lighting_enabled) {this.lighting_enabled=lighting_enabled;}
	/**
	 * Indicates if lighting.
  * <br>        
  * @return The boolean lighting_enabled
	 * @see #enableLighting
	 */
	public final boolean getLightingBit () {return lighting_enabled;}
	/**
	 * Enable/disable depth testing.
  * <br>        
  * @param depth_test_bit true if depth test has to be enabled, false otherwise
	 * @see #getDepthTestBit
	 */
	public void enableDepthTest (boolean depth_test_bit) {this.depth_test_bit=depth_test_bit;}
	/**
	 * Sets the depth masking.
  * <br>        
  * @param depth_mask true if depth masking has to be enabled, false otherwise
	 * @see #getDepthMask
	 */
	public void setDepthMask (boolean depth_mask) {this.depth_mask=depth_mask;}

	/**
	 * Indicates if the VRD can use clipping planes.
	 * <br>
	 * @return true if the VRD supports clipping planes, false otherwise
	 * @see #enableClipping(boolean)
	 */
	public boolean supportClipping () { return true; }

	/**
	 * Enable/disable clipping.
  * <br>        
	 * @param clipping_enabled true if clipping has to be enabled,
	 *  false otherwise
	 * @param planes An array of four consecutive float
	 *  to describe the user plane equation : A , B , C , D in the plane equation
	 *   Ax+By+Cz+D=0 with (x , y , z) the axis coordinates
	 * @see #getClippingBit
 	 */
	public void enableClipping (boolean clipping_enabled, double[] planes) {
		this.clipping_enabled=clipping_enabled;
	}
	/**
	 * Enable/disable clipping.
  * <br>        
	 * @param b true if clipping has to be enabled,
	 *  false otherwise
	 * @see #enableClipping(boolean, double[])
	 */
	public final void enableClipping (boolean b) { enableClipping(b,null); }
	/**
	 * Indicates if clipping is enabled.
  * <br>        
  * @return The boolean clipping_enabled
	 * @see #enableClipping
	 */
	public final boolean getClippingBit () {return clipping_enabled;}

	/**
	 * Enable/disable line stipling.
  * <br>        
	 * @param enabled true if line stipling has to be enabled
	 * @param factor Factor used to modify the stipple pattern
	 * @param pattern A 16-bit wide pain line stipple pattern
	 *  If bit i in pattern is 1, then i_th pixel is drawn.
	 * Else, it is not drawn.
 	 */
	public void enableLineStipple (boolean enabled, int factor, int pattern)
	{
	}
	/**
	 * Enable/disable line stipling.
  * <br>        
	 * @param enabled true if line stipling has to be enabled
	 * @see #enableLineStipple(boolean, int, int)
	 */
	public void enableLineStipple (boolean enabled)
		{ enableLineStipple (enabled, 1, 0x5555); }
	/**
	 * Indicates if line stipling is enabled.
  * <br>        
  * @return The boolean enabled
	 * @see #enableLineStipple(boolean, int, int)
	 */
	public boolean isLineStippleEnabled() { return false; }

	/**
	 * Returns current line stipple factor
  * <br>        
   * @return line stipple factor
	 * @see #enableLineStipple(boolean, int, int)
	 */
	public int getLineStippleFactor()
	{
		return 0;
	}

	/**
	 * Returns current line stipple pattern
  * <br>        
   * @return line stipple pattern
	 * @see #enableLineStipple(boolean, int, int)
	 */
	public int getLineStipplePattern()
	{
		return 0;
	}

	/**
	 * Enable/disable transparency.
  * <br>        
  * @param transparency true if transparency has to be enabled, false otherwise
  * @param transparency_alpha if transparency, then it gives the alpha value for
  * transparency
	 * @see #getTransparencyBit
	 * @see #getTransparencyAlpha
	 */
	public void enableTransparency (boolean transparency, byte transparency_alpha) {
		this.transparency=transparency;
		this.transparency_alpha=transparency_alpha;
	}
	/**
	 * Enable/disable transparency. 
  * <br>        
  * @param b true if transparency has to be enabled, false otherwise
	 * @see #getTransparencyAlpha
	 */
	public final void enableTransparency (boolean b) {enableTransparency (b, transparency_alpha);}
	/**
	 * Indicates if transparency is enabled.
  * <br>        
  * @return The boolean transparency
	 * @see #enableTransparency
	 */
	public final boolean getTransparencyBit () {return transparency;}
	/**
	 * Returns the transparency alpha value.
  * <br>        
  * @return The byte transparency_alpha
	 * @see #enableTransparency
	 */
	public final byte getTransparencyAlpha () {return transparency_alpha;}
	/**
	 * Enable/disable point smooth, that is antialiased drawing.
  * <br>        
  * @param point_smooth true if point smoothing has to be enabled, false otherwise
	 * @see #getPointSmoothBit
	 */
	public void enablePointSmooth (boolean point_smooth) {this.point_smooth=point_smooth;}
	/**
	 * Indicates if point smooth is enabled.
  * <br>        
  * @return The boolean point_smooth
	 * @see #enablePointSmooth
	 */
	public final boolean getPointSmoothBit () {return point_smooth;}
	/**
	 * Enable/disable line smooth, that is antialiased drawing.
  * <br>        
  * @param line_smooth true if line smoothing has to be enabled, false otherwise
	 * @see #getLineSmoothBit
	 */
	public void enableLineSmooth (boolean line_smooth) {this.line_smooth=line_smooth;}
	/**
	 * Indicates if line smooth is enabled.
  * <br>        
   * @return The boolean line_smooth
	 * @see #enableLineSmooth
	 */
	public final boolean getLineSmoothBit () {return line_smooth;}
	/**
	 * Indicates if depth test is enabled.
  * <br>        
  * @return The boolean depth_test_bit
	 * @see #enableDepthTest
	 */
	public final boolean getDepthTestBit () {return depth_test_bit;}
	/**
	 * Indicates if depth mask is enabled.
  * <br>        
  * @return The boolean value of the depth mask
	 * @see #setDepthMask
	 */
	public boolean getDepthMask() {return depth_mask;}

	/**
	 * Set Fog parameters.
  * <br>        
  * @param mode Fog mode: FOG_LINEAR, FOG_EXP or FOG_EXP2
	 * @param density Fog density
	 * @param rgbaColor Fog color
	 */
	public void setFogParams (int mode, float density, float[] rgbaColor) {}

	/**
	 * Turn fog on/off.
  * <br>        
  * @param flag "true" to turn fog on
	 */
	public void enableFog (boolean flag) {}

	/**
	 * Returns the Projection matrix to do a projection onto window coordinates.
  * <br>        
   * @return The Matrix4 Projection matrix
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 */
	public final Matrix4 getPixelProjectionMatrix () {
		if (canvas==null) {
			Trace.println ("getPixelProjectionMatrix() with null canvas");
			return null;
		}
		// Maps pixel coordinates 0..width and 0..height to -1..1. For example, with width 200, A
		// is 0.01 and C is -1, so x=200 maps to 1. With n=1 and f=-1, F is 0 and z is scaled by
		// -0.5.
		float width  = viewportWidth;
		float height = viewportHeight;
		float left   = 0;
		float right  = width;
		float bottom = 0;
		float top    = height;
		float n      = 1;
		float f      = -1;
		// A zero viewport width or height makes this a float division by zero, which gives
		// Infinity or NaN rather than throwing.
		float A = 2 / (right - left);
		float B = 2 / (top - bottom);
		float C = -(right + left) / (right - left);
		float D = -(top + bottom) / (top - bottom);
		float E = -0.5f;
		float F = -(n + f);
		Matrix4 m = new Matrix4();
		float[] mv = m.getValue();
		mv[0*4+0]=A; mv[1*4+0]=0; mv[2*4+0]=0; mv[3*4+0]=C;
		mv[0*4+1]=0; mv[1*4+1]=B; mv[2*4+1]=0; mv[3*4+1]=D;
		mv[0*4+2]=0; mv[1*4+2]=0; mv[2*4+2]=E; mv[3*4+2]=F;
		mv[0*4+3]=0; mv[1*4+3]=0; mv[2*4+3]=0; mv[3*4+3]=1;
		return m;
	}

	/**
	 * The message below names the pixel variant, so a trace does not tell which of the two methods
	 * had no canvas.
	 */
	public final Matrix4 getOrthoProjectionMatrix () {
		if (canvas==null) {
			Trace.println ("getPixelProjectionMatrix() with null canvas");
			return null;
		}
		
		// Aspect is width over height, so x spans -aspect..aspect and y spans one unit either
		// side. With bottom greater than top, B is negative and y is mirrored. For example,
		// 400x200 gives aspect 2 and A is 0.5.
		float aspect = (float)viewportWidth / (float)viewportHeight;
		float height = 1;
		float width = 1;
		float left   = -aspect;
		float right  = aspect;
		// Y axis is flipped
		float bottom = height;
		float top    = -height;
		float n      = 1;
		float f      = -1;
		float A = 2 / (right - left);
		float B = 2 / (top - bottom);
		float C = -(right + left) / (right - left);
		float D = -(top + bottom) / (top - bottom);
		float E = -0.5f;
		float F = -(n + f);
		Matrix4 m = new Matrix4();
		float[] mv = m.getValue();
		mv[0*4+0]=A; mv[1*4+0]=0; mv[2*4+0]=0; mv[3*4+0]=C;
		mv[0*4+1]=0; mv[1*4+1]=B; mv[2*4+1]=0; mv[3*4+1]=D;
		mv[0*4+2]=0; mv[1*4+2]=0; mv[2*4+2]=E; mv[3*4+2]=F;
		mv[0*4+3]=0; mv[1*4+3]=0; mv[2*4+3]=0; mv[3*4+3]=1;
		return m;
	}

/**
	 * Sets the current projection matrix to do a projection onto window
	 * coordinates.
  * <br>        
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 * @see #setProjection
	 * @see #getPixelProjectionMatrix
	 */
	public void setPixelProjection () {
		Matrix4 m = getPixelProjectionMatrix();
		// Nothing changes when there is no canvas.
		if (m != null) setProjection (m);
	}

	/**
	 * Returns the VRD name.
  * <br> 
   * @return The String of the VRD name       
	 */
	public abstract String getName();
  /**
   * Returns the VRDBackground uncompressed if vrdb != null from the
   * CATCompressedImage cdr.<br>
   * Charge dans son viewport le mode de representation entier
   * correspondant a l'image compressee passee en entree
	 * @param cdr A CATCompressedImage
	 * @param vrdb A VRDBackground
   * @return The VRDBackground
   */
  public VRDBackground uncompressBackground(CATCompressedImage cdr,VRDBackground vrdb) {
  	return null;
  }

	/**
	 * Returns the size of the viewport.
  * <br> 
   * @return The int viewport size
	 */
	public final int getViewportSize() {return viewportSize;}

	/**
	 * Initializes VRD before each paint.<br>
	 * The viewport is reset to the canvas size, and the rendering flags,
	 * transparency alpha (64) and line width (1) are reset to their defaults.
  * <br>        
	 */
	public boolean beginPaint (Graphics g) {
 		// With no canvas the viewport falls back to 10x10 with a size of 400. Otherwise the size
 		// follows the canvas height, so a square viewport takes the canvas height.
 		Dimension size = getCanvasSize();
		if (size==null) {
			viewportSize = 400;
			viewportHeight = 10;
			viewportWidth = 10;
		}
		else {
			viewportSize = size.height;
		 	viewportWidth = size.width;			// Par défaut on essai avec le but du viewport
			viewportHeight = size.height;		//
		}
		viewportX = 0;
		viewportY = 0;
		depth_test_bit=true;
		lighting_enabled=true;
		clipping_enabled=false;
		depth_mask=true;
		line_smooth=false;
		point_smooth=false;
		transparency=false;
		// These are the per-paint defaults, and they overwrite anything set before beginPaint. The
		// point size and the normalize flag are not reset here.
		transparency_alpha=64;
		line_width=1;
		return true;
	}
	// Fin de trace Graphique
	/**
	 * VRD specific methods that must be called at the end of each paint.
  * <br>        
	 */
	public abstract void endPaint ();

	/**
	 * VRD specific method that does not swap buffers.
  * <br>        
	 */
	public void endPaintNoSwap() {}

	/**
	 * Sets the viewpoint of the VRD.
  * <br>        
  * @param viewpoint The Viewpoint to be set as current
	 * @see com.lanvebex.catweb.visu.util.Viewpoint
	 */
	public void setViewpoint (Viewpoint viewpoint) {this.viewpoint=viewpoint;}
	/**
	 * Returns viewpoint of the VRD.
  * <br>        
   * @return The Viewpoint current viewpoint of the VRD
	 * @see com.lanvebex.catweb.visu.util.Viewpoint
	 */
	public Viewpoint getViewpoint() {return viewpoint;}

	/**
	 * Set the viewport for further drawing commands.
  * <br>
	 * @param x Lower left viewport corner (window coords)
	 * @param y Lower bottom viewport corner (window coords)
	 * @param w Width of the viewport
	 * @param h Height of the viewport
	 */
	public void setViewport (int x, int y, int w, int h) {
		viewportX = x;
		viewportY = y;
		viewportWidth = w;
		viewportHeight = h;
	}
	/**
	 * Returns viewportX.
  * <br>        
   * @return The int viewportX
	 * @see #setViewport
	 */
	public final int getViewportX() {
		return viewportX;
	}
	/**
	 * Returns viewportY.
  * <br>        
   * @return The int viewportY
	 * @see #setViewport
	 */
	public final int getViewportY() {
		return viewportY;
	}
	/**
	 * Returns viewportWidth.
  * <br>        
   * @return The int viewportWidth
	 * @see #setViewport
	 */
	public final int getViewportWidth() {
		return viewportWidth;
	}
	/**
	 * Returns viewportHeight.
  * <br>        
   * @return The int viewportHeight
	 * @see #setViewport
	 */
	public final int getViewportHeight() {
		return viewportHeight;
	}

	/**
	 * Sets the current projection matrix.
  * <br>        
	 * @param p The projection matrix to be set as current
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 * @see #getProjectionMatrix
	 */
	public void setProjection(Matrix4 p) {projectionMatrix=p;};
	/**
	 * Returns the current projection matrix.
  * <br>        
   * @return The Matrix4 projection matrix
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 * @see #setProjection
	 */
	public Matrix4 getProjectionMatrix() { return projectionMatrix; }

	/**
	 * Sets the current modelview matrix.
  * <br>        
	 * @param m The Modelview matrix to be set as current
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 * @see #getModelMatrix
	 */
	public abstract void setModelMatrix(Matrix4 m);
	/**
	 * Returns the current modelview matrix.
  * <br>        
	 * @return The Matrix4 Modelview matrix
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 * @see #setModelMatrix
	 */
	public abstract Matrix4 getModelMatrix();
	/**
	 * Multiplies the current modelview matrix with another matrix.
  * <br>        
	 * The resulting matrix is stored in the current matrix.
  * <br>        
	 * The transformations have the same order than Open GL:<br>
	 * - the right matrix operand affects vertex coordinates after the left one,<br>
	 * - the left matrix operand does not affect the coordinate system
	 *
	 * @param m The Matrix4 matrix
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 */
	public abstract void multModelMatrix(Matrix4 m);
	/**
	 * Multiplies the current projection matrix with another matrix.
  * <br>        
	 * The resulting matrix is stored in the current matrix.
  * <br>        
	 * The transformations have the same order than Open GL:<br>
	 * - the right matrix operand affects vertex coordinates after the left one,<br>
	 * - the left matrix operand does not affect the coordinate system
	 *
	 * @param m The Matrix4 matrix
	 * @see com.lanvebex.catweb.visu.util.Matrix4
	 */
	public void multProjectionMatrix(Matrix4 m) {}

	/**
	 * Saves the current projection matrix in the stack.
  * <br>
	 * @see #popProjectionMatrix
	 * @see #pushModelMatrix
	 */
	public void pushProjectionMatrix() {}

	/**
	 * Pops the projection matrix from the top of the stack.
  * <br> 
	 * @see #pushProjectionMatrix
	 * @see #popModelMatrix
	 */
	public void popProjectionMatrix() {}

	/**
	 * Saves the current model matrix in the stack.
  * <br>        
	 * @see #popModelMatrix
	 */
	public abstract void pushModelMatrix();

	/**
	 * Pops the modelview matrix from the top of the stack.
  * <br> 
	 * @see #pushModelMatrix
	 */
	public abstract void popModelMatrix();

	/**
	 * Method allowing camera mirror symmetry for unchanged symbol size
	 */
	public void checkMirrorModelMatrix() {}
/**
	 * Method converting a projected point to Window coordinates, using the current
	 * modelview/projection matrices.
  * <br>
	 * @param  modelX X coordinate of the point to convert
	 * @param  modelY Y coordinate of the point to convert
	 * @param  modelZ Z coordinate of the point to convert
	 * @param windowCoordinate Window coordinate of the converted point
	 * @see #setViewport
	 * @see #setModelMatrix
	 * @see #setProjection
	 */
	public abstract void worldToWindow(float modelX, float modelY, float modelZ,
		float[] windowCoordinate);
	/**
	 * Method converting a window pixel coordinates to world coordinates, using the current
	 * modelview/projection matrices.
  * <br>
	 * @param  windowX X coordinate of the point to convert
	 * @param  windowY Y coordinate of the point to convert
	 * @param  windowZ Z coordinate of the point to convert
	 * @param worldCoordinate Coordinate of the converted point
	 * @see #setViewport
	 * @see #setModelMatrix
	 * @see #setProjection
	 */
	public abstract void windowToWorld(float windowX, float windowY,
		float windowZ, float[] worldCoordinate);

	/**
	 * Returns the desired inheritance mode for current geometries colors:
	 * COLOR_INHERITANCE_ON, COLOR_INHERITANCE_OFF...
  * <br>        
	 *
	 * @return  Numeric flag indicating desired color inheritance mode 
	 * for next geometries/patterns...
	 */
	public int getColorInheritanceMode() {return inheritanceMode & COLOR_INHERITANCE_ON;}

	/**
	 * Triggers colors inheritance in geometries and patterns...
  * <br>        
	 */
	public void setColorInheritanceMode() {
		setInheritanceMode(inheritanceMode | COLOR_INHERITANCE_ON);
		}
	/**
	 * Resets colors inheritance in geometries and patterns...
  * <br>        
	 */
	public void resetColorInheritanceMode() {setInheritanceMode(inheritanceMode & ~COLOR_INHERITANCE_ON);}

	/**
	 * Set the desired mode for current geometries line width:
  * <br>        
	 * inheritance flag ON or OFF...
  * <br>        
	 * @see #setLineWidth
	 */
	public void setLineWidthInheritanceMode() {setInheritanceMode(inheritanceMode | LINEWIDTH_INHERITANCE_ON);}

	/**
	 * Resets the line width inheritance mode.
  * <br>        
	 * @see #setLineWidth
	 */
	public void resetLineWidthInheritanceMode() {setInheritanceMode(inheritanceMode & ~LINEWIDTH_INHERITANCE_ON);}

	/**
	 * Returns the desired inheritance mode for current geometries becoming or not
	 * semi-transparent according to CATIA practices: ON or OFF...
  * <br>        
	 *
	 * @return  ALPHA_INHERITANCE_ON or 0
	 */
	public int getSemiTransparenceInheritanceMode() {
		return inheritanceMode & ALPHA_INHERITANCE_ON;
	}
	/**
	 * Set the desired mode for current geometries becoming semi-transparent
	 * according to CATIA practices:
  * <br>        
	 * triggers inheritance flag ON.
  * <br>        
	 * @see #setSemiTransparenceMode
	 */
	public void setSemiTransparenceInheritanceMode() {
		setInheritanceMode(inheritanceMode | ALPHA_INHERITANCE_ON);
	}
	/**
	 * Resets the semi-transparency inheritance mode.
  * <br>        
	 * @see #setSemiTransparenceMode
	 */
	public void resetSemiTransparenceInheritanceMode() {
		// Only the ALPHA_INHERITANCE_ON bit (4096) is cleared; every other flag is kept.
		setInheritanceMode(inheritanceMode & ~ALPHA_INHERITANCE_ON);
	}
	/**
	 * Sets the flags of which combinations are possible between
	 * HIGHLIGHT_INHERITANCE_ON, HIGHLIGHT_INHERITANCE_OFF, COLOR_INHERITANCE_ON,
	 * COLOR_INHERITANCE_OFF, LINEWIDTH_INHERITANCE_ON, LINEWIDTH_INHERITANCE_OFF,
	 * LINETYPE_INHERITANCE_ON, LINETYPE_INHERITANCE_OFF, NO_LOWLIGHT_INHERITANCE_ON,
	 * NO_LOWLIGHT_INHERITANCE_OFF, ASMCOLOR_INHERITANCE_ON, ASMCOLOR_INHERITANCE_OFF,
  * <br>        
	 * @see #getInheritanceMode
	 */
	public void setInheritanceMode(int mode) {inheritanceMode=mode;}
	/**
	 * Returns the internal flag of which combinations are possible between
	 * colors setting...
  * <br>        
	 * @see #setInheritanceMode
	 */
	public int getInheritanceMode() {return inheritanceMode;}

	/**
	 * Returns semi-transparency flag.
  * <br>
	 * Semi-transparency does not deal with the OpenGL gl_blend notion which
	 * is used for anti-aliasing.
	 *
	 * @return  true whether current lines are semi-transparent,
	 * false otherwise
	 */
	public boolean getSemiTransparenceMode() {
		return semiTransparenceMode;
	}

	/**
	 * Sets dedicated flag indicating need for semi-transparency.
  * <br>
	 * Ignored while semi-transparency inheritance is on.
	 *
	 * @param isSemiTransparent true whether lines need
	 * to be semi-transparent, false otherwise
	 */
	public void setSemiTransparenceMode(boolean isSemiTransparent) {
			// While alpha inheritance is on, the request is dropped and the previous
			// semi-transparency state stays. setGraphicAttributeSet relies on this too.
			if (getSemiTransparenceInheritanceMode() != 0) return;
			semiTransparenceMode = isSemiTransparent;
	}

	/**
	 * Returns the current color.
  * <br>        
	 */
	public abstract Color getColor();
	/**
	 * Sets the current color.<br>
  * <br>        
	 * @param c A Color 
	 */
	public abstract void setColor(Color c);
	/**
	 * Sets the current color; the alpha value is ignored here.
  * <br>        
	 * @see #setColor(Color)
	 */
	public void setColor(Color c, byte alpha) { setColor(c); };

	/**
	 * Sets the pixel line width value.<br>
	 * Initial value is 1. For anti-aliased lines, VRD.enableLineSmooth
	 * may be used.
  * <br>        
	 * @param width The pixel line width to be set
	 * @see #enableLineSmooth
	 * @see #getLineWidth
	 */
	public boolean setLineWidth(float width) { 
	  // Widths below 0.1, including zero and negative values, are raised to 0.1. This always
	  // returns true.
	  if (width < 0.1f)
	    width = 0.1f;
		line_width=width;
		return true;
	}
		
	/**
	 * Returns the pixel line width value.
  * <br>
	 * @return the pixel line width
	 * @see #setLineWidth
	 */
	public float getLineWidth() {return line_width;}

	/**
	 * Sets the pixel size for points. It may be antialiased if enablePointSmooth
	 * has been previously called with an enabled argument.<br>
	 * Initial point size is 1. Sizes below 0.1 are raised to 0.1.
  * <br>        
	 * @param size The pixel point size to be set
	 * @see #enablePointSmooth
	 * @see #getPointSize
	 */
	public boolean setPointSize(float size) { 
	  if (size < 0.1f)
	    size = 0.1f;
		point_size=size;
		return true;
	}
		
	/**
	 * Returns the pixel point size value.
  * <br>
	 * @return the pixel point size
	 * @see #setPointSize
	 */
	public float getPointSize() {return point_size;}

	/**
	 * Sets the normalization of normals.
  * <br>
	 * @param state true to normalize normals, 
	 * false otherwise
	 * @see #getNormalize
	 */
	public boolean setNormalize(boolean state) {
		// Returns true only when the state actually changes, so callers can skip redundant
		// updates.
		if (normalize == state) return false;
		normalize = state; 
		return true;
	}
	/**
	 * Returns whether normals are normalized.
  * <br>
	 * @return <I>true</I> if normalized normals, 
	 * <I>false</I> otherwise
	 * @see #setNormalize
	 */
	public boolean getNormalize() {return normalize;}

	/**
	 * Draws an infinity grid. Does nothing : redefined.
  * <br>         
	 */
	public void drawInfinityGrid() {}
	/**
	 * Clears the viewport, before each paint.
  * <br>
	 * @param c A Color 
	 */
	public void clear (Color c) {}	// Does nothing : redefined
	/**
	 * Clears the viewport with an anti-aliased background,
	 * before each paint in either wireframe or alpha-blending mode.
  * <br>
	 * @param c A Color 
	 */
	public void smoothClear (Color c) { clear(c); }
	/**
	 * Paints the background, including bitmaps and redraws.<br>
	 * Does nothing : redefined.
  * <br>        
	 * @param vrdb VRDBackground Description of the background
	 */
	public void drawBackground(VRDBackground vrdb) {}

	/**
	 * Reads back buffered rendered pixels.
  * <br>
	 * @param image RawRGBImage Raw RGB image to be filled with pixels
	 */
	public void readBackBuffer(RawRGBImage image) {}

	// Images
  /**
   * Draws an Image at position x,y.
  * <br>         
   * @param img Image to be drawned
   * @param x x position of the image
   * @param y y position of the image
   * @param alpha alpha for transparency
   * @param trueWhite rgb value of true white
	 */
	public abstract void drawRaster(Image img, float x, float y, float alpha, boolean trueWhite);
	/**
	 * Draws an non-resized Image at position x,y.
  * <br>         
   * @param img Image to be drawned
   * @param x x position of the image
   * @param y y position of the image
	 */
	public abstract void drawRaster(Image img, int x, int y);

  /**
   * Defines the font to be loaded and returns the loaded fontReturned.
  * <br>        
   * @param f The font to be loaded
   * @return fontReturned The font loaded
   */
  public Object loadFont(Font f) {
  	return f;
  }

	/**
          * Draws a string at position x,y;<br>
  * <br>
	 * @param str the represented String
          * @param x x position of the text
          * @param y y position of the text
    	  * @param z z position (depth) of the text
   	  * @param f the used Font
	 * @param justifyx X_*_TEXT horizontal alignment
	 * @param justifyy Y_*_TEXT vertical alignment
	 * @param useDisplayListsBit true to use show world optimization
   * @param rotation Rotation angle
   * @param pixelWidth The text width in pixels
   * @param pixelHeight The text height in pixels
	 */
	public abstract boolean drawText (String str, float x, float y, 
		float z, Font f, int justifyx, int justifyy, boolean useDisplayListsBit, float rotation, float pixelWidth, float pixelHeight);
	/**
          * Draws a string.<br>
   * @param str the represented String
   *
   * @see #drawText
	 */
	public final boolean drawText   (String str, float x, float y, 
		float z, Font f, int justifyx, int justifyy, boolean useDisplayListsBit, float rotation)
  {
    return drawText(str, x, y, z, f, justifyx, justifyy, useDisplayListsBit, rotation, -1, -1);
  }

	/**
          * Draws a string at position x,y and z.<br>
	 * With justifyx+justifyy=  <br>
	 * <oL>
	 * <lI> X_*_TEXT + Y_*_TEXT</oL>
	 * <br>
   * @param str the represented String
   * @param x x position of the text
   * @param y y position of the text
   * @param z z position (depth) of the text
   * @param f the used Font
	 * @see #drawText
	 */
	public final boolean drawText   (String str, float x, float y, 
		float z, Font f, int justifyx, int justifyy, boolean useDisplayListsBit)
	{
		return drawText(str, x, y, z, f, justifyx, justifyy, useDisplayListsBit, 0);
	}

	/**
          * Draws a string at position x,y and z.<br>
	 * Justification is done at left and baseline
	 * <br>
   * @param str the represented String
   * @param x x position of the text
   * @param y y position of the text
   * @param z z position (depth) of the text
   * @param f the used Font
	 * @see #drawText
	 */
	public final boolean drawText (String str, float x, float y, 
		float z, Font f, boolean useDisplayListsBit)
	{
		return drawText(str, x, y, z, f, X_LEFT_TEXT, Y_BASELINE_TEXT, useDisplayListsBit);
	}

	/**
          * Draws a point of size=1 or point_size.
  * <br>
   * @param x x position of the point
   * @param y y position of the point
	 * @see #setPointSize
	 * @see #setLineWidth
	 */
	public abstract void drawPoint2(float x, float y);

	public abstract void drawPoint3(float x, float y, float z);

	/**
          * Draws a line.
   * @param x1 x position of the first point
   * @param y1 y position of the first point
   * @param x2 x position of the second point
   * @param y2 y position of the second point
	 * @see #setLineWidth
	 */
	public abstract void drawLine2(float x1, float y1, float x2, float y2);

	public abstract void drawLine3(float x1, float y1, float z1, float x2, float y2, float z2);

	public void drawLines2(float[] coords, int pointCount) {
		// Each segment uses two consecutive 2D points, that is four floats. An odd pointCount
		// reads past the last point when coords holds exactly pointCount*2 floats, so pointCount
		// must be even.
		for (int index = 0, end = pointCount * 2; (index < end); index += 4) {
		  drawLine2(
		     coords[index],
		     coords[index + 1],
		     coords[index + 2],
		     coords[index + 3]);
		}
	}
	public void drawLines2(float[] coords) {
		// Integer division drops a trailing odd float.
		drawLines2(coords, coords.length / 2);
	}

	public abstract void drawLineStrip2(float[] coords);

	public abstract void drawLineStrip3(float[] coords);

	public void drawLines3(float[] coords, int pointCount) {
		// Each segment uses two consecutive 3D points, that is six floats, so pointCount must be
		// even just as in the 2D version.
		for (int index = 0, end = pointCount * 3; (index < end); index += 6) {
		  drawLine3(
		     coords[index],
		     coords[index + 1],
		     coords[index + 2],
		     coords[index + 3],
		     coords[index + 4],
		     coords[index + 5]);
		}
	}
	public void drawLines3(float[] coords) {
		// Any floats beyond a multiple of three are ignored.
		drawLines3(coords, coords.length / 3);
	}

	public abstract void drawTriangleStripN3V3(float[] coords);

	public abstract void drawTriangleFanN3V3(float[] coords);

	public abstract void drawTrianglesN3V3(float[] coords);

	public abstract void drawTriangle(Point3 a, Point3 b, Point3 c);

	public abstract void drawQuad(Point3 a, Point3 b, Point3 c, Point3 d);

	public void drawQuad(Point3 a, Vector3 avn, Point3 b, Vector3 bvn, Point3 c, Vector3 cvn, Point3 d, Vector3 dvn) {
		drawQuad(a, b, c, d);
	}

	public abstract void drawTriangle2(float[] coords);

	public abstract void drawTriangleFanV2(float[] coords);

	public abstract void drawQuad2(float[] coords);

	public abstract void drawRect2(float x, float y, float h, float w);
	public abstract void fillRect2(float x, float y, float h, float w);
	public abstract void fillPolygon2(float[] coords);

	public abstract void drawLight(LightSource l);

	public abstract void drawMaterial(Material l);

	//Specific : Dynamic interface
	public boolean canCompile() { return false; };

	public boolean drawCompiled (VRDCompiled vrdc) {
		return false;
	}

	public static void enableCompilation (boolean state) {}
	public VRDCompiled beginCompile () { return null; };
	public VRDCompiled beginCompile (VRDCompiled target) { return null; };
	
	/**
	 * Initiates a compiled drawing.
	 * <br>
	 * To be used only if drawCompiled is to be used to do several instances
	 * of the same geometry in VRD at different positions with different colors
	 * and line_types...
	 * <br>
	 * Note : beginCompileWithoutExecute is not supported yet
	 *
	 * @param target Already existing VRDCompiled object in which primitives
	 * will be placed
	 * @see #endCompile
	 */
	public VRDCompiled beginCompileWithoutExecute (VRDCompiled target) { return null; };

	/**
	 * Stops a compiled drawing.
	 * <br>
	 * @see #beginCompile
	 */
	public void endCompile () {}
	
	/**
	 * Disposes a compiled gfx.
  * <br>        
	 * @param vrdc Compiled to dispose
	 */
	public void disposeCompiled (VRDCompiled vrdc) {}

	/**
	 * Pushes a name in the picking stack.
  * <br>        
	 * Partially redefined (depends on the VRD's type).<br>
	 */
	public void pushName(Object name) {}
	/**
	 * Pops a name from the picking stack.
  * <br>        
	 * Partially redefined (depends on the VRD's type).<br>
	 */
	public void popName() {}

	/**
	 * Return the true picked pickList.
  * <br>        
	 *
	 * Returns null : redefined (depends on the VRD's type).<br>
   * @return The PickPathList picked pickList
	 */
	public PickPathList getPickPathList() {return null;}

	/**
	 * Initializations for a picking.
  * <br>        
	 * @param x x coord
	 * @param y y coord
	 * @param width width of the picking region
	 * @param height height of the picking region
	 * @param vrd_observer observer viewpoint
	 *
	 * @see #pushName
	 * @see #popName
	 */
	public void setPicking(int x, int y, int width, int height, Viewpoint vrd_observer) {}

	/**
	 * Indicates whether a bounding sphere is completely outside the clipping
	 * region or not.
  * <br>        
	 * @param bs Bounding sphere
	 */
	public boolean isOutsideClipRegion (BoundingSphere bs) { return false; }


  /**
   * The base class returns a fixed large count for every box, so no box is ever treated as too
   * small.
   */
  public int pixelInScreen (BoundingBox2D bb) { return 2000000000;}

  /**
   * Reads the depth at position (x,y).<br>
   * Coordinates x,y represent the viewport window coordinates !
  * <br>        
   * @param x window coord
   * @param y window coord
   * @return float value of depth buffer
   */
  public float readDepth(int x,int y) {
	// The base class always reports depth 0.
	double depth=0;
		return (float)depth;
	}

  public void drawRaster(Image img, BoundingBox2D bb) {};

	public void lockColor (Color c) {};
	public void unlockColor () {};
	
	public void enableLights (boolean state) {};
}
