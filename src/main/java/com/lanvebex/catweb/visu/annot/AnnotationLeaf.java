package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The class <code>AnnotationLeaf</code> defines the specifications of all 2D annotation nodes.
 */

public abstract class AnnotationLeaf extends Leaf implements AnnotationInterface
{
   /** The color used for this annotation node. By default, the color is set to <code>black</code>. */
   protected Color color = Color.black;

   /** The line width used for this annotation node. By default, the line width is set to <code>2.0F</code>. */
   protected float line_width = 2.0F;

   /** <code>boolean</code> used to manage movable object.*/
   protected boolean couldBeMoved = true;

   /** Hyper link to the web.*/
   protected String url = null;

   /** <code>IdentifierOfAnnotation</code> used by this node.*/
   protected IdentifierOfAnnotation ioa = null;

   /** The version number for the <code>AnnotationLeaf</code>. */
   static final short currentVersion = 2;

   /**
    * Constructs a new <code>AnnotationLeaf</code>.
    */
   public AnnotationLeaf()
   {
      super();
      // Every leaf starts with the default name that is used when none is given.
      setName(INTERNAL_NAME);
   }


   /**
    * Cleans the object for garbage collection process. Don't call any method on the object after calling this one.
    */
   @Override
   public void dispose()
   {
      // cleans color for garbage collection
      color = null;

      // cleans ioa field
      if (ioa != null)
      {
         ioa.dispose();
         ioa = null;
      }

      // cleans the super class
      super.dispose();
   }

   /**
    * Returns the text.
    *
    * @return The <code>String</code> of the text.
    */
   @Override
   public String getText()
   {
      // Default for non-text leaves; text nodes override it.
      return null;
   }
   /**
    * Sets the text. Does nothing by default; overridden by the child classes.
    *
    * @param text the text.
    */

   public void setText(String text)
   {

   }

   /**
    * Sets the color of the annotation.
    *
    * @param n
    *        The color used to draw the annotation.
    */
   @Override
   public void setColor(Color n)
   {
      // Null is ignored, so the colour is only null after dispose or after reading it from a
      // stream.
      if (n != null) color = n;
   }

   /**
    * Get the color used to draw the annotation.
    *
    * @return The color used to draw the annotation.
    */
   @Override
   public Color getColor()
   {
      return color;
   }

   /**
    * Gets the color used to draw the annotation fill path.
    *
    * @return The color used to draw the annotation fill path.
    */
   @Override
   public Color getFillColor()
   {
      return null;
   }

   @Override
   public byte getAlpha()
   {
      // Leaves without a fill report 0.
      return 0;
   }

   /**
    * Sets the line width of the annotation.
    * @param n The line width used to draw the annotation.
    */
   @Override
   public void setLineWidth(float n)
   {
      line_width = n;
   }

   /**
    * Get the line width used to draw the annotation.
    * @return The line width used to draw the annotation.
    */
   @Override
   public float getLineWidth()
   {
      return line_width;
   }

   /**
    * Sets the font of the text.
    * @param font new font.
    */
   @Override
   public void setFont(Font font)
   {

   }

   /**
    * Get the font used to draw the text.
    * @return The font of the text.
    */
   @Override
   public Font getFont()
   {
      return null;
   }

   /**
    * Sets the url associated to this annotation.
    *
    * @param u
    * the <code>String</code> representing the url
    *
    */
   @Override
   public void setUrl(String u)
   {
      // A null url keeps the current value.
      if (u != null) url = u;
   }

   /**
    * Returns the url associated to this annotation.
    *
    * @return the url.
    */
   @Override
   public String getUrl()
   {
      return url;
   }

   /** This method can translate the given 2D point.
    * @param dx translate dx.
    * @param dy translate dy.
    */
   @Override
   public void translateAnnotation(float dx, float dy)
   {
   }

   /**
    * Sets the <code>IdentifierOfAnnotation</code>.
    *
    * @param iden
    *        <code>IdentifierOfAnnotation</code>.
    */
   @Override
   public void setIOA(IdentifierOfAnnotation iden)
   {
      // Stored by reference; groups pass one shared instance to all their leaves.
      ioa = iden;
   }

   /**
    * Sets the ioa with given arguments.
    *
    * @param l1
    *        see {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
    * @param l2
    *        see {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
    */
   @Override
   public void setIOAValues(long l1, long l2)
   {
      ioa = new IdentifierOfAnnotation(l1, l2);
   }

   /**
    * Returns the <code>IdentifierOfAnnotation</code> used by this node.
    *
    * @return <code>IdentifierOfAnnotation</code>.
    */
   @Override
   public IdentifierOfAnnotation getIOA()
   {
      return ioa;
   }

   /** Refresh annotation according to a Pixel based point.
    *
    * @param x Pixel based x position of the dragged corner of the annotation.
    * @param y Pixel based y position of the dragged corner of the annotation.
    * @param corner The associated corner.
    */
   @Override
   public void resize(float x, float y, int corner)
   {

   }

   /**
    * Resizes the annotation with given arguments.
    *
    * @param px
    *        The endpoint x coordinate.
    * @param py
    *        The endpoint y coordinate.
    */
   @Override
   public void initResize(float px, float py)
   {

   }

   /**
    * Activates or disactivates the highlighted mode of the annotation part.
    *
    * @param sel
    *        <code>boolean</code> used to activate/disactivate the highlighted mode.
    */
   @Override
   public void setHighlighted(boolean sel)
   {
      selected = sel;
   }

   /**
    * Get position of the annotation in 2D world coordinates.
    *
    * @param width
    *        The canvas width.
    * @param height
    *        The canvas height.
    * @return <code>Point2</code> or null.
    */
   @Override
   public Point2 getFixedPoint2(int width, int height, float windowX, float windowY)
   {
      return null;
   }

   /**
    * Get position of the annotation in 3D world coordinates.
    *
    * @return <code>Point3</code> or null.
    */
   @Override
   public Point3 getFixedPoint3()
   {
      return null;
   }

   /**
    * Sets this annotation as being movable without effect on any @point (vertex).
    *
    * @param n
    *        <code>boolean</code>.
    */
   @Override
   public void setCouldBeMoved(boolean n)
   {
      couldBeMoved = n;
   }

   /**
    * Tell if this annotation could be moved globally.
    *
    * @return <code>boolean</code>.
    */
   @Override
   public boolean getCouldBeMoved()
   {
      return couldBeMoved;
   }

   /**
    * Gets the <code>DynamicProperties</code> item corresponding to the specified <code>AnnotationInterface</code>.
    *
    * @return <code>DynamicProperties</code>
    */
   public abstract DynamicProperties getDynamicProperties();

   /**
    * Sets the <code>DynamicProperties</code> for the specified <code>AnnotationInterface</code>.
    *
    * @param dp <code>DynamicsProperties</code>.
    */
   public abstract void setDynamicProperties(DynamicProperties dp);

   /**
    * Writes to the specified <code>DataOutputStream</code> this class information along with its parents.
    *
    * @param dos the <code>DataOutputStream</code>.
    * @exception IOException if an I/O error occurs.
    */
   @Override
   public void write(DataOutputStream dos) throws IOException
   {
      super.write(dos);

      // Version 2 appends the optional url after the identifier; read accepts both 1 and 2.
      dos.writeShort(currentVersion);

      ColorIO.write(color, dos);
      dos.writeFloat(line_width);
      dos.writeBoolean(couldBeMoved);

      dos.writeBoolean(ioa != null);
      if (ioa != null) ioa.write(dos);

      dos.writeBoolean(url != null);
      if (url != null) dos.writeUTF(url);
   }

   /**
    * Reads from the specified <code>DataInputStream</code> this class information along with its parents.
    *
    * @param dis
    *        the <code>DataInputStream</code>.
    * @exception IOException
    *            if an I/O error occurs.
    */
   @Override
   public void read(DataInputStream dis) throws IOException, UnsupportedFormatException
   {
      super.read(dis);

      short version = dis.readShort();

      // Version 1 streams carry no url, so the current url is kept.
      if (version == 1)
      {
         color = ColorIO.read(dis);
         line_width = dis.readFloat();
         couldBeMoved = dis.readBoolean();

         if (dis.readBoolean())
            ioa = IdentifierOfAnnotation.readNew(dis);
         else
            ioa = null;
      }
      else if (version == 2)
      {
         color = ColorIO.read(dis);
         line_width = dis.readFloat();
         couldBeMoved = dis.readBoolean();

         if (dis.readBoolean())
            ioa = IdentifierOfAnnotation.readNew(dis);
         else
            ioa = null;

         // Must mirror write: a presence boolean, then the UTF string.
         if (dis.readBoolean()) url = dis.readUTF();
      }
      else
         throw new UnsupportedFormatException(this.getClass());
   }

}
