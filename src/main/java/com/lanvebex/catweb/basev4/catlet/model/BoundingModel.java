/*
 * Builds a wire-frame cube as a tree representation and publishes it to property-change listeners
 * under the name "representation". Calling initializeRep with a null origin clears the current
 * representation instead. Each call passes the previous representation as the old value, so
 * listeners can remove the old drawing and draw the new one.
 */
package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.PolyLine3D;

import java.awt.Color;

public class BoundingModel extends Model {
	
	private TreeRep treeRep = null;
	private Color testColor = Color.white;
	
	/**
	 * The side value is half the edge length: origin (0,0,0) with side 1 gives corners at ±1 on
	 * each axis, so each edge is 2 long.
	 */
	public void initializeRep(Point3D origin, float side)
	{
		if(origin==null)
		{
			Object oldTreeRep = treeRep;
			treeRep = null;
			support.firePropertyChange("representation",oldTreeRep,treeRep);
			System.out.println("rep erased");
		}
		else
		{
			
			
			// Corners ending in 1 lie on the z+side face and corners ending in 2 on the z-side
			// face. On each face, u, v, w and x go round in order: (+,-), (+,+), (-,+), (-,-) in x
			// and y.
			Point3D u1 = new Point3D(origin.x+side,origin.y-side,origin.z+side);
			Point3D v1 = new Point3D(origin.x+side,origin.y+side,origin.z+side);
			Point3D w1 = new Point3D(origin.x-side,origin.y+side,origin.z+side);
			Point3D x1 = new Point3D(origin.x-side,origin.y-side,origin.z+side);
			
			Point3D u2 = new Point3D(origin.x+side,origin.y-side,origin.z-side);
			Point3D v2 = new Point3D(origin.x+side,origin.y+side,origin.z-side);
			Point3D w2 = new Point3D(origin.x-side,origin.y+side,origin.z-side);
			Point3D x2 = new Point3D(origin.x-side,origin.y-side,origin.z-side);
	
			// Each six-point line traces one vertical edge (u2-u1 or x1-x2) and then a whole face
			// loop. Together with V1V2 and W1W2, the four lines cover all twelve edges of the
			// cube.
			Point3D[] X1UVWX1 = {u2,u1,v1,w1,x1,u1};
			Point3D[] X2UVWX2 = {x1,x2,u2,v2,w2,x2};
			Point3D[] V1V2 = {v1,v2};
			Point3D[] W1W2 = {w1,w2};
			
			PolyLine3D[] polylines = new PolyLine3D[4];
			polylines[0] = new PolyLine3D(X1UVWX1);
	        polylines[0].setColor(testColor);
			polylines[1] = new PolyLine3D(X2UVWX2);
	        polylines[1].setColor(testColor);
			polylines[2] = new PolyLine3D(V1V2);
	        polylines[2].setColor(testColor);
			polylines[3] = new PolyLine3D(W1W2);
	        polylines[3].setColor(testColor);
			
			Matrix4x4 matrix = new Matrix4x4();
			
			Object oldTreeRep = treeRep;
			treeRep = new TreeRep(polylines,matrix);
			support.firePropertyChange("representation",oldTreeRep,treeRep);
		}
	}
}
