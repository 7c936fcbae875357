/*
 * Driver that plugs remote files into the FileDriver framework by creating a RemoteFileData for
 * the metadata it is given. It keeps the information object so leafToURL can read the host,
 * exposes the data object for the QueryRootIF2 interface, turns leaves into remotefile URLs and
 * forwards stop to the server shutdown.
 */
package com.lanvebex.catweb.remotefileDriver;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileDriver;
import com.lanvebex.catweb.fileDriver.FileMetadata;

import java.util.Hashtable;

/**
 * Driver for files on a remote server.
 */

public class RemoteFileDriver extends FileDriver {

	public RemoteFileDriver() {
		super();
	}

	public String getName() {
		return "Remote files Driver";
	}

	protected String getShortName() {
		return "RF";
	}

	public Object getSupportedInterface(String infId) {
		Object ret = null;

		// Only the QueryRootIF2 interface name is answered with the data object; every other name
		// is resolved by the superclass.
		if (infId.equals("com.lanvebex.catweb.databackend.dataType.QueryRootIF2")) {
			ret = data;
		} else {
			ret = super.getSupportedInterface(infId);
		}

		return ret;
	}

	protected FileData newFileData(FileMetadata metadata, InformationObject meta) {
		return newFileData(metadata, meta, null);
	}

	protected FileData newFileData(FileMetadata metadata, InformationObject meta, Hashtable download) {
		// Stored before the data object is built so leafToURL can read the "Host" property
		// afterwards.
		information = meta;
		return new RemoteFileData(metadata, meta, download);
	}

	protected Document newDocument(String section) {
		return new Document(section);
	}

	public PortalURL leafToURL(PELeaf leaf) {
		PortalURL ret = null;
		String url = null;

		try {
			url = leaf.getUuid().getIdent();
			url = url.replace('\\', '/');
			if (!url.startsWith("/")) {
				url = "/" + url;
			}

			if (leaf.getFrom().getName().equals(getName())) {
				String host = (String) information.getProperty("Host");
				ret = new PortalURL("remotefile://" + host + url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Method for stoping the file driver server
	 */
	public void stop() {
		// Nothing happens when no data object has been created yet.
		if (data != null) {

			data.stopServer();
		}
	}

}
