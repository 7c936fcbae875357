/*
 * Tracks a batch of document transfers and tells the caller when the batch is over. Each
 * completion call counts one leaf down and marks the next document, in array order, as loaded
 * through the document manager. When the count reaches zero, or a status above zero arrives first,
 * it notifies every registered transfer service and then the caller, passing the status on when
 * the caller accepts one. startDownload and startUpload kick off the services that wait for an
 * explicit start.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;

import java.util.Vector;

public class dataTransferCompletedImpl implements transferCompletedIF2 {
	private long time_reference = 0;
	private transferCompletedIF to_recall = null;
	private Document[] documents = new Document[0];
	private String[] locations = new String[0];
	private Vector tsifV = new Vector(0);
	private int number_of_leaves = 2323;

	// Requirement for the UpDownloader
	private DataDocumentManager ddm = null;

	// Internal
	private int counter = 0;

	// Trace
	private static Trace trace = Trace.getInstance("Casta.Infrastructure");

	// Constructor
	public dataTransferCompletedImpl(Document[] list_of_documents, String[] locations, transferCompletedIF to_recall) {
		time_reference = System.currentTimeMillis();
		this.to_recall = to_recall;
		if (list_of_documents != null) {
			this.documents = list_of_documents;
			this.number_of_leaves = this.documents.length;
			this.locations = locations;
		}
	}

	public void addTransferServicesIF(transferServicesIF tsif) {
		// Duplicates are skipped, so a service shared by several documents is notified only once
		// per batch.
		if (!tsifV.contains(tsif)) tsifV.addElement(tsif);
	}

	public void completed() {
		number_of_leaves--;

		trace.println("dataTransferCompletedImpl :" + time_reference + ": reste" + number_of_leaves);
		DataDocumentManager dataDocumentManager = getDataDocumentManager();
		// counter picks the document, not the transfer that finished, so documents are marked in
		// the order the calls arrive.
		dataDocumentManager.loadDone(documents[counter]);

		counter++;

		if (number_of_leaves == 0) {
			for (int i = 0; i < tsifV.size(); i++) {
				transferServicesIF tif = (transferServicesIF) tsifV.elementAt(i);
				tif.completed(this);
			}
			to_recall.completed();
		}
	}

	public void completed(int status) {
		number_of_leaves--;

		trace.println("dataTransferCompletedImpl :" + time_reference + ": reste" + number_of_leaves);
		trace.println("status :" + status);
		DataDocumentManager dataDocumentManager = getDataDocumentManager();
		dataDocumentManager.loadDone(documents[counter]);

		counter++;
		if (number_of_leaves == 0) {
			for (int i = 0; i < tsifV.size(); i++) {
				transferServicesIF tif = (transferServicesIF) tsifV.elementAt(i);
				tif.completed(this);
			}
			if (to_recall instanceof transferCompletedIF2) {
				((transferCompletedIF2) to_recall).completed(status);
			} else {
				to_recall.completed();
			}
		} else if (status > 0) {
			// Example with three documents: completed(0) leaves 2 and marks document 0;
			// completed(3) then marks document 1 and leaves 1, and this loop marks document 2 so
			// status 3 is reported at once instead of waiting.
			for (int i = counter; i < documents.length; i++) {
				dataDocumentManager.loadDone(documents[i]);
			}
			for (int i = 0; i < tsifV.size(); i++) {
				transferServicesIF tif = (transferServicesIF) tsifV.elementAt(i);
				tif.completed(this);
			}
			if (to_recall instanceof transferCompletedIF2) {
				((transferCompletedIF2) to_recall).completed(status);
			} else {
				to_recall.completed();
			}
		}
	}

	private DataDocumentManager getDataDocumentManager() {
		// Looked up once from the global directory and kept for later calls.
		if (ddm != null) {
			return ddm;
		}
		ddm = (DataDocumentManager) DataGlobalDirectoryServer.get("DataDocumentManager");
		return ddm;
	}

	public void reportError(Document doc) {
		trace.println("Error on" + doc);
	}

	// ons signale qu'on peut y aller
	public synchronized void startDownload() {
		for (int i = 0; i < tsifV.size(); i++) {
			transferServicesIF tif = (transferServicesIF) tsifV.elementAt(i);
			if (tif.needsExplicitStart()) tif.execute_download(this);
		}
	}

	// ons signale qu'on peut y aller
	public synchronized void startUpload() {
		for (int i = 0; i < tsifV.size(); i++) {
			transferServicesIF tif = (transferServicesIF) tsifV.elementAt(i);
			if (tif.needsExplicitStart()) tif.execute_upload(this);
		}
	}

}
