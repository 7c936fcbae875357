/*
 * Copies a local file into a UNIX directory through a non-threaded transfer service and returns a
 * vpmFileResult with the error code, a localized message and the target path.
 * uploadDocumentFromName builds a time-stamped target name and then calls uploadDocument.
 * uploadDocument passes this object as the completion callback. completed(int) then stores the
 * status in errorCode and builds errorMessage from currentOperation and currentUnixDirectory. Both
 * upload calls and the callback share these instance fields, and each upload overwrites them.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.driverToolsImpl.unixNonThreadedfileTransferServicesIFImpl;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.text.MessageFormat;

public class vpmFileServices implements transferCompletedIF2 {

	/**
	 * -1 means no completion status has arrived. Each upload resets it, and completed(int)
	 * overwrites it with the transfer status, where 0 counts as success.
	 */
	private int errorCode = -1;
	private String errorMessage =null;

	private String currentOperation =null;
	private String currentUnixDirectory=null;
	private Trace trace=Trace.getInstance("VPM1-Driver-Utils");

	// Message String for external return
	private String DISK_FULL_STR=VPM1DriverLanguage.getMessagesString("vpmFileServices_DISK_FULL");
	/**
	 * Except for the disk-full pattern, which only gets the directory, these patterns get the
	 * operation label as argument {0} and the directory as argument {1}.
	 */
	private String WRITE_FAILED_STR=VPM1DriverLanguage.getMessagesString("vpmFileServices_WRITE_FAILED");
	private String ACCESS_DENIED_STR=VPM1DriverLanguage.getMessagesString("vpmFileServices_ACCESS_DENIED");
	private String UNDEFINED_ERROR_STR=VPM1DriverLanguage.getMessagesString("vpmFileServices_UNDEFINED");
	private String UPLOADING_STR=VPM1DriverLanguage.getMessagesString("vpmFileServices_Uploading");
	private String DOWNLOADING_STR=VPM1DriverLanguage.getMessagesString("vpmFileServices_Downloading");

	public void vpmFileServices(){
	}

	/**
	 * Joins the destination directory, the current time in milliseconds and the source's extension
	 * without adding a separator. For example, "/tmp/vpm/" with "C:/work/part.model" at time 1000
	 * gives "/tmp/vpm/1000.model". A source name without a dot gets no extension.
	 */
	public vpmFileResult uploadDocumentFromName(String sourceFileName,String UnixDestinationDirectory,boolean
	removeSourceFile){

		trace.println("vpmFileServices::uploadDocumentFromName");
		trace.println("  source file name = ["+sourceFileName+"]");
		trace.println("  UNIX destination = ["+UnixDestinationDirectory+"]");
		trace.println("  Remove file      = "+removeSourceFile);
		errorCode=-1;
		// A new unique file name must be generated
		currentOperation=UPLOADING_STR;
		String unixFileName=new String("");
		currentUnixDirectory=UnixDestinationDirectory;
		try {
			FileDocumentV4 fileDocument=null;
			int i=sourceFileName.lastIndexOf(".");
			// An empty source name leaves fileDocument null, so uploadDocument fails and the catch
			// below returns the current error code with a null path.
			if (sourceFileName.length()>0) {
				if (i!=-1) {
					unixFileName=sourceFileName.substring(i+1,sourceFileName.length());
					unixFileName=new String(UnixDestinationDirectory+String.valueOf(System.currentTimeMillis())+"."+unixFileName);
					fileDocument=new FileDocumentV4(unixFileName);
				} else {
					unixFileName=new String(UnixDestinationDirectory+String.valueOf(System.currentTimeMillis()));
					fileDocument=new FileDocumentV4(unixFileName);
				}
			}
			return uploadDocument(fileDocument,sourceFileName,removeSourceFile);

		} catch (Exception ex) {
			trace.println("parsing error: ");
			ex.printStackTrace();
			trace.println("uploadDocumentFromName done with error code ["+errorCode+"]");
		}
		return (new vpmFileResult(errorCode,errorMessage,null));
	}

	/**
	 * Returns errorCode as it stands when upload returns: either the status completed(int) stored,
	 * or -1 if it was never called. The source is deleted only when requested and the status is 0;
	 * a failed delete is only printed.
	 */
	public 	vpmFileResult uploadDocument(Document fileDocument,String sourceFileName, boolean removeSourceFileIfTransfertCompleted){
		trace.println("vpmFileServices::uploadDocument");
		String unixfilename=fileDocument.getPathName();
		trace.println("  unixfilename   = "+unixfilename);
		trace.println("  source file    = "+sourceFileName);
		trace.println("  removeRequired = "+removeSourceFileIfTransfertCompleted);

		errorCode=-1;
		currentOperation=UPLOADING_STR;
		// Keeps the part before the last slash for error messages, e.g. "/tmp/vpm/1000.model"
		// gives "/tmp/vpm".
		currentUnixDirectory=unixfilename.substring(0,unixfilename.lastIndexOf("/"));
		try
		{
			unixNonThreadedfileTransferServicesIFImpl mtes = new unixNonThreadedfileTransferServicesIFImpl();
			// perform upload ...
			mtes.upload(sourceFileName,fileDocument,null,this);

			trace.println("Upload from ["+sourceFileName+"] to ["+unixfilename+"] completed with error code ["+errorCode+"]");
			if (removeSourceFileIfTransfertCompleted && errorCode==0) {
				BrowserServices bs=BrowserServices.getBrowserServices();
				if (bs!=null) {
					try
					{
						trace.println("trying to remove ["+sourceFileName+"]");
						bs.getFile(sourceFileName).delete();					
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				trace.println("uploadDocumentFromName done and ["+sourceFileName+"] removed");			
			}
		}
		catch (Exception e)
		{
			trace.println("vpmFileResult -> unixNonThreadedfileTransferServicesIFImpl.upload error");
			e.printStackTrace();
		}
		return (new vpmFileResult(errorCode,errorMessage,unixfilename));
	}

	public void addTransferServicesIF(transferServicesIF tsif) {
		
	}

	public void completed(){
		
	}

	/**
	 * Status 1 gives the disk-full message, 2 write failed, 3 access denied and 4 undefined. For 0
	 * or any other code, errorCode changes but errorMessage keeps its old value.
	 */
	public void completed(int iStatus) {

		trace.println("vpmFileServices::completed");
		trace.println("iStatus = "+iStatus);
		Object formatParams[]=null;String message=null;
		errorCode=iStatus;
		if (errorCode!=0) {
			if (errorCode==1) {
				formatParams=new Object[1];
				formatParams[0]=currentUnixDirectory;
				message=DISK_FULL_STR;
			} else if (errorCode==2){
				formatParams=new Object[2];
				formatParams[0]=currentOperation;
				formatParams[1]=currentUnixDirectory;
				message=WRITE_FAILED_STR;
			} else if (errorCode==3){
				formatParams=new Object[2];
				formatParams[0]=currentOperation;
				formatParams[1]=currentUnixDirectory;
				message=ACCESS_DENIED_STR;
			} else if (errorCode==4){
				formatParams=new Object[2];
				formatParams[0]=currentOperation;
				formatParams[1]=currentUnixDirectory;
				message=UNDEFINED_ERROR_STR;
			}
			if (formatParams!=null && message!=null) errorMessage=MessageFormat.format(message,formatParams);
		}
	}
}
