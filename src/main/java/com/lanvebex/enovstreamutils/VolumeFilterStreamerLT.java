/*
 * Writes one VolumeFilter as its part_object key through BObjectKeyStreamerLT, then kindSelect,
 * clearence, the accurate flag, iFilterMode and six dBBVolume doubles, and reads the same sequence
 * back into a new VolumeFilter. Nothing labels the values in the stream, so write and read must
 * keep this order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class VolumeFilterStreamerLT implements ENOVIStreamable {

	private VolumeFilter strmVolumeFilter = null;

	public VolumeFilterStreamerLT() {
		super();
	}

	public VolumeFilterStreamerLT(VolumeFilter in) {
		super();
		strmVolumeFilter = in;
	}

	public void writeObject(CATOutputStream s) {

		if ((strmVolumeFilter != null) && (s != null)) {
			BObjectKeyStreamerLT tmp = null;
			tmp = new BObjectKeyStreamerLT(strmVolumeFilter.part_object);
			tmp.writeObject(s);
			tmp = null;

			s.writeInt(strmVolumeFilter.kindSelect);
			s.writeDouble(strmVolumeFilter.clearence);
			// The boolean travels as an int, true as 1 and false as 0; on read only exactly 1
			// gives true.
			s.writeInt(strmVolumeFilter.accurate ? 1 : 0);
			s.writeInt(strmVolumeFilter.iFilterMode);

			// Exactly six entries are written, so dBBVolume must hold at least six values; any
			// beyond index 5 are not streamed.
			for (int i = 0; i < 6; i++)
				s.writeDouble(strmVolumeFilter.dBBVolume[i]);
		}
	}

	public Object readObject(CATInputStream _is) {
		strmVolumeFilter = null;

		if (_is != null) {
			strmVolumeFilter = new VolumeFilter();

			BObjectKeyStreamerLT tmp = null;
			// The key streamer is seeded with the new filter's current part_object, but the field
			// is then replaced by whatever readObject returns.
			tmp = new BObjectKeyStreamerLT(strmVolumeFilter.part_object);
			strmVolumeFilter.part_object = (BObjectKey) tmp.readObject(_is);
			tmp = null;

			strmVolumeFilter.kindSelect = _is.readInt();
			strmVolumeFilter.clearence = _is.readDouble();
			strmVolumeFilter.accurate = (_is.readInt() == 1);
			strmVolumeFilter.iFilterMode = _is.readInt();
			strmVolumeFilter.dBBVolume = new double[6];

			for (int i = 0; i < 6; i++)
				strmVolumeFilter.dBBVolume[i] = _is.readDouble();
		}
		return strmVolumeFilter;
	}

	public String getType() {
		return "VolumeFilterStreamerLT";
	}

	public Object getObject() {
		return strmVolumeFilter;
	}
}
