/*
 * A ViewerDocument that records the documents it clips. Each constructor and copy forces the
 * extension to "local2D". Equality compares the paths, then the path of each clipped document at
 * the same index, so order matters.
 */
package com.lanvebex.catweb.documents;

// This is a document
// created by the section cut functionality
public class SectionCutDocument extends ViewerDocument {

	/**
	 * Documents that are clipped by this one.
	 */
	private Document[] clippedDocuments;

	public SectionCutDocument(byte[] byteArray, String name,
			Document[] clipping, Object[] nodes) {
		// The extension is set after super, so it replaces whatever the base constructor set.
		super(byteArray, name, nodes);
		clippedDocuments = clipping;
		extension = "local2D";
	}

	public SectionCutDocument() {
		this(null, "", null, null);
	}

	public SectionCutDocument(String name, Document[] clipping) {
		this(null, name, clipping, null);
	}

	public SectionCutDocument(SectionCutDocument scDoc) {
		super(scDoc);
		// The new array holds the same Document objects as the source's.
		clippedDocuments = new Document[scDoc.clippedDocuments.length];
		System.arraycopy(scDoc.clippedDocuments, 0, clippedDocuments, 0,
				scDoc.clippedDocuments.length);
		extension = "local2D";
	}

	public Document duplicate() {
		SectionCutDocument doc = new SectionCutDocument();
		doc.copy(this);
		return doc;
	}

	public void copy(SectionCutDocument scDoc) {
		super.copy(scDoc);
		if (scDoc.clippedDocuments == null) {
			clippedDocuments = null;
		} else {
			clippedDocuments = new Document[scDoc.clippedDocuments.length];
			System.arraycopy(scDoc.clippedDocuments, 0, clippedDocuments, 0,
					scDoc.clippedDocuments.length);
		}
		// Set again after super.copy so the extension stays local2D whatever the base copy brought
		// in.
		extension = "local2D";
	}

	public Document[] getClippedDocuments() {
		return clippedDocuments;
	}

	public boolean isEqual(Object o) {
		// test o is type of SectionCutDocument
		if (!(o instanceof SectionCutDocument))
			return false;
		// Now check thru path of this and o
		// compute equality
		SectionCutDocument doc = (SectionCutDocument) o;
		// With a null clipped list this path check alone decides. Clipped paths {a, b} against {b,
		// a} are unequal.
		boolean res = (doc.getPathName().compareTo(pathName) == 0);
		// compare Clipped documents
		if (clippedDocuments == null) {
			return res;
		} else {
			if (doc.getClippedDocuments().length != clippedDocuments.length)
				return false;
			for (int i = 0; i < clippedDocuments.length; i++)
				res = res
						&& (doc.getClippedDocuments()[i].getPathName()
								.compareTo(clippedDocuments[i].getPathName()) == 0);
		}
		return res;
	}
	
}
