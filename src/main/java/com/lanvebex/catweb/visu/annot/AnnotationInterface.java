package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.Color;
import java.awt.Font;

/**
 * This interface provides an way to call to <code>AnnotationLeaf</code> or <code>AnnotationGroupOfLeaf</code> objects in order to get or change their properties and/or to call special built-in methods.
 */
public interface AnnotationInterface
{
   /** Used when no name is specified. */
   String INTERNAL_NAME = "internal";

   /**
    * Returns the type of the node.
    * @return The type of the node.
    */
   int getNodeType();

   /** This method can translate the given 2D point.
    * @param dx translate dx.
    * @param dy translate dy.
    */
   void translateAnnotation(float dx, float dy);

   /**
    * Sets the color of the annotation.
    * @param n The color used to draw the annotation.
    */
   void setColor(Color n);

   /**
    * Get the color used to draw the annotation.
    * @return The color used to draw the annotation.
    */
   Color getColor();

   /**
    * Gets the color used to draw the annotation fill path.
    *
    * @return The color used to draw the annotation fill path.
    */
   Color getFillColor();

   /**
    * The fill alpha, paired with getFillColor; per the leaf default, 0 when there is no fill.
    */
   byte getAlpha();

   /**
    * Sets the line width of the annotation.
    * @param n The line width used to draw the annotation.
    */
   void setLineWidth(float n);

   /**
    * Get the line width used to draw the annotation.
    * @return The line width used to draw the annotation.
    */
   float getLineWidth();

   /**
    * Sets the font of the text.
    * @param font new font.
    */
   void setFont(Font font);

   /**
    * Get the font used to draw the text.
    * @return The font of the text.
    */
   Font getFont();

   /**
    * Sets the text of the annotation.
    *
    * @param text
    *        the text.
    */
   void setText(String text);

   /**
    * Returns the text of the annotation.
    *
    * @return <code>String</code>.
    */
   String getText();

   /**
    * Sets the url associated to this annotation.
    *
    * @param u
    *        the <code>String</code> representing the url
    */
   void setUrl(String u);

   /**
    * Returns the url associated to this annotation.
    *
    * @return the url.
    */
   String getUrl();

   /**
    * Sets the <code>IdentifierOfAnnotation</code>.
    *
    * @param iden
    *        <code>IdentifierOfAnnotation</code>.
    */
   void setIOA(IdentifierOfAnnotation iden);

   /**
    * Sets the ioa with given arguments.
    *
    * @param l1
    *        see {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
    * @param l2
    *        see {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
    */
   void setIOAValues(long l1, long l2);

   /**
    * Returns the <code>IdentifierOfAnnotation</code> used by this node.
    *
    * @return <code>IdentifierOfAnnotation</code>.
    */
   IdentifierOfAnnotation getIOA();

   /**
    * Change the size/position of the annotation with given endpoint position in world coordinates.
    * @param px The new endpoint x coordinate.
    * @param py The new endpoint y coordinate.
    * @param mode The specified mode for the endpoint.
    */
   void resize(float px, float py, int mode);

   /**
    * Resizes the annotation with given arguments.
    *
    * @param px
    *        The endpoint x coordinate.
    * @param py
    *        The endpoint y coordinate.
    */
   void initResize(float px, float py);

   /**
    * Activates or disactivates the highlighted mode of the annotation part.
    * 
    * @param sel
    *        <code>boolean</code> used to activate/disactivate the highlighted mode.
    */
   void setHighlighted(boolean sel);

   /**
    * Get position of the annotation in 2D world coordinates.
    *
    * @param width
    *        The canvas width.
    * @param height
    *        The canvas height.
    *
    * @return <code>Point2</code>
    */
   Point2 getFixedPoint2(int width, int height, float windowX, float windowY);

   /**
    * Get position of the annotation in 3D world coordinates.
    *
    * @return <code>Point3</code> or null.
    */
   Point3 getFixedPoint3();

   /**
    * Sets this annotation as being movable without effect on any @point (vertex).
    *
    * @param n
    *        <code>boolean</code>.
    */
   void setCouldBeMoved(boolean n);

   /**
    * Tell if this annotation could be moved globally.
    *
    * @return <code>boolean</code>.
    */
   boolean getCouldBeMoved();

   /**
    * Gets the <code>DynamicProperties</code> item corresponding to the specified <code>AnnotationInterface</code>.
    *
    * @return <code>DynamicProperties</code>
    */
   DynamicProperties getDynamicProperties();

   /**
    * Sets the <code>DynamicProperties</code> for the specified <code>AnnotationInterface</code>.
    *
    * @param dp <code>DynamicProperties</code>.
    */
   void setDynamicProperties(DynamicProperties dp);
}
