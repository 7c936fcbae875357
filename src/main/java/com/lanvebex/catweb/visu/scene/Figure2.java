/*
 * Collects a figure as a series of polygonal regions, fills it with quads produced by a
 * PolygonBreaker and outlines each region. Callers append coordinates with addVertices, close a
 * region with newRegion and finish with endFigure, which closes the last region and fetches the
 * quads. Until endFigure runs, draw has no quads and fills nothing. The edges come from the stored
 * region arrays, not from the quads.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.PolygonBreaker;
import com.lanvebex.catweb.visu.vrd.VRD;

public class Figure2 extends SurfaceNode2D implements MeasurableSurface2D
{
	private float 	perimeter;	
	private float	surface;
	private Point2 	center;
	private List vertices;
	private List quads;
	/**
	 * Interleaved x,y pairs of the region being built; it is empty between regions.
	 */
	private float[] currentRegion;
	private int currentMeasureUnit;
	private PolygonBreaker pb;

	public Figure2()
	{
		perimeter = 0.f;
		surface   = 0.f;
		center    = null;
		currentMeasureUnit = 1;
		vertices = null;
		quads = null;
		currentRegion = new float[0];
		vertices = new List();
		pb = new PolygonBreaker();
	}	
	
	public  void dispose () {
		super.dispose();
	    vertices.removeAllElements(); vertices=null;
	    if (quads != null) quads.removeAllElements();
	    quads=null;
	    currentRegion=null;
	    pb=null;
	    center=null;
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

	public Point2 getCenter()
	{
		return center;
	}
	
	public List getParameters()
	{
		return new List();
	}

	public String getName()
	{
		return "figure";
	}

	public float[] getVertices()
	{
		System.err.println("TO DO");
		return new float[0];
	}
	
	public void connectingEdge()
	{
		System.err.println("Connecting edge : TODO");
	}
	
	public void newRegion()
	{
		// The region array is stored, and passed to the breaker unless empty, before being
		// replaced, so later addVertices calls start a new, empty region.
		vertices.addElement(currentRegion);
		if (currentRegion.length > 0) pb.addPolygon(currentRegion);
		currentRegion = new float[0];
	}
	
	public void addVertices(float[] vertices)
	{
		// Here vertices is the parameter array, which hides the field list; the region grows by
		// copying into a new array, so calls with 4 and then 6 floats leave a 10-float region.
		float[] temp = new float[currentRegion.length + vertices.length];
		System.arraycopy(currentRegion,0,temp,0,currentRegion.length);
		System.arraycopy(vertices,0,temp,currentRegion.length,vertices.length);
		currentRegion = temp;
	}
	
	public void endFigure()
	{
		newRegion();
		// Quads are read only here, so regions added after endFigure are outlined but not filled
		// until endFigure is called again.
		quads = pb.getQuads();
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
		Draws the current node.	 
	*/		
	public final void draw(VRD vrd, int drawMode)
	{
		vrd.pushName(this);
		// Only fill type 1 draws the quads, in the highlight color when the node is highlighted
		// and in the transformed fill color otherwise.
		if (fillType == 1) {
			if (quads != null) {
				vrd.setColor(isHighlighted() ? getHighlightColor(fillColor) : transformColor(fillColor));
				for (int i = 0, count = quads.size(); i < count; i++) {
					float[] quad = (float[])quads.elementAt(i);
					vrd.drawQuad2(quad);
				}
			}
		}
		if(areEdgesVisible){
			for (int i = 0, count = vertices.size(); i < count; i++) {
				float[] currentList = (float[])vertices.elementAt(i);
				if (currentList.length < 2) continue;
		    	setVisuProperties(vrd);
				vrd.drawLineStrip2(currentList);
				// The line strip is left open, so this adds the edge from the last point back to
				// the first; a region with no point is skipped above.
				vrd.drawLine2(currentList[currentList.length-2],currentList[currentList.length-1],currentList[0],currentList[1]);
			}
		}
		vrd.popName();
	}
}
