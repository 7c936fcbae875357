package com.lanvebex.catweb.documents;

public class OverlayDocument extends DocumentV4 {

	private DocumentV4[] parents;
	private float[] boundsCATIA;

	public OverlayDocument(String url, DocumentV4[] fathers) {
		super(null, url);
		this.parents = fathers;
		extension = "model";
	}

	/**
	 * The new overlay shares the parents array; bounds, drafts and ids are not carried over.
	 */
	public Document duplicate() {
		return new OverlayDocument(pathName, parents);
	}

	public void copy(OverlayDocument document) {
		super.copy(document);
		parents = document.parents;
		extension = document.extension;
	}

	/**
	 * @return document[]
	 */
	public DocumentV4[] getParents() {
		return parents;
	}

	/**
	 * Sets the boundsCATIA.
	 * 
	 * @param bounds
	 *            The boundsCATIA to set
	 */
	public void setBoundsCATIA(float[] bounds) {
		boundsCATIA = bounds;
	}

	/**
	 * Returns the boundsCATIA.
	 * 
	 * @return float[]
	 */
	public float[] getBoundsCATIA() {
		return boundsCATIA;
	}

	/**
	 * Returns true if <code>o</code> is a document that is equal to this.
	 * 
	 * @see com.lanvebex.catweb.documents.Document#isEqual(java.lang.Object)
	 */
	public boolean isEqual(Object o) {
		// test: o is null
		if (o == null)
			return false;
		// test o is a kind of OverlayDocument
		if (!(o instanceof OverlayDocument))
			return false;
		// get the list of father from o
		DocumentV4[] list = ((OverlayDocument) o).getParents();
		if (list.length != parents.length)
			return false;
		// check is each father reference of o is in this list of parents
		for (int i = 0; i < list.length; i++) {
			// get father
			DocumentV4 f = list[i];
			if (f == null)
				return false;
			boolean found = false;
			for (int k = 0; k < parents.length; k++) {
				if (f.isEqual(parents[k])) {
					found = true;
					break;
				}
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * Return a string representation of this object
	 */
	public String toString() {
		StringBuffer res = new StringBuffer();
		res.append("OverlayDocument=[ ");
		for (int i = 0; i < parents.length; i++) {
			DocumentV4 d = parents[i];
			res.append(d.getPathName());
			res.append(", ");
		}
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
