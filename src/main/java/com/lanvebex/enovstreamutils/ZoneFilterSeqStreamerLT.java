/*
 * Serializes a ZoneFilter array as an int count followed by each element via ZoneFilterStreamerLT,
 * and rebuilds the array from the same layout. The field holds the constructor's array or the last
 * read result, returned by getObject.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class ZoneFilterSeqStreamerLT implements ENOVIStreamable {

	private ZoneFilter[] strmZoneFilterSeq = null;

	public ZoneFilterSeqStreamerLT() {
		super();
	}

	public ZoneFilterSeqStreamerLT(ZoneFilter[] in) {
		super();
		strmZoneFilterSeq = in;
	}

	public void writeObject(CATOutputStream s) {
		// A null array writes a zero count, as an empty array does; a null stream writes nothing.
		if (s != null) {

			// Write number of elements
			int nbElts = strmZoneFilterSeq != null ? strmZoneFilterSeq.length : 0;
			s.writeInt(nbElts);

			ZoneFilterStreamerLT tmp = null;
			// Element records are written back to back; the count written above is the only
			// framing the reader gets.
			for (int numBody = 0; numBody < nbElts; numBody++) {
				tmp = new ZoneFilterStreamerLT(strmZoneFilterSeq[numBody]);
				tmp.writeObject(s);
				tmp = null;
			}
		}
	}

	public Object readObject(CATInputStream _is) {
		strmZoneFilterSeq = null;

		if (_is != null) {
			// Get back number of elements
			int nbElts = _is.readInt();
			ArrayList elts = new ArrayList();

			ZoneFilterStreamerLT tmp = null;
			for (int numZone = 0; numZone < nbElts; numZone++) {
				tmp = new ZoneFilterStreamerLT();
				elts.add((ZoneFilter) tmp.readObject(_is));
				tmp = null;
			}
			// With a zero or negative count the list stays empty and the result is a zero-length
			// array, not null.
			strmZoneFilterSeq = (ZoneFilter[]) elts
					.toArray(new ZoneFilter[elts.size()]);
		}
		return strmZoneFilterSeq;
	}

	public String getType() {
		return "ZoneFilterSeqStreamerLT";
	}

	public Object getObject() {
		return strmZoneFilterSeq;
	}
}
