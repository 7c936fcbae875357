/*
 * Represents a file on disk tied to a document UUID and, optionally, a host name, building on
 * ExtendedFile's path handling. The constructors differ in whether they record a host: only the
 * parent/child form without a host name looks up the local machine's name.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.util.ExtendedFile;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class EnovLocalFile extends ExtendedFile implements EnovFile {

	private byte[] 	mUUID 		= null;
	private String mHostname 	= null;

	public EnovLocalFile(byte[] sUUID, String sPathName) {

		super(sPathName);
	    setDocumentUUID(sUUID);
	}

	public EnovLocalFile(byte[] sUUID, String sParent, String sChild) {

	    super(sParent, sChild);
	    setDocumentUUID(sUUID);
	    try {
	    	// If the local name cannot be resolved, the exception is ignored and the host stays
	    	// null.
	    	setHost(InetAddress.getLocalHost().getHostName());
	    }
	    catch(UnknownHostException e) {}
	}

	public EnovLocalFile(byte[] sUUID, String sHostname, String sParent, String sChild) {

	    super(sParent, sChild);
	    setDocumentUUID(sUUID);
	    setHost(sHostname);
	}

	public EnovLocalFile(String sParent, String sChild) {

	    super(sParent, sChild);
	}

	public void setHost(String sHostname) {

		mHostname = sHostname;
	}

	public String getHost() {

		return mHostname;
	}

	public void setDocumentUUID(byte[] sUUID) {

		if(sUUID != null) {

			mUUID = new byte[sUUID.length];
			// The UUID is copied, so later changes to the caller's array do not reach this object;
			// a null argument leaves any earlier UUID in place.
			System.arraycopy(sUUID, 0, mUUID, 0, mUUID.length);
		}
	}

	public byte[] getDocumentUUID() {

		// Returns the stored copy itself, not a new array.
		return mUUID;
	}

}
