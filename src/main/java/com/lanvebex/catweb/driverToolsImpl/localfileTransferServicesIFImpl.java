/*
 * Queues downloads per completion callback and streams each batch through LocalFileStreamer when
 * execute_download is called, using the document's own path name as the source. A batch stays in
 * the tasks map from the first download with a callback until completed is called for that
 * callback.
 */
package com.lanvebex.catweb.driverToolsImpl;

import com.lanvebex.catweb.coreServices.transfer.localTransfer.LocalFileStreamer;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;

public class localfileTransferServicesIFImpl implements transferServicesIF {	
	private Hashtable tasks = new Hashtable();
	
	public localfileTransferServicesIFImpl() {
		
	}
	
	public boolean start(InformationObject info) {
		return true;
	}
	
	public void download(PELeaf node, String destination, transferCompletedIF notify) {
        download(node.getDocument(),
                node.getNodeIdentifyingString(),
                destination,
                notify);
    }
	
	public void download(Document document, String filename, String destination, transferCompletedIF notify) {
		
		notify.addTransferServicesIF(this);
		
		downloadCollection task = null;
		
		// The first file for a callback creates its batch, and later ones are appended to it.
		if (!tasks.containsKey(notify)) {
			task = new downloadCollection();
			tasks.put(notify, task);
		}
		else
			task = (downloadCollection)tasks.get(notify);
		
		task.addTask(document.getPathName(), filename, destination);
	}
	
	public void upload(String source, Document document, String destination, transferCompletedIF notify) {
	}
	
	
	public void execute_upload(transferCompletedIF notify) {
	}
	
	public boolean needsExplicitStart() {
		return true;
	}
	
	/**
	 * Nothing is streamed when no batch exists for the callback; the remove flag passed here is
	 * always false.
	 */
	public void execute_download(transferCompletedIF notify) {
		downloadCollection task = (downloadCollection)tasks.get(notify);

		 if (task != null) {
			 LocalFileStreamer.stream(task.getstreamedFileName(),
							          task.getdisplayedFileName(),
							          task.getDestination(),
							          notify, false);
		 	
		}

	}
	
	/**
	 * Removing the batch lets a later download with the same callback start from an empty
	 * collection.
	 */
	public void completed(transferCompletedIF notify) {
		tasks.remove(notify);
	}

}
