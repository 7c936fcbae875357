/*
 * Renders text already turned into 3D polylines, each list element a float array of x, y, z
 * triples drawn as one line strip. draw acts only when bit 0x200 of the display mode is set, and
 * then hands off to the superclass. directDraw does the drawing: with per-strip pick data for a
 * picking renderer, or as unlit lines otherwise.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

public class GeometricTextGP extends CompilableGP implements Cloneable {

    protected List lineStrips = null;

    public GeometricTextGP(List ls) {
	lineStrips = (List) ls.clone();
    }

    public void dispose() {
	lineStrips.dispose();
    }

    public synchronized void draw(VRD vrd, int dplMode) {

	if ((dplMode & 0x200) != 0)
	    super.draw(vrd, dplMode);
    }

    public void directDraw(VRD vrd, int dplMode) {

	if (vrd instanceof PickingVRD) {

	    PickingVRD pickingVRD = (PickingVRD) vrd;

	    pickingVRD.pushName(this);

	    PickRecord pickRecord = pickingVRD.getPickRecordReference();
	    // Type 4 is set for the whole loop and reset to 0 after popName.
	    pickRecord.element_type = 4;

	    for (int i = 0; i < lineStrips.size(); i++) {
		// Each strip's index is recorded before drawing it, so a pick hit identifies which strip
		// was hit.
		pickRecord.element_index = i;
		pickingVRD.drawLineStrip3((float[]) lineStrips.elementAt(i));
	    }

	    pickingVRD.popName();

	    pickRecord.element_type = 0;

	} else {
	    boolean lighting = vrd.getLightingBit();
	    vrd.enableLighting(false);

	    for (int i = 0; i < lineStrips.size(); i++) {
		vrd.drawLineStrip3((float[]) lineStrips.elementAt(i));
	    }

	    if (lighting)
		vrd.enableLighting(true);
	}
    }

    public Object clone() {
	GeometricTextGP tmp = new GeometricTextGP(lineStrips);
	tmp.graphicAttributes = (GraphicAttributeSet) graphicAttributes
		.clone();
	return tmp;
    }
}
