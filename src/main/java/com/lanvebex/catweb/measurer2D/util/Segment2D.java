/*
 * Holds a 2D segment in doubles with its implicit line coefficients and computes squared distances
 * to it from a point or from another segment. setVertex keeps the coefficients in step with the
 * endpoints, and both distance methods rely on them. When getPoint is true, the closest pair is
 * written to the public point1 and point2 fields, which each such call overwrites. The
 * segment-to-segment method may copy this pair from the other segment.
 */
package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.visu.util.Point2;

public class Segment2D
{
	/**
	 * Changed only through setVertex, so a, b, c and d stay consistent with them.
	 */
	protected double	x1,x2,y1,y2;
	
	// Droite a*x + b*y + c = 0, d = 1 / (a*a + b*b).
	public double	a,b,c,d;
	/**
	 * Filled only by calls with getPoint true, and replaced on each one.
	 */
	public Point2	point1	= null;
	public Point2	point2	= null;

	
	public Segment2D(double _x1, double _y1, double _x2, double _y2)
	{
		setVertex(_x1,_y1,_x2,_y2);
	}

	public void setVertex(double _x1, double _y1, double _x2, double _y2)
	{
		x1 = _x1; x2 = _x2; y1 = _y1; y2 = _y2;
		computeOptimisationValues();
	}
	
	private void computeOptimisationValues()
	{
		// (a,b) is normal to the segment and a*a+b*b is its squared length; e.g. (0,0)-(3,4) gives
		// a=-4, b=3, c=0, d=1/25.
		a = y1-y2;
		b = x2-x1;
		c = -a*x1-b*y1;

		d = 1.0 / (a*a + b*b);
	}

	/**
	 * The first two branches use squared lengths to test whether the angle at an endpoint is
	 * obtuse, in which case that endpoint is nearest; e.g. segment (0,0)-(3,4) and P (-3,-4) give
	 * dist1 25 and dist2 100, and 100 > 25+25 picks dist1.
	 */
	public double computeSquareDistanceToPoint(double xP, double yP, boolean getPoint)
	 {
    	double squareDist;
    	double dist1	= Math.pow(xP - x1,2) + Math.pow(yP - y1,2);
    	double dist2	= Math.pow(xP - x2,2) + Math.pow(yP - y2,2);
    	double lengthSquared = 1.0/d;

   		if (dist2 > lengthSquared + dist1)
   		{
       		squareDist = dist1;
       		if (getPoint)
       		{
       			point1 = new Point2((float)x1,(float)y1);
       			point2 = new Point2((float)xP,(float)yP);
       		}
     	}
   		else if (dist1 > lengthSquared + dist2)
   		{
       		squareDist = dist2;
       		if (getPoint)
       		{
       			point1 = new Point2((float)x2,(float)y2);
       			point2 = new Point2((float)xP,(float)yP);
       		}
     	}
   		else
   		{
     		// Otherwise the foot of the perpendicular lies on the segment; e.g. P (4,-3) gives
     		// (-16-9)² times 1/25 = 25.
     		squareDist = Math.pow(a*xP + b*yP + c,2) * d;
       		if (getPoint)
       		{
     			// k weights the first endpoint: 1 gives (x1,y1) and 0 gives (x2,y2); for P (4,-3),
     			// k is 1 and the foot is (0,0).
     			double k			= ((x2-xP)*b - (y2-yP)*a) * d;

       			point1 = new Point2((float)( k*x1 + (1.0 - k)*x2), (float)( k*y1 + (1.0 - k)*y2) );
       			point2 = new Point2((float)xP,(float)yP);
       		}
   		}
   		return squareDist;
	 }

	
	// Distance entre 2 segments.
	public double computeSquareDistanceToLine(Segment2D other, boolean getPoint)
	 {
	 	double dist = 0;
    	// Each value is the unnormalised signed line equation of one segment's endpoint against
    	// the other segment's line. A negative product means the two endpoints lie strictly on
    	// opposite sides; an endpoint lying on the line does not count.
    	double value1_1 = other.a*x1 + other.b*y1 + other.c;
    	double value1_2 = other.a*x2 + other.b*y2 + other.c;
    	double value2_1 = a * other.x1 + b * other.y1 + c;
    	double value2_2 = a * other.x2 + b * other.y2 + c;


    	if (value1_1 * value1_2 < 0.0)
    	{
        	// Both segments straddle each other's lines, so they cross and the distance is 0.
        	if (value2_1 * value2_2 < 0.0)
        	{
        		dist = 0.0;
        		if (getPoint)
        		{	
       		    	// cross2 is the cross product of the two directions; when it is 0 the segments
       		    	// are parallel and k=0 puts the point at (x2,y2).
       		    	double cross2 = (x1-x2)*(other.y1-other.y2)-(y1-y2)*(other.x1-other.x2);
        			double k;
            		
        			if (cross2!= 0)
        			{
        				k    = ((other.y1-other.y2)*(other.x2-x2)-(other.y2-y2)*(other.x1-other.x2)) /cross2;
         			}
        			else
        			{
           				k    = 0.0;
       	   			}

        			point1 = new Point2((float)( k*x1 + (1.0 - k)*x2), (float)( k*y1 + (1.0 - k)*y2) );
        			point2 = new Point2(point1.x,point1.y);
        		}
        	}
        	else
        	{
          		// Only this segment straddles. The endpoint of other with the smaller squared line
          		// value is nearer this line and is measured against this segment, so point1 lies
          		// on this segment.
          		if (value2_1 * value2_1 > value2_2 * value2_2) dist = computeSquareDistanceToPoint(other.x2, other.y2,getPoint);
          		else dist = computeSquareDistanceToPoint(other.x1, other.y1,getPoint);
          	}
    	}
    	else
    	{
        	if (value2_1 * value2_2 < 0.0)
        	{
          		// Mirrored case, measured on other: point1 lies on other and point2 is this
          		// segment's endpoint.
          		if (value1_1 * value1_1 > value1_2 * value1_2) dist = other.computeSquareDistanceToPoint(x2, y2,getPoint);
          		else dist = other.computeSquareDistanceToPoint(x1, y1,getPoint);
				if (getPoint)
				{
					point1 = other.point1;
					point2 = other.point2;
				}
        	}
        	else
        	{
				double dist1, dist2;

          		// Neither straddles: each segment's nearer endpoint is measured against the
          		// opposite segment and the smaller distance wins, a tie going to dist1.
          		if (value1_1 * value1_1 > value1_2 * value1_2) dist1 = other.computeSquareDistanceToPoint(x2, y2,getPoint);
          		else dist1 = other.computeSquareDistanceToPoint(x1, y1,getPoint);	

          		if (value2_1 * value2_1 > value2_2 * value2_2) dist2 = computeSquareDistanceToPoint(other.x2, other.y2,getPoint);
          		else dist2 = computeSquareDistanceToPoint(other.x1, other.y1,getPoint);

          		dist = Math.min(dist1, dist2);
          		
          		if (getPoint)
				{
          			if (dist == dist1)
          			{
						point1 = other.point1;
						point2 = other.point2;
          			}
				}
        		
        	}
    	}
    	return dist;
	 }
	
	/**
	 * Only clears the output points; the endpoints and coefficients stay usable.
	 */
	public void dispose()
	{
		point1 = null;
		point2 = null;
	}
}
