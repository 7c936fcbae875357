/*
 * Builds a filled elliptical sector or segment for the 2D scene. discretize samples the arc, then
 * closes the outline either through the center (PIE_CLOSURE) or back to the first arc point
 * (CHORD_CLOSURE). The constructor samples once and sets a bounding circle whose radius is the
 * larger of the two radii; setSagValue and setNumberOfPoint resample and replace the vertex array.
 * draw fills that closed array and, when edges are visible, strokes the same array. dispose clears
 * the geometry, so no resampling may follow it.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

public class EllipticalDiskArc2 extends SurfaceNode2D implements MeasurableSurface2D
{
	private float[] 		vertices;
	private Point2 			center;
	private Point2 			firstConjugateDiameter;
	private Point2 			secondConjugateDiameter;
	private int 			numberOfPoints;
	private float			startAngle;
	private float			arcAngle;
	private int 			closureType;
	private float			perimeter;
	private float			surface;
	private int 			currentMeasureUnit;
	
	public static final int PIE_CLOSURE   = 0;
	public static final int CHORD_CLOSURE = 1;
	
	public EllipticalDiskArc2(float xCenter, float yCenter,
							float xFirstConjDiam, float yFirstConjDiam,
							float xSecondConjDiam, float ySecondConjDiam, 
							float theStartAngle, float theArcAngle,
							int theClosureType)
	{
		vertices = null;
		center = null;
		firstConjugateDiameter = null;
		secondConjugateDiameter= null;
		numberOfPoints = 10;
		startAngle = 0.f;
		arcAngle = 0.f;
		closureType = PIE_CLOSURE;
		perimeter = 0.f;
		surface = 0.f;
		currentMeasureUnit = 1;
		
		startAngle = theStartAngle;
		arcAngle   = theArcAngle;
		closureType = theClosureType;
		
		center = new Point2(xCenter,yCenter);
		firstConjugateDiameter = new Point2(xFirstConjDiam,yFirstConjDiam);
		secondConjugateDiameter = new Point2(xSecondConjDiam,ySecondConjDiam);
		discretize();
		float p = firstConjugateDiameter.x - center.x;
		float o = firstConjugateDiameter.y - center.y;
		float r1 = (float)Math.sqrt((p*p)+(o*o));
		p = secondConjugateDiameter.x - center.x;
		o = secondConjugateDiameter.y - center.y;
		float r2 = (float)Math.sqrt((p*p)+(o*o));
		float r = Math.max(r1,r2);
		BoundingCircle bb = new BoundingCircle(center.x,center.y,r);
		setBoundingCircle(bb);
	}
	
	
	public  void dispose () {
		super.dispose();
		
		vertices = null;
		center = null;
		firstConjugateDiameter = null;
		secondConjugateDiameter= null;
		
	}

	public void setNumberOfPoint(int n)
	{
		if (n < 3)
			n=3;		
		numberOfPoints = n;
		discretize();
	}
	
	/**
	 * Sets the sag value of the current elliptical disk arc.
	 */
	public void setSagValue(float sagValue) 
	{	
		super.setSagValue(sagValue);
		float p = firstConjugateDiameter.x - center.x;
		float o = firstConjugateDiameter.y - center.y;
		float r1 = (float)Math.sqrt((p*p)+(o*o));
		p = secondConjugateDiameter.x - center.x;
		o = secondConjugateDiameter.y - center.y;
		float r2 = (float)Math.sqrt((p*p)+(o*o));
		float r = Math.max(r1,r2);
		if(r!=0&&sagValue!=0){
			double l = Math.acos(1.0-sagValue/r);
			// l is half the angle of a chord whose sag is sagValue on a circle of radius r, so the
			// count is 1 + ceil(arcAngle / l): r = 2, sag = 1 and arcAngle = π give l = π/3 and a
			// count of 4; setNumberOfPoint raises any count below 3 to 3.
			setNumberOfPoint(1+(int)Math.ceil(arcAngle/(2*l)*2));
		}
	}
	
	private void discretize()
	{	
		int offset=0;
		
		if (closureType == PIE_CLOSURE)
		{
			// In the pie layout the center is pair 0, the n+1 arc points are pairs 1..n+1, and the
			// center is repeated as pair n+2, so n = 10 gives 26 floats and the outline meets the
			// center at both ends.
			vertices = new float[(numberOfPoints+1)*2+4];
			
			offset   = 1;
			vertices[0] = center.x;
			vertices[1] = center.y;
			vertices[(numberOfPoints+1)*2+2] = center.x;
			vertices[(numberOfPoints+1)*2+3] = center.y;
		}
		else
		{
			// In the chord layout the arc points are pairs 0..n, plus one extra pair filled after
			// the loop, so n = 10 gives 24 floats.
			vertices = new float[(numberOfPoints+1)*2+2];
		}
		
		
				
		double rad = arcAngle/numberOfPoints;
		
		double alfa= (double)startAngle;		
		float p = firstConjugateDiameter.x - center.x;
		float o = firstConjugateDiameter.y - center.y;
		float r1 = (float)Math.sqrt((p*p)+(o*o));
		
		float p2 = secondConjugateDiameter.x - center.x;
		float o2 = secondConjugateDiameter.y - center.y;
		float r2 = (float)Math.sqrt((p2*p2)+(o2*o2));
		double theta;
		
		// orientation of the first conjugate diameter
		if (p == 0. && o > 0.)
		{
			theta = Math.PI/2.;
		}
		else if (p == 0. && o < 0.)
		{
			theta = 3*Math.PI/2.;
		}
		else
		{
			// atan alone returns only (−π/2, π/2), so π is added for a negative x and then 2π if
			// the result is still negative, giving theta in [0, 2π); the branches above avoid
			// dividing by a zero x.
			theta = Math.atan(o/p);
			
			if (p < 0.)
				theta = theta + Math.PI;
			
			if (theta < 0.)
				theta= 2*Math.PI + theta;
		}
		double beta;
		// From here alfa is measured from the first axis, and each sample is rotated back by
		// theta, so startAngle counts from the positive x axis around the center.
		alfa  = alfa-theta;
		float x;
		float y;
		// offset moves the writes past the leading center pair in the pie layout and is 0 for
		// chords.
		for (int i=offset; i<numberOfPoints+1+offset;i++)
		{	
			// on tangeant l'angle
			beta = Math.atan(r1*Math.tan(alfa)/r2);
			// atan returns only right half-plane angles, so when alfa points left of the axis,
			// beta is moved by π into alfa's quadrant.
			if (Math.cos(alfa) < 0.) // cos alfa negatif
			{
				if (Math.sin(alfa) >= 0.) // sin alfa positif
					beta = beta + Math.PI; 
				else 
					beta = beta - Math.PI; 
			}
			
			// calcul X et Y
			x = (float)(r1*Math.cos(beta));
			y = (float)(r2*Math.sin(beta));
			
			// re position Xnew et News
			p = (float)( x*Math.cos(theta) - y*Math.sin(theta) );
			p += center.x;
			o  = (float)( x*Math.sin(theta) + y*Math.cos(theta));
			o  += center.y;
			vertices[2*i] = p;
			vertices[2*i+1] = o;
			alfa = alfa + rad;
		}
		
		if (closureType == CHORD_CLOSURE)
		{
			// Copying the first arc point into the last pair closes the outline along the chord.
			vertices[(numberOfPoints+1)*2+0] = vertices[0];
			vertices[(numberOfPoints+1)*2+1] = vertices[1];
		}
	}
	
	
	public int getNodeType()
	{
		return 203;
	}
	
	public float getPerimeter() 
	{
		return perimeter;
	}

	public float getSurface()
	{
		return surface;
	}
	
	public List getParameters()
	{
		float p, o,r1,r2;
		List result = new List();
		p = firstConjugateDiameter.x - center.x;
		o = firstConjugateDiameter.y - center.y;
		r1 = (float)Math.sqrt((p*p)+(o*o));
		p = secondConjugateDiameter.x - center.x;
		o = secondConjugateDiameter.y - center.y;
		r2 = (float)Math.sqrt((p*p)+(o*o));
		result.addElement("radius1");
		result.addElement(new Float(r1));
		result.addElement(PARAMETER_TYPE_LENGTH);
		result.addElement("radius2");
		result.addElement(new Float(r2));
		result.addElement(PARAMETER_TYPE_LENGTH);
		result.addElement("startAngle");
		result.addElement(new Float(180*startAngle/Math.PI));
		result.addElement(PARAMETER_TYPE_LENGTH);
		result.addElement("arcAngle");
		result.addElement(new Float(180*arcAngle/Math.PI));
		result.addElement(PARAMETER_TYPE_LENGTH);
		return result;
	}
	
	public Point2 getCenter()
	{
		return center;
	}
	
	public float[] getVertices()
	{
		return vertices;
	}
	
	public String getName()
	{
		return "ellipticalDiskArc";
	}

	public void setMeasureUnit(int measureUnit)
	{
		currentMeasureUnit = measureUnit;
	}

	public int getMeasureUnit()
	{
		return currentMeasureUnit;
	}

	/**
	 * Draws the current node.	 
	 */		
	public void draw(VRD vrd, int drawMode)
	{		
		vrd.pushName(this);
		// The closure vertices make the array a closed polygon, so both the fill and the optional
		// edge strip can use it unchanged.
		fillSurface(vrd,vertices,fillType);				
		if(areEdgesVisible){
			setVisuProperties(vrd);
			vrd.drawLineStrip2(vertices);
		}
		vrd.popName();
	}
}
