/*
 * Represents a picked triangle with no data of its own beyond the inherited pick information. When
 * highlighted, it outlines the inherited vertices v1, v2 and v3 as three 3-pixel lines with depth
 * testing off.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

public class ShapeTriangleComponent extends ShapeComponent
{
    public ShapeTriangleComponent(PickRecord record)
    {
    	super(record);
    }

    public int getType() { return 4; }
    
    /**
     * Any two triangle components whose inherited comparison succeeds are equal, since there are
     * no extra fields to check.
     */
    public boolean equals(Object obj)
    {
    	if(!super.equals(obj))					// first compare generic info (node_uid, etc.)
    		return false;
    	if(!(obj instanceof ShapeTriangleComponent))	// check the type of obj
    		return false;

    	// the 2 comp are the same
    	return true;
    }
    
    public void draw(VRD vrd)
    { 
        if (isEmpty() || !highlighted)  return;

        boolean useDepthTest = vrd.getDepthTestBit();
        vrd.enableDepthTest(false);

        boolean mustPop = false;
        
        // The vertices are in object space, so the object-to-world matrix is applied when it is
        // not identity; mustPop pairs the pop with this push.
        if(objectToWorld != null && !objectToWorld_is_Id)
        {
        	vrd.pushModelMatrix();
        	vrd.multModelMatrix(objectToWorld);        	
        	mustPop = true;
        }
          
        vrd.setLineWidth(3.0f);
        vrd.enableLineSmooth(false);
        vrd.setColor(Scene.shapeComponentHighlightColor);        

        vrd.drawLine3(v1.x, v1.y, v1.z, v2.x, v2.y, v2.z);
        vrd.drawLine3(v2.x, v2.y, v2.z, v3.x, v3.y, v3.z);
        vrd.drawLine3(v3.x, v3.y, v3.z, v1.x, v1.y, v1.z);
        
        vrd.setLineWidth(1.0f);        
        
        if(mustPop)
        	vrd.popModelMatrix();
        vrd.enableDepthTest(useDepthTest);
    }
}
