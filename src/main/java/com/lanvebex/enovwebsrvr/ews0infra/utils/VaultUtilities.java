/*
 * Moves document content between this web server and a vault through vault client sessions. It
 * reads content into a byte array or a local file, writes content from a byte array or a file, and
 * caches extracted copies in a directory under names built from each document's ID, revision,
 * iteration and filename. Each transfer follows the same order: build a ServerTokenProvider from
 * the logon token, open a master or non-master session, bind the document by its UUID, open, copy
 * and close it, then release the session and the server token in a finally block. Released
 * sessions are not ended at once; they are collected in a Vector on the current CATSession and
 * ended together by clearVaultSession. A system flag read at class load switches session creation
 * and document binding between two vault client call forms.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class VaultUtilities
{
	private static final String TRACE_NAME = "ENOVWebSrvr.EWS0Infra.VaultUtilities";
	/**
	 * Prefixes for the label built in getVaultSessionOld. The role prefix gives a master session
	 * and a non-master session to the same server different labels.
	 */
	private static final String VAULT_MASTER_ID = "VAULT_MASTER";
	private static final String VAULT_SLAVE_ID = "VAULT_SLAVE";

	/**
	 * Read once when the class loads. Boolean.getBoolean is true only when the system property
	 * WFL_MultiUserVault equals "true", ignoring case. When true, getVaultSessionNew and the
	 * two-argument bindDocument are used; otherwise the older forms are used.
	 */
	private static boolean MU_VAULT = Boolean.getBoolean("WFL_MultiUserVault");

	/**
	 * Key of the CATSession property that holds the Vector of released vault sessions, shared by
	 * releaseVaultSession and clearVaultSession.
	 */
	private static final String ENOVIVAULTSESSIONOID = "ENOVIVaultSessionOID";

	/**
	 * Returns the name of the default vault.
	 *
	 * @return the name of the default vault or null if no default vault.
	 */
	public static String getDefaultVaultName()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::getDefaultVaultName");

		try
		{
			String vaultName = null;

			String clientPrefix = "VaultClient";

			Properties clientProperties = getVaultProperties();

			// The alias named by VaultClient_DefaultAliasName selects the keys read next; with
			// alias A, the name comes from VaultClient_A_WriteVaultServerName. If the alias key is
			// absent, the prefix becomes VaultClient_null_.
			String aliasName = clientProperties.getProperty(clientPrefix + "_DefaultAliasName");
			String aliasPrefix = clientPrefix + "_" + aliasName + "_";
			vaultName = clientProperties.getProperty(aliasPrefix + "WriteVaultServerName");
			trace.println("vaultName " + vaultName);

			String disabledVault = "XXXXXX";
			String vaultHost = clientProperties.getProperty(aliasPrefix + "WriteVaultServerHostName");
			trace.println("vaultHost " + vaultHost);

			// A write host equal to this marker string turns off the default vault, so null is
			// returned even when a server name is set.
			if ( disabledVault.equals(vaultHost) )
			{
				vaultName = null;
			}

			return vaultName;
		}
		finally
		{
			trace.endMethod();
		}

	}

	public static int getVaultBlockSize()
	{
		// The default is 1*1024*1024 = 1048576 bytes. It is kept if the key is missing, if the
		// value is not an integer, or if loading fails; in the last two cases the exception is
		// printed and the default returned.
		int blockSize = 1*1024*1024;
		try
		{
			Properties clientProperties = getVaultProperties();
			String blockSizeStr = clientProperties.getProperty("VaultClient_BlockSize");
			if(blockSizeStr!=null)
			{
				blockSize = Integer.parseInt(blockSizeStr);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
		return blockSize;
	}

	private static Properties getVaultProperties()
	{
		Properties vaultProps = null;
		try
		{
			// A properties file is read from disk only when both system properties are set and
			// both the directory and the file exist. Every other case logs what is missing, where
			// relevant, and falls through to PropertyManager.loadProperties with
			// VaultClient.properties.
			String fileName = System.getProperty("VaultClient_PropertiesFileName");
			String dirPath = System.getProperty("VaultClient_PropertiesFilePath");
			if(fileName!=null && dirPath!=null)
			{
				WSTraceMgr.println("VaultClient_PropertiesFileName: "+fileName);
				WSTraceMgr.println("VaultClient_PropertiesFilePath: "+dirPath);
				File propFileDir = new File(dirPath);
				if(propFileDir.exists())
				{
					File propFile = new File(propFileDir,fileName);
					if(propFile.exists())
					{
						return PropertyManager.getProperties(propFile);
					}
					else
					{
						WSTraceMgr.printError("File does not exist: " + propFile);
					}
				}
				else
				{
					WSTraceMgr.printError("Directory does not exist: "+propFileDir);
				}
			}
			vaultProps = PropertyManager.loadProperties("VaultClient.properties");
		}
		catch(Exception e)
		{
			WSTraceMgr.printError(e);
			// On any exception an empty Properties is returned, so the callers' getProperty calls
			// give null instead of throwing from this path.
			vaultProps = new Properties();
		}
		return vaultProps;
	}

	/**
	 * Gets the file from the specified vault document and writes it to a local file.
	 *
	 * @param localPath
	 *            The path to the file to receive.
	 * @param vaultDocUUID
	 *            The UUID of the vault document containing the file.
	 */
	public static String getFileFromVault(String localPath, byte[] vaultDocUUID, ENOVILogonToken logonToken)
	{
		// Copies the bound document to localPath through a master session and returns localPath on
		// success. A null session, a null document or any exception yields null.
		String filePath = null;
		// createSTP may return null. The finally block checks for that before calling
		// releaseServerToken, and a null provider makes getVaultSession return null.
		ServerTokenProvider pServerTokenProvider = createSTP(logonToken);
		ENOVIVaultSession vaultSession  = null;
		try
		{
			vaultSession = getVaultSession(true, pServerTokenProvider );

			if (vaultSession == null) {
				WSTraceMgr.printError("Vault Session is null");
				return null;
			}

			ENOVIVaultDocument vaultDoc = null;
			vaultDoc = bindDocument(vaultSession, vaultDocUUID, pServerTokenProvider);
			if ( vaultDoc == null )
			{
				WSTraceMgr.printError("Vault document is null");
				return null;
			}

			vaultDoc.openRead();
			vaultDoc.copyToLocalFile(localPath, false);
			vaultDoc.close();

			filePath = localPath;
		}
		catch (Exception e)
		{
			WSTraceMgr.printError(e);
		}
		finally
		{
			// Runs on every exit, including the early returns. The session goes into the
			// CATSession list rather than being ended, and the provider's server token is
			// released.
			releaseVaultSession(vaultSession);

			if(pServerTokenProvider!=null)
			{
				pServerTokenProvider.releaseServerToken();
			}
		}
		return filePath;
	}

	public static byte[] getFileFromVault(byte[] vaultDocUUID, ENOVILogonToken logonToken)
	{
		// This overload always asks for a master session.
		return getFileFromVault(vaultDocUUID, logonToken, true);
	}

	/**
	 * Gets a file from the vault location specified by vaultDocUUID.
	 *
	 * @param vaultDocUUID
	 *            The location of where the filed will be returned from.
	 *
	 * @return byte array of document. null if failed to get from vault.
	 */

	public static byte[] getFileFromVault(byte[] vaultDocUUID, ENOVILogonToken logonToken, boolean openAsMaster)
	{
		// openAsMaster picks a master or a non-master session; apart from that, only the trace
		// text differs.
		byte[] docBytes = null;
		ENOVIVaultSession vaultSession = null;
		ServerTokenProvider pServerTokenProvider = createSTP(logonToken);

		try
		{
			if (openAsMaster)
				WSTraceMgr.println(" Get VaultSession in MASTER mode");
			else
				WSTraceMgr.println(" Get VaultSession in SLAVE mode");

			vaultSession = getVaultSession(openAsMaster, pServerTokenProvider);

			if (vaultSession == null)
			{
				WSTraceMgr.printError("Vault Session is null");
				return null;
			}

			ENOVIVaultDocument vaultDoc = null;
			vaultDoc = bindDocument(vaultSession, vaultDocUUID, pServerTokenProvider);

			if ( vaultDoc == null )
			{
				WSTraceMgr.printError("Vault document is null");
				return null;
			}

			// The array is sized from getSize and filled by a single read call, so the whole
			// document is held in memory.
			int docSize = vaultDoc.getSize();
			docBytes = new byte[docSize];

			vaultDoc.openRead();
			vaultDoc.read(docBytes);
			vaultDoc.close();
		}
		catch (Exception e)
		{
			WSTraceMgr.printError(e);
			docBytes = null;
		}
		finally
		{
			releaseVaultSession(vaultSession);
			if(pServerTokenProvider!=null)
			{
				pServerTokenProvider.releaseServerToken();
			}
		}
		// null on failure, including an exception after allocation.
		return docBytes;
	}

	public static boolean sendFileToVault(File file, byte[] vaultDocUUID, ENOVILogonToken logonToken)
	{
		// Both public senders share sendDataToVault, which tells a File from a byte[] at runtime.
		return sendDataToVault(file, vaultDocUUID, logonToken);
	}

	public static boolean sendFileContentsToVault(byte[] fileContents, byte[] vaultDocUUID, ENOVILogonToken logonToken)
	{
		return sendDataToVault(fileContents, vaultDocUUID, logonToken);
	}

	private static boolean sendDataToVault(Object data, byte[] vaultDocUUID, ENOVILogonToken logonToken)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::sendDataToVault");

		boolean succeeded = false;

		ENOVIVaultSession vaultSession = null;
		ServerTokenProvider pServerTokenProvider = null;
		try
		{
			pServerTokenProvider = createSTP( logonToken );

			// The one-argument overload opens the session with iIsTransactionMaster set to false.
			vaultSession = getVaultSession(pServerTokenProvider);
			if (vaultSession == null)
			{
				WSTraceMgr.printError("ERROR! Vault session is null...");
				return false;
			}

			ENOVIVaultDocument vaultDoc = null;
			vaultDoc = bindDocument(vaultSession, vaultDocUUID, pServerTokenProvider);

			if ( vaultDoc == null )
			{
				WSTraceMgr.printError("ERROR! Vault document is null");
				return false;
			}

			// The document is opened for writing before either branch runs. A byte[] is written
			// directly; a File is copied from its absolute path.
			vaultDoc.openWrite(0, true);
			if (data instanceof byte[])
			{
				trace.println("writing byte[]");
				vaultDoc.write((byte[] ) data);
			}
			else if (data instanceof File)
			{
				File file = (File) data;
				trace.println("writing data from file: " + file);
				vaultDoc.copyFromLocalFile(file.getAbsolutePath(), false);
			}
			vaultDoc.close();
			trace.println("data successfully sent to vault");
			// Reached only after close returns without throwing. Any exception leaves succeeded
			// false, while the finally block still releases the session, the token and the trace.
			succeeded = true;
		}
		catch (Exception e)
		{
			WSTraceMgr.printError(e);
		}
		finally
		{
			releaseVaultSession(vaultSession);
			if(pServerTokenProvider!=null)
			{
				pServerTokenProvider.releaseServerToken();
			}
			trace.endMethod();
		}

		return succeeded;
	}

	/**
	 * Extracts document from vault.
	 */
	public static byte[] extractFile(ENOVIDocument doc, ENOVILogonToken logonToken)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::extractFile");

		byte[] extractedFile = null;
		try
		{
			// A document without a vault UUID returns null before any session is opened. Otherwise
			// the two-argument getFileFromVault reads it through a master session.
			byte[] V_VaultDoc = doc.getVaultDocUUID();
			trace.println("V_VaultDoc = " + V_VaultDoc);

			if (V_VaultDoc == null)
			{
				return null;
			}

			extractedFile = VaultUtilities.getFileFromVault(V_VaultDoc, logonToken);

		}
		catch (Exception e)
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}

		return extractedFile;
	}

	/**
	 * Extracts document from vault into the cache directory.
	 */
	public static File extractFile(ENOVIDocument doc, String cacheDir, ENOVILogonToken logonToken)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::extractFile");

		try
		{
			// The cache name stays the same for a given ID, revision, iteration and filename,
			// which lets an earlier extraction be reused.
			String extractFileName = getExtractFilename(doc);

			File newFile = new File(cacheDir, extractFileName);
			String newFilePath = newFile.getAbsolutePath();
			trace.println("newFile = " + newFile);
			trace.println("newFile.exists() = " + newFile.exists());
			if (newFile.exists())
			{
				trace.println("The last modified date on the file " + newFilePath + " as a long is " + newFile.lastModified());

				Date dateLastModified = doc.getLastModified();
				trace.println("doc.getLastModified() = " + dateLastModified);

				if (dateLastModified != null)
				{
					trace.println("The last modified date in Date form for the file from the vault is " + dateLastModified.toString());
					trace.println("The last modified date in long form for the file from the vault is " + dateLastModified.getTime());

					// Cache check: with a vault date of 1000 ms and a cached file modified at 1500
					// ms, 1000 <= 1500 and the cached file is returned. At a vault date of 2000
					// ms, the copy is deleted and fetched again. A null vault date skips both
					// branches and falls through to a fresh extraction with the old file still in
					// place.
					if (dateLastModified.getTime() <= newFile.lastModified())
					{
						//Cache file is same version no need to re-extract it.
						trace.println("There is no need to extract the file from vault");
						return newFile;
					}
					else
					{
						//Cache file is older version we need to re-extract it.
						trace.println("File must be re-extracted.  Erasing current copy.");
						newFile.delete();
					}
				}
			}

			//Extract file from document, building cache in the process.
			byte[] V_VaultDoc = doc.getVaultDocUUID();
			trace.println("V_VaultDoc = " + V_VaultDoc);

			if (V_VaultDoc == null)
			{
				return null;
			}

			long tStartOfExtract = System.currentTimeMillis();
			// extractDocFile fetches under a temporary name and renames the file only after
			// getFileFromVault reports success.
			File file = VaultUtilities.extractDocFile(cacheDir, extractFileName, V_VaultDoc, logonToken);
			long tendOfExtract = System.currentTimeMillis();
			trace.println("extracting document " + extractFileName + " consumed " + (tendOfExtract - tStartOfExtract) + " milliseconds.");

			return file;
		}
		finally
		{
			trace.endMethod();
		}
	}

	private static String getExtractFilename(ENOVIDocument doc)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::getExtractFilename");
		try
		{
			String V_ID = doc.getID();
			trace.println("V_ID = " + V_ID);

			if (V_ID == null)
			{
				// Without an ID, the name is the current time in milliseconds plus .blob, for
				// example 123456.blob. Calls made in different milliseconds therefore get
				// different names, and the cache check does not find an earlier copy.
				return System.currentTimeMillis() + ".blob";
			}

			String V_version = doc.getRevision();

			trace.println("V_version = " + V_version);

			// Dashes in the revision become zeros, and a missing revision or iteration becomes an
			// empty string.
			String rev = V_version != null ? V_version.replace('-', '0') : "";

			String V_doc_iter_num = doc.getIteration();

			trace.println("V_doc_iter_num = " + V_doc_iter_num);

			String iter = V_doc_iter_num != null ? V_doc_iter_num : "";

			String V_last_ci_name = doc.getFilename();

			trace.println("V_last_ci_name = " + V_last_ci_name);

			if (V_last_ci_name == null)
			{
				return System.currentTimeMillis() + ".blob";
			}

			// Example: ID P1, revision A-1, iteration 2 and filename my part:v1.txt give
			// P1.A01.2.my part:v1.txt. The replaces below then turn spaces, colons and both kinds
			// of slash into underscores: P1.A01.2.my_part_v1.txt.
			String extractFileName = V_ID + "." + rev + "." + iter + "." + V_last_ci_name;

			extractFileName = extractFileName.replace(' ', '_').replace(':', '_').replace('/', '_').replace('\\', '_');

			trace.println("Extract File Name :" + extractFileName);

			return extractFileName;
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Extracts document from vault to a file in the cache directory.
	 *
	 */
	private static File extractDocFile(String cacheDir, String fileName, byte[] V_VaultDoc, ENOVILogonToken logonToken)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::extractDocFile");

		try
		{
			// Extract to a temp file name that lies in the cache directory.
			File tmpFile = new File(cacheDir, "doc" + System.currentTimeMillis());
			String tmpFilePath = tmpFile.getAbsolutePath();

			trace.println("Extract to filePath = " + tmpFilePath);

			String filePath = null;
			// The logon token object is the lock, so fetches that share one token run one at a
			// time, while different tokens do not block each other.
			synchronized ( logonToken)
			{
				filePath = getFileFromVault(tmpFilePath, V_VaultDoc, logonToken);
			}

			if (filePath != null)
			{
				// Rename the extracted file.
				File newFile = new File(cacheDir, fileName);
				// If the rename fails and a file already holds the final name, the temp copy is
				// deleted and the existing file is returned. Otherwise the file is returned under
				// its temp name, doc followed by a millisecond time.
				if (!tmpFile.renameTo(newFile))
				{
					if (newFile.isFile())
					{
						tmpFile.delete();
					}
					else
					{
						newFile = tmpFile;
					}
				}

				filePath = newFile.getAbsolutePath();
				trace.println("Cached file path = " + filePath);

				return newFile;
			}
			else
			{
				trace.println("Failed to get file from vault");
				return null;
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	static ENOVIVaultSession getVaultSession( ServerTokenProvider pServerTokenProvider)
	{
		return getVaultSession(false, pServerTokenProvider);
	}

	/*
	 * If the iIsTransactionMaster flag is true, then the returned
	 * V_VaultSession is the session used to run a transaction's update logic,
	 * and if false, then the V_VaultSession is a session used in a read-only
	 * fashion.
	 */
	static ENOVIVaultSession getVaultSession(boolean iIsTransactionMaster, ServerTokenProvider pServerTokenProvider)
	{

		// Dispatches on MU_VAULT. Both paths log and return null instead of throwing when no
		// session can be made.
		if(MU_VAULT)
			return getVaultSessionNew(iIsTransactionMaster, pServerTokenProvider);
		else
			return getVaultSessionOld(iIsTransactionMaster, pServerTokenProvider);
	}

	private static ENOVIVaultSession getVaultSessionOld(boolean iIsTransactionMaster, ServerTokenProvider pServerTokenProvider)
	{
		ENOVIVaultSession vaultSession = null;
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::getVaultSessionOld");

		try
		{
			String label = null;
			trace.println("iIsTransactionMaster = [" + iIsTransactionMaster + "]");

			// Get server token from the provider
			ServerToken serverToken = pServerTokenProvider.getServerToken();
			// A null token and a null provider both end in a null session. A null provider throws
			// NullPointerException on the call above, which the catch below logs.
			if (serverToken==null)
			{
				trace.printError("Failed to get server token");
				return null;
			}

			String serverHost = serverToken.getHost();
			trace.println("serverHost = [" + serverHost + "]");
			int serverPort = serverToken.getPort();
			trace.println("serverPort = [" + serverPort + "]");
			String serverMarker = serverToken.getServerId();
			trace.println("serverMarker = [" + serverMarker + "]");

			if (iIsTransactionMaster)
			{
				// Example: server ID S1 on host h, port 9000, gives VAULT_MASTERS1:h:9000 for a
				// master and VAULT_SLAVES1:h:9000 otherwise. The label is passed to the factory
				// along with the same server fields.
				label = VAULT_MASTER_ID + serverMarker + ":" + serverHost + ":" + serverPort;
			}
			else
			{
				label = VAULT_SLAVE_ID + serverMarker + ":" + serverHost + ":" + serverPort;
			}

			vaultSession = ENOVIVaultSessionFactory.getVaultSession(label, serverMarker, serverHost, serverPort, iIsTransactionMaster);
		}
		catch (Exception e)
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}

		return vaultSession;
	}

	private static ENOVIVaultSession getVaultSessionNew(boolean iIsTransactionMaster, ServerTokenProvider pServerTokenProvider)
	{
		ENOVIVaultSession vaultSession = null;
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::getVaultSessionNew");

		try
		{
			// Here the factory receives the provider and the role flag instead of a label built
			// from the server token.
			vaultSession = ENOVIVaultSessionFactory.getVaultSession(pServerTokenProvider, iIsTransactionMaster);
		}
		catch (Exception e)
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}

		return vaultSession;
	}

	static void releaseVaultSession( ENOVIVaultSession iVaultSession )
	{
		// Does not end the session. It records the session in a Vector under ENOVIVAULTSESSIONOID
		// on the current CATSession, adding it only when contains finds no equal entry, so
		// releasing the same session twice keeps one entry. clearVaultSession ends the recorded
		// sessions later.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::releaseVaultSession");
		if ( iVaultSession == null )
		{
			trace.endMethod();
			return;
		}
		try
		{
			// Callers pass null after a failed getVaultSession; that case returns above.
			trace.println("ENOVIVaultSession =" + VaultUtilities.seqToString(iVaultSession.getOId()));
		}
		catch (ENOVIVaultError e)
		{
			e.printStackTrace();
		}

		Vector lSessionOIDs = (Vector) CATSession.getCurrentSession().getProperty( ENOVIVAULTSESSIONOID );
		if( lSessionOIDs !=null )
		{
			trace.println("Storage already present");
			if( !lSessionOIDs.contains(iVaultSession) )
			{
				lSessionOIDs.add( iVaultSession );
				// The updated Vector is removed and then set again under the same key.
				CATSession.getCurrentSession().removeProperty( ENOVIVAULTSESSIONOID );
				CATSession.getCurrentSession().setProperty( ENOVIVAULTSESSIONOID , lSessionOIDs );
			}
		}
		else
		{
			trace.println("Creating new data storage to store");
			lSessionOIDs =  new Vector();
			lSessionOIDs.add( iVaultSession );
			CATSession.getCurrentSession().setProperty( ENOVIVAULTSESSIONOID , lSessionOIDs );
		}

		trace.println("SessionOID values=>" + lSessionOIDs);
		trace.endMethod();
	}

	/**
	 * Holds the SessionToken class, loaded on the first createSTP call and reused by later calls.
	 */
	static Class sessionTokenClass;
	static ServerTokenProvider createSTP(ENOVILogonToken token)
	{
		ServerTokenProvider provider = null;
		try
		{
			// The provider class is loaded by name and built through its one-argument constructor
			// taking a SessionToken, fed with the logon token's session token. Any Exception
			// yields null. A missing SessionToken class instead raises NoClassDefFoundError from
			// classForName, an Error this catch does not stop.
			Class pServerTokenProviderClass = Class.forName("com.lanvebex.vpm.infrastructure.EnoviaServerTokenProvider");
			Constructor pServerTokenProviderConstructor = pServerTokenProviderClass
					.getDeclaredConstructor(new Class[] { sessionTokenClass == null ? (sessionTokenClass = classForName("com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken")) : sessionTokenClass });

			provider = (ServerTokenProvider) (pServerTokenProviderConstructor.newInstance(new Object[] { token.getSessionToken() }));

		}
		catch(Exception e)
		{
			WSTraceMgr.printError(e);
		}

		return provider;
	}

	static ENOVIVaultDocument bindDocument( ENOVIVaultSession vaultSession, byte[] vaultDocUUID, ServerTokenProvider pServerTokenProvider)
	{
		ENOVIVaultDocument vaultDoc = null;

		try
		{
			// Catches Throwable, so any failure to bind, Errors included, is logged and returns
			// null, which callers treat as failure.
			if (MU_VAULT)
				vaultDoc = vaultSession.bindDocument(vaultDocUUID, pServerTokenProvider);
			else
				vaultDoc = vaultSession.bindDocument(vaultDocUUID);
		}
		catch (Throwable e)
		{
			WSTraceMgr.printError(e);
		}

		return vaultDoc;
	}

	public static VaultDocOutputStream getVaultDocOutputStream(byte[] pVaultDocId, ENOVILogonToken logonToken) throws ENOVWebException
	{
		return getVaultDocOutputStream(pVaultDocId, false, logonToken);
	}

	public static VaultDocOutputStream getVaultDocOutputStream(byte[] pVaultDocId, boolean waitToOpenForWrite, ENOVILogonToken logonToken) throws ENOVWebException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::getVaultDocOutputStream");
		try
		{
			// waitToOpenForWrite is passed straight to the stream, and init runs before the stream
			// is returned. An exception from the constructor or from init propagates to the caller
			// after the trace ends.
			VaultDocOutputStream os = new VaultDocOutputStream(pVaultDocId, waitToOpenForWrite, logonToken);
			os.init();
			return os;
		}
		finally
		{
			trace.endMethod();
		}
	}
	
	public static VaultDocInputStream getVaultDocInputStream(byte[] pVaultDocId, ENOVILogonToken logonToken) throws ENOVWebException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::getVaultDocInputStream");
		VaultDocInputStream is = null;
		try
		{
			is = new VaultDocInputStream(pVaultDocId, logonToken);
			is.init();
		}
		catch(ENOVWebException enowe)
		{
			trace.println("VaultUtilities::getVaultDocInputStream caught ENOVWebException");
			WSTraceMgr.printError(enowe);
			throw enowe;
		}
		catch(Exception e)
		{
			trace.println("VaultUtilities::getVaultDocInputStream caught Exception");
			WSTraceMgr.printError(e);
			is = null;
		}
		finally
		{
			trace.endMethod();
		}
		// A failed init other than ENOVWebException yields null.
		return is;
	}

	/* ENOVIVaultError -> text */
	static String[] extractMessages( ENOVIVaultError e )
	{
		// Collects one message per error in getStack, using toString where getMessage is null. A
		// null or empty stack gives the single entry No messages, so the returned array always has
		// at least one element.
		String[] mm;
		final Vector v = new Vector( 10 );
		for ( Enumeration eng = e.getStack(); eng != null && eng.hasMoreElements(); )
		{
			final ENOVIVaultError es = (ENOVIVaultError)eng.nextElement();
			String msg = es.getMessage();
			if ( msg == null )
				msg = es.toString();
			v.addElement( msg );
		}
		if ( v.size() == 0 )
			v.addElement( "No messages" );
		mm = new String[ v.size() ];
		v.copyInto( mm );
		return mm;
	}
	
	public static void clearVaultSession()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultUtilities::clearVaultSession");

		CATSession InputSession = CATSession.getCurrentSession();

		// Without a current CATSession there is no stored list, so nothing is ended.
		if(InputSession == null)
		{
			trace.endMethod();
			return;
		}

		Vector lSessionOIDs = (Vector) InputSession.getProperty( ENOVIVAULTSESSIONOID );
		try
		{
			if( lSessionOIDs != null )
			{
				// Walks backwards so that removing entries does not shift the positions still to
				// visit. Each non-null session is removed from the Vector and ended through the
				// factory, and the property is dropped afterwards. An exception stops the loop, is
				// logged, and leaves the property in place.
				for( int i=lSessionOIDs.size()-1; i >= 0; i--)
				{
					ENOVIVaultSession lSession = (ENOVIVaultSession) lSessionOIDs.get(i);
					if( lSession != null )
					{
						trace.println("Going to Clear ENOVIVaultSession =" + VaultUtilities.seqToString(lSession.getOId()));
						trace.println("Before Remove" + lSessionOIDs );
						lSessionOIDs.remove( lSession );
						trace.println("After clear" + lSessionOIDs );
						ENOVIVaultSessionFactory.endVaultSession(lSession);
					}
				}
				CATSession.getCurrentSession().removeProperty( ENOVIVAULTSESSIONOID );
			}
		}
		catch( Exception e )
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}
	}
	public static String seqToString (byte [] seq)
	  {
		  try
		  {
			  StringBuffer lStringBuf = new StringBuffer();
			  if(null == seq)
				  return "";
			  for (int i = 0; i < seq.length; i++)
			  {
				  // Adding 256 moves any byte into 128..383, which gives three hex digits for
				  // values from 256 up and two below that; the last two are kept. Examples: -1
				  // gives 255, hex ff; 5 gives 261, hex 105, kept as 05; 0 gives 100, kept as 00.
				  // The output is uppercase, so {-1,5} gives FF05, and a null array gives an empty
				  // string.
				  String tmp = Integer.toHexString(seq[i] + 256);
				  if (tmp.length() == 1)
					  tmp = "0" + tmp;

				  if (tmp.length() == 3)
					  lStringBuf.append(tmp.substring(1, 3));
				  else
					  lStringBuf.append(tmp);
			  }
			  return lStringBuf.toString().toUpperCase();
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
		  }
		  return null;
	  }
	
	static Class classForName(String pClassName)
	{
		try
		{
			return Class.forName(pClassName);
		}
		catch (ClassNotFoundException cnfe)
		{
			// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError
			// carrying the same message.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}	
}
