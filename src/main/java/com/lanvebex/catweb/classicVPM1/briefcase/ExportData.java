/*
 * Describes one document to transfer and fetches it from the VPM1 server: extractDoc() picks one
 * of two server calls from the docUuid prefix and stores the returned server path in
 * serverFilePath. It returns an empty string on success and a message otherwise. getTimeStamp()
 * and delete() work on the client file at localFilePath through BrowserServices. The public fields
 * are both the caller's inputs and the results.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;

/**
 * Export Data 
 *
 */
public class ExportData {
	
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	
	/**
	 * localFilePath is the document name placed under btfLocDir, or the bare name when btfLocDir
	 * is null.
	 */
	public ExportData(String actionUuid, String btfLocDir, String docUuid, String docName) {
		this.actionUuid = actionUuid;
		this.bcLocationDir =  btfLocDir;
		this.docUuid = docUuid;
		this.localFileName = docName;
		if (this.bcLocationDir != null)
			this.localFilePath = this.bcLocationDir + File.separator + this.localFileName;
		else 
			this.localFilePath = this.localFileName;
	}
	/**
	 * Sets only localFilePath, so with this constructor extractDoc returns "Unable to retrieve
	 * file" because docUuid is null.
	 */
	public ExportData(String localFilePath) {
		this.localFilePath = localFilePath;
	}
		
	// public members
	// inputs
	public String actionUuid = null;
	public String bcLocationDir = null;
	// outputs
	public String timeStamp = null;
	public String docUuid = null;
	public String localFileName = null;
	public String localFilePath = null;
	public String serverFilePath = null;	
	public boolean lock = false;
	public boolean file = false;
	
	/**
	 * extract document from DS
	 */
	public String extractDoc() {
		String error = "";
		
		// A null or empty docUuid fails before any server call.
		if ((this.docUuid == null) || (this.docUuid.length() <= 0)) {
			return "Unable to retrieve file";
		}
		
		// call on server to export the file
		if (this.docUuid.startsWith("EXTERNAL_FILE") || this.docUuid.startsWith("INTERNAL_FILE"))
			error = this.extractIntExtDoc();
		else			
			error = this.extractBinaryDoc();
		
		vpmTrace.println("serverFilePath = " + serverFilePath);
		
		return error;
	}
	
	/**
	 * Splits docUuid at fixed offsets 8, 16, 34, 50 and 66, so it needs at least 66 characters,
	 * and has the document manager extract the VPMDocument built from those parts.
	 */
	private String extractBinaryDoc() {
		String error = "";

		// split uuid (database, env, catabrowser id, xcoid, xcompid)
		String database = this.docUuid.substring(0, 8);
		String env = this.docUuid.substring(8, 16);
		String xcoid = this.docUuid.substring(16, 34);
		String sxcoid = this.docUuid.substring(34, 50);
		String sxcompid = this.docUuid.substring(50, 66);
		float[] identity = this.getIdentity();


		vpmTrace.println("db/env/catab/xcoid/xcompid = " + database + "/" + env + "/" + xcoid + "/" + sxcoid + "/" + sxcompid);

		byteToStringServices converter = new byteToStringServices();
		byte xcoid2[] = converter.stringToSeq(sxcoid);
		byte xcompid[] = converter.stringToSeq(sxcompid);

		// create Document
		VPMDocument [] docs1 = new VPMDocument[1];
		docs1[0] = new VPMDocument	(
				database,
				identity,
				xcoid2,
				xcompid,
				env,
				xcoid);

		Document[] docs2 = new Document[1];

    	//extract file -> integrate into DS as local file
		DataDocumentManager objdm = (DataDocumentManager) DataGlobalDirectoryServer.get("DataDocumentManager");
		docs2[0] = objdm.ExtractUnknownDoc (docs1[0]);
		
		// A missing document or an empty path counts as a failed extraction.
		if ((docs2[0] == null) || (docs2[0].getPathName() == null) || (docs2[0].getPathName().length() <= 0)) {
			error = "Unable to extract " + this.localFileName + " from VPM";
			return error;
		}
		
		// get file path on server
		this.serverFilePath = docs2[0].getPathName();
		
		return error;
	}
	
	private String extractIntExtDoc() {
		
		String error = "";
		ServicesIF services = null;
		String docType = "";
		
        // Both accepted prefixes are 13 characters long, so substring(14) also drops the one
        // character after the prefix and keeps the document name.
        if (this.docUuid.startsWith("INTERNAL_FILE"))
        	docType = "Internal file";
        else
        	docType = "External file";
        	
        String docName = this.docUuid.substring(14);

		// create extract doc command 
		String res = "";
		// The request is a flat sequence of Keyword/Value pairs naming the action, the action
		// uuid, the document type and the name.
		res += "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.ExtractDocument</Value>";
		res += "<Keyword>Uuid</Keyword><Value>" + this.actionUuid + "</Value>";
		res += "<Keyword>DocType</Keyword><Value>" + docType + "</Value>";
		res += "<Keyword>DocName</Keyword><Value>" + docName + "</Value>";

		vpmTrace.println("res:" + res);

		// execute
		// get  Access over databackend layer
		//get datadriver manager
		DataDriverManager objDm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");

		//get connection to VPM1
		PEType vpmTypeObject = (PEType) objDm.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];
  
		//get objectDriver
		Driver2 objectDriver = (Driver2)(vpmTypeObject.getFrom());

		//get services interface
		services = (ServicesIF)objectDriver.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");

		String returnValue = services.get (res, null);
		vpmTrace.println("returnValue:" + returnValue);

		int index1 = 0, index2 = 0;

		// The offsets skip the opening tags: 8 for "<Status>", 9 for "<Message>" and 16 for
		// "<ServerFilePath>", so "<Status>OK</Status>" yields "OK".
		index1 = returnValue.indexOf("<Status>", 0);
		index2 = returnValue.indexOf("</Status>", index1);
		String status = returnValue.substring(index1+8, index2);

		// Any status other than "OK" returns the text in the Message tags as the error.
		if (!status.equals("OK")) {
			// get error
			index1 = returnValue.indexOf("<Message>", 0);
			index2 = returnValue.indexOf("</Message>", index1);
			error = returnValue.substring(index1+9, index2);
			return error;
		}

		// get file path on server
		index1 = returnValue.indexOf("<ServerFilePath>", 0);
		index2 = returnValue.indexOf("</ServerFilePath>", index1);
		this.serverFilePath = returnValue.substring(index1 + 16, index2);	
		
		return error;
	}
	
	public String getTimeStamp() {
		// The result is cached, including an empty string for a missing or unreadable file, so the
		// file is checked only once.
		if (this.timeStamp == null) {
			File objFile1 =  BrowserServices.get().getFile (this.localFilePath);	
			try {
				if (objFile1.exists() && objFile1.isFile() && objFile1.canRead()) {
					// Milliseconds are cut to whole seconds, so 1234567890123 becomes
					// "1234567890".
					this.timeStamp = Long.toString( objFile1.lastModified() / 1000);
					vpmTrace.println("timeStamp = " + this.timeStamp);
				}
				else {
					this.timeStamp = "";
				}
			}
			catch (SecurityException e) {
				e.printStackTrace();
				this.timeStamp = "";
			}
		}
		return this.timeStamp;
	}

	public void delete() {
		
		// delete file
		File objFile1 =  BrowserServices.get().getFile (this.localFilePath);	
		// Any exception from the check or the delete is ignored.
		try {
			if (objFile1.exists() && objFile1.isFile()) {			 
				vpmTrace.println("delete: " + this.localFilePath);
				objFile1.delete();
			}
		}
		catch (Exception e) {
		}
	}

	private float[] getIdentity() {
		// Twelve values with 1 at indexes 0, 4 and 8 and 0 at every other index, passed to
		// VPMDocument in extractBinaryDoc.
		float identity[] = new float[12];
		identity[0] = 1.f; identity[1] = 0.f; identity[2] = 0.f; identity[3] = 0.f;
		identity[4] = 1.f; identity[5] = 0.f; identity[6] = 0.f; identity[7] = 0.f;
		identity[8] = 1.f; identity[9] = 0.f; identity[10] = 0.f; identity[11] = 0.f;
		return identity;
	}
}
