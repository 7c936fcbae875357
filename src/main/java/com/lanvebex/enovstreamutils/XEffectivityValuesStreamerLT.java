/*
 * Writes one XEffectivityValues as Domain, EffectivityDesc and then its Effectivity
 * NormalValue[][] through NormalValueSeqSeqStreamerLT, and reads those parts back in the same
 * order. Nothing is written when the object or the stream is null.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class XEffectivityValuesStreamerLT implements ENOVIStreamable {

	private XEffectivityValues strmXEffectivityValues = null;

	public XEffectivityValuesStreamerLT() {
		super();
	}

	public XEffectivityValuesStreamerLT(XEffectivityValues in) {
		super();
		strmXEffectivityValues = in;
	}

	public void writeObject(CATOutputStream s) {
		if ((strmXEffectivityValues != null) && (s != null)) {
			s.writeString(strmXEffectivityValues.Domain);
			s.writeString(strmXEffectivityValues.EffectivityDesc);

			NormalValueSeqSeqStreamerLT tmp = null;
			tmp = new NormalValueSeqSeqStreamerLT(
					strmXEffectivityValues.Effectivity);
			tmp.writeObject(s);
			tmp = null;
		}
	}

	public Object readObject(CATInputStream _is) {
		// The new object is built before the stream check, so a null stream still returns a fresh
		// XEffectivityValues with unset fields, never null.
		strmXEffectivityValues = new XEffectivityValues();

		if (_is != null) {
			strmXEffectivityValues.Domain = _is.readString();
			strmXEffectivityValues.EffectivityDesc = _is.readString();

			NormalValueSeqSeqStreamerLT tmp = null;
			tmp = new NormalValueSeqSeqStreamerLT();
			// The nested streamer reads the whole two-level sequence and returns it as an Object,
			// which is cast here to NormalValue[][].
			strmXEffectivityValues.Effectivity = (NormalValue[][]) tmp
					.readObject(_is);
			tmp = null;
		}
		return strmXEffectivityValues;
	}

	public String getType() {
		return "XEffectivityValuesStreamerLT";
	}

	public Object getObject() {
		return strmXEffectivityValues;
	}
}
