package com.lanvebex.catweb.documents;

//Document File in V4 file format
public class FileDocumentV4 extends DocumentV4 {

	private boolean temporary = false;

	public FileDocumentV4() {
		super();
	}

	public FileDocumentV4(byte[] byteArray, String pathName, int m_num,
			int jmodelo) {
		super(byteArray, pathName, m_num, jmodelo);
	}

	public FileDocumentV4(String pathName) {
		super(pathName);
	}

	public FileDocumentV4(byte[] byteArray, String pathName) {
		super(byteArray, pathName);
	}

	// specify if the contents of this document is in a temporary file
	// format or not.
	public void setTemporary(boolean val) {
		temporary = val;
	}

	// specify if the contents of this file is in a temporary file
	// format or not.
	public boolean isTemporary() {
		return temporary;
	}

	public Document duplicate() {
		FileDocumentV4 doc = new FileDocumentV4();
		doc.copy(this);
		return doc;
	}

	/**
	 * Adds nothing beyond DocumentV4.copy; the temporary flag is not copied, so a duplicate always
	 * starts non-temporary.
	 */
	public void copy(FileDocumentV4 fDoc) {
		super.copy(fDoc);
		return;
	}

	public String toString() {
		return "FileDocumentV4 : " + getPathName();
	}

	public void dispose() {
		super.dispose();
	}

}
