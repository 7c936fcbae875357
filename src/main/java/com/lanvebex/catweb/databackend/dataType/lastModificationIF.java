package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.documents.Document;

/**
 * Gives the last modification time stamp of a node or a document.
 * 
 */
public interface lastModificationIF {
	/**
	 * Allow to get the timeStamp of a node of the tree.
	 * 
	 * @param data
	 *            the node of the tree
	 * @param id
	 *            corresponding result Id.
	 * @return the time stamp of the last modification
	 */
	TimeStamp lastModification(PELeaf data, int id);

	/**
	 * Gives the time stamp for a document rather than for a tree node.
	 */
	TimeStamp lastModification(Document doc);
}
