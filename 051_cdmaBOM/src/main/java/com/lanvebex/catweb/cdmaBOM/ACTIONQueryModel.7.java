package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import java.util.Hashtable;
import org.omg.CORBA.StringHolder;

public class ACTIONQueryModel extends Model implements DataIF3 {

	static private Trace vpmTrace = Trace.getInstance("VPM1-Driver");
	Driver from = null;
	boolean NLSActionRequired = false;

	/** Returns the last element of a path, whatever the separator used. */
	private static String fileNameOf(String path) {
		int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		String sep = System.getProperty("file.separator");
		if (sep != null && sep.length() > 0) {
			int sepIndex = path.lastIndexOf(sep);
			if (sepIndex >= 0) cut = Math.max(cut, sepIndex + sep.length() - 1);
		}
		return path.substring(cut + 1);
	}

	public String attachMemo(Hashtable parameters, Context context) {
		int corbaAnswer = 0;
		try {
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String tmpLoc = new String() ;
			if (parameters.containsKey("Filename")) tmpLoc =  (String)parameters.get("Filename");
			String memoLoc = fileNameOf(tmpLoc);
			if (memoLoc.equals(".") || memoLoc.equals(".."))
				return "<Status>KO</Status><Message>Invalid memo file name</Message>";

			/** Directory for the attachments: the temporary repository */
			String attachDir = new String("") ;
			attachDir = attachDir + getTemporaryRepository();

			/** Path of the memo in the attachments directory */ 
			String locMemo = attachDir;
			locMemo = locMemo +  "/" ;
			locMemo = locMemo + memoLoc;

			String[] doc = new String[1];
			Document[] transientdocument = new Document[1];
			String[] dest = new String[1];
			doc[0] = tmpLoc;
			transientdocument[0] = new FileDocumentV4(locMemo);	
			dest[0] = memoLoc;
			dataUpDownloader upLoader = ((dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader"));

			upLoader.upload(doc,transientdocument, dest);

			if (!this.NLSActionRequired){
				StringHolder outMsg =  new StringHolder();
				corbaAnswer = getActionManager().WriteMemo(idObj,locMemo,outMsg);
				if(corbaAnswer==0) return "<Status>OK</Status><Message>Successful update of the memo</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
				else return "<Status>KO</Status><Message>" + outMsg.value + "</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
			}
			else{
				// NLS Methods
				NlsStringHolder outMsg1 =  new NlsStringHolder();
				NlsString nlsObjId = CorbaServices.convertStringToCorbaString(idObj);
				NlsString nlsMemoName = CorbaServices.convertStringToCorbaString(locMemo) ;
				corbaAnswer = getActionManagerNLS().WriteMemo(nlsObjId,nlsMemoName,outMsg1);
				if(corbaAnswer==0) return "<Status>OK</Status><Message>Successful update of the memo</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
				else return "<Status>KO</Status><Message>" + CorbaServices.convertCorbaStringToString(outMsg1.value) + "</Message>" + 
				"<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + idObj + "</Uri>";
			}
		}
		catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			return "<Status>KO</Status><Message>An error ("+ corbaAnswer + ") happened on the Server</Message>";
		}
	}
	/**
	 * Opens a document associated to an action.
	 */
	public String openDocument(Hashtable parameters, Context context) {
		try {
			StringHolder outMsg =  new StringHolder();
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String docName = new String();
			if (parameters.containsKey("DocName")) docName =  (String)parameters.get("DocName");
			String docType = new String();
			if (parameters.containsKey("DocType")) docType =  (String)parameters.get("DocType");
			//==========================================================
			// Check the type of the document
			//==========================================================
			//
			if (docType.equals("Internal file") || docType.equals("External file")) {
				// Go the download of the documents
			} else {
				// For the other known types (part, product, document, model, feature) there is
				// no need to download the document, there is simply nothing more to do.
				if (docType.equals("Part") || docType.equals("Product") ||
						docType.equals("Document") || docType.equals("Model") || docType.equals("Feature")) {
					return "<Status>OK</Status><Message>The object is being displayed</Message><Uri></Uri><FileURL></FileURL>";
				}
				else return "<Status>KO</Status><Message>No case has been entered</Message><Uri></Uri><FileURL></FileURL>";
			}
			//==========================================================
			// Case of an external file stored on the Web.
			//==========================================================
			//

			if (docType.equals("External file")) {
				// Check if the external file is stored on the Web.
				if (docName.startsWith("http:/") || docName.startsWith("https:/") || docName.startsWith("ftp:/") || docName.startsWith("file:/")) {
					try {
						// It is an external file stored on the Web. No need to download it on the server side.
						// It can then be simply opened with the dowload/open cartridge.
						String fileURL = docName;
						PortalURL portalURL[] = new PortalURL[1];
						portalURL[0] = new PortalURL(fileURL);	
						new ApplicationPortalURLHelper().firePortalURLEvent(new PortalURLEvent(this,
								portalURL, 0));
						return
						"<Status>OK</Status><Message>The document is being displayed</Message>"
						+ "<Uri></Uri><FileURL>" + fileURL + "</FileURL>";
					}
					catch (Exception ex) {
						ex.printStackTrace();
						return "<Status>KO</Status><Message>Problem displaying the document</Message>";
					}
				}
			}

			//==========================================================
			// Download files located on the server.
			//==========================================================
			//
			int corbaAnswer=0;
			StringHolder serverFilePath0 =  new StringHolder();
			NlsStringHolder serverFilePath =  new NlsStringHolder();
			NlsStringHolder nlsOutMsg =  new NlsStringHolder();
			if(!this.NLSActionRequired){
				// Download the document associated to the action
				ActionAssociatedData downloadDocument = new ActionAssociatedData();
				downloadDocument.partID =  new byte[0];
				downloadDocument.name =  new String(docName);
				downloadDocument.IO =  new String("");
				downloadDocument.type =  new String(docType);
				downloadDocument.description =  new String("");
				vpmTrace.println("downloadDocument = " + downloadDocument);

				corbaAnswer = getActionManager2().DowloadAssociatedData(idObj,downloadDocument,serverFilePath0,outMsg);
				if(corbaAnswer!=0) return "<Status>KO</Status><Message>Server error number " + corbaAnswer +
				": " + outMsg.value + "</Message><Uri></Uri><FileURL></FileURL>";
			}
			else {
				ActionAssociatedDataNLS nlsDataFile = new ActionAssociatedDataNLS ();
				nlsDataFile.partID =  new byte[0];
				nlsDataFile.name =  CorbaServices.convertStringToCorbaString(docName);
				nlsDataFile.IO =  CorbaServices.convertStringToCorbaString("");
				nlsDataFile.type =  CorbaServices.convertStringToCorbaString(docType);
				nlsDataFile.description =  CorbaServices.convertStringToCorbaString("");
				vpmTrace.println("downloadDocument = " + nlsDataFile);
				// Download the file
				corbaAnswer = getActionManager2NLS().DowloadAssociatedData(CorbaServices.convertStringToCorbaString(idObj),nlsDataFile,serverFilePath,nlsOutMsg);
				if(corbaAnswer!=0) return "<Status>KO</Status><Message>Server error number " + corbaAnswer +
				": " + CorbaServices.convertCorbaStringToString(nlsOutMsg.value) + "</Message><Uri></Uri><FileURL></FileURL>";
				serverFilePath0 =  new StringHolder(CorbaServices.convertCorbaStringToString(serverFilePath.value));
			}
			//==========================================================
			// Create the document FileURL on the client from the path
			// on the server: serverFilePath
			//==========================================================
			//

			String fileURL = "";
			String tmpLoc0 = new String(serverFilePath0.value);

			// Get the name of the document. The separators are the UNIX ones.

			int start = 0;
			int end =0;
			while (end != -1) {
				start = end;
				end = tmpLoc0.indexOf("/", end + 1);
			}
			String fileName = null;
			if (start!=0) fileName = tmpLoc0.substring(start + 1);
			else fileName = tmpLoc0;	

			dataUpDownloader upLoader = ((dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader"));

			Document[] lFileDoc = new Document[1];
			String[] nomFich = new String[1];
			String[] dest0 = new String[1];

			lFileDoc[0] = new FileDocumentV4(serverFilePath0.value);
			nomFich[0] = fileName ;

			// Creation of the temporary download directory
			dataCaching caching = (dataCaching)DataGlobalDirectoryServer.get ("DataCaching");
			if (!caching.createCacheEntry("Objects",""))
				return "<Status>KO</Status><Message>Unable to create objects cache directory</Message><Uri></Uri><FileURL></FileURL>";

			// Name of the file which will receive the downloaded document
			dest0[0] = caching.getRootCacheDirectory();
			dest0[0] = dest0[0] + System.getProperty("file.separator") ;
			dest0[0] = dest0[0] + "Objects" ;
			dest0[0] = dest0[0] + System.getProperty("file.separator") ;
			dest0[0] = dest0[0] + fileName ;

			//==========================================================
			// Define the command to execute after the document
			// is downloaded on the client: openCommand
			//==========================================================
			//
			String intermCommand = null;
			String openCommand = null;
			String command = null;
			// Extract the extension from fileName.
			String extension = "";

			end = 0;
			start = 0;
			while (end != -1) {
				start = end;
				end = fileName.indexOf(".", end + 1);
			}
			if (start!=0) extension = fileName.substring(start + 1);

			fileURL = intermCommand = "";
			fileURL = intermCommand + "file:/" + dest0[0];

			// Search in the database of MIME types for the command
			// corresponding to the extension related to the document.
			// If the extension has no MIME type, then we open the binary
			// file in the Web browser.
			PortalMIMETypes aMIME = PortalRegistry.getMIMETypesForExtension(extension);
			if ( aMIME != null) {
				PortalMIMECommand[] availCommands = aMIME.getCommandsList();

				String commandName = new String();
				// Check that the list of available commands is not empty.
				if (availCommands.length > 0 ) {
					commandName = commandName + availCommands[0].getCommandDescription();
				}
				command = fileURL + "?Command=";
				command = command + commandName;
			}
			else  {
				command = fileURL + "?NewInstance=";
				command = command + "Browser";
			}
			// Note that we use a temporary Web browser instance
			openCommand = command + "&BrowserTempo=True";
			// Call to the download method of dataUpDownloader where we associate
			// at the same time a VPM1DownloadCompletedIF with the command
			// to execute after the download is completed.

			upLoader.download(lFileDoc, nomFich, dest0,new VPM1DownloadCompletedIF(openCommand,(FileDocumentV4)lFileDoc[0], from.getName()));

			//==========================================================
			return "<Status>OK</Status><Message>The document is being displayed</Message>"
			+ "<Uri></Uri><FileURL>" + openCommand + "</FileURL>";
		}
		catch (Exception t) {
			vpmTrace.println("Exception: ->" + t + "<-");
			t.printStackTrace();
			return "<Status>KO</Status><Message>An error happened when trying to download/open the document</Message>" +
			"<Uri></Uri><FileURL>" + t + "</FileURL>";
		}

	}

	/**
	 * Downloads the document associated to an action on the server side
	 * and returns the path of the downloaded file on the server.
	 */
	public String extractDocument(Hashtable parameters, Context context) {
		try {
			StringHolder outMsg =  new StringHolder();
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String docName = new String();
			if (parameters.containsKey("DocName")) docName =  URLDecoder.decode((String)parameters.get("DocName"));
			String docType = new String();
			if (parameters.containsKey("DocType")) docType =  URLDecoder.decode((String)parameters.get("DocType"));
			//==========================================================
			// Check the type of the document
			//==========================================================
			//
			if (docType.equals("Internal file") || docType.equals("External file")) {
				// Go the download of the documents
			} else {
				return "<Status>KO</Status><Message>No case has been entered</Message><FileURL></FileURL>";
			}

			//==========================================================
			// Download files located on the server.
			//==========================================================
			//
			int corbaAnswer=0;
			StringHolder serverFilePath0 =  new StringHolder();

			// Download the document associated to the action
			ActionAssociatedData downloadDocument = new ActionAssociatedData();
			downloadDocument.partID =  new byte[0];
			downloadDocument.name =  new String(docName);
			downloadDocument.IO =  new String("");
			downloadDocument.type =  new String(docType);
			downloadDocument.description =  new String("");


			vpmTrace.println("downloadDocument = " + downloadDocument);

			corbaAnswer = getActionManager2().DowloadAssociatedData(idObj,downloadDocument,serverFilePath0,outMsg);

			if(corbaAnswer!=0) return "<Status>KO</Status><Message>Server error number " + corbaAnswer +
			": " + outMsg.value + "</Message><Uri></Uri><FileURL></FileURL>";
			String tmpLoc0 = new String(serverFilePath0.value);
			//==========================================================
			return "<Status>OK</Status><Message>The document is being displayed</Message>"
			+ "<ServerFilePath>" + tmpLoc0 + "</ServerFilePath>";
		}
		catch (Exception t) {
			vpmTrace.println("Exception: ->" + t + "<-");
			t.printStackTrace();
			return "<Status>KO</Status><Message>An error happened when trying to download/open the document</Message>" +
			"<FileURL>" + t + "</FileURL>";
		}
	}
	public String openMemo(Hashtable parameters, Context context) {
		StringHolder outMsg =  new StringHolder();
		int corbaAnswer = 0;
		try {
			String idObj = new String();
			if (parameters.containsKey("Uuid")) idObj =  (String)parameters.get("Uuid");
			String MemoEditable = new String();
			if (parameters.containsKey("MemoEditable")) MemoEditable =  (String)parameters.get("MemoEditable");
			StringHolder serverFilePath =  new StringHolder();
			NlsStringHolder serverFilePathNLS =  new NlsStringHolder();
			NlsStringHolder outMsgNLS =  new NlsStringHolder(); 
			if (!this.NLSActionRequired){
				corbaAnswer = getActionManager().LoadMemo(idObj,serverFilePath,outMsg);
			}
			else{
				// NLS Methods
				corbaAnswer = getActionManagerNLS().LoadMemo(CorbaServices.convertStringToCorbaString(idObj),serverFilePathNLS,outMsgNLS);
				outMsg =  new StringHolder(CorbaServices.convertCorbaStringToString(outMsgNLS.value));
				serverFilePath =  new StringHolder(CorbaServices.convertCorbaStringToString(serverFilePathNLS.value));
			}
			if (corbaAnswer == 0) {
				String tmpLoc = serverFilePath.value;     // path of the memo on the server

				int start = 0;
				int end =0;
				while (end != -1) {
					start = end;
					end = tmpLoc.indexOf("/", end + 1);
				}
				// Extract the file name
				String memoLoc = serverFilePath.value;
				if (start!=0) memoLoc = tmpLoc.substring(start + 1);

				dataCaching caching0 = (dataCaching)DataGlobalDirectoryServer.get ("DataCaching");
				if (!caching0.createCacheEntry("Memos",""))
					return "<Status>KO</Status><Message>Unable to create memos cache directory</Message>" +	
					"<Uri></Uri><MemoLoc></MemoLoc><MemoEditable></MemoEditable>";
				// Name of the file which will receive the memo
				String memoDest = caching0.getRootCacheDirectory();
				memoDest = memoDest + System.getProperty("file.separator") + "Memos" + System.getProperty("file.separator") + memoLoc;

				dataUpDownloader upLoader = ((dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader"));
				Document[] lDoc = new Document[1];
				String[] lAction = new String[1];
				String[] dest2 = new String[1];

				lDoc[0] = new FileDocumentV4(serverFilePath.value);
				lAction[0] = "Dowloading memo for action " + idObj;
				dest2[0] = memoDest;
				upLoader.download(lDoc, lAction, dest2);
				return
				"<Status>OK</Status><Message>The memo is being displayed</Message>"
				+ "<Uri></Uri><MemoLoc>" + memoDest + "</MemoLoc>"  + "<MemoEditable>" + MemoEditable + "</MemoEditable>";
			}
			else return
			"<Status>KO</Status><Message>" + outMsg.value + "</Message>" +
			"<Uri></Uri><MemoLoc></MemoLoc>" + "<MemoEditable>" + MemoEditable + "</MemoEditable>";
		}
		catch (Exception t) {
			vpmTrace.println(t.toString());
			t.printStackTrace();
			return "<Status>KO</Status><Message>An error happened when trying to download the memo</Message>" +
			"<Uri></Uri><MemoLoc></MemoLoc>" + "<MemoEditable></MemoEditable>";
		}
	}


}
