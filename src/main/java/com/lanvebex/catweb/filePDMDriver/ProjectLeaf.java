package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
 * Implements the conceptual model as Leaf.
 */
public class ProjectLeaf extends PELeaf {

	/**
	 * URL and Path are held apart from the attribute values, so the setters do not change the
	 * attributes given to the superclass.
	 */
	private String URL = null;
	private String Path = null;

	/**
	 * Create constructor
	 */
	public ProjectLeaf(PENode parent, PEType type, String[] attrValues,String aPath, String aURL) {
		// The superclass is built first; the URL and path are then only stored here.
		super(parent, type, attrValues);
		URL = aURL;
		Path = aPath;
	}

	/**
	 * set the URL
	 * Location on the "net".
	 */
	public void setURL(String aURL) {
		URL = aURL;
	}

	/**
	 * Get the URL
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * set the path
	 * Location in the driver "repository".
	 */
	public void setPath(String aPath) {
		Path = aPath;
	}

	/**
	 * Get the path
	 */
	public String getPath() {
		return Path;
	}

}
