/*
 * Writes one VisibleSearchInfo as name, type, level and then its BODesc through
 * CompoundQueryObjectStreamerLT, and reads those four parts back in the same order into a new
 * object. Nothing is written when either the object or the stream is null.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class VisibleSearchInfoStreamerLT implements ENOVIStreamable {

	private VisibleSearchInfo strmVisibleSearchInfo = null;

	public VisibleSearchInfoStreamerLT() {
		super();
	}

	public VisibleSearchInfoStreamerLT(VisibleSearchInfo in) {
		super();
		strmVisibleSearchInfo = in;
	}

	public void writeObject(CATOutputStream s) {

		if ((strmVisibleSearchInfo != null) && (s != null)) {
			s.writeString(strmVisibleSearchInfo.name);
			s.writeInt(strmVisibleSearchInfo.type);
			s.writeInt(strmVisibleSearchInfo.level);

			CompoundQueryObjectStreamerLT tmp = null;
			tmp = new CompoundQueryObjectStreamerLT(
					strmVisibleSearchInfo.BODesc);
			tmp.writeObject(s);
			tmp = null;
		}
	}

	public Object readObject(CATInputStream _is) {
		strmVisibleSearchInfo = null;

		if (_is != null) {
			strmVisibleSearchInfo = new VisibleSearchInfo();
			// The name is interned so equal names read from many records share one String
			// instance.
			strmVisibleSearchInfo.name = _is.readString().intern();
			// type and level are written as ints and narrowed back with a short cast on read, so
			// the writer and the reader must both keep the int width.
			strmVisibleSearchInfo.type = (short) _is.readInt();
			strmVisibleSearchInfo.level = (short) _is.readInt();

			CompoundQueryObjectStreamerLT tmp = null;
			tmp = new CompoundQueryObjectStreamerLT();
			strmVisibleSearchInfo.BODesc = (CompoundQueryObject) tmp
					.readObject(_is);
			tmp = null;
		}
		return strmVisibleSearchInfo;
	}

	public String getType() {
		return "VisibleSearchInfoStreamerLT";
	}

	public Object getObject() {
		return strmVisibleSearchInfo;
	}
}
