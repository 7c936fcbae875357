package com.lanvebex.enovaultfulltext.enovvftvaultstub;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.ENOVIDocIndexation;
import com.lanvebex.enovaultserver.vdk0vaultserver.ENOVaultDocData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

/**
 *
 *	Sample full-text Vault indexing stub. 
 * 
 * @see	 com.lanvebex.enovaultserver.vdk0vaultserver.ENOVIDocIndexation
 */

public class Stub implements ENOVIDocIndexation {

    /**
     * Checked at construction to exist and to be a directory; indexation advice files are written
     * into and deleted from it.
     */
    private final File _indexerDir;


	/******************************************************************************
	 *	Default constructor, expects the vault server properties to be found. 
	 */
    public Stub() throws Exception {
         this(new VaultProperties(null, null, "server"));
    }

	/******************************************************************************
	 *	Basic constructor, that gets the full-text indexer directory path. 
	 */
    public Stub(VaultProperties iProps) throws Exception {
    	VaultTrace.beginMethod("Stub::Stub()");

	    // Take the IndexerDir path from the server vault properties
		String indexerDir = iProps.getProperty("VaultServer_FullText_INDEXER_DIR");
		if ( indexerDir != null ) {
			StringBuffer sb = new StringBuffer("fulltext indexer directory='");
			sb.append(indexerDir);
			sb.append('\'');
			VaultTrace.println(sb.toString());
			_indexerDir = new File(indexerDir);
            if (!_indexerDir.exists()) {
                StringBuffer sb2 = new StringBuffer(
                        "Error: directory VaultServer_FullText_INDEXER_DIR='");
                sb2.append(indexerDir);
                sb2.append("' is missing, please set this property to an existing directory.");
                throw new Exception(sb2.toString());
            }
            if (!_indexerDir.isDirectory()) {
                StringBuffer sb3 = new StringBuffer(
                        "Error: directory VaultServer_FullText_INDEXER_DIR='");
                sb3.append(indexerDir);
                sb3.append("' is not a directory, please set this property to an existing directory.");
                throw new Exception(sb3.toString());
            }
		} else {
			throw new Exception(
			    "Error: vault property VaultServer_FullText_INDEXER_DIR" +
			    " missing, please set it to a directory");
		}
		// The type dictionary is a shared singleton, and every construction reloads it from
		// CATInstallPath without keeping earlier entries.
		loadTypeDictionnary();
		VaultTrace.endMethod("Stub::Stub()");
    }



	/**
	 *
	 *	Index the documents described by a list of (OID, Status, Path, MIME type) data.
	 *  For each created or updated document, an indexation advice file is written
	 *  in the indexer directory; for each deleted document, this file is removed.
	 *
	 *	@param		iDocumentsEnum an enumeration of document data identifying which
	 *				files were checked-in or deleted
	 *
	 *	@exception	ENOVIVaultError
	 *				if the implementation encounters a problem
	 *
	 *	@see		com.lanvebex.enovaultserver.vdk0vaultserver.ENOVaultDocData
	 */
	 
	public void index(Enumeration iDocumentsEnum) throws ENOVIVaultError {
		VaultTrace.beginMethod("Stub::index(" + iDocumentsEnum + ")");
		VaultTrace.println("Stub::index, trace version 1.04");

        // Enumeration must not be null
		if (iDocumentsEnum == null) {
			String msg = "null document list passed to full-text Vault indexing stub";
			throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
        }

		// loop on triplets <oid><status><path>
		int countDoc = 1;
		byte[] currentOID = null;
		String currentOIDStr = null;
		String currentStatus = null;
		String currentPath = null;
        String currentMime = null;

		// loop on the different triplets (oid, status, path)
		VaultTrace.println(
		    "Stub::index, before main loop, iDocumentList.hasMoreElement()=" +
		    iDocumentsEnum.hasMoreElements());
		// countDoc starts at 1 only so error messages give a 1-based position.
		for (Object tmpElement; iDocumentsEnum.hasMoreElements(); countDoc++) {
            tmpElement = iDocumentsEnum.nextElement();
            VaultTrace.println(
			    "Stub::index, " + countDoc +"-th tmp element=" + tmpElement);

		    // the element at iDocumentList[i] must be of type ENOVaultDocData
		    if (tmpElement == null) {
		        String msg = null;
				msg = "null " + countDoc +
    					"-th element in document list " +
    					"passed to full-text Vault indexing stub";
			    VaultTrace.println("Stub::index, " + msg);
    			throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
		    } else if (!(tmpElement instanceof ENOVaultDocData)) {
		        String msg = null;
				msg = "invalid " + countDoc + "-th element type (" +
				        tmpElement.getClass().toString() + ") " +
    					"in document list passed to full-text Vault indexing stub";
			    VaultTrace.println("Stub::index, " + msg);
    			throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
            }

			// we have now a doc(OID, Status, Path)
			ENOVaultDocData doc = (ENOVaultDocData) tmpElement;
			VaultTrace.println(
			    "Stub::index, " + countDoc + "-th doc=" + doc);
			byte[] oid = doc._bvEXTOId;
			if ( oid == null )
				throw new ENOVIVaultError("Error: null OID!",
					ENOVIVaultError.VAULT_E_ERROR);

			// not recognized as same oid
			boolean isSameOID = false;

			// first OID 
			if ( currentOID == null ) {
				// The OID is copied so that later changes to the element's array cannot affect the
				// comparison.
				currentOID = new byte[oid.length];
				System.arraycopy(oid, 0, currentOID, 0, oid.length); 
				isSameOID = true;
			}
			// following OIDs
			else if ( oid.length == currentOID.length ) {
				isSameOID = true;
				for (int i=0; i<oid.length; i++) {
					if (oid[i] != currentOID[i]) { 
						isSameOID = false;
						break;
					}
				}
			}
			VaultTrace.println(
			    "Stub::index, isSameOID=" + isSameOID);
			VaultTrace.println(
			    "Stub::index, doc._nvDataName=" + doc._nvDataName);
			VaultTrace.println(
			    "Stub::index, doc._svDataValue=" + doc._svDataValue);
			// we have the oid value
			// check if a new oid (doc(OID,Status,Path) found)
			if ( !isSameOID ) {

				//  => index the previous found oid
				processElement(currentOIDStr, currentStatus, currentPath, currentMime);
				currentOIDStr = null;
				currentStatus = null;
				currentPath = null;
				currentMime = null;

				//  Create new vars
				currentOID = new byte[oid.length];
				System.arraycopy(oid, 0, currentOID, 0, oid.length); 
			}
			// data kinds: 1 = object id, 2 = status, 3 = path, 4 = MIME type
			if (doc._nvDataName == 1)
			    currentOIDStr = VaultServices.seqToString(currentOID);
			else if (doc._nvDataName == 2)
			    currentStatus = doc._svDataValue;
			else if (doc._nvDataName == 3)
			    currentPath = doc._svDataValue;
            else if (doc._nvDataName == 4)
                currentMime = doc._svDataValue;
		}

		// index the last oid
		VaultTrace.println(
		    "Stub::index, after main loop, currentOIDString=" + currentOIDStr);
		// A trailing group without a kind-1 entry is dropped silently, unlike earlier groups.
		if ( currentOIDStr != null )
			processElement(currentOIDStr, currentStatus, currentPath, currentMime);
			
		VaultTrace.endMethod("Stub::index()");
	}



    private  void processElement(String iOID, String iStatus, String iPath, String iMimeType) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("Stub::processElement(" + iOID + "," + iStatus + ","
            +iPath +")");
            // 1) OID parameter management
            if (iOID == null){
                String msg = "null OID passed to processElement() in ENOVIDocIndexation implementation";
                throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
            }
            else if (iStatus == null){
                String msg = "null Status passed to processElement(OID="+iOID+") in ENOVIDocIndexation implementation";
                throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
            }
            else if (iPath == null){
                String msg = "null Path passed to processElement(OID="+iOID+") in ENOVIDocIndexation implementation";
                throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
            }
            else if (iMimeType != null) { // mime type 
                // Log the mime type
                StringBuffer traceLog = new StringBuffer();
                traceLog.append("Stub::processElement, Mime-Type: ");
                traceLog.append(iMimeType);
                VaultTrace.println(traceLog.toString());

                // Find the extension from the mime type 
                String pszExt = FTDictionary.getFullTextDictionary().getExtensionFromMimeType(iMimeType);
                // Log the extension
                StringBuffer traceLog2 = new StringBuffer();
                traceLog2.append("Stub::processElement, extension: ");
                traceLog2.append(pszExt);
                VaultTrace.println(traceLog2.toString());

                // A MIME type missing from the dictionary also skips the document silently, for
                // every status.
                if (pszExt != null) {
                    String ext = pszExt;

                    // 2) Indexation or deletion according to status
                    // Indexation in case of creation or update
                if ( iStatus.equals("CREATED") || iStatus.equals("UPDATED") ) {
                    // Compute the name of the file to create, containing the indexation advice
                    File vaultFile = new File(iPath);
                    String fileName = vaultFile.getName();

                    // Construct an index file name
                    // => The file name is the same as the .Vault file, but suffixed with
                    // => .ftvault and the file is in the indexer directory
                    if ( fileName.endsWith(FTDictionary.VAULT_EXT) ) {
                        StringBuffer sbFileName = new StringBuffer(fileName.substring(0,
                            fileName.length() - FTDictionary.VAULT_EXT_LEN));
                        sbFileName.append(FTDictionary.FTVAULT);

                        // 1/ create the file in the directory containing the indexer advices
                        // 2/ write in the file a {path, oid, extension} string
                        File indexFile = new File(_indexerDir, sbFileName.toString());
                        OutputStream os = null;
                        OutputStreamWriter osWriter = null;
                        try {
                            // An existing advice file is overwritten, so an update replaces the
                            // earlier content.
                            os = new FileOutputStream(indexFile);
                            // create the writer
                            osWriter = new OutputStreamWriter(os, "UTF-8");
                            // build the full text vault file string
                            StringBuffer ftvfStr = new StringBuffer(iPath);
                            // The content is "path oid extension" separated by single spaces with
                            // no line end; a path containing spaces makes this ambiguous for a
                            // reader splitting on blanks.
                            ftvfStr.append(' ');
                            ftvfStr.append(iOID);
                            ftvfStr.append(' ');
                            ftvfStr.append(ext);

                            // write in the indexation advice file the built string
                            osWriter.write(ftvfStr.toString(), 0, ftvfStr.length());

                            System.out.println("Write in file: "+indexFile.getAbsolutePath()+" value="+ftvfStr.toString());
                        }
                        catch (IOException ioe) {
                            StringBuffer sb = new StringBuffer(
                                "Error: cannot write file '");
                            sb.append(indexFile.getAbsolutePath());
                            sb.append("'");
                            throw new ENOVIVaultError(
                                sb.toString(), ENOVIVaultError.VAULT_E_ERROR);
                        }
                        finally {
                            // Closing the writer also closes the stream; closing the stream again
                            // afterwards is harmless.
                            if ( osWriter != null ) {
                                try {
                                    osWriter.close();
                                } catch (IOException ioWExc) {
                                    ioWExc.printStackTrace();
                                }
                            }
                            if ( os != null ) {
                                try {
                                    os.close();
                                } catch (IOException innerExc) {
                                    innerExc.printStackTrace();
                                }
                            }
                        }                   
                    } else {
                        StringBuffer sb = new StringBuffer(
                            "Error: Vault file not ending with .Vault extension: ");
                        sb.append(fileName);
                        throw new ENOVIVaultError(
                            sb.toString(), ENOVIVaultError.VAULT_E_ERROR);
                    }
                } else if ( iStatus.equals("DELETED") ) {
                    // Remove the indexation advice file of the deleted document
                    File vaultFile = new File(iPath);
                    String fileName = vaultFile.getName();
                    if ( fileName.endsWith(FTDictionary.VAULT_EXT) ) {
                        StringBuffer sbFileName = new StringBuffer(fileName.substring(0,
                            fileName.length() - FTDictionary.VAULT_EXT_LEN));
                        sbFileName.append(FTDictionary.FTVAULT);
                        File indexFile = new File(_indexerDir, sbFileName.toString());
                        // A missing advice file is not an error on deletion; only a failed delete
                        // of an existing file throws.
                        if (indexFile.exists() && !indexFile.delete()){
                            StringBuffer sb = new StringBuffer(
                                "Error: cannot delete file '");
                            sb.append(indexFile.getAbsolutePath());
                            sb.append("'");
                            throw new ENOVIVaultError(
                                sb.toString(), ENOVIVaultError.VAULT_E_ERROR);
                        }
                    } else {
                        StringBuffer sb = new StringBuffer(
                            "Error: Vault file not ending with .Vault extension: ");
                        sb.append(fileName);
                        throw new ENOVIVaultError(
                            sb.toString(), ENOVIVaultError.VAULT_E_ERROR);
                    }
                } else {
                    // here, we are in a strange state
                    StringBuffer sb = new StringBuffer("Error: unknown status '");
                    sb.append(iStatus);
                    sb.append("' for document having OID=");
                    sb.append(iOID);
                    throw new ENOVIVaultError(sb.toString(), ENOVIVaultError.VAULT_E_ERROR);
                }
            }
        }
        VaultTrace.endMethod("Stub::processElement()");
    }

    public static void loadTypeDictionnary() throws Exception
    {
    	// A missing CATInstallPath variable gives null, which makes the dictionary fall back to
    	// its built-in defaults.
    	FTDictionary.getFullTextDictionary().loadFromDirectory(System.getenv("CATInstallPath"),false);
    }
}
