/*
 * Wraps a local file as a document, keeps the filename in psfilename, and always reports itself as
 * a local file.
 */
package com.lanvebex.catweb.dmuPSDriver;

import com.lanvebex.catweb.documents.LocalFileDocument;

public class genericLocalPSDocument extends LocalFileDocument {
	protected String psfilename = null;

	public genericLocalPSDocument(String filename) {
		super(filename);
		psfilename = filename;
	} 
	
	
	public boolean isLocalFile() {
		return true;
	}

	}
