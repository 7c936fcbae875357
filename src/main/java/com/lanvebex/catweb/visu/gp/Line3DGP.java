/*
 * Draws a flat vertex array of x, y, z triples as 3D lines. On a picking renderer it is drawn as a
 * named strip; otherwise it is drawn unlit, as separate segments or as a connected strip depending
 * on type.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

public class Line3DGP extends CompilableGP implements Cloneable {

    /**
     * Stored by reference; clones share this array.
     */
    public float[] vertices = null;
    protected int type = 0;


    public Line3DGP(float[] vertices, int t) {
		this.vertices = vertices;
		this.type = t;
    }

    public void dispose() {
    	vertices = null;
    }

    public void directDraw(VRD vrd, int dplMode) {

		if (vrd instanceof PickingVRD) {

		    PickingVRD pickingVRD = (PickingVRD) vrd;

		    pickingVRD.pushName(this);

		    PickRecord pickRecord = pickingVRD.getPickRecordReference();
		    pickRecord.element_type = 4;
		    // Picking always draws the array as one strip with index 0, whatever the type.
		    pickRecord.element_index = 0;

		    pickingVRD.drawLineStrip3(vertices);

		    pickingVRD.popName();

		    pickRecord.element_type = 0;

		} else {
		    boolean lighting = vrd.getLightingBit();
		    vrd.enableLighting(false);

		    // Types 0 and 2 draw separate line pairs, type 1 draws one connected strip, and any
		    // other value draws nothing.
		    switch(type) {
		    case 0: vrd.drawLines3(vertices);break;
		    case 1: vrd.drawLineStrip3(vertices);break;
		    case 2: vrd.drawLines3(vertices);break;
		    }

		    // Passing the saved flag back restores whichever lighting state was active before.
		    vrd.enableLighting(lighting);
		}
    }

    public Object clone() {
    	Line3DGP tmp = new Line3DGP(vertices, type);
    	tmp.graphicAttributes = (GraphicAttributeSet) graphicAttributes.clone();
    	return tmp;
    }

}
