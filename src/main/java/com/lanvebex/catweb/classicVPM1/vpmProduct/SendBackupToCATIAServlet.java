/*
 * Takes a backup file that sits on the server and loads it into CATIA V5 as the document of one
 * product entity. perform decodes the request parameters and calls sendBackup, which reports
 * success or failure to the client only through acknowledgement messages. It then re-encodes the
 * query values of the redirect URL and redirects there. sendBackup first calls downloadFile to
 * copy the file to the local temp directory. It then builds the entity and its father leaf and
 * hands both to internloadDocuments, which starts the CATIA load with the local path as the backup
 * path.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Language;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_Load;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataBackBoneManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.SPCtoPELHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;

public class SendBackupToCATIAServlet extends RequestHelpers implements RequestPerform {

	private static Trace sndBackupTrace = Trace.getInstance("ITV5-BACKUP-LOAD");

	//--------------------------------------------------
	public SendBackupToCATIAServlet()
	//--------------------------------------------------
	{
    	super();
	}
	
    //--------------------------------------------------
    public void SendBackupServlet()
    //--------------------------------------------------
    {
		sndBackupTrace.println("Constructor SendBackupToCATIAServlet Object");
    }

	//--------------------------------------------------
	public ResultObject perform(RequestObject request)
	//--------------------------------------------------
	{
		String params=request.getParameters();
		
		sndBackupTrace.println(" SendBackupToCATIAServlet Perform : PARAMETERS "+params);
		// Every lookup below reads this table by a fixed key; a key that is missing comes back as
		// null.
		Hashtable paramList = getDecodedParametersAsHashtable(params);

        String vpmUuid = (String)paramList.get("_VpmUuid");	

		sndBackupTrace.println("vpmuuid = " + vpmUuid);

		String repPath= (String)paramList.get("_Path");

		sndBackupTrace.println("repPathOnServer = " + repPath);
		
			// sendBackup catches its own exceptions and returns nothing, so the redirect below
			// always runs, whether the load worked or not.
			sendBackup(vpmUuid,repPath);
		// The redirect parameter must be present, because indexOf is called on it with no null
		// check.
		String redirect= (String)paramList.get("redirect");
		int index = redirect.indexOf("?");
		String redirectParam;
		// Example: "page?a=1&b=2" gives "page?a="+encode("1")+"&b="+encode("2")+"&"; only the
		// values pass through encode, never the names or separators.
		if(index!=-1){
			// re-encode the value of every query parameter of the redirect URL
			String url=redirect.substring(index+1,redirect.length());
			String encodedURL="";
			int n1=0;
			String temp2;
			// Each segment runs from one "&" up to the next, so every segment but the first keeps
			// its leading "&". The search starts at n1+1 so the "&" at n1 is skipped; for
			// "a=1&b=2&c=3" the segments are "a=1" and "&b=2", and "&c=3" is left over for the
			// code after the loop.
			for(int n2=url.indexOf("&",n1);n2!=-1;n2=url.indexOf("&",n1+1)){
				
				String urlAsIs=url.substring(n1,n2);
				
				// A segment with no "=" gives n3 of -1, so temp1 is empty and the whole segment,
				// its "&" included, goes to encode.
				int n3=urlAsIs.indexOf("=",0);
				String temp1=urlAsIs.substring(0,n3+1);
				
				temp2=urlAsIs.substring(n3+1,urlAsIs.length());
				
				encodedURL=encodedURL+temp1+vpmStringServices.encode(temp2);
				n1=n2;
			}
				

				// The text after the last "&" (or the whole query when there is none) is handled
				// here, with the same split as inside the loop.
				String urlAsIs=url.substring(n1,url.length());
				
				int n3=urlAsIs.indexOf("=",0);
				String temp1=urlAsIs.substring(0,n3+1);
				
				temp2=urlAsIs.substring(n3+1,urlAsIs.length());
				
				encodedURL=encodedURL+temp1+vpmStringServices.encode(temp2);
				String tempo=redirect.substring(0,index+1)+encodedURL;
				// The trailing "&", like the "?" in the else branch, leaves the URL ready for
				// redirectTo to append more parameters.
				redirectParam=tempo+"&";
		}
		else{
			redirectParam=redirect+"?";
		}
		sndBackupTrace.println("SendBackUpToCatia : redirect "+ redirectParam);
		return redirectTo(request, redirectParam);

	}

	//--------------------------------------------------
	public void sendBackup( String vpmuuid, String repPath) 
	//--------------------------------------------------
	{
		sndBackupTrace.println("--> SendBackupToCATIA::sendBackup");
			try {
				String localRepBack;
				
				
				sndBackupTrace.println(" SendBackup : download rep file on client");

				// downloadFile returns null only when the download threw; that null sends the KO
				// acknowledgement below.
				localRepBack =  downloadFile( repPath );

				if (localRepBack !=null) {

  
	    			// The father id is made of characters 0–16 of vpmuuid, then the literal
	    			// "PART_LIST" padded with spaces, then characters 34–50. vpmuuid must
	    			// therefore be at least 50 characters long. A shorter one throws, and the
	    			// catch below turns that into the failure acknowledgement.
	    			String father = new String(vpmuuid.substring(0, 8))+vpmuuid.substring(8, 16) +
	    			"PART_LIST         " + vpmuuid.substring(34,50);
                    
	    			father = father+"3030303030303030";
                    
                    
					PELeaf aPeLeaf = SPCtoPELHelper.getObject(vpmuuid);
					
			        PELeaf fatherLeaf = SPCtoPELHelper.getObject(father);
			        // The father leaf is linked before the load, so the loader receives the entity
			        // together with its father.
			        aPeLeaf.setFather(fatherLeaf);			      
			        
					PELeaf[] pel = new PELeaf[1] ;
					pel[0]=aPeLeaf;
					
					int nbdoc=1;
						// The extension is the text from the last "." onward, for example ".bak"
						// for "dir/x.bak". A name with no "." makes substring(-1) throw, which
						// ends in the failure acknowledgement.
						String extension=localRepBack.substring(localRepBack.lastIndexOf("."));
						internloadDocuments(pel,extension,localRepBack);  

                    // Code 2 with "OK" is the success message. Both failure paths send code 1 with
                    // "KO".
                    CommonSupport.sendAckMessage(
                        2,
                        "Backup sent to CATIA",
                        new String[] { "OK" },
                        null);
				}else {
					CommonSupport.sendAckMessage(
						1,
						"Problem while downloading the backup",
						new String[] { "KO" },
						null);
				}
			} catch (Exception e) {
				    e.printStackTrace();
				    // The waiting cursor is hidden only on this exception path; the two normal
				    // paths leave it as it is.
				    CommonSupport.hideWaitingCursor();
					CommonSupport.sendAckMessage(
						1,
						"Problem while sending backup to CATIA",
						new String[] { "KO" },
						null);
			}
		sndBackupTrace.println("<-- SendBackupToCATIA::sendBackup");
	}

   	//-----------------------------------------------------------------------------
	private String downloadFile(String repBackPath /* in */) 
    //-----------------------------------------------------------------------------
    // downloads the file at the given server path into the local temp directory
    // and returns the local path
   	{
       String localRepBack=null;
      sndBackupTrace.println("--> SendBackupToCATIA::downloadFile");
		try {

			BrowserServices bs = BrowserServices.get();
			String extractedRepBack;
			dataUpDownloader ddl = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
	
			// Keeps the text after the last "/", so "a/b/x.bak" gives "x.bak". A path with no "/"
			// gives lastIndexOf -1, so the whole path is used.
			String fileName = repBackPath.substring(repBackPath.lastIndexOf('/') + 1);

            extractedRepBack = repBackPath;
			sndBackupTrace.println ("extractedRepBack = " + extractedRepBack);

			FileDocumentV4 fdv4os[] = new FileDocumentV4[1];
			fdv4os[0] = new FileDocumentV4(extractedRepBack);
	
			// The local copy keeps the server file name inside the browser's temp directory; this
			// is the path returned on success.
			String localRep = bs.getTempPath()+fileName;
			localRepBack = localRep;
			
			sndBackupTrace.println ("localRepBack = " + localRepBack);

			
			String sListLoc[] = new String[1];
			sListLoc[0] = localRepBack;

			sndBackupTrace.println("Calling :  ddl.download(extractedRepBacks, localRepBacks, localRepBacks);");
			// One array serves as both the second and the third argument, so the file is
			// downloaded to exactly the path that is returned.
			ddl.download(fdv4os, sListLoc ,sListLoc);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing DataUpDownLoader entry, makes the method return
			// null instead of throwing.
			localRepBack = null;
		}
		return localRepBack;
	}
    //-----------------------------------------------------------------------------
	//  internloadDocuments
    //-----------------------------------------------------------------------------	
	protected void internloadDocuments(PELeaf[] pel, String extension, String path) {

		sndBackupTrace.println("--> SendBackupToCATIA::internloadDocuments");
		
		DMUV5Properties pp = null;
		DMUV5Language   ml = null;

		InformationObject ifo = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
		// The client id from the shared InformationObject chooses the DMUV5.properties variant
		// used below.
		String sLangOfClient     = (String) ifo.getProperty("ClientID");
        try {
            // If this constructor throws, the error is only traced and pp stays null, yet it is
            // still passed to CATIAV5_Load.
            pp = new DMUV5Properties("DMUV5.properties",sLangOfClient);
        } catch(Exception exception) {
            sndBackupTrace.println(exception.toString());
        }
         
		sndBackupTrace.println(
			"SendBackupToCATIA: load for " + pel.length + " docs" + " without appconts");

		try {
			DataBackBoneManager dmDBM = DataBackBoneManager.getDBBManager();
		} catch (Exception e) {sndBackupTrace.println(e.toString());}

		  
	  String _inputs[] = new String[2];
	  _inputs[0]= "CATIA_V5";
	  _inputs[1]= "Load in Design Editor";
	  
		sndBackupTrace.println("SendBackupToCATIA: extension =  " + extension);
		int fileModeForSave = 0;
		sndBackupTrace.println("SendBackupToCATIA: doc extension =" + fileModeForSave);
		
		CATIAV5_Load cv5 = new CATIAV5_Load(ifo,pp, -1);
		// The backup path must be set before Invoke, so the load reads the local downloaded file.
		cv5.SetPathForBackup(path);
		InvokeIF ll=(InvokeIF)cv5;
		// The first input names the target application and the second the action; pel holds the
		// one leaf built in sendBackup.
		ll.Invoke(0, _inputs,pel,null);
		
		sndBackupTrace.println("<-- SendBackupToCATIA::internloadDocuments");
		
	}



}
