/*
 * Runs a briefcase import in two phases on its own thread and reports the outcome through a Result
 * keyed by the action UUID. The constructor prepares a start page for the caller to display. run
 * then uploads the deduplicated local files and the briefcase XML to temporary server paths, and
 * waits on this object's monitor until the transfer service calls back through one of the
 * completed methods. Only a successful callback lets lastStepImport execute the briefcase import
 * command, download the updated briefcase back over its local copy and fire a per-object summary.
 * Caught failures are reported by firing an error result rather than by throwing.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.Vector;

public class PostImportProgress implements Runnable, transferCompletedIF2
{
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	private static String strImport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.SubmitButtonTitle");
	private static String strSchedImp = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ScheduledImp");
	private static String strUpload = "Uploading files";

	private String	actionUuid = null,
					encodedActionUuid = null,
					bcLocation = null;
	
	/**
	 * ImportData items in the caller's order; firstStepImport writes server paths into them and
	 * lastStepImport reads them back.
	 */
	private Vector importDatas = null;

	private String 	instanceName = null;
						
	private PortalAccessModel model = null;
	
	private StartPage 	startPage = null;
	
	private Result result = null;

	/**
	 * Success flag written by the completed callbacks under this object's monitor and read by the
	 * worker after wait returns.
	 */
	private boolean upload = false;

	/**
	 * Server-side temporary path of the uploaded briefcase XML. It is set in firstStepImport and
	 * reused by lastStepImport, both as a command property and as the download source.
	 */
	private String	bcPathServer = null;


	public PostImportProgress(	String	aActionUuid,
								String	anEncodedActionUuid,
								String 	aBcLocation,
								Vector 	anImportDatas,
								String 	anInstanceName,
								PortalAccessModel aModel)
	{
		actionUuid = aActionUuid;
		encodedActionUuid = anEncodedActionUuid;
		bcLocation = aBcLocation;
		instanceName = anInstanceName;
		importDatas = anImportDatas;
		model = aModel;

		// Built before any thread starts, so getStartPage already returns a usable page to the
		// request that created this object.
		buildStartPage();
		
		result = new Result(actionUuid,encodedActionUuid);
	}

	/**
	 * Gives each distinct local file needed by create or file-change items a unique temporary
	 * server path, uploads those files plus the briefcase, and waits for the transfer callback
	 * before going on.
	 */
	private void firstStepImport()
	{

		vpmTrace.println("firstStepImport()");

		try
		{
			// collect the files to upload (avoid duplicate)
			Vector datas = new Vector();
			for(int i=0; i<importDatas.size(); i++)
			{
				ImportData data = (ImportData)importDatas.elementAt(i);

				// Items flagged only for delete (bit 32) are not uploaded here even if they carry
				// a local path, and items without a path are skipped.
				if(((data.getCode() & 1)>0 || (data.getCode() & 8)>0) && data.getLocalFilePath() != null)
				{
					boolean found = false;
					for(int j=0; j<datas.size(); j++)
					{
						ImportData data2 = (ImportData)datas.elementAt(j);

						// When a local path was already seen, this item reuses that earlier
						// upload's server path, so a file shared by several objects is sent only
						// once.
						if(data.getLocalFilePath().equals(data2.getLocalFilePath()))
						{
							found = true;

							data.setServerFilePath(data2.getServerFilePath());

							break;
						}
					}

					if(!found)
					{
						String extension = "";
						int index = data.getLocalFilePath().lastIndexOf(".");
						if(index != -1)
						{
							extension = data.getLocalFilePath().substring(index);
						}

						// The name is the current milliseconds, then the item index, then the
						// original extension with its dot. For example, at millisecond 1000 an
						// item at index 3 with path part.model gets /tmp/10003.model. A path with
						// no dot gets no extension.
						data.setServerFilePath("/tmp/" + String.valueOf(System.currentTimeMillis()) + String.valueOf(i) + extension);

						datas.addElement(data);
					}
				}
			}
			
			// build directly the tab to upload, briefcase last
			LocalFileDocument[] local = new LocalFileDocument[datas.size()+1];
			String[] localPath = new String[datas.size()+1];
			String[] serverPath = new String[datas.size()+1];

			for(int j=0; j<datas.size(); j++)
			{
				ImportData data = (ImportData)datas.elementAt(j);

				local[j] = new LocalFileDocument(data.getLocalFilePath());
				localPath[j] = data.getLocalFilePath();
				serverPath[j] = data.getServerFilePath();
			}

			local[local.length-1] = new LocalFileDocument(bcLocation);

			localPath[localPath.length-1] = bcLocation;

			bcPathServer = "/tmp/"+String.valueOf(System.currentTimeMillis())+".xml";
	
			serverPath[serverPath.length-1] = bcPathServer;

			// il est prevenu a la fin, via callback...
			startPage.change(40, strUpload); //blindage pour progress du startpage 

			// Moves the page from the constructor's setting to 40 with the upload label and a
			// longer auto-mode interval for the transfer.
			startPage.setAutoMode(90, 10000);

			// Reset before waiting, so a wake-up without a successful callback leaves the flag
			// false and ends in Import interrupted.
			upload = false; // en cas d'interruption par CtrlX ou destroy

			// The upload starts while this object's monitor is held, and completed is
			// synchronized. A callback from another thread therefore cannot notify until wait has
			// released the monitor and is waiting.
			synchronized(this)
			{
				dataUpDownloader ddl = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
				vpmTrace.println("Calling :  ddl.upload();");
				ddl.upload(local,localPath,serverPath,this);

				try
				{
					wait();
				}
				catch (InterruptedException e1)
				{
					// After an interruption the flag keeps whatever a callback set, so the branch
					// below still decides between continuing and reporting an interruption.
					e1.printStackTrace();
				}
			}
			
			if(upload)
			{
				lastStepImport();
			}
			else
			{							
				result.fireResultObject(strImport, 2, "Import interrupted", 1, instanceName);
			}



		}
		catch(Exception objExc)
		{
			objExc.printStackTrace();
			result.fireResultObject(strImport, 2, "Unable to import briefcase", 1, instanceName);
		}
	}

	/**
	 * Sends the command properties (_Uuid_i, _Code_i, _File_i, _Time_i, keyed by position among
	 * checked objects) and, on success, downloads the updated briefcase over its local path and lists
	 * per-object results.
	 */
	public void lastStepImport()
	{
		vpmTrace.println("lastStepImport()");

		try
		{
			Hashtable props = new Hashtable();

			props.put("_ActionId", actionUuid);
			props.put("_Briefcase_Location", bcLocation);

			props.put("_BriefcaseServerPath", bcPathServer);

			props.put("_UpdateBriefcase", "yes");

			// count numbers only items with a nonzero code, so the _Uuid_, _Code_, _File_ and
			// _Time_ keys run without gaps from 0 to count-1.
			int count = 0;

			for(int i=0; i<importDatas.size(); i++)
			{
				ImportData data = (ImportData)importDatas.elementAt(i);

				if(data.getCode() > 0)
				{
					props.put("_Uuid_" + count, data.getUuid());
					props.put("_Code_" + count, Integer.toString(data.getCode()));

					// Items that never got a server path send empty file and time strings, so
					// every index still has all four keys.
					if(data.getServerFilePath() != null)
					{
						props.put("_File_" + count, data.getServerFilePath());
						props.put("_Time_" + count, data.getNewTime());
					}
					else
					{
						props.put("_File_" + count, "");
						props.put("_Time_" + count, "");
					}

					count++;
				}
			}

			props.put("_CheckedObjectCount", String.valueOf(count));
			String commandKey = null;

			try
			{
				//	Try to get the mask for the Briefcase Import command
				PAResult oResult = model.getMaskOfstaticCommand("BriefcaseImport");

				if(oResult == null)
				{
					//	Invoke user error event handler.
					result.fireResultObject(strImport, 2, "Briefcase import command mask not found", 1, instanceName);					
					return;
				}

				else
				{
					//	Get corresponding command identifier
					commandKey = oResult.getIdent();
					if(commandKey == null)
					{
						//	Invoke user error event handler.
						result.fireResultObject(strImport, 2, "Briefcase import command identifier null", 1, instanceName);
						return;
					}
				}
			}

			catch(Throwable oCatchedExc)
			{
				if(vpmTrace.getActive())
					oCatchedExc.printStackTrace();

				//	Invoke user error event handler.
				result.fireResultObject(strImport, 2, "Exception while retrieving briefcase import command mask", 1, instanceName);
				return;
			}

			//	Set the command identifier
			props.put("_commandKey", commandKey);

			PAResult oResult = null;

			try
			{
				//	Execute briefcase import command
				oResult = model.executeCommand(props);

				//	Get execution result messages (they depend on the command)
				if(oResult != null)
				{
					if(oResult.getError() != 0)
					{
						//	Build the detailed message
						String	sDetailedMessage = null;

						// The detailed per-object message is used only when comparing the
						// configured code level with 01.05.16 returns 2. Any other result shows
						// the server's own short and long messages instead.
						String PLReleaseLabel = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM." +  "VPM_CODE_LEVEL");

						// if Product Level is more recent than 1.5.16 Release
						// Display of Detailed Message activated
						if(versionComparator.compare(PLReleaseLabel, "01.05.16") == 2)
						{
							sDetailedMessage = getErrorImport(oResult);

							//	Invoke user error event handler.
							result.fireResultObject(strImport, 2, sDetailedMessage, 1, instanceName);
							return;
						}
						else
						{
							//	Invoke user error event handler.
							result.fireResultObject(oResult.getShortMessage(), 2, oResult.getLongMessage(), 1, instanceName);
							return;
						}
					}

					// Synchronously downloading
					// the updated briefcase on the computer
					FileDocumentV4 []outputFiles = new FileDocumentV4[1];
					// The updated briefcase is fetched from its server path, with bcLocation as
					// the single target, so it overwrites the local briefcase that was uploaded;
					// the server copy is marked temporary.
					outputFiles[0] = new FileDocumentV4(bcPathServer);
					outputFiles[0].setTemporary(true);
					String tmp[]= new String[1];
					tmp[0] = bcLocation;

					dataUpDownloader ddl = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
					vpmTrace.println("downloading the updated briefcase");
					ddl.download(outputFiles,tmp,tmp);

					//	end synchronous download
				}
				else
				{
					//	Invoke user error event handler.
					result.fireResultObject(strImport, 2, "Null result from executed briefcase import command", 1, instanceName);
					return;
				}


			}
			catch(Throwable e)
			{
				vpmTrace.println("PostImport(): BriefcaseImport - Exception while executing command");

				if(vpmTrace.getActive())
					e.printStackTrace();

				//	Invoke user error event handler.
				result.fireResultObject(strImport, 2, "Exception while executing briefcase import command", 1, instanceName);
				return;
			}

			vpmTrace.println("delete file");

			// objects flagged for file deletion are only traced here
			for(int i=0; i<importDatas.size(); i++)
			{
				ImportData data = (ImportData)importDatas.elementAt(i);

				if((data.getCode() & 32)>0)
				{
					vpmTrace.println("delete : "+data.getUuid());
				}
			}

			// display result

			for(int i=0; i<importDatas.size(); i++)
			{
				// Only code 1 and the even codes 2 to 30 produce a summary row. Combinations with
				// create, such as 9, and any code with the delete bit add no row, but the import
				// still counts as successful.
				ImportData data = (ImportData)importDatas.elementAt(i);

				int code = data.getCode();
				String name =data.getName();

				if(code == 1)
				{
					result.addResult("Create", 0, name);
				}
				else if(code == 2)
				{
					result.addResult("Check in", 0, name);
				}
				else if(code == 4)
				{
					result.addResult("Import attributes", 0, name);
				}
				else if(code == 6)
				{
					result.addResult("Check in, Import attributes", 0, name);
				}
				else if(code == 8)
				{
					result.addResult("Import file", 0, name);
				}
				else if(code == 10)
				{
					result.addResult("Check in, Import file", 0, name);
				}
				else if(code == 12)
				{
					result.addResult("Import attributes, Import file", 0, name);
				}
				else if(code == 14)
				{
					result.addResult("Check in, Import attributes, Import file", 0, name);
				}
				else if(code == 16)
				{
					result.addResult("Revision", 0, name);
				}
				else if(code == 18)
				{
					result.addResult("Check in, Revision", 0, name);
				}
				else if(code == 20)
				{
					result.addResult("Revision, Import attributes", 0, name);
				}
				else if(code == 22)
				{
					result.addResult("Check in, Revision, Import attributes", 0, name);
				}
				else if(code == 24)
				{
					result.addResult("Revision, Import file", 0, name);
				}
				else if(code == 26)
				{
					result.addResult("Check in, Revision, Import file", 0, name);
				}
				else if(code == 28)
				{
					result.addResult("Revision, Import attributes, Import file", 0, name);
				}
				else if(code == 30)
				{
					result.addResult("Check in, Revision, Import attributes, Import file", 0, name);
				}
			}
			
			// Fires the success result carrying the rows added above.
			result.fireResultObject(1, instanceName);
		}
		catch(Exception objExc)
		{
			objExc.printStackTrace();
			result.fireResultObject(strImport, 2, "Unable to import briefcase", 1, instanceName);
		}
	}

	public StartPage getStartPage()
	{
		return startPage;
	}

	private void buildStartPage()
	{
		vpmTrace.println("buildStartPage");

		// Progress starts at 0 with the import label; firstStepImport later changes both for the
		// upload phase.
		startPage = StartPage.getInstance("ExportImport");

		startPage.downloadHTMLPage();

		vpmTrace.println("startPage.getRuntimeMode() = "+startPage.getRuntimeMode());

		startPage.change(0, strImport);
		startPage.setAutoMode(90, 2000);
	}

	public void run()
	{
		firstStepImport();
	}

	public synchronized void completed(int status)
	{
		vpmTrace.println("PostImportProgress.completed + status");
		vpmTrace.println("                 status = "+status);

		// Only status 0 counts as success; any other status still wakes the waiting worker, which
		// then reports Import interrupted.
		if(status == 0)
		{
			upload = true;
		}

		notify();	//malgre InterruptedException pas necessairement interrompu...
	}
	
	/**
	 * The no-argument callback always marks the upload successful before waking the worker.
	 */
	public synchronized void completed()
	{
		vpmTrace.println("PostImportProgress.completed");
		upload = true;
		
		notify();	//malgre InterruptedException pas necessairement interrompu...
	}

	/**
	 * Only traces the call; the transfer service handle is not kept.
	 */
	public void addTransferServicesIF(transferServicesIF comp)
	{
		vpmTrace.println("PostImportProgress.addTransferServicesIF");
	}



	/**
	 * Maps a nonzero command error to a user message. Codes -1 to -5 return a fixed global message
	 * at once. Otherwise the message is the failing object's name followed by a suffix; codes 1 to
	 * 8 each have one, and any other code gets an empty suffix. The object is found by matching
	 * the mask's ElementUuid attribute against the import list. For example, error 8 on an object
	 * named Bolt gives Bolt: Unable to check in.
	 */
	private String getErrorImport(PAResult aResult)
	{
		String	sDetailedMessage = "";

		int iError = aResult.getError();

		vpmTrace.println("PostImport: Error "+iError);
		vpmTrace.println("PostImport: ShortMessage = "+aResult.getShortMessage());
		vpmTrace.println("PostImport: LongMessage "+aResult.getLongMessage());

		//	There has been an error
		if(iError != 0)
		{
			//	Treat global errors first
			switch(iError)
			{
				case -1 :	//BCI_ERROR_READING_INPUTS :
				return  " Briefcase import problems: reading inputs";

				case -2 :	//BCI_ERROR_GETTING_ACTION :
				return  " Briefcase import problems: retrieving the action";

				case -3 :	//BCI_ACTION_ACCESS_DENIED :
				return  " Briefcase import problems: this role cannot save the action";

				case -4 :	//BCI_ERROR_GETTING_BRIEFCASE :
				return  " Briefcase import problems: retrieving the DOM briefcase";

				case -5 :	//BCI_ERROR_COMMITTING_DB :
				return  " Briefcase import problems: commit database";
				}


			//	Error on a particular object
			//---------------
			String	sError = "";

			if(iError == 1)		//	BCI_DEBUG_MESSAGE
				sError = ": Wrong parameters";

			else if(iError == 2)	//	BCI_CSS_CREATION_ERROR
				sError = ": Unable to create this object";

			else if(iError == 3)	//	BCI_CSS_FATHER_ERROR
				sError = ": No father for this object";

			else if(iError == 4)	//	BCI_CORE_CSS_OBJ_NOT_FOUND
				sError = ": Objet does not exist";

			else if(iError == 5)	//	BCI_CORE_CSS_ERROR_REVISION
				sError = ": Unable to create revision";

			else if(iError == 6)	//	BCI_CORE_CSS_SET_ATT
				sError = ": Unable to import attribute";

			else if(iError == 7)	//	BCI_CORE_CSS_FILE
				sError = ": Unable to update file";

			else if(iError == 8)	//	BCI_CORE_CSS_CHECKIN_ERROR
				sError = ": Unable to check in";

			//---------------
			//	Build the complete information for the error object:
			//	retrieve it from the result attributes
			PAMaskIF	oErrorObjectMask = aResult.getMask();

			if(oErrorObjectMask != null)
			{
				//	Get the number of attributes
				int	iCount = oErrorObjectMask.getNumberOfAttributes();

				vpmTrace.println(" Att count for result Mask:"+iCount);

				String	sElementUUID = null;

				//	Parse the read attributes
				for(int i=0; i<iCount; i++)
				{
					try
					{
						//	Read the attribute
						PAAttribute	oAttribute = oErrorObjectMask.getAttribute(i);

						vpmTrace.println(" Att name: "+oAttribute.getAttributeName());

						//	Compare its name
						if(oAttribute.getAttributeName().equals("ElementUuid"))
						{
							//	Get its value : this is the error element UUID
							sElementUUID = oAttribute.getDefaultValue();
						}
					}

					catch(PortalAccessException oCatchedExc)
					{
						oCatchedExc.printStackTrace();
						// A failure reading any attribute drops the detail and returns a fixed
						// message.
						return " Exception while executing briefcase import command";
					}
				}

				//	Find the element name in the briefcase
				String	sElementName = "";

				//	Parse the imported objects
				for(int i=0; i<importDatas.size(); i++)
				{
					ImportData oImportData = (ImportData)importDatas.elementAt(i);

					//	Compare its UUID
					if(oImportData.getUuid().equals(sElementUUID))
					{
						//	Get its name : this is the error element name
						sElementName = oImportData.getName();
						break;
					}
				}

				vpmTrace.println(" object name: "+sElementName);

				//	Build the complete error message: <object name> <issue>
				sDetailedMessage = sElementName + sError;
			}
			else
			{
				vpmTrace.println("PAResult.getMask() == null");
				// Without a mask the failing object cannot be identified, so a fixed message
				// replaces the object-specific one.
				return " No object obtained from the briefcase import command result";
			}
		}

		return sDetailedMessage;
	}

}
