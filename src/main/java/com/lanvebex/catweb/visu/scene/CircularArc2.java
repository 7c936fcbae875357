package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

public class CircularArc2 extends LinearNode2D implements MeasurableLine2D
	{
	private float length = 0;

	private float[] vertices;

	private Point2 center = null;
	private float radius = 0;
	private int numberOfPoints = 10;

	private float startAngle = 0;
	private float arcAngle = 0;

private int currentMeasureUnit = 1;

//__________________________________________________________________________________
	/**
	 * Constructor of CircularArc2.
	 * @param x  x-abscissa of the center.
	 * @param y  y-abscissa of the center.
	 * @param r  radius of the circle generation.
	 * @param start  angle
	 * @param arc 	angle >0 for counterclockwise
	 */
	public CircularArc2(float x, float y, float r, float start, float arc)
		{
		super();
		radius = r;
		startAngle = start;
		arcAngle = arc;
		// Length equals arcAngle times radius only when arcAngle is in radians; a negative arc
		// gives a negative length.
		length = arcAngle * radius;

		center = new Point2(x,y);
		discretize();
		// The bounding box is built empty; it is not computed from the vertices.
		setBoundingBox(new BoundingBox2D());
		}

	public void dispose() {
		super.dispose();
		vertices = null;
		center = null;
	}

	//__________________________________________________________________________________
	/**
	 * Sets the number of points including one point repated to close the circle for drawing
	 *
	 */
	public void setNumberOfPoint(int n)
		{
		// when drawing as a line strip, redundancy is important
		if (n < 3) {
			n = 3;
		}
		numberOfPoints = n;
		discretize();
		}

	//__________________________________________________________________________________
	/**
	 * Sets the sag value and keeps the circle under the criterion<br>
	 * The algorithm is the following :
	 * <p><code class="com">number of points = 1 + ceil( 2 * arcAngle / ( 2 * acos( 1 - sag / radius ) ) )</code></color>
	 */
	public void setSagValue(float f)
	{
		super.setSagValue(f);
		if ( radius == 0 || f == 0 )
			return;
		// solve the bijection to obtain appropriate arc increment
		// f = radius * ( 1 - cos( dAlpha / 2) );
		double dAlpha = 2 * Math.acos( 1.0 - f / radius );
		// compute the number of steps required, as twice the number of half-arcs
		setNumberOfPoint( 1 + (int)Math.ceil( (Math.abs(arcAngle) / dAlpha ) * 2 ));
	}
	//__________________________________________________________________________________
	/**
	 * <p>Generates the circle discretized points (for drawing)
	 *
	 */
	private void discretize()
		{
		// One more point than segments so the strip reaches the end angle.
		vertices = new float[(numberOfPoints+1)*2];
		float dAngle = arcAngle/(numberOfPoints);
		float angle = startAngle;

		for (int i=0; i<(numberOfPoints+1); i++)
			{
			vertices[2*i] = (float)(center.x + radius*Math.cos(angle));
			vertices[2*i+1] = (float)(center.y + radius*Math.sin(angle));
			angle += dAngle;
			}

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
	 * Gets the arc length (to display in elements description window)
	 */
	public float getLength()
	{
		return length;
	}
    //__________________________________________________________________________________
	/**
	 * Gets the parameters as a list (to display in elements description window)
	 */
    public List getParameters()
        {
		List list = new List();
		list.addElement("radius");     list.addElement(new Float(radius)); list.addElement(PARAMETER_TYPE_LENGTH);
		// angles are converted to degrees
		list.addElement("startAngle"); list.addElement(new Float(180.0*startAngle/Math.PI)); list.addElement(PARAMETER_TYPE_LENGTH);
		list.addElement("arcAngle");   list.addElement(new Float(180.0*arcAngle/(Math.PI))); list.addElement(PARAMETER_TYPE_LENGTH);
		return list;
        }

	//__________________________________________________________________________________
	public float[] getVertices()
		{
		return vertices;
		}

	public String getName()
		{
		return "circularArc";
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
	public void draw(VRD v, int hint)
		{
		v.pushName(this);

		// render the edges
		setVisuProperties(v);
		v.drawLineStrip2(vertices);

		v.popName();

		}

	}
