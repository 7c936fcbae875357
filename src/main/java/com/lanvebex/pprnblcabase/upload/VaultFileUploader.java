/*
 * Sends uploaded data into a vault document through a buffered stream. The first getTarget call
 * opens a vault document output stream for the document revision and vault name. Each later call
 * takes the vault document UUID from the previous stream and opens a fresh stream on that same
 * document. Failures return null, which the base class replaces with a discarding stream, and web
 * exceptions are pushed onto the session's message stack. getFileSize and getVaultDocUUID report
 * on the latest stream, giving -1 and null before one exists.
 */
package com.lanvebex.pprnblcabase.upload;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.DocumentUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultDocOutputStream;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.MessageStack;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class VaultFileUploader extends BaseUploader
{
  private static final String TRACE_NAME =
    "LCAJDialog.LCAJdgBase.VaultFileUploader";
  
    public VaultFileUploader (UploadListener listener, ENOVIDataObject docRev,
                                String vaultName, 
                                ENOVILogonToken logonToken)
    {
        // Binds the uploader to CATSession.getCurrentSession() at construction; getTarget later
        // sends error messages to that session.
        this (listener, docRev, vaultName, logonToken, CATSession.getCurrentSession());
    }    
        
    public VaultFileUploader (UploadListener listener,
                              ENOVIDataObject docRev, String vaultName, 
                              ENOVILogonToken logonToken, CATSession session)
    {
        super (listener);
        _docRev = docRev;
        _vaultName = vaultName;
        _logonToken = logonToken;
        _session = session;
    }    
        
    public OutputStream getTarget ()
    {
      WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME,
                                              "VaultFileUploader::getTarget()");
      try
      {
	// _vaultStream stays null until an open succeeds, so a failed first attempt is tried again on
	// the next call.
	if (_vaultStream == null)       
        { 
          trace.println ("start a vault transaction"); 
          _vaultStream = DocumentUtilities.getVaultDocOutputStream
                                        (_docRev, _vaultName, _logonToken);
          trace.println ("new _vaultStream = " + _vaultStream);
          if (_vaultStream == null)
          {
            trace.printError ("failed to get vault document output stream");
            return null;
          }
        }
        else
        {
          trace.println ("open new stream for existing vault document"); 
          // Later calls reach the document by the previous stream's UUID rather than by revision.
          // If the reopen returns null, _vaultStream becomes null and the next call goes back to
          // the first branch.
          byte[] uuid = _vaultStream.getVaultDocUUID ();
          if (uuid == null)
          {
            trace.println ("vaultDocUUID is null");
            return null;
          }
          _vaultStream = VaultUtilities.getVaultDocOutputStream (uuid, 
                                                                 _logonToken);
          if (_vaultStream == null)
          {
            trace.printError ("failed to get vault document output stream");
            return null;
          }
        }
                      
        // Buffer size defaults to 1 MB (1048576 bytes) unless PropertyManager returns another
        // VaultClient_BlockSize value under VaultClient.
        int blockSize = 1024*1024;  //1MB.
        blockSize = PropertyManager.getIntegerValue ("VaultClient", 
                                                "VaultClient_BlockSize",
                                                blockSize);
        // Bytes reach the vault stream only when the buffer fills or on flush or close; the base
        // class's uploadDone closes this buffered stream.
        return new BufferedOutputStream (_vaultStream, blockSize);
      }
      catch (Exception ex)
      {
        trace.printError (ex);
        // Only ENOVWebException messages go to the session message stack; other exceptions are
        // only traced, and both cases end by returning null.
        if (ex instanceof ENOVWebException)
        {
          MessageStack.pushMessages ((ENOVWebException)ex,_session,false);
        }
      }
      finally
      {
        trace.endMethod ();
      }
      return null;
    }

    public long getFileSize ()
    {
      // -1 before any stream has been opened; otherwise the size the current vault stream reports.
      if (_vaultStream != null)
        return _vaultStream.getFileSize ();
      else
        return -1;
    }

    public byte[] getVaultDocUUID ()
    {
      if (_vaultStream != null)
        return _vaultStream.getVaultDocUUID ();
      else
        return null;
    }

    private VaultDocOutputStream _vaultStream;
    private ENOVIDataObject _docRev;
    private String _vaultName;
    private ENOVILogonToken _logonToken;
    private CATSession _session;
}
