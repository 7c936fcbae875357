package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * 2D nurbs curve.
 */

public class Nurbs2 extends LinearNode2D implements MeasurableLine2D {

	/** Number of points describing the polyline.*/
	private int numberOfPoints = 10;

	/** NURBS length */

	private float length = 0.0f;

	/** Array of vertices of size (number of points + 1) * 2 */
	private float vertices[];
	private int splineOrder; // 2 = polyline, 3 = second order spline, etc
	private float controlPoints[]; // order is x1,y1,x2,y2,etc
	private float nodes[];
	private float parameterStartValue, parameterEndValue;
	private float weights[];
	private int currentMeasureUnit = 1;
	/** Creates a 2D nurbs curve. */
	public Nurbs2(int splineOrder,
				  float[] controlPoints,
				  float[] nodes,
				  float parameterStartValue,
				  float parameterEndValue,
				  float[] weights) {
		this.splineOrder = splineOrder;
		this.controlPoints = controlPoints;
		this.nodes = nodes;
		this.parameterStartValue = parameterStartValue;
		this.parameterEndValue = parameterEndValue;
		this.weights = weights;
		computeNurbsBounds();
		discretize();
	}

	public void dispose() {
		super.dispose();
		vertices = null;
		controlPoints = null;
		nodes = null;
		weights = null;
	}

	private void computeNurbsBounds() {
		Point2 minP = new Point2(Float.MAX_VALUE, Float.MAX_VALUE);
		Point2 maxP = new Point2(-Float.MAX_VALUE, -Float.MAX_VALUE);
		// Bounds come from control points, which enclose the curve but may exceed it; assumes an
		// even-length array.
		for (int i=0;i<controlPoints.length;i+=2) {
			if (controlPoints[i]<minP.x)
				minP.x = controlPoints[i];
			if (controlPoints[i]>maxP.x)
				maxP.x = controlPoints[i];
			if (controlPoints[i+1]<minP.y)
				minP.y = controlPoints[i+1];
			if (controlPoints[i+1]>maxP.y)
				maxP.y = controlPoints[i+1];
		}
		setBoundingBox(new BoundingBox2D(minP.x, minP.y, maxP.x, maxP.y));
	}

	/** Sets the number of points describing the spline.
	@param npoints number of points (raised to at least 3)*/

	public void setNumberOfPoint(int npoints) {
		if (npoints < 3)
			npoints = 3;
		numberOfPoints = npoints;
		discretize();
	}

	/** Sets the sagitta error when the spline is evaluated for drawing or picking purpose.
	@param val sag value*/
	public void setSagValue(float val) {
		super.setSagValue(val);
		float radius = this.getBoundingCircle().getRadius();
		if (radius!=0 && val!=0) {
			// Points for one full turn so the chord sag stays under val: each segment spans
			// 2*acos(1-val/radius); e.g. val/radius=0.01 gives about 23 points. Capped at 100.
			int npts = 1+(int)Math.ceil(Math.PI/Math.acos(1.0-val/radius)*2.0);
			if (npts>100)
				npts = 100;
			setNumberOfPoint(npts);
		}
	}

	/** Performs the spline discretization by evaluating it at evenly spaced parameters */
	private void discretize()
	{
		// One extra point so both parameter ends are evaluated.
		vertices = new float[(numberOfPoints+1)*2];
		float deltaU = (parameterEndValue-parameterStartValue)/numberOfPoints;
		float u = parameterStartValue;
		float x, y, base, x_top, y_top, base_bottom;
		int vertIdx = 0;

		for (int j=0;j<=numberOfPoints;j++) {
			// The last point is taken at the end parameter itself, not at the summed steps.
			if (j == numberOfPoints)
				u = parameterEndValue;
			x_top = 0;
			y_top = 0;
			base_bottom = 0;
			base = 0;
			int ctrlPointIdx = 0;

			for (int i=0;i<controlPoints.length/2;i++) {
				base = computeBSplineBase(i, splineOrder, u);
				x_top += base*controlPoints[ctrlPointIdx]*weights[i];
				y_top += base*controlPoints[ctrlPointIdx+1]*weights[i];
				base_bottom += base*weights[i];
				ctrlPointIdx += 2;
			}
			// Parameters where the weighted basis sum is near zero are skipped and the point count
			// shrinks, so the array is trimmed below.
			if (base_bottom <= 1.0e-14) {
				numberOfPoints--;
			} else {
			 	x = x_top/base_bottom;
				y = y_top/base_bottom;
				vertices[vertIdx] = x;
				vertices[vertIdx+1] = y;
				vertIdx+=2;
			}
			u += deltaU;
		}
		// resize the vertex array if we have done fewer points
		if (vertices.length != (numberOfPoints+1)*2) {
			float[] oldVertices = vertices;
			vertices = new float[(numberOfPoints+1)*2];
			for (int i=0;i<(numberOfPoints+1)*2;i++)
				vertices[i] = oldVertices[i];
		}
	}

	private float computeBSplineBase(int i, int k, float parameterValue) {
		float base;
		float lastNode = nodes[controlPoints.length/2 + splineOrder - 1];
		// Cox-de Boor recursion; nodes must hold at least controlPoints/2 + splineOrder values.
		// Order 1 uses a half-open interval, except that u equal to the last knot belongs to the
		// last non-empty interval.
		if (k == 1) {
			 if (parameterValue>=nodes[i] && (parameterValue<nodes[i+1]
					 || (parameterValue==lastNode && nodes[i+1]==lastNode && nodes[i]<nodes[i+1])))
				 base = 1;
			 else
				 base = 0;
		 }
		 else if ((parameterValue<nodes[i]) || (parameterValue>nodes[i+k])
				 || (parameterValue==nodes[i+k] && parameterValue!=lastNode)) {
			base = 0;
		}
		else {
			float first = computeBSplineBase(i, k-1, parameterValue);
			float second = computeBSplineBase(i+1, k-1, parameterValue);
			float firstcoeff;
			// Repeated knots give a zero denominator; that term is taken as 0.
			if (Math.abs(nodes[i]-nodes[i+k-1]) <= 1.0e-6)
			    firstcoeff = 0;
			else
				firstcoeff = (parameterValue-nodes[i])/(nodes[i+k-1]-nodes[i]);
			float secondcoeff;
			if (Math.abs(nodes[i+1]-nodes[i+k]) <= 1.0e-6)
				secondcoeff = 0;
			else
				secondcoeff = (nodes[i+k]-parameterValue)/(nodes[i+k]-nodes[i+1]);
			base = first*firstcoeff + second*secondcoeff;
		}
		return(base);
	}

	public List getParameters() {
		return new List();
	}

	public int getNodeType() {
		return 203;
	}

	public float getLength() {
		return this.length;
	}

	public float[] getVertices() {
		return this.vertices;
	}

	public String  getName() {
		return "nurbsCurve";
	}

	public void setMeasureUnit(int type) {
		currentMeasureUnit = type;
	}

	public int getMeasureUnit() {
		return currentMeasureUnit;
	}

	/** Draws a NURBS curve.
	@param vrd a virtual rendering device
	@param flags rendering flags*/

	public void draw(VRD vrd, int flags) {
		vrd.pushName(this);

		setVisuProperties(vrd);

		vrd.drawLineStrip2(vertices);

		vrd.popName();
	}
}
