/*
 * Projects 3D shapes onto an AWT Graphics for one camera. setViewpoint has to run before
 * drawTreeRep, which copies the camera matrix it stores. drawTreeRep builds the transform from the
 * inverse of the node's matrix, combined with the camera matrix unless the node is local, and
 * drawRep sends each polyline, string or circle to a drawing method that maps points through
 * projectPoint3D. Shapes with a color are drawn in it; the others use XOR mode.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.Rep;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.math.Matrix4x4;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Render3D {

	private Matrix4x4 transfoMatrix;
	/**
	 * A point whose eye-space slope y/z equals this value lands on the top or bottom edge in
	 * perspective mode.
	 */
	private float tanAngleD;
	private float focus;
	private Matrix4x4 localToGlobalMatrix, globalToLocalMatrix;
	private Color xorColor;
	/**
	 * When true, eye coordinates are divided by the fixed focus instead of depth, so sizes do not
	 * shrink with distance.
	 */
	private boolean cylindricalProjection;

	private Trace renderTrace= Trace.getInstance("Render3D");

	public Render3D() {
		transfoMatrix = null;
		cylindricalProjection = false;
		xorColor = Color.magenta;
	}

	public void setXorColor(Color c) {
		xorColor = c;
	}

	public Color getXorColor() {
		return xorColor;
	}  
	
	/**
	 * Sets the transformation matrix used to project points.
	 * 
	 * @param tm
	 *            the transformation matrix.
	 */
	public void setTransfoMatrix(Matrix4x4 tm) {
		transfoMatrix = tm;
	}
	
	/**
	 * Returns the transformation matrix used to project points.
	 */
	public Matrix4x4 getTransfoMatrix() {
		return transfoMatrix;
	} 



	public void setViewpoint(Viewpoint3D vp) {
		tanAngleD = vp.getTanAngleD();
		focus = vp.getFocusDistance();

		localToGlobalMatrix =
			new Matrix4x4(
				vp.getRightDirection(),
				vp.getUpDirection(),
				vp.getSightDirection().getOpposedDirection(),
				vp.getEyePosition());
		globalToLocalMatrix =
			localToGlobalMatrix.getInvertedMatrix();
	}

	private Point projectPoint3D(Point3D point, float width, float height) {
		Point screen = new Point();
		Point3D eyePoint = transfoMatrix.multiplyByPoint(point);
		// Eye space looks down negative z; points at or behind the eye are not projected and all
		// land at (0,0).
		if (eyePoint.z > -1.e-15) {
			// Point not in front of the eye
			screen.y = 0;
			screen.x = 0;
		} else {
			// Example with width 300, height 200, tangent 0.5 and eye point (1, 2, -4): y =
			// (2/-4/0.5)*100 + 100 = 0, x = (-1/-4/0.5)*100 + 150 = 200. Both axes scale by half
			// the height, so pixels stay square.
			if (!cylindricalProjection) {
				screen.y =
					(int) ((eyePoint.y / eyePoint.z / tanAngleD)
						* (height / 2) + (height / 2.0));
				screen.x =
					(int) ((-eyePoint.x / eyePoint.z / tanAngleD)
						* (height / 2) + (width / 2.0));
			} else {
				//// cylindrical projection
				screen.y =
					(int) ((-eyePoint.y / focus / tanAngleD) * (height / 2)
						+ (height / 2.0));
				screen.x =
					(int) ((eyePoint.x / focus / tanAngleD) * (height / 2)
						+ (width / 2.0));
			}
		}

		return screen;
	}

	public void drawTreeRep(TreeRep rep, Graphics g, int width, int height) {
		// The transform starts as the inverse of the node's matrix.
		setTransfoMatrix((Matrix4x4) rep.getMatrix().getInvertedMatrix());		
		// The camera matrix is copied first, because multiply changes the matrix it is called on.
		Matrix4x4 m = new Matrix4x4(globalToLocalMatrix);
		m.multiply(getTransfoMatrix());
		// Local nodes keep the inverse of their own matrix only and skip the camera step.
		if (!rep.isLocal())
			setTransfoMatrix(m);
		drawRep(rep.getRep(), g, width, height);
	}

	private void drawRep(Rep[] rep, java.awt.Graphics g, int width, int height) {
		if (transfoMatrix == null)
			return;
		if (rep == null)
			return;
		for (int i = 0; i < rep.length; i++) {
			// A non-null color overrides XOR drawing for that shape.
			if (rep[i].getColor() != null) {
				g.setColor (rep[i].getColor() );
			} else {
				g.setXORMode( xorColor );
			}

			// Reps of any other type get their color or XOR mode set but draw nothing.
			if (rep[i] instanceof PolyLine3D)
				drawPolyLine((PolyLine3D) rep[i], g, width, height);
			else if (rep[i] instanceof StringRep)
				drawStringRep((StringRep) rep[i], g, width, height);
			else if (rep[i] instanceof CircleRep)
				drawCircleRep((CircleRep) rep[i], g, width, height);
		}
	}

	private void drawStringRep(
		StringRep rep,
		Graphics g,
		float width,
		float height) {
		Point pt = projectPoint3D(rep.getLocation (), width, height);
		g.drawString( rep.getValue (), pt.x, pt.y);
	}

	private void drawCircleRep(
		CircleRep rep,
		Graphics g,
		float width,
		float height) {
		Point pt = projectPoint3D(rep.getCenter (), width, height);
		int rad = rep.getRadius ();
		// The radius is in pixels and does not change with depth; the box is centered on the
		// projected center.
		g.drawArc( pt.x - rad, pt.y - rad, 2 * rad, 2 * rad, 0, 360 ); 
	}

	private void drawPolyLine(
		PolyLine3D rep,
		Graphics g,
		float width,
		float height) {
		Point[] pts = new Point[rep.getNumberOfPoints()];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = projectPoint3D(rep.points[i], width, height);
		}
		for (int i = 0; i < pts.length - 1; i++) {
			// Each segment's pixel ends are written to the trace before drawing.
			renderTrace.println("Draw line: "+ pts[i].x + " " +  pts[i].y + " " +  pts[i + 1].x + " " +  pts[i + 1].y);
			g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y);
		}
	}

	/**
	 * Finds the point at depth z on the segment, with k measured from other toward current. Other
	 * z -10, current z 0, target -1: k = (-10+1)/(-10-0) = 0.9, giving z = -10 + 0.9*10 = -1.
	 */
	private void clipZ(
		Point3D currentPoint,
		Point3D otherPoint,
		Point3D resultPoint,
		float z) {
		// 0=current;1=other
		float k = (otherPoint.z - z) / (otherPoint.z - currentPoint.z);
		resultPoint.x = otherPoint.x + k * (currentPoint.x - otherPoint.x);
		resultPoint.y = otherPoint.y + k * (currentPoint.y - otherPoint.y);
		resultPoint.z = otherPoint.z + k * (currentPoint.z - otherPoint.z);
	}

	public void setCylindricalProjection(boolean cylindrical) {
		cylindricalProjection = cylindrical;
	}

}
