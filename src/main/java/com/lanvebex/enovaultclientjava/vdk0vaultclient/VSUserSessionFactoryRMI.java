/*
 * Client proxy for session-factory and admin calls. Each public method starts a trace and builds a
 * VaultNode request that names the server interface and operation. It then adds named parameter
 * children and hands the tree to send. send serialises the tree, sends it over the first
 * communication layer and parses the reply string. A layer must be given, through the constructor
 * or init, before any call, or send throws VAULT_E_INVALIDMETHODUSE.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.enovaultclientjava.vaultjavacorba_c.VaultOutBuffer;

import java.util.Enumeration;

// Client side proxy of the IVSUserSessionFactory and IVSAdmin server objects.
public class VSUserSessionFactoryRMI
{
  // Proxy to the COM communication layer
  protected VaultClientComImpl _VaultClientComImpl;

  // Communication layer used for the critical calls.
  protected VaultClientComImpl _VaultClientCritComImpl;

  // default constructor: init must be called before any server call.
  public VSUserSessionFactoryRMI ()
  {
    // Only the first layer is cleared explicitly; _VaultClientCritComImpl keeps its default null.
    _VaultClientComImpl = null;
  }

  public VSUserSessionFactoryRMI (
        VaultClientComImpl vaultClientComImpl,
        VaultClientComImpl vaultClientCritComImpl)
  {
    init(vaultClientComImpl, vaultClientCritComImpl);
  }

  public void init (
        VaultClientComImpl vaultClientComImpl,
        VaultClientComImpl vaultClientCritComImpl)
  {
    _VaultClientComImpl = vaultClientComImpl;
    // Calling init again swaps the layers, and every later call reads the fields afresh.
    _VaultClientCritComImpl = vaultClientCritComImpl;
  }

  // Creates (or finds) the user session userSessionOId on the server; returns the OId the
  // server gives back, or userSessionOId when the reply carries none.
  public byte[] createVSUserSession (
        byte[]  userSessionOId,
        String  vaultAliasName,
        byte[]  contextOId,
        boolean isMultiUser,
        String  tmSrvMarker,
        String  tmHostName,
        int     tmListenerPort,
        boolean isTransMaster,
        String  queueName,
        String  connectionId,
        int     options)
        throws ENOVIVaultError
  {
    // The trace starts before the try, so the finally block closes it even when building or
    // sending throws.
    VaultTrace.beginMethod ("VSUserSessionFactoryRMI::createVSUserSession");
    try
    {
      // The request uses the session OId for both OId arguments of initInput and names the
      // IVSUserSessionFactory operation to run.
      VaultNode inNode = VaultNode.initInput (userSessionOId, userSessionOId, "IVSUserSessionFactory", "createIVSUserSession");
      // Optional strings and OIds are added only when non-null, so the request has no child for
      // them; booleans and ints are always sent.
      if (null != vaultAliasName)
        inNode.create ((short) 2, "VaultAliasName").setStringValue (vaultAliasName);
      if (null != contextOId)
        inNode.create ((short) 2, "CATCtxtOId").setByteValue (contextOId);
      inNode.create ((short) 2, "VaultClient_MultiUser").setBooleanValue (isMultiUser);
      if (null != tmSrvMarker)
        inNode.create ((short) 2, "TMSrvMarker").setStringValue (tmSrvMarker);
      if (null != tmHostName)
        inNode.create ((short) 2, "TMHostName").setStringValue (tmHostName);
      inNode.create ((short) 2, "TMListenerPort").setIntValue (tmListenerPort);
      inNode.create ((short) 2, "IsTransMaster").setBooleanValue (isTransMaster);
      if (null != queueName)
        inNode.create ((short) 2, "QueueName").setStringValue (queueName);
      if (null != connectionId)
        inNode.create ((short) 2, "ConnectionId").setStringValue (connectionId);
      inNode.create ((short) 2, "Options").setIntValue (options);

      // A null reply means there was no buffer or no header string, and the method then falls back
      // to the caller's OId.
      IVaultNode reply = send (inNode);
      byte[] oid = null;
      if (null != reply)
      {
        Enumeration e = reply.getChildNodes ();
        // A null enumeration counts as no children, and when several children are named "oid" the
        // last one wins.
        while (null != e && e.hasMoreElements ())
        {
          IVaultNode child = (IVaultNode) e.nextElement ();
          if ("oid".equals (child.getName ()))
            oid = child.getByteValue ();
        }
      }
      // For example, a call with OId A returns B when the reply has an oid child B, and returns A
      // when the reply has no oid child.
      return (null != oid) ? oid : userSessionOId;
    }
    finally
    {
      VaultTrace.endMethod ("VSUserSessionFactoryRMI::createVSUserSession");
    }
  }

  // Checks that the user session userSessionOId exists on the server; throws
  // VAULT_E_NOUSERSESSION_FOUND when it doesn't.
  public void getVSUserSession (byte[] userSessionOId)
        throws ENOVIVaultError
  {
    VaultTrace.beginMethod ("VSUserSessionFactoryRMI::getVSUserSession(byte[])");
    try
    {
      // Only an exception from send matters here; the parsed reply is discarded.
      send (VaultNode.initInput (userSessionOId, userSessionOId, "IVSUserSessionFactory", "getIVSUserSession"));
    }
    finally
    {
      VaultTrace.endMethod ("VSUserSessionFactoryRMI::getVSUserSession(byte[])");
    }
  }

  // Removes the user session on the server; transPropagation is passed on as the rollback flag.
  public void removeVSUserSession (
        byte[]  userSessionOId,
        String  vaultAliasName,
        byte[]  contextOId,
        boolean transPropagation)
        throws ENOVIVaultError
  {
    VaultTrace.beginMethod ("VSUserSessionFactoryRMI::removeVSUserSession");
    try
    {
      VaultNode inNode = VaultNode.initInput (userSessionOId, userSessionOId, "IVSUserSessionFactory", "removeIVSUserSession");
      if (null != vaultAliasName)
        inNode.create ((short) 2, "VaultAliasName").setStringValue (vaultAliasName);
      if (null != contextOId)
        inNode.create ((short) 2, "CATCtxtOId").setByteValue (contextOId);
      // Always sent, unlike the optional alias and context OId above.
      inNode.create ((short) 2, "TransPropagation").setBooleanValue (transPropagation);
      send (inNode);
    }
    finally
    {
      VaultTrace.endMethod ("VSUserSessionFactoryRMI::removeVSUserSession");
    }
  }

  // Stops the vault server; the value is sent as the server's ShutdownMode.
  public void shutdown (byte[] sessionOId, int shutdownMode)
        throws ENOVIVaultError
  {
    VaultTrace.beginMethod ("VSUserSessionFactoryRMI::shutdown(byte[], int)");
    try
    {
      // Admin operations target IVSAdmin and use the given session OId for both OId arguments.
      VaultNode inNode = VaultNode.initInput (sessionOId, sessionOId, "IVSAdmin", "shutdown");
      inNode.create ((short) 2, "ShutdownMode").setIntValue (shutdownMode);
      send (inNode);
    }
    finally
    {
      VaultTrace.endMethod ("VSUserSessionFactoryRMI::shutdown(byte[], int)");
    }
  }

  // Makes the vault server read its properties again.
  public void reloadProperties (byte[] sessionOId)
        throws ENOVIVaultError
  {
    VaultTrace.beginMethod ("VSUserSessionFactoryRMI::reloadProperties(byte[])");
    try
    {
      send (VaultNode.initInput (sessionOId, sessionOId, "IVSAdmin", "reloadProperties"));
    }
    finally
    {
      VaultTrace.endMethod ("VSUserSessionFactoryRMI::reloadProperties(byte[])");
    }
  }

  // Sends the whole node tree to the server and returns the parsed reply.
  private IVaultNode send (VaultNode inNode)
        throws ENOVIVaultError
  {
    if (null == _VaultClientComImpl)
      throw new ENOVIVaultError ("ERROR: VSUserSessionFactoryRMI: no communication layer!!!", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
    // The whole request travels in the string argument, and VaultNode.NULLBYTE fills the blob
    // argument.
    VaultOutBuffer vaultOutBuffer = _VaultClientComImpl.sendBuffer (inNode.toString (), VaultNode.NULLBYTE);
    // Either a null buffer or a null header string yields a null reply, which createVSUserSession
    // treats as having no oid.
    if (null == vaultOutBuffer || null == vaultOutBuffer.outHeaderAndParamAndRC)
      return null;
    return VaultNode.fromString (vaultOutBuffer.outHeaderAndParamAndRC);
  }
}
