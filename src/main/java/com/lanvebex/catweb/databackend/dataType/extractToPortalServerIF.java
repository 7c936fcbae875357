package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

/**
 * Extracts a document to the portal server.
 * 
 */
public interface extractToPortalServerIF {
	/**
	 * Extracts the given document.
	 * 
	 * @param doc
	 *            the document to extract.
	 * @return the extracted file document
	 */
	FileDocumentV4 extract(Document doc);
}
