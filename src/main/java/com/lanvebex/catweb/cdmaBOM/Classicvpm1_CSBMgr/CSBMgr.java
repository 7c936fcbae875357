/*
 * Declares the remote CSBMgr operations as a CORBA object: listing the predefined zones of a
 * LightNode, getting bounding boxes for a zone or a node, applying a bounding-box and depth filter
 * to a root, and getting the Node models to expand.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;

/*
 * Interface IDL:Classicvpm1_CSBMgr/CSBMgr:1.0
 */
public interface CSBMgr extends org.omg.CORBA.Object {
	
	/*
	 * Operation GetPredefinedZones
	 */
	String[]
	GetPredefinedZones (
		LightNode	rNode
	);
	
	/*
	 * Operation GetBoundingBoxForZone
	 */
	BoundingBox
	GetBoundingBoxForZone (
		LightNode	rNode,
		String		rZone
	);
	
	/*
	 * Operation ApplyFilterForRoot
	 */
	void
	ApplyFilterForRoot (
		LightNode	rNode,
		BoundingBox	rBB,
		int		maxDepth,
		double		LowSize
	);
	
	/*
	 * Operation GetModelsForExpand
	 */
	Node[]
	GetModelsForExpand (
		LightNode	rNode,
		String		rZone,
		BoundingBox	rBB,
		int		maxDepth,
		double		LowSize
	);
	
	/*
	 * Operation GetBoundingBoxForNode
	 */
	BoundingBox
	GetBoundingBoxForNode (
		LightNode	rNode
	);

	/**
	 * _deref is not one of the IDL operations in _CSBMgrOperations; the stub shown implements it
	 * by returning null.
	 */
	Object _deref();
}
