package com.lanvebex.catweb.local2D.model;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.DeclarativeFilesEvent;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.command.LoadCommand;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.OverlayDocument;

import java.util.Vector;

/**
 * Load command that merges several V4 files into a single overlay document named "Merged Draft n".
 */
public class LocalLoadCommand2D extends LoadCommand {

	String Local2DType=new String("LOCAL2D");
	
	/**
	 * Grows on every overlay seen or built, so each one gets a distinct number.
	 */
	private int overlay_index=1;
	
	
	/**
	 * starts the load command with the filename previously set.
	 */
	public void start() {
		int indexFilePartition=0;
		int[] indexesToMove= null;
		OverlayDocument overlayDocument=null;

		//we take off the documents to overlay
		//and put the overlay instead
		if (documentsToLoad.size() > 1 || (documentsToLoad.elementAt(0) instanceof OverlayDocument)){
			indexesToMove = new int[documentsToLoad.size()];
			indexFilePartition=0;
			for (int i=0;i<documentsToLoad.size();i++){
				Document document= (Document) documentsToLoad.elementAt(i);
				if ((document instanceof FileDocumentV4)||(document instanceof DeclarativeDocumentV4)){
					indexesToMove[indexFilePartition]=i;
					indexFilePartition++;
				}
				//on s'occupe des overlay aussi
				if(document instanceof OverlayDocument){
					// This name is never used, but the counter still advances for every overlay
					// found in the queue.
					String name="Merged Draft "+overlay_index;
					overlay_index++;
				}
			}
			// With fewer than two file or declarative documents, the queue is left unchanged.
			if (indexFilePartition >= 2){
				//we remove from documentsTOLoad the parents.
				Vector nouveau=new Vector(documentsToLoad.size()-indexFilePartition);
				DocumentV4[] parents= new DocumentV4[indexFilePartition];
				// Relies on indexesToMove being in ascending order. Once all indexes are matched,
				// the remaining slots hold 0, which never equals j>0, so the rest are kept.
				for (int i=0,j=0;j<documentsToLoad.size();j++){
					if (indexesToMove[i]!=j)
						nouveau.addElement(documentsToLoad.elementAt(j));
					else{
						parents[i]=(DocumentV4)documentsToLoad.elementAt(j);
						i++;
					}
				}
				documentsToLoad.removeAllElements();
				// The old vector is cleared before it is replaced, so anyone holding the old
				// reference sees it empty.
				documentsToLoad=nouveau;
				//We make the overlay Document
				overlayDocument=new OverlayDocument(null,parents);
				String name="Merged Draft "+overlay_index;
				overlay_index++;
				overlayDocument.setPathName(name);
				//We add the overlayDocument to be loaded
				documentsToLoad.addElement(overlayDocument);
			}
		}
		super.start();
	}


	/**
	 * Builds an overlay document from the opened files and queues it for loading.
	 */
	public void filesOpened(FilesEvent fileEvent) {
		OverlayDocument overlayDocument=null;

		Document[] documentToAdd= fileEvent.getFiles();
		String instanceName = fileEvent.getInstanceName();

		// Events for another CATlet instance are ignored.
		if (instanceName != null && instanceName.compareTo(getMasterCATletName()) != 0)
			return;

		//if only one document is loaded
		if (documentToAdd.length==1) {
			if (!(documentToAdd[0] instanceof OverlayDocument)) {
				super.filesOpened(fileEvent);
				return;
			}
			else{
				overlayDocument=(OverlayDocument)documentToAdd[0];
				String name="Merged Draft "+overlay_index;
				overlay_index++;
				overlayDocument.setPathName(name);
			}
		}else {
			// We create the overlayDocument
			DocumentV4[] parents= new DocumentV4[documentToAdd.length];
			for (int i=0;i<documentToAdd.length;i++){	
				String fileName = documentToAdd[i].getPathName();
				// One name not ending in "model" cancels the whole batch with a message, and
				// nothing is queued.
				if(!(fileName.endsWith("model"))){
					CommonSupport.sendNonAckMessage(0,ViewerLanguage.getMessagesString("SINGLE_LOAD_Message"));
					return;
				}
				FileDocumentV4 parent = new FileDocumentV4(fileName);				
				parents[i]=parent;
			}
			overlayDocument = new OverlayDocument(null,parents);
			
			//We name the overlayDocument
			String name="Merged Draft "+overlay_index;
			overlay_index++;
			overlayDocument.setPathName(name);
		}
		//we add the document to be uploaded
		documentsToLoad.addElement(overlayDocument);
		
		fireCommandEvent(new CommandEvent (this,this,CommandEvent.SELECTED,CommandEvent.ONESHOT));			
	}

	public void declarativeFilesOpened(DeclarativeFilesEvent declFileEvent) {
		OverlayDocument overlayDocument=null;
		Document[] documentToAdd= declFileEvent.getFiles();
		String instanceName = declFileEvent.getInstanceName();

		// Without a manager, the declarative event is dropped.
		if (manager == null)
			return;

		if (instanceName != null && instanceName.compareTo(getMasterCATletName()) != 0)
			return;
		//if only one document is loaded
		if (documentToAdd.length==1) {
			if (!(documentToAdd[0] instanceof OverlayDocument)) {
				super.declarativeFilesOpened(declFileEvent);
				return;
			}
			else{
				overlayDocument=(OverlayDocument)documentToAdd[0];
			}
		}else {
			//we collect the declarative documents and sessions
			java.util.Vector tempo=new java.util.Vector();
			// Anything other than declarative documents and sessions is left out of the overlay;
			// if nothing matches, the overlay has no parents.
			for (int i=0;i< documentToAdd.length;i++)
				if( ((documentToAdd[i] instanceof DeclarativeDocumentV4) 
				  || (documentToAdd[i] instanceof DeclarativeSessionV4)) ){
					tempo.addElement(documentToAdd[i]);
				}

			DocumentV4[] parents= new DocumentV4[tempo.size()];
			tempo.copyInto(parents);

			//We make the overlayDocument
			overlayDocument=new OverlayDocument(null,parents);
		}
		if (overlayDocument!=null){
			//We name the overlayDocument
			String name="Merged Draft "+overlay_index;
			overlay_index++;
			overlayDocument.setPathName(name);
			
			//we add the document to be uploaded
			documentsToLoad.addElement(overlayDocument);
			
			fireCommandEvent(new CommandEvent (this,this,CommandEvent.SELECTED,CommandEvent.ONESHOT));			
		}
	}

	public boolean isOneOfMyTypes(String catletID) {
		if (catletID.compareTo(Local2DType)==0)
			return true;
		return false;
	}


}
