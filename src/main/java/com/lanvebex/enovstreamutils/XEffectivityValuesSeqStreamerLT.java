/*
 * Serializes an XEffectivityValues array as an int count followed by each element via
 * XEffectivityValuesStreamerLT, and rebuilds the array from that layout. The field keeps the
 * constructor's array or the last read result for getObject.
 */
package com.lanvebex.enovstreamutils;

import java.util.ArrayList;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class XEffectivityValuesSeqStreamerLT implements ENOVIStreamable {

	private XEffectivityValues[] strmXEffectivityValuesSeq = null;

	public XEffectivityValuesSeqStreamerLT() {
		super();
	}

	public XEffectivityValuesSeqStreamerLT(XEffectivityValues[] in) {
		super();
		strmXEffectivityValuesSeq = in;
	}

	public void writeObject(CATOutputStream s) {
		// A null array writes a zero count, as an empty array does; a null stream writes nothing.
		if (s != null) {

			// Write number of elements
			int nbElts = strmXEffectivityValuesSeq != null ? strmXEffectivityValuesSeq.length : 0;
			s.writeInt(nbElts);

			XEffectivityValuesStreamerLT tmp = null;
			// Each element record follows the previous one with no framing; the element streamer
			// writes two strings and a nested NormalValue[][] sequence.
			for (int numEffect = 0; numEffect < nbElts; numEffect++) {
				tmp = new XEffectivityValuesStreamerLT(
						strmXEffectivityValuesSeq[numEffect]);
				tmp.writeObject(s);
				tmp = null;
			}
		}
	}

	public Object readObject(CATInputStream _is) {
		// Reset first so that a null stream makes this return null.
		strmXEffectivityValuesSeq = null;

		if (_is != null) {
			// Get back number of elements
			int nbElts = _is.readInt();
			ArrayList elts = new ArrayList();

			XEffectivityValuesStreamerLT tmp = null;
			// Because XEffectivityValuesStreamerLT.readObject always returns a newly built object,
			// every slot in the rebuilt array is non-null.
			for (int numEffect = 0; numEffect < nbElts; numEffect++) {
				tmp = new XEffectivityValuesStreamerLT();
				elts.add((XEffectivityValues) tmp.readObject(_is));
				tmp = null;
			}
			strmXEffectivityValuesSeq = (XEffectivityValues[]) elts
					.toArray(new XEffectivityValues[elts.size()]);
		}
		return strmXEffectivityValuesSeq;
	}

	public String getType() {
		return "XEffectivityValuesSeqStreamerLT";
	}

	public Object getObject() {
		return strmXEffectivityValuesSeq;
	}
}
