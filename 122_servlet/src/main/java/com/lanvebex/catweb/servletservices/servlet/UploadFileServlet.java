/*
 * Handles an upload request: it reads the redirect target, the source path and an optional
 * destination name from the request parameters, then copies the source through the shared
 * dataUpDownloader to a file under /tmp/. When a _remoteFile parameter is present, the source is
 * first downloaded into a temporary file on the web server side, and that file is used as the
 * upload source and deleted afterwards. The chosen target path, or an empty string if the upload
 * fails, is appended to the redirect URL as the value of the AttrToValuate parameter. The query
 * values of that URL are re-encoded first, and the result is returned through redirectTo.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.Hashtable;

/**
 * Gets its request helpers, redirectTo among them, from RequestHelpers and is called through the
 * RequestPerform perform entry point.
 */
public   class   UploadFileServlet extends RequestHelpers implements RequestPerform
{
	/**
	 * One static trace channel is shared by all instances; stack traces go to standard error only
	 * when the channel is active.
	 */
	private static Trace trace = Trace.getInstance("Casta.Browser");


        /* (non-Javadoc)
         * @see com.lanvebex.catweb.casta.RequestPerform#perform(com.lanvebex.catweb.casta.RequestObject)
         */
        public ResultObject perform(RequestObject req) {

                trace.println("\n\n\n\n\n");
		trace.println("----------------------------------------------------------------------");
		trace.println(" UploadFileServlet Perform");
		trace.println("----------------------------------------------------------------------");
		Hashtable parameters = req.getParametersAsHashtable();
                trace.println("\n\n PARAMETERS = "+parameters);
		trace.println("----------------------------------------------------------------------");
		trace.println("\n\n");

                String redirect = null;
                String redirectKey = null;
                // A direct redirect parameter takes precedence, and redirectKey is read only when
                // redirect is absent.
                if( parameters.containsKey("redirect") )
                {
                  redirect = (String)parameters.get("redirect");
                  trace.println("redirect key found");
                  trace.println("Encoded URL = " + redirect);
                }
                else if( parameters.containsKey("redirectKey") )
                {
                  redirectKey = (String)parameters.get("redirectKey");
                  trace.println("redirectKey key found");
                  trace.println("redirectStoreKey = " + redirectKey);
                  // The key names a URL held earlier in the shared dataObjectStore instead of
                  // passing it in the request.
                  redirect = (String)dataObjectStore.get(redirectKey);
                  trace.println("Encoded URL = " + redirect);

                }

                trace.println("UploadFileServlet : redirect "+redirect);
                redirect = URLDecoder.decode(redirect);
                trace.println("UploadFileServlet : redirect Decoded "+redirect);


                //recuperation du nom de la destination ce qui permet de sauvegarder le fichier distant avec un autre nom
                
                String strSourceFileToUpload = (String)parameters.get("_localSource");

		trace.println("source File To Upload:"+strSourceFileToUpload);

                strSourceFileToUpload = URLDecoder.decode(strSourceFileToUpload);
                trace.println("source decoded:"+strSourceFileToUpload);
                strSourceFileToUpload.trim();

                String strDestination = (String)parameters.get("_remoteTarget");

                trace.println(" destination :" + strDestination);
                if (strDestination != null)
                  strDestination = URLDecoder.decode(strDestination);

                // Dans le cas ou le fichier est present sur la machine distante il faut le recuperer
                // on supprime ce fichier à la fin du transfert
                dataUpDownloader upDownloader = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
                String fileSrcDownloadAtWebServerSide = (String)parameters.get("_remoteFile");
                // The download step runs only for a non-empty _remoteFile value, and this flag
                // also decides the temp file cleanup after the upload.
                boolean specialDownloadSrcFile = fileSrcDownloadAtWebServerSide !=null && fileSrcDownloadAtWebServerSide.length()>0;
                if (specialDownloadSrcFile)
                {
                  BrowserServices brServices = BrowserServices.getBrowserServices();
                  String FILE_EXTENSION_SEPARATOR = ".";
                  String strExt = ".tmp";

                  // Only the extension of _remoteFile is used, for example ".pdf" from "doc.pdf";
                  // without a dot the temp file gets ".tmp".
                  int i = fileSrcDownloadAtWebServerSide.lastIndexOf(FILE_EXTENSION_SEPARATOR);
                  if (i != -1)
                    strExt = fileSrcDownloadAtWebServerSide.substring(i);
                  /**
                   * Nous voulons rapatrier
                   * le fichier "fileSrcDownload@client" dans
                   * "temp_file@serveur_web"
                   */

                  String temp_file  = brServices.getTempPath() +  System.currentTimeMillis() + strExt;

                  trace.println("localTarget = "+temp_file);
                  Document[] downloads_sources = new Document[1];
                  // The file actually downloaded is the _localSource path, and the temp name gets
                  // its millisecond timestamp from the clock.
                  downloads_sources[0] = new FileDocumentV4(strSourceFileToUpload);
                  String[] downloads_targets = new String[1];
                  downloads_targets[0] = temp_file;

                  String tempFileURL = downloads_targets[0];
                  String[] localSources = new String[1];
                  localSources[0] = tempFileURL;
                  upDownloader.download(downloads_sources,localSources,downloads_targets);
                  // The temp copy replaces the source, so the upload below reads from the web
                  // server's temp directory.
                  strSourceFileToUpload = downloads_targets[0];
                }

                String[] SrcUploadSources = new String[1];
                SrcUploadSources[0] = strSourceFileToUpload;
                Document[] UploadDestSources = new Document[1];
                //ajout du nom de destination
                String FILE_EXTENSION_SEPARATOR = ".";

                // The extension position is taken from the final source path, which may be the
                // temp copy.
                int i = SrcUploadSources[0].lastIndexOf(FILE_EXTENSION_SEPARATOR);
		String fileName = "";
		if (strSourceFileToUpload.length()>0)
                {
		  // Example: source "/home/u/a.txt" with no destination gives "/tmp/<millis>.txt";
		  // destination "x.doc" gives "/tmp/x.doc", and an absolute destination is kept as given.
		  fileName = "/tmp/"+String.valueOf(System.currentTimeMillis());

		  if (strDestination != null) fileName = strDestination.startsWith("/") ? strDestination : "/tmp/"+strDestination;
                  else if(i != -1)
                  {
                    String strExt = SrcUploadSources[0].substring(i+1,SrcUploadSources[0].length());
                    fileName = fileName+"."+strExt;
                  }

		  // When the source is empty, the destination document stays null and fileName stays
		  // empty.
		  UploadDestSources[0] = new FileDocumentV4(fileName);
                }
                String[] upload_Sources= new String[1];
                upload_Sources[0] = SrcUploadSources[0];
		try{
                    // A destination whose normalized path leaves /tmp/, such as "/tmp/../etc/x",
                    // raises SecurityException here, before any transfer, and is handled like a
                    // failed upload.
                    if (strDestination != null && !Paths.get(fileName).normalize().startsWith(Paths.get("/tmp/")))
                      throw new SecurityException(strDestination+" is outside /tmp/");
                    upDownloader.upload(SrcUploadSources,UploadDestSources,upload_Sources);
		}
                catch(Throwable e)
                {
                    trace.printStackTrace(e);
                    // An empty fileName in the redirect tells the target page that nothing was
                    // stored.
                    fileName = "";
                }
                /** On supprime le fichier temp utilisé pour download
                 * le fichier distant.
                 */
                if (specialDownloadSrcFile)
                  removeTempFiles(SrcUploadSources[0]);

                // A redirect with a query string has each value URL-encoded again and gets a
                // trailing "&"; otherwise only "?" is appended, so the attribute can be added
                // after it either way.
                if(redirect.indexOf("?") != -1)
                {
                  // get a temporary string describing parameters
                  String tempStr;
                  String param;
                  int indexOf_equal;
                  int indexOf_and, indexOf_separator;
                  String paramKey, paramValue;

                  tempStr =
                    redirect.substring(redirect.indexOf("?")+1,redirect.length());
                  String encodeStr="";
                  indexOf_separator = 0;

                  // The separator index points at the previous "&", so every key after the first
                  // keeps its leading "&".
                  indexOf_and = tempStr.indexOf("&",indexOf_separator);

                  while (indexOf_and != -1)
                  {
                    // get a key parameter and its value (from the previous "&" included)
		    param = tempStr.substring(indexOf_separator, indexOf_and);
		    // Example: tempStr "a=1&b=x y" gives "a=" + "1" in the loop, then the tail "&b=" +
		    // "x+y", which makes encodeStr "a=1&b=x+y".
		    indexOf_equal  = param.indexOf("=",0);
		    paramKey   = param.substring(0, indexOf_equal + 1);
		    paramValue = param.substring(indexOf_equal + 1, param.length());

                    encodeStr = encodeStr + paramKey + URLEncoder.encode(paramValue);

                    indexOf_separator    = indexOf_and;
                    indexOf_and          = tempStr.indexOf("&",indexOf_separator+1);

                  }

                  // Handles the last pair, which has no "&" after it; with a single pair the loop
                  // never runs and only this step applies.
                  param = tempStr.substring(indexOf_separator, tempStr.length());
                  indexOf_equal  = param.indexOf("=",0);
		  paramKey   = param.substring(0, indexOf_equal + 1);
		  paramValue = param.substring(indexOf_equal + 1, param.length());

                  encodeStr = encodeStr + paramKey + URLEncoder.encode(paramValue);

                  // redirect ( begin by "page.jsp?" and end by "param1=value1&param2=value2&")
                  redirect = redirect.substring(0,redirect.indexOf("?")+1) + encodeStr +"&";

                }
                else
                  redirect = redirect +"?";

		String attrToValuate = (String)parameters.get("AttrToValuate");
                // Example: "page.jsp?a=1&" with AttrToValuate "file" and fileName "/tmp/x.doc"
                // becomes "page.jsp?a=1&file=%2Ftmp%2Fx.doc".
                redirect= redirect + attrToValuate+ "=" +URLEncoder.encode(fileName);

                trace.println(" UploadFileServlet : redirect "+redirect);

                return redirectTo(req,redirect);



	}

	/**
	 * Supprime les fichiers temporaires utilisés
	 * par un UploadFileServlet.
         * Utilise le tmp du serveur web afin d'enlever 
         * les fichiers tmp.
	 */
	private void removeTempFiles(String strTmpFilePathAtWebServer) {
		// A null or empty path returns at once, so a missing temp name is never passed to getFile.
		if( (strTmpFilePathAtWebServer == null ) || (strTmpFilePathAtWebServer.length() <=0) )
			return;
		try {
	                // Other exceptions, for example from getBrowserServices or getFile, reach the
	                // outer catch; neither failure is passed on to perform.
	                BrowserServices brServices = BrowserServices.getBrowserServices();
			try {
				/* Suppression du fichier temporaire: */
				trace.println( "\t removing " + strTmpFilePathAtWebServer + " ..." );
				// The result of delete is not checked, so the success message is written even if
				// the file remained.
				brServices.getFile(strTmpFilePathAtWebServer).delete();
				trace.println( strTmpFilePathAtWebServer + " successfully removed." );
			}
			catch( SecurityException sexc ) {
				trace.println( " SecurityException while trying to remove : " + strTmpFilePathAtWebServer );
				if( trace.getActive() )
					sexc.printStackTrace();
			}
		}
		catch( Exception exc ) {
			trace.println( "Exception while trying to remove temporary files ..." );
			if( trace.getActive() )
				exc.printStackTrace();
		}
	}
}
