/*
 * Reads and writes user setting repositories as XML files on a remote server. The constructor
 * launches or reuses a runServerSetting server for the authenticated client, asks its setting
 * repository object over CORBA for the path and file separators, the user path and the list of
 * reference paths, and stores them in static fields shared by every instance. loadRepository then
 * reads each reference copy of a repository followed by the user copy through remote file streams,
 * while saveRepository writes only the user copy. The stream and URL helpers resolve plain names
 * against the user path and turn remotefile URLs back into paths.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATXMLSettingRepositoryNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATXMLSettingRepositoryNlsIDLHelper;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.settings.SettingRepositoryHandler;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;

/**
 * Implementation of the remote factory pattern to manage user settings.
 * The setting paths are obtained from a remote runServerSetting server
 * through the CATXMLSettingRepositoryNlsIDL CORBA object.
 *
 * In order to enhance the efficiency of remote server access (using CORBA),
 * it was decided to propose direct access to remote file using RemoteFileInputStream and
 * RemoteFileOutputStream. The new opened remote stream should provide UNIX URI to access
 * user settings documents. This is why this handler overload the getOutputStreamOnFile,
 * the getInputStreamOnFile and the getURLOnFile methods.
 *
 * To be fully effective, these methods should be also available in CATXMLDocumentPanelBean
 * and MFModelServer as other classes need to access the user settings files (i.e. PDF or
 * other model files).
 * Warning !!! other full-CORBA client application would not have these advanced methods
 * automatically available.
 */
public class VPMRemoteSettingsHandler implements SettingRepositoryHandler
{
	private static Trace trace = Trace.getInstance("VPMRemoteSettingsHandler");

	/**
	 * List of all reference setting paths, as returned by the
	 * remote setting repository.
	 */
	private static String[] refPathList;

	/**
	 * User Setting path
	 */
	private static String userPath;

	/**
	 * Prefix of the URLs used to access remote file user settings.
	 */
	private final static String URL_BEGIN = "remotefile://remotehost";

	/**
	 * The string uses to separate path's list from which this
	 * handler will parse the reference path list.
	 */
	private static String pathSeparator;

	/**
	 * The string uses to separate file names in previous path's list
	 */
	private static String fileSeparator;

	/**
	 * Server id of the last instance that reached the path lookup; a later instance bound to the
	 * same server skips the lookup and reuses the static paths already read.
	 */
	private static String curServerID = null;

	/**
	 * Per instance, unlike the paths: loadFileRepository and saveRepository open their remote
	 * streams on this server id and host.
	 */
	private String serverID;

	private String serverHost;

	// Set once at least one reference setting path has been found
	private static boolean hasReferenceSettingsBeenDefined = false;

	public VPMRemoteSettingsHandler()
	{
		trace.println("VPMRemoteSettingsHandler constructor");

		// Launches (or reuses) a runServerSetting server for the authenticated client
		final String sUserIDPrefix = ServerAuthenticationServices.getAuthenticationClientID();
		// Host and port are joined as host:port, e.g. host srv with port 1234 gives srv:1234.
		serverHost = ServerAuthenticationServices.getAuthenticationHost() + ":" +
				ServerAuthenticationServices.getAuthenticationPort();		
		serverID = ServerConnectionServices.launchServer("runServerSetting", serverHost, sUserIDPrefix);
		// If no server could be launched nothing is read, and the static paths keep whatever a
		// previous instance set, or null.
		if(serverID == null) return;
		trace.println("Use runServerSetting for settings");
		ServerConnectionServices.connectServer(serverID, 30, serverHost);
		// Same server as the last full set-up: the static paths still apply, so they are not
		// fetched again.
		if((curServerID != null) && (curServerID.compareTo(serverID) == 0)) return;
		curServerID = serverID;

		Object obj = null;
		CATGlobalFactoryIDL factoryObj = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(
			serverID, serverHost, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
		if (factoryObj == null)
		{
			trace.println("Unable to find CATGlobalFactoryIDL CORBA Object");
			return;
		}

		CATXMLSettingRepositoryNlsIDL settingRepository;
		try
		{
			org.omg.CORBA.Object remoteSettings = factoryObj.createObject(
				"CATXMLSettingRepositoryNlsIDLImpl", "GW0LIBCX");
				
			// A missing or no longer existing remote object ends set-up before any path is read.
			if( (remoteSettings == null)
			 || (remoteSettings._non_existent()))
			{
				return;
			}

			// narrow turns the generic CORBA reference into the typed repository interface; the
			// generic reference is then dropped.
			settingRepository = CATXMLSettingRepositoryNlsIDLHelper.narrow(remoteSettings);
			remoteSettings = null;
		}
		catch (SystemException e)
		{
			trace.println("Cannot connect on remote server");
			if(trace.getActive())
				e.printStackTrace();
			return;
		}

		String refPath;
		try
		{
			// The separators are read first because pathSeparator is the tokenizer delimiter below
			// and fileSeparator joins file names in the other methods.
			pathSeparator = CorbaServices.convertCorbaStringToString(settingRepository.getPathSeparator());
			fileSeparator = CorbaServices.convertCorbaStringToString(settingRepository.getFileSeparator());
			userPath = CorbaServices.convertCorbaStringToString(settingRepository.getUserSettingPath());
			refPath = CorbaServices.convertCorbaStringToString(settingRepository.getReferenceSettingPath());
		}
		catch (SystemException e)
		{
			trace.println("Cannot get essential info for setting repository exploitation");
			if(trace.getActive())
				e.printStackTrace();
			return;
		}

		if(refPath != null)
		{
			// Every character of pathSeparator acts as a delimiter and empty pieces are skipped,
			// so each entry is non-empty; e.g. /ref1:/ref2 with separator : gives [/ref1, /ref2].
			StringTokenizer st = new StringTokenizer(refPath, pathSeparator);
			int refPathLength = st.countTokens();
			refPathList = new String[refPathLength];
			for(int i=0; i<refPathLength; i++)
			{
				refPathList[i] = new String(st.nextToken());
				trace.println("Reference setting path "+i+" : "+refPathList[i]);
				
				// Never reset, so once any instance finds a reference path the flag stays true,
				// even when the admin branch below empties the list.
				hasReferenceSettingsBeenDefined = true;
			}
		}
		else
		{
			trace.println("No reference setting path defined");
			// An empty list rather than null lets loadRepository skip reference loading without a
			// check.
			refPathList = new String[0];
		}

		if(vpmDataServices.isAdmin())
		{
			// If the reference setting path is defined and login is ADMIN, then
			// first reference setting path taken as user's one and no reference
			// setting path used.
			if(refPathList.length > 0)
			{
				trace.println("ADMIN : No reference setting path defined");
				trace.println("ADMIN : First reference setting path taken as user");
				userPath = refPathList[0];
				refPathList = new String[0];
			}
		}

		trace.println("User setting path: "+userPath);
	}

	/**
	 * Method used to know if at least one reference setting path
	 * has been defined by the remote setting repository.
	 */
	public static boolean isCATReferenceSettingPath ()
	{
		return hasReferenceSettingsBeenDefined;
	}

	/**
	 * Implementation of the SettingRepositoryHandler.loadRepository
	 * method. Appends results of loading reference repositories with
	 * the result if loading using repositoryName.xml.
	 */
	public Document[] loadRepository(String repositoryName)
	{
		trace.println("Load repository " + repositoryName);

		Vector repositoryDocumentList = new Vector();

		// Both null means the constructor never reached the path lookup; one new empty document is
		// returned so callers always receive at least one entry.
		if((refPathList == null) && (userPath == null))
		{
			Document[] doc = new Document[1];
			doc[0] = (new XMLReader()).newDocument();
			return doc;
		}

		// The defaults are written into the static fields, so later calls and other instances see
		// them too.
		if(userPath == null)
		{
			userPath = "";
		}

		if(refPathList == null)
		{
			refPathList = new String[0];
		}

		/**
		 * We first add all documents found as reference settings if any
		 */
		for(int i=0; i<refPathList.length; i++)
		{
			StringBuffer fileName = new StringBuffer(refPathList[i]);
			// A separator is appended only when missing, e.g. with / both /ref and /ref/ plus
			// Tools give /ref/Tools.xml; charAt on the last character relies on the entries being
			// non-empty, which the tokenizer ensures.
			if(refPathList[i].charAt(refPathList[i].length()-1) != fileSeparator.charAt(0))
			{
				fileName.append(fileSeparator.charAt(0));
			}
			fileName.append(repositoryName);
			fileName.append(".xml");
			Document currentDocument = loadFileRepository(fileName.toString(), false);
			if(currentDocument != null)
				repositoryDocumentList.addElement(currentDocument);
		}

		StringBuffer fileName = new StringBuffer(userPath);
		// An empty user path is allowed here and gives just Tools.xml for repository Tools.
		if(userPath.length() > 0 && userPath.charAt(userPath.length()-1) != fileSeparator.charAt(0))
		{
			fileName.append(fileSeparator.charAt(0));
		}
		fileName.append(repositoryName);
		fileName.append(".xml");

		// The user copy is always added last and with forceCreate, so the array holds the
		// reference documents found followed by the user one; with two reference files found its
		// length is 3.
		repositoryDocumentList.addElement(loadFileRepository(fileName.toString(), true));

		Document[] repositoryDocument = null;

		repositoryDocument = new Document[repositoryDocumentList.size()];
		repositoryDocumentList.copyInto(repositoryDocument);

		trace.println("NB Repo loaded = " + repositoryDocument.length);

		return repositoryDocument;
	}

	/**
	 * Method to load a remote file using a remote file input stream.
	 * If the file cannot be opened or parsed and the forceCreate flag is true,
	 * then this method returns a new allocated XML Document; otherwise
	 * it returns null when the file cannot be opened.
	 */
	private Document loadFileRepository(String fileName, boolean forceCreate)
	{
		Object obj = null;

		// 1 I got the settings repository
		InputStream repoStream = null;
		try
		{
			// A file that cannot be opened is expected for reference paths, which return null and
			// are skipped by the caller, while the user copy gets a new empty document instead.
			repoStream = new RemoteFileInputStream(fileName, serverHost, serverID);
		}
		catch (IOException e)
		{
			trace.println("Cannot create a remote input stream on repository file " + fileName);
			if(forceCreate)
			{
				trace.println("Force creation asked for " + fileName);
				return (new XMLReader()).newDocument();
			}
			else
			{
				return null;
			}
		}

		XMLReader xmlReader = new XMLReader();
		// A null parse result is handled below the same way as an open failure.
		Document doc = xmlReader.parseDocument( repoStream );
		trace.println("Document parsed");

		// X1 I close the source file
		try
		{
			// A failure to close is ignored because the document has already been parsed.
			repoStream.close();
			trace.println("Remote input stream close");
		}
		catch (IOException e4)
		{
		}

		if((doc == null) && forceCreate)
		{
			// It could be possible to have simply a null file if we copy
			// a reference setting repository. In that case, we test the
			// forceCreate flag to allocate a doc object if it's the user
			// setting one.
			return (new XMLReader()).newDocument();
		}
		else
		{
			return doc;
		}
	}

	/**
	 * Implementation of the SettingRepositoryHandler.saveRepository
	 * method.
	 */
	public void saveRepository(String repositoryName, Document doc)
	{
		// Without a user path there is nowhere to write, so nothing happens; reference paths are
		// never written.
		if(userPath == null) return;

		trace.println("Save repository " + repositoryName);

		// Built exactly as the user file name in loadRepository, so a save writes to the file that
		// a load of the same repository reads last.
		StringBuffer fileName = new StringBuffer(userPath);
		if(userPath.length() > 0 && userPath.charAt(userPath.length()-1) != fileSeparator.charAt(0))
		{
			fileName.append(fileSeparator.charAt(0));
		}
		fileName.append(repositoryName);
		fileName.append(".xml");

		OutputStream rootSettingStream = null;
		try
		{
			rootSettingStream = new RemoteFileOutputStream(fileName.toString(), serverHost, serverID);
		}
		catch (IOException e5)
		{
			// A failure to open is reported only through the trace and the method returns
			// normally.
			trace.println("Cannot save " + repositoryName + " repository: file access denied");
			return;
		}

		(new XMLWriter(rootSettingStream)).print(doc);
	}

	/**
	 * Method to open directly (using RemoteFileOutputStream) an OutputStream on the given file.
	 */
	public OutputStream getOutputStreamOnFile(String fileName) throws IOException
	{
		// Throws here, while getURLOnFile returns null for the same case.
		if(userPath == null)
		{
			throw (new IOException("No user setting path defined"));
		}

		String fullPath;
		if(fileName.startsWith(URL_BEGIN))
		{
			fullPath = fileName.substring(URL_BEGIN.length());
			if(fileSeparator.charAt(0) != fullPath.charAt(0))
			{
				fullPath = fullPath.substring(1);
			}
		}
		else
		{
			// Plain names are relative to the user path, with a separator inserted only when the
			// path lacks a trailing one, e.g. /home/u and a.xml give /home/u/a.xml.
			if(userPath.endsWith(fileSeparator))
				fullPath = userPath + fileName;
			else
				fullPath = userPath + fileSeparator + fileName;
		}

		return new RemoteFileOutputStream(fullPath);
	}

	/**
	 * Method to open directly (using RemoteFileInputStream) an InputStream on the given file.
	 */
	public InputStream getInputStreamOnFile(String fileName) throws IOException
	{
		if(userPath == null)
		{
			throw (new IOException("No user setting path defined"));
		}

		String fullPath;
		// Same path resolution as getOutputStreamOnFile, so either stream reaches the same file
		// for a given name.
		if(fileName.startsWith(URL_BEGIN))
		{
			fullPath = fileName.substring(URL_BEGIN.length());
			if(fileSeparator.charAt(0) != fullPath.charAt(0))
			{
				fullPath = fullPath.substring(1);
			}
		}
		else
		{
			if(userPath.endsWith(fileSeparator))
				fullPath = userPath + fileName;
			else
				fullPath = userPath + fileSeparator + fileName;
		}

		return new RemoteFileInputStream(fullPath);
	}

	/**
	 * Method to give an URL on the file. That way, applications can directly
	 * open the file no matter where it is located.
	 */
	public String getURLOnFile(String fileName)
	{
		if(userPath == null) return null;

		String fullPath;
		if(userPath.endsWith(fileSeparator))
			fullPath = userPath + fileName;
		else
			fullPath = userPath + fileSeparator + fileName;

		if(fullPath.indexOf(fileSeparator) == 0)
		{
			// Path already starts with a separator.
			return URL_BEGIN + fullPath;
		}
		else
		{
			return URL_BEGIN + "/" + fullPath;
		}
	}
}
