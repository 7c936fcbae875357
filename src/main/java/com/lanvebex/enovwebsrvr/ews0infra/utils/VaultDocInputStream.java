package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

/**
 * Implementation of a java.io.InputStream
 * Has a byte[] UUID as an attribute, and
 * uses the Vault Documents Infrasructure to
 * read in the data from the file
 */

public class VaultDocInputStream extends java.io.InputStream {

    private final static String TRACE_NAME = "LCAJDialog.LCAJdgBase.VaultDocInputStream";

    private byte[] _vaultDocUUID;
    private ENOVILogonToken _logonToken;
    private ServerTokenProvider _stp;
    private ENOVIVaultSession _vaultSession;
    private ENOVIVaultDocument _vaultDoc;

    /**
     * Constructor
     * @param vault_doc_uuid internal UUID of the VaultDocument to stream in from.
     * @param logon_token a ENOVILogonToken object with the user login info.
     */
    VaultDocInputStream(byte[] vault_doc_uuid, ENOVILogonToken logon_token) {

        _vaultDocUUID = vault_doc_uuid;
        _logonToken = logon_token;
    
    } // end constructor


    /**
     * Must be called before reading; until it succeeds, reads return -1 and the size is 0. On any
     * failure the partially acquired session and token are released before the exception is
     * thrown.
     */
    void init() throws ENOVWebException {

        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"VaultDocInputStream::init");

        try {

            // The server token is created first because both the session lookup and the document
            // binding need it, and close releases it last.
            _stp = VaultUtilities.createSTP(_logonToken);

            // get a vault session
            _vaultSession = VaultUtilities.getVaultSession(true, _stp);
            if (_vaultSession==null) {
                final String error_msg = "Vault session is null";
                trace.println(error_msg);
                // Releases the token already acquired, since the caller gets no stream to close.
                safeClose();
                throw new ENOVWebException(new String[] {error_msg});
            }

            // get vault doc from session
            _vaultDoc = VaultUtilities.bindDocument(_vaultSession, _vaultDocUUID, _stp);

            // check to see if file exists.
            if (_vaultDoc != null) {
                // file exists, try to open it
                _vaultDoc.openRead();
                // The size is only traced here; getFileSize asks the document again on each call.
                trace.println("file size = " + getFileSize());
            }
            else {
                final String error_msg = "Vault document is null (VaultUtilities.bindDocument) ";
                trace.println(error_msg);
                safeClose();
                throw new ENOVWebException(new String[] {error_msg});
            }

        } 
        catch (ENOVIVaultError e) {
            trace.println("VaultDocInputStream::init() caught ENOVIVaultError");
            trace.printError(e);
            safeClose();
            // Vault errors keep their messages; any other exception below is reported with a fixed
            // message only.
            throw new ENOVWebException(VaultUtilities.extractMessages(e));
        }
        catch (Exception e) {
            final String error_msg = "VaultDocInputStream::init() caught Exception";
            trace.println(error_msg);
            trace.printError(e);
            safeClose();
            throw new ENOVWebException(new String[] {error_msg});
        }
        finally {
            trace.endMethod();
        }
    
    } // end init

    /**
     * Returns the file size of the vaultdocument that will be streamed from.
     * @return the file size of the vaultdocument that will be streamed from.
     */
    public int getFileSize() {

        // Returns 0 both before init and when the size query fails, so 0 does not prove an empty
        // document.
        if (_vaultDoc == null) {
             return 0;
        }
        try {
            return _vaultDoc.getSize();
        } 
        catch (ENOVIVaultError e) {
            WSTraceMgr.printError(e);
        }
        return 0;
    
    } // end getFileSize


    /**
     * This method will trap any exception and dump the stack trace it
     * doesn't throw any exception
     * INTERNAL USE, to adhere to throw-catch best practices.
     */
    private void safeClose() {
        // Close failures are only printed here so that the original init error is the one thrown
        // to the caller.
        try {
            close();
        }
        catch (Exception e) {
            e.printStackTrace(System.out);
        }
        
    } // end safeClose


    // override java.io.InputStream close
    /**
     * Called to terminate the binding to the vaultdocument that
     * is being streamed from. All java input streams should do this.
     */
    public void close() throws java.io.IOException {

        // Close is safe to call twice: every resource is checked for null and cleared after
        // release.
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"VaultDocInputStream::close");

        try {
            if (_vaultDoc != null) {
                _vaultDoc.close();
            }
            _vaultDoc = null;
        }
        catch (ENOVIVaultError e) {
            e.printStackTrace();
            throw new java.io.IOException(e.getMessage());
        }
        finally {
            // The session and token are released in finally so they are freed even when closing
            // the document throws.
            if (_vaultSession != null) {
                VaultUtilities.releaseVaultSession(_vaultSession);
            }
            _vaultSession = null;

            if (_stp != null) {
                _stp.releaseServerToken();
            }
        
            _stp = null;
        
            trace.endMethod();
        }
    } // end close

    // override java.io.InputStream read
    /**
     * Called to get a byte array of max size len with
     * the VaultDoc's data. offset & len.
     * (the number of bytes read is returned as an int)
     */
    public int read(byte[] buf, int offset, int len) throws java.io.IOException {

        // A closed or never-opened stream reads as end of stream instead of failing.
        if (_vaultDoc==null)
            return -1;
        try {
            // End of stream is detected by comparing position to size, so a read at the end
            // returns -1 before readBlock is called.
            if (_vaultDoc.getSize() == _vaultDoc.getCurPos()) {
                return -1;
            }
            return _vaultDoc.readBlock (buf, offset, len);
        }
        catch (ENOVIVaultError e) {
            e.printStackTrace();
            throw new java.io.IOException(e.getMessage());
        }
    
    } // end read

    /**
     * Called to return a one byte read from the vaultDocument.
     */
    public int read() throws java.io.IOException {

        byte[] buf = new byte[1];
        if (read(buf, 0, 1) == -1) {
            return -1;
        }
        // Masking maps the signed byte to 0..255, e.g. byte -1 becomes 255, so it cannot be
        // confused with the -1 end marker.
        return buf[0] & 0xFF;
    } // end read

} // end class VaultDocInputStream
