package com.lanvebex.catweb.databackend.dataType;

/**
 * Callback a driver can register to parse a file for a leaf.
 * 
 */
public interface psfileParserIF {
	/**
	 * For a given leaf do some work.
	 * 
	 * @param leaf
	 *            the final leaf that has to be worked out.
	 * @param fileName
	 *            the fileName on the local file system
	 * @param dr
	 *            the driver requesting for the work. (context of the
	 *            work)
	 * @return true if the parsing succeeded.
	 */
	boolean doParse(PELeaf leaf, String fileName, Driver dr);
}
