/*
 * Maintains the client side of a remote declarative tree. It finds or launches a server process,
 * binds to it, builds CORBA stubs for a tree model and a declarative manager, and answers listings
 * and searches through those stubs. Construction runs startDownload, which calls connectToServer,
 * bindServer and buildCorbaObjects in that order; only the last sets isConnected. Listing calls
 * reconnect lazily while isConnected is false, and the crash and timeout callbacks clear it, so
 * the next listing reconnects. The manager's paths fill an alias table that maps logical names to
 * real ones for document creation.
 */
package com.lanvebex.catweb.dlnamesDriver;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.dataType.SearchExpression;
import com.lanvebex.catweb.fileDriver.FileEnvironment;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.trace.Trace;
import com.lanvebex.catweb.tree.model.CATDeclarativeManagerNls;
import com.lanvebex.catweb.tree.model.CATDeclarativeManagerNlsFactoryHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForType;
import com.lanvebex.catweb.tree.model.TreeModel;
import com.lanvebex.catweb.tree.model.declarativePath;
import com.lanvebex.catweb.tree.model.declarativePathSequenceHolder;

import java.text.MessageFormat;
import java.util.Hashtable;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class DlnamesTreeModel
	extends TreeModel
	implements ServerConnectionListener
{
	/**
	 * Shell name passed both when asking whether the server runs and when launching it.
	 */
	private final static String shellServerCATIA = "runServerSetting";
	private CATTreeModelNlsIDL treeModelStub;
	/**
	 * Marker returned by the server lookup or launch; null means no server, which makes bindServer
	 * return false and startDownload skip binding.
	 */
	private String markerServerCATIA;
	private CATDeclarativeManagerNls pipo;
	/**
	 * Logical name to real name; replaced on each buildCorbaObjects and null until the first
	 * build.
	 */
	private Hashtable declAlias;
	/**
	 * Set only at the end of buildCorbaObjects; getFileList and checkConnection use it to decide
	 * whether to reconnect.
	 */
	private boolean isConnected;
	/**
	 * Set at the start of buildCorbaObjects, so it can be true while isConnected is still false if
	 * building fails partway.
	 */
	private boolean serverConnected = false;
	private String filter;
	private String[] tokens;
	
	public DlnamesTreeModel( String clientId, String serverhost )
	{
		super(clientId, serverhost);
		// Connecting happens in the constructor; failures are only traced and leave the model
		// unconnected.
		startDownload();
	}

	public DlnamesTreeModel( String clientId, String serverhost, Hashtable params )
	{
		super(clientId, serverhost);
		startDownload(params);
	}


	public void cleanup()
	{
		// Put any useful cleanup action here before cleaning
		// the attributes
		// IMPORTANT: not to be removed !!!
	}
	
	public void startDownload() {
		startDownload(null);
	};
	public void startDownload(Hashtable h) {
		int connectionRetries = 0;
		// The waiting cursor is hidden on both the normal path and the exception path.
		CommonSupport.showWaitingCursor();
		String serverHost = CommonSupport.getServerHost();
		Object[] arguments = new Object[1];		
		arguments[0] = serverHost;
		try 
		{
			if ( connectToServer(h) )
			{
				// Bind to the server
				final int maxAttemptsToBindServer = 100;
				int bindServerAttemptsLeft = maxAttemptsToBindServer;
				// Up to 100 bind attempts, stopping at the first success; stub building follows
				// even if none succeeded.
				while ( connectionRetries < maxAttemptsToBindServer )	
				{ 
					connectionRetries++;
					if ( bindServer() ) break;
				}
				// Halve the retry budget if binding succeeded early
				if ( connectionRetries < maxAttemptsToBindServer/2 )
					bindServerAttemptsLeft = maxAttemptsToBindServer/2;
				// Consume the remaining retries
				while ( connectionRetries < bindServerAttemptsLeft )	
				{ 
					connectionRetries++;
				}
				// The two loops above change only local counters and make no server calls.
				buildCorbaObjects();
			}
		 
		}			
		catch (Exception aError)
		{
			// Any exception ends the attempt here; isConnected keeps its previous value, so
			// getFileList will try again.
			CommonSupport.hideWaitingCursor();
			Trace.printStackTrace(aError);
			return;
		}
		CommonSupport.hideWaitingCursor();
	}


	/**
	 * Reconnect to speedware services if needed
	 * @exception SystemException if malfunction of Speedware 
	 * @return boolean true if OK
	 */
	public synchronized boolean bindServer() throws SystemException
	{
		// Without a marker from connectToServer there is nothing to bind to.
		if (markerServerCATIA==null)
		   return false;
		// Bind to the server
		String systemProperty = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		int maxAttempts = 100;
		if ( (systemProperty != null) && systemProperty.toLowerCase().equals("true"))
		{
			Trace.println("DlnamesTreeModel bindServer this.getServerHost()="+this.getServerHost());
			// With WASServerRuntime "true" the model's own host is used; otherwise the global host
			// from CommonSupport.
			return ServerConnectionServices.connectServer(markerServerCATIA, maxAttempts, this.getServerHost() );
		}
		else
		{
			return ServerConnectionServices.connectServer(markerServerCATIA, maxAttempts, CommonSupport.getServerHost() );
		}
	}

	/**
	 * Connect to the server
	 * @exception SystemException if malfunction of Speedware 
	 */
	public synchronized void connectToServer() throws SystemException
	{
		connectToServer(null);
	}
	public synchronized boolean  connectToServer(Hashtable h) throws SystemException
	{
		String systemProperty = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		// With WASServerRuntime "true", a running server for this host and client is reused and a
		// new one is launched only if none is found; otherwise a launch is requested on every
		// call, with the global host and client id.
		if ( (systemProperty != null) && systemProperty.toLowerCase().equals("true"))
		{
			Trace.println("DlnamesTreeModel connectToServer this.getServerHost()="+this.getServerHost());
			Trace.println("DlnamesTreeModel connectToServer this.getClientID()="+this.getClientID());
			markerServerCATIA =  ServerConnectionServices.isServerLaunched(shellServerCATIA, this.getServerHost(), this.getClientID() );
			Trace.println("DlnamesTreeModel isServerLaunched this.markerServerSetting="+markerServerCATIA);
			if ( markerServerCATIA == null ) 
			{	// the server is not launched let's launch it
				markerServerCATIA =  ServerConnectionServices.launchServer( shellServerCATIA, this.getServerHost(), this.getClientID(), h);
			}
		}else{
			markerServerCATIA =  ServerConnectionServices.launchServer( shellServerCATIA,CommonSupport.getServerHost(),CommonSupport.getClientId(), h);	
		}
		// Adding callback mechanisms in case of server crash
		ServerConnectionServices.getInstance().addServerConnectionListener( this );
		// The listener is added on every call, whatever the outcome; serverCrashed and
		// serverTimeout remove it.
		return (markerServerCATIA!=null);
 

	}

	/**
	 * Build all Corba Objects needed for server communication
	 * @exception SystemException if malfunction of Speedware 
	 */
	public synchronized void buildCorbaObjects() throws SystemException
	{
		serverConnected = true;
		// Getting stubs for speedware server
		CATGlobalFactoryIDL catIdl = null;
		String systemProperty = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		if ( (systemProperty != null) && systemProperty.toLowerCase().equals("true"))
		{
			Trace.println("DlnamesTreeModel buildCorbaObject his.getServerHost()="+this.getServerHost());
			catIdl = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject( markerServerCATIA, this.getServerHost(), "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL" ) ;
		}
		else
		{
			catIdl = CATGlobalFactoryIDLHelper.bind(markerServerCATIA,  CommonSupport.getServerHost());
		}
		// Stub creation and alias loading run while holding the lock of the factory object.
		synchronized(catIdl)
		{
			treeModelStub = CATTreeModelNlsFactoryIDLHelper.narrow(catIdl.createFactory("CATDeclarativeTreeModelNlsFactoryIDLImplementation", "GW0LIBCX")).create();
			pipo = CATDeclarativeManagerNlsFactoryHelper.narrow(catIdl.createFactory("CATDeclarativeManagerNlsFactoryImpl", "GW0LIBCX")).create();
			//****************************************************
			// declAlias
			declarativePathSequenceHolder pathsHolder = new declarativePathSequenceHolder();
			pipo.getPaths(pathsHolder);
			declarativePath[] paths = pathsHolder.value; 		
			// A fresh table replaces the old one; e.g. a path with logical "/Docs/" and real
			// "/data/docs" yields the entry "/Docs/" -> "/data/docs".
			declAlias = new Hashtable();
			for (int i=0; i<paths.length; i++) {
				declAlias.put(CorbaServices.convertCorbaStringToString(paths[i].logicalName),CorbaServices.convertCorbaStringToString(paths[i].realName)); 
			}
			//***************************************************
			//Cleanup objects 
			catIdl = null;
			systemProperty = null;
			 
			// Cleanup objects
			BrowserServices.get().gc();
		};
		// Reached only if every remote call above returned normally, since a SystemException
		// leaves the method first.
		isConnected = true;
		// Building root node
		rootNode = new Node(null,"");
		// openNode has an empty body, so the new root gets no children loaded here.
		openNode(rootNode);
	}

	/**
	 * To check the connection with the Speedware server
	 * @return true if the connection is established
	 */
	public boolean checkConnection() throws SystemException, Exception {
		return checkConnection(null);
	}
	public boolean checkConnection(Hashtable h) throws SystemException, Exception {
	  // Reconnects only when not connected; the result shows whether that attempt finished
	  // building the stubs.
	  if (isConnected) return true;
	  // Connects, binds and rebuilds the stubs, which sets isConnected on success.
	  startDownload(h);
	  return isConnected;
	}

	public void closeNode(Node node)
	{
		// Drops the node's leaves and marks it closed with the directory icon; the root node is
		// then set again to itself.
		node.setLeafList((Leaf[])null);
		node.setOpen(false);
		node.setIconName("Resources/idirectory01.gif");
		setRootNode (getRootNode());
	}

	public void openNode(Node node)
	{
	}


	String getRealPath ( String logicalName ) { 
		String realName = null;
		// The exact logical name is tried first, then the name with a trailing '/'; e.g. "/Docs"
		// finds an entry stored as "/Docs/". Null is returned when neither exists.
		realName = (String)declAlias.get(logicalName) ;
		if (realName==null)
		   realName =(String)declAlias.get(logicalName+"/") ;
		return  realName;
	}
		
	public String[] search(SearchExpression se, int leafType) {
		String[] leafsPath = null;
		ShortHolder returnError = new ShortHolder( (short) 0 );
		try {
			// Only the first search path is sent to the server.
			NlsString nlsSearchStringPath = CorbaServices.convertStringToCorbaString(se.getSearchPath()[0]);
			NlsString nlsSearchCriteria = CorbaServices.convertStringToCorbaString(se.getCriteria());
			SearchForType searchType = SearchForType.from_int(se.getSearchType()) ;
			int searchLevel = se.getSearchLevel();
			// In the DETAILS environment the level is raised by 1000, so level 2 is sent as 1002.
			if (FileEnvironment.DETAILS.equals(se.getSearchEnvironment())) {
				searchLevel+=1000;
			}
			com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression searchExp = 
				new  com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression( nlsSearchStringPath, nlsSearchCriteria, searchType, searchLevel); 
			NlsString leafList[] = null;
			if (treeModelStub==null) {
				leafList = null;
			} else {
				// With no stub the result stays null; CORBA system errors are traced and also give
				// null.
				leafList = treeModelStub.query(searchExp,leafType,returnError);
			}
			if(leafList!=null ) 
				leafsPath = CorbaServices.convertCorbaStringArrayToStringArray(leafList);
		} catch (org.omg.CORBA.SystemException soex) {
			Trace.println ("Error while getting LeafList");
			Trace.printStackTrace(soex);
		}

		return leafsPath;	
	}

	public String getRoot() {
		return "";
	}
	
	public String[] getRoots() {
		return getRoots(null);
	};
	
	public String[] getRoots(Hashtable h) {
		// Roots are the child nodes of the empty path "".
		return getFileList(getRoot(),true,h);
	};
	
	public String[] getFileList(String dir, boolean isModel) {
		return getFileList(dir,isModel,null);
	}
	public String[] getFileList(String dir, boolean isModel,Hashtable h) {
	    // A failed earlier connection is retried on each call; null is returned if it still fails.
	    if(!isConnected) startDownload(h);
		if(!isConnected) 
			return null;
		try {
			String[] res;
			// Any exception, including a non-zero error code from the server, becomes a null
			// result after tracing.
			if (isModel)
				res = getChildBox(dir);
			else 
				res = getChildUnit(dir);
			return res;
		} catch (Exception e) {
			Object[] arguments = new Object[1];
			arguments[0] = dir;
			MessageFormat.format(BaseLanguage.getMessagesString("Message_21_1"), arguments);
			Trace.printStackTrace(e);
			return null;
		}
	}


	
	private String[] getChildBox(String key) throws Exception {
		String[] children = null;
		ShortHolder returnError = new ShortHolder( (short) 0);
		try {
			Trace.print("Ask node list for path: "); 
			NlsString nlsKey = CorbaServices.convertStringToCorbaString(key);
			NlsString[] nodeList = treeModelStub.getNodeList(nlsKey, returnError);
			if(nodeList!=null) 
			   children = CorbaServices.convertCorbaStringArrayToStringArray(nodeList);
		} catch (org.omg.CORBA.SystemException sysExp) {
			Trace.printStackTrace(sysExp);
			throw sysExp;
		}
		// A non-zero error code turns into an exception even when a list came back.
		if (returnError.value != 0) {
			String msg = "Can't access directory";
			throw new Exception(msg);
		};
		return children;
	};
	
	private String[] getChildUnit(String key)  throws Exception{
		String[] children = null;
		ShortHolder returnError = new ShortHolder( (short) 0 );
		try {
			NlsString nlsKey = CorbaServices.convertStringToCorbaString(key); 
			NlsString leafList[] = treeModelStub.getLeafList(nlsKey, returnError);
			// Same contract as getChildBox, but it reads the leaf list instead of the node list.
			if(leafList!=null) children = CorbaServices.convertCorbaStringArrayToStringArray(leafList);
		} catch (org.omg.CORBA.SystemException soex) {
			Trace.printStackTrace(soex);
			throw soex;
		}
		if (returnError.value != 0) {
			String msg = "Can't access directory";
			throw new Exception(msg);
		};
		return children;
	};

	
	public void setEnqueue(String value) throws Exception {
		try {	
			// setting the dataIF
			if (treeModelStub==null) {
				System.err.println("DlnamesTreeModel.setEnqueue("+value+"). TreeModelStub is Null !");
			} else {
				NlsString arg = CorbaServices.convertStringToCorbaString("*");// No more value, no filter
				treeModelStub.setFilter(arg);
			}
		} catch (org.omg.CORBA.SystemException softake) {
			Trace.printStackTrace(softake);
			throw softake;
		}
		// reset the tree
		rootNode = new Node(null,"");
		openNode(rootNode);
	;
	}
	
	public void connectionWithServer() throws Exception {
		connectionWithServer(null);
	}
	public void connectionWithServer(Hashtable h) throws Exception {
		// Throws an Exception with no message when reconnecting fails.
		if(!checkConnection(h)) 
		   throw new Exception();
	}
	
	public void serverCrashed ( ServerConnectionEvent event ) {
		// Clearing both flags makes the next listing or checkConnection run startDownload again;
		// the listener stays removed until connectToServer adds it back.
		serverConnected = false;
		isConnected = false;
		ServerConnectionServices.getInstance().removeServerConnectionListener( this );
	}
	
	public void serverTimeout ( ServerConnectionEvent event ) {
		// Handled exactly like a crash.
		serverConnected = false;
		isConnected = false;
		ServerConnectionServices.getInstance().removeServerConnectionListener( this );
	}
	

	
}
