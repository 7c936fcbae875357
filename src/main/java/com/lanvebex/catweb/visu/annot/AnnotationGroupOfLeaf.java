package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/** This class is graphic tree dedicated to <code>AnnotationLeaf</code> objects. It is used to specify shared attributes between few <code>AnnotationLeaf</code>. It
* provides a more general interface by using the <code>AnnotationInterface</code>.
*/
public class AnnotationGroupOfLeaf extends AnnotationGroup implements AnnotationInterface
{
  /** The color used for this annotation node. By default, the color is set to <code>black</code>. */
  protected Color color = Color.black;

  /** The line width used for this annotation node. By default, the line width is set to <code>1.0F</code>. */
  protected float line_width = 1.0F;

  /** The version number for the <code>AnnotationGroupOfLeaf</code>. */
  static final short currentVersion = 1;

  /**
   * Constructs a new <code>AnnotationGroupOfLeaf</code>.
   */
  public AnnotationGroupOfLeaf()
  {
    super();
    // Goes through the overridden setName, but there are no children yet, so only this group is
    // named.
    setName("internal");
  }


  /**
   * Cleans the object for garbage collection process. Don't call any method on the object after calling this one.
   */
  public void dispose()
  {
    // cleans color for garbage collection
    color = null;
        
    // cleans the super class
    super.dispose();
  }
  
  /**
   * Returns the type of the node.
   * @return The type of the node.
   */
  public int getNodeType()
  {
    return 502;
  }

  /**
   * This method can translate the given 2D point.
   * @param dx
   *          translate dx.
   * @param dy
   *          translate dy.
   */
  public void translateAnnotation(float dx, float dy)
  {
    // Every child is cast to AnnotationLeaf; a child of any other type throws ClassCastException,
    // and this holds for every loop in the class.
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
	    AnnotationLeaf n = (AnnotationLeaf) (e.nextElement());
	    n.translateAnnotation(dx, dy);
    }
  }



  /**
   * Sets the color of the annotation.
   * 
   * @param n
   *          The color used to draw the annotation.
   */
  public void setColor(Color n)
  {
    if (n != null)
    {
	    // The group colour is set along with each child's, so a later getColor reflects the last
	    // non-null colour passed in.
	    color = n;

	    Enumeration e = getAllChildren();
	    while (e.hasMoreElements())
	    {
	      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
	      node.setColor(n);
	    }
    }
  }
  
  /**
   * Get the color used to draw the annotation.
   * 
   * @return The color used to draw the annotation.
   */
  public Color getColor()
  {
    return color;
  }

  /**
   * Gets the color used to draw the annotation fill path.
   *
   * @return The color used to draw the annotation fill path.
   */
  public Color getFillColor()
  {
    // Returns the first child fill colour that is not null; it is null if no child has a fill.
    Color c = null;
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf n = (AnnotationLeaf) (e.nextElement());
      // provide access to color of the first child with filled color
      if (n.getFillColor() != null)
      {
        c = n.getFillColor();
        break;
      }
    }
    return c;
  }

  public byte getAlpha()
  {
    // Picked from the same child as getFillColor, so the fill colour and alpha stay paired; 0 when
    // no child has a fill.
    byte percent = 0;
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf n = (AnnotationLeaf) (e.nextElement());
      // provide access to alpha of the first child with filled color
      if (n.getFillColor() != null)
      {
        percent = n.getAlpha();
        break;
      }
    }
    return percent;
  }

  /**
   * Sets the line width of the annotation.
   * 
   * @param n
   *          The line width used to draw the annotation.
   */
  public void setLineWidth(float n)
  {
    line_width = n;
  }
  
  /**
   * Get the line width used to draw the annotation.
   * 
   * @return The line width used to draw the annotation.
   */
  public float getLineWidth()
  {
    return line_width;
  }

  /**
   * Sets the font of the text.
   * 
   * @param font new font.
   */
  public void setFont(Font font)
  {
    // Nothing is stored on the group; it reports its font from its children.
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      node.setFont(font);
    }
  }
  
  /**
   * Get the font used to draw the text.
   * 
   * @return The font of the text.
   */
  public Font getFont()
  {
    // Returns the first non-null child font.
    Font fo = null;
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      fo = node.getFont();
      if (fo != null) break;
    }
    return fo;
  }

  /** Sets the text of the first <code>AnnotText2Node</code> child.*/
  public void setText(String text)
  {
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      // Only AnnotText2Node children carry the group text; AnnotText3Node children are not
      // matched.
      if (node instanceof AnnotText2Node)
      {
        node.setText(text);
        break;
      }
    }
  }
  
  /** Returns the text of the first <code>AnnotText2Node</code> child.*/
  public String getText()
  {
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      if (node instanceof AnnotText2Node)
      {
        return node.getText();
      }
    }
    return null;
  }

  /**
   * Sets the name of the <code>AnnotationGroupOfLeaf</code>.
   * 
   * @param n the name.
   */
  public void setName(String n)
  {
    super.setName(n);
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      node.setName(n);
    }
  }

  /**
   * Sets the <code>IdentifierOfAnnotation</code>.
   *
   * @param iden
   *        <code>IdentifierOfAnnotation</code>.
   */
  public void setIOA(IdentifierOfAnnotation iden)
  {
    ioa = iden;

    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      // All children share the same identifier instance, so disposing one node disposes the
      // identifier the others still reference.
      node.setIOA(ioa);
    }
  }

  /**
   * Sets the ioa with given arguments.
   *
   * @param l1
   *        see {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
   * @param l2
   *        see {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
   */
  public void setIOAValues(long l1, long l2)
  {
    // Fully overrides the parent version so that children share the new identifier.
    ioa = new IdentifierOfAnnotation(l1, l2);

    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      node.setIOA(ioa);
    }
  }

  /**
   * Returns the <code>IdentifierOfAnnotation</code> used by this node.
   *
   * @return <code>IdentifierOfAnnotation</code>.
   */
  public IdentifierOfAnnotation getIOA()
  {
    return ioa;
  }

  /**
   * Change the size/position of the annotation with given endpoint position in world coordinates.
   * 
   * @param px
   *        The new endpoint x coordinate.
   * @param py
   *        The new endpoint y coordinate.
   * @param mode
   *        The specified mode for the endpoint.
   */
  public void resize(float px, float py, int mode)
  {
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      node.resize(px, py, mode);
    }
  }
  
  /**
   * Does nothing and is not forwarded to children, unlike resize.
   */
  public void initResize(float px, float py)
  {

  }

  /**
   * Activates or disactivates the highlighted mode of the annotation part.
   * 
   * @param sel
   *        <code>boolean</code> used to activate/disactivate the highlighted mode.
   */
  public void setHighlighted(boolean sel)
  {

    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      node.setHighlighted(sel);
    }
    // The group flag is set after the children, so a highlight is applied to every child.
    selected = sel;
  }
  
  /**
   * Get position of the annotation in world coordinates.
   * 
   * @return <code>Point2</code>
   */
  public Point2 getFixedPoint2(int w, int h, float windowX, float windowY)
  {
    // The last child's value wins, including a null from it.
    Point2 fp2 = null;
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      fp2 = node.getFixedPoint2(w, h, windowX, windowY);
    }
    return fp2;
  }

  /**
   * Get position of the annotation in world coordinates.
   *
   * @return <code>Point3</code>
   */
  public Point3 getFixedPoint3()
  {
    Point3 fp3 = null;
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      fp3 = node.getFixedPoint3();
    }
    return fp3;
  }

  /**
   * Tell if this annotation could be moved globally.
   *
   * @return <code>boolean</code>.
   */
  public boolean getCouldBeMoved()
  {
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      // True if any one child is movable.
      if (node.getCouldBeMoved())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets this annotation as being movable without effect on any @point (vertex).
   *
   * @param n
   *        <code>boolean</code>.
   */
  public void setCouldBeMoved(boolean n)
  {
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      node.setCouldBeMoved(n);
    }
  }

  /**
   * Gets the <code>DynamicProperties</code> item corresponding to the specified <code>AnnotationInterface</code>.
   *
   * @return <code>DynamicProperties</code>
   */
  public DynamicProperties getDynamicProperties()
  {
    DynamicProperties dp = new DynamicProperties(getFont(), color, getFillColor(), getAlpha(), this);

    boolean couldHaveFill = false;
    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      // Only rectangle and ellipse children make fill editing available.
      if ((node instanceof AnnotRectangleNode) || (node instanceof AnnotEllipseNode))
      {
        couldHaveFill = true;
      }
    }
    dp.couldHaveFillColor = couldHaveFill;
    return dp;
  }

  /**
   * Sets the <code>DynamicProperties</code> for the specified <code>AnnotationInterface</code>.
   *
   * @param dp <code>DynamicsProperties</code>.
   */
  public void setDynamicProperties(DynamicProperties dp)
  {
    // Assigned directly, so a null initColor is stored on the group, while the children's setColor
    // ignores null.
    this.color = dp.initColor;

    Enumeration e = getAllChildren();
    while (e.hasMoreElements())
    {
      AnnotationLeaf node = (AnnotationLeaf) (e.nextElement());
      node.setDynamicProperties(dp);
    }
  }

  /**
   * Writes to the specified <code>DataOutputStream</code> this class information along with its parents.
   * 
   * @param dos
   *          the <code>DataOutputStream</code>.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void write(DataOutputStream dos) throws IOException
  {
    super.write(dos);

    // Only colour and line width are serialized here; the children are handled by the parent class
    // serialization.
    dos.writeShort(currentVersion);

    ColorIO.write(color, dos);
    dos.writeFloat(line_width);
  }
  
  /**
   * Reads from the specified <code>DataInputStream</code> this class information along with its parents.
   * 
   * @param dis
   *          the <code>DataInputStream</code>.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void read(DataInputStream dis) throws IOException, UnsupportedFormatException
  {
    super.read(dis);

    short version = dis.readShort();

    if (version == currentVersion)
    {
      color = ColorIO.read(dis);

      line_width = dis.readFloat();
    }
    else
      throw new UnsupportedFormatException(this.getClass());
  }

}
