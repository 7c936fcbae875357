/*
 * Queues downloads per completion callback and sends each batch over the IIOP DownUpServices when
 * execute_download is called. Each download first asks the DataDocumentManager to extract the
 * document. It then records four things in the downloadCollection held for that callback: the
 * extracted path, the display name, the destination, and whether the extracted file is temporary.
 * start must set the client ID and host before execute_download, because they select the
 * DownUpServices instance.
 */
package com.lanvebex.catweb.driverToolsImpl;

import com.lanvebex.catweb.coreServices.transfer.IIOPTransfer.DownUpServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.util.Hashtable;

public class genericfileTransferServicesIFImpl implements transferServicesIF {
	
	private String ClientID = null;
	private String Host = null;
		
	/**
	 * Maps each transferCompletedIF to its downloadCollection, so all downloads queued with one
	 * callback travel in a single downloadFile call.
	 */
	private Hashtable tasks = new Hashtable();
	
	private Hashtable documentClassName_to_DriverUuid = new Hashtable();
	
	public genericfileTransferServicesIFImpl() {
		System.out.println("------>genericfileTransferServicesIFImpl Constructed");
	}
	
	public boolean start(InformationObject info) {
		ClientID = (String)info.getProperty("ClientID");
		Host = (String)info.getProperty("Host");
		return true;
	}
	
	public void setDocumentToDriver(Hashtable docToDriver) {
		this.documentClassName_to_DriverUuid = docToDriver;
	}
	
			
	public void download(PELeaf node, String destination, transferCompletedIF notify) {
        download(node.getDocument(),
                node.getNodeIdentifyingString(),
                destination,
                notify);
    }
	
	/**
	 * The filename argument becomes the displayed name, while the extracted document's path name
	 * is the name streamed from the server.
	 */
	public void download(Document document, String filename, String destination, transferCompletedIF notify) {
		System.out.println("***********************************************************************");
		
		notify.addTransferServicesIF(this);
		
		downloadCollection task = null;
		
		// The first file for a callback creates its batch, and later files join that same batch.
		if (!tasks.containsKey(notify)) {
			task = new downloadCollection();
			tasks.put(notify, task);
		}
		else
			task = (downloadCollection)tasks.get(notify);
		
		Document newdoc = calculate_remoteFileName(document); 
		
		System.out.println("mewnew doc:"+newdoc);
		
		System.out.println("mewnew doc.pathname:"+newdoc.getPathName());
		
		String streamedFileName = newdoc.getPathName();
		
		// If extraction yields the path name "ERROR", the callback is completed at once and
		// nothing is queued, though the batch created above stays in the map.
		if (streamedFileName.equals("ERROR"))
			notify.completed();
		else {
			boolean toRemove = false;
			// Only a FileDocumentV4 can mark its file as temporary; any other document type leaves
			// the remove flag false.
			if (newdoc instanceof FileDocumentV4){
				System.out.println("((FileDocumentV4)newdoc).isTemporary()"+((FileDocumentV4)newdoc).isTemporary());
				toRemove = ((FileDocumentV4)newdoc).isTemporary();
			}
			task.addTask(streamedFileName, filename, destination, toRemove);
		}
	}
	
	public void upload(String source, Document document, String destination, transferCompletedIF notify) {
	}
	
	public void execute_upload(transferCompletedIF notify) {
	}
	
	public boolean needsExplicitStart() {
		return true;
	}
	
	/**
	 * Nothing is sent when no file was queued for this callback; otherwise the whole batch goes
	 * out in one call with the collection's remove flag.
	 */
	public void execute_download(transferCompletedIF notify) {
		downloadCollection task = (downloadCollection)tasks.get(notify);
		if (task != null) {
			 DownUpServices services = DownUpServices.getDownUpServices(ClientID, Host);
			 
			 String[] filename = task.getstreamedFileName();
			 String[] displayName = task.getdisplayedFileName();
			 String[] dest = task.getDestination();
			 boolean toRemove = task.getRemove();
			 System.out.println("toRemove:"+toRemove);
		     
		     services.downloadFile(filename,
								   displayName,
								   dest,
								   notify,
								   toRemove);	
			 
		}
	}
	
	public void completed(transferCompletedIF notify) {
	}
	
	/**
	 * Looks up the shared DataDocumentManager by name in the global directory and returns whatever
	 * document its ExtractUnknownDoc yields.
	 */
	public Document calculate_remoteFileName(Document document) {
		
		DataDocumentManager docManager = (DataDocumentManager) DataGlobalDirectoryServer.get("DataDocumentManager");
		Document newdoc = docManager.ExtractUnknownDoc(document);
		
		return newdoc;
		
	}
	
}
