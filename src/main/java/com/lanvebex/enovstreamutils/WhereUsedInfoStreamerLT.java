/*
 * Writes one WhereUsedInfo as Alias, Name and UpDirection, and reads the three back in that order
 * into a new object; nothing is written when the object or the stream is null.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class WhereUsedInfoStreamerLT implements ENOVIStreamable {

	private WhereUsedInfo strmWhereUsedInfo = null;

	public WhereUsedInfoStreamerLT() {
		super();
	}

	public WhereUsedInfoStreamerLT(WhereUsedInfo in) {
		super();
		strmWhereUsedInfo = in;
	}

	public void writeObject(CATOutputStream s) {
		if ((strmWhereUsedInfo != null) && (s != null)) {
			// Alias comes before Name on both sides; swapping the order on one side only would
			// silently exchange the two strings.
			s.writeString(strmWhereUsedInfo.Alias);
			s.writeString(strmWhereUsedInfo.Name);
			if (strmWhereUsedInfo.UpDirection == true) {
				s.writeInt(1);
			} else {
				s.writeInt(0);
			}
		}
	}

	public Object readObject(CATInputStream _is) {
		strmWhereUsedInfo = null;
		if (_is != null) {
			strmWhereUsedInfo = new WhereUsedInfo();
			strmWhereUsedInfo.Alias = _is.readString();
			strmWhereUsedInfo.Name = _is.readString();
			// Only 0 reads as false; any other int, not just the 1 the writer emits, reads as
			// true.
			if (_is.readInt() == 0) {
				strmWhereUsedInfo.UpDirection = false;
			} else {
				strmWhereUsedInfo.UpDirection = true;
			}
		}
		return strmWhereUsedInfo;
	}

	public String getType() {
		return "WhereUsedInfoStreamerLT";
	}

	public Object getObject() {
		return strmWhereUsedInfo;
	}
}
