/*
 * Finds, for a pick on a triangle, the triangle edge closest to the hit point. It keeps that
 * edge's two vertices in object space, and their world-space images from the pick. A second
 * constructor takes the two object-space ends directly and leaves the world points null. When
 * highlighted, draw renders the edge as a 3-pixel line with depth testing off, under the
 * object-to-world matrix. equals treats edges with matching inherited data and parallel directions
 * as the same.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

public class ShapeEdgeComponent extends ShapeComponent
{
	Point3 w_point1;
	Point3 w_point2;	
	Point3 point1;
	Point3 point2;	
		
    public ShapeEdgeComponent(PickRecord record)
    {
    	super(record);
    	// if the hit_point is null, this object is empty
    	if(record.hit_point == null)
    		clear();
    	else
    	{
	        // The vertices are mapped to world space so they can be measured against
	        // record.hit_point in the same frame.
	        Matrix4 objectToWorldMatrix = getObjectToWorldMatrix();
	        Point3 p0 = objectToWorldMatrix.mult(getV1());
	        Point3 p1 = objectToWorldMatrix.mult(getV2());
	        Point3 p2 = objectToWorldMatrix.mult(getV3());
	
	        Vector3 triangle_edge1 = new Vector3(p0, p1);
	        Vector3 pick_vector1 = new Vector3(p0, record.hit_point);
	
	        Vector3 triangle_edge2 = new Vector3(p1, p2);
	        Vector3 pick_vector2 = new Vector3(p1, record.hit_point);
	
	        Vector3 triangle_edge3 = new Vector3(p2, p0);
	        Vector3 pick_vector3 = new Vector3(p2, record.hit_point);
	
	        // distance from the hit point to each triangle edge; the closest edge is kept
	        float dist1 = Vector3.cross(triangle_edge1, pick_vector1).norm() / triangle_edge1.norm();
	        // Each distance is |edge x (hit - start)| / |edge|, the distance from the hit point to
	        // the line through that edge; e.g. p0=(0,0,0), p1=(2,0,0), hit=(1,1,0) gives cross
	        // (0,0,2), norm 2, divided by edge length 2, so dist1 = 1.
	        float dist2 = Vector3.cross(triangle_edge2, pick_vector2).norm() / triangle_edge2.norm();
	        float dist3 = Vector3.cross(triangle_edge3, pick_vector3).norm() / triangle_edge3.norm();
	
	        // Ties go to the later edge: with dist1 == dist2 the first edge is dropped, and with
	        // dist2 == dist3 the p2-p0 edge wins, so a hit equally far from all three edges yields
	        // edge p2-p0.
	        if (dist1 < dist2)
	        {
	            if (dist1 < dist3)
	            {
	                w_point1 = p0;
	                w_point2 = p1;
	                // point1 and point2 keep the untransformed vertices of the same edge, which
	                // draw places under the object-to-world matrix.
	                point1 = getV1();
	                point2 = getV2();
	            }
	            else
	            {
	                w_point1 = p2;
	                w_point2 = p0;
	                point1 = getV3();
	                point2 = getV1();
	            }
	        }
	        else
	        {
	            if (dist2 < dist3)
	            {
	                w_point1 = p1;
	                w_point2 = p2;
	                point1 = getV2();
	                point2 = getV3();
	            }
	            else
	            {
	                w_point1 = p2;
	                w_point2 = p0;
	                point1 = getV3();
	                point2 = getV1();
	            }
	        }
    	}
    }
	
    /**
     * Builds an edge from explicit object-space coordinates with no pick record; the world points
     * stay null.
     */
    public ShapeEdgeComponent(Shape shape,
    		float x1, float y1, float z1, float x2, float y2, float z2) 
    { 
    	super(null); 
    	this.shape = shape;
    	
    	point1 = new Point3(x1, y1, z1);
        point2 = new Point3(x2, y2, z2);
        
        // world points are not stored for this kind of component
        w_point1 = null;
        w_point2 = null;
        remoteComponent = false;
    } 

    public int getType() { return 8; }
    
    public void clear() 
    {
    	super.clear();
    	point1 = null;
    	point2 = null;
        w_point1 = null;
        w_point2 = null;
    }
    
    public final Point3 getPoint1() { return point1; }
    public final Point3 getPoint2() { return point2; }
    public final Point3 getWPoint1() { return w_point1; }
    public final Point3 getWPoint2() { return w_point2; }

    public boolean equals(Object obj)
    {
    	if(!super.equals(obj))					// first compare generic info (node_uid, etc.)
    		return false;
    	if(!(obj instanceof ShapeEdgeComponent))	// check the type of obj
    		return false;
    	
    	ShapeEdgeComponent shape_edge_comp = (ShapeEdgeComponent)obj;

    	// the 2 comp are not the same lines if their directions are not parallel
    	Vector3 vEdge1 = new Vector3(point1, point2);
    	Vector3 vEdge2 = new Vector3(shape_edge_comp.getPoint1(), shape_edge_comp.getPoint2());
    	Vector3 cross = Vector3.cross(vEdge1, vEdge2);
    	// The cross-product norm grows with both edge lengths, so the 1e-06 bound is not a pure
    	// angle limit; reversed edges and parallel but offset edges also pass this test.
    	float fDist = cross.norm();
    	if(fDist > 1e-06)
    		return false;
    	
    	return true;
    }    

    public void draw(VRD vrd)
    { 
        if (isEmpty() || !highlighted)  
            return;

        // The depth-test state is saved so it can be restored after the line is drawn with depth
        // testing off.
        boolean useDepthTest = vrd.getDepthTestBit();
        vrd.enableDepthTest(false);

        boolean mustPop = false;
        
        // The matrix is pushed only when present and not identity; mustPop keeps the later pop
        // paired with this push.
        if(objectToWorld != null && !objectToWorld_is_Id)
        {
        	vrd.pushModelMatrix();
        	vrd.multModelMatrix(objectToWorld);        	
        	mustPop = true;
        }
          
        vrd.setLineWidth(3.0f);
        
        vrd.enableLineSmooth(false);
        vrd.setColor(Scene.shapeComponentHighlightColor);        
         vrd.drawLine3(point1.x, point1.y, point1.z,
        		point2.x, point2.y, point2.z);
        
        vrd.setLineWidth(1.0f);

        vrd.enableDepthTest(useDepthTest);
        
        if(mustPop)	
        	vrd.popModelMatrix();    
    }
}
