package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.VRD;

/** A 2D sequence of disjoint line segments. */
public class DisjointPolyline2 extends LinearNode2D implements
	MeasurableLine2D {

	/** Resource keys for internationalization. */
	private final static String nodeNameForInternationalization =
		"disjointPolyline" ;

	private float length=0 ;

	/** Coordinates of the polyline. */
	private float[] vertices ; // 2 * n ; each line is given by 4 consecutive
	// elements of "vertices".

	// Unit options.
	private int currentMeasureUnit = 1 ;

    /**
	 * Builds a polyline from nbVertices segments read from coords,
	 * starting at firstIndex.
	 */
	public DisjointPolyline2(float coords[], int firstIndex, int nbVertices) {
		super() ;

		// nbVertices counts segments: each takes four floats, two endpoints.
		vertices=new float[4*nbVertices] ;
		length=0 ;

		vertices[0]=coords[firstIndex] ;
		vertices[1]=coords[firstIndex+1] ;

		float min_x=vertices[0],max_x=vertices[0],min_y=vertices[1],
			max_y=vertices[1] ;

		// Starts at 2 since the first point seeds the min and max.
		for(int i=2;i<(4*nbVertices);i+=2) {
			vertices[i]=coords[i+firstIndex] ;
			vertices[i+1]=coords[i+1+firstIndex] ;

			// The else chains are sound only because min and max start at the same point.
			if(vertices[i]<min_x) min_x=vertices[i] ;
			else if(vertices[i]>max_x) max_x=vertices[i] ;
			if(vertices[i+1]<min_y) min_y=vertices[i+1] ;
			else if(vertices[i+1]>max_y) max_y=vertices[i+1] ;
		}
		setBoundingBox(new BoundingBox2D(min_x,min_y,max_x,max_y)) ;
	}

	/**
	 * @param A The segment coordinates, four values per segment.
	 */
	public DisjointPolyline2(float[] A) {
		this(A,0,A.length/4) ;
	}

	public void dispose() {
		super.dispose() ;

		vertices=null ;
	}

	public int getNodeType() { return 203 ; }

	public float getLength() {
		// Zero marks "not computed", so a polyline of true zero length is summed again on each
		// call.
		if (length==0) {
			int length3=vertices.length ;
			for(int i=0;i<length3;i+=4) {
				float px=vertices[i]-vertices[i+2] ;
				float py=vertices[i+1]-vertices[i+3] ;
				length+=(float)Math.sqrt(px*px+py*py) ;
			}
		}
		return length ;
	}

	public List getParameters() {
		return new List() ;
	}

	public float[] getVertices() { return vertices ; }

	public String getName() {
		return nodeNameForInternationalization ;
	}

	public void setMeasureUnit(int unitNumber) {
		currentMeasureUnit = unitNumber;
	}

	public int getMeasureUnit() { return currentMeasureUnit; }

	/** Draw the polyline. */
	public void draw(VRD vrd,int opaque) {
		vrd.pushName(this) ;
		setVisuProperties(vrd) ;

		vrd.drawLines2(vertices,vertices.length/2) ;

		vrd.popName() ;
	}
}
