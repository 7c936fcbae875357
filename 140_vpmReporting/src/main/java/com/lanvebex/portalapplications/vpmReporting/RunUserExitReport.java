/*
 * Builds a report by sending the report inputs and portal parameters to the server's
 * RunServerCommand command, then downloading the file the server produces and returning its text.
 * perform packs the module name, every input UUID and every keyword/value pair into parallel key
 * and value lists, led by an empty placeholder entry under the temp-path key. generateReport
 * connects the "Classic VPM1" access model, runs the command, finds the temp-path key's position
 * in the returned _AttrList and reads the server file path from the same position in _ValList,
 * then downloads that file to a timestamped local temp path. The fields error and localFile carry
 * results from generateReport back to perform, which reads them only after generateReport has run.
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
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalapplications.reporting.ReportInputs;
import com.lanvebex.portalapplications.reporting.ReportPerform;
import com.lanvebex.portalapplications.reporting.ReportResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

/**
 * Java part implementation of Reporting user exit ( to use with RunUserExit command).
 */


public class RunUserExitReport implements ReportPerform {

    /**
     * Vpm Trace to trace and manage exceptions.
     */
    private static Trace vpmTrace = Trace.getInstance("Reporting");

    /**
     * Message set by each failure path in generateReport; perform traces it on failure and passes
     * it into the ReportResult on success.
     */
    private String error = null;
    /**
     * Key of the first attribute entry; generateReport locates it in the returned _AttrList to
     * find which _ValList slot holds the server file path.
     */
    private String reportTmpPath = "ReportTempServerFilePath";
    /**
     * Read only when building the download document: while false, the server file is marked
     * temporary.
     */
    private boolean fileParam = false;
    /**
     * Local download path chosen by generateReport and later read, then deleted, by perform.
     */
    private String localFile = null;

    /**
     * User Extension realisation.
     * <p>Inputs can be retrieved using
     * <tt>inputs.getInputs()</tt>
     * method, it returns a PELeaf array.
     * <p> Each portalParameter can be retrieved by calling the 
     * <tt>inputs.getParameters()</tt> method, it returns an array of KeywordValue.
     */
    public ReportResult perform(ReportInputs inputs) { 

        // Retrieve all inputs and portal parameters.
        PELeaf[] refs = inputs.getInputs();
        vpmTrace.println("inputs.length: " + refs.length);
        
        KeywordValue[] keyval =  inputs.getParameters();
        vpmTrace.println("keyval.length: " + keyval.length);
        
        String moduleName = null;
        
        Hashtable parameters = new Hashtable();    

        // Retrieve parameter on module name
        for (int i = 0; i < keyval.length; i++) {
            // Only the first _ModuleName entry counts; without one, perform returns null before
            // contacting the server.
            if (keyval[i].getKeyword().equals("_ModuleName")) {
                moduleName = keyval[i].getValue();
                break;
            }
        }
        
        vpmTrace.println("moduleName: " + moduleName);
        if (moduleName == null) {
        	return null;
        }
        parameters.put("_ModuleName", moduleName);
        
        String vpmUuid = "DefaultVpmUuid";
        // An empty input array makes refs[0] throw, and the catch keeps the default so a _VpmUuid
        // value is always sent.
        try {
            vpmUuid = refs[0].getUuid().toFullString();	
       } catch (Exception e) {
       	// keep the default vpm uuid
       }
        parameters.put("_VpmUuid", vpmUuid);

		// Retrieve all inputs in parameters
        String[] attrKeyList = new String[1 + refs.length + keyval.length];
        String[] attrValueList = new String[1 + refs.length + keyval.length];
        
		int goElem = 0;
        
		// The empty value at index 0 is the slot the server's result is expected to fill with the
		// report file path.
		attrKeyList[goElem] = reportTmpPath;
		attrValueList[goElem] = "";
		goElem++;

		for (int i = 0; i < refs.length; i++, goElem++) {
			// Input keys are numbered from zero, so two inputs give _VpmUuid0 and _VpmUuid1.
			attrKeyList[goElem] = "_VpmUuid" + Integer.toString(i);
			String uid = "DefaultVpmUuid";
			try {
				uid = refs[i].getUuid().toFullString();	
			} catch (Exception e) {
				// keep the default vpm uuid
			}
			attrValueList[goElem] = uid;
		} 
        // All parameters are copied, so _ModuleName appears both as its own entry and inside the
        // attribute lists.
        for (int i = 0; i < keyval.length; i++, goElem++) {
        	attrKeyList[goElem] = keyval[i].getKeyword();
        	attrValueList[goElem] = keyval[i].getValue();
        }
        PAList attributeKeyList = new PAList(10, attrKeyList);
        PAList attributeValueList = new PAList(10, attrValueList);
        
		parameters.put("_AttrList", attributeKeyList);
		parameters.put("_ValList", attributeValueList);

// Run the server command and download the report file.
        int res = generateReport(parameters);        
        // Any non-zero result means generateReport stored a message in error; no partial report is
        // returned.
        if (res != 0) {
        	vpmTrace.println("error: " + error);  
            return null;
        }
 
        // local file processing
	 	 try {
	 	 	BrowserServices bws = BrowserServices.get();
	 	 	File localfile = bws.getFile(localFile );
	         // Reads the whole downloaded file into memory before deleting it, so the local temp
	         // file does not outlive this call on success.
	         FileInputStream inputStream = bws.newFileInputStream(localfile);
	         ByteArrayOutputStream bos = new ByteArrayOutputStream();
	         byte[] buf = new byte[2048];
			 int offset = 0;
	         while ((offset = inputStream.read(buf)) != -1) {
		   		bos.write(buf, 0, offset);
	         }
	         inputStream.close();
	         bos.close();
	         localfile.delete();	
	         
	         // bos.toString() decodes the bytes with the platform default charset.
	         return new ReportResult(bos.toString(), error);
	 	 } catch (Exception e) {
	 	 	// Any read failure ends with a null result, the same as a command failure.
	 	 	e.printStackTrace();
	 	 }
	 	 return null;    
    }


	// -------------------------------------------------------------------------
	/**
	 * Runs the RunServerCommand command and downloads the produced report
	 * file into a local temporary file.
	 * @param parameters command parameters
	 * @return 0 on success, 1 on error
	 */
	// -------------------------------------------------------------------------
    private int generateReport(Hashtable parameters) {
	
		// - Retrieves the paModel.
		PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();
		// The model is looked up by a fixed name; a missing model is reported as an error rather
		// than thrown.
		PortalAccessModel paModel = pam.getPortalAccessModel("Classic VPM1", "default");
		
		if (paModel == null) {
			error = "RunUserExitReport: PortalAccessModel == null";
			return 1;
		}
		
		// - Checks the paModel connexion
		if (paModel.isConnected()) {
			vpmTrace.println("generateReport(): paModel isConnected\n");
		
		} else {
			vpmTrace.println("generateReport(): paModel is NOT Connected\n");
						
			try {
				// Connects only when not already connected; any Throwable from connect becomes a
				// return code of 1.
				paModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
			} catch (Throwable e) {
				error ="RunUserExitReport: connect exception: PortalAccessModel cannot be Connected";
				return 1;
			}	
		}
		
		// - Calls the RunServerCommand command.
		try {

			// looking for the identifier of the RunServerCommand command
			PAResult status = paModel.getMaskOfstaticCommand("RunServerCommand");
			if (status == null) {
				error= "RunUserExitReport command mask not found";
				return 1;
			}
	      
			String cmdIdent = status.getIdent();	
			if (cmdIdent == null) {
				error="RunUserExitReport command identifier not found";
				return 1;
			
			}

			// executes the command  
			parameters.put("_commandKey", cmdIdent);
			status = paModel.executeCommand(parameters);

			if (status == null) {
				error = " Null result from executed RunUserExitReport command";
				return 1;
			}
			
			// report ErrorMessage and InfoMessage
			vpmTrace.println("generateReport: Error " + status.getError());  
			vpmTrace.println("generateReport: ShortMessage " + status.getShortMessage());  
			vpmTrace.println("generateReport: LongMessage " + status.getLongMessage());  
			// A non-zero server error code fails the call and keeps the long message for perform
			// to trace.
			if (status.getError() != 0) {
				error= status.getLongMessage();
				return 1;
			}
	            
			String filePath = null;
            
			// Retrieve the server file path from the command result
							
			CATISpecObject specObject = status.getObject();
			if (specObject == null) {
				vpmTrace.println("PAResult.getObject() == null");
				error= "No object obtained from the RunUserExitReport command result";
				return 1;    
			
			} else {
   			vpmTrace.println("specObject.getName() = " + specObject.getName());
					
				// Only a result object named _UEInstance is searched; any other name leaves
				// filePath null, which fails at the empty-path check below.
				if (specObject.getName().equals("_UEInstance")) {
               
					CATISpecAttrKey[] specObjectAttrKeys = specObject.listAttrKeys();
						vpmTrace.println("specObjectAttrKeys : " + specObjectAttrKeys);
					CATISpecAttrAccess specAttrAccess = (CATISpecAttrAccess)specObject;
					// pos stays 0 when no _AttrList key exists, and the _ValList lookup below runs
					// only when pos is non-zero.
					int pos = 0;
				for (int i = 0; i < specObjectAttrKeys.length; i++) {
					if (specObjectAttrKeys[i].getName().equals("_AttrList")) {
						pos = specAttrAccess.getStringList(specObjectAttrKeys[i]).locate(reportTmpPath);
						vpmTrace.println("serverFilePos = " + Integer.toString(pos));					
						break;
					}
				}
 
				for (int i = 0; i < specObjectAttrKeys.length; i++) {
					if (specObjectAttrKeys[i].getName().equals("_ValList") && pos != 0) {					
						// Reads the value list at the same position the temp-path key held in the
						// key list, pairing the two lists by index.
						filePath = specAttrAccess.getString(specObjectAttrKeys[i], pos); 
						break;
					}
				}
               
			} 
				
         }
         
         vpmTrace.println("serverFile = " + filePath);
				
			// A null or empty path means the server did not fill the placeholder slot.
			if((filePath == null) || (filePath.length() == 0)) {
						
				vpmTrace.println("serverFile == null");
				error="No file obtained from the RunUserExitReport";
				return 1;
      		}
         
            FileDocumentV4[] frBrowser = new FileDocumentV4[1];
           	frBrowser[0] = new FileDocumentV4(filePath);
            if (!fileParam)
            	frBrowser[0].setTemporary(true);

			String[] localFilesPaths = new String[1];
			BrowserServices bws = BrowserServices.get();
			// The millisecond timestamp keeps successive downloads from reusing one local name.
			localFile = bws.getTempPath() + "psn_report_local" + String.valueOf(System.currentTimeMillis());
			vpmTrace.println("localFile = " + localFile);

			localFilesPaths[0] = localFile;
            
			// Transfer the file to the browser
            dataUpDownloader ddl = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader"); 
            vpmTrace.println("Calling :  ddl.download(docs, localFiles, localFiles);");
           	// The same array is passed as both destination arguments of download, so the file
           	// lands at localFile.
           	ddl.download(frBrowser, localFilesPaths, localFilesPaths);
         
		} catch (Throwable ex) {
              
			// The stack trace is printed only when tracing is active, but the error message is set
			// either way.
			if (vpmTrace.getActive()) 
				ex.printStackTrace();
			error= "Exception while executing RunUserExitReport command";
			return 1;
		}    
				

		// Reached only after the download call returns without throwing, leaving localFile set for
		// perform.
		return 0;
	}

}
