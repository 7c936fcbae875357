package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * A Bezier curve defined by 4 control points. 
 * @see <a href="http://en.wikipedia.org/wiki/Bézier_curve">Bezier curve documentation</a>
 * 
 */
public class PolyBezier2 extends LinearNode2D implements MeasurableLine2D {

	// General stuff
	/** The number of point */
	private int numberOfPoints=10;
	
	// Measure stuff
	/** Length */
	private float length = 0f;

	/** Discretized vertices array */
	private float vertices[];
	
	/** Control point */
	private Point2 p0,p1,p2,p3;
		
	/**
	 * Constructor 
	 * @param values  (x0,y0,x1,y1,x2,y2,x3,y3)
	 */
	public PolyBezier2(float values[], int bias) {

		length = 0f;

        p0 = new Point2(values[0], values[1]);
        p1 = new Point2(values[2], values[3]);
        p2 = new Point2(values[4], values[5]);
        p3 = new Point2(values[6], values[7]);
        
        // Create the bonding box
        Point2 aMin = new Point2(Float.MAX_VALUE,		Float.MAX_VALUE);
        // -Float.MAX_VALUE is used, not Float.MIN_VALUE, because MIN_VALUE is the smallest
        // positive float.
        Point2 aMax = new Point2(-Float.MAX_VALUE, 		-Float.MAX_VALUE);
       
        // Loop values
        if (p0.x < aMin.x)		aMin.x = p0.x;
        if (p0.y < aMin.y)		aMin.y = p0.y;
        if (p1.x < aMin.x)		aMin.x = p1.x;
        if (p1.y < aMin.y)		aMin.y = p1.y;
        if (p2.x < aMin.x)		aMin.x = p2.x;
        if (p2.y < aMin.y)		aMin.y = p2.y;
        if (p3.x < aMin.x)		aMin.x = p3.x;
        if (p3.y < aMin.y)		aMin.y = p3.y;
        
        // The box of the four control points contains the whole curve, because a Bezier curve lies
        // inside the convex hull of its control points.
        if (p0.x > aMax.x)		aMax.x = p0.x;
        if (p0.y > aMax.y)		aMax.y = p0.y;
        if (p1.x > aMax.x)		aMax.x = p1.x;
        if (p1.y > aMax.y)		aMax.y = p1.y;
        if (p2.x > aMax.x)		aMax.x = p2.x;
        if (p2.y > aMax.y)		aMax.y = p2.y;
        if (p3.x > aMax.x)		aMax.x = p3.x;
        if (p3.y > aMax.y)		aMax.y = p3.y;

        // Save
        this.setBoundingBox(new BoundingBox2D(aMin.x,aMin.y,aMax.x, aMax.y));
            
		// Discretize
		this.discretize();
	}
	
	/**
	 * Constructor 
	 * @param values  (x0,y0,x1,y1,x2,y2,x3,y3)
	 */
	public PolyBezier2(float values[]) {
		this(values, 0);
	}
		

	/**
	 * Releases the object resources.
	 */
	public void dispose() {

		super.dispose();
		
		this.vertices 	= null;
		p0 = null;
		p1 = null;
		p2 = null;
		p3 = null;
        
	}
    
    /**
     * Specifies the number of points to be used by
     * the naive discretization procedure.
     * @param nb_point number of points
     */
    public void setNumberOfPoint(int nb_point) {    
    	
    	// Check
    	if (nb_point < 3) {
    		// Values below 3 are raised to 3.
    		nb_point = 3;
    	}
    	
    	this.numberOfPoints = nb_point;
    	
		this.discretize();
    }

	/**
	 * This method may be used to ensure some sag value. 
	 * The radius of a curve is usually an over-estimation of its maximal 
	 * size, so this calculus may not be accurate anyway.
	 */
	public void setSagValue(float theSag) {
    	super.setSagValue( theSag );	// Sag
		
    	// Update quality according sag
		float aRadius = getBoundingCircle().getRadius();
		// A zero radius or zero sag would make the formula below divide by zero. Example: with
		// radius 10 and sag 0.1, acos(0.99) is about 0.1415, PI/0.1415*2 is about 44.4, which
		// rounds up to 45, giving 46 points.
		if((aRadius == 0) || (theSag == 0)) return;
		
		// Half angle of the arc whose sag equals theSag on a circle of radius aRadius
		double aAlpha = Math.acos(1.0 - theSag/aRadius);
		// Number of points over the full circle (2 * PI)
		int aNbOfVertices = 1 + (int)Math.ceil(Math.PI/aAlpha*2.0);
		// Define a High limit
		if(aNbOfVertices > 100) aNbOfVertices = 100;
		
		// Compute the number of points and update
		setNumberOfPoint(aNbOfVertices);

	}

	/**
	 * Discretizes the edge using the control points
	 */
	private void discretize() {

		// The array holds numberOfPoints + 1 pairs: samples from t=0 in steps of 1/numberOfPoints,
		// plus the exact endpoint at t=1.
		vertices = new float[2 * numberOfPoints + 2];
		
		// Polynome c.t3 + b.t2 + a.t + p0

		// Coef		
		float ax,bx,cx;
		float ay,by,cy;
		// These are power-basis coefficients from the Bezier control points: a=3(p1-p0),
		// b=3(p2-p1)-a, c=p3-p0-a-b. At t=1, c+b+a+p0 equals p3.
		ax=(p1.x-p0.x)*3;
		ay=(p1.y-p0.y)*3;
		bx =(p2.x-p1.x)*3-ax;
		by =(p2.y-p1.y)*3-ay;
		cx = p3.x-p0.x-ax-bx;
		cy = p3.y-p0.y-ay-by;
		
        int dest = 0;
		float step = 1f/numberOfPoints;
		// Adding step repeatedly in float can run the loop one extra time and fill the last slot;
		// the guard below then skips the exact endpoint.
		for(float t = 0; t < 1; t += step){
			vertices[dest++] = cx*t*t*t+bx*t*t+ax*t+p0.x;
			vertices[dest++] = cy*t*t*t+by*t*t+ay*t+p0.y;
		}
        if (dest < vertices.length) {
            vertices[dest++]=cx+bx+ax+p0.x;
            vertices[dest++]=cy+by+ay+p0.y;
        }

	}
	
	/**
	 * Gets the parameters describing this node
	 */
	public List getParameters() {
		return new List();
	}
	
	/**
	 * Gets the node type value. 
	 * @return the node type */
	public int getNodeType() {
	    return 203;
	}
 
	/**
	 * Gets the computed length
	 * @return length
	 */
	public float getLength() {
		return this.length;
	}	

	/**
	 * Gets the vertices array.
	 * @return Vertices array
	 */
	public float[] getVertices() {
		return this.vertices;
	}
	
	/** Gets the name */
	public String getName()	{
		return "bezierCurve";
	}
	
	/** Current measure unit */
	private int currentMeasureUnit = 1;
	/**
	 * Sets the measure unit
	 * @param currentMeasureUnit
	 * @return void
	 */
	public void setMeasureUnit(int currentMeasureUnit) {
		this.currentMeasureUnit = currentMeasureUnit;
	}
	
	/**
	 * Gets the measure unit
	 * @return measureUnit
	 */	
	public int getMeasureUnit() {
		return currentMeasureUnit;
	}
	
	/**
	 * Draws the curve as a line strip, pushing its name
     * with respect to picking.
     * @param vrd an abstract representation device
     */
    public void draw(VRD vrd, int mask) {
	    vrd.pushName(this);
	    
	    this.setVisuProperties(vrd);
	    vrd.drawLineStrip2(this.vertices);
	    
	    vrd.popName();
    }

}
