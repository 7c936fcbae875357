/*
 * Declares the remote operations on a LightNode: listing the node's predefined zones, getting the
 * BoundingBox of a zone or a node, applying a box, depth and size filter to a root, and expanding
 * a node into NLSNode models.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode;

/**
 * National language counterpart of CSBMgr: zone names come and go as NlsString and expanded
 * models come back as NLSNode.
 */
public interface CSBMgrNLS extends org.omg.CORBA.Object {

	NlsString[]
	GetPredefinedZones (
		LightNode	rNode
	);

	BoundingBox
	GetBoundingBoxForZone (
		LightNode	rNode,
		NlsString	rZone
	);

	void
	ApplyFilterForRoot (
		LightNode	rNode,
		BoundingBox	rBB,
		int		maxDepth,
		double		LowSize
	);

	NLSNode[]
	GetModelsForExpand (
		LightNode	rNode,
		NlsString	rZone,
		BoundingBox	rBB,
		int		maxDepth,
		double		LowSize
	);

	BoundingBox
	GetBoundingBoxForNode (
		LightNode	rNode
	);

	Object _deref();
}
