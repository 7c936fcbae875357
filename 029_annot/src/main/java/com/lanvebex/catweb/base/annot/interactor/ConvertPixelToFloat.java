package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Class which provide conversions from pixels to <code>float</code> coordinates
 */

// SPECIFICATIONS : 
// This class provides method allowing the conversion of pixel measure in
// remarkable floats according to the Viewpoint of a View. For that, it takes
// into account the size of the View.
// In 3D, y values are in [-1.0;1.0] and x values are scaled by the
// width/height ratio of the View.
// In 2D, they depend on the Viewpoint's window

public class ConvertPixelToFloat
{

////////////////////// PRIVATES ATTRIBUTES //////////////////////

   /** the coefficient for x coordinate*/
   private float sx;
   /** the coefficient for y coordinate*/
   private float sy;
   /** the width of the view*/
   private float width;
   /** the height of the view*/
   private float height;
   /** the view*/
   private View view;
   /** indicates if the View is in 3D*/
   private boolean is3D;

////////////////////// PRIVATES METHODS //////////////////////

   /**
    * Calculates all the ratios used for the conversion if the View is 3D
    */
   private void calculateRatio()
   {
      // In 3D, y spans [-1, 1] over the height and x is stretched by width/height, so one pixel
      // has the same size on both axes; for an 800x400 view sx is 2.0 and x spans [-2, 2].
      sx = width / height;
      sy = 1.0f;
   }

////////////////////// PUBLICS METHODS //////////////////////

   /**
    * Creates an object for the conversion from pixels to 
    * <code>float</code> measures with reference to the given View
    * @param view the View
    */
   public ConvertPixelToFloat(View view)
   {
      // The View must also be an AWT Component, since its size is read through a cast to
      // Component.
      this.view = view;
      // The projection mode is fixed here; a later change of Viewpoint type is not seen by getX
      // and getY.
      is3D = view.getViewpoint() instanceof Viewpoint3D;
      Dimension size = ((Component) view).getSize();

      // The size is read once; setDimension must be called after a resize or conversions use the
      // old size.
      width = size.width;
      height = size.height;

      calculateRatio();
   }

   /**
    * Converts a horizontal measure in pixels into a <code>float</code> with
    * reference to the View
    * @param x the x coordinate in pixels
    * @return x the x coordinate in <code>float</code>
    */
   public float getX(float x)
   {
      // Worked example for an 800x400 3D view: x = 600 gives ((1200 / 800) - 1) * 2 = 1.0.
      if (is3D)
         return ((2 * x / width) - 1) * sx;
      else
         return getScenePoint(x, 0).x;
   }

   /**
    * Converts a vertical measure in pixels into a <code>float</code> with 
    * reference to the View
    * @param y the y coordinate in pixels
    * @return y the y coordinate in <code>float</code>
    */
   public float getY(float y)
   {
      // Pixel y grows downward, so the top row maps to -1.0 and the bottom row to 1.0 in 3D.
      if (is3D)
         return ((2 * y / height) - 1) * sy;
      else
         return getScenePoint(0, y).y;
   }

   /**
    * Returns the point in view's coordinate from mouse location.
    * @param x x coordinate of the mouse in the window
    * @param y y coordinate of the mouse in the window
    * @return the point corresponding to the mouse
    */
   private Point2 getScenePoint(float x, float y)
   {
      // In 2D the conversion goes through the View's own window-to-world mapping, so it follows
      // pan and zoom, which the 3D formula does not.
      float[] pix = new float[3];
      float[] scene = new float[3];
      pix[0] = x;
      pix[1] = y;
      // The third coordinate is set to 0.5f and only the first two coordinates of the result are
      // kept.
      pix[2] = 0.5f;

      view.windowToWorld(pix, scene);

      // return the first two coordinates
      return new Point2(scene[0], scene[1]);
   }

   /**
    * Sets the new Dimension of the View used for the conversion. This method
    * has to be called when the View is resized, for instance from a
    * ComponentListener added to the View.
    *
    * @see java.awt.Component
    * @param d the dimension of the View
    */
   public void setDimension(Dimension d)
   {
      // A zero height makes sx infinite or NaN, so every 3D x result becomes unusable until a
      // nonzero size is set.
      width = d.width;
      height = d.height;

      calculateRatio();
   }

}
