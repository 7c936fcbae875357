/*
 * Holds one node returned by the NLS queries: a type string, a uuid byte array, a matrix of
 * doubles and a list of attribute strings, all public and possibly null. clone gives the copy its
 * own nodetype, uuid and matrix, so those can change without touching the source; the
 * attributelist array is copied but its NlsString elements are shared. equals compares every field
 * by content and treats two nulls as equal.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public final class NLSNode implements Cloneable {
	public com.lanvebex.catweb.base.util.NlsString nodetype;

	public byte uuid[];
	public double matrix[];

	public com.lanvebex.catweb.base.util.NlsString attributelist[];

	public NLSNode() {
	}

	public NLSNode(
			com.lanvebex.catweb.base.util.NlsString nodetype,
			byte uuid[], double matrix[],
			com.lanvebex.catweb.base.util.NlsString attributelist[]) {
		this.nodetype = nodetype;

		this.uuid = uuid;
		this.matrix = matrix;

		this.attributelist = attributelist;
	}

	/**
	 * Because the class implements Cloneable, super.clone cannot throw here, so the catch only
	 * turns an impossible checked exception into an Error.
	 */
	public Object clone() {
		try {
			NLSNode n = (NLSNode) super.clone();

			if (nodetype != null)
				n.nodetype = (com.lanvebex.catweb.base.util.NlsString) nodetype
						.clone();

			if (uuid != null) {
				n.uuid = new byte[uuid.length];
				System.arraycopy(uuid, 0, n.uuid, 0, uuid.length);
			}
			if (matrix != null)
				n.matrix = matrix.clone();

			if (attributelist != null)
				n.attributelist = attributelist
						.clone();

			return n;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage()); // Shouldn't happen
		}
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof NLSNode)) {
			return false;
		}

		NLSNode that = (NLSNode) o;

		// A null nodetype matches only another null nodetype; otherwise NlsString.equals decides.
		if ((this.nodetype != null && !this.nodetype.equals(that.nodetype))
				|| (this.nodetype == null && that.nodetype != null))
			return false;

		// uuids are compared byte by byte over the first 58 bytes
		if ((this.uuid == null && that.uuid != null)
				|| (this.uuid != null && that.uuid == null))
			return false;
		if (this.uuid != null) {
			for (int i = 0; i < 58; i++) {
				if (this.uuid[i] != that.uuid[i])
					return false;
			}
		}

		// Matrix arrays are compared element by element, so distinct arrays with the same values
		// are equal.
		if ((this.matrix != null && !java.util.Arrays.equals(this.matrix, that.matrix))
				|| (this.matrix == null && that.matrix != null))
			return false;
		// As with matrix, this compares element contents, not array references.
		if ((this.attributelist != null && !java.util.Arrays.equals(this.attributelist,
				that.attributelist))
				|| (this.attributelist == null && that.attributelist != null))
			return false;

		return true;
	}

}
