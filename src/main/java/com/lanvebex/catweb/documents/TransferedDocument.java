/*
 * A path-less ViewerDocument that points back to an origin document; isEqual delegates to the
 * origin, so it matches the origin or anything the origin deems equal.
 */
package com.lanvebex.catweb.documents;

/**
 * The file is supposed to have no PathName.
 */
public class TransferedDocument extends ViewerDocument {

	private Document origin;

	public TransferedDocument(Document clippedDocument, Object[] nodes,
			String ext) {
		super(null, null, nodes);
		origin = clippedDocument;
		extension = ext;
	}

	public Document getOriginDocument() {
		return origin;
	}

	public boolean isEqual(Object o) {
		if (origin == o)
			return true;
		if (origin == null)
			return false;
		return origin.isEqual(o);
	}

}
