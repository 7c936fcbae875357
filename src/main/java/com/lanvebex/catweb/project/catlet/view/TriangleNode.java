package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 * Class that represents a triangle leaf
 *
 */
public class TriangleNode extends Leaf  {

    protected Point2 p1, p2, p3;
	float[] vertices;
	public Color color = Color.black;
	
	public TriangleNode(Point2 p1, Point2 p2, Point2 p3){
		this.p1=p1;
		this.p2=p2;
		this.p3=p3;
		// Vertex coordinates are copied into the array once; later changes to p1, p2 or p3 are not
		// reflected in what gets drawn.
		compute_vertices();
	}
	
	public void dispose() {
		color = null;
		vertices = null;
		super.dispose();		
	}
	
	private void compute_vertices(){
		vertices=new float[6];
		vertices[0]=p1.x;
		vertices[1]=p1.y;
		vertices[2]=p2.x;
		vertices[3]=p2.y;
		vertices[4]=p3.x;
		vertices[5]=p3.y;
	}
	/**
	 * Returns the point made of the x of the second vertex and the y of the first vertex
	 */
	public Point2 getCenterPoint(){
		// This is not the centroid. With p1=(0,0) and p2=(4,2), for example, it returns (4,0).
		return new Point2(p2.x, p1.y);
	}
	/**
	 *Sets the Color of the triangle.
	 *@param color The new Color
	 */
	public void setColor(Color color){
		this.color = color;
	}

	public int getNodeType() {
		return 1;
	}
	
	/**
	 *Draws the triangle leaf
	 */
	final public void draw(VRD vrd, int layer) {
	float f=0;
	
		if (!isVisible()) return ;
		
		// The node transform is applied around the fill and must be left again afterwards so it
		// does not affect later nodes.
		xform_enter(vrd);
		 vrd.setColor(color);
			
			vrd.fillPolygon2(vertices);
		  				
			xform_leave(vrd);	
	}	
}
