package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.FontIO;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.StringIO;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** This class allows to add an annotation text based on world coordinates and justification values (for x- and y- axis). */

public class AnnotText3Node extends AnnotationLeaf
{

/** The text itself.  */
private String text = null;
/** The x coordinate of this text. */
private float x = 0.0F;
/** The y coordinate of this text. */
private float y = 0.0F;
/** The z coordinate of this text. */
private float z = 0.0F;
/** Font used in this text. */
private Font font = null;

/** The default justification is set to <code>X_LEFT_TEXT</code>. */
protected int x_justify = X_LEFT_TEXT;
/** The default justification is set to <code>Y_BASELINE_TEXT</code>. */
protected int y_justify = Y_BASELINE_TEXT;

/** The text is left justified. */
public static final int X_LEFT_TEXT = 1;
/** The text is right justified. */
public static final int X_RIGHT_TEXT = 2;
/** The text is centered on x. */
public static final int X_CENTER_TEXT = 3;
/** The text is based on baseline. */
public static final int Y_BASELINE_TEXT = 1;
/** The text is centered on height. */
public static final int Y_CENTER_TEXT = 2;

/** The version number for the <code>AnnotText3Node</code>. */
static final short currentVersion = 1;

/** Default handles for resizing */
private transient AnnotHandle handle1 = null;
/**
 * Transient: the handles are rebuilt on draw and never serialized.
 */
private transient AnnotHandle handle2 = null;
private transient AnnotHandle handle3 = null;
private transient AnnotHandle handle4 = null;

/**
 * Not transient, but it is not written by write either, so it is false after construction.
 */
private boolean handleInitialized = false;

/**
 * Default constructor
 */
public AnnotText3Node()
{
   super();
}

/**
 * Creates an annotation text with given arguments.
 * 
 * @param t
 *           The text itself.
 * 
 * @param px
 *           The x coordinate in world coordinates.
 * @param py
 *           The y coordinate in world coordinates.
 * @param pz
 *           The z coordinate in world coordinates.
 * 
 * @param c
 *           The color of the text.
 * 
 * @param f
 *           The font of the text.
 * 
 */
public AnnotText3Node(String t, float px, float py, float pz, Color c, Font f)
{
   // Get text
   text = t;

   x = px;
   y = py;
   z = pz;

   // Get color
   if (c != null) color = c;

   // Get font
   font = f;

}

/**
 * Returns the bounds.
 *
 * @return bounds
 */
@Override
public Bounds getBounds()
{
   // A zero-radius sphere at the anchor: the text extent depends on the pixel scale, so it is left
   // out of the world bounds.
   BoundingSphere bs = new BoundingSphere();
   bs.add(x, y, z, 0f);
   return bs;
}

/**
 * Cleans the object for garbage collection process. Don't call any method on the object after calling this one. */
@Override
public void dispose()
{
   // clean text string for garbage collection
   text = null;

   // clean font for garbage collection
   font = null;

   // clean handles for garbage collection
   if (handle1 != null)
   {
      handle1.dispose();
      handle1 = null;
   }

   if (handle2 != null)
   {
      handle2.dispose();
      handle2 = null;
   }

   if (handle3 != null)
   {
      handle3.dispose();
      handle3 = null;
   }

   if (handle4 != null)
   {
      handle4.dispose();
      handle4 = null;
   }

   // now do the super class
   super.dispose();
}

/**
 * Returns the type of the node.
 * 
 * @return The type of the node.
 */
@Override
public int getNodeType()
{
   // Node type code for this class; it must stay distinct from the other annotation types, such as
   // 501 and 502.
   return 509;
}

/**
 * This method allows to compute the 2D bounding box of this node with respect to current pixel size.
 * 
 * @return The 2D bounding box.
 * 
 * @param canvasWidth
 *           The width of the canvas.
 * @param canvasHeight
 *           The height of the canvas (for proper scaling).
 * @param windowX
 *           The x coordinate of this annotation in window coordinates.
 * @param windowY
 *           The y coordinate of this annotation in window coordinates.
 */
public BoundingBox2D getBoundingBox(int canvasWidth, int canvasHeight, float windowX, float windowY)
{
   // Text metrics come from the default AWT toolkit, so a null font or text is not guarded here; a
   // missing metrics object yields a null box.
   FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
   if (fm == null) return null;

   int w = fm.stringWidth(text);
   int h = fm.getHeight();
   // One window pixel in normalized units, scaled by height only so x and y share the same unit; a
   // 600-pixel-high canvas gives 2/600, about 0.00333 per pixel.
   float fh = (2.f / canvasHeight);
   // Maps the window x to a range centred on the canvas middle: on an 800x600 canvas, windowX 400
   // gives 0 and windowX 800 gives about 1.333.
   float sx = (2.f * windowX - canvasWidth) * fh * 0.5f;
   // Same mapping for y; on a 600-pixel-high canvas windowY 0 gives -1 and windowY 600 gives 1.
   float sy = (2.f * windowY - canvasHeight) * fh * 0.5f;

   // Modify origin with justification
   if (x_justify == X_RIGHT_TEXT) sx -= w * fh;
   else if (x_justify == X_CENTER_TEXT) sx -= w / 2 * fh;
   // The box is shifted down by the ascent so the anchor point sits on the baseline, or near
   // mid-ascent when centred; h includes descent and leading, so the box reaches below the
   // baseline.
   if (y_justify == Y_CENTER_TEXT)
   {
      // Integer division: an ascent of 13 gives 1 + 6 = 7 pixels.
      sy -= (1 + fm.getAscent() / 2) * fh;
   }
   else
   sy -= fm.getAscent() * fh;

   // Return
   return new BoundingBox2D(sx, sy, sx + w * fh, sy + h * fh);
}

/**
 * This method allows to compute the 2D bounding box of this node with respect to a given <code>VRD</code>.
 * 
 * @return The 2D bounding box.
 * 
 * @param vrd
 *           The <code>VRD</code> wrt the computation is done.
 */
public BoundingBox2D getBoundingBox(VRD vrd)
{
   // Get the corresponding point in window coordinates
   Dimension ds = vrd.getCanvasSize();
   // Without a canvas size there is no pixel scale, so no box can be computed.
   if (ds == null) return null;
   float[] windowCoord = new float[3];
   // Only the window x and y are used; the depth component is ignored.
   vrd.worldToWindow(x, y, z, windowCoord);

   // Return the bounding box
   return getBoundingBox(ds.width, ds.height, windowCoord[0], windowCoord[1]);
}

/**
 * Returns the text.
 * 
 * @return The <code>String</code> of the text.
 */
public String getText()
{
   return text;
}

/**
 * Gets the <code>Font</code>.
 * 
 * @return The font used for the text.
 */
public Font getFont()
{
   return font;
}

/**
 * Gets the x coordinate.
 *
 * @return x coordinate
 */
public float getX()
{
   return x;
}

/**
 * Gets the y coordinate.
 *
 * @return y coordinate
 */
public float getY()
{
   return y;
}

/**
 * Gets the z coordinate.
 *
 * @return z coordinate
 */
public float getZ()
{
   return z;
}

/**
 * Sets the text.
 * 
 * @param s
 *           The text.
 */
public void setText(String s)
{
   text = s;
}

/**
 * Sets the font. The font given is used for the text's font if different from <code>null</code>.
 * 
 * @param f
 *           The font.
 */
public void setFont(Font f)
{
   if (f != null) font = f;
}

/**
 * Sets the position of this annotation.
 *
 * @param px x coordinate
 * @param py y coordinate
 * @param pz z coordinate
 */
public void setPosition(float px, float py, float pz)
{
   x = px;
   y = py;
   z = pz;
   // Parent groups cache bounds that include this anchor, so they must be told it moved; setText
   // and setFont do not do this because the text size is not part of the bounds.
   invalidateParentsBounds();
}

/**
 * Get position of the text as a Point2 for the given sizes of canvas.
 *
 * @return <code>Point2</code>
 * @param width
 *        canvas width.
 * @param height
 *        canvas height.
 */
@Override
public Point2 getFixedPoint2(int width, int height, float windowX, float windowY)
{
   BoundingBox2D bb = getBoundingBox(width, height, windowX, windowY);
   if (bb == null)
   {
      return null;
   }
   else
   {
      // The top-right corner of the pixel-scaled text box serves as the fixed point.
      return bb.getMax();
   }
}

/**
 * Gets the <code>DynamicProperties</code> item corresponding to this annotation.
 *
 * @return <code>DynamicProperties</code>
 */
@Override
public DynamicProperties getDynamicProperties()
{
   return new DynamicProperties(getFont(), color, this);
}

/**
 * Sets the <code>DynamicProperties</code> of this annotation.
 *
 * @param dp
 *        <code>DynamicsProperties</code>.
 */
@Override
public void setDynamicProperties(DynamicProperties dp)
{
   setColor(dp.initColor);
   setFont(dp.initFont);
}

/**
 * Draws the text.
 * 
 * @param vrd
 *           The <code>VRD</code> used to draw the text.
 * 
 * @param mode
 *           The graphic mode.
 */
@Override
public final void draw(VRD vrd, int mode)
{

   if (! isVisible()) return;
   
   // With bit 0x80 set, only the selection handles are drawn and the text itself is skipped; any
   // other mode draws the text.
   if ((mode & 0x80) != 0)
   {
      // Shows a selection box if needed
     if (selected)
     {
       BoundingBox2D bb2D = getBoundingBox(vrd);
       if (bb2D != null)
       {

         // The handles are created lazily on first selected draw. The flag is not reset by
         // dispose, so drawing after dispose would use null handles.
         if (!handleInitialized)
         {
           // The second argument is the corner number; the order going round is min/min 2, max/min
           // 3, max/max 5, min/max 4.
           handle1 = new AnnotHandle(this, 2);
           handle2 = new AnnotHandle(this, 3);
           handle3 = new AnnotHandle(this, 5);
           handle4 = new AnnotHandle(this, 4);
           handleInitialized = true;
         }

         // Handle corners are in the same normalized units as getBoundingBox, which is why an
         // identity model matrix and an orthographic projection are set before drawing them.
         Point2 min = bb2D.getMin(), max = bb2D.getMax();

         // Change to orthogonal view
         vrd.pushModelMatrix();
         vrd.setModelMatrix(Matrix4.getIdentity());
         // The projection is copied before switching, so the perspective can be restored after the
         // handles are drawn.
         Matrix4 proj = new Matrix4(vrd.getProjectionMatrix());
         vrd.setProjection(vrd.getOrthoProjectionMatrix());

         
         handle1.draw(vrd, min.x, min.y);
         handle2.draw(vrd, max.x, min.y);
         handle3.draw(vrd, max.x, max.y);
         handle4.draw(vrd, min.x, max.y);
         
         // Restore perspective view
         vrd.setProjection(proj);

         // Pop the current matrix
         vrd.popModelMatrix();
       }
     }
      return;
   }

   // Push the name of the current annot node
   vrd.pushName(this);

   // Get color to draw
   if (color != null)
      vrd.setColor(color);
   else
      Trace.println("COULEUR NULLE");

   // Draw the text without depth test
   boolean bDepthTest = vrd.getDepthTestBit();
   // The text is drawn over geometry, and the caller's depth-test state is restored afterwards.
   vrd.enableDepthTest(false);
   vrd.drawText(text, x, y, z, font, x_justify, y_justify, false);
   vrd.enableDepthTest(bDepthTest);

   // Pop the name of the current annot node
   vrd.popName();
}

/**
 * Writes to the specified <code>DataOutputStream</code> this class information along with its parents.
 * 
 * @param dos
 *           The <code>DataOutputStream</code> where this object is to be saved.
 * @throws IOException
 *            if an I/O error occurs.
 */
@Override
public void write(DataOutputStream dos) throws IOException
{
   super.write(dos);

   // Written after the parent data; read must consume the fields in this same order: version,
   // text, x, y, z, font.
   dos.writeShort(currentVersion);

   // Save data
   StringIO.write(text, dos);

   dos.writeFloat(x);
   dos.writeFloat(y);
   dos.writeFloat(z);

   FontIO.write(getFont(), dos);
}

/**
 * Reads from the specified <code>DataInputStream</code> this class information along with its parents.
 * 
 * @param dis
 *           the <code>DataInputStream</code>.
 * @exception IOException
 *               if an I/O error occurs.
 */
@Override
public void read(DataInputStream dis) throws IOException, UnsupportedFormatException
{
   super.read(dis);

   short version = dis.readShort();

   // Only version 1 exists; any other value aborts the read, leaving the parent fields already
   // read.
   if (version == currentVersion)
   {
      text = StringIO.read(dis);

      x = dis.readFloat();
      y = dis.readFloat();
      z = dis.readFloat();

      // The value goes through setFont, so a null font read from the stream keeps the current
      // font.
      setFont(FontIO.read(dis));
   }
   else
      throw new UnsupportedFormatException(this.getClass());

}

}
