package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.coreServices.transfer.nonThreadedIIOPTransfer.DownUpServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.driverToolsImpl.unixNonThreadedfileTransferServicesIFImpl;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Upload helper that also acts as its own transfer completion callback, so every error code and
 * message is stored in instance fields and each instance can drive only one transfer at a time.
 */
public class vpmFileServices implements transferCompletedIF2    {
 
    private Trace trace         = Trace.getInstance("VPM1-Driver-Utils");

    /**
     * Reset to -1 at the start of every upload; it stays -1 unless completed(int) is called, so -1
     * in a result means no completion status was received.
     */
    private int             errorCode           = -1;
    private String          errorMessage        = null;
    private String          currentOperation    = null;
    private String          currentUnixDirectory    = null;
    private String          DISK_FULL_STR       = VPM1DriverLanguage.getMessagesString("vpmFileServices_DISK_FULL") ;
    private String          WRITE_FAILED_STR    = VPM1DriverLanguage.getMessagesString("vpmFileServices_WRITE_FAILED") ;
    private String          ACCESS_DENIED_STR   = VPM1DriverLanguage.getMessagesString("vpmFileServices_ACCESS_DENIED") ;
    private String          UNDEFINED_ERROR_STR = VPM1DriverLanguage.getMessagesString("vpmFileServices_UNDEFINED") ;
    private String          UPLOADING_STR       = VPM1DriverLanguage.getMessagesString("vpmFileServices_Uploading") ;
    private String          DOWNLOADING_STR     = VPM1DriverLanguage.getMessagesString("vpmFileServices_Downloading") ;
    
    /**
     * This has a return type, so it is an ordinary method named like the class, not a constructor;
     * the class uses the default constructor.
     */
    public void vpmFileServices()
    {
    }


    /**
		Upload computed document  
		@param sourceFileName : source file name  (CATWeb side) where data should be found
        @param currentUnixDirectory , UNIX directory where to put the new file rto be transfered
        @param removeRequired if true "sourceFileName" will be removed after successful upload
        @return vpmFileResult : error code and browser name if operation succeded 
    */
    public vpmFileResult uploadDocumentFromName(String sourceFileName, String currentUnixDirectory, boolean removeRequired )
    {
        trace.println("vpmFileServices::uploadDocumentFromName");
        trace.println("  source file name = [" + sourceFileName + "]");
        trace.println("  UNIX destination = [" + currentUnixDirectory + "]");
        trace.println("  Remove file      = " + removeRequired);

        // The error message is not reset here, so a message left by an earlier failed transfer on
        // this instance can come back with a later result.
        errorCode = -1;
        currentOperation = UPLOADING_STR;
        String directory = new String("");
        this.currentUnixDirectory = currentUnixDirectory;

        // Get timestamp
        try {
            FileDocumentV4 fileDoc = null;

            // With no dot the destination name is the timestamp alone; a dot inside a directory
            // part of the path still counts, so the "extension" is whatever follows the last dot.
            int iIndex = sourceFileName.lastIndexOf(".");
            // Destination name is the timestamp followed by the source extension, if any
            if ( sourceFileName.length() > 0 )
            {
                long currentTime = System.currentTimeMillis();
                // Shares the static previousUnix counter with getNewUnixName so names stay
                // strictly increasing even for two calls within the same millisecond, for example
                // 1000, 1000 becomes 1000, 1001.
                if (currentTime<=previousUnix){
                    currentTime = previousUnix + 1 ;	
                }
                String ms = String.valueOf(currentTime);  
                previousUnix = currentTime;

                if ( iIndex != -1 )
                {
                    String fileExtension = sourceFileName.substring ( iIndex + 1 , sourceFileName.length() );

                    // The directory is concatenated as given, so it must already end with a
                    // separator or the timestamp is glued onto the last directory name.
                    String browsername = new String(currentUnixDirectory + ms + "." + fileExtension );
                    fileDoc = new FileDocumentV4(browsername);
                } 	
                else 
                {
                    String browsername = new String(currentUnixDirectory + ms);
                    fileDoc = new FileDocumentV4(browsername);
                }
            }
            return uploadDocument( fileDoc, sourceFileName, removeRequired );
        } catch ( Exception e ) {
            trace.println( "parsing error: " );
            e.printStackTrace();		    
        }

        trace.println("uploadDocumentFromName done with error code [" + errorCode + "]");
        return new vpmFileResult( errorCode, errorMessage, null);
    }



    /**
	  * Upload computed document (the new name will be generated in the script) 
      * @param document : destination file 
      * @param sourceFileName : source file name  (CATWeb side) where data should be found
      * @param removeRequired if true "sourceFileName" will be removed after successful upload
      * @return vpmFileResult : error code and browser name if operation succeded 
    */
    public vpmFileResult uploadDocument(Document document, String sourceFileName, boolean removeRequired )
    {
        trace.println("vpmFileServices::uploadDocument");
        String unixFileName = document.getPathName();

        trace.println("  unixfilename   = " + unixFileName);
        trace.println("  source file    = " + sourceFileName);
        trace.println("  removeRequired = " + removeRequired);

        errorCode = -1;
        currentOperation = UPLOADING_STR;
        // Throws if the path name holds no '/', because lastIndexOf returns -1 and substring(0,
        // -1) is rejected.
        currentUnixDirectory = unixFileName.substring(0, unixFileName.lastIndexOf("/"));

        try {
            unixNonThreadedfileTransferServicesIFImpl unixFile = new unixNonThreadedfileTransferServicesIFImpl();
            // The status reaches this object through completed(int) before the error code is
            // checked below, so the check relies on the upload being synchronous.
            unixFile.upload( sourceFileName, document, null, this );

            trace.println("Upload from [" + sourceFileName + "] to [" + unixFileName + "] completed with error code [" + errorCode  + "]");

            // The source is deleted only when the transfer reported status 0; a failed or
            // unreported upload keeps the local file.
            if ( removeRequired && errorCode == 0) {
                BrowserServices bs = BrowserServices.getBrowserServices();
                if (bs != null) { 
                    try {
                        trace.println("trying to remove [" + sourceFileName + "]");
                        bs.getFile(sourceFileName).delete();
                    } catch (Exception e) {
                        e.printStackTrace();		
                    }
                }
                trace.println("uploadDocumentFromName done and [" + sourceFileName + "] removed");
            }
		} catch ( Exception e ) {
            trace.println("vpmFileResult -> unixNonThreadedfileTransferServicesIFImpl.upload error");
            e.printStackTrace();
        }

        return new vpmFileResult( errorCode, errorMessage, unixFileName);       
    }




  


    /**
	Compute a filename that will be a timestamp + given extension (to be included !)
	@param  string inputFileName  filename to take the extension from
	@return String, filename calculated  
    */
  static long previousUnix = 0;
/**
 * Returns the current millisecond count, bumped past the previous name if needed, plus the
 * extension; for example "a.txt" at 1700 gives "1700.txt".
 */
public static String getNewUnixName(String inputFileName)
{
  String outputFileName = null;
  long currentTime = System.currentTimeMillis();
  if (currentTime<=previousUnix){
      currentTime = previousUnix + 1 ;	
  }
  previousUnix = currentTime;
  String ms = String.valueOf(currentTime);   
  outputFileName=ms;
  
    int iIndex = inputFileName.lastIndexOf(".");
    if ( iIndex != -1 ) {
        String fileExtension = inputFileName.substring ( iIndex + 1 , inputFileName.length() );
        outputFileName= ms+ "." + fileExtension ;
    } 

  return outputFileName ;
 }

/****************************************/
/************ ZIP services **************/
/****************************************/

 final static int BUFFER = 1024*1024;

/**
	Zip Psn fles and ...  
	@param sourceFiles : list of files to transfert (CATWeb side) 
    @param destinationFiles : list of name (unix name) of the transferred files 
    @param unixDirectory, unix ddirectory where to put this zip
	@param transferedFileName : name of the zip to be transferred 	
    @param removeRequired if true "sourceFileName" will be removed after successful upload
    @param filesInError : list of files in error  (CATWeb side)
    @return vpmFileResult : error code and browser name if operation succeded 
*/
public vpmFileResult uploadDocumentsInZip(ArrayList sourceFiles, ArrayList destinationFiles, String unixDirectory, String transferedFileName, boolean removeRequired, ArrayList filesInError)
{
    trace.println("vpmFileServices::uploadDocumentsInZip 2");
    errorCode        = -1;
    currentOperation = UPLOADING_STR;
    BufferedInputStream origin  = null;
    int nbFile = 0;
    
    try {
	    FileOutputStream      dest    = null;
		dest = new FileOutputStream(transferedFileName);
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
		byte data[] = new byte[BUFFER];
	
		String files[] = new String[sourceFiles.size()];
		sourceFiles.toArray(files);

		// Destination names are matched to sources by index, so the list must be at least as long
		// as sourceFiles or that entry lands in filesInError.
		String filesToSave[] = new String[destinationFiles.size()];
		destinationFiles.toArray(filesToSave);
			
		for(int i=0; i<files.length; i++) {
	        System.out.println("Adding: " + files[i]);
		    try {
			    FileInputStream  fi      = new FileInputStream(files[i]);
				origin   = new BufferedInputStream(fi, BUFFER);
				System.out.println("File name on Unix : " + filesToSave[i]);
				ZipEntry entry = new ZipEntry( filesToSave[i]);
				out.putNextEntry(entry);
				int count;
	
				while((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
				nbFile = nbFile + 1 ;	
			    	
			} catch ( Exception e ) {
	           	e.printStackTrace();		    
		       	filesInError.add(files[i]);
			}
		}					
        // The archive must be closed before the upload so the zip's central directory is written.
        out.close();
	} catch ( Exception e ) {
	    e.printStackTrace();
	}
	if ( nbFile > 0 ) {
		// Passing true deletes the temporary zip after a successful upload; removeRequired is not
		// used here.
		return this.uploadDocumentFromName(transferedFileName, unixDirectory, true) ;		
    } else {
        // No upload to be done, zip must be removed
	    BrowserServices bs = BrowserServices.getBrowserServices();
        if (bs != null) { 
            try {
                trace.println("trying to remove [" + transferedFileName + "]");
                File toDelete = bs.getFile(transferedFileName);
                if (toDelete != null) {
                    toDelete.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();		
            }
        }
		return null;
	}
}

/**
	Zip Psn fles and ...  
	@param sourceFiles : list of files to transfert (CATWeb side) 
	@param destinationFiles : list of name (unix name) of the transferred files 
    @param unixDirectory, unix ddirectory where to put this zip
    @param removeRequired if true "sourceFileName" will be removed after successful upload
    @return vpmFileResult : error code and browser name if operation succeded 
*/
public vpmFileResult uploadDocumentsInZip(ArrayList sourceFiles, ArrayList destinationFiles, String unixDirectory, boolean removeRequired)
{
    trace.println("vpmFileServices::uploadDocumentsInZip 1");
    // Every call builds the archive under the same relative name "mydata.zip", so concurrent calls
    // overwrite each other's archive.
    return this.uploadDocumentsInZip(sourceFiles, destinationFiles, unixDirectory, new String("mydata.zip"), removeRequired, new ArrayList())	;	
}
 

  
    /**
     *  Completion method for the transfer 
     */
    public void completed()
    {
    }

    /**
     * Complete call back method for data transfer support
     *@param iStatus completion status code
     */
    public void completed(int iStatus)
    {
        trace.println("vpmFileServices::completed");
        trace.println("iStatus = " + iStatus );

        Object params[] = null;
        String errorTxt = null;

        errorCode = iStatus;

        if ( errorCode == 0 ) {

        } else if ( errorCode == 1 ) {
            params = new Object[1];
            // The disk full message takes only the directory; the other messages take the
            // operation first, then the directory.
            params[0] = currentUnixDirectory;
            errorTxt = DISK_FULL_STR ;
        } else if ( errorCode == 2 ) {
            params = new Object[2];
            params[0] = currentOperation ;
            params[1] = currentUnixDirectory;
            errorTxt = WRITE_FAILED_STR;
        } else if ( errorCode == 3 ) {
            params = new Object[2];
            params[0] = currentOperation ;
            params[1] = currentUnixDirectory;
            errorTxt = ACCESS_DENIED_STR ;
        } else if ( errorCode == 4 ) {
            params = new Object[2];
            params[0] = currentOperation ;
            params[1] = currentUnixDirectory;
            errorTxt = UNDEFINED_ERROR_STR ;
        }

        if ( params != null && errorTxt != null  ) {
            errorMessage = MessageFormat.format(errorTxt, params);
        }
    }

    /**
     * for implementing the transferCompletedIF interface
     */
    public void addTransferServicesIF(transferServicesIF tsIF)
    {
    }


    /**
     * Temporary directory of the server, asked once.
     */
    private static String serverTempDir = null;

    /**
     * Downloads the document of a leaf into a local file; the call returns
     * when the transfer is done. The status is 0 when the local file exists
     * after the transfer.
     * @param leaf the leaf whose document is downloaded
     * @param destination the local path of the file
     * @param saveAs whether the server streams the document as a copy to save
     * @return the transfer status holder, status 0 when the download succeeded
     */
    public static XferCompleted downloader(PELeaf leaf, String destination, boolean saveAs)
    {
        XferCompleted xf = new XferCompleted();
        if (leaf == null || leaf.getDocument() == null || destination == null) {
            return xf;
        }
        if (download(leaf.getDocument().getPathName(), destination, xf, saveAs)) {
            xf.setStatus(0);
        }
        return xf;
    }

    /**
     * Downloads the documents of leaves into local files, one after the
     * other; it stops at the first failure.
     * @param leaves the leaves (PELeaf) whose documents are downloaded
     * @param destinations the local paths of the files (String), in the order of the leaves
     * @param saveAs whether the server streams the documents as copies to save
     * @return the result, error code 0 when every download succeeded
     */
    public static vpmFileResult downloader(ArrayList leaves, ArrayList destinations, boolean saveAs)
    {
        int nb = Math.min(leaves.size(), destinations.size());
        for (int i = 0; i < nb; i++) {
            PELeaf leaf = (PELeaf) leaves.get(i);
            String destination = (String) destinations.get(i);
            XferCompleted xf = new XferCompleted();
            if (leaf.getDocument() == null || !download(leaf.getDocument().getPathName(), destination, xf, saveAs)) {
                return new vpmFileResult(4, leaf.getName(), destination);
            }
        }
        return new vpmFileResult(0, null, nb > 0 ? (String) destinations.get(0) : null);
    }

    /**
     * Streams a server file into a local file.
     * @return true when the local file exists after the transfer
     */
    private static boolean download(String serverPath, String destination, XferCompleted xf, boolean saveAs)
    {
        try {
            DownUpServices services = DownUpServices.getDownUpServices(CommonSupport.getClientId(), CommonSupport.getServerHost());
            File destFile = new File(destination);
            if (destFile.exists() && !destFile.delete()) {
                return false;
            }
            services.downloadFile(serverPath, destination, xf, saveAs);
            return destFile.exists();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives the temporary directory of the server, where files are uploaded
     * ("GetTempDir" static command), "/tmp/" when the server gives none.
     * @return the directory, ending with a '/'
     */
    public static String getTempDir()
    {
        if (serverTempDir == null) {
            String dir = null;
            try {
                Hashtable paramTable = new Hashtable();
                Hashtable resTable = new Hashtable();
                resTable.put("_Result", new String[1]);
                PortalAccessModel pam = vpmPAMServices.getPAM();
                pam.executeCommand("GetTempDir", "Static_VPM1", paramTable, resTable);
                String[] result = (String[]) resTable.get("_Result");
                if (result != null && result.length > 0 && result[0] != null && result[0].trim().length() > 0)
                    dir = result[0].trim();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (dir == null)
                dir = "/tmp/";
            if (!dir.endsWith("/"))
                dir = dir + "/";
            serverTempDir = dir;
        }
        return serverTempDir;
    }
}
