/*
 * A DocumentV4 that reports itself as a session and holds an array of model documents. Copying
 * duplicates each model and points its session field at the new session, so the copies belong to
 * it rather than to the source.
 */
package com.lanvebex.catweb.documents;

public class FileSessionV4 extends DocumentV4 {

	private DocumentV4[] listOfModels;

	public FileSessionV4() {
		super();
	}

	public FileSessionV4(byte[] byteArray, String pathName, int m_num,
			int jmodelo) {
		super(byteArray, pathName, m_num, jmodelo);
	}

	public FileSessionV4(String pathName) {
		super(pathName);
	}

	public FileSessionV4(byte[] byteArray, String pathName) {
		super(byteArray, pathName);
	}

	/**
	 * Stores the array as given; unlike copy, it does not set each model's session field.
	 */
	public void setListOfModels(DocumentV4[] lm) {
		listOfModels = lm;
	}

	public DocumentV4[] getListOfModels() {
		return listOfModels;
	}

	public boolean isASession() {
		return true;
	}

	public Document duplicate() {
		FileSessionV4 doc = new FileSessionV4();
		doc.copy(this);
		return doc;
	}

	public void copy(FileSessionV4 fileSessionV4) {
		super.copy(fileSessionV4);
		if (fileSessionV4.listOfModels == null) {
			listOfModels = null;
		} else {
			listOfModels = new DocumentV4[fileSessionV4.listOfModels.length];
			for (int i = 0; i < fileSessionV4.listOfModels.length; i++) {
				try {
					listOfModels[i] = (DocumentV4) fileSessionV4.listOfModels[i]
							.duplicate();
					// If duplicate or the cast throws, that slot stays null and the remaining
					// models still copy.
					listOfModels[i].session = this;
				} catch (Exception e) {
					listOfModels[i] = null;
				}
			}
		}
	}
}
