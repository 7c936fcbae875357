package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * Class Circle2 draws a circle.<br>
 * The vertices of the circle generations are calculated in order to fit the sagValue (in the worldunits)
 *
 */
public class Circle2 extends SurfaceNode2D implements MeasurableSurface2D
{
	private static final String nodeNameForInternationalization = "disk";

	private boolean showCenter = false;
	private Point2 center = null;
	private float perimeter = 0;
	private float surface = 0;

	private float radius = 0;
	private int numberOfPoints = 10;
	private float[] vertices;

	private int currentMeasureUnit = 1;

	//__________________________________________________________________________________
	/**
	 * Constructor of Circle2.
	 * @param x  x-abscissa of the center.
	 * @param y  y-abscissa of the center.
	 * @param r  radius of the circle generation.
	 * @param n  number of edges of the polygon
	 */
	public Circle2(float x, float y, float r, int n)
	{
		super();
		numberOfPoints = n;
		radius = r;
		// Perimeter and surface are computed once here; they are not recomputed anywhere in this
		// class.
		perimeter = (float) (2*Math.PI*radius);
		surface = (float) (Math.PI*radius*radius);
		center = new Point2(x,y);
		// center must be set before discretize, which reads it.
		discretize();

		setBoundingCircle( new BoundingCircle(center.x, center.y, radius) );
	}

	//__________________________________________________________________________________

	/**
	 * Constructor of Circle2.
	 * @param c  center of the circle.
	 * @param r  radius of the circle generation.
	 * @param n  number of edges of the polygon
	 */
	public Circle2(Point2 c, float r, int n)
	{
		this(c.x, c.y, r, n);
	}

	//__________________________________________________________________________________
	public void dispose()
	{
		super.dispose();
		vertices = null;
		center = null;
	}

	//__________________________________________________________________________________
	/**
	 * Gets the radius
	 *
	 */
	public float getRadius()
	{
		return radius;
	}
	//__________________________________________________________________________________
	/**
	* Gets the perimeter of the circle.
	* @return  perimeter of circle.
	*/
	public float getPerimeter()
	{
		return perimeter;
	}
	//__________________________________________________________________________________
	/**
	* Gets the surface of the circle.
	* @return  surface of circle.
	*/
	public float getSurface()
	{
		return surface;
	}
	//__________________________________________________________________________________
	/**
	 * Gets the radius as a parameter (to display in elements description window)
	 */
    public List getParameters()
	{
		List list = new List();
		list.addElement("radius");     list.addElement(new Float(radius)); list.addElement(PARAMETER_TYPE_LENGTH);
		return list;
    }
    //__________________________________________________________________________________
	/**
	 * Gets the NodeType
	 *
	 */
	public int getNodeType()
	{
		return 203;
	}
	//__________________________________________________________________________________
	/**
	 * Sets the number of points including one point repated to close the circle for drawing
	 *
	 */
	public void setNumberOfPoint(int n)
	{
		// when drawing as a line strip, redundancy is important
		if (n < 3)
			n = 3;
		numberOfPoints = n;
		discretize();
	}
	//__________________________________________________________________________________
	/**
	 * Sets the sag value and keeps the circle under the criterion<br>
	 * The algorithm is the following :
	 * <p><code class="com">formula = 1 + ceil( 2PI
	 * / acos( 1 - sagValue / radius ) )</code></color>
	 */
	public void setSagValue(float f)
	{
		super.setSagValue(f);
		// A zero radius or zero sag would make acos return 0 and the division below by zero.
		if ( radius == 0 || f == 0 )
			return;
		// Angle of the chord whose sag is f; for f = 0.1 and r = 10 it is about 0.1415 rad, giving
		// 1 + ceil(44.4) = 46 points. If f exceeds 2 * radius, acos returns NaN.
		double angle = Math.acos( 1.0 - f / radius );
		setNumberOfPoint( 1 + (int)Math.ceil( 2 * Math.PI / angle ) );
	}
	//__________________________________________________________________________________
	/**
	 * <p>Generates the circle discretized points
	 *
	 */
	private void discretize()
	{
		// numberOfPoints + 1 vertices: the last one repeats the first at 2*pi so the line strip
		// closes.
		vertices = new float[(numberOfPoints+1)*2];
		// For n = 4, dTeta = pi/2, giving vertices at 0, 90, 180, 270 and 360 degrees.
		double dTeta = 2*Math.PI/(numberOfPoints);
		double teta = 0;

		for (int i = 0; i < (numberOfPoints+1); i++)
		{
			vertices[2*i] = (float) (center.x + radius*Math.cos(teta));
			vertices[2*i+1] = (float) (center.y + radius*Math.sin(teta));
			teta += dTeta;
		}
	}
	//__________________________________________________________________________________
	public float[] getVertices()
	{
		return vertices;
	}
	//__________________________________________________________________________________
	public Point2 getCenter()
	{
		return center;
	}


	public String getName()
	{
		return nodeNameForInternationalization;
	}

	/**
	 *	Defines the measurement unit
	 */
	public void setMeasureUnit(int unit)
	{
		currentMeasureUnit = unit;
	}

	/**
	 * Get the measurement unit
	 */
	public int getMeasureUnit()
	{
		return currentMeasureUnit;
	}

	//__________________________________________________________________________________
	/**
	 * Defines how to draw node.
	 * @param v VRD where to this node must be drawn.
	 */
	public void draw(VRD v, int hint)
	{
		v.pushName(this);

		//  render the surface
		fillSurface(v, vertices, fillType);

		// render the edges
		if (areEdgesVisible)
		{
			// Visual properties are applied only when edges are drawn; the fill sets its own.
			setVisuProperties(v);
			v.drawLineStrip2(vertices);
		}

		// render the center of the circle
		if (showCenter)
			v.drawPoint2(center.x, center.y);

		v.popName();
	}

	//__________________________________________________________________________________
	/**
	 * Activate or desactivate the drawing of center
	 *
	 */
	public void showCenter(boolean state)
	{
		showCenter = state;
	}
	//__________________________________________________________________________________
}
