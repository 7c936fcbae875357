/*
 * Declares the contract for a server-side user session, identified by a byte-array OId, that owns
 * documents, runs a transaction lifecycle (save, prepare, commit, abort, undo and their variants),
 * and holds a cached client user session. Within these files, VSCCommunityScout is the consumer.
 * It checks isClosed, probes the session returned by getCurrentTimestamp on getCachedUserSession's
 * result, and then switches refresh-for-cache on or off through enableRefreshDocForCache or
 * disableRefreshDocForCache. Sessions are built and looked up by OId through IVSUserSessionFactory
 * and queued for checking through VSCCommunityManager.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;

import java.util.Enumeration;
import java.util.Vector;

public interface IVSUserSession
{
	public abstract byte[]        getOId()                     throws ENOVIVaultError;
	public abstract void          setOId(byte[] p_ivOId)       throws ENOVIVaultError;

	public abstract byte[]        getCATletCtxtOId()                                    throws ENOVIVaultError;
	public abstract void          setCATletCtxtOId(byte[] p_ivCATletCtxtOId)           throws ENOVIVaultError;

	/**
	 * VSCCommunityScout handles a null result by logging a warning and dropping the session
	 * without putting it back in the queue.
	 */
	public abstract ENOVIVaultUserSession getCachedUserSession()                             throws ENOVIVaultError;
	public abstract void                  setCachedUserSession(ENOVIVaultUserSession p_iCachedUserSession_value)
                                                                                            throws ENOVIVaultError;
	public abstract void          setAliasName(java.lang.String p_ivAliasName)             throws ENOVIVaultError;
	
	public abstract boolean       isVaultCacheServer()                 throws ENOVIVaultError;
 
	public abstract void          save()                   throws ENOVIVaultError;
	public abstract void          close()                  throws ENOVIVaultError;
	/**
	 * Each lifecycle step from here to commit comes as a pair: a no-argument form and a form
	 * taking the boolean p_ivBackgnd; how the two forms relate is left to the implementation.
	 */
	public abstract void          abort()                  throws ENOVIVaultError;
	public abstract void          abort(boolean p_ivBackgnd) throws ENOVIVaultError;
	public abstract void          undo()                   throws ENOVIVaultError;
	public abstract void          prepare()                throws ENOVIVaultError;
	public abstract void          prepare(boolean p_ivBackgnd)
                                                                 throws ENOVIVaultError;
	public abstract boolean       isPrepared() throws ENOVIVaultError;
	/**
	 * VSCCommunityScout calls this first and discards a closed session without probing it,
	 * waiting, or putting it back in the queue.
	 */
	public abstract boolean       isClosed()                     throws ENOVIVaultError;
	public abstract void          unPrepare()                    throws ENOVIVaultError;
	public abstract void          unPrepare(boolean p_ivBackgnd) throws ENOVIVaultError;
	public abstract void          commit()                       throws ENOVIVaultError;
	public abstract void          commit(boolean p_ivBackgnd)    throws ENOVIVaultError;
	
	public abstract IVSDataSource getIVSDataSource()                                                   throws ENOVIVaultError;

	public abstract IVSDocument   createDocumentByOId(byte[] p_ivDocOId)              
                                                                                                        throws ENOVIVaultError;
	public abstract IVSDocument   createDocumentByOId(byte[] p_ivDocOId, java.lang.String  p_ivDocName, java.lang.String  p_ivDocType,
                                           java.lang.String  p_ivDocFormat, java.lang.String  p_ivDocRevision,
                                           java.lang.String  p_ivDocLocation, java.lang.String  p_ivDocOwner)
                                                                                                        throws ENOVIVaultError;
	public abstract void          removeDocumentByOId(byte[] p_ivDocOId) throws ENOVIVaultError;
	public abstract IVSDocument   getDocumentByOId(byte[] p_ivDocOId, boolean p_ivUseCache)              throws ENOVIVaultError;
	/**
	 * The Enumeration results here and in getDocuments, getUpdatedDocs and getDeletedDocs are raw
	 * types, so callers must cast each element; only the implementation fixes the element type.
	 */
	public abstract java.util.Enumeration getDocumentOIds()                                                    throws ENOVIVaultError;
	public abstract java.util.Enumeration getDocuments(int p_ivTraversalMask, byte[] p_ivOId)             throws ENOVIVaultError;	
    
    public abstract java.util.Enumeration getUpdatedDocs(VaultTimestamp p_ivTimestamp)                    throws ENOVIVaultError;

    /**
     * This overload also takes a raw Vector of shared document OIds, whose elements are likewise
     * unchecked at compile time.
     */
    public abstract java.util.Enumeration getUpdatedDocs(VaultTimestamp p_ivTimestamp, java.util.Vector p_ivSharedDocOIdList)
                                                                                                          throws ENOVIVaultError;

    public abstract java.util.Enumeration getDeletedDocs(VaultTimestamp p_ivTimestamp) 	          
                                                                                                          throws ENOVIVaultError;	
                                            
	/**
	 * Placement is given both by p_ivInsertAtTail and by an explicit p_ivInsertPos, and
	 * removeDocToUSColl takes the same position argument; how they combine is up to the
	 * implementation.
	 */
	public abstract void          addDocToUSColl(IVSDocument p_ivDocument, byte[] p_ivDocCollOId, boolean p_ivBackgnd, boolean p_ivInsertAtTail, int p_ivInsertPos)
                                                                                                        throws ENOVIVaultError;
	public abstract void          removeDocToUSColl(IVSDocument p_ivDocument, byte[] p_ivDocCollOId, int p_ivInsertPos)
                                                                                                        throws ENOVIVaultError;
    		
	public abstract String        getTMInetAddressLocalRemotePort() throws ENOVIVaultError;
	public abstract long          getTMLocalPort()                  throws ENOVIVaultError;
	public abstract long          getTMRemotePort()                 throws ENOVIVaultError;

	/**
	 * VSCCommunityScout calls enableRefreshDocForCache after a successful getCurrentTimestamp
	 * probe of the cached session and disableRefreshDocForCache after a failed one.
	 */
	public abstract boolean       isRefreshDocForCacheEnabled()     throws ENOVIVaultError;
	public abstract void          enableRefreshDocForCache()        throws ENOVIVaultError;
	public abstract void          disableRefreshDocForCache()       throws ENOVIVaultError;

	public abstract VaultTimestamp getCurrentTimestamp()            throws ENOVIVaultError;
	public abstract void          addRef()                          throws ENOVIVaultError;
	public abstract void          release()                         throws ENOVIVaultError;
	/**
	 * Interface members are implicitly public, so this method is public even though the modifier
	 * is left out.
	 */
	abstract         int          getRefCount()                     throws ENOVIVaultError;
	public	abstract String       getAliasName()                    throws ENOVIVaultError;

	/**
	 * The argument and the result are raw Vectors, so their element types are not checked here;
	 * the two froze methods below take a raw Vector in the same way.
	 */
	public  abstract Vector       getDocsCacheInfo(Vector p_ivDocsOIdVector)                                                 throws ENOVIVaultError;
	public  abstract void         frozeDocImg(byte[] p_ivDocImgOId, Vector p_ivDocImgList)           throws ENOVIVaultError;
	public  abstract void         unfrozeDocImg(byte[] p_ivDocImgOId, Vector p_ivDocImgList)           throws ENOVIVaultError;
	/**
	 * Unlike the rest of the interface, the cache-server, multi-user and doc-catcher members from
	 * here on declare no ENOVIVaultError.
	 */
	public	abstract void         addCacheSrv(VSServerRef p_VSServerRefObject);
	public	abstract void         removeCacheSrv(VSServerRef p_VSServerRefObject);
	
	public  abstract Enumeration     getCacheSrvEnum();
	
	public	abstract void         setMultiUser(boolean p_State);
	public	abstract boolean      isMultiUser();

	public	abstract void         setManagedByDocCatcher(boolean p_State);
	public	abstract boolean      isManagedByDocCatcher();

}
