/*
 * Approximates an elliptical arc in the 2D scene by sampling points on it and draws them as an
 * open line strip. The constructor stores the center, the two diameter end points and the angles,
 * samples the arc once through discretize, and sets a bounding circle whose radius is the larger
 * of the two radii. setSagValue and setNumberOfPoint resample later, replacing the array that
 * getVertices and draw read. Every geometric method reads center and the diameter points, which
 * dispose clears, so none of them may run after it.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

public class EllipticalArc2 extends LinearNode2D implements MeasurableLine2D
{	
	private float 			length;
	/**
	 * Interleaved x,y pairs, numberOfPoints+1 points including both ends of the arc; each resample
	 * allocates a new array, so an array taken earlier from getVertices keeps the old points.
	 */
	private float 			vertices [];
	private Point2 			center;
	private Point2 			firstConjugateDiameter;
	private Point2 			secondConjugateDiameter;
	private int 			numberOfPoints;
	private float			startAngle;
	private float			arcAngle;
	private int 			currentMeasureUnit;
	
	public EllipticalArc2(float xCenter, float yCenter,
						float xFirstConjDiam, float yFirstConjDiam,
						float xSecondConjDiam, float ySecondConjDiam, 
						float theStartAngle, float theArcAngle)
	{
		length			= 0.f;
		center			= null;
		firstConjugateDiameter	= null;
		secondConjugateDiameter	= null;
		numberOfPoints	= 10;
		currentMeasureUnit	= 1;
		startAngle = theStartAngle;
		arcAngle = theArcAngle;
		
		center = new Point2(xCenter,yCenter);
		firstConjugateDiameter = new Point2(xFirstConjDiam,yFirstConjDiam);
		secondConjugateDiameter = new Point2( xSecondConjDiam,ySecondConjDiam);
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
		center = null;
		firstConjugateDiameter=null;
		secondConjugateDiameter=null;
		vertices = null;
	}
	
	public void setNumberOfPoint(int n)
	{
		if (n < 3)
			n=3;		
		numberOfPoints = n;
		discretize();
	}
	
	/**
	 * Sets the sag value of the current elliptical arc.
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
			// l is half the angle of a chord whose sag is sagValue on a circle of radius r, so the
			// count reduces to 1 + ceil(arcAngle / l): r = 2, sag = 1 and arcAngle = π give l =
			// π/3 and a count of 4. A sag over 2r makes acos NaN, the int cast turns that into 0,
			// and setNumberOfPoint raises the resulting 1 to 3.
			double l = Math.acos(1.0-sagValue/r);
			setNumberOfPoint(1+(int)Math.ceil(arcAngle/(2*l)*2));
		}
	}
	private void discretize()
	{
		vertices = new float[(numberOfPoints+1)*2];
				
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
		alfa  = alfa-theta;
		float x;
		float y;
		for (int i=0; i<numberOfPoints+1;i++)
		{	
			// on tangeant l'angle
			beta = Math.atan(r1*Math.tan(alfa)/r2);
			// The atan of (r1/r2)·tan(alfa) is the parametric angle whose ellipse point lies on
			// the ray at alfa, but only in the right half-plane, so a negative cosine shifts it by
			// π into alfa's quadrant: with r1 = r2 and alfa = 3π/4, atan(−1) = −π/4 becomes 3π/4.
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
	}
	public int getNodeType()
	{
		return 203;
	}
	
	public float getLength()
	{		
		return length;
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
		// The list is flat, holding name, value and type triples; angles are converted from
		// radians to degrees, so π/2 is listed as 90.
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

	public float[] getVertices()
	{
		return vertices;
	}
	
	public String getName()
	{
		return "ellipticalArc";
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
		setVisuProperties(vrd);
				
		// The strip stays open because an arc has no closing edge.
		vrd.drawLineStrip2(vertices);
		
		vrd.popName();
	}	
}
