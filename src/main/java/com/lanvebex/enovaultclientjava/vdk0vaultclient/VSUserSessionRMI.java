/*
 * Builds request trees for the server's user session, sends them over a communication layer and
 * hands back the parsed replies or selected fields. Each call follows the same path:
 * VaultNode.initInput makes a header for the session, parameter nodes are added, the tree is
 * turned into a string and sent, and any reply string is parsed back with VaultNode.fromString.
 * Most calls use the normal layer. Abort uses the separate critical layer and holds a lock on it
 * while changing its timeout. Two public flags are shared across calls: once a content or
 * open-read call finds the server lacks that method, later calls fail at once without sending
 * anything.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.enovaultclientjava.vaultjavacorba_c.VaultOutBuffer;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

// Client side proxy of the IVSUserSession server object.
public  class VSUserSessionRMI
{
  // Proxy to the COM communication layer
  protected VaultClientComImpl _VaultClientComImpl;

  // Communication layer used for the critical calls (abort).
  // It is locked while the ultra-min timeout and retry are set.
  protected VaultClientComImpl _VaultClientCritComImpl;
  
  // Flags, set to false if ENOVIVaultError.VAULT_E_UNKNOWN_METHODE have been reported
  public boolean _IsgetDocContentSupported    = true;
  /**
   * Like _IsgetDocContentSupported, this flag starts true and is only ever set to false, by
   * getDocOpenRead. Nothing in this class sets it back, so a false value lasts for the life of the
   * object unless a caller resets it.
   */
  public boolean _IsgetDocOpenReadSupported   = true;
  
  // default constructor
  public VSUserSessionRMI ()
  {
    // Both layers stay null here, so a setter must supply them before any remote call, since every
    // call dereferences _VaultClientComImpl.
    _VaultClientComImpl = null;
  }

  public VSUserSessionRMI (VaultClientComImpl vaultClientComImpl)
  {
    // The critical layer stays null with this constructor; abort locks on and calls that field, so
    // setVaultClientCritComImpl must be called before abort is used.
    _VaultClientComImpl = vaultClientComImpl;
  }

  public VSUserSessionRMI (
        VaultClientComImpl vaultClientComImpl,
        VaultClientComImpl vaultClientCritComImpl)
  {
    _VaultClientComImpl = vaultClientComImpl;
    // Gives each kind of traffic its own layer: abort goes through the critical one, and every
    // other call goes through the normal one.
    _VaultClientCritComImpl = vaultClientCritComImpl;
  }

  public VaultClientComImpl getVaultClientComImpl ()
  {
    return _VaultClientComImpl;
  }

  public VaultClientComImpl getVaultClientCritComImpl ()
  {
    return _VaultClientCritComImpl;
  }

  public void setVaultClientComImpl (VaultClientComImpl vaultClientComImpl)
  {
    // Replaces the layer that every later call except abort sends through. The field is neither
    // volatile nor guarded, so swapping it while another thread is in a call is not coordinated.
    _VaultClientComImpl = vaultClientComImpl;
  }

  public void setVaultClientCritComImpl (VaultClientComImpl vaultClientCritComImpl)
  {
    // abort reads this field twice, once to lock and send and once in its finally block to reset
    // the timeout. Replacing it while an abort is running would reset a different object from the
    // one that was changed.
    _VaultClientCritComImpl = vaultClientCritComImpl;
  }

  // Retrive all Protocols for write.
  public IVaultNode getWriteSupportedProtocols(byte[] sessionOid)
        throws ENOVIVaultError
  {
    // Every method pairs beginMethod with an endMethod in its finally block, so the trace nesting
    // stays balanced even when the call throws.
    VaultTrace.beginMethod ("VSUserSessionRMI::getWriteSupportedProtocols(byte[])");
    VaultOutBuffer vaultOutBuffer = null;
    VaultNode inHeaderAndParamNode = null;
    VaultNode outHeaderAndRCNode = null;
    String inHeaderAndParamBuffer = null;
    try
    {
      // The session id fills both id slots of the header, and no parameter nodes are added, so the
      // request is just the interface and method name.
      inHeaderAndParamNode
        = VaultNode.initInput (sessionOid, sessionOid, "IVSUserSession", "getWriteSupportedProtocols");
      inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
      // Sending the whole Node tree to the server
      vaultOutBuffer = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

      // Retriving the parameter node.
      outHeaderAndRCNode = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
      // The whole parsed reply tree is returned, not its first child. Callers have to walk down to
      // the return-code node themselves.
      return outHeaderAndRCNode;
    }
    catch (ENOVIVaultError vaultError)
    {
      System.err.println ("  ===========================================================");
      System.err.println ("  ERROR: VSUserSessionRMI::getWriteSupportedProtocols failed!");
      System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
      System.err.println ("  -----------------------------------------------------------");
      vaultError.printStackTrace (System.err);
      System.err.println ("  ===========================================================");
      // After logging to stderr, the same error object is rethrown, so callers still see its
      // original code and message.
      throw vaultError;
    }
    finally
    {
      // This runs after both the return and the rethrow.
      VaultTrace.endMethod ("VSUserSessionRMI::getWriteSupportedProtocols(byte[])");
    }
  }

  // Retrive all Protocols for read.
  public IVaultNode getReadSupportedProtocols(byte[] sessionOid)
        throws ENOVIVaultError
  {
    // Same shape as getWriteSupportedProtocols: a header with no parameters, sent on the normal
    // layer, and the parsed reply returned whole.
    VaultTrace.beginMethod ("VSUserSessionRMI::getReadSupportedProtocols(byte[])");
    VaultOutBuffer vaultOutBuffer = null;
    VaultNode inHeaderAndParamNode = null;
    VaultNode outHeaderAndRCNode = null;
    String inHeaderAndParamBuffer = null;
    try
    {
      // This request is built with the method name "getReadSupportedProtocols", the read
      // counterpart of the write variant above.
      inHeaderAndParamNode
        = VaultNode.initInput (sessionOid, sessionOid, "IVSUserSession", "getReadSupportedProtocols");
      inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
      // Sending the whole Node tree to the server
      vaultOutBuffer = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

      // Retriving the parameter node.
      outHeaderAndRCNode = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
      // As with the write variant, callers receive the root of the reply and must look below it.
      return outHeaderAndRCNode;
    }
    catch (ENOVIVaultError vaultError)
    {
      System.err.println ("  ===========================================================");
      System.err.println ("  ERROR: VSUserSessionRMI::getReadSupportedProtocols failed!");
      System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
      System.err.println ("  -----------------------------------------------------------");
      vaultError.printStackTrace (System.err);
      System.err.println ("  ===========================================================");
      throw vaultError;
    }
    finally
    {
      VaultTrace.endMethod ("VSUserSessionRMI::getReadSupportedProtocols(byte[])");
    }
  }

  // Calls a parameterless method of the user session on the server.
  public void callF1 (String methodName, byte[] sessionOid)
        throws ENOVIVaultError
  {
    // Unlike the other methods, the method name comes from the caller, so this can call any
    // session method that needs no parameters and whose reply can be dropped.
    VaultTrace.beginMethod ("VSUserSessionRMI::callF1(String, byte[])");
    VaultNode inHeaderAndParamNode = null;
    String inHeaderAndParamBuffer = null;
    String userSessionOIdStr = null;
    try
    {
      // The string form of the id is used only for the trace line below. It plays no part in the
      // request.
      userSessionOIdStr = VaultServices.seqToString (sessionOid);
      VaultTrace.println ("User session OId: <" + userSessionOIdStr + ">");

      inHeaderAndParamNode
        = VaultNode.initInput (sessionOid, sessionOid, "IVSUserSession", methodName);
      // The result of sendBuffer is not kept, so callers get no data back. They learn of failure
      // only through an ENOVIVaultError.
      inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
      // Sending the whole Node tree to the server
   _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
  }
  catch(ENOVIVaultError vaultError){
System.err.println("  ===========================================================");
System.err.println("  ERROR: VSUserSessionRMI::callF1 failed!");
System.err.println("  ERROR: ENOVIVaultError exception: <"+vaultError.getMessage()+">");
System.err.println("  -----------------------------------------------------------");
vaultError.printStackTrace(System.err);
System.err.println("  ===========================================================");
// The error is rethrown unchanged after logging, and the trace end below still runs.
throw vaultError;
}
finally{
VaultTrace.endMethod("VSUserSessionRMI::callF1(String, byte[])");
                }
    }

    public void prepare (byte[] sessionOid, boolean _rpropagate)
        throws ENOVIVaultError
    {
        // prepare, unPrepare and commit build the same request shape and differ only in the method
        // name. Each sends it with sendCommitBuffer on the normal layer rather than sendBuffer.
        VaultTrace.beginMethod ("VSUserSessionRMI::prepare(byte[])");
        VaultNode inHeaderAndParamNode = null;
        String inHeaderAndParamBuffer = null;
        String userSessionOIdStr = null;
        VaultNode rpropagateNode = null;
        try
        {
            userSessionOIdStr = VaultServices.seqToString (sessionOid);
            VaultTrace.println ("User session OId: <" + userSessionOIdStr + ">");
      
            inHeaderAndParamNode
                = VaultNode.initInput (sessionOid, sessionOid, "IVSUserSession", "prepare");
      
            // The caller's propagate flag is carried as a single boolean child named
            // TransPropagation, created with the same type code 2 that the reply loops in this
            // class read as attribute nodes.
            rpropagateNode
                = inHeaderAndParamNode.create ((short) 2, "TransPropagation");
            rpropagateNode.setBooleanValue (_rpropagate);

            // The tree is turned into a string only after the TransPropagation child is added;
            // otherwise that child would not be in the sent text.
            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
            _VaultClientComImpl.sendCommitBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
        }
        catch(ENOVIVaultError vaultError)
        {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::prepare failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
            System.err.println ("  -----------------------------------------------------------");
            vaultError.printStackTrace (System.err);
            System.err.println ("  ===========================================================");
            throw vaultError;
        }
        finally
        {
            VaultTrace.endMethod ("VSUserSessionRMI::prepare(byte[])");
        }      
    }

    public void unPrepare (byte[] sessionOid, boolean _rpropagate)
        throws ENOVIVaultError
    {
        // Same steps as prepare, except that the method name sent is "unPrepare".
        VaultTrace.beginMethod ("VSUserSessionRMI::unPrepare(byte[])");
        VaultNode inHeaderAndParamNode = null;
        String inHeaderAndParamBuffer = null;
        String userSessionOIdStr = null;
        VaultNode rpropagateNode = null;
        try
        {
            userSessionOIdStr = VaultServices.seqToString (sessionOid);
            VaultTrace.println ("User session OId: <" + userSessionOIdStr + ">");
      
            inHeaderAndParamNode
                = VaultNode.initInput (sessionOid, sessionOid, "IVSUserSession", "unPrepare");
      
            // Carries the same TransPropagation boolean as prepare, so the server gets the
            // caller's propagate choice for this step too.
            rpropagateNode
                = inHeaderAndParamNode.create ((short) 2, "TransPropagation");
            rpropagateNode.setBooleanValue (_rpropagate);

            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
            _VaultClientComImpl.sendCommitBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
        }
        catch(ENOVIVaultError vaultError)
        {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::unPrepare failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
            System.err.println ("  -----------------------------------------------------------");
            vaultError.printStackTrace (System.err);
            System.err.println ("  ===========================================================");
            throw vaultError;
        }
        finally
        {
            VaultTrace.endMethod ("VSUserSessionRMI::unPrepare(byte[])");
        }      
    }

    // Setting ultra mini timeout and attempt for abort
    public void abort (byte[] sessionOid, boolean _rpropagate)
        throws ENOVIVaultError
    {
        // Unlike the other transaction calls, abort goes through the critical layer and does not
        // let every failure escape to the caller.
        VaultTrace.beginMethod ("VSUserSessionRMI::abort(byte[])");
        VaultNode inHeaderAndParamNode = null;
        String inHeaderAndParamBuffer = null;
        String userSessionOIdStr = null;
        VaultNode rpropagateNode = null;
        try
        {
            userSessionOIdStr = VaultServices.seqToString (sessionOid);
            VaultTrace.println ("User session OId: <" + userSessionOIdStr + ">");
      
            // The request is fully built before the lock is taken, so the lock is held only for
            // the timeout change and the send.
            inHeaderAndParamNode
                = VaultNode.initInput (sessionOid, sessionOid, "IVSUserSession", "abort");
      
            rpropagateNode
                = inHeaderAndParamNode.create ((short) 2, "TransPropagation");
            rpropagateNode.setBooleanValue (_rpropagate);

            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
			synchronized (_VaultClientCritComImpl)
            {
                // Setting the short timeout and sending happen under one lock on the critical
                // layer, so another thread that locks the same object cannot change its timeout or
                // send between the two steps.
                _VaultClientCritComImpl.setUltraMinTimeoutAndRetry ();
			    _VaultClientCritComImpl.sendCommitBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
            }
        }
        catch(ENOVIVaultError vaultError)
        {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::abort failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
            System.err.println ("  -----------------------------------------------------------");
            vaultError.printStackTrace (System.err);
            System.err.println ("  ===========================================================");
            // Only ENOVIVaultError reaches the caller. Any other Throwable is caught below.
            throw vaultError;
        }
		catch(Throwable throwable)
		{
            // Doing nothing and just logging the condition
	        VaultTrace.println ("ERROR: Throwable: VSUserSessionRMI::abort: " + throwable.getMessage ());
		    // Runtime exceptions and errors from the send are written to the trace stream and then
		    // dropped, so abort returns normally in that case.
		    throwable.printStackTrace (VaultTrace._ps);
		}
        finally
        {
			// Resetting the normal timeout
			synchronized (_VaultClientCritComImpl)
			{
                // The normal timeout is restored in finally, on success, on ENOVIVaultError and on
                // any other Throwable. It is done under a fresh lock on the same field, so other
                // users of the critical layer see the short timeout only during the abort.
                _VaultClientCritComImpl.unsetUltraMinTimeoutAndRetry ();
			}
            VaultTrace.endMethod ("VSUserSessionRMI::abort(byte[])");
        }      
    }

    public void commit (byte[] sessionOid, boolean _rpropagate)
        throws ENOVIVaultError
    {
        // Same request shape as prepare and unPrepare with method name "commit". It uses the
        // normal layer and sendCommitBuffer, not the critical layer that abort uses.
        VaultTrace.beginMethod ("VSUserSessionRMI::commit(byte[])");
        VaultNode inHeaderAndParamNode = null;
        String inHeaderAndParamBuffer = null;
        String userSessionOIdStr = null;
        VaultNode rpropagateNode = null;
        try
        {
            userSessionOIdStr = VaultServices.seqToString (sessionOid);
            VaultTrace.println ("User session OId: <" + userSessionOIdStr + ">");
      
            inHeaderAndParamNode
                = VaultNode.initInput (sessionOid, sessionOid, "IVSUserSession", "commit");
      
            // The TransPropagation child is set from the caller's flag exactly as in the other
            // transaction calls.
            rpropagateNode
                = inHeaderAndParamNode.create ((short) 2, "TransPropagation");
            rpropagateNode.setBooleanValue (_rpropagate);

            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
            _VaultClientComImpl.sendCommitBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
        }
        catch(ENOVIVaultError vaultError)
        {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::commit failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
            System.err.println ("  -----------------------------------------------------------");
            vaultError.printStackTrace (System.err);
            System.err.println ("  ===========================================================");
            throw vaultError;
        }
        finally
        {
            VaultTrace.endMethod ("VSUserSessionRMI::commit(byte[])");
        }      
    }

    // Reading the Server Current Time
    public String getCurrentTimestamp(byte[] sessionOid)
    throws ENOVIVaultError
    {
    	// This is the one method here that reads a value out of the reply itself, and it returns
    	// null instead of throwing when the reply is not as expected.
    	VaultTrace.beginMethod("VSUserSessionRMI::getCurrentTimestamp(byte[])");
    	VaultNode inHeaderAndParamNode = null;
    	VaultOutBuffer vaultOutBuffer = null;
    	VaultNode outHeaderAndRCNode = null;
    	String CurrentServerTimestamp = null;
    	String inHeaderAndParamBuffer = null;
    	try{
    		inHeaderAndParamNode				= VaultNode.initInput (sessionOid, sessionOid,"IVSUserSession", "getCurrentTimestamp");
   			// Each null check returns null right away. Null therefore means either a missing tree,
   			// a missing buffer or a reply that could not be parsed, and the caller cannot tell
   			// which.
   			if (null == inHeaderAndParamNode) return null;

    		inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
    		// Sending the whole Node tree to the server
    		vaultOutBuffer = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
    		if (null == vaultOutBuffer) return null;

    		// Retriving the parameter node.
    		outHeaderAndRCNode = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
    		if (null == outHeaderAndRCNode) return null;

    		// Only the first child of the reply root is checked. If it is not named exactly
    		// "CurrentTimestamp", the result is null even if such a node appears later.
    		IVaultNode currentTimestampNode = outHeaderAndRCNode.getFirstChild();
    		if (null == currentTimestampNode) return null;
    		if (!currentTimestampNode.getName().equals("CurrentTimestamp")) return null;
    		// The value is returned as the server's raw string. It is not parsed into a Timestamp,
    		// unlike the CreationTimestamp handling in getDocContent and getDocOpenRead.
    		CurrentServerTimestamp = currentTimestampNode.getStringValue();
    		return CurrentServerTimestamp;
    	}
    	catch (ENOVIVaultError vaultError)
    	{
    		System.err.println ("  ===========================================================");
    		System.err.println ("  ERROR: VSUserSessionRMI::getCurrentTimestamp failed!");
    		System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
    		System.err.println ("  -----------------------------------------------------------");
    		vaultError.printStackTrace (System.err);
    		System.err.println ("  ===========================================================");
    		throw vaultError;
    	}
    	finally{
    		VaultTrace.endMethod("VSUserSessionRMI::getCurrentTimestamp(byte[])");
    	}
    }

    // Getting the various attributes to create a new document:
    public VaultNode createDocument(
            byte[]  _sessionOId
          , byte[]  _oid
          , String  _vaultName
          , String  _vaultDescription
          , String  _vaultMimeType
          , String  _vaultOriginalName
          , String  _vaultOriginalPath
          , String  _vaultOriginalHost
              ) throws ENOVIVaultError
    {

      // The document id goes both into the header's second id slot and into an "oid" parameter
      // node. The other document calls put the session id in both header slots.
      VaultTrace.beginMethod ("VSUserSessionRMI::createDocument");
      VaultOutBuffer vaultOutBuffer = null;
      VaultNode inHeaderAndParamNode = null;
      VaultNode outHeaderAndRCNode = null;
      String inHeaderAndParamBuffer = null;
        try
        {
          inHeaderAndParamNode
            = VaultNode.initInput (_sessionOId, _oid, "IVSUserSession", "createDocument");
          // The seven parameter nodes are appended in a fixed order: oid, Name, Description,
          // MimeType, OriginalName, OriginalPath, OriginalHost. Each is a type-2 child of the
          // request root.
          VaultNode paramNode = inHeaderAndParamNode.create ((short) 2, "oid");
          paramNode.setByteValue (_oid);

          VaultNode newDocNameNode = inHeaderAndParamNode.create ((short) 2, "Name");
          // The string arguments are passed to setStringValue as given. This method does not check
          // them for null.
          newDocNameNode.setStringValue (_vaultName);

          VaultNode newDocDescriptionNode = inHeaderAndParamNode.create ((short) 2, "Description");
          newDocDescriptionNode.setStringValue (_vaultDescription);

          VaultNode newDocMimeTypeNode = inHeaderAndParamNode.create ((short) 2, "MimeType");
          newDocMimeTypeNode.setStringValue (_vaultMimeType);

          VaultNode newDocOriginalNameNode = inHeaderAndParamNode.create ((short) 2, "OriginalName");
          newDocOriginalNameNode.setStringValue (_vaultOriginalName);

          VaultNode newDocOriginalPathNode = inHeaderAndParamNode.create ((short) 2, "OriginalPath");
          newDocOriginalPathNode.setStringValue (_vaultOriginalPath);

          VaultNode newDocOriginalHostNode = inHeaderAndParamNode.create ((short) 2, "OriginalHost");
          newDocOriginalHostNode.setStringValue (_vaultOriginalHost);

          inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
          // Sending the whole Node tree to the server
          vaultOutBuffer = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

          // Retriving the parameter node.
          outHeaderAndRCNode = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
          // The root of the parsed reply is returned. Pulling the new document's details out of it
          // is left to the caller.
          return outHeaderAndRCNode;
        }
        catch (ENOVIVaultError vaultError)
        {
          System.err.println ("  ===========================================================");
          System.err.println ("  ERROR: VSUserSessionRMI::createDocument failed!");
          System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
          System.err.println ("  -----------------------------------------------------------");
          vaultError.printStackTrace (System.err);
          System.err.println ("  ===========================================================");
          throw vaultError;
        }
        finally
        {
          VaultTrace.endMethod ("VSUserSessionRMI::createDocument");
        }
    }

    // Getting the various attributes to create a new document by its OId:
    public VaultNode createDocumentByOId(
            byte[]  _sessionOId
          , byte[]  _oid
          ) throws ENOVIVaultError
    {

      // Only the document id is sent as a parameter. None of the descriptive fields that
      // createDocument carries are included.
      VaultTrace.beginMethod ("VSUserSessionRMI::createDocumentByOId(byte[], byte[])");
      VaultOutBuffer vaultOutBuffer = null;
      VaultNode inHeaderAndParamNode = null;
      VaultNode outHeaderAndRCNode = null;
      String inHeaderAndParamBuffer = null;
        try
        {
          // Here the header carries the session id twice, and the document id travels only in the
          // "oid" parameter.
          inHeaderAndParamNode
            = VaultNode.initInput (_sessionOId, _sessionOId, "IVSUserSession", "createDocumentByOId");
          VaultNode paramNode = inHeaderAndParamNode.create ((short) 2, "oid");
          paramNode.setByteValue (_oid);

          inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
          // Sending the whole Node tree to the server
          vaultOutBuffer = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

          // Retriving the parameter node.
          outHeaderAndRCNode = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
          // The root of the parsed reply is returned for the caller to read.
          return outHeaderAndRCNode;
        }
        catch (ENOVIVaultError vaultError)
        {
          System.err.println ("  ===========================================================");
          System.err.println ("  ERROR: VSUserSessionRMI::createDocumentByOId failed!");
          System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
          System.err.println ("  -----------------------------------------------------------");
          vaultError.printStackTrace (System.err);
          System.err.println ("  ===========================================================");
          throw vaultError;
        }
        finally
        {
          VaultTrace.endMethod ("VSUserSessionRMI::createDocumentByOId(byte[], byte[])");
        }
    }

    // Removing a document from the session.
    public void removeDocument(byte[] _sessionOId, byte[] _oid) throws ENOVIVaultError
    {
      // The reply is discarded, so success is shown only by the absence of an ENOVIVaultError.
      VaultTrace.beginMethod ("VSUserSessionRMI::removeDocument(byte[], byte[])");
      VaultNode inHeaderAndParamNode = null;
      String inHeaderAndParamBuffer = null;
      try
      {
        // Same header layout as createDocumentByOId: session id twice, and the target document in
        // the "oid" parameter below.
        inHeaderAndParamNode
          = VaultNode.initInput (_sessionOId, _sessionOId, "IVSUserSession", "removeDocument");
        VaultNode paramNode = inHeaderAndParamNode.create ((short) 2, "oid");
        paramNode.setByteValue (_oid);

        inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
        // Sending the whole Node tree to the server
        _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
      }
      catch (ENOVIVaultError vaultError)
      {
        System.err.println ("  ===========================================================");
        System.err.println ("  ERROR: VSUserSessionRMI::removeDocument failed!");
        System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
        System.err.println ("  -----------------------------------------------------------");
        vaultError.printStackTrace (System.err);
        System.err.println ("  ===========================================================");
        throw vaultError;
      }
      finally
      {
        VaultTrace.endMethod ("VSUserSessionRMI::removeDocument(byte[], byte[])");
      }      
    }

    public IVaultNode getDocuments(
        byte[] _sessionOId,
        Vector oids)
    throws ENOVIVaultError
        {
	// getDocuments, getMandAttrs and getDocsCacheInfo all build the same list of ids and differ
	// only in the method name they send.
	VaultTrace.beginMethod ("VSUserSessionRMI::getDocuments(byte[], Vector)");
	VaultNode inHeaderAndParamNode = null;
	String inHeaderAndParamBuffer = null;
        try
	{
	    inHeaderAndParamNode
                = VaultNode.initInput (_sessionOId, _sessionOId, "IVSUserSession", "getDocuments");
            // Each Vector element becomes one type-2 "oid" child under a type-3 "oid" node. For
            // example, two ids give one list node with two children, in Vector order. An empty
            // Vector sends the list node with no children. An element that is not a byte[] makes
            // the cast throw ClassCastException, which the catch below does not handle.
            VaultNode sttOid = inHeaderAndParamNode.create ((short) 3, "oid");
            int i = 0;
            int count = oids.size();
            while (i < count)
              {
                VaultNode sttOidValue = sttOid.create ((short) 2, "oid");
                sttOidValue.setByteValue ((byte[])oids.elementAt (i));
                i++;
              }
            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
            VaultOutBuffer vaultOutBuffer
	      = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

            // Retriving the parameter node.
            VaultNode outHeaderAndRCNode
	      = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
            // The root of the parsed reply is returned, not any per-document node.
            return outHeaderAndRCNode;
          }
        catch (ENOVIVaultError vaultError)
          {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::getDocuments failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
            System.err.println ("  -----------------------------------------------------------");
            vaultError.printStackTrace (System.err);
            System.err.println ("  ===========================================================");
            throw vaultError;
          }
        finally
          {
            VaultTrace.endMethod ("VSUserSessionRMI::getDocuments(byte[], Vector)");
          }
        }

    public IVaultNode getDocumentOIds(
        byte[] _sessionOId)
    throws ENOVIVaultError
        {
    // Sends a request with no parameters, so the server chooses which ids to return, and the whole
    // parsed reply comes back.
    VaultTrace.beginMethod ("VSUserSessionRMI::getDocumentOIds(byte[])");
    VaultNode inHeaderAndParamNode = null;
    String inHeaderAndParamBuffer = null;
      try
        {
    inHeaderAndParamNode
                = VaultNode.initInput (_sessionOId, _sessionOId, "IVSUserSession", "getDocumentOIds");
            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
            VaultOutBuffer vaultOutBuffer
                    = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

            // Retriving the parameter node.
            VaultNode outHeaderAndRCNode
                    = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
            return outHeaderAndRCNode;
          }
        catch (ENOVIVaultError vaultError)
          {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::getDocumentOIds failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
            System.err.println ("  -----------------------------------------------------------");
            vaultError.printStackTrace (System.err);
            System.err.println ("  ===========================================================");
            throw vaultError;
          }
        finally
          {
            VaultTrace.endMethod ("VSUserSessionRMI::getDocumentOIds(byte[])");
          }
        }

    public IVaultNode getDocument(
            byte[] _sessionOId,
            byte[] _oid,
            boolean _noRefresh )
              throws ENOVIVaultError
      {
        // The target document goes in an "oid" parameter, and the header carries the session id
        // twice.
        VaultTrace.beginMethod ("VSUserSessionRMI::getDocument(byte[], byte[])");
  VaultNode inHeaderAndParamNode = null;
  String inHeaderAndParamBuffer = null;
        try
          {
      inHeaderAndParamNode
                  = VaultNode.initInput (_sessionOId, _sessionOId, "IVSUserSession", "getDocument");
              VaultNode oidNode = inHeaderAndParamNode.create ((short) 2, "oid");
              oidNode.setByteValue (_oid);
              // NoRefresh is sent as a boolean node exactly as the caller passed it. This method
              // gives it no meaning of its own.
              VaultNode noRefreshNode = inHeaderAndParamNode.create ((short) 2, "NoRefresh");
              noRefreshNode.setBooleanValue (_noRefresh);

              inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
              // Sending the whole Node tree to the server
              VaultOutBuffer vaultOutBuffer
                      = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

              // Retriving the parameter node.
              VaultNode outHeaderAndRCNode
                      = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
              // The root of the parsed reply is returned unchanged.
              return outHeaderAndRCNode;
            }
          catch (ENOVIVaultError vaultError)
            {
              System.err.println ("  ===========================================================");
              System.err.println ("  ERROR: VSUserSessionRMI::getDocument failed!");
              System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
              System.err.println ("  -----------------------------------------------------------");
              vaultError.printStackTrace (System.err);
              System.err.println ("  ===========================================================");
              throw vaultError;
            }
          finally
            {
              VaultTrace.endMethod ("VSUserSessionRMI::getDocument(byte[], byte[])");
            }
      }

    // Reads a part of the document content into _holder, returns the number of bytes read
    public int getDocContent(
            byte[]              _sessionOId,
            byte[]              _oid,
            int                 _offset,
            int                 _length,
            ByteHolder          _holder,
            ENOVIDocMandAttHolder _docHolder ) throws ENOVIVaultError
      {
        // Reads one chunk per call. The first call, with offset 0, allocates _holder.value at the
        // full document size from the reply, and later calls copy their chunks into that same
        // array at their offsets. Document attributes from the reply are written into _docHolder
        // as a side effect.
        VaultTrace.beginMethod ("VSUserSessionRMI::getDocContent");
  VaultNode inHeaderAndParamNode = null;
  String inHeaderAndParamBuffer = null;
  IVaultNode currentNode = null;
	int size, length;
	int dataRemaining = 0;

        try
  {
    try
    {
      // First of try if the method have not already trown  the "not implemented" exception
      if (false == _IsgetDocContentSupported)
        {
          // Once a previous call has set the flag to false, this error is thrown before any
          // request is built, so an unsupported server is asked only once per object.
          System.err.println ("  ===========================================================");
          System.err.println ("  ERROR: VSUserSessionRMI::getDocContent failed!");
          System.err.println ("  ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>");
          System.err.println ("  ===========================================================");
          throw new ENOVIVaultError ("ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>",
              ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);
        }

      // Needs to allocate array at once only
      if (0 == _offset)
        {
          // On the first chunk, 0 is sent as Size, because no buffer exists yet.
          size = 0;
        }
      else
        {
          // Later chunks send the length of the existing buffer. This requires an earlier offset-0
          // call to have allocated _holder.value; if it is still null, reading its length throws
          // NullPointerException.
          size = _holder.value.length;
        }

      inHeaderAndParamNode
              = VaultNode.initInput (_sessionOId, _oid, "IVSUserSession", "getDocContent");
      // Offset, length and Size are all sent as int parameters. Documents and chunks are therefore
      // limited to the int range.
      VaultNode offsetNode  = inHeaderAndParamNode.create ((short) 2, "offset");
      offsetNode.setIntValue (_offset);
      VaultNode lengthNode  = inHeaderAndParamNode.create ((short) 2, "length");
      lengthNode.setIntValue (_length);
      VaultNode sizeNode    = inHeaderAndParamNode.create ((short) 2, "Size");
      sizeNode.setIntValue (size);

      inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
      // Sending the whole Node tree to the server
      VaultOutBuffer vaultOutBuffer
              = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

      // Retriving the parameter node.
      VaultNode outHeaderAndRCNode
              = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
      // The attributes are read from the first child of the reply root, and only when its type is
      // 1. Any other type is just traced, and then the DataRemaining check below throws.
      IVaultNode rcNode = outHeaderAndRCNode.getFirstChild ();
      if (rcNode.getType () == 1)
      {
        Enumeration childNodeList = rcNode.getChildNodes ();
        while (childNodeList.hasMoreElements ())
        {
          currentNode = (IVaultNode) childNodeList.nextElement ();
          // Only children of type 2 are looked at, and names that match none of the branches below
          // are skipped.
          if (currentNode.getType () == 2)
          {
            String name = currentNode.getName ();
            // Getting the document attributes
            if (name.equals ("CreationTimestamp"))
            {
                String timeStampString = currentNode.getStringValue ();
                // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form. A string in any
                // other form throws IllegalArgumentException, which is not an ENOVIVaultError and
                // so passes through the catch below.
                _docHolder._dvCreationTimestamp
                  = Timestamp.valueOf (timeStampString);
            }
            else if (name.equals ("Size"))
            {
              // This value later sets the size of the buffer allocated on the first chunk.
              _docHolder._nvSize = currentNode.getIntValue ();
            }
            else if (name.equals ("DataRemaining"))
          {
              currentNode.getBooleanValue ();
              // The boolean that was read is not kept. The flag records only that a DataRemaining
              // node was present, whatever its value.
              dataRemaining = 1;
            }
            else if (name.equals ("LastContentAccess"))
          {
                _docHolder._nvLastContentAccess = currentNode.getLongValue ();
            }
            else if (name.equals ("LastContentModif"))
          {
                _docHolder._nvLastContentModif = currentNode.getLongValue ();
            }
          } // If attribute nodes
        } // While attribute nodes
      }
      else
      {
        VaultTrace.println ("ERROR: <error in VSUserSessionRMI::getDocContent>!");
      }

      // Without DataRemaining the server does not implement the method
      if (0 == dataRemaining)
      {
        System.err.println ("  ===========================================================");
        System.err.println ("  ERROR: VSUserSessionRMI::getDocContent failed!");
        System.err.println ("  ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>");
        System.err.println ("  ===========================================================");
        // The error thrown here is caught by the ENOVIVaultError handler below, which logs it a
        // second time, sets the flag again and rethrows it.
        _IsgetDocContentSupported = false;
        throw new ENOVIVaultError ("ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>",
          ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);
      }

      // Needs to allocate array at once only
      if (0 == _offset)
      {
          // Example: if the reply gives Size 1000, the first call allocates a 1000-byte array. A
          // later call with offset 400 then sends Size 1000 and copies into that array. If no Size
          // node arrived, _nvSize keeps whatever _docHolder already held.
          size = _docHolder._nvSize;
          _holder.value = new byte[size];
      }

      // The chunk length is taken from the binary part of the reply, not from the requested
      // _length.
      length = vaultOutBuffer.outBlob.length;
      // Checking buffer overrun (between offset and length)
      if ((size - (length + _offset)) >= 0)
        System.arraycopy (vaultOutBuffer.outBlob, 0, _holder.value, _offset, length);

      // The chunk length is returned whether or not the copy above was made.
      return length;
    }
    catch (ENOVIVaultError vaultError)
    {
        // An UNKNOWN_METHODE code, whether it came from the server or from the throws above, turns
        // the support flag off for later calls. Other errors leave the flag alone and are logged
        // with their message and stack.
        if (ENOVIVaultError.VAULT_E_UNKNOWN_METHODE == vaultError.getCode ())
      {
        System.err.println ("  ===========================================================");
        System.err.println ("  ERROR: VSUserSessionRMI::getDocContent failed!");
        System.err.println ("  ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>");
        System.err.println ("  ===========================================================");
        _IsgetDocContentSupported = false;
      }
      else
      {
        System.err.println ("  ===========================================================");
        System.err.println ("  ERROR: VSUserSessionRMI::getDocContent failed!");
        System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
        System.err.println ("  -----------------------------------------------------------");
        vaultError.printStackTrace (System.err);
        System.err.println ("  ===========================================================");
      }
      // Every ENOVIVaultError is rethrown after logging, with its original code.
      throw vaultError;
    }
  }
  finally
  {
    VaultTrace.endMethod ("VSUserSessionRMI::getDocContent");
  }
}

    public ENOVIDocMandAttHolder getDocOpenRead(
        byte[]            _sessionOId,
        byte[]            _oid)
        throws ENOVIVaultError
    {
        // Defaults NoRefresh to false and uses no alias routing.
        return getDocOpenRead (_sessionOId, _oid, false);
    }

    public ENOVIDocMandAttHolder getDocOpenRead(
            byte[]            _sessionOId,
            byte[]            _oid,
            boolean           _noRefresh)
                  throws ENOVIVaultError
          {
        // With a null alias, the server routing block in the full overload is skipped entirely.
        // The -1 port is then never sent.
        return getDocOpenRead (_sessionOId, _oid, _noRefresh,
                    null, null, null, -1);
    }

    public ENOVIDocMandAttHolder getDocOpenRead(
            byte[]            _sessionOId,
            byte[]            _oid,
            boolean           _noRefresh,
            String            _aliasName,
            String            _serverName,
            String            _serverHostName,
            int               _serverDaemonPort
          ) throws ENOVIVaultError
    {
        // Builds a new ENOVIDocMandAttHolder from the reply. Only the LocationPath, size, creation
        // timestamp and content access and modification values are filled in.
        VaultTrace.beginMethod ("VSUserSessionRMI::getDocOpenRead");
        IVaultNode currentNode = null;
        String	locationPath = null;
        ENOVIDocMandAttHolder docHolder = null;
        int docIndex = -1;

        int binarySize = -1;
        long lastContentAccess = 0;
        long lastContentModif = 0;

        Timestamp creatTS = null, modifTS = null;

        // First of try if the method have not already trown  the "not implemented" exception
        int locationPathFlag = 0;
        // This check is made before the try, so it throws without sending a request once an
        // earlier call has found the method unsupported.
        if (false == _IsgetDocOpenReadSupported)
        {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::getDocOpenRead failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>");
            System.err.println ("  ===========================================================");
            throw new ENOVIVaultError ("ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>",
                    ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);
        }
        try
        {
            // Initializing the input parameter
            VaultNode inHeaderAndParamNode
                = VaultNode.initInput (_sessionOId, _oid, "IVSUserSession", "getDocOpenRead");
            // The header's second id slot holds the document id, and NoRefresh is always sent.
            VaultNode noRefreshNode
                = inHeaderAndParamNode.create ((short) 2, "NoRefresh");
            noRefreshNode.setBooleanValue (_noRefresh);
            // Passing the target vault server if an alias is given
            if (null != _aliasName)
            {
                // When an alias is given, all four routing nodes are sent. The name, host and port
                // are sent even if they are null or -1, since only the alias is checked.
                VaultNode aliasNameNode
                        = inHeaderAndParamNode.create ((short) 2, "VaultAliasName");
                aliasNameNode.setStringValue (_aliasName);
                VaultNode serverNameNode
                        = inHeaderAndParamNode.create ((short) 2, "VaultServer_Name");
                serverNameNode.setStringValue (_serverName);
                VaultNode serverHostNameNode
                        = inHeaderAndParamNode.create ((short) 2, "VaultServer_HostName");
                serverHostNameNode.setStringValue (_serverHostName);
                VaultNode deamitPortNameNode
                        = inHeaderAndParamNode.create ((short) 2, "VaultServer_DaemonPort");
                deamitPortNameNode.setIntValue (_serverDaemonPort);
            }

            String inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
            VaultOutBuffer vaultOutBuffer
                = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

            // Retriving the parameter node.
            VaultNode outHeaderAndRCNode
                = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
            // As in getDocContent, attributes are read only from a first child of type 1. Any
            // other type leaves docHolder null, and the LocationPath check below then throws.
            IVaultNode rcNode1 = outHeaderAndRCNode.getFirstChild ();
            if (rcNode1.getType () == 1)
            {
                Enumeration childNodeList = rcNode1.getChildNodes ();
                while (childNodeList.hasMoreElements ())
                {
                    currentNode = (IVaultNode) childNodeList.nextElement ();
                    if (currentNode.getType () == 2)
                    {
                        String name = currentNode.getName ();
                        // Getting the document attributes
                        if (name.equals ("CreationTimestamp"))
                        {
                            String timestamp = currentNode.getStringValue ();
                            // A creation timestamp in the wrong format makes Timestamp.valueOf
                            // throw IllegalArgumentException, which passes through the
                            // ENOVIVaultError catch below.
                            creatTS = Timestamp.valueOf (timestamp);
                        }
                        else if (name.equals ("LocationPath"))
                        {
                            locationPath = currentNode.getStringValue ();
                            // A LocationPath node is the only sign that the server supports this
                            // call. Its value may still be null or empty.
                            locationPathFlag = 1;
                        }
                        else if (name.equals ("Size"))
                        {
                            binarySize = currentNode.getIntValue ();
                        }
                        else if (name.equals ("LastContentAccess"))
                        {
                            lastContentAccess = currentNode.getLongValue ();
                        }
                        else if (name.equals ("LastContentModif"))
                        {
                            lastContentModif = currentNode.getLongValue ();
                        }
                    } // If attribute nodes
                } // While attribute nodes

                // Fields not filled from the reply are passed as null. The modification timestamp
                // is always null here, docIndex is -1, and binarySize stays -1 if no Size node
                // arrived.
                docHolder = new ENOVIDocMandAttHolder (
                    null,
                    null,
                    null, null, null, locationPath, binarySize,
                    null, null, null, creatTS, modifTS, null, docIndex);
                // The content access and modification values are set after construction, and they
                // stay 0 when the reply has none.
                docHolder._nvLastContentAccess = lastContentAccess;
                docHolder._nvLastContentModif = lastContentModif;
            }
       else
       {
         VaultTrace.println ("ERROR: <error in VSUserSessionRMI::getDocOpenRead>!");
       }
       // Without LocationPath the server does not implement the method
      if (0 == locationPathFlag)
      {
        // docHolder is built in the same branch that can set the flag, so when the method returns
        // after this check, the holder is never null.
        System.err.println ("  ===========================================================");
        System.err.println ("  ERROR: VSUserSessionRMI::getDocOpenRead failed!");
        System.err.println ("  ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>");
        System.err.println ("  ===========================================================");
        _IsgetDocOpenReadSupported = false;
        throw new ENOVIVaultError ("ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>",
          ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);
      }
      return docHolder;
    }
    catch (ENOVIVaultError vaultError)
    {
      // As in getDocContent, only UNKNOWN_METHODE turns the support flag off, and every
      // ENOVIVaultError is rethrown.
      if (ENOVIVaultError.VAULT_E_UNKNOWN_METHODE == vaultError.getCode ())
      {
        System.err.println ("  ===========================================================");
        System.err.println ("  ERROR: VSUserSessionRMI::getDocOpenRead failed!");
        System.err.println ("  ERROR: ENOVIVaultError exception: <VAULT_E_UNKNOWN_METHODE>");
        System.err.println ("  ===========================================================");
        _IsgetDocOpenReadSupported = false;
      }
      else
      {
        System.err.println ("  ===========================================================");
        System.err.println ("  ERROR: VSUserSessionRMI::getDocOpenRead failed!");
        System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
        System.err.println ("  -----------------------------------------------------------");
        vaultError.printStackTrace (System.err);
        System.err.println ("  ===========================================================");
      }
      throw vaultError;
    }
        finally
        {
            VaultTrace.endMethod ("VSUserSessionRMI::getDocOpenRead");
        }
    }

    // Sending a TRACE request to the server
    public void setTraceServer (String _methodName, byte[] _sessionOId)
        throws ENOVIVaultError
    {
        // This is the only call that uses the "TRACE" interface instead of "IVSUserSession", with
        // the method name taken from the caller.
        VaultTrace.beginMethod ("VSUserSessionRMI::setTraceServer(String, byte[])");
        VaultNode inHeaderAndParamNode = null;
        String inHeaderAndParamBuffer = null;
        try
        {
            inHeaderAndParamNode
              = VaultNode.initInput (_sessionOId, _sessionOId, "TRACE", _methodName);
            // The request is sent with sendHPBuffer and the reply is discarded, so only an
            // ENOVIVaultError reports failure.
            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
            // Sending the whole Node tree to the server
            // Using the high priority channel.
            _VaultClientComImpl.sendHPBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);
        }
        catch(ENOVIVaultError vaultError){
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VSUserSessionRMI::setTraceServer failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <"+vaultError.getMessage()+">");
            System.err.println("  -----------------------------------------------------------");
            vaultError.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw vaultError;
        }
        finally{
            VaultTrace.endMethod("VSUserSessionRMI::setTraceServer(String, byte[])");
        }      
    }

    public IVaultNode
    getMandAttrs(
      byte[] _sessionOId,
      Vector _oids
    )
    throws ENOVIVaultError
    {
        // Sends the same id list as getDocuments under the method name "getMandAttrs" and returns
        // the root of the parsed reply.
        VaultTrace.beginMethod ("VSUserSessionRMI::getMandAttrs");
        VaultNode inHeaderAndParamNode = null;
        String inHeaderAndParamBuffer = null;
        try
        {
            inHeaderAndParamNode
                = VaultNode.initInput (_sessionOId, _sessionOId, "IVSUserSession", "getMandAttrs");
            // Each Vector element must be a byte[]. An empty Vector sends a list node with no
            // children.
            VaultNode sttOid = inHeaderAndParamNode.create ((short) 3, "oid");
            int i = 0;
            int count = _oids.size();
            while (i < count)
            {
                VaultNode sttOidValue = sttOid.create ((short) 2, "oid");
                sttOidValue.setByteValue ((byte[])_oids.elementAt (i));
                i++;
            }
            inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
              // Sending the whole Node tree to the server
            VaultOutBuffer vaultOutBuffer
                = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

            // Retriving the parameter node.
            VaultNode outHeaderAndRCNode
                = VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
            return outHeaderAndRCNode;
        }
        catch (ENOVIVaultError vaultError)
        {
            System.err.println ("  ===========================================================");
            System.err.println ("  ERROR: VSUserSessionRMI::getMandAttrs failed!");
            System.err.println ("  ERROR: ENOVIVaultError exception: <" + vaultError.getMessage () + ">");
            System.err.println ("  -----------------------------------------------------------");
            vaultError.printStackTrace (System.err);
            System.err.println ("  ===========================================================");
            throw vaultError;
        }
        finally
        {
            VaultTrace.endMethod ("VSUserSessionRMI::getMandAttrs");
        }
    }

  // Reading the Docs Cache Infos
  public IVaultNode getDocsCacheInfo(byte[] _sessionOId, Vector _oids)
    throws ENOVIVaultError
  {
    // Same request shape as getMandAttrs, sent under the method name "getDocsCacheInfo", with the
    // reply parsed and returned without a local variable.
    VaultTrace.beginMethod("VSUserSessionRMI::getDocsCacheInfo");
    VaultNode inHeaderAndParamNode = null;
    try{
      inHeaderAndParamNode		= VaultNode.initInput (_sessionOId, _sessionOId,"IVSUserSession", "getDocsCacheInfo");
      // Builds one type-2 "oid" child per Vector element, in order. A null Vector makes size()
      // throw NullPointerException, which the catch below does not handle.
      VaultNode sttOid = inHeaderAndParamNode.create ((short) 3, "oid");
      int i = 0;
      int count = _oids.size();
      while (i < count)
      {
        VaultNode sttOidValue = sttOid.create ((short) 2, "oid");
        sttOidValue.setByteValue ((byte[])_oids.elementAt (i));
        i++;
      }
      // The string is built only after all the id children have been added, so every id in the
      // Vector is in the request.
      String inHeaderAndParamBuffer = inHeaderAndParamNode.toString ();
      // Sending the whole Node tree to the server
      VaultOutBuffer vaultOutBuffer = _VaultClientComImpl.sendBuffer (inHeaderAndParamBuffer, VaultNode.NULLBYTE);

      // Retriving the parameter node.
      return VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
    }
    catch (ENOVIVaultError vaultError)
    {
      System.err.println ("  ===========================================================");
      System.err.println ("  ERROR: VSUserSessionRMI::getDocsCacheInfo failed!");
      System.err.println ("  ERROR: ENOVIVaultError exception: <"+vaultError.getMessage()+">");
      System.err.println ("  -----------------------------------------------------------");
      vaultError.printStackTrace(System.err);
      System.err.println ("  ===========================================================");
      throw vaultError;
    }
    finally
    {
      VaultTrace.endMethod("VSUserSessionRMI::getDocsCacheInfo");
    }
  }
}
