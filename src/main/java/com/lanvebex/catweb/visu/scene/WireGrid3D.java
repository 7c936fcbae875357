/*
 * Scene-graph group that draws a ground grid for the scene's bounds in one of two styles chosen by
 * the static style field. For ADAPTATIVE, the constructor builds a fixed grid spanning -1.5 to 1.5
 * in x and y at z 0. place then sets this node's transform to stretch and move that grid onto
 * given bounds, and draw1 renders it inside that transform. For TO_INFINITY_AND_BEYOND, drawing is
 * left to the driver's drawInfinityGrid and the prebuilt vertices are not used.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

public class WireGrid3D extends Group
{
private static final int N_SUBDIVIDISIONS = 20;
/**
 * Closed border strip of 5 points, the first repeated at the end to close the rectangle.
 */
private float[] vertices0 = new float[5*3];
/**
 * Room for N_SUBDIVIDISIONS*4 points; build1 fills (N_SUBDIVIDISIONS-1)*4 = 76 of them, the count
 * draw1 passes.
 */
private float[] vertices = new float[N_SUBDIVIDISIONS*4*3];

public static final int ADAPTATIVE=1;
public static final int TO_INFINITY_AND_BEYOND=2;

/**
 * Static, so shared by every instance; its initial value sends draw to draw2.
 */
private static int style=TO_INFINITY_AND_BEYOND;

/**
 * Class constructor.
 */
public WireGrid3D()
{
	this.build1();
	this.build2();
}

public void dispose()
{
	Trace.println("WireGrid3D.dispose()");
	super.dispose();
}

/**
 * Set the parameters and bounds of the grid.
 */
public void place(Bounds3D theBounds)
{

	if (theBounds == null)
	{
	Trace.println("WireGrid3D: null bounds?");
	setVisible(false);
	return;
	}

	// A sphere is converted to its box; bounds that are still not a box afterwards leave the node
	// unchanged.
	if(theBounds instanceof BoundingSphere)
	{
	BoundingSphere bs3d = (BoundingSphere)theBounds;
	theBounds=bs3d.toBoundingBox();
	}
	if (theBounds == null)
	{
	Trace.println("WireGrid3D: null bounds?");
	return;
	}

	if( !(theBounds instanceof BoundingBox) )
		return;
	
	setVisible(true);
	BoundingBox bb = (BoundingBox)theBounds;
	Point3 ll =bb.getMin();
        Point3 ur =bb.getMax();

        if ((ll == null) || (ur == null))
            return;

	// The grid is centred on the box in x and y and placed at its lowest z.
	float x_mean = (ll.x+ur.x)*0.5f;
	float y_mean = (ll.y+ur.y)*0.5f;
	float z_mean = ll.z;
	float x_extent = (ur.x - ll.x)*0.5f;
	float y_extent = (ur.y - ll.y)*0.5f;

	// Both half-extents become the larger so the grid stays square; x 0..10 and y 0..4 give centre
	// (5,2) and scale 5 on both, so the ±1.5 unit grid covers x -2.5..12.5 and y -5.5..9.5.
	if( x_extent > y_extent)
		y_extent=x_extent;
	else
		x_extent=y_extent;
	//the Scale matrix...
	Matrix4 m=new Matrix4();
	// The diagonal holds the scales, with z left at 1, and v[12] to v[14] hold the translation.
	float[] v=m.getValue();
	v[ 0]=x_extent; v[ 4]=0.f;     v[ 8]=0.f;		v[12]=x_mean;
	v[ 1]=0.f;	v[ 5]=y_extent;v[ 9]=0.f;		v[13]=y_mean;
	v[ 2]=0.f;	v[ 6]=0.f;     v[10]=1.f;		v[14]=z_mean;
	v[ 3]=0.f;	v[ 7]=0.f;     v[11]=0.f;		v[15]=1.f;
	setXForm(m);
}
//Version 1: Adaptative grid.
//Version 2: Grid to the infinity and beyond.
private void build1()
{
	Point3 ll = new Point3(-1.f,-1.f, 0.f);
	Point3 ur = new Point3( 1.f, 1.f, 0.f);

	// Extending the 2-wide unit square by 1.5 gives outer bounds ±1.5 and a step of 3/20 = 0.15.
	float percentage_extension=1.500f;
	float y_extent_new = (ur.y - ll.y)*percentage_extension;
	float x_extent_new = (ur.x - ll.x)*percentage_extension;

	float outer_y_lower = ll.y - (y_extent_new - (ur.y - ll.y))/2.f;
	float outer_x_lower = ll.x - (x_extent_new - (ur.x - ll.x))/2.f;
	float outer_y_upper = ur.y + (y_extent_new - (ur.y - ll.y))/2.f;
	float outer_x_upper = ur.x + (x_extent_new - (ur.x - ll.x))/2.f;
	float z = ll.z;
	float x_step = x_extent_new/(float)N_SUBDIVIDISIONS;
	float y_step = y_extent_new/(float)N_SUBDIVIDISIONS;

	// part1 (rectangle boundary)
	vertices0[ 0] = outer_x_lower; vertices0[ 1] = outer_y_lower; vertices0[ 2] = z;
	vertices0[ 3] = outer_x_lower; vertices0[ 4] = outer_y_upper; vertices0[ 5] = z;
	vertices0[ 6] = outer_x_upper; vertices0[ 7] = outer_y_upper; vertices0[ 8] = z;
	vertices0[ 9] = outer_x_upper; vertices0[10] = outer_y_lower; vertices0[11] = z;
	vertices0[12] = outer_x_lower; vertices0[13] = outer_y_lower; vertices0[14] = z;

	//  part2 (grid)
	int p1 = 0;
	// Each i adds a vertical segment at x = -1.5 + 0.15i, top to bottom, and a horizontal one at y
	// = -1.5 + 0.15i; i runs 1 to 19 because the border supplies the outer lines.
	for(int i=1;i<N_SUBDIVIDISIONS;i++)
	{
		vertices[0+3*(p1+0)]        = outer_x_lower + (i*x_step);
		vertices[0+3*(p1+0)+1]      = outer_y_upper;
	   	vertices[0+3*(p1+0)+2]      = z;

	   	vertices[0+3*(p1+1)]        = outer_x_lower + (i*x_step);
	   	vertices[0+3*(p1+1)+1]      = outer_y_lower;
	   	vertices[0+3*(p1+1)+2]      = z;

	   	vertices[0+3*(p1+2)]        = outer_x_upper;
	   	vertices[0+3*(p1+2)+1]      = outer_y_lower + (i*y_step);
	   	vertices[0+3*(p1+2)+2]      = z;

	   	vertices[0+3*(p1+3)]        = outer_x_lower;
	   	vertices[0+3*(p1+3)+1]      = outer_y_lower + (i*y_step);
	   	vertices[0+3*(p1+3)+2]      = z;

	   	p1+=4;
   }
}

private void build2()
{

}

private void draw1(VRD vrd,int level)
{
    // xform_enter applies the transform set by place to the unit geometry; xform_leave after
    // drawing pairs with it.
    super.xform_enter(vrd);
	vrd.setLineWidth(1);
	vrd.enableLineSmooth(true);
	Color color=new Color(210,210,210);
	vrd.setColor(Color.darkGray); vrd.drawLineStrip3(this.vertices0);
	vrd.setColor(color); vrd.drawLines3(this.vertices,(N_SUBDIVIDISIONS-1)*4);
	vrd.enableLineSmooth(false);
    super.xform_leave(vrd);
}

private void draw2(VRD vrd,int level)
{
	// The transform set by place is not entered here; the driver draws the grid on its own.
	vrd.drawInfinityGrid();
}

public void draw(VRD vrd,int level)
{
	switch(style)
	{
		case ADAPTATIVE:draw1(vrd,level);break;
		case TO_INFINITY_AND_BEYOND:draw2(vrd,level);break;
		default:break;
	}
}

}
