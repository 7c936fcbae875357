package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.VPMDocument;

import org.w3c.dom.Element;

/**
 * One class covers both cases: a non-empty extension marks a secondary representation, otherwise
 * the entry is a primary document.
 */
class Rep1Entry extends UuidEntry implements FtEntry {
	/**
	 * Constructs a secondary rep doc entry
	 * 
	 * @param caenv
	 *            CAEnv
	 * @param catab
	 *            CATable
	 * @param coid
	 *            COID
	 * @param compid
	 *            COMPID
	 * @param ext
	 *            Rep extension
	 * @param destination
	 *            Destination Local path
	 */

	Rep1Entry(String caenv, String catab, String coid, String compid, String ext, String destination) {
		super(caenv, catab, coid, compid);
		// Surrounding blanks are trimmed so that an extension of only spaces counts as empty and
		// the entry is treated as primary.
		_ext = ext != null ? ext.trim() : ext;
		_destination = destination;

		// a primary document gets its VPM document built from the UUID
		if (!isSecondaryRep()) {
			// Only primary entries build a VPMDocument; for secondary ones _doc stays null.
			double[] sTypeEnvId = new double[0];
			byte[] sCoid = byteToStringService.fromHexa(_coid);
			byte[] sCompId = byteToStringService.fromHexa(_compid);
			String fulluuid = getFullUuid();
			// The full UUID is split into the slices [0,8), [8,16) and [16,34), so it must be at
			// least 34 characters long or substring throws.
			_doc = new VPMDocument(fulluuid.substring(0, 8), sTypeEnvId, sCoid, sCompId, fulluuid.substring(8, 16),
					fulluuid.substring(16, 34));
		}

	}

	/** Implement UuidEntry's abstract method. */
	void encodeAttributes(Element e, boolean detailed) {
		// The extension is written only for secondary reps; the destination is always written.
		if (isSecondaryRep())
			e.setAttribute("ext", _ext);
		e.setAttribute("destination", _destination);
	}

	/** XML tag of this entry */
	String getXmlTag() {
		return isSecondaryRep() ? "Representation" : "Document";
	}

	/** Get the extension of a secondary Rep */
	String getExtension() {
		return _ext;
	}

	/**
	 * Get a boolean indicating if this document entry is a secondary
	 * representation
	 * 
	 * @return true if this document entry is a secondary representation
	 */

	public boolean isSecondaryRep() {
		// An extension that is null or empty after trimming means a primary document.
		return _ext != null && _ext.length() > 0;
	}

	/**
	 * Get the source document
	 * 
	 * @return the source document, or null for a secondary representation
	 */

	public Document getSourceDoc() {
		return _doc;
	}

	/**
	 * Get the local path of the destination file
	 * 
	 * @return the local path of the destination file
	 */

	public String getDestinationPath() {
		return _destination;
	}

	/**
	 * Set the completion status of this representation file
	 * 
	 * @param status
	 *            the completion status of this representation file
	 */

	public void setComplStatus(int status) {
		_status = status;
	}

	String _ext;
	String _destination;
	Document _doc;
}
