/*
 * Draws 2D polylines on an AWT Graphics by transforming each point with a 3x3 matrix, then placing
 * the origin at the center of the width-by-height area with y pointing up.
 */
package com.lanvebex.catweb.basev4.scene;

import com.lanvebex.catweb.base.math.Point2D;
import com.lanvebex.catweb.base.scene.Rep;
import com.lanvebex.catweb.basev4.math.Matrix3x3;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Render2D {
	
	private Matrix3x3 transfoMatrix = new Matrix3x3();

	 
	public void setTransfoMatrix (Matrix3x3 tm) {
		transfoMatrix = tm;
	}
	
	protected Point  projectPoint2D (Point2D point, float width, float height) {
		Point screen = new Point();
		Point2D eyePoint = transfoMatrix.multiplyByPoint(point);
		// Screen rows grow downward, so eye y is subtracted from half the height; height 200 and
		// eye y 30 give row 70.
		screen.y = (int)( ( height/2.f ) - ( eyePoint.y ) );
		screen.x = (int)( ( width/2.f ) + ( eyePoint.x ) );
		return screen;
	}


	public void drawRep(Rep[] rep, java.awt.Graphics g, int width, int height) {
		g.setClip (0, 0, width, height );
		
		// The clip is set before this check, so a null matrix still changes the clip but draws
		// nothing.
		if (transfoMatrix==null) return;
		// XOR mode means drawing the same lines a second time erases them. Only PolyLine2D entries
		// are drawn; other Rep types are skipped.
		g.setXORMode( Color.magenta );
		for (int i = 0; i < rep.length; i++) {
			if (rep[i] instanceof PolyLine2D) drawPolyLine((PolyLine2D)rep[i], g, width, height);
		}
	}

	protected void drawPolyLine(PolyLine2D rep, Graphics g, float width, float height) {
		Point[] pts = new Point[rep.getNumberOfPoints()];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = projectPoint2D(rep.points[i], width, height);
		}
		for (int i = 0; i < pts.length - 1; i++) {
			g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y);
		}
	}
}
