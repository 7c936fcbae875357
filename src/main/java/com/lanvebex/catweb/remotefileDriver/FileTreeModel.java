/*
 * Client-side tree model that starts or finds a remote file server process, binds a CORBA global
 * factory on it, creates a tree-model stub, and then forwards root, listing and search requests to
 * that stub. startDownload runs connectToServer, bindServer and buildCorbaObjects in that order,
 * and the later steps rely on markerServerSetting set by the first. isConnected becomes true once
 * the stub exists and is cleared by the crash and timeout callbacks; getRoot and getFileList rerun
 * startDownload while it is false. Errors go either into the optional download Hashtable under the
 * "Error" and "Exception" keys or to the user as a message.
 */
package com.lanvebex.catweb.remotefileDriver;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.SearchExpression;
import com.lanvebex.catweb.fileDriver.FileEnvironment;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForType;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.text.MessageFormat;
import java.util.Hashtable;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
* Build a model for a Tree
*/
public class FileTreeModel extends TreeModel implements ServerConnectionListener {

	/**
	 * Remote tree-model stub; null until buildCorbaObjects has created it.
	 */
	private CATTreeModelNlsIDL treeModelStub;
	/**
	 * Server identifier returned by isServerLaunched or launchServer; null means no server was
	 * found or launched, which makes bindServer return false.
	 */
	private String markerServerSetting;
	/**
	* Server ID for file
	*/
	private final static String shellServerSetting = "runServerSetting";

	/**
	* Error
	*/
	private String MESSAGE_CORBA_EXCEPTION = BaseLanguage
			.getMessagesString("Message_4_1");

	/**
	* Flag to know if Corba communication is initialized
	*/
	private boolean isConnected;
	/**
	* Server connection status
	*/
	private boolean serverConnected = false;
	/**
	* Global factory
	*/
	private CATGlobalFactoryIDL globalFactory = null;

	/**
	* Trace management
	*/
	private static Trace trace = Trace.getInstance("RemoteTree");

	/**
	* Constructor
	*
	* @param clientId
	*                  The client Id
	* @param serverHost
	*                  The host name
	*/
	public FileTreeModel(String clientId, String serverHost) {

		super(clientId, serverHost);

		// Automatic download
		startDownload(null);

	}

	/**
	* Constructor
	*
	* @param clientId
	*                  The client Id
	* @param serverHost
	*                  The host name
	*/
	public FileTreeModel(String clientId, String serverHost, Hashtable download) {

		super(clientId, serverHost);

		// Automatic download
		startDownload(download);

	}

	/**
	* Method for stoping the file driver server
	*/
	public void stopServer() {

		// Returns the identifier of a running server for this host and client, or null when none
		// is running, in which case nothing is stopped.
		String cmdId = ServerConnectionServices.isServerLaunched(
				shellServerSetting, getServerHost(), getClientID());

		if (cmdId != null) {

			// Stop the file driver server
			String vpmcmd = cmdId.substring(1);

			// Everything from the first colon on is removed, so a host of "srv:900" becomes "srv".
			int pos = getServerHost().indexOf(":");
			String serverhost = getServerHost();
			if (pos != -1)
				serverhost = serverhost.substring(0, pos);
			ServerConnectionServices.stopServer(vpmcmd, getClientID(),
					serverhost);
			trace.println("Stop server " + shellServerSetting);
		}
	}

	/**
	* Download file during the begining
	*/
	public void startDownload() {
		startDownload(null);
	}

	/**
	 * Catching every Exception here means the waiting cursor is hidden again even when connecting
	 * fails, and the failure is handed back through download when one is given.
	 */
	public void startDownload(Hashtable download) {
		CommonSupport.showWaitingCursor();
		try {
			// Create server link
			boolean resultConnectServer = connectToServer(download);
			if (resultConnectServer) {
				// Bind server
				boolean _bindResult = bindServer();
				trace.println("startDownload _bindResult=" + _bindResult);

				// Create Corba object
				buildCorbaObjects(download);
			}

		} catch (Exception e) {
			trace.printStackTrace(e);
			// Display error message
			if (download != null) {
				download.put("Error", e.getMessage());
				download.put("Exception", e);
			}
		}

		CommonSupport.hideWaitingCursor();
	}

	/**
	 * With the WASServerRuntime property set to "true" (in any case) the instance host is used;
	 * otherwise the global host from CommonSupport, matching the choice made in connectToServer.
	 */
	public synchronized boolean bindServer() throws SystemException {
		if (markerServerSetting == null) {
			return false;
		}
		String runTime = BrowserServices.getBrowserServices().getSystemProperty(
				"WASServerRuntime");

		trace.println("this.getServerHost()=" + this.getServerHost());

		if ((runTime != null) && runTime.toLowerCase().equals("true")) {
			return ServerConnectionServices.connectServer(
					markerServerSetting, 100, getServerHost());
		}
		return ServerConnectionServices.connectServer(markerServerSetting,
				100, CommonSupport.getServerHost());
	}

	public synchronized void connectToServer() throws SystemException {
		connectToServer(null);
	}

	/**
	 * Sets markerServerSetting and registers this model for crash and timeout events; returns true
	 * only when a server identifier was obtained.
	 */
	public synchronized boolean connectToServer(Hashtable download) throws SystemException {
		String runTime = BrowserServices.getBrowserServices().getSystemProperty(
				"WASServerRuntime");

		trace.println("connectToServer this.getServerHost()="
				+ this.getServerHost());
		trace.println("connectToServer this.getClientID()="
				+ this.getClientID());
		
		// In WAS runtime mode an already launched server for this host and client is reused and
		// only launched if absent; otherwise a server is always launched with the global host and
		// client id.
		if ((runTime != null) && runTime.toLowerCase().equals("true")) {

			// Check if already running
			markerServerSetting = ServerConnectionServices.isServerLaunched(
					shellServerSetting, getServerHost(), getClientID());

			trace.println("isServerLaunched this.markerServerSetting="
					+ markerServerSetting);
			
			if (markerServerSetting == null) {

				// Launch server
				markerServerSetting = ServerConnectionServices.launchServer(
						shellServerSetting, getServerHost(), getClientID(),download);
			}


		} else {

			markerServerSetting = ServerConnectionServices.launchServer(
					shellServerSetting, CommonSupport.getServerHost(),
					CommonSupport.getClientId(),download);

		}

		trace.println("this.markerServerSetting=" + markerServerSetting);

		ServerConnectionServices.getInstance().addServerConnectionListener(
				this);

		return (markerServerSetting != null);
	}

	/**
	* Build Corba object, need to be in a synchronized method
	*/
	public synchronized void buildCorbaObjects() throws SystemException {
		buildCorbaObjects(null);
	}

	public synchronized void buildCorbaObjects(Hashtable download)
			throws SystemException {
		// Set before the factory is resolved, so it is already true even if resolving yields null.
		serverConnected = true;
		org.omg.CORBA.Object tmp = null;
		String runTime = BrowserServices.getBrowserServices().getSystemProperty(
				"WASServerRuntime");

		if ((runTime != null) && runTime.toLowerCase().equals("true")) {

			trace.println("buildCorbaObject his.getServerHost()="
					+ this.getServerHost());
			// WAS runtime mode resolves the factory through the connection services with the
			// instance host; the other mode binds directly with the global host.
			globalFactory = (CATGlobalFactoryIDL) ServerConnectionServices
					.resolveCorbaObject(markerServerSetting, getServerHost(),
							"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");

		} else {
			// bind to the Global factory
			globalFactory = CATGlobalFactoryIDLHelper.bind(markerServerSetting,
					CommonSupport.getServerHost());

		}
		if (null != globalFactory) {
			// Instantiate Corba objects
			synchronized (globalFactory) {
				
				tmp = globalFactory
						.createFactory("CATFileTreeModelNlsFactoryIDLImplementation",
								"GW0LIBCX");
				treeModelStub = CATTreeModelNlsFactoryIDLHelper.narrow(tmp)
						.create();
				
				tmp = null;	
				tmp = null;	
				BrowserServices.get().gc();	
				
			}
			// Must be set before getRoot is called below, otherwise getRoot would see no
			// connection and start the whole download again.
			isConnected = true;
			// Get first root
			String first = getRoot(download);
			// The first root returned by the server becomes the tree's root node and is opened
			// straight away.
			rootNode = new Node(null, first, "Resources/idirectory01.gif", 0, null) ;
			openNode(getRootNode());

		}

	}

	/**
	* When a node is closed
	*
	* @param aNode
	*                  The node to close
	*/
	public void closeNode(Node aNode) {
	}

	/**
	* Open a new root
	*
	* @param root
	*                  The new root
	*/
	public void openNewRootNode(Node root) {
		openNode(root);
	}

	/**
	* Open a node
	*
	* @param theNode
	*                  The node to open
	*/
	public void openNode(Node theNode) {

	}


	/**
	* Run a search on the server
	*
	* @param isearch
	*                  The search expression
	* @param inbResult
	*                  The number of results requested
	* @return The found paths
	*/
	public String[] search(SearchExpression isearch, int inbResult) {

		// Stays null when there is no stub, the server returns nothing, or a CORBA error occurs.
		String defaultChildList[] = null;

		ShortHolder ioErrorDuringRequestStatus = new ShortHolder((short) 0);
		try {
			// The search path must have at least one element; only the first is traced and sent to
			// the server.
			trace
					.println("Orbix search getSearchPath="
							+ isearch.getSearchPath()[0]
							+ " isearch.getCriteria()=" + isearch.getCriteria()
							+ " getSearchType=" + isearch.getSearchType()
							+ " inbResult=" + inbResult);

			NlsString aCorbaPath = CorbaServices
					.convertStringToCorbaString(isearch.getSearchPath()[0]);
			NlsString aCorbaCriteria = CorbaServices
					.convertStringToCorbaString(isearch.getCriteria());

			SearchForType aCorbaType = SearchForType.from_int(isearch
					.getSearchType());
			int aCorbaNbLevel = isearch.getSearchLevel();
			
  			String env = isearch.getSearchEnvironment();
        	// In the DETAILS environment 1000 is added to the level, so a search level of 2 is
        	// sent as 1002.
        	if (FileEnvironment.DETAILS.equals(env)){
        		aCorbaNbLevel += 1000;
        	}

			com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression aCorbaSearch = new com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression(
					aCorbaPath, aCorbaCriteria, aCorbaType, aCorbaNbLevel);
			NlsString result[] = null;
			if (treeModelStub != null) {
				result = treeModelStub.query(aCorbaSearch, inbResult,
						ioErrorDuringRequestStatus);
			}
			if (result != null) {
				defaultChildList = CorbaServices
						.convertCorbaStringArrayToStringArray(result);
			}

		} catch (SystemException ne) {

			trace.println("Error while getting LeafList");
			trace.printStackTrace(ne);
		}

		return defaultChildList;
	}

	/**
	* Return the child list of the given position
	*
	* @param aPath
	*                  The path of the child
	* @return The child list
	*/
	public String[] getFileList(String aPath, boolean isBox) {
		return getFileList(aPath, isBox, null);
	}

	/**
	 * Returns null when no connection can be made or when listing fails for any reason, including
	 * a non-zero I/O status from the server.
	 */
	public String[] getFileList(String aPath, boolean isBox, Hashtable download) {
		String defaultChildList[] = null;
		trace.println("isConnected=" + isConnected);
		if (isConnected == false) {
			startDownload(download);
		}

		if (isConnected == false) {
			return null;
		}
		// The filter is reset to empty before every listing so an earlier filter does not hide
		// entries.
		setFilter("");
		try {
			// True asks the server for the node list of the path, false for its leaf list.
			if (isBox == true) {
				defaultChildList = getChildBox(aPath);
			} else {
				defaultChildList = getChildUnit(aPath);
			}
		} catch (Exception e) {
			return null;
		}

		return defaultChildList;
	}

	/**
	* Return the initial root
	*
	* @return The root
	*/
	public String getRoot() {
		return getRoot(null);
	}

	/**
	 * Returns null when still not connected after retrying, and an empty string when there is no
	 * stub or the remote call fails.
	 */
	public String getRoot(Hashtable download) {
		String result = new String();

		trace.println("isConnected=" + isConnected);
		if (isConnected == false) {
			startDownload(download);
		}

		if (isConnected == false) {
			return null;
		}
		if (treeModelStub != null) {
			// Get list
			synchronized (globalFactory) {
				try {
					result = CorbaServices
							.convertCorbaStringToString(treeModelStub.getRoot());
					trace.println("result corba=" + result);
				} catch (SystemException ne) {
					trace.printStackTrace(ne);
					// A CORBA exception has been catched
					// Display error message
					Object[] avalList = { ne.toString() };

					// Without a download table the error is shown to the user; with one it is
					// stored there for the caller instead.
					if (download == null)
						CommonSupport.sendNonAckMessage(0, MessageFormat.format(
								MESSAGE_CORBA_EXCEPTION, avalList));
					else {
						download
								.put("Error", MessageFormat.format(
										MESSAGE_CORBA_EXCEPTION, avalList));
						download.put("Exception", ne);
					}
				}

			}

		}
		return result;
	}

	/**
	* Set the filter in order to access files
	*/
	private synchronized void setFilter(String filter) {

		try {

			trace.println("New filter value: " + filter);
			treeModelStub.setFilter(CorbaServices
					.convertStringToCorbaString(filter));

		} catch (SystemException ne) {
			// A CORBA exception has been catched
			// Display error message
			Object[] avalList = { ne.toString() };
			CommonSupport.sendNonAckMessage(0, MessageFormat.format(
					MESSAGE_CORBA_EXCEPTION, avalList));
			trace.printStackTrace(ne);
		}

	}

	/**
	* Return the child List
	*/
	private String[] getChildBox(String aPath) throws Exception {

		String defaultChildList[] = null;

		// The server writes a non-zero value into this holder when it cannot read the directory.
		ShortHolder ioErrorDuringRequestStatus = new ShortHolder((short) 0);
		try {

			NlsString result[] = treeModelStub.getNodeList(CorbaServices
					.convertStringToCorbaString(aPath),
					ioErrorDuringRequestStatus);
			if (result != null) {
				defaultChildList = CorbaServices
						.convertCorbaStringArrayToStringArray(result);
			}
			// if the node is not a box the child list equals null

		} catch (SystemException ne) {

			trace.println("Error while getting NodeList");
			trace.printStackTrace(ne);
			throw ne;
		}
		// A request that succeeded at the CORBA level but reported an I/O error is turned into an
		// exception, which getFileList maps to null.
		if (ioErrorDuringRequestStatus.value != 0) {
			throw new Exception("Can't access directory");
		}
		return defaultChildList;

	}

	/**
	* Return the child List
	*/
	private String[] getChildUnit(String aPath) throws Exception {

		String defaultChildList[] = null;

		// Same contract as getChildBox, but for the leaf list of the path.
		ShortHolder ioErrorDuringRequestStatus = new ShortHolder((short) 0);
		try {

			NlsString result[] = treeModelStub.getLeafList(CorbaServices
					.convertStringToCorbaString(aPath),
					ioErrorDuringRequestStatus);
			if (result != null) {
				defaultChildList = CorbaServices
						.convertCorbaStringArrayToStringArray(result);
			}

		} catch (SystemException ne) {

			trace.println("Error while getting LeafList");
			trace.printStackTrace(ne);
			throw ne;
		}
		if (ioErrorDuringRequestStatus.value != 0) {
			throw new Exception("Can't access directory");
		}

		return defaultChildList;

	}

	/**
	* Called when server is crashed
	*/
	public void serverCrashed(ServerConnectionEvent e) {

		trace.println("Served has crashed !");

		// Clearing both flags makes the next getRoot or getFileList call relaunch the server;
		// connectToServer registers the listener again then.
		serverConnected = false;
		isConnected = false;
		ServerConnectionServices.getInstance().removeServerConnectionListener(
				this);
	}

	public void serverTimeout(ServerConnectionEvent e) {

		trace.println("Served Time Out !");

		serverConnected = false;
		isConnected = false;
		ServerConnectionServices.getInstance().removeServerConnectionListener(
				this);
	}

}
