/*
 * Holds one draft that belongs to a DocumentV4: a name, a numeric id, a link back to the owning
 * document, a main flag and an optional four-value bounds array. DocumentV4.setListOfDrafts sets
 * the main flag on the draft whose id matches, and DocumentV4.copy fills fresh drafts through copy
 * and then points each one at the new owner. Two drafts are equal only when their parents match,
 * first by reference and then by the parent's isEqual.
 */
package com.lanvebex.catweb.documents;

public class DraftDocument extends Document {

	private String name;
	private int id;
	private DocumentV4 fatherDocument;
	/**
	 * Starts false. DocumentV4.setListOfDrafts sets it true only on the draft whose id matches.
	 */
	private boolean isMain = false;
	/**
	 * Read by toString as Xmin, Xmax, Ymin, Ymax in that order; any length other than four prints
	 * as invalid.
	 */
	private float[] boundsCATIA;

	public DraftDocument() {
		this(null, 0, "", null);
	}

	public DraftDocument(String name, int id, String pathname,
			DocumentV4 fatherDocument) {
		super(null, pathname);
		this.name = name;
		this.id = id;
		this.fatherDocument = fatherDocument;
	}

	public Document duplicate() {
		DraftDocument doc = new DraftDocument();
		doc.copy(this);
		return doc;
	}

	/**
	 * The bounds array is copied into a new one, but fatherDocument is shared; DocumentV4.copy
	 * re-points it afterwards.
	 */
	public void copy(DraftDocument document) {
		super.copy(document);
		name = document.name;
		id = document.id;
		fatherDocument = document.fatherDocument;
		isMain = document.isMain;
		if (document.boundsCATIA == null) {
			boundsCATIA = null;
		} else {
			boundsCATIA = new float[document.boundsCATIA.length];
			System.arraycopy(document.boundsCATIA, 0, boundsCATIA, 0,
					document.boundsCATIA.length);
		}
	}

	/**
	 * Keeps the caller's array itself, so later edits to it show through getBoundsCATIA.
	 */
	public void setBoundsCATIA(float[] bounds) {
		this.boundsCATIA = bounds;
	}

	public void setMainDraft(boolean isMainDraft) {
		this.isMain = isMainDraft;
	}

	public boolean isMainDraft() {
		return isMain;
	}

	public DocumentV4 getFatherDocument() {
		return fatherDocument;
	}

	public void setFatherDocument(DocumentV4 fDoc) {
		fatherDocument = fDoc;
	}

	public String getDraftName() {
		return name;
	}

	public int getDraftID() {
		return id;
	}

	public float[] getBoundsCATIA() {
		return boundsCATIA;
	}

	/**
	 * Returns true if <code>o</code> is a document that is equal to this.
	 */
	public boolean isEqual(Object o) {
		if (o == null)
			return false;
		// check o is a kind of DraftDocument
		if (!(o instanceof DraftDocument))
			return false;
		// get father document : fDoc
		DocumentV4 fDoc = ((DraftDocument) o).getFatherDocument();
		// first test : references are equal
		if ((fatherDocument == fDoc))
			return super.isEqual(o);
		// Parents differ by reference here, and a null own parent can't be compared, so the drafts
		// are unequal.
		if (fatherDocument == null)
			return false;
		// second test : documents are identical
		if ((fatherDocument.isEqual(fDoc)))
			return super.isEqual(o);
		return false;
	}

	/**
	 * Returns true if <code>doc</code> is the same father document as this.
	 */
	public boolean isFatherDocumentEqual(DocumentV4 doc) {
		// Two nulls count as the same parent; otherwise the check is delegated to doc.isEqual.
		if (fatherDocument == doc)
			return true;
		if (doc == null)
			return false;
		return doc.isEqual(fatherDocument);
	}

	/**
	 * Return a string representation of this object
	 */
	public String toString() {
		StringBuffer res = new StringBuffer();
		res.append("DraftDocument=[ ");
		res.append("Parent=");
		res.append(fatherDocument.getPathName());
		res.append(" ");
		res.append("ID=");
		res.append(id);
		res.append(" ");
		res.append("Name=");
		res.append(name);
		res.append(" ");
		res.append("Main=");
		res.append(isMain);
		// For example, {0, 10, 0, 5} prints Xmin= 0.0, Xmax=10.0, Ymin=0.0, Ymax=5.0.
		if (boundsCATIA != null && boundsCATIA.length == 4) {
			res.append(" BoundsCATIA=(Xmin= ");
			res.append(boundsCATIA[0]);
			res.append(", ");
			res.append("Xmax=");
			res.append(boundsCATIA[1]);
			res.append(", ");
			res.append("Ymin=");
			res.append(boundsCATIA[2]);
			res.append(", ");
			res.append("Ymax=");
			res.append(boundsCATIA[3]);
			res.append(") ]");
		} else {
			res.append(" BoundsCATIA=invalid ]");
		}
		return res.toString();
	}

}
