/*
 * Downloads each file at once through the non-threaded DownUpServices and keeps no per-callback
 * state. For that reason needsExplicitStart returns false, and execute_download, upload,
 * execute_upload and completed do nothing.
 */
package com.lanvebex.catweb.driverToolsImpl;

import com.lanvebex.catweb.coreServices.transfer.nonThreadedIIOPTransfer.DownUpServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;

public class psfileTransferServicesIFImpl implements transferServicesIF {
	String ClientID;
	String Host;
	
	public psfileTransferServicesIFImpl() {
		
	}
	
	/**
	 * Sets the client ID and host that pick the DownUpServices instance; a download before start
	 * passes null for both, since the fields start unset.
	 */
	public boolean start(InformationObject info) {
		ClientID = (String)info.getProperty("ClientID");
		Host = (String)info.getProperty("Host");
		return true;
	}
	
			
	public void download(PELeaf node, String destination, transferCompletedIF notify) {
		DownUpServices services = DownUpServices.getDownUpServices(ClientID, Host); 
		services.downloadFile(node.getDocument().getPathName(),
							  destination,
							  notify,
							  false);	
	}
	
	/**
	 * Only the document's path name and the destination are sent on; the filename argument is not
	 * used, and the remove flag is always false.
	 */
	public void download(Document document, String filename, String destination, transferCompletedIF notify) {
		DownUpServices services = DownUpServices.getDownUpServices(ClientID, Host); 
		services.downloadFile(document.getPathName(),
							  destination,
							  notify,
							  false);	
	}
		
	public void upload(String source, Document document, String destination, transferCompletedIF notify){
		
	}
	
	public void execute_upload(transferCompletedIF notify){
		
	}
	
	public boolean needsExplicitStart() {
		return false;
	}
	
	public void execute_download(transferCompletedIF notify){}
	
	public void completed(transferCompletedIF notify) {
		
	}
	
}
