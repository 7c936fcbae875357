package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

/**
 * Implementation of a java.io.OutputStream
 * Has a byte[] UUID as an attribute, and
 * uses the Vault Documents Infrasructure to
 * write out the data to the file
 */
public class VaultDocOutputStream extends java.io.OutputStream {

    private final static String TRACE_NAME = "LCAJDialog.LCAJdgBase.VaultDocOutputStream";

    private byte[] _vaultDocUUID;
    private ENOVILogonToken _logonToken;
    private ServerTokenProvider _stp;
    private ENOVIVaultSession _vaultSession;
    private ENOVIVaultDocument _vaultDoc;
    /**
     * When true this stream owns the session transaction and commits it on close; otherwise
     * committing is left to another party.
     */
    private boolean _transMaster;
    /**
     * Set only on close, so getFileSize returns 0 until the stream has been closed.
     */
    private int _fileSize;

    /**
     * Constructor
     * @param vault_doc_uuid internal UUID of the VaultDocument to stream out to.
     * @param trans_master whether this stream commits the vault session on close.
     * @param logon_token a ENOVILogonToken object with the user login info.
     */
    VaultDocOutputStream(byte[] vault_doc_uuid, boolean trans_master, ENOVILogonToken logon_token) {

        _vaultDocUUID = vault_doc_uuid;
        _logonToken = logon_token;
        _transMaster = trans_master;

    } // end constructor

    /**
     * Called to bind and open the vaultdocument for writing
     * within a vault session.
     */
    void init() throws ENOVWebException {
    
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"VaultDocOutputStream::init");

        // Decodes the UUID bytes with the platform default charset for tracing only.
        trace.println("binding and opening (for write) vault doc: " + new String(_vaultDocUUID));

        try {
            _stp = VaultUtilities.createSTP(_logonToken);
            // The commit flag passed here must match the one checked in close, since only a
            // transaction master commits.
            _vaultSession = VaultUtilities.getVaultSession(_transMaster, _stp);
            if (_vaultSession==null) {
                String error_msg = "Vault session is null";
                trace.printError(error_msg);
                safeClose();
                throw new ENOVWebException(new String[] {error_msg});
            }

            _vaultDoc = VaultUtilities.bindDocument(_vaultSession, _vaultDocUUID, _stp);

            // check to see if file exists.
            if (_vaultDoc != null) {
                // file exists, try to open it
                _vaultDoc.openWrite(0, true);
            }
            else {
                String error_msg = "Vault document is null";
                trace.printError(error_msg);
                safeClose();
                throw new ENOVWebException(new String[] {error_msg});
            }
        }
        catch (ENOVIVaultError e) {
            trace.printError(e);
            safeClose();
            throw new ENOVWebException(VaultUtilities.extractMessages(e));
        }
        finally {
            trace.endMethod();
        }

    } // end init

    public int getFileSize() {

        return _fileSize;
    
    } // end getFileSize

    /**
     * Returns the vaultDocUUID as a byte[] literal.
     * @return the vaultDocUUID
     */
    public byte[] getVaultDocUUID() {

        return _vaultDocUUID;
    
    } // end getVaultDocUUID


    // override java.io.OutputStream flush
    public void flush() {
        // there is no buffering
    } // end flush


    /**
     * This method is for internal use and will trap
     * exception to adhere to throw-catch best practices
     */
    private void safeClose() {
        try {
            close();
        }
        catch (Exception e) {
            e.printStackTrace(System.out);
        }
    } // end safeClose

    // override java.io.OutputStream close
    public void close() throws java.io.IOException {
    
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"VaultDocOutputStream::close");

        try {
            if (_vaultDoc != null) {
                trace.println("closing vaultDoc: " + new String(_vaultDoc.getURL()));
                // The size is captured before closing the document, as the closed document is not
                // queried again.
                _fileSize = _vaultDoc.getSize();
                _vaultDoc.close();
            }

            // Prepare must precede commit; if either fails, the error becomes an IOException and
            // the session is still released in finally.
            if ((_transMaster) && (_vaultSession != null)) {
                trace.println("committing vault session");
                _vaultSession.prepare();
                _vaultSession.commit();
            }
        }
        catch (ENOVIVaultError e) {
            e.printStackTrace();
            throw new java.io.IOException(e.getMessage());
        }
        finally {
            // Unlike the document, which is left set when its close fails, the session and token
            // are always released and cleared.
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


    // override java.io.OutputStream write
    public void write(byte[] buf, int offset, int len) throws java.io.IOException {

        try {
            // Writes go straight to the document with no buffering, which is why flush does
            // nothing; writing before init or after close fails here.
            _vaultDoc.writeBlock (buf, offset, len);
        }
        catch (ENOVIVaultError e) {
            e.printStackTrace();
            throw new java.io.IOException(e.getMessage());
        }

    } // end write

    public void write(int i) throws java.io.IOException {

        byte[] buf = new byte[1];
        // Only the low 8 bits of the int are written, as OutputStream requires.
        buf[0] = (byte)i;
        write(buf, 0, 1);
    } // end write

} // end class VaultDocOutputStream
