package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.jnivault.OID;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSDocument
	implements IVSDocument
{
  protected byte[] _OId = null;
  protected int _nvStatus = -1;
  protected int _nvLockStatus = -1;
  protected VaultTimestamp _dvCreationTimestamp = null;
  protected VaultTimestamp _dvLastModTimestamp = null;
  protected String _svLocation = null;
  protected int _nvSize = 0;
  protected String _svOriginalName = null;
  protected String _svOriginalPath = null;
  protected String _svOriginalHost = null;
  protected long _nvLastContentAccess = 0;
  protected long _nvLastContentModif = 0;
  protected IVSSession _IVSSession = null;
  protected boolean _IsAttDocModified = false; 
  protected VSServerRef _VSServerRef = null;
  // _VSDocResa : document reservation is the reference between IVSDocument
  // and IVSDataSource!!!
  protected VSDocResa _VSDocResa = null;

  public synchronized void
  setOriginalName(byte[] iSessionCtxOId, String iOriginalName)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setOriginalName(byte[], String)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._svOriginalName = iOriginalName;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      IVSUserSession lcl_IVSUserSession = null;
      boolean lcl_isVaultCacheServer = false; //By default not a Vault Cache server
      boolean lcl_isrefreshDocForCacheOn = false;  //By default no refresh
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_isVaultCacheServer = lcl_IVSUserSession.isVaultCacheServer();
      lcl_isrefreshDocForCacheOn = lcl_IVSUserSession.isRefreshDocForCacheEnabled();
      if ((true == lcl_isVaultCacheServer) 
      		&& (true == lcl_isrefreshDocForCacheOn))
      {
        ENOVIVaultSession lcl_ENOVIVaultSession = null; 
        ENOVIVaultUserSession lcl_Cached_ENOVIVaultUserSession = null; 
        lcl_Cached_ENOVIVaultUserSession = 
        	lcl_IVSUserSession.getCachedUserSession();
        ENOVIVaultDocument lcl_IENOVIVaultDocument = null;
        lcl_IENOVIVaultDocument = 
        	lcl_Cached_ENOVIVaultUserSession.getDocument(this._OId);
        lcl_IENOVIVaultDocument.setOriginalName(iOriginalName);
      }
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setOriginalName(byte[], String)");
    }
  }
  public synchronized void
  setOriginalPath(byte[] iSessionCtxOId, String iOriginalPath)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setOriginalPath(byte[], String)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._svOriginalPath = iOriginalPath;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      IVSUserSession lcl_IVSUserSession = null;
      boolean lcl_isVaultCacheServer = false; //By default not a Vault Cache server
      boolean lcl_isrefreshDocForCacheOn = false;  //By default no refresh
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_isVaultCacheServer = lcl_IVSUserSession.isVaultCacheServer();
      lcl_isrefreshDocForCacheOn = lcl_IVSUserSession.isRefreshDocForCacheEnabled();
      if ((true == lcl_isVaultCacheServer) 
      		&& (true == lcl_isrefreshDocForCacheOn))
      {
        ENOVIVaultSession lcl_ENOVIVaultSession = null; 
        ENOVIVaultUserSession lcl_Cached_ENOVIVaultUserSession = null; 
        lcl_Cached_ENOVIVaultUserSession = 
        	lcl_IVSUserSession.getCachedUserSession();
        ENOVIVaultDocument lcl_IENOVIVaultDocument = null;
        lcl_IENOVIVaultDocument = 
        	lcl_Cached_ENOVIVaultUserSession.getDocument(this._OId);
        lcl_IENOVIVaultDocument.setOriginalPath(iOriginalPath);
      }
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setOriginalPath(byte[], String)");
    }
  }

  public synchronized void
  setOriginalHost(byte[] iSessionCtxOId, String iOriginalHost)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setOriginalHost(byte[], String)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._svOriginalHost = iOriginalHost;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      IVSUserSession lcl_IVSUserSession = null;
      boolean lcl_isVaultCacheServer = false; //By default not a Vault Cache server
      boolean lcl_isrefreshDocForCacheOn = false;  //By default no refresh
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_isVaultCacheServer = lcl_IVSUserSession.isVaultCacheServer();
      lcl_isrefreshDocForCacheOn = lcl_IVSUserSession.isRefreshDocForCacheEnabled();
      if ((true == lcl_isVaultCacheServer) 
      		&& (true == lcl_isrefreshDocForCacheOn))
      {
        ENOVIVaultSession lcl_ENOVIVaultSession = null; 
        ENOVIVaultUserSession lcl_Cached_ENOVIVaultUserSession = null; 
        lcl_Cached_ENOVIVaultUserSession = 
        	lcl_IVSUserSession.getCachedUserSession();
        ENOVIVaultDocument lcl_IENOVIVaultDocument = null;
        lcl_IENOVIVaultDocument = 
        	lcl_Cached_ENOVIVaultUserSession.getDocument(this._OId);
        lcl_IENOVIVaultDocument.setOriginalHost(iOriginalHost);
      }
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setOriginalHost(byte[], String)");
    }
  }

  public synchronized void
  setCreationTimestamp(byte[] iSessionCtxOId, VaultTimestamp iCreatTimestamp)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setCreationTimestamp(byte[], VaultTimestamp)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._dvCreationTimestamp = iCreatTimestamp;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
    }
    finally {
      VaultTrace.endMethod("VSDocument::setCreationTimestamp(byte[], VaultTimestamp)");
    }
  }
  public synchronized void
  setLastModTimestamp(byte[] iSessionCtxOId, VaultTimestamp iLastModTimestamp)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setLastModTimestamp(byte[], VaultTimestamp)");
    try {
      VSDocument this_object = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._dvLastModTimestamp = iLastModTimestamp;
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setLastModTimestamp(byte[], VaultTimestamp)");
    }
  }
  public synchronized void
  setSize(byte[] iSessionCtxOId, int iSize)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setSize(byte[], int)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._nvSize = iSize;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setSize(byte[], int)");
    }
  }
  public synchronized Object
  openRead(byte[] iSessionCtxOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::openRead(byte[])");
    try {
      boolean lcl_par_refresh = false;
      return this.openNSRead(iSessionCtxOId, lcl_par_refresh);
    }
    finally {
      VaultTrace.endMethod("VSDocument::openRead(byte[])");
    }
  }
  public synchronized Object
  openRead(byte[] iSessionCtxOId, boolean iRefresh)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::openRead(byte[])");
    try {
      return this.openNSRead(iSessionCtxOId, iRefresh);
    }
    finally {
      VaultTrace.endMethod("VSDocument::openRead(byte[])");
    }
  }

  // Not Synchronized!
  public Object
  openNSRead(byte[] iSessionCtxOId)
    throws ENOVIVaultError
  {
    boolean lcl_par_refresh = false;
    return this.openNSRead(iSessionCtxOId, lcl_par_refresh);
  }

  // Not Synchronized!
  public Object
  openNSRead(byte[] iSessionCtxOId, boolean iRefresh)
    throws ENOVIVaultError
  {
    String lcl_CallerVault_AliasName = null;
    String lcl_CallerVault_ServiceName = null;
    String lcl_CallerVault_HostName = null;
    int lcl_CallerVault_ListenPort = -1;
    
    return this.openNSRead(iSessionCtxOId, iRefresh,
    						lcl_CallerVault_AliasName,lcl_CallerVault_ServiceName, 
    						lcl_CallerVault_HostName,lcl_CallerVault_ListenPort);
  }

  // Not Synchronized!
  public Object
  openNSRead(byte[] iSessionCtxOId, boolean iRefresh, String iCallerVault_AliasName, String iCallerVault_ServiceName, 
  				String iCallerVault_HostName, int iCallerVault_ListenPort)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::openNSRead(byte[])");
    try {
      IVSUserSession lcl_IVSUserSession = null;
      IVSDataSource lcl_IVSDataSource = null;
      IVSUserSession lcl_Cached_IVSUserSession = null;
      IVSDataSource lcl_Cached_IVSDataSource = null;
      ENOVIVaultSession lcl_ENOVIVaultSession = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      String lcl_DocLocation = null;
      VSDocument lcl_DocObject = null;
      String lcl_SessionOIdStr = null;
      lcl_SessionOIdStr = VaultServices.seqToString(iSessionCtxOId);
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_IVSDataSource = lcl_IVSUserSession.getIVSDataSource();
      lcl_DocObject = null;
      lcl_DocObject = this.getNSOpenReadObjectView(iSessionCtxOId);
      if (null != lcl_DocObject) {
      	if (null != lcl_DocObject._svLocation) {
      		lcl_DocLocation = null;
      		if (true == this.isDB2DATALINKUsed()) {
      			lcl_DocLocation = this.getNSLocation(iSessionCtxOId);
      		} else {
      			lcl_DocLocation = lcl_DocObject._svLocation;
      		}
      			      		
      		if (null != lcl_DocLocation) {
    		    boolean lcl_IsRefreshNotNeeded = false;
      			if ((null != iCallerVault_AliasName) 
      				&& (null != iCallerVault_ServiceName) 
      				&& (null != iCallerVault_HostName)
      				&& (-1 != iCallerVault_ListenPort)) 
      			{
            	lcl_IsRefreshNotNeeded = false;
                if ((null != lcl_DocObject._VSDocResa) 
                		&& (null != lcl_DocObject._VSDocResa._VSServerRef)
                		&& (true == iCallerVault_AliasName.equals(lcl_DocObject._VSDocResa._VSServerRef.getAliasName()))
                		&& (true == iCallerVault_ServiceName.equals(lcl_DocObject._VSDocResa._VSServerRef.getServiceName()))
          			&& (true == iCallerVault_HostName.equals(lcl_DocObject._VSDocResa._VSServerRef.getHostName()))
          			&& (iCallerVault_ListenPort == lcl_DocObject._VSDocResa._VSServerRef.getListenPort()))
                {
                  lcl_IsRefreshNotNeeded = true;
                  VaultTrace.println("  The document is modified on the remote Vault Cache no refresh needed");
                } else
              {
              	lcl_IsRefreshNotNeeded = false;
                  VaultTrace.println("  The document is not modified on the remote VaultCache a refresh is needed");
              }
      			} else
      		{
      			lcl_IsRefreshNotNeeded = false;
              VaultTrace.println("  Not called by a Vault Cache");
      		}
      			
              if ((null != lcl_DocObject._VSDocResa) 
      				&& (null != lcl_DocObject._VSDocResa._VSServerRef)
      				&& (false == lcl_IsRefreshNotNeeded)) 
              	{
      				VaultTrace.println("  Vault Alias Name   : <" + lcl_DocObject._VSDocResa._VSServerRef.getAliasName() + ">");
      				VaultTrace.println("  Vault Service Name : <" + lcl_DocObject._VSDocResa._VSServerRef.getServiceName() + ">");
      				VaultTrace.println("  Vault Host Name    : <" +lcl_DocObject._VSDocResa._VSServerRef.getHostName() + ">");
      				VaultTrace.println("  Vault Listen Port  : <" +lcl_DocObject._VSDocResa._VSServerRef.getListenPort() + ">");
      				
      				boolean lcl_ret_DocExclusivity = false;
    					String lcl_DocOIdStr = null;
    				lcl_ret_DocExclusivity = true;
    			
      				try {
      					lcl_DocOIdStr = VaultServices.seqToString(this._OId);
      					lcl_ret_DocExclusivity = VSWCDocsCatcher.getDocExclusivity(lcl_DocOIdStr,
          																				lcl_SessionOIdStr);
      					if (true == lcl_ret_DocExclusivity) {
      						VaultTrace.println("  INFO: VSDocument::openNSRead: DocIterExclusivity true");
      						VSDocResa lcl_IVSDocResa = null;
      						lcl_IVSDocResa = lcl_IVSDataSource.getResaByOId(this._OId);
      						
      						if (null != lcl_IVSDocResa) {
      							String lcl_CmdOIdStr = null;
      							byte[] lcl_CmdOId = null;
      							
      							lcl_CmdOId = new byte[16];
      							OID.getOID(lcl_CmdOId);
      							if (null != lcl_CmdOId) {
      								lcl_CmdOIdStr = VaultServices.seqToString(lcl_CmdOId);
      								lcl_IVSDocResa._bvCmdOId = lcl_CmdOId;
      							}
      							lcl_IVSDataSource.updateResa(lcl_IVSDocResa._bvDocOId,
          																					lcl_IVSDocResa._VSServerRef.getAliasName(), 
          																					lcl_IVSDocResa._VSServerRef.getServiceName(),
          																					lcl_IVSDocResa._VSServerRef.getHostName(),
          																					lcl_IVSDocResa._VSServerRef.getListenPort(),
          																					lcl_IVSDocResa._nvLockStatus, 
          																					lcl_IVSDocResa._dvLockDate,
          																					lcl_IVSDocResa._bvLockSession, 
          																					lcl_IVSDocResa._bvCmdOId, 
          																					lcl_IVSDocResa._svDocLocation);
      						}
      						
                      if (((false == lcl_DocObject._VSDocResa._isCommitted) && (null == lcl_IVSDocResa)) || (null != lcl_IVSDocResa)) {
      						ENOVIVaultError lcl_ENOVIVaultError = null;
      						lcl_ENOVIVaultSession = null;
      						lcl_ENOVIVaultSession = ENOVIVaultSessionFactory.getVaultSession(lcl_SessionOIdStr,
          																									  null,
          																									  null,
                            																					  -1,
                            																					  true);
      						ENOVIVaultUserSession lcl_ENOVIVaultUserSession = null;
      						String lcl_MultiUser = null;
      						if (true == lcl_IVSUserSession.isMultiUser()) {
      							lcl_MultiUser = "true";
      						} else {
      							lcl_MultiUser = "false";
      						}
      				
      						lcl_ENOVIVaultUserSession = lcl_ENOVIVaultSession.createUserSession(iSessionCtxOId, 
                                                											  lcl_IVSUserSession.getCATletCtxtOId(),
                                                											  lcl_DocObject._VSServerRef.getAliasName(), 
                                                											  null, //the alias is on the remote server
                                                											  lcl_MultiUser,
                                                											  lcl_DocObject._VSServerRef.getServiceName(), 
                         															  lcl_DocObject._VSServerRef.getHostName(),
                            														  lcl_DocObject._VSServerRef.getListenPort(),
                                             															lcl_DocObject._VSServerRef.getServiceName(), 
                         															  lcl_DocObject._VSServerRef.getHostName(),
                            														  lcl_DocObject._VSServerRef.getListenPort());
      						ENOVIVaultDocument lcl_ENOVIVaultDochandle = null;
      						lcl_ENOVIVaultDochandle = lcl_ENOVIVaultUserSession.getDocument(this._OId, true);

      						lcl_ENOVIVaultDochandle.openRead(true); // locking the source on the remote VPLM primary server
      																					  // in case of multiple vault cache updating the same
      																					  // document through the same VPLM primary server!
      						try {
      							java.io.File lcl_TargetFile = null;
      							lcl_TargetFile = new java.io.File(lcl_DocLocation);
      							if (null == lcl_TargetFile) {
      								VaultTrace.println("  ===========================================================");
      								VaultTrace.println("  ERROR: VSDocument.openNSRead failed!"); 
      								VaultTrace.println("  ERROR: null == l_TargetFile");
      								VaultTrace.println("  ===========================================================");
      								lcl_ENOVIVaultError = null;
      								lcl_ENOVIVaultError = new ENOVIVaultError("ERROR: null == l_TargetFile",
      																													 ENOVIVaultError.VAULT_E_IOERROR);
      								throw lcl_ENOVIVaultError;
      							}

      							if(false == lcl_TargetFile.exists()) {
      								VaultTrace.println("  WARNING: Target file: <" + lcl_DocLocation + "> doesn't exist!");
      							}

      							if (false == lcl_TargetFile.canRead()) {
      								VaultTrace.println("  WARNING: Target file: <" + lcl_DocLocation + "> is not readable!");
      							}

      							if (false == lcl_TargetFile.canWrite()) {
      								VaultTrace.println("  WARNING: Target file: <" + lcl_DocLocation + "> is not writable!");
      								String lcl_FilesAccessRights = null;
      								int lcl_FilesAccessRights_int = 0;
      								lcl_FilesAccessRights =
      									this._IVSSession.getIVaultProperties().getProperty("VaultServer_TmpFilesAccessRights");
      								if (null != lcl_FilesAccessRights) {
      									VaultTrace.println("  Files access rights: <" + lcl_FilesAccessRights + ">");
      								} else {
      									VaultTrace.println("  WARNING: TmpFilesAccessRights missing!!!");
      									this._IVSSession.getIVaultProperties().setProperty("VaultServer_TmpFilesAccessRights",
                													                                             "600");
      									lcl_FilesAccessRights = "600";
      								}

      								try {
      									lcl_FilesAccessRights_int = Integer.parseInt(lcl_FilesAccessRights,8);
      								} catch (NumberFormatException lcl_NumberFormatException) {
      									VaultTrace.println("  ERROR : <VAULT_E_ERROR>");
      									VaultTrace.println("  ERROR : Integer.parseInt failed TmpFileAccessRight");
      									lcl_ENOVIVaultError = null;
      									lcl_ENOVIVaultError = new ENOVIVaultError("  ERROR : Integer.parseInt failed TmpFileAccessRight",
      																														 ENOVIVaultError.VAULT_E_ERROR);
      									throw lcl_ENOVIVaultError;
      									
      								}
      								FILEServices.chmod(lcl_DocLocation,lcl_FilesAccessRights_int);
      							}

      							lcl_ENOVIVaultDochandle.copyToLocalFile( lcl_DocLocation,
                      															false, // DO NOT perform an openRead in copyToLocalFile
              																true); // overwrite if the file exists
      							
      							if (null != lcl_IVSDocResa) {
                      						lcl_IVSDataSource.deleteResa(lcl_IVSDocResa._bvDocOId);
      								lcl_IVSDataSource.commit();
      								
      							}
      								
      							lcl_DocObject._VSServerRef = null;
      							lcl_DocObject._VSDocResa = null;
      						} finally {
      							if (false == lcl_DocObject._IsAttDocModified) {
                      						String lcl_FilesAccessRights = null;
      								int lcl_FilesAccessRights_int = 0;
      								lcl_FilesAccessRights =
      									this._IVSSession.getIVaultProperties().getProperty("VaultServer_SecuredFilesAccessRights");
      								if (null != lcl_FilesAccessRights) {
      									VaultTrace.println("  Files access rights: <" + lcl_FilesAccessRights + ">");
      								} else {
      									VaultTrace.println("WARNING: SecuredFilesAccessRights missing");
      									VaultTrace.println("WARNING: Setting Defaults");
      									this._IVSSession.getIVaultProperties().setProperty("VaultServer_SecuredFilesAccessRights",
      																							                 "400");
      									lcl_FilesAccessRights = "400";
      								}
      								
      								try {
      									lcl_FilesAccessRights_int = Integer.parseInt(lcl_FilesAccessRights,8);
      								} catch (NumberFormatException lcl_NumberFormatException) {
      									VaultTrace.println("  ERROR: <VAULT_E_ERROR>");
      									VaultTrace.println("  ERROR: SecuredFilesAccessRights missing!!!");
      									lcl_ENOVIVaultError = null;
      									lcl_ENOVIVaultError = new ENOVIVaultError("ERROR: <VAULT_E_ERROR>",
      																														 ENOVIVaultError.VAULT_E_ERROR);
      									throw lcl_ENOVIVaultError;
      								}
                      						FILEServices.chmod(lcl_DocLocation,lcl_FilesAccessRights_int);
      							} else {
      								String lcl_FilesAccessRights = null;
      								int lcl_FilesAccessRights_int = 0;
      								lcl_FilesAccessRights =
      									this._IVSSession.getIVaultProperties().getProperty("VaultServer_TmpFilesAccessRights");
      				
      								if (null != lcl_FilesAccessRights) {
      									VaultTrace.println("  Files access rights: <" + lcl_FilesAccessRights + ">");
      									lcl_FilesAccessRights_int = Integer.parseInt(lcl_FilesAccessRights,8);
                          FILEServices.chmod(lcl_DocLocation,lcl_FilesAccessRights_int);
      								} else {
      									VaultTrace.println("  ERROR: <VAULT_E_ERROR>");
      									VaultTrace.println("  ERROR: TmpFilesAccessRights missing!!!");
      									lcl_ENOVIVaultError = null;
      									lcl_ENOVIVaultError = new ENOVIVaultError("ERROR: <VAULT_E_ERROR>",
      																														 ENOVIVaultError.VAULT_E_ERROR);
      									throw lcl_ENOVIVaultError;
      								}
      							}
      							lcl_ENOVIVaultDochandle.close(true, true);
      						}
                  		  }
      					} else {
      						VaultTrace.println("  INFO: VSDocument::openNSRead: DocIterExclusivity false");
      					}
      				} finally {
      					VSWCDocsCatcher.releaseDocExclusivity(lcl_DocOIdStr,lcl_SessionOIdStr);
      				}
      			}
      			
      			boolean lcl_ret_isDocContentExist = false;
      			lcl_ret_isDocContentExist = lcl_IVSDataSource.isDocContentExist(lcl_DocLocation);
      			if (true != lcl_ret_isDocContentExist) {
      				lcl_DocObject._nvLastContentAccess = 0; 
      				lcl_DocObject._nvLastContentModif = 0;
      				VaultTrace.println("  ===========================================================");
      				VaultTrace.println("  ERROR: openNSRead failed!!!");
      				VaultTrace.println("  ===========================================================");
      				throw new ENOVIVaultError("ERROR: no document content!!!",
      																	 ENOVIVaultError.VAULT_E_IOERROR);
      			} else {
      				lcl_DocObject._nvLastContentAccess = FILEServices.getLastAccessTime(lcl_DocLocation);
      				if(0 >= lcl_DocObject._nvLastContentModif) {
      					lcl_DocObject._nvLastContentModif = FILEServices.getLastModifTime(lcl_DocLocation);
      				}
      			}
      		}
      	}
      }
      
      VaultTrace.println("  Document status:");
      switch(this._nvStatus) {
        case 1:
          VaultTrace.println("    <CREATED>: This document is under creation.");
          break;
        case 2:
          VaultTrace.println("    <UPDATED>: This document is under modification.");
          break;
        case 3:
          VaultTrace.println("    <DELETED>: This document is deleted.");
          break;
        case 4:
          VaultTrace.println("    <COMMITTED>: This document is committed.");
          // Mark the open !
          lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
          lcl_IVSDataSource.openRead(iSessionCtxOId, lcl_DocObject._OId, lcl_VaultTimestamp);
          break;
        default:
          VaultTrace.println("    ERROR: illegal document state.");
          break;
        }
        // return the view in order to access the document content!
        return lcl_DocObject;
       }
     finally {
       VaultTrace.endMethod("VSDocument::openNSRead(byte[])");
       }
     }

}
