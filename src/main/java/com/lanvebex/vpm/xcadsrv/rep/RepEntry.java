package com.lanvebex.vpm.xcadsrv.rep;

import java.io.File;

import org.w3c.dom.Element;

public class RepEntry extends UuidEntry {

	RepEntry(String path, String caenv, String catab, String coid, String compid, String ts, String ext) {
		super(caenv, catab, coid, compid);
		_path = path;
		// A null timestamp is stored as "*".
		_ts = ts == null ? "*" : ts;
		_ext = ext;
		// Starts empty, so encodeAttributes writes no "code" attribute until a result is set.
		_res = "";
		_extracted = false;
	}

	RepEntry(DocEntry d, String path, String ext) {
		// Copies the identity and timestamp of the document entry; only the path and extension
		// differ.
		this(path, d._caenv, d._catab, d._coid, d._compid, d._ts, ext);
	}

	String getBBox() {
		return "*";
	}

	void cleanUp() {
		// "*" stands for "no file", so cleanUp deletes only a real path.
		if (!"*".equals(_path))
			new File(_path).delete();
	}

	void setExtracted(boolean val) {
		_extracted = val;
	}

	// implement from UuidEntry

	protected void encodeAttributes(Element e, boolean detailed) {
		// the timestamp is only written in detailed output
		if (detailed)
			e.setAttribute("ts", _ts);
		e.setAttribute("ext", _ext);
		if (_extracted)
			e.setAttribute("extracted", "true");
		if (_res.length() != 0)
			e.setAttribute("code", _res);
	}

	// implement from JobEntry

	public String getXmlTag() {
		return "Representation"; // TODO: If it is document, we might need to call "Document"
	}

	String _ext;
	String _ts;
	String _res;
	boolean _extracted;
	String _path;
}
