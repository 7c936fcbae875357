/*
 * Serializes a VolumeFilter array as an int count followed by each element written by
 * VolumeFilterStreamerLT, and rebuilds the array from that layout. The field holds either the
 * array given to the constructor or the result of the last readObject, which getObject returns.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class VolumeFilterSeqStreamerLT implements ENOVIStreamable {

	private VolumeFilter[] strmVolumeFilterSeq = null;

	public VolumeFilterSeqStreamerLT() {
		super();
	}

	public VolumeFilterSeqStreamerLT(VolumeFilter[] in) {
		super();
		strmVolumeFilterSeq = in;
	}

	public void writeObject(CATOutputStream s) {

		// A null array writes a zero count, as an empty array does; a null stream writes nothing.
		if (s != null) {

			// Write number of elements
			int nbElts = strmVolumeFilterSeq != null ? strmVolumeFilterSeq.length : 0;
			s.writeInt(nbElts);

			VolumeFilterStreamerLT tmp = null;
			// Each element is streamed by a fresh VolumeFilterStreamerLT straight after the
			// previous one, with no per-element framing.
			for (int numFilt = 0; numFilt < nbElts; numFilt++) {
				tmp = new VolumeFilterStreamerLT(strmVolumeFilterSeq[numFilt]);
				tmp.writeObject(s);
				tmp = null;
			}
		}
	}

	public Object readObject(CATInputStream _is) {
		// Cleared first so a null stream makes readObject return null rather than the previous
		// array.
		strmVolumeFilterSeq = null;

		if (_is != null) {
			// Get back number of elements
			int nbElts = _is.readInt();
			ArrayList elts = new ArrayList();

			VolumeFilterStreamerLT tmp = null;
			for (int numFilt = 0; numFilt < nbElts; numFilt++) {
				tmp = new VolumeFilterStreamerLT();
				elts.add((VolumeFilter) tmp.readObject(_is));
				tmp = null;
			}
			strmVolumeFilterSeq = (VolumeFilter[]) elts
					.toArray(new VolumeFilter[elts.size()]);
		}
		return strmVolumeFilterSeq;
	}

	public String getType() {
		return "VolumeFilterSeqStreamerLT";
	}

	public Object getObject() {
		return strmVolumeFilterSeq;
	}
}
