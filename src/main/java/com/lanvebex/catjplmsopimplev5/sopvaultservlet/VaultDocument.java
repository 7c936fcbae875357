package com.lanvebex.catjplmsopimplev5.sopvaultservlet;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;

import java.net.URL;
import java.util.Date;

/**
 * Represents a document stored in the vault, identified by its vault document UUID.
 */
class VaultDocument implements ENOVIDocument
{
    /**
     * The vault document UUID is the only state this class holds, and every other getter returns a
     * fixed value whatever it contains.
     */
    private byte[] _vaultDocUuid = null;

    //--------------------------------------------------------------------------------
    //CONSTRUCTION
    //-------------------------------------------------------------------------------- 
    /**
     * Creates a new instance.
     * 
     * @param value vault document uuid
     */
    public VaultDocument(final byte[] value)
    {
        // The array is stored as passed, not copied, so later writes to the caller's array show
        // through getVaultDocUUID(). A null value is kept as is.
        _vaultDocUuid = value;
    }

    /**
     * Gets the ID for this document
     * @return String containing an ID
     */
    @Override
    public String getID()
    {
        //No eval for now on ID
        return null;
    }

    /**
     * Gets the revision for this document
     * @return String containing a revision level
     */	
    @Override
    public String getRevision()
    {
        //No eval now on revision
        return null;
    }

    /**
     * Gets the iteration for this document
     * @return String containing an iteration level
     */		
    @Override
    public String getIteration()
    {
        //No eval now on iteration
        return null;
    }	

    /*
     * Tell if this document represent an URL or not
     * @return flag indicating if this document is an URL or not
     */
    public boolean isURL()
    {
        // Always false, so callers that check isURL() first never reach getURL().
        return false;
    }

    /*
     * Get the URL representing this document if isURL() is true
     * @return URL representing this document
     */    
    public URL getURL()
    {
        // Always null, which matches isURL() returning false.
        return null;
    }

    /**
     * 
     * @return true indicates that this representation is externally controlled. That is, it
     *         does not require safety warnings. Otherwise, it returns false indicating that
     *         this representation has no externally maintained control.
     */
    @Override
    public boolean isSystemControlled()
    {
        //This is a system controlled document
        return true;
    }

    /**
     * Gets the filemime type for this document
     * @return String containing a file mimetype
     */			
    @Override
    public String getFileMimeType()
    {
        // No mime type is known here, so callers must handle null.
        return null;
    }


    /**
     * Gets the filename for this document
     * @return String containing a filename
     */
    @Override
    public String getFilename()
    {
        // No filename is known here, so callers must handle null.
        return null;
    }

    /**
     * Gets the last modified date for this document
     * @return Date containing the last modified date
     */
    @Override
    public Date getLastModified()
    {
        //This is a system controlled document. We don't have a date available
        return null;
    }

    /**
     * This is the vault document uuid.
     * @return byte[] containing the byte array
     */
    public byte[] getVaultDocUUID()
    {
        // Returns the stored array itself, so a caller that changes its bytes changes this
        // document's identity as well.
        return _vaultDocUuid;
    }    
}
