/*
 * Serializes a VisibleSearchInfo array as an int count followed by each element, and rebuilds the
 * array from the same layout; the element bytes come from VisibleSearchInfoStreamerLT. The field
 * holds the constructor's array or the last readObject result, and getObject returns it.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class VisibleSearchInfoSeqStreamerLT implements ENOVIStreamable {

	private VisibleSearchInfo[] strmVisibleSearchInfoSeq = null;

	public VisibleSearchInfoSeqStreamerLT() {
		super();
	}

	public VisibleSearchInfoSeqStreamerLT(VisibleSearchInfo[] in) {
		super();
		strmVisibleSearchInfoSeq = in;
	}

	public void writeObject(CATOutputStream s) {

		// A null array writes a zero count, as an empty array does; a null stream writes nothing.
		if (s != null) {

			// Write number of elements
			int nbElts = strmVisibleSearchInfoSeq != null ? strmVisibleSearchInfoSeq.length : 0;
			s.writeInt(nbElts);

			VisibleSearchInfoStreamerLT tmp = null;
			// Elements follow the count back to back with no per-element length, so reading
			// depends on each element consuming exactly the fields it wrote.
			for (int numInfo = 0; numInfo < nbElts; numInfo++) {
				tmp = new VisibleSearchInfoStreamerLT(
						strmVisibleSearchInfoSeq[numInfo]);
				tmp.writeObject(s);
				tmp = null;
			}
		}
	}

	public Object readObject(CATInputStream _is) {
		strmVisibleSearchInfoSeq = null;

		if (_is != null) {
			// Get back number of elements
			int nbElts = _is.readInt();
			ArrayList elts = new ArrayList();
			VisibleSearchInfoStreamerLT tmp = null;

			for (int numInfo = 0; numInfo < nbElts; numInfo++) {
				tmp = new VisibleSearchInfoStreamerLT();
				elts.add((VisibleSearchInfo) tmp.readObject(_is));
				tmp = null;
			}
			// A count of zero, or a negative one that skips the loop, yields an empty array, so a
			// null array written out reads back with length 0, not as null.
			strmVisibleSearchInfoSeq = (VisibleSearchInfo[]) elts
					.toArray(new VisibleSearchInfo[elts.size()]);
		}
		return strmVisibleSearchInfoSeq;
	}

	public String getType() {
		return "VisibleSearchInfoSeqStreamerLT";
	}

	public Object getObject() {
		return strmVisibleSearchInfoSeq;
	}
}
