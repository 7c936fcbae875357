/*
 * Reads the server properties file and applies its settings to client communication limits, the
 * JVM default time zone and timestamp precision, then builds and opens the database connection
 * pool. Creates user sessions and indexes them by their own OId and by their CATlet context OId.
 * For single-user sessions on a non-cache server, it also indexes them by a key built from the
 * caller's socket ports and remote address. Documents opened in sessions sit in a shared
 * collection that session removal prunes by a time and size rule. open() must run before sessions
 * are created or close() is called, since both use the pool.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultClientComImpl;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Vault Session.
 *
 * @see IVSSession
 * @see IVSUserSessionFactory
 * @see IVSAdmin
 *
 */

public class VSSession
	implements IVSSession, IVSUserSessionFactory, IVSDocumentInSession, IVSAdmin
{
	/**
	 * me
	 */
	protected static VSSession m_IVSSession = null;

	/**
	 * IVSUserSession collection
	 */
	protected VSHTable _AllIVSUserSession = null;

	/**
	 * IVSUserSession collection
	 *  Key:   local_port + remote_port + RemoteHost
	 *  Value: table of the user sessions for this key
	 */
	protected VSHTable _USVersusLocalRemotePort = null;

	/**
	 * IVSUserSession ref count collection
	 *  Key:   local_port + remote_port + RemoteHost
	 *  Value: table of the user sessions for this key
	 */
	protected VSHTable _AllRemoteCnxRef = null;


	/**
	 * IVSDocument collection
	 */
	protected VSHTable _AllIVSDocument = null;

	/**
	 * IVSDBCnxPool resource
	 */
	protected IVSDBCnxPool _IVSDBCnxPool = null;

	/**
	 * IVSCom resource
	 */
	protected IVSCom _IVSCom = null;

	/**
	 * VaultServer thread group
	 */
	protected ThreadGroup _VSThreadGroup = null;

	/**
	 * Properties file directory path for this client session
	 */
	protected String _PropertiesFilePath = null;

	/**
	 * Properties file name for this client session
	 */
	protected String _PropertiesFileName = null;

	/**
	 * Properties file full path name for this client session
	 */
	protected String _PropertiesFileFullPathName = null;

	/**
	 * Properties
	 */
	protected ENOVIVaultProperties _ENOVIVaultProperties = null;

	/**
	 * Flag used to indicate if this is a Vault Cache Server.
	 */
	public boolean _isVaultCacheServer = false;

	/**
	 * indicate last clean of the _AllIVSDocument collection
	 */
	protected long _nvLastAllVSDocCollClean = -1;

	/**
	 * non versionnable mime types
	 */
	protected VSHTable _NotVersionableMimeTypeHT = null;

	/**
	 * public constructor
	 */
	public VSSession  (String PropertiesFilePath,
			    String PropertiesFileName
		)
	{
		// The constructor only records the file location and allocates the collections; nothing is
		// read from disk until open() is called.
		VaultTrace.beginMethod("VSSession::VSSession(String, String)");
		try
		{
			_PropertiesFilePath     = PropertiesFilePath;
			_PropertiesFileName     = PropertiesFileName;
			// Directory and name are joined with the platform separator, e.g. "conf" and
			// "vault.properties" give "conf/vault.properties" on Unix-like systems.
			_PropertiesFileFullPathName =
				_PropertiesFilePath +
				System.getProperty("file.separator") +
				_PropertiesFileName;

			if(null == _AllIVSUserSession)
			{
				_AllIVSUserSession = new VSHTable();
			}

			if(null == _USVersusLocalRemotePort)
			{
				_USVersusLocalRemotePort = new VSHTable();
			}

			if(null == _AllRemoteCnxRef)
			{
				_AllRemoteCnxRef = new VSHTable();
			}

			if(null == _AllIVSDocument)
			{
				_AllIVSDocument = new VSHTable();
			}

			if(null == _NotVersionableMimeTypeHT)
			{
				_NotVersionableMimeTypeHT = new VSHTable();
			}

			// The static reference points at the most recently constructed instance, so a second
			// construction replaces it.
			m_IVSSession = this;
		}
		finally
		{
			VaultTrace.endMethod("VSSession::VSSession(String, String)");
		}
	}

	/**
	 * Set client communication access manager.
	 */
	public synchronized void setIVSCom(IVSCom ivscom)
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::setIVSCom(IVSCom)");
		try
		{
			// A null value is accepted; createIVSUserSession() and addCnxRef() then skip all
			// socket-based bookkeeping, because they test getIVSCom() for null.
			_IVSCom = ivscom;
		}
		finally
		{
			VaultTrace.endMethod("VSSession::setIVSCom(IVSCom)");
		}
	}

	/**
	 * Get client communication access manager.
	 */
	public synchronized IVSCom getIVSCom()
		throws ENOVIVaultError
	{
		return _IVSCom;
	}

	/**
	 * Set thread group for the client.
	 */
	public synchronized void setThreadGroup(ThreadGroup threadgroup)
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::setThreadGroup(ThreadGroup)");
		try
		{
			// The group is only stored and handed back by getThreadGroup(); nothing in this class
			// starts threads in it.
			_VSThreadGroup = threadgroup;
		}
		finally
		{
			VaultTrace.endMethod("VSSession::setThreadGroup(ThreadGroup)");
		}
	}

	/**
	 * Get thread group for the client.
	 */
	public synchronized ThreadGroup getThreadGroup()
	{
		VaultTrace.beginMethod("VSSession::getThreadGroup()");
		try
		{
			return _VSThreadGroup;
		}
		finally
		{
			VaultTrace.endMethod("VSSession::getThreadGroup()");
		}
	}

	/**
	 * Open a new vault session
	 */
	public synchronized void open()
		throws ENOVIVaultError
	{
		// Reads every server setting, writes defaults back into the properties object for the keys
		// it fills in, and ends by opening the database pool. A non-numeric value in any integer
		// setting raises NumberFormatException before the pool is created.
		VaultTrace.beginMethod("VSSession::open()");
		try
		{
			//----------------------------------------
			// Vault Server properties creation
			//----------------------------------------
			String     sProp                 = null;

			String     strTimeZoneRawOffSet  = null;
			int        nTimeZoneRawOffSet    = 0;
			String     strTimeZoneID         = null;
			String []  availableIDs          = null;

			String     strMilliSecondTimestamp   = null;
			boolean    boolMilliSecondTimestamp  = true;

			int        dbMinPSize     = -1;
			int        dbMaxPSize     = -1;

			// Each client communication limit starts from the value VaultClientComImpl already
			// holds, so a missing property leaves that process-wide setting unchanged.
			int        RequestTimeout   = VaultClientComImpl.getRequestTimeout();
			String     strRequestTimeout= null;
			int        UltraMinRequestTO= VaultClientComImpl.getUltraMinRequestTimeout();
			String     strUltraMinRequestTO      = null;
			int        MaxConnectRetries = VaultClientComImpl.getMaxConnectRetries();
			String     strMaxConnectRetries      = null;
			int        MaxConObjPerTarget = VaultClientComImpl.getMaxConObjPerTarget();
			String     strMaxConObjPerTarget     = null;
			int        MaxCritConObjPerTarget = VaultClientComImpl.getMaxCritConObjPerTarget();
			String     strMaxCritConObjPerTarget = null;

			String            strDBFreq     = null;
			String            strDBRatio    = null;

			int               idb           = -1;

			{
				// The full path is passed as both of the first two arguments, with "server" as the
				// third.
				_ENOVIVaultProperties = new VaultProperties  (
								_PropertiesFileFullPathName,
								_PropertiesFileFullPathName,
								"server");

				//-------------------------------------
				// Read the vault cache server
				// property
				//-------------------------------------
				sProp = _ENOVIVaultProperties.getProperty("VaultServer_Cache");
				// Only the exact lowercase string "true" turns cache mode on; a missing property
				// or any other value, such as "TRUE", leaves it off. This flag later decides how
				// sessions are created, indexed and removed.
				if(null == sProp)
				{
					_isVaultCacheServer = false;
				}
				else if(sProp.equals("true"))
				{
					_isVaultCacheServer = true;
				}
				else
				{
					_isVaultCacheServer = false;
				}

				//-------------------------------------
				// Read the vault collection
				// cleanning frequency parameter (ms)
				//-------------------------------------
				strDBFreq = _ENOVIVaultProperties.getProperty("VaultServer_DocCollCleanFrequency");
				if(null != strDBFreq)
				{
					// The parsed value is discarded; the call only checks that the value is
					// numeric and throws NumberFormatException otherwise. removeIVSUserSession()
					// reads and parses the property again each time it runs.
					Integer.parseInt(strDBFreq);
				}
				else
				{
					// The 600000 ms default is written back, so the cleaning test in
					// removeIVSUserSession() finds a value later.
					strDBFreq = "600000";	// 10 mn
					_ENOVIVaultProperties.setProperty("VaultServer_DocCollCleanFrequency",
							                  strDBFreq);
				}

				//-------------------------------------
				// Read the vault collection
				// cleanning ratio parameter
				//-------------------------------------
				strDBRatio = _ENOVIVaultProperties.getProperty("VaultServer_DocCollCleanRatio");
				if(null != strDBRatio)
				{
					// This is the same numeric check as for the frequency; the ratio is read again
					// at cleaning time.
					Integer.parseInt(strDBRatio);
				}
				else
				{
					// The default ratio of 2 is stored, so the ratio rule always has a value to
					// compare against.
					strDBRatio = "2";
					_ENOVIVaultProperties.setProperty("VaultServer_DocCollCleanRatio",
							                  strDBRatio);
				}

				// Starts the cleaning clock at open time, so both elapsed-time rules in
				// removeIVSUserSession() measure from here until the first sweep runs.
				_nvLastAllVSDocCollClean = System.currentTimeMillis();

				//-------------------------------------
				// Read the CAT request timeout parameter
				// value and set it in the VaultClientComImpl
				// value. Timeout value in ms
				//-------------------------------------
				strRequestTimeout = _ENOVIVaultProperties.getProperty("VaultServer_ClientRequestTimeout");
				if(null != strRequestTimeout)
				{
					// Values are in milliseconds and go into a static VaultClientComImpl setting,
					// shared by the whole process rather than kept in this object.
					RequestTimeout = Integer.parseInt(strRequestTimeout);
					VaultClientComImpl.setRequestTimeout(RequestTimeout);
				}

				//-------------------------------------
				// Read the CAT critical request timeout parameter
				// value and set it in the VaultClientComImpl
				// value. Timeout value in ms
				//-------------------------------------
				strUltraMinRequestTO = _ENOVIVaultProperties.getProperty("VaultServer_ClientCriticalRequestTimeout");
				if(null != strUltraMinRequestTO)
				{
					UltraMinRequestTO = Integer.parseInt(strUltraMinRequestTO);
					VaultClientComImpl.setUltraMinRequestTimeout(UltraMinRequestTO);
				}

				//-------------------------------------
				// Read the max connect retries parameter
				// value and set it in the VaultClientComImpl
				//-------------------------------------
				strMaxConnectRetries = _ENOVIVaultProperties.getProperty("VaultServer_ClientMaxConnectRetries");
				// Connect retries and the two per-target connection caps follow the same pattern:
				// only an explicit property overrides the current global value.
				if(null != strMaxConnectRetries)
				{
					MaxConnectRetries = Integer.parseInt(strMaxConnectRetries);
					VaultClientComImpl.setMaxConnectRetries(MaxConnectRetries);
				}

				//-------------------------------------
				// Read the MaxConObjPerTarget parameter
				// value and set it in the VaultClientComImpl
				//-------------------------------------
				strMaxConObjPerTarget = _ENOVIVaultProperties.getProperty("VaultServer_MaxVCConNumPerTarget");
				if(null != strMaxConObjPerTarget)
				{
					MaxConObjPerTarget = Integer.parseInt(strMaxConObjPerTarget);
					VaultClientComImpl.setMaxConObjPerTarget(MaxConObjPerTarget);
				}

				//-------------------------------------
				// Read the MaxCritConObjPerTarget parameter
				// value and set it in the VaultClientComImpl
				//-------------------------------------
				strMaxCritConObjPerTarget = _ENOVIVaultProperties.getProperty("VaultServer_MaxVCCritConNumPerTarget");
				if(null != strMaxCritConObjPerTarget)
				{
					MaxCritConObjPerTarget = Integer.parseInt(strMaxCritConObjPerTarget);
					VaultClientComImpl.setMaxCritConObjPerTarget(MaxCritConObjPerTarget);
				}

				//-------------------------------------
				// Read the minimum number
				// of database connexions to extablish
				//-------------------------------------
				dbMinPSize = Integer.parseInt(_ENOVIVaultProperties.getProperty("VaultServer_DBMINPoolSize"));

				//-------------------------------------
				// Read the maximum number
				// of database connexions to extablish
				//-------------------------------------
				dbMaxPSize = Integer.parseInt(_ENOVIVaultProperties.getProperty("VaultServer_DBMAXPoolSize"));

				//-------------------------------------
				// Read the vault raw offset property
				//-------------------------------------
				strTimeZoneRawOffSet = _ENOVIVaultProperties.getProperty("VaultServer_TimeZoneRawOffset");
				if(null != strTimeZoneRawOffSet)
				{
					// Without the property the offset stays 0, so the time zone lookup below uses
					// a raw offset of zero.
					nTimeZoneRawOffSet = Integer.parseInt(strTimeZoneRawOffSet);
				}

				//-------------------------------------
				// Set the default time zone
				//-------------------------------------
				strTimeZoneID = _ENOVIVaultProperties.getProperty("VaultServer_TimeZoneID");
				// An explicit ID takes precedence over the offset. Without one, the first ID Java
				// lists for the raw offset in milliseconds becomes the default, and that ID is
				// written back as VaultServer_TimeZoneID.
				if(null == strTimeZoneID)
				{
					availableIDs = null;
					// getAvailableIDs returns IDs in the library's own order, so the chosen zone
					// depends on that order. Zones that share an offset can still differ in
					// daylight-saving rules.
					availableIDs = java.util.TimeZone.getAvailableIDs(nTimeZoneRawOffSet);
					if( (null != availableIDs) &&
					    (null != availableIDs[0])
						)
					{
						java.util.TimeZone ServerTZ = java.util.TimeZone.getTimeZone(availableIDs[0]);
						_ENOVIVaultProperties.setProperty("VaultServer_TimeZoneID", availableIDs[0]);
						// setDefault changes the default zone for the whole JVM, not just for this
						// session object.
						TimeZone.setDefault (ServerTZ);
					}
				}
				else
				{
					// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an
					// unknown ID makes GMT the default.
					TimeZone.setDefault (java.util.TimeZone.getTimeZone(strTimeZoneID));
				}

				//-------------------------------------
				// Read the millisecond timestamp property
				//-------------------------------------
				strMilliSecondTimestamp = _ENOVIVaultProperties.getProperty("VaultServer_MilliSecondTimestamp");
				// A missing property enables millisecond precision and records "true". Only the
				// exact string "false" disables it. Any other value sets the local flag to true
				// without calling VaultTimestamp, which leaves its current state. The vendor check
				// below can still override all three cases.
				if(null == strMilliSecondTimestamp)
				{
					boolMilliSecondTimestamp = true;
					VaultTimestamp.enableMilliSecPrec();
					_ENOVIVaultProperties.setProperty("VaultServer_MilliSecondTimestamp", "true");
				}
				else if(strMilliSecondTimestamp.equals("false"))
				{
					boolMilliSecondTimestamp = false;
					VaultTimestamp.disableMilliSecPrec();
				}
				else
				{
					boolMilliSecondTimestamp = true;
				}

				//-------------------------------------
				// set not versionnable mime type's
				//-------------------------------------
				sProp = _ENOVIVaultProperties.getProperty("VaultServer_UnMutable_MimeType");
				// Tokens are split on whitespace by the default StringTokenizer delimiters. For
				// example, "image/tiff application/pdf" adds two entries, each mapped to itself,
				// and isMimeTypeNotVersionable() then matches these strings exactly.
				if(null != sProp)
				{
					String strmimetype   = null;
					StringTokenizer  st1 = null;
					st1 = new StringTokenizer(sProp);
					if(null != st1)
					{
						while(st1.hasMoreTokens())
						{
							strmimetype = st1.nextToken();
							if(null != strmimetype)
							{
								VaultTrace.println("Unmutable MimeType: "+strmimetype);
								_NotVersionableMimeTypeHT.put(strmimetype, strmimetype);
							}
							strmimetype = null;
						}
					}
				}

				//-------------------------------------
				// read the vault database name
				//-------------------------------------
				String  dbName = _ENOVIVaultProperties.getProperty("VaultServer_DBName");

				//-------------------------------------
				// read the vault database vendor name
				//-------------------------------------
				String  dbVendor = _ENOVIVaultProperties.getProperty("VaultServer_DBVendor");

				//-------------------------------------
				// read the vault database user
				//-------------------------------------
				String  dbUser = _ENOVIVaultProperties.getProperty("VaultServer_DBUser");

				//-------------------------------------
				// read the vault database server name
				//-------------------------------------
				String  dbServerName = _ENOVIVaultProperties.getProperty("VaultServer_DBServerName");

				//-------------------------------------
				// read the vault database server port
				//-------------------------------------
				String  dbServerPort = _ENOVIVaultProperties.getProperty("VaultServer_DBServerPort");

				//-------------------------------------
				// check the database user name
				//-------------------------------------
				if(dbUser.length() < 2)
				{
					// A user name of zero or one character stops open() before the repository or
					// the pool is initialised.
					VaultTrace.println ("  ERROR: DB user name length < 2");
					throw new ENOVIVaultError (
							"ERROR: " +
							"<VAULT_E_ERROR> " +
							"DB user name length < 2",
							ENOVIVaultError.VAULT_E_ERROR
							);
				}

				//-------------------------------------
				// ORACLE specific settings
				//-------------------------------------
				if(dbVendor.toUpperCase().equalsIgnoreCase("ORACLE"))
				{
					// The comparison ignores case, so "oracle" or "Oracle" also match. For this
					// vendor, millisecond precision is turned off and "false" is recorded,
					// whatever VaultServer_MilliSecondTimestamp said earlier.
					boolMilliSecondTimestamp = false;
					VaultTimestamp.disableMilliSecPrec();
					_ENOVIVaultProperties.setProperty("VaultServer_MilliSecondTimestamp", "false");
				}

				//-------------------------------------
				// set password
				//-------------------------------------
				sProp    = null;
				String dbPassword = null;
				sProp = _ENOVIVaultProperties.getProperty("VaultServer_IsDBPasswordEncrypted");
				// The password is treated as encrypted unless the flag is exactly "false". A
				// missing flag or "FALSE" both send it through VaultServices.decrypt, which
				// receives the user name together with the stored value.
				if( (null == sProp) ||
				    (false == sProp.equals("false"))
					)
				{
					VaultTrace.println("  DB passwd is encrypted.");
					dbPassword =
						VaultServices.decrypt(
									dbUser,
									_ENOVIVaultProperties.getProperty("VaultServer_DBPassword")
								);
				}
				else
				{
					VaultTrace.println("  DB passwd is not encrypted.");
					dbPassword = _ENOVIVaultProperties.getProperty("VaultServer_DBPassword");
				}

				//-------------------------------------
				// set schema
				//-------------------------------------
				String               dbSchema   = _ENOVIVaultProperties.getProperty("VaultServer_DBSchema");
				// An empty schema becomes null, so the pool sees null for both absent and blank
				// values. The same holds for the URL, driver and isolation level below.
				if(null != dbSchema)
					if(dbSchema.equals(""))
						dbSchema = null;

				//-------------------------------------
				// set others db connexion objects' param
				//-------------------------------------
				String               dbURL      = _ENOVIVaultProperties.getProperty("VaultServer_DBURL");
				String               dbDriver   = _ENOVIVaultProperties.getProperty("VaultServer_DBDriver");
				String               dbTransIso = _ENOVIVaultProperties.getProperty("VaultServer_DBTransIsoLevel");
				if(null != dbURL)
					if(dbURL.equals(""))
						dbURL = null;
				if(null != dbDriver)
					if(dbDriver.equals(""))
						dbDriver = null;
				if(null != dbTransIso)
					if(dbTransIso.equals(""))
						dbTransIso = null;

				//-------------------------------------
				// VSRepo initialisation
				//-------------------------------------
				VSRepo.initVSRepoColl(_ENOVIVaultProperties);

				//-------------------------------------
				// VSDBCnxPool initialisation
				//-------------------------------------
				VSDBCnxPool.initVSDBCnxPool (
							dbMinPSize, dbMaxPSize,
							dbName, dbVendor,
							dbUser, dbPassword,
							dbSchema,
							dbServerName,
							dbServerPort,
							dbURL,
							dbDriver,
							dbTransIso
									);

				//-------------------------------------
				// Get or create the connexion pool
				//-------------------------------------
				_IVSDBCnxPool = VSDBCnxPool.getIVSDBCnxPool ();

				//-------------------------------------
				// open the connexion pool
				//-------------------------------------
				_IVSDBCnxPool.openPool();
				// The pool size is read only to trace it. From here on _IVSDBCnxPool is set, which
				// close() and createIVSUserSession() depend on.
				idb = -1;
				idb = _IVSDBCnxPool.getPoolSize();
				VaultTrace.println("  Database connexion pool size: <" + idb + ">");

			}
		}
		finally
		{
			VaultTrace.endMethod("VSSession::open()");
		}
	}

	/**
	 * Close the session
	 */
	public synchronized void close()
		throws ENOVIVaultError
	{
		// Only the pool is closed; the session and document collections keep their entries.
		// _IVSDBCnxPool must have been set by open() first.
		VaultTrace.beginMethod("Begin of VSSession::close()");
		try
		{
			//--------------------------------------
			// close the connexion pool
			//--------------------------------------
			_IVSDBCnxPool.closePool();
		}
		finally
		{
			VaultTrace.println("End of VSSession::close()");
			VaultTrace.endMethod("VSSession::close()");
		}
	}

	/**
	 * Get the Vault properties object
	 * used for the session
	 */
	public ENOVIVaultProperties getIVaultProperties()
		throws ENOVIVaultError
	{
        	// Returns null until open() has loaded the properties.
        	return _ENOVIVaultProperties;
	}

	/**
	 * Get the database connexion pool
	 */
	public IVSDBCnxPool getIVSDBCnxPool ()
		throws ENOVIVaultError
	{
        	// Returns null until open() assigns the pool.
        	return _IVSDBCnxPool;
	}

	/**
	 * get the interface for the interfaceName.
	 * Could be one of the following:
	 *  - IVSUserSessionFactory : in that case, the OID and ChecksumState
	 *			      parameters are ignored
	 *  - IVSAdmin : in that case, the OID and ChecksumState
	 *		 parameters are ignored
	 *  - IVSUserSession : in that case, the OID parameter must be
	 *			    set with the user session context OID,
	 *			    and ChecksumState parameter is ignored
	 *  - IVSDocument : in that case, the OID parameter must be
	 *			    set with the user session context OID,
	 *			    the ChecksumState parameter may carry
	 *			    a "NotMutable" child node.
	 */
	public Object getObject(String interfaceName, byte[] OId, byte[] RefOId, VaultNode checksumState)
		throws ENOVIVaultError
	{
		// Dispatches on the exact interface name. The factory and admin names both return this
		// object, a user session is looked up by OId, and a document is fetched through its user
		// session. Any other name returns null, and interfaceName must not be null.
		String     strTrace   = null;
		Object     theObject  = null;

		VaultTrace.println("VSSession::getObject: interface name: <" + interfaceName + ">");

		//----------------------------------
		// return the "this" pointer.
		//----------------------------------
		if(interfaceName.equals("IVSUserSessionFactory"))
		{
			theObject = this;
		}
		else if(interfaceName.equals("IVSAdmin"))
		{
			theObject = this;
		}
		else if(interfaceName.equals("IVSUserSession"))
		{
			// strTrace only holds the readable OId. getIVSUserSession() throws
			// VAULT_E_NOUSERSESSION_FOUND when no session matches, so no null is returned for this
			// name.
			strTrace = VaultServices.seqToString(OId);
			theObject = getIVSUserSession (OId);
		}

		// This test stands outside the chain above, but because the names differ, at most one
		// branch sets theObject.
		if(interfaceName.equals("IVSDocument"))
		{
			// Both OIds are rendered only for tracing; the lookups below use the raw byte arrays.
			String userSessionOId = VaultServices.seqToString(OId);
			String RefDocOId      = VaultServices.seqToString(RefOId);

			VaultTrace.println("  INFO: Wanted User Session OId: <" + userSessionOId + ">");
			VaultTrace.println("  INFO: Wanted Document     OId: <" + RefDocOId     + ">");

			//----------------------------------
			// Read the "NotMutable" flag
			//----------------------------------
			boolean boolDocIsNotReplicated = false;
			// boolDocIsNotReplicated stays false unless a child named exactly "NotMutable" is
			// present. If several are present, the value of the last one read wins.
			if(null != checksumState)
			{
				Enumeration childNodes = checksumState.getChildNodes();
				if(null != childNodes)
				{
					while (childNodes.hasMoreElements())
					{
						// Null children and children with other names are skipped.
						VaultNode childNode = (VaultNode) childNodes.nextElement();
						if(null != childNode)
						{
							if("NotMutable".equals(childNode.getName()))
							{
								boolDocIsNotReplicated = childNode.getBooleanValue();
							}
						}
					}
				}
			}

			//----------------------------------
			// get the user session
			//----------------------------------
			IVSUserSession theIVSUserSession = getIVSUserSession (OId);

			//----------------------------------
			// get or creates the IVSDocument object
			// from the theIVSUserSession object
			//----------------------------------
			theObject = theIVSUserSession.getDocumentByOId (RefOId, boolDocIsNotReplicated);
		}

		return theObject;
	}

	/**
	 * Get the IVSUserSession hashtable
	 */
	public VSHTable getIVSUserSessionColl ()
		throws ENOVIVaultError
	{
        	// Returns the live collection, which holds each session under its OId and, when
        	// present, its CATlet context OId, so its size can exceed the number of sessions.
        	return _AllIVSUserSession;
	}

	/**
	 * IVSUserSessionFactory - create a new IVSUserSession
	 */
	public synchronized IVSUserSession createIVSUserSession	(byte[] RefOId,
								 byte[] aCatCtxRefOId,
								 String ALName,
								 boolean multiuser
								)
		throws ENOVIVaultError
	{
		// Convenience form with no transaction marker, no master host, port -1 and no transaction
		// master. Both overloads lock this object, and the nested call re-enters the same lock.
		IVSUserSession ivsUserSession = null;
		ivsUserSession = createIVSUserSession	(
							RefOId,
							aCatCtxRefOId,
							ALName,
							multiuser,
							null, null, -1, false
						);
		return ivsUserSession;
	}

	/**
	 * IVSUserSessionFactory - create a new IVSUserSession
	 */
	public synchronized IVSUserSession createIVSUserSession	(byte[] RefOId,
								 byte[] aCatCtxRefOId,
								 String ALName,
								 boolean multiuser,
								 String  transactionMarker,
								 String  pMasterServerHost,
								 int     pMasterServerPort,
								 boolean isTransactionMaster
								)
		throws ENOVIVaultError
	{
		// Runs under the instance lock, so creation never interleaves with the locked part of
		// removeIVSUserSession(). Builds a data source and a session, links them, attaches a
		// remote cached session in cache mode, then indexes the new session.
		VaultTrace.beginMethod("VSSession::createIVSUserSession(byte[], byte[], String)");
		IVSDataSource          ivsDataSource  = null;
		IVSUserSession         ivsUserSession = null;

		long		localPort = -1;
		long		remotePort= -1;
		Socket		Connection = null;
		IVSCom		mIVSCom = null;
		String		userSessionOId = null;

		String		caTletCtxtRefOId = null;

		VSHTable	localRemotePorts = null;
		String		localRemotePortsKey = null;

		try
		{
			// The readable form of RefOId is the main key in _AllIVSUserSession and also names the
			// remote vault session in cache mode.
			userSessionOId = VaultServices.seqToString(RefOId);
			VaultTrace.println("  New UserSession to create OID: <" + userSessionOId + ">");

			if(null != aCatCtxRefOId)
			{
				caTletCtxtRefOId = VaultServices.seqToString(aCatCtxRefOId);
				VaultTrace.println("  New UserSession to create CATlet context OId: <" + caTletCtxtRefOId + ">");
			}
			else
				VaultTrace.println("  New UserSession to create CATlet context OId is null.");

			//-------------------------------------
			// Transaction marker info
			//-------------------------------------
			if(true == isTransactionMaster)
			{
				VaultTrace.println("  Vault Transaction master server marker   : true");
			}
			else
			{
				VaultTrace.println("  Vault Transaction master server marker   : false");
			}

			VaultTrace.println("  Vault Transaction master server marker   : <" + transactionMarker + ">");
			VaultTrace.println("  Vault Transaction master server host name: <" + pMasterServerHost + ">");
			VaultTrace.println("  Vault Transaction master server port     : <" + pMasterServerPort + ">");

			// This is read under the same lock that setIVSCom() takes.
			mIVSCom = getIVSCom();

			//-------------------------------------
			// Socket communication parameter
			//-------------------------------------
			if(null != mIVSCom)
			{
				// Without an IVSCom, the ports stay -1 and the key stays null, so the session is
				// never entered in _USVersusLocalRemotePort.
				Connection = mIVSCom.getSocketConnection();
				InetAddress IAddress       = Connection.getLocalAddress();
				InetAddress HostIPAddress  = Connection.getInetAddress();
				String LocalHostAddress    = IAddress.getHostAddress();
				String LocalHostName       = IAddress.getHostName();
				String RemoteHostAddress   = HostIPAddress.getHostAddress();
				String RemoteHostName      = HostIPAddress.getHostName();
				localPort  = mIVSCom.getLocalPort();
				remotePort = mIVSCom.getRemotePort();
				String sLocalPort  = String.valueOf(localPort);
				String sRemotePort = String.valueOf(remotePort);

				localRemotePortsKey = sLocalPort + sRemotePort + RemoteHostAddress;

				VaultTrace.println("  INFO: RemoteHostAddress        : <" + RemoteHostAddress   + ">");
				VaultTrace.println("  INFO: RemoteHostName           : <" + RemoteHostName      + ">");
				VaultTrace.println("  INFO: LocalHostAddress         : <" + LocalHostAddress    + ">");
				VaultTrace.println("  INFO: LocalHostName            : <" + LocalHostName       + ">");
				VaultTrace.println("  INFO: Local  communication port: <" + sLocalPort   + ">");
				VaultTrace.println("  INFO: Remote communication port: <" + sRemotePort  + ">");
				VaultTrace.println("  INFO: LocalRemote          port: <" + localRemotePortsKey + ">");
			}

			//-------------------------------------
			// Create this data source
			//-------------------------------------
            		ivsDataSource  = new VSDataSource(_IVSDBCnxPool, this, RefOId);
			// The data source is built first because the session constructor takes it. The session
			// is then handed back through setIVSUserSession(), so each can reach the other.
			VaultTrace.println("  INFO: New datasource created.");

			//-------------------------------------
			// Create this user session
			//-------------------------------------
            		ivsUserSession = new VSUserSession(
            						RefOId,
							aCatCtxRefOId,
            						ivsDataSource,
							this,
							localPort, remotePort,
							localRemotePortsKey);

			//-------------------------------------
			// Set the back pointer.
			//-------------------------------------
            		ivsDataSource.setIVSUserSession(ivsUserSession);

			//-------------------------------------
			// Set the user session multiuser flag
			//-------------------------------------
			ivsUserSession.setMultiUser(multiuser);

			//-------------------------------------
			// Set the VaultCache CAT user session
			//-------------------------------------
			if(true == _isVaultCacheServer)
			{
				// With cache mode and a non-empty alias, a remote vault session keyed by the user
				// session OId is opened and its user session attached. Without an alias, the local
				// session gets no cached session.
				VaultTrace.println("  Vault Cache Server session.");
				VaultTrace.println("  Vault Alias Name: <" + ALName + ">");

				//-------------------------------------
				// Get the vault alias name if passed
				//-------------------------------------
				if( (null != ALName) &&
					(false == ALName.equals(""))
				)
				{
					ENOVIVaultSession anEnoviVaultSession = null;

					// This is the only place the transaction arguments are used; outside cache
					// mode they are only traced.
					anEnoviVaultSession = ENOVIVaultSessionFactory.getVaultSession (
													userSessionOId,
													transactionMarker,
													pMasterServerHost,
													pMasterServerPort,
													isTransactionMaster
												);
					ENOVIVaultUserSession anEnoviVaultUserSession = null;
					String sUserSessionMultiUser     = null;

					// The multiuser flag is passed on as the string "true" or "false".
					if(true == multiuser)
					{
						sUserSessionMultiUser = "true";
					}
					else
					{
						sUserSessionMultiUser = "false";
					}

					// Server name, host and daemon port come from this server's own properties. If
					// VaultServer_DaemonPort does not parse as an integer, NumberFormatException
					// ends creation after the local session was built but before it is registered
					// anywhere.
					anEnoviVaultUserSession = anEnoviVaultSession.getUserSession
						(
						RefOId,
						ALName,
						aCatCtxRefOId,
						null,
						sUserSessionMultiUser,
						_ENOVIVaultProperties.getProperty("VaultServer_Name"),
						_ENOVIVaultProperties.getProperty("VaultServer_HostName"),
						Integer.parseInt(_ENOVIVaultProperties.getProperty("VaultServer_DaemonPort"))
						);

					//-------------------------------------
					// Set the VaultCache CAT ENOVIVaultUserSession
					//-------------------------------------
					ivsUserSession.setCachedUserSession(anEnoviVaultUserSession);

					//-------------------------------------
					// Set the VaultCache ALName
					//-------------------------------------
					ivsUserSession.setAliasName(ALName);

				}
				else
				{
					VaultTrace.println("  No Vault Alias Name given.");
				}
			}
			else
			{
				VaultTrace.println("  Not a Vault Cache Server session.");
				if(null == ALName)
					VaultTrace.println("  No Vault Alias Name given.");
			}

			//-------------------------------------
			// Put the user session OId in
			// the _AllIVSUserSession hash table
			//-------------------------------------
			_AllIVSUserSession.put(userSessionOId, ivsUserSession);

			// Also register the user session
			// under its CATlet context OId
			if(null != caTletCtxtRefOId)
			{
				// Registering under the CATlet context OId as well lets getIVSUserSession() and
				// removeIVSUserSession() accept either identifier, and removal clears both
				// entries.
				_AllIVSUserSession.put(caTletCtxtRefOId, ivsUserSession);
			}

			// Only single-user sessions on a non-cache server with a known connection key are
			// grouped by connection. Multiuser and cache sessions are reachable only through
			// _AllIVSUserSession.
			if(false == _isVaultCacheServer)
			{
				//-------------------------------------
				// Put the user session
				// combined local/remote/host key
				// in the _USVersusLocalRemotePort hashtable
				//-------------------------------------
				if(false == multiuser)
				{
					if(null != localRemotePortsKey)
					{
						localRemotePorts = null;
						// Sessions sharing one connection share one inner table keyed by user
						// session OId. The table is created on first use, and the outer put stores
						// the same table again when it already exists.
						localRemotePorts = (VSHTable)_USVersusLocalRemotePort.get(localRemotePortsKey);
						if(null == localRemotePorts)
						{
							localRemotePorts = new VSHTable();
						}
						localRemotePorts.put(userSessionOId, ivsUserSession);
						_USVersusLocalRemotePort.put(localRemotePortsKey, localRemotePorts);
					}
				}
				else
				{
					VaultTrace.println("INFO: VaultClient_MultiUser is true.");
				}
			}
			else
			{
				VaultTrace.println("INFO: Cache Vault Server.");
			}
		}
		finally
		{
			VaultTrace.endMethod("VSSession::createIVSUserSession(byte[], byte[], String)");
		}

		// Reached only when no exception was thrown, and on that path the session is always
		// non-null.
		return ivsUserSession;
	}

	/**
	 * IVSUserSessionFactory - Get a specific IVSUserSession
	 * from its OId : User Session OId or CATlet context OId.
	 */
	public IVSUserSession getIVSUserSession(byte[] key)
		throws ENOVIVaultError
	{
		String            UserSessionOId = null;
		IVSUserSession    ivsUserSession = null;
		byte[]            usoid          = null;
		byte[]            catctxoid      = null;
		String            strUSOId       = null;
		String            strCATCtxOId   = null;

		// A null key is rejected with VAULT_E_INVALIDMETHODUSE. The method takes no lock on this
		// object, unlike creation.
		if(null == key)
		{
			VaultTrace.println("  ERROR: VSSession::getIVSUserSession: OId parameter is null: <VAULT_E_INVALIDMETHODUSE>!!!");
			throw new ENOVIVaultError (
				"ERROR: VSSession::getIVSUserSession: OId parameter is null: <" +
				"VAULT_E_INVALIDMETHODUSE" +
				">!!!",
				ENOVIVaultError.VAULT_E_INVALIDMETHODUSE
				);
		}

		//-----------------------------------
		// Wanted key
		//-----------------------------------
		UserSessionOId = VaultServices.seqToString(key);

		VaultTrace.println("VSSession::getIVSUserSession: Vault User Session to get OId: <" +
				UserSessionOId + ">");

		//-----------------------------------
		// Search the user session by searching
		// keys are :the user session OId or
		// the user session CATlet context
		// reference OId.
		//-----------------------------------
		ivsUserSession = (IVSUserSession)_AllIVSUserSession.get(UserSessionOId);

		// The key may be either the session OId or its CATlet context OId, since both map to the
		// same session. The checks below only trace which one matched.
		if(null != ivsUserSession)
		{
			VaultTrace.println("  IVSUserSession found.");

			//-----------------------------------
			// Dump informations
			//-----------------------------------
			usoid  = ivsUserSession.getOId();
			catctxoid  = ivsUserSession.getCATletCtxtOId();

			if(null != usoid)
			{
				strUSOId = VaultServices.seqToString(usoid);

				if(UserSessionOId.equals(strUSOId))
					VaultTrace.println("  INFO: Vault User Session found by OId.");
			}
			else
			{
				VaultTrace.println("  INFO: Vault User Session OId is null.");
			}

			if(null != catctxoid)
			{
				strCATCtxOId = VaultServices.seqToString(catctxoid);

				VaultTrace.println("  INFO: Vault User Session CATlet context OId: <" + strCATCtxOId + ">");

				if(UserSessionOId.equals(strCATCtxOId))
					VaultTrace.println("  INFO: Vault User Session found by CATlet context OId.");
			}

			return ivsUserSession;
		}
		else
		{
			VaultTrace.println("  ERROR: IVSUserSession NOT found!!!");
			// A miss is reported as an error, never as a null return.
			throw new ENOVIVaultError (
				"ERROR: IVSUserSession NOT found!!!",
				ENOVIVaultError.VAULT_E_NOUSERSESSION_FOUND
				);
		}
	}

	/**
	 * IVSUserSessionFactory - Remove a specific IVSUserSession.
	 */
	public void removeIVSUserSession(byte[] key)
		throws ENOVIVaultError
	{
		// Rollback defaults to true.
		removeIVSUserSession (key, true);
	}

	/**
	 * IVSUserSessionFactory - Remove a specific IVSUserSession.
	 */
	public void removeIVSUserSession(byte[] key, boolean rollback)
		throws ENOVIVaultError
	{
		// Looks the session up by either key, then under the instance lock aborts and closes it
		// and removes both keys and its connection group entry. In cache mode it then ends the
		// remote cached session, and finally it may prune unused documents from _AllIVSDocument.
		VaultTrace.beginMethod("VSSession::removeIVSUserSession(byte[], boolean) begin");
		String            UserSessionOId = null;
		String            ref1UserSessionOId = null;
		String            ref2UserSessionOId = null;
		IVSUserSession    ivsUserSession = null;

		long		localPort = -1;
		long		remotePort= -1;

		VSHTable	localRemotePorts = null;
		String		localRemotePortsKey = null;

		byte[]            usoid         = null;
		byte[]            catctxoid     = null;

		try
		{
			//-----------------------------------
			// Wanted key
			//-----------------------------------
			if(null == key)
			{
				VaultTrace.println("  ERROR: VSSession::getIVSUserSession: Key parameter is null: <VAULT_E_INVALIDMETHODUSE>!!!");
				throw new ENOVIVaultError (
					"ERROR: VSSession::getIVSUserSession: Key parameter is null: <" +
					"VAULT_E_INVALIDMETHODUSE" +
					">!!!",
					ENOVIVaultError.VAULT_E_INVALIDMETHODUSE
					);
			}

			//-----------------------------------
			// Compute OId from wanted key
			//-----------------------------------
			UserSessionOId = VaultServices.seqToString(key);

			VaultTrace.println("  INFO: Vault User Session to remove KEY: <" + UserSessionOId + ">");

			//-----------------------------------
			// get the user session by searching
			// keys are :the user session OId or
			// the user session CATlet context
			// reference OId.
			//-----------------------------------
			ivsUserSession = (IVSUserSession)_AllIVSUserSession.get(UserSessionOId);

			//-----------------------------------
			// If not found returns with error
			//-----------------------------------
			if(null == ivsUserSession)
			{
				// An unknown key throws VAULT_E_NOUSERSESSION_FOUND before anything is closed or
				// removed.
				VaultTrace.println("  ERROR: IVSUserSession NOT found!!!");
				throw new ENOVIVaultError (
					"ERROR: IVSUserSession NOT found!!!",
					ENOVIVaultError.VAULT_E_NOUSERSESSION_FOUND
					);
			}

			// The lookup above runs without the lock; closing and all collection updates run under
			// it, serialised with createIVSUserSession().
			synchronized(this)
			{
				//-----------------------------------
				// close the user session
				//-----------------------------------
				ivsUserSession.abort(rollback);
				ivsUserSession.close();

				// Both keys are rebuilt from the session itself, so passing either OId removes
				// both entries from _AllIVSUserSession.
				usoid = ivsUserSession.getOId();
				catctxoid = ivsUserSession.getCATletCtxtOId();

				if(null != usoid)
				{
					ref1UserSessionOId = VaultServices.seqToString(usoid);
					VaultTrace.println("  INFO: Vault User Session to remove OId: <" + ref1UserSessionOId + ">");

					if(UserSessionOId.equals(ref1UserSessionOId))
						VaultTrace.println("  INFO: Vault User Session Key is OId.");
					else
						VaultTrace.println("  INFO: Vault User Session Key is not OId.");

					//-----------------------------------
					// Remove the user session by its OId
					//-----------------------------------
					_AllIVSUserSession.remove(ref1UserSessionOId);
				}
				else
				{
					VaultTrace.println("  INFO: Vault User Session OId is null.");
				}

				if(null != catctxoid)
				{
					ref2UserSessionOId = VaultServices.seqToString(catctxoid);
					VaultTrace.println("  INFO: Vault User Session to remove CATlet context OId: <" + ref2UserSessionOId + ">");

					if(UserSessionOId.equals(ref2UserSessionOId))
						VaultTrace.println("  INFO: Vault User Session Key is CATlet context OId.");
					else
						VaultTrace.println("  INFO: Vault User Session Key is not CATlet context OId.");

					//-----------------------------------
					// Remove the user session by
					// its CATlet context reference OId
					//-----------------------------------
					_AllIVSUserSession.remove(ref2UserSessionOId);
				}
				else
				{
					VaultTrace.println("  INFO: Vault User Session CATlet context OId is null.");
				}

				//-----------------------------------
				// Print out this information
				//-----------------------------------
				VaultTrace.println("  IVSUserSession removed from _AllIVSUserSession collection.");

				//-----------------------------------
				// Get the local and remote ports
				// and the combined key of the user session
				//-----------------------------------
				localPort  = ivsUserSession.getTMLocalPort();
				remotePort = ivsUserSession.getTMRemotePort();

				String sLocalPort  = String.valueOf(localPort);
				String sRemotePort = String.valueOf(remotePort);

				// This is the connection key stored at creation; it is null for sessions created
				// without an IVSCom or registered in cache mode, so the group update below is
				// skipped for them.
				localRemotePortsKey = ivsUserSession.getTMInetAddressLocalRemotePort();

				//-----------------------------------
				// Print out this information
				//-----------------------------------
				VaultTrace.println("  INFO: Local  communication port: <" + sLocalPort   + ">");
				VaultTrace.println("  INFO: Remote communication port: <" + sRemotePort  + ">");
				VaultTrace.println("  INFO: LocalRemote          port: <" + localRemotePortsKey + ">");

				//-----------------------------------
				// Remove the readonly user session
				// from the _USVersusLocalRemotePort hashtable
				//-----------------------------------
				if(null != localRemotePortsKey)
				{
					localRemotePorts = (VSHTable)_USVersusLocalRemotePort.get(localRemotePortsKey);
					if(null != localRemotePorts)
					{
						// Both OIds are removed from the connection group, though creation entered
						// only the session OId there.
						if(null != ref1UserSessionOId)
							localRemotePorts.remove(ref1UserSessionOId);
						if(null != ref2UserSessionOId)
							localRemotePorts.remove(ref2UserSessionOId);
						//-----------------------------------
						// Print out this information
						//-----------------------------------
						VaultTrace.println("  IVSUserSession removed from _USVersusLocalRemotePort collection.");
						VaultTrace.println("    LocalRemotePort User Session Vector size: <" + localRemotePorts.size() + ">");

						//-----------------------------------
						// remove the local/remote ports key collection
						// if the collection is empty
						//-----------------------------------
						if(0 == localRemotePorts.size())
						{
							// The outer entry is dropped once its last session is gone, so
							// _USVersusLocalRemotePort keeps no empty groups.
							_USVersusLocalRemotePort.remove(localRemotePortsKey);
						}
					}
				}
			}

			//-------------------------------------
			// End the cached CAT user session
			//-------------------------------------
			ENOVIVaultSession anEnoviVaultSession = null;
			ENOVIVaultUserSession anEnoviVaultUserSession = null;
			// In cache mode the remote vault session is fetched by the session OId. Its cached
			// user session is ended only when rollback is true, and the vault session is then
			// ended with the same rollback flag.
			if(true == _isVaultCacheServer)
			{
				VaultTrace.println("  Vault Cache Server session.");
				anEnoviVaultSession = ENOVIVaultSessionFactory.getVaultSession
								(
								ref1UserSessionOId,
								null, null, -1, false
								);
				// If the factory returns no session, nothing remote is ended.
				if(null != anEnoviVaultSession)
				{
					anEnoviVaultUserSession = ivsUserSession.getCachedUserSession();
					if( (null != anEnoviVaultUserSession) &&
					    (true == rollback)
						)
					{
						anEnoviVaultSession.endUserSession(anEnoviVaultUserSession, false);
					}
					ENOVIVaultSessionFactory.endVaultSession(anEnoviVaultSession, rollback);
				}
			}
			else
			{
				VaultTrace.println("  Not a Vault Cache Server session.");
			}

			//-------------------------------------
			// Clean the _AllIVSDocument
			// collection if needed
			//-------------------------------------
			long       nvLastAllVSDocCollClean = -1;
			long       nvCurrentTime           = -1;
			boolean	   boolTimeToClean         = false;
			long       ddelta                  = -1;
			String     strDocCollCleanFreq     = null;
			int        nDocCollCleanFreq       = -1;
			String     strDocCollCleanRatio    = null;
			int        nDocCollCleanRatio      = 2;
			int        nNumberOfDoc            = 1;
			// When the properties are missing, the frequency stays -1, which disables the
			// frequency rule, and the ratio stays 2. open() normally stores both values.
			int        nDocCollSize            = _AllIVSDocument.size();
			IVSDocument vsdoc = null;

			//--------------------------------
			// Get the last and current time and
			// then compute the delta
			//--------------------------------
			if(nDocCollSize > 0)
			{
				// This goes through the synchronized getter because the lock taken above has
				// already been released here.
				nvLastAllVSDocCollClean = getLastAllVSDocCollClean();
				nvCurrentTime = System.currentTimeMillis();
				// ddelta is the number of milliseconds since the last sweep, or since open() if no
				// sweep has run yet.
				ddelta = nvCurrentTime - nvLastAllVSDocCollClean;

				//--------------------------------
				// Get the cleanning frequency
				//--------------------------------
				strDocCollCleanFreq = _ENOVIVaultProperties.getProperty("VaultServer_DocCollCleanFrequency");
				if(null != strDocCollCleanFreq)
				{
					// Both values are re-read on every removal, so changes to the in-memory
					// properties apply from the next removal on.
					nDocCollCleanFreq = Integer.parseInt(strDocCollCleanFreq);
				}

				//--------------------------------
				// Get the cleanning frequency ratio
				//--------------------------------
				strDocCollCleanRatio = _ENOVIVaultProperties.getProperty("VaultServer_DocCollCleanRatio");
				if(null != strDocCollCleanRatio)
				{
					nDocCollCleanRatio = Integer.parseInt(strDocCollCleanRatio);
				}

				//--------------------------------
				// Test cleanning need
				//--------------------------------
				if(ddelta > 0)
				{
					//--------------------------------
					// Clean when the frequency
					// period has elapsed
					//--------------------------------
					if( (nDocCollCleanFreq > 0) &&
					    (nDocCollCleanFreq - ddelta < 0)
						)
					{
						// Frequency rule: a sweep runs once more than one period has passed. For
						// example, a frequency of 600000 and a ddelta of 700000 give 600000 -
						// 700000 < 0.
						boolTimeToClean = true;
						VaultTrace.println("  Doc coll cleanning to do: frequency");
					}
					//--------------------------------
					// Clean if the elapsed time per
					// document exceeds the ratio
					//--------------------------------
					else if( (ddelta/nDocCollSize) > nDocCollCleanRatio)
					{
						// Ratio rule: elapsed milliseconds are divided by the document count using
						// integer division. For example, a ddelta of 300000 with 100000 documents
						// gives 3 > 2 and sweeps, while 200000 documents give 1 and do not.
						boolTimeToClean = true;
						VaultTrace.println("  Doc coll cleanning to do: ratio");
					}
					else
					{
						boolTimeToClean = false;
						VaultTrace.println("  No doc coll cleanning to do: ratio");
					}
				}
				else
				{
					// Zero or negative elapsed time, for instance after the clock is set back,
					// never triggers a sweep.
					boolTimeToClean = false;
					VaultTrace.println("  No doc coll cleanning to do: delta time");
				}
			}
			else
			{
				// Skipping when the collection is empty also keeps the ratio rule from dividing by
				// zero.
				boolTimeToClean = false;
				VaultTrace.println("  No doc coll cleanning to do: doc coll empty");
			}

			if(true == boolTimeToClean)
			{
				VaultTrace.println("  Starting doc coll clean.");
				// The sweep time is stamped both before and after the loop, so the next interval
				// counts from the end of this sweep.
				setLastAllVSDocCollClean(System.currentTimeMillis());
				for(Enumeration docse = _AllIVSDocument.elements(); docse.hasMoreElements(); )
				{
					vsdoc = (IVSDocument)docse.nextElement();
					// getNumberOfUS() gives how many user sessions still use the document; zero
					// marks it for removal.
					nNumberOfDoc = vsdoc.getNumberOfUS();
					if(0 == nNumberOfDoc)
					{
						// Documents are keyed by the readable form of their own OId, the same form
						// addIVSDocument() uses.
						String invsDocRefOId = VaultServices.seqToString(vsdoc.getOId());
						try
						{
							// A failed removal of one document is traced, and the sweep goes on
							// with the next one.
							_AllIVSDocument.remove(invsDocRefOId);
						}
						catch(Throwable t)
						{
							VaultTrace.println("  ERROR: removeIVSUserSession: Throwable: _AllIVSDocument.remove");
						}
						VaultTrace.println("  Object Vault document <" +
								invsDocRefOId +
								"> removed from _AllIVSDocument collection.");
					}
				}
				setLastAllVSDocCollClean(System.currentTimeMillis());
				VaultTrace.println("  Ending doc coll clean.");
			}
			else
			{
				VaultTrace.println("  No doc coll clean done this time");
			}

			VaultTrace.println("  Dump of VSSession collection state:");

			//-------------------------------------
			// Collection sizes
			//-------------------------------------
			VaultTrace.println("    Number of elements in IVSUserSession collection: <" +
					_AllIVSUserSession.size() + ">");
			VaultTrace.println("    Number of elements in IVSDocument    collection: <" +
					_AllIVSDocument.size() + ">");

		}
		finally
		{
			VaultTrace.endMethod("VSSession::removeIVSUserSession(byte[]) end");
		}
	}

	/**
	 * Test whether the key refers to a user session;
	 * a found entry is removed from the collection.
	 */
	public boolean isUserSession(byte[] key)
		throws ENOVIVaultError
	{
		// Only the given key is removed. The session's other key in _AllIVSUserSession, its
		// connection group entry and the session itself stay as they are, and no lock is taken.
		VaultTrace.beginMethod("VSSession::isUserSession(byte[])");
		IVSUserSession    ivsUserSession = null;
		String            sKey           = null;
		boolean           bIsUS          = false;

		try
		{
			sKey = VaultServices.seqToString(key);
			VaultTrace.println("  OID to test: <" + sKey + ">");
			ivsUserSession = (IVSUserSession)_AllIVSUserSession.remove(sKey);

			if(null != ivsUserSession)
			{
				bIsUS = true;
				VaultTrace.println("  It is a User Session");
			}
			else
			{
				bIsUS = false;
				VaultTrace.println("  Not a User Session");
			}
		}
		finally
		{
			VaultTrace.endMethod("VSSession::isUserSession(byte[])");
		}

		return bIsUS;

	}

	/**
	 * Get a collection containing all the VaultDocument
	 * opened in all user sessions
	 */
	public VSHTable getIVSDocInSessionColl ()
	{
        	// Returns the live shared collection, so callers see later additions and removals.
        	return _AllIVSDocument;
	}

	/**
	 * the IVSDocument is put in the IVSSession list
	 */
	public IVSDocument addIVSDocument(byte[] RefOId, IVSDocument aIVSDoc)
		throws ENOVIVaultError
	{
		// The readable OId is the key, matching what the pruning sweep rebuilds from getOId().
		String ivsDocRefOId = VaultServices.seqToString(RefOId);

		VaultTrace.println("VSSession::addIVSDocument: Document to add OID: <" +
				ivsDocRefOId + ">");

		// Returns whatever put on the shared collection returns for this key.
		return (IVSDocument) _AllIVSDocument.put(ivsDocRefOId, aIVSDoc);
	}

	/**
	 * Get a VaultDocument
	 */
	public IVSDocument getIVSDocument  (byte[] RefOId)
		throws ENOVIVaultError
	{
		String strRefOId = null;
		IVSDocument aIVSDoc = null;

		strRefOId = VaultServices.seqToString(RefOId);

		VaultTrace.println("VSSession::getIVSDocument: Document to get OID: <" +
				strRefOId + ">");

		// A miss returns null instead of throwing, unlike getIVSUserSession().
		aIVSDoc = (IVSDocument) _AllIVSDocument.get(strRefOId);

		if(null != aIVSDoc)
		{
			VaultTrace.println("  Document found in AllIVSDocument.");
		}
		else
		{
			VaultTrace.println("  Document not found in AllIVSDocument.");
		}

		return aIVSDoc;
	}

	/**
	 * Remove a VaultDocument
	 */
	public void removeIVSDocument(byte[] RefOId)
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::removeIVSDocument(byte[])");
		IVSDocument aIVSDoc = null;
		int             NbOfUS = -1;

		try
		{
			String strRefOId = null;

			strRefOId = VaultServices.seqToString(RefOId);

			VaultTrace.println("  Document to remove OID: <" + strRefOId + ">");

			//-----------------------------------
			// get the IVSDocument object
			//-----------------------------------
			aIVSDoc = (IVSDocument) _AllIVSDocument.get(strRefOId);
			if(null != aIVSDoc)
			{
				// A document still used by any user session is kept. An absent document counts as
				// zero users, which leads to a remove that finds nothing and traces a warning.
				NbOfUS = aIVSDoc.getNumberOfUS();
			}
			else
			{
				NbOfUS = 0;
			}

			if(0 == NbOfUS)
			{
				VaultTrace.println("  No other User Session are accessing the document. It can be removed.");
				aIVSDoc = (IVSDocument) _AllIVSDocument.remove(strRefOId);

				if(null != aIVSDoc)
					VaultTrace.println("  IVSDocument removed.");
				else
					VaultTrace.println("  WARNING: <VAULT_E_NOVAULTDOC_FOUND> IVSDocument NOT found!!!");
			}
			else
			{
				VaultTrace.println("  Others User Session are accessing the document. It cannot be removed.");
			}

			VaultTrace.println("  _AllIVSDocument.size(): <" + _AllIVSDocument.size() + ">");
		}
		finally
		{
			VaultTrace.endMethod("VSSession::removeIVSDocument(byte[])");
		}

	}

	/**
	 * Shutdown the current Vault Server instance.
	 */
	public void shutdown(int nregister)
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::shutdown(int)");
		// Releases the licence when the main server object holds one, reports any failure on
		// standard error, then ends the JVM with exit code 0, so this method never returns
		// normally.
		if(null != VaultServerMain._VaultServerMain.m_VSLicensing)
		{
			//------------------------------------
			// Release our license
			//------------------------------------
			try
			{
				VaultServerMain._VaultServerMain.m_VSLicensing.releaseLicense();
			}
			catch(Throwable t)
			{
				System.err.println("ERROR: VaultServerMain::EndApplication: " +
								   "release license:" +
								   "<ThrowableException>: " +
								   "<" + t.toString() + ">");
			}
		}
		// endMethod runs before the exit because nothing after System.exit executes.
		VaultTrace.endMethod("VSSession::shutdown(int)");
		System.exit(0);

	}

	/**
	 * Set the trace level of the current Vault Server instance.
	 */
	public int setVSTraceLevel(int l)
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::setVSTraceLevel(int)");
		int oldLevel = 0;

		ENOVIVaultProperties    ivaultprop   = null;

		try
		{
			// The previous level comes from VaultTrace, which is global, not from this object.
			oldLevel  = VaultTrace.setTraceLevel(l);

			ivaultprop = getIVaultProperties();
			if(null != ivaultprop)
			{
				// Any positive level records "ON"; zero or a negative level records "OFF".
				if(0 < l){
					ivaultprop.setProperty("VaultServer_Trace", "ON"); //$NON-NLS-1$
				}else{
					ivaultprop.setProperty("VaultServer_Trace", "OFF"); //$NON-NLS-1$
				}
			}
		}
		finally
		{
			VaultTrace.endMethod("VSSession::setVSTraceLevel(int)");
		}

		return oldLevel;

	}

	/**
	 * Get the trace level of the current Vault Server instance.
	 */
	public int getVSTraceLevel()
		throws ENOVIVaultError
	{
		int level = 0;
		// Reads the global VaultTrace level rather than a value held here.
		level = VaultTrace.getTraceLevel();

		return level;

	}

	/**
	 * Reload properties file of the current Vault Server instance.
	 */
	public void reloadProperties()
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::reloadProperties()");
		try
		{
			// Delegates to the process-wide VaultServerMain instance.
			VaultServerMain._VaultServerMain.reloadProperties();
		}
		finally
		{
			VaultTrace.endMethod("VSSession::reloadProperties()");
		}
	}

	/**
	 * Force on line flag.
	 */
	public void onLine()
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::onLine()");
		try
		{
			// Delegates the online switch to the process-wide VaultServerMain instance.
			VaultServerMain._VaultServerMain.onLine();
		}
		finally
		{
			VaultTrace.endMethod("VSSession::onLine()");
		}
	}

	/**
	 * Force off line flag.
	 */
	public void offLine()
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::offLine()");
		try
		{
			// Delegates the offline switch to the process-wide VaultServerMain instance.
			VaultServerMain._VaultServerMain.offLine();
		}
		finally
		{
			VaultTrace.endMethod("VSSession::offLine()");
		}
	}

	/**
	 * Keep a reference on user session associated
	 * to the related caller connection.
	 */
	public void addCnxRef(IVSUserSession xUS)
		throws ENOVIVaultError
	{
		// Counts one reference per session per connection: addRef() is called only when the
		// session first enters that connection's table in _AllRemoteCnxRef, so repeated calls on
		// one connection leave the count unchanged. Nothing happens without an IVSCom or with a
		// null session.
		VaultTrace.beginMethod("VSSession::addCnxRef()");
		Socket		Connection = null;
		IVSCom		mIVSCom = null;
		long		localPort = -1;
		long		remotePort= -1;
		VSHTable	localRemotePorts = null;
		String		localRemotePortsKey = null;
		String		sUserSessionOId = null;

		try
		{
			mIVSCom = getIVSCom();

			//-------------------------------------
			// Socket communication parameter
			//-------------------------------------
			if((null != mIVSCom)&&
			   (null != xUS))
			{
				Connection = mIVSCom.getSocketConnection();

				InetAddress IAddress       = Connection.getLocalAddress();
				InetAddress HostIPAddress  = Connection.getInetAddress();
				String LocalHostAddress    = IAddress.getHostAddress();
				String LocalHostName       = IAddress.getHostName();
				String RemoteHostAddress   = HostIPAddress.getHostAddress();
				String RemoteHostName      = HostIPAddress.getHostName();
				localPort  = mIVSCom.getLocalPort();
				remotePort = mIVSCom.getRemotePort();
				String sLocalPort  = String.valueOf(localPort);
				String sRemotePort = String.valueOf(remotePort);

				// The key uses the same formula as createIVSUserSession(), so releaseCnxRef() can
				// rebuild it from the raw Socket.
				localRemotePortsKey = sLocalPort + sRemotePort + RemoteHostAddress;

				VaultTrace.println("  INFO: RemoteHostAddress        : <" + RemoteHostAddress   + ">");
				VaultTrace.println("  INFO: RemoteHostName           : <" + RemoteHostName      + ">");
				VaultTrace.println("  INFO: LocalHostAddress         : <" + LocalHostAddress    + ">");
				VaultTrace.println("  INFO: LocalHostName            : <" + LocalHostName       + ">");
				VaultTrace.println("  INFO: Local  communication port: <" + sLocalPort   + ">");
				VaultTrace.println("  INFO: Remote communication port: <" + sRemotePort  + ">");
				VaultTrace.println("  INFO: LocalRemote          port: <" + localRemotePortsKey + ">");

				localRemotePorts = null;

				// The session OId is the inner key, so one session appears at most once per
				// connection.
				sUserSessionOId = VaultServices.seqToString(xUS.getOId());
				VaultTrace.println("  INFO: Vault User Session to addRef OId: <" +
					sUserSessionOId + ">");

				localRemotePorts = (VSHTable)_AllRemoteCnxRef.get(localRemotePortsKey);
				if(null != localRemotePorts)
				{
					if(null == (IVSUserSession)localRemotePorts.get(sUserSessionOId))
					{
						VaultTrace.println("  INFO: Vault User Session added to VSHTable.");
						localRemotePorts.put(sUserSessionOId, xUS);
						xUS.addRef();
					}
					else
					{
						VaultTrace.println("  INFO: Vault User Session already in VSHTable.");
					}
				}
				else
				{
					VaultTrace.println("  INFO: new VSHTable creation for LocalRemotePort: <" +
						localRemotePortsKey + ">");
					// The first session on a connection creates its table, and addRef() follows
					// the put in both branches.
					localRemotePorts = new VSHTable();
					localRemotePorts.put(sUserSessionOId, xUS);
					_AllRemoteCnxRef.put(localRemotePortsKey, localRemotePorts);
					xUS.addRef();
				}
			}
		}
		finally
		{
			VaultTrace.endMethod("VSSession::addCnxRef()");
		}
	}

	/**
	 * Release the references on user sessions associated
	 * to the related caller connection.
	 */
	public void releaseCnxRef(Object connection)
		throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSSession::releaseCnxRef()");

		long			    localPort = -1;
		long			    remotePort= -1;

		Socket	            cSocket             = null;
		Object              cObject             = null;
		VSHTable	        localRemotePorts    = null;
		String		        localRemotePortsKey = null;
		String		        sUserSessionOId     = null;
		byte []             mUserSessionOId     = null;
		IVSUserSession      xUS                 = null;
		Enumeration         e                   = null;

		try
		{
			if(null != connection)
			{
				// connection must be a Socket because it is cast directly. The key is rebuilt from
				// getLocalPort(), getPort() and the remote address, and must produce the same text
				// the IVSCom port getters gave in addCnxRef().
				cSocket = (Socket)connection;
				InetAddress IAddress       = cSocket.getLocalAddress();
				InetAddress HostIPAddress  = cSocket.getInetAddress();
				String LocalHostAddress    = IAddress.getHostAddress();
				String LocalHostName       = IAddress.getHostName();
				String RemoteHostAddress   = HostIPAddress.getHostAddress();
				String RemoteHostName      = HostIPAddress.getHostName();
				localPort  = cSocket.getLocalPort();
				remotePort = cSocket.getPort();
				String sLocalPort  = String.valueOf(localPort);
				String sRemotePort = String.valueOf(remotePort);

				localRemotePortsKey = sLocalPort + sRemotePort + RemoteHostAddress;

				VaultTrace.println("  INFO: RemoteHostAddress        : <" + RemoteHostAddress   + ">");
				VaultTrace.println("  INFO: RemoteHostName           : <" + RemoteHostName      + ">");
				VaultTrace.println("  INFO: LocalHostAddress         : <" + LocalHostAddress    + ">");
				VaultTrace.println("  INFO: LocalHostName            : <" + LocalHostName       + ">");
				VaultTrace.println("  INFO: Local  communication port: <" + sLocalPort   + ">");
				VaultTrace.println("  INFO: Remote communication port: <" + sRemotePort  + ">");
				VaultTrace.println("  INFO: LocalRemote          port: <" + localRemotePortsKey + ">");

				localRemotePorts = null;
				localRemotePorts = (VSHTable)_AllRemoteCnxRef.get(localRemotePortsKey);
				if(null != localRemotePorts)
				{
					e              = null;
					e = localRemotePorts.elements();
					while(e.hasMoreElements())
					{
						cObject         = null;
						xUS             = null;
						mUserSessionOId = null;
						sUserSessionOId = null;

						cObject = e.nextElement();

						if(null != cObject)
						{
							xUS = (IVSUserSession)cObject;
							mUserSessionOId = xUS.getOId();
							sUserSessionOId = VaultServices.seqToString(mUserSessionOId);

							// decrement ref count
							xUS.release();
							// Removing by the session OId matches the key addCnxRef() used, so
							// this connection gives up its single reference.
							localRemotePorts.remove(sUserSessionOId);

							// When no connection holds the session any more,
							// removeIVSUserSession(key) removes it with rollback defaulted to
							// true, closes it and may prune documents.
							if(0 == xUS.getRefCount())
							{
								VaultTrace.println("  INFO: Vault User Session to remove OId: <" +
										sUserSessionOId + ">");
								removeIVSUserSession (mUserSessionOId);
							}
						}
					}
				}
			}
		}
		finally
		{
			VaultTrace.endMethod("VSSession::releaseCnxRef()");
		}
	}

	/**
	 * is MimeType not versionable
	 */
	public boolean isMimeTypeNotVersionable(String aMimeType)
	{
		boolean ret = false;

		// A missing table or a null type gives false; otherwise the result is an exact,
		// case-sensitive match against the types read by open().
		if( (null != _NotVersionableMimeTypeHT) &&
		    (null != aMimeType) &&
		    (null != _NotVersionableMimeTypeHT.get(aMimeType))
		    )
		{
			ret = true;
		}

		return ret;
	}


	/**
	 * get last time of the _AllIVSDocument collection's clean
	 */
	public synchronized long getLastAllVSDocCollClean()
	{
		// Both accessors lock this object, so the sweep timestamps are read and written under the
		// same lock as the other synchronized methods.
		return _nvLastAllVSDocCollClean;
	}

	/**
	 * set last time of the _AllIVSDocument collection's clean
	 */
	public synchronized void setLastAllVSDocCollClean(long aNewValue)
	{
		_nvLastAllVSDocCollClean = aNewValue;
	}
};
