package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.PolygonBreaker;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 * <p>This class defines a set of simple polygons in 2D. This polygon set is
 * made of a number of simple polygons that can be concave. For
 * each polygon, a set of indices describes which edges of
 * each polygon are drawn. All points of all polygon are coplanars.
 * The polygons are broken in quads the first time they are filled.
 *
 * @see #vertices
 * @see #edgeIndices
 */
public class PolygonSet extends SurfaceNode2D {

    // General stuff 
    /** Vertices array. Vertices are a list of float array. This way, each
     * polygon can be described by a float array of point vertices, and a set
     * of float arrays describe the complete set of polygons.
     */
    protected List vertices = null; // array of float arrays

    /**
     * Indices of the edges for each polygon. Indices are wrt the
	 * <code>vertices</code> array.
     */
    protected List edgeIndices = null; // array of int arrays

    /** The polygon set broken in quads. */
    private List quads=null;

    /**
     * This flag specifies if the polygon set is already broken or not. If
     * it is not broken, it means that the polygon set is created, but the
     * call to <code>draw(...)</code> has not been done yet.
     */
	private boolean hasBeenBroken=false;

	/**
     * Creates the polygon set.
     *
     * <p> Each element of <code>vertices</code> is a float array of
     * (x, y) pairs describing one polygon. Each element of
     * <code>edgeIndices</code> is an int array of indices into the matching
     * vertices array; each index is the position of the first coordinate of
     * an edge going to the next point. An index equal to the position of the
     * last point draws the edge from the last point to the first one.
     *
     * @see #drawEdges(VRD)
     */
    public PolygonSet(List vertices, List edgeIndices) {
        // Both lists are kept by reference. Entry i of edgeIndices belongs to entry i of vertices,
        // so edgeIndices needs at least as many entries.
        this.vertices = vertices;
        this.edgeIndices = edgeIndices;
        // The bounding box is empty and not computed from the vertices.
        this.setBoundingBox(new BoundingBox2D());
    }

    /**
     * All polygons go into one breaker. If it returns null quads, draw skips filling.
     */
    private void breakPolygon() {
        PolygonBreaker quadBreaker = new PolygonBreaker();

        for (int i = 0; i < vertices.size(); i++) {
            float[] tmp=(float[])vertices.elementAt(i);
            quadBreaker.addPolygon(tmp);
        }

        quads=quadBreaker.getQuads();

        hasBeenBroken=true;
    }

    /** Releases the object resources.*/
    public void dispose()
	{
    	super.dispose();
		
    	// vertices must not be null here; edgeIndices is left untouched.
    	this.vertices.removeAllElements();
    	this.vertices = null;

	    if (this.quads != null) {
	        this.quads.removeAllElements();
	        this.quads = null;
	    }
	}

    /**
     * Returns the node type value.
     * @return the node type
     */
    public int getNodeType()
    {
	    return 203;
    }

    /**
     * This returns a new array with all polygons concatenated; the boundaries between polygons are
     * lost.
     */
    public float[] getVertices()
    {
	    int sz = 0;
	    int llsz = vertices.size();

	    for (int i = 0 ; i < llsz ; i++)
	    {
	        sz += ((float[])vertices.elementAt(i)).length;
	    }

	    float[] ret = new float[sz];

		int index = 0;
	    for (int i = 0 ; i < llsz ; i++)
	    {
	        float[] fbuf = (float[])vertices.elementAt(i);
	        System.arraycopy(fbuf, 0, ret, index, fbuf.length);
	        index += fbuf.length;
	    }

		return ret;
	}

    /**
     * Returns the vertex list.
     * @return vertices list
     */
	public List getVertexList()
	{
		return vertices;
	}

    /**
     * Returns the edge indices list.
     * @return edge indexes
     */
	public List getEdgeIndices()
	{
		return edgeIndices;
	}

    /**
     * Draws the polygon set.
     * @param vrd an abstract representation device
     * @param flags drawing flags (not used here)
     */
    public final void draw(VRD vrd, int flags) {
        vrd.pushName(this);

		if (fillType == 1) {
		
        // Breaking happens once. The quads are not rebuilt if the vertex list changes later.
        if (hasBeenBroken == false) {
                this.breakPolygon();
		}
			
			if (quads != null) {
		    if (isHighlighted()) {
					Color c = this.getHighlightColor(fillColor);
					if (!c.equals(vrd.getColor()))
						vrd.setColor(c);
		    }
		    else {
					Color c = transformColor(fillColor);
					if (!c.equals(vrd.getColor()))
						vrd.setColor(c);
		    }

        for (int i = 0; i < quads.size(); i++) {
            vrd.drawQuad2((float[]) quads.elementAt(i));
        }
    }
		}
        
		if (areEdgesVisible) {
            this.setVisuProperties(vrd);
			this.drawEdges(vrd);
		}

		vrd.popName();
    }

  	/**
	 * Draws the edges of the polygon set, according
     * to the <code>edgeIndices</code> list. Indices of points for 
     * each polygon are wrt the <code>vertices</code> list of the
     * polygon set.
	 * @param vrd an abstract representation device
     * @see #vertices
     * @see #edgeIndices
	 */
	public void drawEdges(VRD vrd) {
	    for (int i = 0 ; i < vertices.size(); i++) {
	        float[] points = (float[]) vertices.elementAt(i);
	        int[] indices  = (int[]) edgeIndices.elementAt(i);
	        
		    // Each index i draws from (points[i], points[i+1]) to (points[i+2], points[i+3]), so
		    // indices must be even and leave room for the next point.
		    if (indices.length != 0) {
                int end = indices.length-1;            
                for (int j = 0; j<end ; j++) {
                    vrd.drawLine2(points[indices[j]    ], 
                                  points[indices[j]+1  ],
                                  points[indices[j]+2  ], 
                                  points[indices[j]+3  ]);
                }
                
                // An index equal to the last point wraps to the first point. With 4 points (length
                // 8), index 6 draws (points[6], points[7]) to (points[0], points[1]).
                if (indices[end] != (points.length-2)) {
                    vrd.drawLine2(points[indices[end]    ], 
                                  points[indices[end]+1  ],
                                  points[indices[end]+2  ], 
                                  points[indices[end]+3  ]);                    
                }
                else { // Last edge from last to first point
                    vrd.drawLine2(points[points.length-2], 
                                  points[points.length-1],
                                  points[0],
                                  points[1]);
                }
	    	}
	    }
	}
}
