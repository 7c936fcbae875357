/*
 * Runs as a background thread that keeps the vault server's document cache under a configured
 * size. At start it reads the cache size from the data source and publishes it in the shared
 * properties as VaultServer_Cache_Size. Each pass re-reads the size limits from those properties.
 * When the size is over the threshold, it gets documents to evict from the data source and drops
 * any found in the in-session document table. It then marks the rest deleted in the database,
 * renames their files, commits, deletes the renamed files and subtracts the freed kilobytes from
 * the published size. Between passes it waits on its own monitor, so notifyAllThreads wakes it
 * early, and disable stops it once the running pass ends.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class definition.
 * Cache Manager.
 * 
 *
 */
public class VSCacheManager extends Thread {

	/**
	 * Instance of the VSCacheMananger class.
	 */		
	protected static VSCacheManager m_VSCacheManager = null;
	
	/**
	 * Instance to ENOVIVaultProperties
	 */
	protected ENOVIVaultProperties _ENOVIVaultProperties = null;
	protected IVSDataSource _IVSDataSource = null;
	protected IVSSession _IVSSession = null;
	protected IVSUserSessionFactory _IVSUserSessionFactory = null;
	protected IVSDocumentInSession _IVSDocumentInSession = null;
	/**
	 * Checked only at the top of each pass, so after disable the current pass and its wait finish
	 * first unless notifyAllThreads is also called.
	 */
	protected boolean _isEnabled = true;
			
	/**
	 * Constructor definition.
	 * 1. call super.
	 * 2. initialize attribute
	 *
	 */
		public  VSCacheManager (ENOVIVaultProperties enoviVaultProperties, 
		                        IVSSession iVSSession, 
								IVSUserSessionFactory iVSUserSessionFactory,
								IVSDocumentInSession iVSDocumentInSession,
								IVSDataSource iVSDataSource) {
		super.setName("VSCacheManager");
		VaultTrace.beginMethod("VSCacheManager::VSCacheManager");
		_ENOVIVaultProperties = enoviVaultProperties;
		_IVSSession = iVSSession;
		_IVSUserSessionFactory = iVSUserSessionFactory;
		_IVSDocumentInSession = iVSDocumentInSession;
		_IVSDataSource = iVSDataSource;
		// Only the first instance built is kept in the static field; later instances leave it
		// unchanged.
		if (null == m_VSCacheManager) {
			m_VSCacheManager = this;
		}
		VaultTrace.endMethod("VSCacheManager::VSCacheManager");
	}
	
	public boolean isEnabled () {
		VaultTrace.beginMethod("VSCacheManager::isEnabled");
		try {
			return (_isEnabled);
		}
		finally {
			VaultTrace.endMethod("VSCacheManager::isEnabled");
		}
	}
	
	public void enable () {
		VaultTrace.beginMethod("VSCacheManager::enable");
		try {
			_isEnabled = true;
		}
		finally {
			VaultTrace.endMethod("VSCacheManager::enable");
		}
	}
	
	public void disable () {
		VaultTrace.beginMethod("VSCacheManager::disable");
		try {
			_isEnabled = false;
		}
		finally {
			VaultTrace.endMethod("VSCacheManager::disable");
		}
	}	
	
	/**
	 * Synchronized on this object, the same monitor run waits on, so it cuts the current timed
	 * wait short and the next pass starts at once.
	 */
	public synchronized void notifyAllThreads () {
		VaultTrace.beginMethod("VSCacheManager::notifyAllThreads");
		try {
			notifyAll();
		}
		finally {
			VaultTrace.endMethod("VSCacheManager::notifyAllThreads");
		}
	}
		
		
	/**
	 * Thread's entry point.
	 *
	 */
	public void run () {
		VaultTrace.beginMethod("VSCacheManager::run");
		long nMaxSize;
		int nCleanThreshold;
		int nCleanRate;
		long nvTimeout;
		long nCacheSize = 0;
		// declared outside the loop, reset before each clean check
		Vector docToRemoveColl = null;
		IVSDocument iVSDocument = null;
		VSHTable hTable = null;
		try {	
			//
			// Try to get the size of the VaultServer cache
			//
			try {
				// If this fails, nCacheSize stays 0 and "0" is published as the cache size.
				nCacheSize = _IVSDataSource.getVaultSize();
			}
			catch (ENOVIVaultError vError) {
				VaultTrace.println("-----  EXCEPTION BEGIN -----");
				VaultTrace.println("ENOVIVaultError in VSCacheManager::run  : <" + vError.toString() + ">");
				VaultTrace.println("ERROR: error message                    : <" + vError.getMessage() + ">");
				VaultTrace.println("ERROR: error code                       : <" + vError.getCode() + ">");
				VaultTrace.println("-----  EXCEPTION END   -----");
			}
			String svSize = Long.toString(nCacheSize);
			_ENOVIVaultProperties.setProperty("VaultServer_Cache_Size", svSize);

			// 
			// Loop while enabled
			//
			while (true == isEnabled()) {
				VaultTrace.println("  Clean loop time one: <" + VaultTrace.getStringTimestamp() + ">");
				//
				// Try to get the max size for the VaultServer cache
				//
				String svMaxSize = _ENOVIVaultProperties.getProperty("VaultServer_Cache_MaxSize");
				if (null != svMaxSize) {
					// A non-numeric value throws NumberFormatException, which nothing here
					// catches, so the thread ends; the same holds for the other parsed properties.
					nMaxSize = Long.parseLong(svMaxSize);
				}
				else {
					// we get the size of the FDS repo
					nMaxSize = VSRepo.getVSRepoCollFDS();
				}
				VaultTrace.println("  INFO: Vault Cache MAX size: <" + nMaxSize + ">");	
					
				//
				// Try to get the threshold for start cleaning
				//						
				String svThreshold = _ENOVIVaultProperties.getProperty("VaultServer_Cache_CleanThreshold");
				if (null != svThreshold) {
					nCleanThreshold = Integer.parseInt(svThreshold);
				}
				else {					
					// The threshold and rate are percentages of the maximum size.
					nCleanThreshold = 80;
				}
				VaultTrace.println("  INFO: Vault Cache Clean Threshold: <" + nCleanThreshold + ">");	

				//
				// Try to get the cleaning rate
				//
				String svCleanRate = _ENOVIVaultProperties.getProperty("VaultServer_Cache_CleanRate");
				if (null != svCleanRate) {
					nCleanRate = Integer.parseInt(svCleanRate);
				}
				else {
					nCleanRate = 60;
				}
				VaultTrace.println("  INFO: Vault Cache Clean Rate: <" + nCleanRate + ">");	
				
				//
				// Try to get the VaultServer cache size
				//
				svSize = _ENOVIVaultProperties.getProperty("VaultServer_Cache_Size");
				// Re-read every pass so values written to the shared properties between passes are
				// used; if the property is absent, the value from the previous pass is kept.
				if (null != svSize) {
					VaultTrace.println("  INFO: Vault Cache size: <" + svSize + ">");	
					nCacheSize = Long.parseLong(svSize);
				}
				else {
					VaultTrace.println("  WARNING: no cache size!");	
				}
				
				//
				// Check if the threshold is reached for start cleaning
				//
				long nSize2Clean = 0;
				// Reset so a list from an earlier pass is never processed again when this pass
				// fetches nothing.
				docToRemoveColl = null;
				// The maximum is divided by 100 before multiplying, so it truncates: max 1000 and
				// threshold 80 give 10*80=800, but max 150 gives 1*80=80.
				if (nCacheSize > ((nMaxSize / 100) * nCleanThreshold)) {
					VaultTrace.println("  INFO: Vault Cache size over threshold for cleaning.");
					VaultTrace.println("  --->  Begin of clean operation.");
				
					//
					// Get the size to remove to reach the clean rate
					//
					nSize2Clean = nCacheSize - ((nMaxSize / 100) * nCleanRate);
					if (nSize2Clean > 0) {                         
						try {
							docToRemoveColl = _IVSDataSource.getDocToRemoveColl(nSize2Clean);
			            } 
			            catch (ENOVIVaultError vError) {
							VaultTrace.println("-----  EXCEPTION BEGIN -----");
							VaultTrace.println("ENOVIVaultError in VSCacheManager::run  : <" + vError.toString() + ">");
							VaultTrace.println("ERROR: error message                    : <" + vError.getMessage() + ">");
							VaultTrace.println("ERROR: error code                       : <" + vError.getCode() + ">");
							VaultTrace.println("-----  EXCEPTION END   -----");
						}
					}
					if (null != docToRemoveColl) {
						VaultTrace.println("  DocToRemoveColl size before memory check: <" +
										   docToRemoveColl.size() + ">");
						
						//
						// Check against the documents in memory							
						//
						hTable = _IVSDocumentInSession.getIVSDocInSessionColl();
						// The table stays locked through filtering, the database update, the
						// renames and the commit, so code locking the same table waits until the
						// evicted files have been renamed.
						synchronized (hTable) {
							// iterate over a copy, elements are removed from the collection inside the loop
							for(Enumeration e = ((Vector) docToRemoveColl.clone()).elements(); e.hasMoreElements(); ) {
								VSCacheDocData vsCacheDocData = (VSCacheDocData)e.nextElement();
								String sts_svDocObjectId = VaultServices.seqToString(vsCacheDocData._bvOId);
								iVSDocument = null;
								
								//
								// Get the Document from memory
								//
								iVSDocument = (IVSDocument)hTable.get(sts_svDocObjectId);
								if (null != iVSDocument) {	
									// Documents still held in a session are taken out of the
									// eviction list; removeElement returns false only if the
									// element was already gone.
									if (true == docToRemoveColl.removeElement(vsCacheDocData)) {
										VaultTrace.println("  Document <" + sts_svDocObjectId + "> will not be removed");
									}
									else {
										VaultTrace.println("  Document <" + sts_svDocObjectId + "> will be removed");
									}
								}
								else {
									VaultTrace.println("  Document <" + sts_svDocObjectId + "> will be removed");
								}
							}
							
							//
							// Rename the files flagged for remove
							//											
							try {
			                    //
								// Update the DB
								//
								try {
									// A failure is rethrown to the outer catch below, skipping the
									// renames and the commit; the finally block then rolls back.
									_IVSDataSource.prepareDELETEDCachedDocs (docToRemoveColl);
								}
								catch (ENOVIVaultError vError) {
									VaultTrace.println("-----  EXCEPTION BEGIN -----");
									VaultTrace.println("ENOVIVaultError in VSCacheManager::run  : <" + vError.toString() + ">");
									VaultTrace.println("ERROR: error message                    : <" + vError.getMessage() + ">");
									VaultTrace.println("ERROR: error code                       : <" + vError.getCode() + ">");
									VaultTrace.println("-----  EXCEPTION END   -----");
									throw vError;
								}
								
								// Each evicted file is renamed to its location plus ".ToDelete"; a
								// failed rename is only logged and the document stays in the list.
								for(Enumeration e = docToRemoveColl.elements(); e.hasMoreElements(); ) {
									try {
										VSCacheDocData vsCacheDocData = (VSCacheDocData)e.nextElement();
										if (null != vsCacheDocData) {
											String svOldDocName = vsCacheDocData._svDocLocation;
											File file1 = new File(svOldDocName);
											String svNewDocName = svOldDocName + ".ToDelete";
											File file2 = new File(svNewDocName);
											if (true == file1.renameTo(file2)) {
												VaultTrace.println("  INFO: rename succeeded.");
											}
											else {
												VaultTrace.println("  WARNING: rename failed!");
											}
										}
									}
								    catch (Throwable t) {
										VaultTrace.println("-----  EXCEPTION BEGIN -----");
										VaultTrace.println("Throwable Exception in VSCacheManager::run  : <" + t.toString() + ">");
										VaultTrace.println("ERROR: error message                        : <" + t.getMessage() + ">");
										VaultTrace.println("  --------------------------");
										t.printStackTrace(System.err);
										VaultTrace.println ("-----  EXCEPTION END   -----");															
				                	}    		        	 
								}
						    
								//
								// Commit the DB
								//
								try {
									// The commit comes after the renames so that, if it fails, the
									// renames below can be undone before any file is deleted.
									_IVSDataSource.commit();
								}
								catch (ENOVIVaultError vError) {
									VaultTrace.println("-----  EXCEPTION BEGIN -----");
									VaultTrace.println("ENOVIVaultError in VSCacheManager::run  : <" + vError.toString() + ">");
									VaultTrace.println("ERROR: error message                    : <" + vError.getMessage() + ">");
									VaultTrace.println("ERROR: error code                       : <" + vError.getCode() + ">");
									VaultTrace.println("-----  EXCEPTION END   -----");
									// Commit failed: restore the original file names and keep the files
									for(Enumeration e = docToRemoveColl.elements(); e.hasMoreElements(); ) {
										VSCacheDocData vsCacheDocData = (VSCacheDocData)e.nextElement();
										if (null != vsCacheDocData) {
											String svDocName = vsCacheDocData._svDocLocation;
											new File(svDocName + ".ToDelete").renameTo(new File(svDocName));
										}
									}
									// Emptying the list makes the delete loop below do nothing and
									// leaves the freed size at 0, so the published size is
									// unchanged.
									docToRemoveColl.removeAllElements();
								}										
						   	}
		                    catch (ENOVIVaultError vError) {
								VaultTrace.println("-----  EXCEPTION BEGIN -----");
								VaultTrace.println("ENOVIVaultError in VSCacheManager::run  : <" + vError.toString() + ">");
								VaultTrace.println("ERROR: error message                    : <" + vError.getMessage() + ">");
								VaultTrace.println("ERROR: error code                       : <" + vError.getCode() + ">");
								VaultTrace.println("-----  EXCEPTION END   -----");
							}
							finally {
							    try {
							    	// Runs on every path, including after a successful commit or a
							    	// rethrown preparation error.
							    	_IVSDataSource.rollback();
							    }
								catch (ENOVIVaultError vError) {
									VaultTrace.println("-----  EXCEPTION BEGIN -----");
									VaultTrace.println("ENOVIVaultError in VSCacheManager::run  : <" + vError.toString() + ">");
									VaultTrace.println("ERROR: error message                    : <" + vError.getMessage() + ">");
									VaultTrace.println("ERROR: error code                       : <" + vError.getCode() + ">");
									VaultTrace.println("-----  EXCEPTION END   -----");
							    }
							}
						}
						
						//
						// Now remove the files from disk
						//
						long freedCloseSize = 0;
						String svOldDocName;
						File file;
						// Deletion runs after the table lock is released and only touches the
						// ".ToDelete" names, so files whose rename failed are not deleted here.
						for(Enumeration e = docToRemoveColl.elements(); e.hasMoreElements(); ) {
							try {
								VSCacheDocData vsCacheDocData = (VSCacheDocData)e.nextElement();
								if (null != vsCacheDocData) {
			    	  				// Delete the file only once all documents have been renamed
									svOldDocName = vsCacheDocData._svDocLocation;
									svOldDocName = svOldDocName + ".ToDelete";
									file = new File(svOldDocName);
									long nSize = 0;
									if (null != file) {
										// length() returns 0 for a file that does not exist, so a
										// missing file adds nothing to the freed size.
										nSize = file.length();
									}
									else {
										nSize = vsCacheDocData._nvDocSize;
									}
									VaultTrace.println("  INFO: File to remove         : <" + svOldDocName + ">");
									VaultTrace.println("  INFO: File to remove size (b): <" + nSize + ">");								
									if (true == file.delete()) {
										VaultTrace.println("  INFO: File removed.");
										// Bytes are rounded up to whole kilobytes: 1500 bytes
										// gives (1500+1023)/1024 = 2, 1024 gives 1, 0 gives 0.
										freedCloseSize = freedCloseSize + ((nSize + 1023) / 1024);
									}
									else {
										VaultTrace.println("  WARNING: remove file failed!");
									}								
							    }
							}
							catch (Throwable t) {
							   	VaultTrace.println("-----  EXCEPTION BEGIN -----");
								VaultTrace.println("Throwable Exception in VSCacheManager::run  : <" + t.toString() + ">");
								VaultTrace.println("ERROR: error message                        : <" + t.getMessage() + ">");
								VaultTrace.println("  --------------------------");
								t.printStackTrace(System.err);
								VaultTrace.println ("-----  EXCEPTION END   -----");					
							}
						}
							
						//
						// Update the cache size
						//											
						synchronized (_ENOVIVaultProperties) {
							svSize = _ENOVIVaultProperties.getProperty("VaultServer_Cache_Size");
							long nCurrentSize = 0;
							if (null != svSize) {
								nCurrentSize = Long.parseLong(svSize);
							}
							nCacheSize = nCurrentSize - freedCloseSize;										
							if (nCacheSize < 0) {
								// The result is clamped at 0 when more was freed than the
								// published size recorded.
								nCacheSize = 0;
							}
							svSize = Long.toString(nCacheSize);
							_ENOVIVaultProperties.setProperty("VaultServer_Cache_Size", svSize);
						}					
						VaultTrace.println("  INFO: new cache size (kb): <" + svSize + ">");
					}
					else {
						VaultTrace.println("  DocToRemoveColl is null.");
					}		
					VaultTrace.println("        End of clean operation");
				}
				else {
					VaultTrace.println("");
					VaultTrace.println("  INFO: Vault Cache size under threshold for cleaning.");
					VaultTrace.println("  --->  No clean to do.");
					VaultTrace.println("");
				}
			
				//
				// Try to get the timeout for the cleaner thread
				//						
				String svTimeout = _ENOVIVaultProperties.getProperty("VaultServer_Cache_TimeoutForClean");
				if (null != svTimeout) {
					nvTimeout = Long.parseLong(svTimeout);
				}
				else {					
					// The default is 300000 milliseconds, that is 5 minutes, because wait takes
					// milliseconds.
					nvTimeout = 300000;
				}
				VaultTrace.println("  INFO: Vault Cache timeout for cleaner thread: <" + nvTimeout + ">");	
				
				VaultTrace.println("  Clean loop time two: <" + VaultTrace.getStringTimestamp() + ">");
				synchronized(this) {
					try {
						// A timeout of 0 makes wait block until notifyAllThreads is called; a
						// negative value throws IllegalArgumentException, which ends the thread.
						wait (nvTimeout);
					}
					catch (InterruptedException e) {
						VaultTrace.println("-----  EXCEPTION BEGIN -----");
						VaultTrace.println("InterruptedException in VSCacheManager::run  : <" + e.toString() + ">");
						VaultTrace.println("ERROR: error message                         : <" + e.getMessage() + ">");
						VaultTrace.println("-----  EXCEPTION END   -----");							
					}
				}					
			}  // of while
		} 
		finally {
			// Reached on normal exit after disable and also when an uncaught exception ends the
			// thread.
			VaultTrace.println("Thread: <" + getName() + "> EndOfrun");
			VaultTrace.endMethod("VSCacheManager::run");
		}
	} // of run
	
} // of class VSCacheManager
