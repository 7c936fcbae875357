package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.PolygonBreaker;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 * This class defines a simple polygon in 2D. This polygon is
 * a linear one, each adjacent pair of points defines a segment
 * that is then used as the edge. All points are coplanars.
 */
public class Polygon2D extends SurfaceNode2D implements MeasurableSurface2D{
    // General
    /** Perimeter */
    private float perimeter = 0f;
    
    /** Surface */
    private float surface = 0;
    
    /** Center */
    private Point2 center = null;
    
    /** Vertices */
    private float vertices[];
    
    /** Current unit */
    private int currentMeasureUnit = 1;
    
    /** Is a triangle ?*/
    private boolean isATriangle = false;
    
    /** QUads array present if polygons are broken in quads */
    private List quads=null;
    
    /** Is tesselated ?*/
    private boolean isTesselated = false;

    /**
     * Constructor.
	 * @param vertices array of vertices
	 * @param offset position of the first coordinate in the array  
     * @param nbPoints number of points in the array
     */
    public Polygon2D(float vertices[], int offset, int nbPoints) {
        // last is one past the final y. The first and last input points are compared; if they
        // coincide, no closing point is appended.
        int last = offset +nbPoints*2;
        boolean alreadyClosed = true;
        
        if ((vertices[offset] == vertices[last-2]) && 
                (vertices[offset+1] == vertices[last-1])) {
            this.vertices = new float[nbPoints*2];
        }
        else {
            this.vertices = new float[nbPoints*2+2];
            alreadyClosed = false;
        }

        this.vertices[0]=vertices[offset];
        this.vertices[1]=vertices[offset+1];
        
        float minX = this.vertices[0];
        float minY = this.vertices[1];
        float maxX = this.vertices[0];
        float maxY = this.vertices[1];

        // The bounds are updated while copying; else-if is enough because min and max both start
        // from the first point.
        for (int i=2 ; i<nbPoints*2 ; i+=2) {
            this.vertices[i]=vertices[i+offset];
            this.vertices[i+1]=vertices[i+1+offset];
            
            if (this.vertices[i] < minX)
                minX = this.vertices[i];
            else if (this.vertices[i] > maxX)
                maxX = this.vertices[i];

            if (this.vertices[i+1] < minY)
                minY = this.vertices[i+1];
            else if (this.vertices[i+1] > maxY)
                maxY = this.vertices[i+1];
        }
        if (alreadyClosed == false) {
            // The first point is appended so the array ends on its start point, as drawLineStrip2
            // and getCenter expect.
            this.vertices[nbPoints*2]=vertices[offset];
            this.vertices[nbPoints*2+1]=vertices[offset+1];
        }

        // Unlike the array constructor, this one sets no bounding circle.
        this.setBoundingBox(new BoundingBox2D(minX, minY,maxX, maxY));
    }

    /**
     * Constructor.
	 * @param vertices array of vertices  
     */
    public Polygon2D(float vertices[]) {
        // An odd-length array leaves vertices null and sets no bounding box.
        if (vertices.length % 2 == 0) {
            if ((vertices[0] == vertices[vertices.length-2]) && 
                    (vertices[1] == vertices[vertices.length-1])) {
                // An already closed array is kept by reference, so later changes by the caller
                // show in this polygon.
                this.vertices = vertices;
            }
            else {
                this.vertices=new float[vertices.length+2];
                System.arraycopy(vertices, 0, 
                        this.vertices, 0, vertices.length);

                this.vertices[this.vertices.length-2] = vertices[0];
                this.vertices[this.vertices.length-1] = vertices[1];
            }
            float minX = this.vertices[0];
            float minY = this.vertices[1];
            float maxX = this.vertices[0];
            float maxY = this.vertices[1];

            for (int i=2 ; i<vertices.length ; i+=2) {
                if (this.vertices[i] < minX)
                    minX = this.vertices[i];
                else if (this.vertices[i] > maxX)
                    maxX = this.vertices[i];

                if (this.vertices[i+1] < minY)
                    minY = this.vertices[i+1];
                else if (this.vertices[i+1] > maxY)
                    maxY = this.vertices[i+1];
            }

            BoundingBox2D bb = new BoundingBox2D(minX, minY,maxX, maxY);
            
            this.setBoundingBox(bb);
            this.setBoundingCircle(bb.toBoundingCircle());
        }
    }

    /**
     * Tesselates the polygon.
     */
    private void tesselate() {
        // 8 floats are three points plus the closing point; 10 floats are four points plus the
        // closing point.
        if (vertices.length == 8) { // Triangle
            isATriangle = true;
        }
        else if (vertices.length == 10) { // Quad "disguised" in polygon
            quads = new List(1);
            quads.addElement(vertices);
        }
        else { 
            // Convex polygons leave quads null and are filled directly by fillPolygon2 in draw.
            if (!PolygonBreaker.isConvex(vertices)) {
                PolygonBreaker pb = new PolygonBreaker(vertices);
                
                quads = pb.getQuads();
            }
        }
        
        isTesselated = true;
    }
    /**
     * Releases the object resources.
     */
    public void dispose() {
        super.dispose();
		
        vertices = null;
        center = null;
        
        if (quads!=null) {
            quads.removeAllElements();
            quads = null;
        }
    }

    /**
     * Gets the node type value.
     * @return the node type
     */
    public int getNodeType() {
	    return 203;
    }

    /**
     * Gets the perimeter
     * @return perimeter
     */
    public float getPerimeter() {
        // 0 means not yet computed, so a polygon whose perimeter really is 0 is recomputed on
        // every call, still giving 0.
        if (perimeter == 0f) {
            for (int i=2 ; i<vertices.length ; i+=2) {
                perimeter += (float)
                    Math.sqrt(
                        (vertices[i-2]-vertices[i])*(vertices[i-2]-vertices[i])+
                        (vertices[i-1]-vertices[i+1])*(vertices[i-1]-vertices[i+1]));
            }
        }
        
        return perimeter;
    }
    
    public float getSurface() {
        return surface;
    }
    
    /**
     * The closing point is excluded from the average. Square (0,0),(2,0),(2,2),(0,2),(0,0): maxVal
     * is 8, the sums are 4 and 4, divided by 4 points gives (1,1).
     */
    public Point2 getCenter() {
        if (center == null) {
            int maxVal = vertices.length-2;
            float centerX = vertices[0];
            float centerY = vertices[1];

            for (int i=2 ; i<maxVal ; i+=2) {
                centerX += vertices[i];
                centerY += vertices[i+1];
            }

            // maxVal/2 points are summed (the closing point is skipped)
            center = new Point2(centerX/(maxVal/2), 
                    centerY/(maxVal/2));
        }
        
        return center;
    }
    /**
     * Gets the vertices array.
     * @return vertices array
     */
    public float[] getVertices() {
        return vertices;
    }
    
    /**
     * Sets the measure unit
     * @param currentMeasureUnit current measure unit
     */
    public void setMeasureUnit(int currentMeasureUnit) {
        this.currentMeasureUnit = currentMeasureUnit;
    }
    
    /**
     * Gets the measure unit
     * @return measure unit
     */	
    public int getMeasureUnit() {
        return currentMeasureUnit;
    }

   	/**
	 * Gets the parameters describing this node
     * @return list of parameters/
	 */
	public List getParameters() {
		return new List();
	}
	
    /**
     * Gets the name.
     */
    public String getName() {
        return "polygon";
    }
	
    /**
     * Draw the polygon
     * @param vrd an abstract representation device
     * @param flags drawing flags (not used here)
     */
    public final void draw(VRD vrd, int flags) {
        vrd.pushName(this);
        
		if (fillType == 1) {
		    // Tesselation waits for the first filled draw and then runs only once.
		    if (isTesselated == false) {
		        this.tesselate();
		    }

			// Set fill color
		    if (isHighlighted()) {
				Color c = this.getHighlightColor(fillColor);
				// The color is set only when it differs from the current one.
				if (!c.equals(vrd.getColor()))
					vrd.setColor(c);
		    }
		    else {
				Color c = transformColor(fillColor);
				if (!c.equals(vrd.getColor()))
					vrd.setColor(c);
		    }
			
            if (isATriangle) {
                vrd.drawTriangle2(vertices);
            }
            else {
			    if (quads != null) {
			        int sz = quads.size();
			        for (int i = 0; i < sz; i++) {
			            vrd.drawQuad2((float[]) quads.elementAt(i));
			        }
                }    
                else {	
                    vrd.fillPolygon2(vertices);
                }                
            }
		}
		
		if (areEdgesVisible) {
		    this.setVisuProperties(vrd);
		    // Because the array ends on its first point, the strip also draws the closing edge.
		    vrd.drawLineStrip2(vertices);
		}
				    
		vrd.popName();
    }        
}
