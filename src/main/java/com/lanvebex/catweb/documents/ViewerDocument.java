/*
 * A Document that carries an array of viewer nodes with its bytes and path. The copy constructor
 * makes a new array that shares the node objects.
 */
package com.lanvebex.catweb.documents;

public class ViewerDocument extends Document {

	private Object[] nodes;

	public ViewerDocument(byte[] byteArray, String pathName, Object[] nodes) {
		super(byteArray, pathName);
		this.nodes = nodes;
	}

	public ViewerDocument(ViewerDocument viewerDocument) {
		super(viewerDocument);
		if (viewerDocument.nodes == null) {
			this.nodes = null;
		} else {
			this.nodes = new Object[viewerDocument.nodes.length];
			System.arraycopy(viewerDocument.nodes, 0, this.nodes, 0,
					viewerDocument.nodes.length);
		}
	}

	public ViewerDocument() {
		this(null, "", null);
	}

	public ViewerDocument(String name) {
		this(null, name, null);
	}

	public Object[] getNodes() {
		return nodes;
	}

	public void setNodes(Object[] n) {
		nodes = n;
	}

	/**
	 * Only path names are compared; the nodes and bytes are ignored.
	 */
	public boolean isEqual(Object o) {
		// we only compare pathName (given byte archive is the one used to make
		// this ViewerDocument)
		if (!(o instanceof ViewerDocument))
			return false;
		String name = ((ViewerDocument) o).getPathName();
		// A document whose path is null is never equal, even to itself.
		if (name == null)
			return false;
		return (name.compareTo(pathName) == 0);
	}
}
