/*
 * Serializes a WhereUsedInfo array as an int count, then each element via WhereUsedInfoStreamerLT,
 * and rebuilds an array from the same layout. The field holds the constructor's array or the last
 * read result, which getObject returns.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class WhereUsedInfoSeqStreamerLT implements ENOVIStreamable {

	private WhereUsedInfo[] strmWhereUsedInfoSeq = null;

	public WhereUsedInfoSeqStreamerLT() {
		super();
	}

	public WhereUsedInfoSeqStreamerLT(WhereUsedInfo[] in) {
		super();
		strmWhereUsedInfoSeq = in;
	}

	public void writeObject(CATOutputStream s) {
		// A null array writes a zero count, as an empty array does; a null stream writes nothing.
		if (s != null) {

			// Write number of elements
			int nbElts = strmWhereUsedInfoSeq != null ? strmWhereUsedInfoSeq.length : 0;
			s.writeInt(nbElts);

			WhereUsedInfoStreamerLT tmp = null;
			// Elements are written one after another with no separator, so the count alone tells
			// the reader how many element records follow.
			for (int numInfo = 0; numInfo < nbElts; numInfo++) {
				tmp = new WhereUsedInfoStreamerLT(strmWhereUsedInfoSeq[numInfo]);
				tmp.writeObject(s);
				tmp = null;
			}
		}
	}

	public Object readObject(CATInputStream _is) {
		strmWhereUsedInfoSeq = null;

		if (_is != null) {
			// Get back number of elements
			int nbElts = _is.readInt();
			ArrayList elts = new ArrayList();

			WhereUsedInfoStreamerLT tmp = null;
			for (int numInfo = 0; numInfo < nbElts; numInfo++) {
				tmp = new WhereUsedInfoStreamerLT();
				elts.add((WhereUsedInfo) tmp.readObject(_is));
				tmp = null;
			}
			// A zero or negative count leaves the list empty and yields a zero-length array rather
			// than null.
			strmWhereUsedInfoSeq = (WhereUsedInfo[]) elts
					.toArray(new WhereUsedInfo[elts.size()]);
		}
		return strmWhereUsedInfoSeq;
	}

	public String getType() {
		return "WhereUsedInfoSeqStreamerLT";
	}

	public Object getObject() {
		return strmWhereUsedInfoSeq;
	}
}
