package com.lanvebex.enovaultserver.vdk0vaultserver;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.util.Enumeration;

/**
 * Class which implements the Document interface
 * @see IVSDocument
 */
public class VSDocument implements IVSDocument {

    // ------------------------------------------------------
    // DOCUMENT ATTRIBUTES
    // ------------------------------------------------------

    // ------------------
    // Universal JAVA Id
    // ------------------
    // Client UID : hexa String to work with String Hashtables, ...
    protected String _svOId  = null;

    // JAVA UID : byte[] , to work with ClientVault interface for ex.
    protected byte[] _OId  = null;


    // ------------------------------------------------------
    // LOCAL ATTRIBUTES
    // ------------------------------------------------------

    // ---------------
    // Document Status
    // ---------------
    // -1 while undefined, 3 when deleted, 4 when committed
    protected int _nvStatus       = -1;


    // ------------------
    // Document Lock status
    // ------------------
    // -1 while undefined
    protected int _nvLockStatus   = -1;

    // ---------------------
    // LOCATION of the Docuemnt
    // ---------------------
    protected String _svLocation = null;


    // -----------------
    // Handle on the Session that is using the Document
    // ------------------
    protected IVSSession _IVSSession = null;

    // ------------------
    // Status of Docuemnt persistence
    // ------------------
    // True if document is persistent
    protected boolean _IsPersistent = false;

    
    // ------------------
    // Document has been modified
    // ------------------
    protected boolean _IsModified = false;

    // ------------------
    // Document attached Document has been modified => this attributs is used with _IsModified
    // ------------------
    protected boolean _IsAttDocModified = false;   


    // ------------------
    // User Session Id (String ) having possibly modified the Document
    // ------------------
    protected String _svModifyingUSOId = null;


    // ------------------
    // Reference on document new Image (when a modification is undergoing)
    // ------------------
    protected VSDocument _VSDocumentNewImage = null;


    // ------------------
    // Tag telling is a DeletedException must be raise in case of deleted object or not
    // ------------------
    protected boolean _IsDeletedExcept = true;

    // ------------------
    // Keep track of the VSDocResa abject that is encapsulating the document within the resa
    // ------------------
    
    protected VSServerRef _VSServerRef = null;	
    /**
     * Reservation that holds this document; commit stores the committed location into it and
     * persists it through the data source.
     */
    protected VSDocResa _VSDocResa = null;	

    // ------------------
    // Keep track of all the User Session working with this document
    // ------------------
    // Indexed on the hexString Id of the User Session
    protected VSHTable _AllIVSUserSessionOnDoc  = null;

    // ------------------
    // Keep track of the Document Before Image just after a modification action agains the document.
    // ------------------
    /*
	   - this HashTable contains Documents 
	   - Key of this HashTable is the String OId of the User Session
	 */
    protected VSHTable _IVSDocumentBeforeImage  = null;

    
    /**
     * Persist the modification done by a User Session
     * @param   userSessionOId      user session Id   
     * @param   p_IsCheckPrepared   boolean using to check if the user Session in prepared mode 
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized void commit( byte[] userSessionOId,  boolean p_IsCheckPrepared)
    throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDocument::commit(byte[], boolean)");

        // --------------
        // Local variables
        // --------------
        String              l_svUserSessionOId              = null;
        // Starts true and is cleared when a before image of another User Session still refers to
        // the previous file.
        boolean             l_IsPreviousFileToRemove        = true;
        boolean             l_IsCurrentFileToRemove         = false;
        // 1 when the current file is the committed one, 0 otherwise
        int                 l_CurrentFileIsCommitted        = 0;
        IVSDataSource       l_IVSDataSource                 = null;
        Enumeration         l_VSDocumentIter                = null;
        VSDocument          l_VSDocument                    = null;
        String              l_svPreviousLocation            = null;
        IVSUserSession      l_IVSUserSession                = null;



        try {

            l_svUserSessionOId  = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");
            VaultTrace.println("  Document    OId: <"+VaultServices.seqToString( _OId)+">");

            // -------------
            // Retreiving User Session
            // ------------
            l_IVSUserSession = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession( userSessionOId);
            // An Id that the session factory does not know is refused before any state of the
            // document is touched.
            if( null == l_IVSUserSession) {
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");


            // --------------
            // Testing User Session in prepared mode
            // --------------
            if( true == p_IsCheckPrepared) {
                // When the caller asks for it, commit is allowed only once the User Session has
                // reached the prepared mode.
                if( true != l_IVSUserSession.isPrepared()) {
                    VaultTrace.println("  ERROR: <VAULT_E_TRANSNOTPREPARED>");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSNOTPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSNOTPREPARED);
                }
            }


            // --------------
            // Persisting the modification of a Document within a New User Session
            // --------------

            // keep track of previous location (before modification)
            l_svPreviousLocation = _svLocation;

            // if document is modified
            if( null != _VSDocumentNewImage) {
                // The new image's attributes overwrite this document's own, so _svLocation now
                // holds the modified file while l_svPreviousLocation keeps the committed one; the
                // delete checks below compare the two.
                _VSDocumentNewImage.copyAllAttributs( this);
            }

            // 3: deleted
            if( 3 == _nvStatus) {
                VaultTrace.println("  INFO: object status remain: <IVSDocument.DELETED>");

                // Deleting a Document whose file location is different from the previous one
                if( null != l_svPreviousLocation
                        && null != _svLocation
                        && true   != l_svPreviousLocation.equals( _svLocation)
                ){
                	VaultTrace.println("  The file to delete is not the committed one.");
                	l_IsCurrentFileToRemove = true;
                }

                // Deleting a Document whose file location is the previous one
                if( null != l_svPreviousLocation
                        && null != _svLocation
                        && true   == l_svPreviousLocation.equals( _svLocation)
                ){
                	VaultTrace.println("  The file to delete is the committed one.");
                	l_IsCurrentFileToRemove = true;
                	// Flag 1 means the deleted document's file is the committed one; it is removed
                	// below only when no before image of another User Session still points to it.
                	l_CurrentFileIsCommitted = 1;
                }

                // Deleting a Document which has'nt a FileLocation
                if( null == l_svPreviousLocation
                        && null != _svLocation
                ){
                	VaultTrace.println("  The File to delete has never been committed.");
                	// With no previous location the file was only ever written by this User
                	// Session, so nothing else can reference it and it is always removed.
                	l_IsCurrentFileToRemove = true;
                }                
            }
            else {
                // any other status becomes committed (4)
                _nvStatus   = 4;
                VaultTrace.println("  INFO: new object status: <IVSDocument.COMMITTED>");
                _IsPersistent= true;
            }


            l_IVSDataSource = l_IVSUserSession.getIVSDataSource();
            // removing the previous file if it is no longer used
            if( null != l_svPreviousLocation) {

                VaultTrace.println("  INFO: Previous location not null: <"+l_svPreviousLocation+">");

                VaultTrace.println("  INFO: l_IsPreviousFileToRemove  : <"+l_IsPreviousFileToRemove+">");
                VaultTrace.println("  INFO: l_IsCurrentFileToRemove   : <"+l_IsCurrentFileToRemove+">");

                if( null != _svLocation) {
                    VaultTrace.println("  INFO: Current location <"+_svLocation+">");
                }

                // Check whether a before image of another User Session still uses the previous file
                l_VSDocumentIter = _IVSDocumentBeforeImage.elements();
                while( l_VSDocumentIter.hasMoreElements()) {
                    l_VSDocument = (VSDocument)l_VSDocumentIter.nextElement();
                    VaultTrace.println("  INFO: l_VSDocumentIter._svLocation <"+l_VSDocument._svLocation+">");

                    // The before image uses the previous file location
                    if( null != l_svPreviousLocation
                            && null != l_VSDocument._svLocation

                            && true   == l_svPreviousLocation.equals( l_VSDocument._svLocation)
                    ){
                    	VaultTrace.println("  INFO: There is an other User Session accessing the before file.");
                        VaultTrace.println("  INFO: The file <"+l_VSDocument._svLocation+"> will be removed later.");                        
                        l_IsPreviousFileToRemove = false;
                    }
                    
                } // End of iteration of _IVSDocumentBeforeImage hashtable

                VaultTrace.println("  INFO: l_IsPreviousFileToRemove after before image scan: <"+l_IsPreviousFileToRemove+">");

                // Removing the previous file
                if( true == l_IsPreviousFileToRemove
                        && null != _svLocation
                		&& true != l_svPreviousLocation.equals( _svLocation)
                ) {                	
                    VaultTrace.println("  The File: <"+l_svPreviousLocation+"> is going to be removed.");
                    // This document is passed along with the request so the data source can relate
                    // the removal to it.
                    l_IVSDataSource.removeFile( _OId, l_svPreviousLocation, userSessionOId, this);
                }
                else {
                	VaultTrace.println("  INFO: Previous File will not be removed because it is the committed one.");
                }

            }
            else {
                VaultTrace.println("  INFO: Previous location is null");
            }


            // Removing the current file
            if( true == l_IsCurrentFileToRemove
            		&& 0 == l_CurrentFileIsCommitted
            ) {
            	VaultTrace.println("  INFO: Current file is not the committed one and is going to be removed.");
                VaultTrace.println("  The File: <"+_svLocation+"> is going to be removed.");
                l_IVSDataSource.removeFile( _OId, _svLocation, userSessionOId, this);
            }
            
            if( true == l_IsCurrentFileToRemove
            		&& 1 == l_CurrentFileIsCommitted
            ) {
            	
            	// l_IsPreviousFileToRemove here still carries the result of the before image scan,
            	// because the previous and current locations are equal in this branch.
            	if( true == l_IsPreviousFileToRemove){
            		VaultTrace.println("  INFO: Current file is the committed one but there is no before image on it.");
                    VaultTrace.println("  The File: <"+_svLocation+"> is going to be removed.");
                    l_IVSDataSource.removeFile( _OId, _svLocation, userSessionOId, this);            		
                    	}
            	else{
            		VaultTrace.println("  INFO: Current file is the committed one but there is a before image on it.");                    
                    
            	}
            }                        

            // If a reservation was done for the document, store it in the data source
            if( null != _VSDocResa) {
            	VaultTrace.println("  INFO: VSDocResa not null.");
                // The reservation records the location that was just committed, so it must be set
                // after the new image has been copied in.
                _VSDocResa._svDocLocation = _svLocation;

                Object l_val = null;

                // An existing reservation row is updated; when none is found, a new one is
                // inserted.
                l_val = l_IVSDataSource.getResaByOId( _OId);

                if( null != l_val) {
                    try {
                        // When the update throws anything at all, the same values are inserted
                        // instead, so a row that exists but cannot be updated still ends up
                        // recorded.
                        l_IVSDataSource.updateResa( _VSDocResa._bvDocOId,
                        		_VSDocResa._VSServerRef.getAliasName(),
                        		_VSDocResa._VSServerRef.getServiceName(),
                        		_VSDocResa._VSServerRef.getHostName(),
                        		_VSDocResa._VSServerRef.getListenPort(),
                                                _VSDocResa._nvLockStatus,
                                                _VSDocResa._dvLockDate,
                                                _VSDocResa._bvLockSession,
                                                null,
                                                _VSDocResa._svDocLocation);
                    }
                    catch( Throwable e) {
                        // update failed: insert the reservation instead
                        l_IVSDataSource.insertResa( _VSDocResa._bvDocOId,
                        		_VSDocResa._VSServerRef.getAliasName(),
                        		_VSDocResa._VSServerRef.getServiceName(),
                        		_VSDocResa._VSServerRef.getHostName(),
                        		_VSDocResa._VSServerRef.getListenPort(),
                                                _VSDocResa._nvLockStatus,
                                                _VSDocResa._dvLockDate,
                                                _VSDocResa._bvLockSession,
                                                null,
                                                _VSDocResa._svDocLocation);
                    }
                }
                else {
                    l_IVSDataSource.insertResa( _VSDocResa._bvDocOId,
                    		_VSDocResa._VSServerRef.getAliasName(),
                    		_VSDocResa._VSServerRef.getServiceName(),
                    		_VSDocResa._VSServerRef.getHostName(),
                    		_VSDocResa._VSServerRef.getListenPort(),
                                            _VSDocResa._nvLockStatus,
                                            _VSDocResa._dvLockDate,
                                            _VSDocResa._bvLockSession,
                                            null,
                                            _VSDocResa._svDocLocation);
                }
            } // End of if( null != _VSDocResa)


            // Modification state is cleared only after the file and reservation steps have run; an
            // exception above leaves the document still marked as modified by its User Session.
            _VSDocumentNewImage = null;

            _svModifyingUSOId   = null;
            _IsModified         = false;
            _IsAttDocModified   = false;
            

            // -------------
            // At the end, update DocResa Commit flag
            // -------------
            if( null != _VSDocResa) {
                // The reservation is flagged committed last, once every earlier step has
                // succeeded.
                _VSDocResa._isCommitted = true;
            }


            // -------------
            // DEBUG
            // -------------
            if( true == _IsPersistent) {     
            	VaultTrace.println("  INFO: this document is persistent");
            }
            else {
            	VaultTrace.println("  INFO: this document is not persistent");
            }

            VaultTrace.println("  Number of User Session on this document: <"+_AllIVSUserSessionOnDoc.size()+">");
        }
        finally {
            VaultTrace.endMethod( "VSDocument::commit(byte[], boolean)");
        }


    } // End of commit method


    /**
     * Cancel modification done by a User Session
     * @param   userSessionOId      user session Id   
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized void rollback( byte[] userSessionOId)
    throws ENOVIVaultError {

        VaultTrace.beginMethod("VSDocument::rollback(byte[])");

        // --------------
        // Local variables
        // --------------
        String          l_svUserSessionOId    = null;
        boolean         l_IsFileToRemove      = false;
        VSDocument      l_VSDocument          = null;
        IVSUserSession  l_IVSUserSession      = null;

        try {
            l_svUserSessionOId = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");
            VaultTrace.println("  Document    OId: <"+VaultServices.seqToString( _OId)+">");

            // -------------
            // Retreiving User Session
            // ------------
            l_IVSUserSession = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession( userSessionOId);
            if( null == l_IVSUserSession) {
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");


            // ----------------
            // Checking if the User Session is the modifying one
            // ----------------
            if( true == _IsModified) {
                VaultTrace.println("  Document already under modification or creation.");
                // Only the User Session that made the change can discard the new image; any other
                // session falls through to its own before image lookup below.
                if( true == l_svUserSessionOId.equals( _svModifyingUSOId)) {    	
                	VaultTrace.println("  The requesting UserSession is the modifying one.");
                    l_VSDocument     = _VSDocumentNewImage;     
                    // 3: deleted
                    if( 3 == l_VSDocument._nvStatus) {                    	
                    	VaultTrace.println("  Status of modified object view: <DELETED>");                        
                    }

                    // Testing if we need to remove the file of the modified image
                    if( ( (true == l_VSDocument._IsAttDocModified) && (null != l_VSDocument._svLocation) && (null != _svLocation) && (true != l_VSDocument._svLocation.equals( _svLocation))) 
                    		||( (true == l_VSDocument._IsAttDocModified) && (null != l_VSDocument._svLocation) && (null == _svLocation) )) 
                    {

                    	VaultTrace.println("  Attached document is going to be removed.");
                        l_IsFileToRemove = true;                        
                    }
                    else {
                    	VaultTrace.println("  Attached document is not modified.");
                    	if( true == l_VSDocument._IsAttDocModified){
                    		VaultTrace.println("  true == l_VSDocument._IsAttDocModified");
                    	}
                    	else{
                    		VaultTrace.println("  false == l_VSDocument._IsAttDocModified");                    		 
                    	}
                    		
                    	if( null != l_VSDocument._svLocation){
                            VaultTrace.println("  null != l_VSDocument._svLocation");
                            
                            if( true != l_VSDocument._svLocation.equals( _svLocation)){
                            	VaultTrace.println("  Attached document is not the committed one.");                            	
                            }
                            else{
                            	VaultTrace.println("  Attached document is the committed one.");                            	
                            }                            	
                    	}
                    	else{
                    		VaultTrace.println("  null == l_VSDocument._svLocation");                            
                    	}
                    }

                    // Reset the modification status of the document
                    _VSDocumentNewImage = null;
                    _svModifyingUSOId   = null;

                    _IsModified         = false;                              
                }
                // The User Session is not the modifying one
                else {
                	VaultTrace.println("  The requesting UserSession is not the modifying one.");
                	l_VSDocument = null;
                }
            }
 
            if( null == l_VSDocument ){
            	// A session that is not modifying the document may still hold a before image;
            	// without one the document itself is used and no file is removed.
            	l_VSDocument = (VSDocument)_IVSDocumentBeforeImage.get( l_svUserSessionOId);   
             	if( null == l_VSDocument){
             		VaultTrace.println("  no before image found.");
             		l_VSDocument = this;
             	}
             	else{
             		VaultTrace.println("  before image found.");
             		
             		// The before image's file is removed by default and kept when any stored
             		// before image uses the same location; the image just found is in the table
             		// itself, so it always matches itself whenever its location is set.
             		l_IsFileToRemove = true; 
             		
                    Enumeration          l_VSDocumentIter = null;
                    VSDocument l_VSDocument2 = null;
             		
                    // Keep the file if a before image still uses it
                    l_VSDocumentIter = _IVSDocumentBeforeImage.elements();
                    while( l_VSDocumentIter.hasMoreElements()) {
                        l_VSDocument2 = (VSDocument)l_VSDocumentIter.nextElement();
                
                        // The before image uses the same file location
                        if( null != l_VSDocument._svLocation
                                && null != l_VSDocument2._svLocation
                                && true   == l_VSDocument._svLocation.equals( l_VSDocument2._svLocation)
                        ){
                        	VaultTrace.println("  INFO: There is an other User Session accessing the before file.");                        
                            l_IsFileToRemove = false;
                        }
                        
                    } // End of iteration of _IVSDocumentBeforeImage hashtable
             		
             		
             		
             	}
            }

            // -------------
            // Effective deletion of the copied FILE if required
            // -------------
            if( true == l_IsFileToRemove && null != l_VSDocument._svLocation) {
            	VaultTrace.println("  The File: <"+l_VSDocument._svLocation+"> is going to be removed.");
            	l_IVSUserSession.getIVSDataSource().removeFile( l_VSDocument._OId,
            			l_VSDocument._svLocation,
            			userSessionOId,
            			this);
            }
            
            
            
            // -------------
            // DEBUG
            // -------------
            if( true == _IsPersistent) {           	
            	VaultTrace.println("  INFO: this document is persistent");                
            }
            else {
            	VaultTrace.println("  INFO: this document is not persistent");            	
            }
        }
        finally{
        	VaultTrace.endMethod("VSDocument::rollback(byte[])");
        }
    }


    /**
     * Do not generate the Deleted exception.
     * <br>
     **/
    public void disableDeletedException() { 
    	VaultTrace.beginMethod("VSDocument::disableDeletedException()");
    	try{
    		_IsDeletedExcept = false;
    	}
    	finally{
    		VaultTrace.endMethod("VSDocument::disableDeletedException()");
    	}
    } // disableDeletedException

    /**
     * Generate the Deleted exception in case
     * we are manipulating a deleted document.
     * <br>
     **/
    public void enableDeletedException() { 
    	VaultTrace.beginMethod("VSDocument::enableDeletedException()");
    	try{
    		_IsDeletedExcept = true;
    	}
    	finally{
    		VaultTrace.endMethod("VSDocument::enableDeletedException()");
    	}
    } // enableDeletedException


    public boolean isDeletedException() { 
    	VaultTrace.beginMethod("VSDocument::isDeletedException()");
    	try{
    		return(_IsDeletedExcept);
    	}
    	finally{
    		VaultTrace.endMethod("VSDocument::isDeletedException()");
    	}
    } // isDeletedException
    
    
    /**
     * Retrieves the number of user session on this document.
     *
     * @return                              number of user session
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public int getNumberOfUS() throws ENOVIVaultError{
        // Counts the User Sessions still registered on this document, as indexed by their hex
        // string Ids.
        VaultTrace.println("VSDocument::getNumberOfUS: "+_AllIVSUserSessionOnDoc.size()+" User Session on document: "+_svOId);
        return( _AllIVSUserSessionOnDoc.size());
    }


    /**
     * Remove a user session from the hashtable containing all user sesssion accessing this document.
     *
     * @param   userSessionOId      user session Id   
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized void removeUSFromColl( byte[] userSessionOId)
    throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDocument::removeUSFromColl(byte[])");

        String          l_svUserSessionOId  = null;


        try {
            l_svUserSessionOId = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");

            // -------------
            // Removing the User Session entry
            // -------------
            _AllIVSUserSessionOnDoc.remove( l_svUserSessionOId);
        }
        finally {
            VaultTrace.endMethod("VSDocument::removeUSFromColl(byte[])");
        }

    } // End of method


    /**
     * Retrieve the User Session modifying this document
     * @param   userSessionOId      user session Id   
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized String getModUSOId( byte[] userSessionOId)
    throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDocument::getModUSOId(byte[])");

        // --------------
        // Local variables
        // --------------
        String      l_svUserSessionOId    = null;

        try {

            // The User Session Id is used only for tracing; the result does not depend on it and
            // is null when no modification is in progress.
            l_svUserSessionOId = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");

            return( _svModifyingUSOId);
        }
        finally {
            VaultTrace.endMethod("VSDocument::getModUSOId(byte[])");
        }

    } // End of method

} // End of VSDocument class
