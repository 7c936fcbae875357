package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 *  3D Geometry : bounding box drawing.
 */
public class BoundingBoxNode
		extends BoundedLeaf3D {

	private BoundingBox bbox = null;


	/**
	 *  Creates a <CODE>BoundingBoxNode</CODE> from a <CODE>BoundingBox</CODE>.
	 *@param  bbox         <CODE>BoundingBox</CODE> of the NODE.
	 */
	public BoundingBoxNode(BoundingBox bbox) {
		// The box is kept by reference, while setBoundings stores copies, so the bounds used for
		// drawing are a snapshot that setBBox must refresh.
		this.bbox = bbox;
		// Bounding Box is its own bounding box
		setBoundings( bbox, bbox.toBoundingSphere(), false);
	}


	/**
	 * Changes the bounding box
	 *@param bbox <CODE>BoundingBox</CODE> to bind.
	 */
	public void setBBox ( BoundingBox bbox ) {
		this.bbox = bbox;
		// The parents are not invalidated, so the owning group's bounds are not affected by
		// changes to this drawing node.
		setBoundings( bbox, bbox.toBoundingSphere(), false);
	}

	/**
	 *  Does Nothing. A <CODE>BoundingBoxNode</CODE> has no enclosing box...
	 *@param  activate              activate.
	 */
	public void setShowBoundingBox(boolean activate) {
	}


	/**
	 *  Draws the bounding box in red.
	 *@param  vrd          <CODE>VRD</CODE> for this node.
	 *@param  detailLevel  detailLevel.
	 */
	public void draw(VRD vrd, int detailLevel) {
		// The copied bBox is drawn, not the shared bbox reference.
		if( !bBox.isValid() )
			return;

		vrd.enableLineSmooth( false );
		vrd.enableLighting( false );
		vrd.setColor(Color.red);
		xform_enter(vrd);

		boolean normalizedEnabled = vrd.getNormalize();
		boolean scaling = hasScalingXForm();
	    // Under a scaling transform, normalization is turned on for this call only and restored
	    // afterwards.
	    if( scaling ) {
	        vrd.setNormalize(true);
	    }

		float xmin = bBox.getMin().x;
		float ymin = bBox.getMin().y;
		float zmin = bBox.getMin().z;
		float xmax = bBox.getMax().x;
		float ymax = bBox.getMax().y;
		float zmax = bBox.getMax().z;
		// The first four lines are the edges of the zmin face, the next four the zmax face, and
		// the last four join the two faces.
		vrd.drawLine3(xmin, ymin, zmin, xmax, ymin, zmin);
		vrd.drawLine3(xmax, ymin, zmin, xmax, ymax, zmin);
		vrd.drawLine3(xmax, ymax, zmin, xmin, ymax, zmin);
		vrd.drawLine3(xmin, ymax, zmin, xmin, ymin, zmin);
		vrd.drawLine3(xmin, ymin, zmax, xmax, ymin, zmax);
		vrd.drawLine3(xmax, ymin, zmax, xmax, ymax, zmax);
		vrd.drawLine3(xmax, ymax, zmax, xmin, ymax, zmax);
		vrd.drawLine3(xmin, ymax, zmax, xmin, ymin, zmax);
		vrd.drawLine3(xmin, ymin, zmin, xmin, ymin, zmax);
		vrd.drawLine3(xmax, ymin, zmin, xmax, ymin, zmax);
		vrd.drawLine3(xmax, ymax, zmin, xmax, ymax, zmax);
		vrd.drawLine3(xmin, ymax, zmin, xmin, ymax, zmax);

	    if( scaling ) {
	        vrd.setNormalize(normalizedEnabled);
	    }

		xform_leave(vrd);
		// Lighting is switched back on unconditionally, whatever its state was before this call.
		vrd.enableLighting( true );
	}

	/**
	 *  Gets the nodeType attribute of the BoundingBoxNode object.
	 *
	 *@return    The nodeType value.
	 */
    public int getNodeType() {
        return 519;
    }

}
