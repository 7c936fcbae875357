package com.lanvebex.catweb.databackend.dataType;


public interface DataIF3 extends DataIF {


	/**
	 * depth and singlelevel bound how far below inNode the expansion goes.
	 */
	public PELeaf[] expandNode(PENode inNode, int depth, boolean singlelevel, String filter);

	/** The same expansion with no filter; the VPM1 drivers delegate between themselves with it. */
	public PELeaf[] expandNode(PENode inNode, int depth, boolean singlelevel);

	void setMultipleExpand(boolean multiple);

	public PELeaf[] closePSN(PENode inNode);


	public String[] getIconLoc(PELeaf inIcon);

	PELeaf[] getPELeaffromRootPart(PENode inRootNode);
}
