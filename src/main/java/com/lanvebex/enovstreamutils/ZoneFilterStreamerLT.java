/*
 * Writes one ZoneFilter as its zone, serialized as a Node by StreamerUtility, followed by
 * kindSelect, and reads the two back in that order. Nothing is written when the filter or the
 * stream is null.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class ZoneFilterStreamerLT implements ENOVIStreamable {

	private ZoneFilter strmZoneFilter = null;

	public ZoneFilterStreamerLT() {
		super();
	}

	public ZoneFilterStreamerLT(ZoneFilter in) {
		super();
		strmZoneFilter = in;
	}

	public void writeObject(CATOutputStream s) {
		if ((strmZoneFilter != null) && (s != null)) {
			// The zone is wrapped in a Node so StreamerUtility.writeNode can write it; the reader
			// turns it back with convertToNlsNode.
			Node node4 = new Node(strmZoneFilter.zone);
			StreamerUtility.writeNode(node4, s);
			s.writeInt(strmZoneFilter.kindSelect);
		}
	}

	public Object readObject(CATInputStream _is) {
		strmZoneFilter = null;

		if (_is != null) {
			strmZoneFilter = new ZoneFilter();

			Node node = StreamerUtility.readNode(_is);
			strmZoneFilter.zone = node.convertToNlsNode();
			strmZoneFilter.kindSelect = _is.readInt();
		}
		return strmZoneFilter;
	}

	public String getType() {
		return "ZoneFilterStreamerLT";
	}

	public Object getObject() {
		return strmZoneFilter;
	}
}
