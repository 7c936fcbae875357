/*
 * An ExternalDocument that reports itself as a local file; its type still comes from the path's
 * ending.
 */
package com.lanvebex.catweb.documents;

public class LocalFileDocument extends ExternalDocument {

	public LocalFileDocument() {
		super("");
	}

	public LocalFileDocument(String url) {
		super(url);
	}

	public boolean isLocalFile() {
		return true;
	}

	public Document duplicate() {
		LocalFileDocument doc = new LocalFileDocument(pathName);
		doc.copy(this);
		return doc;
	}

	public void copy(LocalFileDocument document) {
		super.copy(document);
	}

}
