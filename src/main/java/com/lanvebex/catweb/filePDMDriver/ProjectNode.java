package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
 * Implements the conceptual model as Node.
 */
public class ProjectNode extends PENode {

	/**
	 * Kept apart from the attributes; ProjectProperties passes the fileLocation and urlLocation
	 * attribute values here as well.
	 */
	private String URL = null;
	private String Path = null;

	/**
	 * Create constructor
	 */
	public ProjectNode(PENode parent, PEType _type, String[] _attrValues, PELeaf[] _children,String aPath, String aURL) {
		// _children may be null, as with the roots that ProjectProperties builds.
		super(parent, _type, _attrValues, _children);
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
