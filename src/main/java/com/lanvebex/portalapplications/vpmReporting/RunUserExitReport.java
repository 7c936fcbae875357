/*
 * Runs a server-side user exit for the selected objects and returns the text file it produces.
 * perform takes the module name and keyword parameters from the report inputs, packs them with the
 * objects' uuids into parallel attribute and value lists, and calls generateReport. generateReport
 * executes the server command through the encoded runner, finds the reserved
 * ReportTempServerFilePath entry in the returned lists to get the server file path, and downloads
 * that file to a local temporary path. perform then reads and deletes the local copy; failures
 * give a null result with the reason in error.
 */
package com.lanvebex.portalapplications.vpmReporting;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalapplications.reporting.ReportInputs;
import com.lanvebex.portalapplications.reporting.ReportPerform;
import com.lanvebex.portalapplications.reporting.ReportResult;
import com.lanvebex.vpm1.rscenc.RunServerCommandEncoded;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

/**
 * RunUserExitReport
 * Performs the Run User Exit Report 
 */
public class RunUserExitReport
implements ReportPerform
{
	private static Trace vpmTrace = Trace.getInstance("Reporting");

	/**
	 * Failure text set by generateReport; perform also passes it into the ReportResult.
	 */
	private String error = null;
	
	/**
	 * Reserved attribute name placed first in the list sent to the server; the value the command
	 * returns under this name is the path of the report file.
	 */
	private String reportTmpPath = "ReportTempServerFilePath";
	
	/**
	 * Nothing in this class sets this to true, so the server document is always marked temporary.
	 */
	private boolean fileParam = false;

	/**
	 * Set by generateReport to the downloaded copy's path, then read and deleted by perform.
	 */
	private String localFile = null;

	/**
	 * Constructor.
	 */
	public RunUserExitReport()
	{
	}

	/**
	 * perform Method
	 * 
	 * @param the
	 *            input object (ReportInputs)
	 * @return the output object (ReportResult)
	 */
	public ReportResult perform(ReportInputs inp)
	{
		PELeaf[] inputs = inp.getInputs();
		vpmTrace.println("inputs.length: " + inputs.length);
		
		KeywordValue keyval[] = inp.getParameters();	
		vpmTrace.println("keyval.length: " + keyval.length);
		
	
		Hashtable params = new Hashtable();		
		
		String moduleName = null;
		
		// Only the first _ModuleName keyword is used; without one the report is not run and the
		// result is null.
		for (int i=0; i<keyval.length; i++)
		{
			if (keyval[i].getKeyword().equals("_ModuleName"))
			{
				moduleName = keyval[i].getValue();
				break;
			}
		}

		vpmTrace.println("moduleName: " + moduleName);
		if (moduleName == null)
		{
			return null;
		}		
		
		params.put("_ModuleName", moduleName);
		String vpmName = "DefaultVpmUuid";
		
		// If there is no first input or its uuid cannot be read, the placeholder DefaultVpmUuid is
		// sent instead.
		try 
		{
			vpmName = inputs[0].getUuid().toFullString();
		}
		catch (Exception err)
		{
		}		
		params.put("_VpmUuid", vpmName);
		
		// One slot for the reserved path entry, one per input and one per keyword. For 2 inputs
		// and 1 keyword both lists have 4 slots: names ReportTempServerFilePath, _VpmUuid0,
		// _VpmUuid1 and the keyword; values "", uuid0, uuid1 and the keyword's value.
		String[] attrList = new String[1+inputs.length+keyval.length];
		String[] valList = new String[1+inputs.length+keyval.length];
		
		int n = 0, k = 0;
		// The reserved entry goes first with an empty value for the command to fill.
		attrList[k] = reportTmpPath;
	    valList[k] = "";
		k++;
			
		for (n=0; n<inputs.length; n++)
		{
			attrList[k] = "_VpmUuid"+Integer.toString(n);
			vpmName = "DefaultVpmUuid";
			
			// Each input whose uuid cannot be read is sent as DefaultVpmUuid, keeping the slot
			// count unchanged.
			try 
			{
				vpmName = inputs[n].getUuid().toFullString();
			}
			catch (Exception err)
			{
			}		
			valList[k] = vpmName;	
			k++;
		}	
			
		// All keywords are copied, _ModuleName included, so it appears both here and as its own
		// parameter.
		for (n=0; n<keyval.length; n++)
		{
			attrList[k] = keyval[n].getKeyword();
			valList[k] = keyval[n].getValue();					
			k++;
		}	

		// Both lists are sent as string PALists and stay aligned by index, which generateReport
		// relies on when it reads the answer.
		PAList attributeNames = new PAList(PAList.STRING, attrList);		
		PAList paValues = new PAList(PAList.STRING, valList);

		params.put("_AttrList", attributeNames);		
		params.put("_ValList", paValues);

		if (generateReport(params) != 0)
		{
			vpmTrace.println("error: " + error);
			return null;
		}

		// ----Open and read the temporary file--------

		BrowserServices bs;
		try
		{
			bs = BrowserServices.get();
			File handle = bs.getFile(localFile);
			FileInputStream fis = bs.newFileInputStream(handle);
			ByteArrayOutputStream bais = new ByteArrayOutputStream();

			byte[] data = new byte[2048];
			int count;
			while ((count = fis.read(data)) != -1)
				bais.write(data, 0, count);

			fis.close();
			bais.close();
			
			// The local copy is removed after reading; if reading fails it stays, since the catch
			// returns before this line.
			handle.delete();
			
			// Pairs the file text with the current error field.
			return new ReportResult(bais.toString(), error);
		}
		catch (Exception err)
		{
			err.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns 0 after the report file has been downloaded to localFile, else 1 with error set. The
	 * command identifier is looked up first and stored as _commandKey, then the command runs
	 * through RunServerCommandEncoded rather than through the model directly.
	 */
	private int generateReport(Hashtable param)
	{
		String commandName = "RunServerCommand";
		PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();

		// Obtain the pam model on which the command will be executed
		PortalAccessModel paModel = (PortalAccessModel) pam
				.getPortalAccessModel("Classic VPM1",
						"default");
		if (paModel == null)
		{
			error = "RunUserExitReport: PortalAccessModel == null";
			return (1);
		}

		if (paModel.isConnected())
		{
			vpmTrace.println("generateReport(): paModel isConnected\n");
		}
		else
		{
			vpmTrace.println("generateReport(): paModel is NOT Connected\n");
			try
			{
				paModel.connect(CommonSupport.getServerHost(), CommonSupport
						.getClientId());
			}
			catch (Throwable readConnectException)
			{
				error = "RunUserExitReport: connect exception: PortalAccessModel cannot be Connected";
				return (1);
			}
		}

		// Obtain the identifier ( returned by Local Data Store of the Data
		// Manager
		// of the command to be executed in order to perform some treatment on
		// the
		// selected object(s)
		try
		{
			PAResult result = paModel.getMaskOfstaticCommand(commandName);
			if (result == null)
			{
				error = "RunUserExitReport command mask not found";
				return (1);
			}

			// Obtain the identifier of the command to be invoked
			String maskForExecuteCommand = result.getIdent();
			if (maskForExecuteCommand == null)
			{
				error = "RunUserExitReport command identifier not found";
				return (1);
			}

			param.put("_commandKey", maskForExecuteCommand);

			// Execute the command with the adequate parameter
			result = RunServerCommandEncoded.executeCommand(paModel, param);
			if (result == null)
			{
				error = " Null result from executed RunUserExitReport"
						+ " command";
				return (1);
			}

			// Obtain the result of the command execution
			vpmTrace.println("generateReport: Error " + result.getError());
			vpmTrace.println("generateReport: ShortMessage "
					+ result.getShortMessage());
			vpmTrace.println("generateReport: LongMessage "
					+ result.getLongMessage());
			// A nonzero error code means failure, and its long message becomes the error text.
			if (result.getError() != 0)
			{
				error = result.getLongMessage();
				return (1);
			}

			// Obtain the speObject of the result of the command execution
			String paramValue = null;

			CATISpecObject specObject = result.getObject();
			if (specObject == null)
			{
				vpmTrace.println("PAResult.getObject() == null");
				error = "No object obtained from the RunUserExitReport"
						+ " command result";
				return (1);
			}
	
			vpmTrace.println("specObject.getName() = " + specObject.getName());
			// Only a result object named _UEInstance is searched; any other name leaves paramValue
			// null and fails below.
			if (specObject.getName().equals("_UEInstance"))
			{			
				CATISpecAttrKey specObjectAttrKeys[] = specObject
						.listAttrKeys();	
				
				vpmTrace.println("specObjectAttrKeys : " + specObjectAttrKeys);		
				
				CATISpecAttrAccess attrAccess = (CATISpecAttrAccess) specObject;	
				
				
				int idx = 0;
				// Finds the position of the reserved name in the returned _AttrList; that same
				// position is then read from _ValList.
				for (int n = 0; n < specObjectAttrKeys.length; n++)
				{
					if (specObjectAttrKeys[n].getName().equals("_AttrList"))
					{	
						idx = attrAccess.getStringList(specObjectAttrKeys[n]).locate(reportTmpPath);
						vpmTrace.println("serverFilePos = "+Integer.toString(idx));
						break;
					}
				}
				
				for (int n = 0; n < specObjectAttrKeys.length; n++)
				{
					if (specObjectAttrKeys[n].getName().equals("_ValList"))
					{	
					
						// A position of 0 is taken as not found and leaves paramValue null.
						if (idx != 0)
						{
							paramValue = attrAccess.getString(specObjectAttrKeys[n], idx);
							
						}
						break;
					}
				}				
				
			}		
			vpmTrace.println("serverFile = "+paramValue);	
			// A missing or empty path means the command produced no file, which counts as failure.
			if (paramValue == null || paramValue.length() == 0)
			{
				vpmTrace.println("serverFile == null");
				error = "No file obtained from the RunUserExitReport";
				return (1);
			}			
		
	
			// ------------ File retrieving using
			// DataUpDownloader----------------------
			// Get the file to the client side

			FileDocumentV4[] serverFiles = new FileDocumentV4[1];
			serverFiles[0] = new FileDocumentV4(paramValue);
			
			
			if (fileParam == false)
			{
				serverFiles[0].setTemporary(true);
			}
			String localFiles[] = new String[1];

			BrowserServices bs = BrowserServices.get();
			// The local file name uses the psn_report_local prefix plus the current time in
			// milliseconds.
			localFile = bs.getTempPath() + "psn_report_local"
					+ String.valueOf(System.currentTimeMillis());
			vpmTrace.println("localFile = " + localFile);
			localFiles[0] = localFile;

		
			dataUpDownloader ddl = (dataUpDownloader) DataGlobalDirectoryServer
					.get("DataUpDownLoader");
			vpmTrace.println("Calling :  ddl.download(docs, localFiles, localFiles);");
			ddl.download((Document[]) serverFiles, localFiles, localFiles);
		}

		catch (Throwable exception)
		{
			// Stack traces are printed only while the Reporting trace is active; the failure is
			// reported through error either way.
			if (vpmTrace.getActive())
			{
				exception.printStackTrace();
			}
			error = "Exception while executing RunUserExitReport command";
			return (1);
		}

		return 0;
	}
}
