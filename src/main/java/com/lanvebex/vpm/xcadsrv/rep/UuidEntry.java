/*
 * Base for job entries identified by environment, table, COID and COMPID; it writes an XML status
 * element whose tag and extra attributes come from the subclass, and builds a fixed-width full
 * UUID.
 */
package com.lanvebex.vpm.xcadsrv.rep;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

abstract class UuidEntry extends JobEntry {

	UuidEntry(String caenv, String catab, String coid, String compid) {
		_caenv = caenv;
		_catab = catab;
		_coid = coid;
		_compid = compid;
	}

	/** Must be implemented by subclass */
	abstract void encodeAttributes(Element e, boolean detailed);

	/** May be overriden by subclass */
	void encodeChildrenStatus(Document root, Element e) {
	}

	// implement from JobEntry

	void encodeXmlStatus(Document root, Element parent, boolean detailed) {
		Element e = root.createElement(getXmlTag());
		parent.appendChild(e);
		// Status is written first, identifying attributes only in detailed output, then subclass
		// attributes and children.
		Job.encodeStatus(e, _status);
		if (detailed) {
			e.setAttribute("env", _caenv);
			e.setAttribute("table", _catab);
			e.setAttribute("coid", _coid);
			e.setAttribute("compid", _compid);
		}
		encodeAttributes(e, detailed);
		encodeChildrenStatus(root, e);
	}

	String getFullUuid() {
		// Built once and cached, so later changes to the four fields are not reflected.
		if (_fuuid == null) {
			StringBuffer sb = new StringBuffer("CATCON  ");
			appendUuidTo(sb, true);
			_fuuid = sb.toString();
		}
		return _fuuid;
	}

	protected void appendUuidTo(StringBuffer sb, boolean pad) {
		int start = sb.length();
		sb.append(_caenv);
		// With pad, caenv is padded to end 8 chars after start and catab to end 26 after; e.g.
		// "ENV" gets 5 spaces and "TAB" gets 15.
		int erased = 8 - sb.length() + start;

		while ((pad == true) && (erased-- > 0))
			sb.append(' ');

		sb.append(_catab);
		erased = 26 - sb.length() + start;

		while ((pad == true) && (erased-- > 0))
			sb.append(' ');

		sb.append(_coid);
		sb.append(_compid);
	}

	String _caenv;
	String _catab;
	String _coid;
	String _compid;
	String _fuuid;
}
