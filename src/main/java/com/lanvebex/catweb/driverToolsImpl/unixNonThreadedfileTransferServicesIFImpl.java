/*
 * Downloads files at once through the non-threaded DownUpServices. Uploads copy a local file
 * straight into a RemoteFileOutputStream on a server, which is launched first if none is running.
 * Every upload ends by reporting to the callback: a transferCompletedIF2 receives a numeric
 * status, and any other callback just receives completed(). Nothing is queued, so
 * needsExplicitStart returns false and the execute and completed methods do nothing.
 */
package com.lanvebex.catweb.driverToolsImpl;

import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.coreServices.transfer.nonThreadedIIOPTransfer.DownUpServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class unixNonThreadedfileTransferServicesIFImpl implements transferServicesIF {
	String ClientID;
	String Host;
	
	/**
	 * Default host and client ID come from CommonSupport; start replaces both with the values in
	 * the info object.
	 */
	public unixNonThreadedfileTransferServicesIFImpl() {
		Host = CommonSupport.getServerHost();
		ClientID = CommonSupport.getClientId();
	}
	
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
	 * The filename argument is not passed on; the file is fetched by the document's path name with
	 * the remove flag false.
	 */
	public void download(Document document, String filename, String destination, transferCompletedIF notify) {
		DownUpServices services = DownUpServices.getDownUpServices(ClientID, Host); 
		services.downloadFile(document.getPathName(),
							  destination,
							  notify,
							  false);	
	}
	
	public void upload(String source, Document document, String destination, transferCompletedIF notify){
		System.out.println("*********** UPLOADING ***********");
		try {
			BrowserServices browserServices = BrowserServices.get();
	
			FileInputStream fis = browserServices.newFileInputStream(browserServices.getFile(source));
			DataInputStream dis = new DataInputStream(fis);
			
			// Reuses a server already launched under "runServerSetting" for this host and client.
			// A new one is launched only if none is found, and connectServer follows only when
			// that launch returns a name.
			String serverName = ServerConnectionServices.isServerLaunched("runServerSetting",
          																  Host,
          																  ClientID);
			if (serverName == null) {
				serverName = ServerConnectionServices.launchServer("runServerSetting",
          														   Host,
          														   ClientID);
				if (serverName != null)
					ServerConnectionServices.connectServer(serverName,Host);
			}
			// The remote target is the document's path name on the chosen server.
			RemoteFileOutputStream fos = new RemoteFileOutputStream(document.getPathName(),Host,serverName);
			byte[] buffer = new byte[RemoteFileOutputStream .getCustomizedBufferLength()];
			int len ;
			// Copies in chunks of the stream's customized buffer length until read returns -1 at
			// end of file.
			while((len=dis.read(buffer)) != -1) {
				fos.write(buffer,0,len);
			}
			dis.close();
			fos.flush();
			fos.close();
			
			if (notify instanceof transferCompletedIF2) {
				((transferCompletedIF2)notify).completed(0);	
			}
			else 
				notify.completed();
			
		}
		catch(Exception e) {
		  System.out.println(e);
		  // A null message is treated as empty, so the suffix checks below fall through to status
		  // 4; for example, a message ending in "_WriteFailed" reports 2.
		  if (notify instanceof transferCompletedIF2) {
			String s = e.getMessage();
			if (s == null)
				s = "";
			// status codes: 1 disk full, 2 write failed, 3 access denied, 4 other error
			if ( s.endsWith("_WriteDiskFull")) {
			((transferCompletedIF2)notify).completed(1);
			}
			else {
			  if ( s.endsWith("_WriteFailed")) {
				((transferCompletedIF2)notify).completed(2);
			  }
			  else {
			  	if ( s.endsWith("_WriteAccessDenied")) {
			  		((transferCompletedIF2)notify).completed(3);
			  	}
			  	else {
			  		((transferCompletedIF2)notify).completed(4);
			  	}
			  }
			}
		  }
		  else 
		  		notify.completed(); 
		}
		
	}
	
	
	public boolean needsExplicitStart() {
		return false;
	}
	
	public void execute_download(transferCompletedIF notify){}
	public void execute_upload(transferCompletedIF notify){}
	
	public void completed(transferCompletedIF notify) {
		
	}
}
