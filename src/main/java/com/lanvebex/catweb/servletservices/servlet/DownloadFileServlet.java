/*
 * Uses an AWT save dialog to ask the user where to put the file named by _localSource, then hands
 * a one-document download to the DataUpDownLoader service and renders the HTML response. The Frame
 * and the dialog are static: every constructor call replaces them, and all instances share them.
 * The download gets a DownloadCompleted callback whose methods are empty, so perform receives no
 * completion notice through it.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.awt.FileDialog;
import java.awt.Frame;
import java.util.Hashtable;

/**
* The <b>DownloadFileServlet</b> class lets the user choose a local
* destination and downloads the requested source file there.
*/

public class DownloadFileServlet
implements RequestPerform
{
    /**
     * Shared by all instances and replaced each time a new servlet is constructed.
     */
    protected static Frame parent = null;
    protected static FileDialog fileDialog = null;
    protected static String saveAsStr = "SaveAs" ;
	private static Trace trace = Trace.getInstance("Casta.Browser");

    public DownloadFileServlet()
    {
    	parent = new Frame();
	    fileDialog = new FileDialog(parent, saveAsStr, FileDialog.SAVE);
	}

    /**
    * Performs everything required.
    */
	public ResultObject perform(RequestObject request)
	{
		Hashtable parameterTable =
			request.getParametersAsHashtable();


		//
		// Retrieve parameters
		//
		String sourceFileToDownload = ((String)parameterTable.get("_localSource"));	
		trace.println("source File To Download:" + sourceFileToDownload);
		// The value is decoded before it is trimmed and split into a file name and an extension.
		sourceFileToDownload = URLDecoder.decode(sourceFileToDownload);
		trace.println("source decoded:" + sourceFileToDownload);

		// we open the fileDialog and give the user the opportunity to choose a destination directory
		sourceFileToDownload = sourceFileToDownload.trim();
		// Suggests the part after the last slash as the file name: "/docs/a.txt" suggests "a.txt".
		if (sourceFileToDownload.lastIndexOf("/") != -1)
			fileDialog.setFile(sourceFileToDownload.substring(sourceFileToDownload.lastIndexOf("/") + 1, sourceFileToDownload.length()));
		// FileDialog is modal by default, so show returns after the user closes the dialog.
		fileDialog.show();
		String absoluteFilename = fileDialog.getDirectory();
		String relativeFilename = fileDialog.getFile();
		// Cancelling the dialog leaves these values null; the servlet then returns an empty result
		// and starts no download.
		if (absoluteFilename == null || relativeFilename == null)
			return new ResultObject (null, "");
		// The directory and the file name are joined with no separator added here.
		String localTarget = absoluteFilename + relativeFilename;
		
		dataUpDownloader loadFile = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
      	dataCaching myCache = (dataCaching)DataGlobalDirectoryServer.get("DataCaching");
		
		String source_file_local_target    = myCache.getRootCacheDirectory();
		
		Document[] sources = new Document[1];
		String [] source_file_download_target = new String[1];
		
       		CommonSupport.getServerHost();
      		int extenderIndex = sourceFileToDownload.lastIndexOf(".");
      		String exter = "";
      		if (sourceFileToDownload.length() > 0)
      		{
	      		String temporary = source_file_local_target + "\\" + String.valueOf(System.currentTimeMillis());
				if (extenderIndex != -1)
				{
					exter = sourceFileToDownload.substring((extenderIndex+1),sourceFileToDownload.length());
					temporary +=  "." + exter;
				}
			  	// The entries are filled only for a non-empty source; the source is the decoded
			  	// path and the target is the path chosen in the dialog.
			  	sources[0] = new FileDocumentV4 (sourceFileToDownload);
			  	source_file_download_target[0] = localTarget;
		 }
        
		String[] source_file_download_resultDocumentNames = new String[1];   
		// The result document name is the same as the target path.
		source_file_download_resultDocumentNames[0] = source_file_download_target[0];  
     	// The callback does nothing, so after this call the code goes straight on to rendering.
     	loadFile.download(sources, source_file_download_resultDocumentNames, source_file_download_target, new DownloadCompleted( ));
     	
		//
		// Add the generated results as request parameters.
		//                
        ResultObject result = null;
        // A page is rendered only for text/html output; other outputs fall back to the empty
        // result below.
        if(request.getOutput().equals("text/html"))
        {
            result =
                HTMLStyleClass.getHTMLRenderHelper(this)
                .render ( parameterTable, request);
        }
       
        // fall back to an empty result
       	
       	if(result == null)
		{            	
		    result = new ResultObject (null, "");		    
		}
			
		return result;
	}
	
	/**
	 * Every method here is empty, so transfer completion and transfer-service registration are
	 * accepted and ignored.
	 */
	static class DownloadCompleted implements transferCompletedIF
	{
		public DownloadCompleted()
		{
		}
		public void completed()
		{
		}
		public void addTransferServicesIF(transferServicesIF asyncClient)
		{
		}
	}
	
}

//----------------------- EOF
