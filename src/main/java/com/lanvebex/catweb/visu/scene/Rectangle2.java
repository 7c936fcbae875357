package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

/**

A Rectangle is a surface node.

*
*/

public class Rectangle2 extends SurfaceNode2D implements MeasurableSurface2D {
  
  private float perimeter = 0;
  private float surface = 0;
  private Point2 center = null;
  private float width = 0;
  private float height = 0;
  private float []vertices;
  private int currentMeasureUnit = 1;
  
  /**
     Creates a Rectangle.
     @param position Defines the rectangle. {x1, y1, x2, y2}
     @param index Is the index of the rectangle coordinates in position.
     */

  public Rectangle2(float []position, int index) {
    super();
    vertices = new float[8];
    // The four corners go in order (x1,y1), (x2,y1), (x2,y2), (x1,y2), so the line strip plus one
    // closing segment outlines the rectangle.
    vertices[0] = position[0+index];
    vertices[1] = position[1+index];
    vertices[2] = position[2+index];
    vertices[3] = position[1+index];
    vertices[4] = position[2+index];
    vertices[5] = position[3+index];
    vertices[6] = position[0+index];
    vertices[7] = position[3+index];
    // Absolute values keep the size positive when the corners are given in either order; e.g.
    // {4,1,0,3} gives width 4, height 2, area 8, perimeter 12 and center (2,2).
    width = Math.abs(position[2+index]-position[0+index]);
    height = Math.abs(position[3+index]-position[1+index]);
    surface = width*height;
    perimeter = 2*(width+height);
    center = new Point2(Math.min(position[0+index], position[2+index])+width/2, Math.min(position[1+index], position[3+index])+height/2);
    // The bounding box spans the corners, whichever order they were given in.
    setBoundingBox(new BoundingBox2D(Math.min(position[0+index], position[2+index]), Math.min(position[1+index], position[3+index]),
                                     Math.max(position[0+index], position[2+index]), Math.max(position[1+index], position[3+index])));
  }

  public void dispose() {
    super.dispose();
    center = null;
    vertices = null;
  }

  /**
     Returns the perimeter of this surface.
     */
  public float getPerimeter() {
    return perimeter;
  }

  /**
     Returns the area of this surface.
     */
  public float getSurface() {
    return surface;
  }

  /**
     Returns the center of this rectangle.
     @return The point at the center of the rectangle.
     */
  public Point2 getCenter() {
    return center;
  }

  /**
     Returns the type of this node.
     @return The type.
     */

  public int getNodeType() 
  {
    return 203;
  }

  /**
     Returns the list of the rectangle's parameters. (height and width)
     @return The list.
     */

  public List getParameters() {
    // Parameters come in name, value, unit triples.
    List RectangleParameters = new List();
    RectangleParameters.addElement("width");
    RectangleParameters.addElement(new Float(width));
    RectangleParameters.addElement(PARAMETER_TYPE_LENGTH); //unit
    RectangleParameters.addElement("height");
    RectangleParameters.addElement(new Float(height));
    RectangleParameters.addElement(PARAMETER_TYPE_LENGTH); //unit
    return RectangleParameters;
  }

  public String getName() {
    return "rectangle";
  }

  public float []getVertices() {
    return vertices;
  }
  public void setMeasureUnit(int unit) {
    currentMeasureUnit = unit;
  }

  public int getMeasureUnit() {
    return currentMeasureUnit;
  }

  /**
     Draws the rectangle: fills its surface, then draws its edges if they are visible.
     @param vrd Is the renderer used for drawing.
     @param pos Is the drawing position.
  */
  public final void draw(VRD vrd, int pos) {
	vrd.pushName(this);
    fillSurface(vrd, vertices, fillType);
    if (areEdgesVisible) {
      setVisuProperties(vrd);
      vrd.drawLineStrip2(vertices);
      // The line strip is open, so this segment joins the last corner back to the first.
      vrd.drawLine2(vertices[6],vertices[7],vertices[0],vertices[1]);
    }
    vrd.popName();
  }

}
