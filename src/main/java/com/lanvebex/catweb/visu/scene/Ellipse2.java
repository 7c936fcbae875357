package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * This node represents an ellipse. It is discretized at
 * the constructor time and can be updated via the setNumberOfPoint
 * method.<br>
 * You have to specify the center point, the first radius and the second radius.<br>
 */
public class Ellipse2 extends SurfaceNode2D implements MeasurableSurface2D
{
  /**
   * Does the center has to be shown on the screen ?
   */
  private boolean showCenter = false;
  /**
   * The center of the ellipse
   */
  private Point2 center = null;
  /**
   * end point of the first radius
   */
  private Point2 firstConjugateDiameter = null;
  /**
   * end point of the second radius
   */
  private Point2 secondConjugateDiameter = null;

  /**
   * ellipse's perimeter
   */
  private float perimeter = 0;
  /**
   * ellipse's surface
   */
  private float surface = 0;

  /**
   * ellipse's radius, never computed; use {@link #getParameters()} instead
   */
  private float radius = 0;
  /**
   * number of points for discretize
   */
  private int numberOfPoints = 10;
   /**
   * list of points for discretize. Value is updated
   * every time the ellipse is discretized.
   */
  private float vertices[];

  /**
   * default measure unit
   */
  private int currentMeasureUnit = 1;

  /**
   * Construct an ellipse
   * @param xCenter first coordinate of the center point
   * @param yCenter second coordinate of the center point
   * @param xFirstRadius first coordinate of the first radius
   * @param yFirstRadius second coordinate of the first radius
   * @param xSecondRadius first coordinate of the second radius
   * @param ySecondRadius second coordinate of the second radius
   * @param nbPointDiscretize number of point which specify the discretization
   */
  public Ellipse2(float xCenter,float yCenter,float xFirstRadius,float yFirstRadius, float xSecondRadius,float ySecondRadius, int nbPointDiscretize)
  {
    numberOfPoints = nbPointDiscretize;
    center = new Point2(xCenter,yCenter);
    firstConjugateDiameter = new Point2(xFirstRadius, yFirstRadius);
    secondConjugateDiameter = new Point2(xSecondRadius, ySecondRadius);
    // discretize runs with the given count even if it is below 3, since the minimum of 3 is
    // applied only by setNumberOfPoint.
    discretize();
    float dx = firstConjugateDiameter.x - center.x;
    float dy = firstConjugateDiameter.y - center.y;
    float l1 = (float)Math.sqrt(dx*dx + dy*dy);
    dx = secondConjugateDiameter.x - center.x;
    dy = secondConjugateDiameter.y - center.y;
    float l2 = (float)Math.sqrt(dx*dx + dy*dy);
    // The bounding circle uses the longer radius, so it contains the whole ellipse for any
    // rotation.
    float l = Math.max(l1,l2);

    BoundingCircle bs = new BoundingCircle(center.x,center.y,l);
    setBoundingCircle(bs);
  }

  /**
   * dispose this ellipse
   */
  public void dispose()
  {
    super.dispose();

    // ellipse's member cleanup.
    center = null;
    firstConjugateDiameter = null;
    secondConjugateDiameter= null;
    vertices = null;
  }

  /**
  * @return the radius field, which is never computed;
  * use {@link #getParameters()} to get the radii.
  **/
  public float getRadius()
  {
    return radius;
  }

  /**
   * @return ellipse's perimeter.
   */
  public float getPerimeter() {
	  return perimeter;
  }

  /**
   * @return ellipse's surface.
   */
  public float getSurface() {
	  return surface;
  }

  /**
   * @return a list of parameters values with their types.
   * it returns the first and the second radius values.
   */
  public List getParameters() {
    List params = new List();
    
    // Get length first radius.
    float dx = firstConjugateDiameter.x - center.x;
    float dy = firstConjugateDiameter.y - center.y;
    float l1 = (float)Math.sqrt(dx*dx + dy*dy);

    // Get length second radius.
    dx = secondConjugateDiameter.x - center.x;
    dy = secondConjugateDiameter.y - center.y;
    float l2 = (float)Math.sqrt(dx*dx + dy*dy);
    // Format params.
    params.addElement("radius1"); // Name
    params.addElement(new Float(l1)); // Value
    params.addElement(PARAMETER_TYPE_LENGTH); // Type of value
    params.addElement("radius2"); 
    params.addElement(new Float(l2));
    params.addElement(PARAMETER_TYPE_LENGTH);
    return params;
  }

  /**
   * returns this node type, here ELLIPSE2
   */
  public int getNodeType ()
  {
    return 203;
  }
  /**
   * Specify the number of point which will discretize the ellipse.
   * This method will update the discretization
   */
  public void setNumberOfPoint(int nbr)
  {
    // At least 3 points are kept so the outline is never narrower than a triangle.
    if(nbr < 3) nbr = 3;
    numberOfPoints = nbr;
    discretize();
  }
  /**
   * Specify the maximal distance in the backward of the
   * real position of the curve which shape is obtain with discretization.
   * <br>
   * To improve performance,
   * it is better to try to specify a value related the size of the ellipse.
   * This method will update the discretization
   */
  public void setSagValue(float value)
  {
    super.setSagValue(value);
    float dx = firstConjugateDiameter.x - center.x;
    float dy = firstConjugateDiameter.y - center.y;
    float l1 = (float)Math.sqrt(dx*dx + dy*dy);
    dx = secondConjugateDiameter.x - center.x;
    dy = secondConjugateDiameter.y - center.y;
    float l2 = (float)Math.sqrt(dx*dx + dy*dy);
    float l = Math.max(l1,l2);
    // A zero sag or a degenerate ellipse keeps the current point count, avoiding a division by
    // zero.
    if(value == 0 || l == 0) return;
    // Points come from the chord sag: each step spans 2*acos(1 - sag/l), where l is the larger
    // radius. For sag 0.2 and l 10, acos(0.98) is about 0.2003, giving ceil(31.37)=32, plus 1 = 33
    // points. A sag above 2*l makes acos return NaN.
    int nbPoint = 1 + (int)Math.ceil(Math.PI /(Math.acos(1. - value/l))*2.);
    setNumberOfPoint(nbPoint);
    return;
  }
  /**
   * Computes the vertices and the surface of the ellipse.
   */
  private void discretize()
  {
    double angle = 0;
    double delta= 2*Math.PI/(double)numberOfPoints;

    float dx = firstConjugateDiameter.x - center.x;
    float dy = firstConjugateDiameter.y - center.y;
    float d1 = (float)Math.sqrt(dx*dx + dy*dy);
    float dx2 = secondConjugateDiameter.x - center.x;
    float dy2 = secondConjugateDiameter.y - center.y;
    float d2 = (float)Math.sqrt(dx2*dx2 + dy2*dy2);

    // When both radii are zero, vertices becomes empty and surface keeps its previous value.
    if (d1 ==0 && d2==0)
    {
     vertices = new float[0];
     return;
    }

    // One extra point repeats the start at angle 2*pi, closing the line strip; for 10 points the
    // array holds 22 floats.
    vertices = new float[(numberOfPoints + 1)*2];

    // Update surface
    surface = (float)(Math.PI*d1*d2);

    // Compute rotation angle from the first radius.
    double a=0.0; // init angle
    // The cases with dx equal to 0 are handled first because atan(dy/dx) would divide by zero.
    if(dx == 0 && dy > 0)
    	a = Math.PI/2.; // 90 deg
    else if (dx == 0 && dy < 0)
    	a = 3.*Math.PI/2.; // 270 deg.
    else if (dx==0 && dy==0) // angle = 0
      a = 0.;
    else { // compute real angle
      a = Math.atan(dy/dx);
      // atan only covers -90 to 90 degrees, so pointing left adds 180 and negative results are
      // shifted into 0 to 360.
      if (dx < 0) a += Math.PI; // add 180.
      if (a < 0.) a += 2.*Math.PI; // angle always positive.
    }

    float x,y;

    // Discretize in rotation coordinates space.
    for(int i=0; i < numberOfPoints+1; i++)
    {
      // The second radius is treated as perpendicular to the first; only its length is used, not
      // its direction.
      x = (float)(d1*Math.cos(angle));
      y = (float)(d2*Math.sin(angle));

      // rotate (x,y) coordinates => (x,y)_rotation

      // vertices contains (x,y)_rotation +  (Xcenter, Ycenter) translation
      vertices[2*i] = (float)(x*Math.cos(a) - y*Math.sin(a)) + center.x;
      vertices[2*i+1] = (float)(x*Math.sin(a) + y*Math.cos(a)) + center.y;
      angle += delta;
    }
  }
  /**
   * Returns center's position
   */
  public Point2 getCenter()
  {
    return center;
  }
  /**
   * Returns the name of this node,
   */
  public String getName()
  {
    return "ellipse";
  }
  /**
   * Returns vertices position (number +1 point)
   */
  public float[] getVertices()
  {
    return vertices;
  }

  /**
   * sets measure unit (mm, dm, cm, m, in)
   */
  public void setMeasureUnit(int unit)
  {
    currentMeasureUnit = unit;
  }
  /**
   * @return current measure unit
   */
  public int getMeasureUnit()
  {
    return currentMeasureUnit;
  }
  /**
   * Draws the geometric elements.
   */
  public void draw(VRD vrd,int flags)
  {
    vrd.pushName(this);

    // Fill polygon
    fillSurface(vrd, vertices, fillType);

    // Draw outline only
    if( areEdgesVisible)
    {
      setVisuProperties(vrd);
      vrd.drawLineStrip2(vertices);
    }
    if(showCenter) vrd.drawPoint2(center.x, center.y);
    vrd.popName();
  }
  /**
   * Show the center on the screen
   */
  public void showCenter(boolean showCenter)
  {
    this.showCenter = showCenter;
  }
}
