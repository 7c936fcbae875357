/*
 * Queues downloads and uploads per completion callback in two separate maps and sends each batch
 * over the IIOP DownUpServices only when execute_download or execute_upload is called. Both
 * download overloads record the document's path name, a display name and the destination. The
 * PELeaf overload takes its display name from the node's identifying string. start must supply the
 * client ID and host first, because they select the DownUpServices instance.
 */
package com.lanvebex.catweb.driverToolsImpl;

import com.lanvebex.catweb.coreServices.transfer.IIOPTransfer.DownUpServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;

public class unixfileTransferServicesIFImpl implements transferServicesIF {
	String ClientID;
	String Host;
	
	private Hashtable tasks = new Hashtable();
	/**
	 * Holds upload batches keyed by callback, kept apart from the download batches in tasks.
	 */
	private Hashtable uploadTasks = new Hashtable();
	
	public unixfileTransferServicesIFImpl() {
		
	}
	
	public boolean start(InformationObject info) {
		ClientID = (String)info.getProperty("ClientID");
		Host = (String)info.getProperty("Host");
		return true;
	}
	
			
	public void download(PELeaf node, String destination, transferCompletedIF notify) {
		
		// Each queued file registers this service with the callback before its batch is found or
		// created.
		notify.addTransferServicesIF(this);
		
		downloadCollection task = null;
		
		if (!tasks.containsKey(notify)) {
			task = new downloadCollection();
			tasks.put(notify, task);
		}
		else
			task = (downloadCollection)tasks.get(notify);
		
		task.addTask(node.getDocument().getPathName(), node.getNodeIdentifyingString(), destination);	
	}
	
	public void download(Document document, String filename, String destination, transferCompletedIF notify) {
		
		notify.addTransferServicesIF(this);
		
		downloadCollection task = null;
		
		if (!tasks.containsKey(notify)) {
			task = new downloadCollection();
			tasks.put(notify, task);
		}
		else
			task = (downloadCollection)tasks.get(notify);
		
		task.addTask(document.getPathName(), filename, destination);	
	}
	
	public void upload(String source, Document document, String destination, transferCompletedIF notify) {
		
		notify.addTransferServicesIF(this);
		
		uploadCollection task = null;
		
		if (!uploadTasks.containsKey(notify)) {
			task = new uploadCollection();
			uploadTasks.put(notify, task);
		}
		else
			task = (uploadCollection)uploadTasks.get(notify);
		
		// The values go in as document path, destination, source; execute_upload later passes the
		// collection's three arrays to uploadFile in getter order.
		task.addTask(document.getPathName(), destination, source);
		
	}
	
	
	public boolean needsExplicitStart() {
		return true;
	}
	
	public void execute_download(transferCompletedIF notify) {
		downloadCollection task = (downloadCollection)tasks.get(notify);
		if (task != null) {
			DownUpServices services = DownUpServices.getDownUpServices(ClientID, Host);
			
			services.downloadFile(task.getstreamedFileName(),
							   	  task.getdisplayedFileName(),
							   	  task.getDestination(),
							   	  notify,
							   	  false);		  
		}
		
	}
	
	/**
	 * Nothing is sent when no upload batch was queued for this callback.
	 */
	public void execute_upload(transferCompletedIF notify) {
		uploadCollection task = (uploadCollection)uploadTasks.get(notify);
		if (task != null) {
			DownUpServices services = DownUpServices.getDownUpServices(ClientID, Host);
			services.uploadFile(task.getstreamedFileName(),
							    task.getdisplayedFileName(),
							    task.getDestination(),
							    notify);		  
		}
	}
	
	/**
	 * Discards the download batch for this callback, so a later download with the same callback
	 * starts a new collection.
	 */
	public void completed(transferCompletedIF notify) {
		tasks.remove(notify);
	}

}
