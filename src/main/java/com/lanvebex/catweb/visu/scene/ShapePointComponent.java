/*
 * Holds a single picked point, copied from the pick record's hit point or given as coordinates.
 * When highlighted, draw shows it as a 6-pixel point in the highlight color with depth testing
 * off. equals compares inherited data and the distance between the two points.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

public class ShapePointComponent extends ShapeComponent
{
	Point3 point;
		
    public ShapePointComponent(PickRecord record)
    {
    	super(record);
    	// if the hit_point is null, this object is empty
    	if(record.hit_point == null)
    		clear();
    	else
    		point = new Point3(record.hit_point);
    }
	
    public ShapePointComponent(Shape shape, float x, float y, float z) 
    { 
    	super(null); 
    	this.shape = shape;
    	point = new Point3(x, y, z);
        remoteComponent = false;
    } 

    public int getType() { return 16; }
    
    public void clear() 
    {
    	super.clear();
    	point = null;
    }
    
    public final Point3 getPoint() { return point; }

    public boolean equals(Object obj)
    {
    	if(!super.equals(obj))					// first compare generic info (node_uid, etc.)
    		return false;
    	if(!(obj instanceof ShapePointComponent))	// check the type of obj
    		return false;
    	
    	ShapePointComponent shape_point_comp = (ShapePointComponent)obj; 

    	// the 2 comp are not the same points
    	float dist = Point3.distance(this.point, shape_point_comp.point);
    	// Points closer than 1e-06 count as equal, so tiny rounding differences between two picks
    	// of the same point still match.
    	if(dist > 1e-06)
    		return false;
    	
    	return true;
    }    

    public void draw(VRD vrd)
    { 
        if (isEmpty() || !highlighted)  
            return;

        boolean useDepthTest = vrd.getDepthTestBit();
        vrd.enableDepthTest(false);
        
        vrd.setPointSize(6.0f);
        vrd.enableLineSmooth(false);
        vrd.setColor(Scene.shapeComponentHighlightColor);        
        // No model matrix is pushed here, so the point is drawn in whatever transform is current.
        vrd.drawPoint3(point.x, point.y, point.z);
        vrd.setLineWidth(1.0f);

        vrd.enableDepthTest(useDepthTest);
    }
}
