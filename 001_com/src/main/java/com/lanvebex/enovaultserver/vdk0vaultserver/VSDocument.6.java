package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.util.Enumeration;

public class VSDocument implements IVSDocument{
	protected byte[] _OId = null;
	protected int _nvStatus = -1;
	protected VaultTimestamp  _dvLastModTimestamp = null;

	protected String _svLocation = null;
	protected int  _nvSize = 0;
	protected long _nvLastContentAccess = 0;
	protected long _nvLastContentModif = 0;

	protected IVSSession _IVSSession = null;
	protected boolean _IsModified = false;
	protected String  _svModifyingUSOId = null;
	protected VSDocument _VSDocumentNewImage = null;
	protected boolean _bIsOpen = false;
	protected boolean _bIsOpenRead = false;
	protected int _nvOpenReadCount = 0;
	protected boolean _bIsOpenWrite = false;
	protected VSHTable _IVSDocumentBeforeImage = null;


	public void close(byte[]  aUserSessionOId, long aDocFileLastContentAccess, long aDocFileLastContentModif, int aDocSize, boolean resetDocLockStatus) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::close(byte[], long, long)");

		String sUserSessionOId = null;
		VSDocument  doc = null;
		IVSDataSource ids = null;
		boolean removeFile = false;
		IVSUserSession currentUS = null;
		boolean isVaultCacheServer = false;

		try
		{
			// All state changes happen under the lock on this document; the lock reset below runs
			// after it is released.
			synchronized(this)
			{
				sUserSessionOId = VaultServices.seqToString(aUserSessionOId);
				VaultTrace.println("  UserSessionOId: <"+sUserSessionOId+">");
				VaultTrace.println("  Document   OId: <"+VaultServices.seqToString(_OId)+">");
				String traceSize = "";
				traceSize = aDocSize + "";
				VaultTrace.println("      size param: <"+traceSize+">");
				VaultTrace.println("  DEBUG: Object: <"+toString()+">");
	
	
				IVSUserSessionFactory userSessionFactory = (IVSUserSessionFactory)_IVSSession;
				currentUS = userSessionFactory.getIVSUserSession(aUserSessionOId);
				
				if(null == currentUS)
				{
					VaultTrace.println("  ERROR: Not a User Session!!!");
					throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
				}
				ids = currentUS.getIVSDataSource();
				VaultTrace.println("  User Session found.");
	
				// No close is allowed once the session's transaction is prepared.
				if(true == currentUS.isPrepared())
				{
					VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
					throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
				}
				
				// if the document already exists in the cache of US, it must be close
				// it is restrain to the case of the cache of document for Vault CacheServer
				isVaultCacheServer = currentUS.isVaultCacheServer();
				// On a cache server with refresh enabled, the cached copy is closed first so it
				// does not keep stale content or metadata; for the modifying session with a
				// written attachment it receives the new file length.
				if((true == isVaultCacheServer)&&(true == currentUS.isRefreshDocForCacheEnabled()))
				{
					ENOVIVaultDocument cachedDoc = null;
					if (true == _IsModified)
					{
						cachedDoc = currentUS.getCachedUserSession().getDocument(_OId);
						if(true == sUserSessionOId.equals(_svModifyingUSOId))
						{
							// US which is modifying the doc
							doc = _VSDocumentNewImage;
							if((true == doc._bIsOpen)&&(true == doc._bIsOpenWrite))
							{
								if(null != doc._svLocation)
								{
									// Attached document
										File att = null;
										att = new File (doc._svLocation);
										if(null != att )
										{
												doc._nvSize = (int)att.length();
												cachedDoc.close(doc._nvSize);
										}
										else
										{
												cachedDoc.close();
										}
								}
								else
								{
										cachedDoc.close();
								}
							}
							else
							{
									cachedDoc.close();
							}
						}
						else
						{
								cachedDoc.close();
						}
					}
					else
					{
						// doc in cache will be closed if its meta data are not up to date
						if(false == isDocMetaDataUpToDate(currentUS.getOId()))
						{
							currentUS.getCachedUserSession().getDocument(_OId).close();
						}
					}
				}
	
				if(true == _IsModified)
				{
					VaultTrace.println("  Document already under modification or creation.");
	
					if(true == sUserSessionOId.equals(_svModifyingUSOId))
					{
						VaultTrace.println("  The requesting UserSession is the modifying one.");
						if(3 == _VSDocumentNewImage._nvStatus)
							VaultTrace.println("  Status of modified object view: <DELETED>");
	
						doc = _VSDocumentNewImage;
	
						if((true == doc._bIsOpen)&&(true == doc._bIsOpenWrite))
						{
							VaultTrace.println("  INFO: Vault document is open in write mode.");
	
							// The data source is told about the close before size, rights and
							// timestamps of the new image are updated.
							ids.close(aUserSessionOId, this, doc._svLocation, aDocFileLastContentAccess, aDocFileLastContentModif, aDocSize);
	
							// A negative size means the caller passes no size, so the stored size
							// is kept; it is in any case overwritten below from the data source.
							if(0 <= aDocSize)
							{
								doc._nvSize = aDocSize;
							}
	
							int iAccessRights = 0;
							String sAccessRights = null;
							// Recuperation du AccessRight
							sAccessRights =(_IVSSession.getIVaultProperties()).getProperty("VaultServer_TmpFilesAccessRights");
							if(null != sAccessRights)
							{
								VaultTrace.println("  Files access rights: <"+sAccessRights+">");
							}
							else
							{
								VaultTrace.println("  WARNING: TmpFilesAccessRights missing!!!");
								(_IVSSession.getIVaultProperties()).setProperty("VaultServer_TmpFilesAccessRights", "600");
								sAccessRights = "600";
							}
							try {
								int iBase = 8;
								// The rights property is read as octal, so "600" gives 384 (owner
								// read/write); a non-octal value such as "9" or "rw" fails here
								// and aborts the close with VAULT_E_ERROR.
								iAccessRights = Integer.parseInt(sAccessRights, iBase);
							} 
							catch (NumberFormatException e ) {
								VaultTrace.println("  ERROR : <VAULT_E_ERROR>");
								VaultTrace.println("  ERROR : Integer.parseInt failed TmpFileAccessRight");
								throw new ENOVIVaultError("  ERROR : Integer.parseInt failed TmpFileAccessRight", ENOVIVaultError.VAULT_E_ERROR);
							}
							
							if(null != doc._svLocation)
								FILEServices.chmod(doc._svLocation, iAccessRights);
	
							doc._nvSize = ids.getAttDocSize(doc._svLocation, this);
							doc._dvLastModTimestamp = new VaultTimestamp(System.currentTimeMillis());
							doc._nvLastContentAccess = aDocFileLastContentAccess;
							doc._nvLastContentModif = aDocFileLastContentModif;
	
						}
						else if(true == doc._bIsOpen)
						{
							VaultTrace.println("  INFO: Vault document is open.");
	
							if(true == doc._bIsOpenRead)
							{
							VaultTrace.println("  INFO: Vault document is open in read mode.");
								doc.decreaseOpenReadCount();
								VaultTrace.println("  INFO: open count: "+doc.getOpenReadCount());
							}
						}
						else
						{
							VaultTrace.println("  INFO: Vault document is not open.");
						}
	
					}
					else
					{
						VaultTrace.println("  The requesting UserSession is not the modifying one.");
						doc = null;
					}
				}
				
				
				if(null == doc)
				{
					// Sessions that are not modifying the document close the before image they
					// opened under their own OId, or this committed object if they hold none.
					doc = (VSDocument)(_IVSDocumentBeforeImage).get(sUserSessionOId);
					if(null == doc)
					{
						VaultTrace.println("  no before image found.");
						doc = this;
						VaultTrace.println("  INFO: open count: "+doc.getOpenReadCount());
					}
					else
					{
						VaultTrace.println("  INFO: It is a before image ----> this image is going to be removed.");
						doc.decreaseOpenReadCount();
						VaultTrace.println("  INFO: open count: "+doc.getOpenReadCount());
	
						// The before image is dropped only after its last reader closes; until
						// then it stays in the table under this session's OId.
						if(0 == doc.getOpenReadCount())
						{
							_IVSDocumentBeforeImage.remove(sUserSessionOId);
							VaultTrace.println("  INFO: Before image removed.");
	
							removeFile = false;
							// A before image whose path matches the committed file keeps it unless
							// the committed document has status 3; a different path, or no
							// committed file at all, marks it for removal.
							if(null != doc._svLocation)
							{
								if(null != _svLocation)
								{
									if(doc._svLocation.equals(_svLocation))
									{
										VaultTrace.println("  INFO: Accessed file is the committed one.");
										if(3 == _nvStatus)
										{
												VaultTrace.println("  INFO: Document status: <DELETED>.");
												removeFile = true;
										}
									}
									else
									{
										VaultTrace.println("  INFO: Accessed file is a before file.");
										removeFile = true;
									}
								}
								else
								{
									VaultTrace.println("  WARNING: Accessed file is a before file but there is no committed file.");
									removeFile = true;
								}
							}
	
							// the file is kept while another before image still uses it
							Enumeration listDoc = _IVSDocumentBeforeImage.elements();
							if(true == removeFile)
							{
							  // Another session's before image pointing at the same path cancels
							  // the removal, so a file shared by several readers outlives all but
							  // the last of them.
							  while(listDoc.hasMoreElements())
							  {
							    VSDocument tmpDoc = (VSDocument)listDoc.nextElement();
							    if(doc._svLocation.equals(tmpDoc._svLocation))
							    {
										VaultTrace.println("  INFO: There is an other User Session accessing the before file.");
										removeFile = false;
							    }
							  }
							}
	
						}
						else
						{
							removeFile = false;
						}
					}
				}
	
	
				// Closing a document that is not open is an error, whichever image was selected.
				if(true == doc._bIsOpen)
				{
					// Document is supposed to be open
					if(((0 == doc.getOpenReadCount())&&(true == doc._bIsOpenRead))||(true == doc._bIsOpenWrite))
					{
						doc._bIsOpen = false;
						doc._bIsOpenRead = false;
						doc._bIsOpenWrite = false;
						doc._nvOpenReadCount = 0;
	
						if(true == removeFile)
						{
							VaultTrace.println("  The File: <"+doc._svLocation+"> is going to be removed.");
							// The session and data source are fetched again before removing the
							// file, using the same OId as at the start of the call.
							userSessionFactory = (IVSUserSessionFactory)_IVSSession;
							currentUS = userSessionFactory.getIVSUserSession(aUserSessionOId);
							ids = currentUS.getIVSDataSource();
	
							ids.removeFile(doc._OId, doc._svLocation, aUserSessionOId, this);
						}
	
						// Session bookkeeping is only updated when no modification is pending; a
						// modified document stays registered until commit or rollback.
						if(false == this._IsModified)
						{
							boolean bRefreshDocForCache = currentUS.isRefreshDocForCacheEnabled();
							try
							{
								// The cache refresh is switched off while the document leaves the
								// session collections, and restored in the finally block only if
								// it was on before, so a failure cannot leave it disabled.
								currentUS.disableRefreshDocForCache();
		
								this.removeUSFromColl( aUserSessionOId);
								IVSDocumentInSession ivsdinsession = VSSession.m_IVSSession;
	
								IVSDocument  ivsdoc = ivsdinsession.getIVSDocument( this._OId );
	
								// The document is dropped from the session-wide table only when no
								// user session refers to it any more.
								if((null != ivsdoc) && (0 == ivsdoc.getNumberOfUS()))
								{
									ivsdinsession.removeIVSDocument( this._OId );
								}
	
								currentUS.removeDocToUSColl( null, this._OId, 4);
							}
							finally
							{
								if(true == bRefreshDocForCache)
								{
									currentUS.enableRefreshDocForCache();
								}
							}
					  }
					}
				}
				else
				{
					VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!");
					throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!", ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
				}
			}

			// The lock status is reset only on a cache server and only when the caller asks for
			// it, after a successful close.
			if((true == isVaultCacheServer)&&(true == resetDocLockStatus))
			{
				ids.resetDocLockStatus(_OId);
			}
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::close(byte[])");
		}

	} 


	/**
	 * Prepares with the check that the session's transaction is not already prepared.
	 */
	public synchronized void prepare(byte[]  aUserSessionOId) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::prepare(byte[])");
		try
		{
			prepare(aUserSessionOId, true);
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::prepare(byte[])");
		}
	} 


	/**
	 * Checks that this session's view of the document can be prepared: a write-open image fails
	 * with VAULT_E_ITEMNOTCLOSE, a read-open one only traces a warning. checkPrepaId false skips
	 * the already-prepared check.
	 */
	public synchronized void prepare(byte[]  aUserSessionOId, boolean checkPrepaId) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::prepare(byte[], boolean)");

		String sUserSessionOId = null;
		VSDocument  doc = null;
		IVSDataSource ids = null;

		try
		{
			sUserSessionOId = VaultServices.seqToString(aUserSessionOId);
			VaultTrace.println("  UserSessionOId: <"+sUserSessionOId+">");
			VaultTrace.println("  Document   OId: <"+VaultServices.seqToString(_OId)+">");
			VaultTrace.println("  DEBUG: Object: <"+toString()+">");

			IVSUserSessionFactory userSessionFactory = (IVSUserSessionFactory)_IVSSession;
			IVSUserSession currentUS = userSessionFactory.getIVSUserSession(aUserSessionOId);

			if(null == currentUS)
			{
				VaultTrace.println("  ERROR: Not a User Session!!!");
				throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
			}
			ids = currentUS.getIVSDataSource();
			VaultTrace.println("  User Session found.");

			if(true == checkPrepaId)
			{
				if(true == currentUS.isPrepared())
				{
					VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
					throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
				}
			}

			if(true == _IsModified )
			{
				VaultTrace.println("  Document already under modification or creation.");
				if(true == sUserSessionOId.equals(_svModifyingUSOId))
				{
					VaultTrace.println("  The requesting UserSession is the modifying one.");
					if(3 == _VSDocumentNewImage._nvStatus)
							VaultTrace.println("  Status of modified object view: <DELETED>");

					doc = _VSDocumentNewImage;
					// The new image's size and timestamp are refreshed from its file before the
					// open state is checked.
					doc._nvSize = ids.getAttDocSize(doc._svLocation, this);
					doc._dvLastModTimestamp = new VaultTimestamp(System.currentTimeMillis());

				}
				else
				{
					VaultTrace.println("  The requesting UserSession is not the modifying one.");
					doc = null;
				}
			}
			else
			{
				VaultTrace.println("  Document not under modification or creation.");
			}

			if(null == doc)
			{
				// The image is chosen as in close: the new image for the modifying session, else
				// the session's before image, else this object.
				doc = (VSDocument)(_IVSDocumentBeforeImage).get(sUserSessionOId);
				if(null == doc)
				{
					VaultTrace.println("  no before image found.");
					doc = this;
				}
				else
				{
					VaultTrace.println("  before image found.");
				}
			}

			if(true == doc._bIsOpen)
			{
				if(true == doc._bIsOpenWrite)
				{
					VaultTrace.println("  ERROR: W: <VAULT_E_ITEMNOTCLOSE>");
					throw new ENOVIVaultError("ERROR: <VAULT_E_ITEMNOTCLOSE>!!!", ENOVIVaultError.VAULT_E_ITEMNOTCLOSE);
				}
				else
				{
					VaultTrace.println("  WARNING: R: <VAULT_E_ITEMNOTCLOSE>");
				}
			}
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::prepare(byte[], boolean)");
		}
	}


	/**
	 * Commits with checkPrepaId set to true.
	 */
	public synchronized void commit(byte[]  aUserSessionOId) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::commit(byte[])");
		try
		{
			commit(aUserSessionOId, true);
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::commit(byte[])");
		}
	} 


}
