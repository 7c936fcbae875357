/*
 * Streams a single XNode by passing both directions to StreamerUtility.writeXNode and readXNode,
 * and keeps the last read or constructed node for getObject.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * This class is used for reading and writing XNode to stream.
 */

public final class XNodeStreamerLT implements ENOVIStreamable {
	private XNode strmXNode = null;

	public XNodeStreamerLT() {
		super();
	}

	public XNodeStreamerLT(XNode in) {
		super();
		strmXNode = in;
	}

	public void writeObject(CATOutputStream s) {
		StreamerUtility.writeXNode(strmXNode, s);
	}

	public Object readObject(CATInputStream _is) {
		// The read result replaces the field, so getObject afterwards returns this node rather
		// than the one given to the constructor.
		strmXNode = StreamerUtility.readXNode(_is);
		return strmXNode;
	}

	static private Trace StreamerTrace = Trace.getInstance("Streamers");

	public String getType() {
		return "XNodeStreamerLT";
	}

	public Object getObject() {
		return strmXNode;
	}
}
