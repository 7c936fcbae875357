package com.lanvebex.catweb.documents;

public class ExternalDocument extends Document {

	// type of the document could be :
	// DXF, CCD, HPGL or HCG
	// -1 mean unknown type
	private int type = CW_NONE;

	// types of document
	// -1 : NONE -> invalid document
	// 0 : DXF
	// 1 : CCD
	// 2 : HPGL
	// 3 : HCG
	static public final int CW_NONE = -1;
	static public final int CW_DXF = 0;
	static public final int CW_CCD = 1;
	static public final int CW_HPGL = 2;
	static public final int CW_HCG = 3;

	public ExternalDocument() {
	}

	/**
	 * The type comes from the suffix only, case-sensitive and with no dot needed, so "a.DXF" stays
	 * CW_NONE. A null url keeps CW_NONE.
	 */
	public ExternalDocument(String url) {
		super(url);
		if (url == null)
			return;
		// compute type using extension
		if (url.endsWith("dxf"))
			type = CW_DXF;
		else if (url.endsWith("ccd"))
			type = CW_CCD;
		else if (url.endsWith("hpgl"))
			type = CW_HPGL;
		else if (url.endsWith("hcg"))
			type = CW_HCG;

	}

	/**
	 * Returns the type.
	 * 
	 * @return int DXF or CCD or HPGL or HCG
	 */
	public int getType() {
		return type;
	}

	/**
	 * Only the path and type carry over; other base fields are not copied here.
	 */
	public Document duplicate() {
		ExternalDocument doc = new ExternalDocument(pathName);
		doc.type = type;
		return doc;
	}

	public void copy(ExternalDocument document) {
		super.copy(document);
		type = document.type;
	}

	/**
	 * return true if this document is a local file.
	 */
	public boolean isLocalFile() {
		return false;
	}

}
