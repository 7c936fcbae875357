/*
 * Contract only, with no behaviour here; implementations answer the file queries and carry a
 * settable host name and the bytes of a document UUID.
 */
package com.lanvebex.enovia.docdir.catlet.object;

/**
 * A file of a document, on disk or in a vault: the file operations the document directory uses,
 * plus the UUID of the document the file belongs to and the host the file is on.
 */
public interface EnovFile {

	String getName();

	String getPath();

	String getParent();

	boolean exists();

	boolean isDirectory();

	void setHost(String sHostname);

	String getHost();

	void setDocumentUUID(byte[] sUUID);

	byte[] getDocumentUUID();
}
