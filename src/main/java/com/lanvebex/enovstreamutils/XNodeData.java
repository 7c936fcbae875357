package com.lanvebex.enovstreamutils;

/**
 * XNodeData is a structure used to aggregate all data associated with many
 * XNodes into a smaller flat data object.
 */
public final class XNodeData {
	/**
	 * Plain holder with public fields; the field meanings come from the code that fills it.
	 */
	public String Environment;
	public String Type;
	public String[] Types;
	public int[] AttributeNumbers;
	public byte[][] AttributeNames;
	public byte[][] Values;
	/**
	 * Defaults to true until a caller changes it.
	 */
	public boolean UsesStrings = true;
	/**
	 * total number of attributes (including empty attributes)
	 */
	public int iTotalAttrInAXnode;
	public int nbNodes;
}
