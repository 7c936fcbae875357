/*
 * Keeps a client-side view of a declarative-file tree hosted by a remote server reached over
 * CORBA. startDownload runs the connection sequence: connectToServer finds or launches the server
 * and records its marker, bindServer binds to it, and buildCorbaObjects creates the tree-model
 * stub, the pipo manager and the logical-to-real alias table. Listings, searches and path lookups
 * then go through the stub and the table, and getFileList reconnects lazily while isConnected is
 * false. The crash and timeout callbacks clear that flag, so the next listing restarts the
 * sequence.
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
import com.lanvebex.catweb.tree.model.CATDeclarativeManagerNlsFactory;
import com.lanvebex.catweb.tree.model.CATDeclarativeManagerNlsFactoryHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDL;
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

public class DlnamesTreeModel extends TreeModel implements ServerConnectionListener
{
  /**
   * Name of the server program passed to the lookup and launch calls.
   */
  private final static String shellServerCATIA = "runServerSetting";

  private CATTreeModelNlsIDL treeModelStub;
  /**
   * Marker of the launched server. It stays null until connectToServer finds or launches one, and
   * bindServer gives up while it is null.
   */
  private String markerServerCATIA;

  private CATDeclarativeManagerNls pipo;

  /**
   * Maps logical directory names to real names. buildCorbaObjects fills it and getRealPath reads
   * it.
   */
  private Hashtable declAlias;
  /**
   * Set true only at the end of buildCorbaObjects and cleared by the crash and timeout callbacks;
   * listing calls reconnect while it is false.
   */
  private boolean isConnected;
  private boolean serverConnected = false;

  private String filter;
  private String[] tokens;

  public DlnamesTreeModel(String clientID, String host)
  {
    super(clientID, host);
    startDownload(null);
  }

  public DlnamesTreeModel(String clientID, String host, Hashtable properties)
  {
    super(clientID, host);
    startDownload(properties);
  }

  public void cleanup()
  {}

  public void startDownload()
  { startDownload(null); }

  /**
   * The waiting cursor is hidden on both the normal path and the exception path. Any exception is
   * traced and swallowed, leaving isConnected unchanged, so callers must check the flag
   * afterwards.
   */
  public void startDownload(Hashtable properties)
  {
    CommonSupport.showWaitingCursor();

    String host = CommonSupport.getServerHost();    

    try
    {
      boolean connected = connectToServer(properties);
      if (connected == true)
      {
        int cpt = 0;
        int timeout = 100;
        // Tries binding up to 100 times and stops at the first success.
        while( cpt++ < timeout )
        {
          if( bindServer() ) break;
        }

        if( cpt < (timeout / 2) ) timeout /= 2;
        while (cpt++ < timeout)
        {  }

        buildCorbaObjects();
      }
    }
    catch(Exception exc)
    {
      CommonSupport.hideWaitingCursor();
      Trace.printStackTrace( exc );
      return;
    }

    CommonSupport.hideWaitingCursor();
 }

  /**
   * Try to bind to the launched server.
   * @return true if connection is valid, else false
   * @exception SystemException
   */
  public synchronized boolean bindServer()
    throws SystemException
  {
    boolean serverBinded = false;
    // Returns false at once when no server marker was recorded.
    if( markerServerCATIA == null ) return serverBinded;
    
    BrowserServices bs = BrowserServices.getBrowserServices();    
    boolean res = false;
    String WAS = bs.getSystemProperty("WASServerRuntime");
    if (WAS!=null && WAS.toLowerCase().equals("true"))
    { 
       res = true;
    }

    // In WAS runtime mode (property "true", any case), the model's own server host is used;
    // otherwise the host comes from CommonSupport.
    if(res == true)
    {
      Trace.println(
        "DlnamesTreeModel bindServer this.getServerHost()="+this.getServerHost());
      serverBinded = ServerConnectionServices.connectServer(markerServerCATIA, 100,  this.getServerHost());
    }
    else
    {
      serverBinded = ServerConnectionServices.connectServer(markerServerCATIA, 100, CommonSupport.getServerHost());
    }

    return serverBinded;
  }

  /**
   * Connect to shell server (ServerSetting)
   * @exception SystemException
   */
  public synchronized void connectToServer()
  throws SystemException
  {
    connectToServer(null);
  }


  /**
   * Connect to shell server (ServerSetting)
   * @exception SystemException
   */
  public synchronized boolean connectToServer(Hashtable properties)
  throws SystemException
  {
    BrowserServices bs = BrowserServices.getBrowserServices();

    boolean serverStarted = false;
    boolean res = false;
    String WAS = bs.getSystemProperty("WASServerRuntime");
    if (WAS!=null && WAS.toLowerCase().equals("true"))
    {
       res = true;
    }
    
    // In WAS runtime mode, an already running server for this host and client is reused, and a new
    // one is launched only when none is found. Otherwise a server is launched on every call with
    // CommonSupport's host and client ID.
    if(res == true)
    {
      Trace.println(
        "DlnamesTreeModel connectToServer this.getServerHost()="+this.getServerHost());
      Trace.println(
        "DlnamesTreeModel connectToServer this.getClientID()="+this.getClientID());

      markerServerCATIA = ServerConnectionServices.isServerLaunched(shellServerCATIA, this.getServerHost(),this.getClientID());
      boolean isServerStarted = markerServerCATIA != null;

      Trace.println(
        "DlnamesTreeModel isServerLaunched this.markerServerSetting="+markerServerCATIA);

      if( !isServerStarted && markerServerCATIA == null)
      {
        markerServerCATIA = ServerConnectionServices.launchServer(shellServerCATIA, this.getServerHost(),this.getClientID(),properties);
      }
    }
    else
    {
      markerServerCATIA = ServerConnectionServices.launchServer(shellServerCATIA, CommonSupport.getServerHost(), CommonSupport.getClientId(), properties);
    }

    ServerConnectionServices server = ServerConnectionServices.getInstance();
    // The result is true exactly when a marker was obtained.
    serverStarted = markerServerCATIA != null;
    // Registers for crash and timeout callbacks on every call, whether or not a server was found.
    ServerConnectionServices.addServerConnectionListener(this);
    
    return serverStarted;
  }

  /**
   * Connect server and create all the corba objects.
   * @exception SystemException
   */
  public synchronized void buildCorbaObjects()
  throws SystemException
  {
    serverConnected = true;
    CATGlobalFactoryIDL shellServerFactory = null;

    BrowserServices bs = BrowserServices.getBrowserServices();
    
    boolean res = false;
    String WAS = bs.getSystemProperty("WASServerRuntime");
    if (WAS!=null && WAS.toLowerCase().equals("true"))
    { 
       res = true;
    }

    // In WAS mode, the global factory is resolved through the connection services; otherwise it is
    // bound directly by marker and host.
    if(res == true)
    {
      Trace.println(
        "DlnamesTreeModel buildCorbaObject his.getServerHost()="+this.getServerHost());
      shellServerFactory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(markerServerCATIA, this.getServerHost(),"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
    }
    else
    {
      shellServerFactory = CATGlobalFactoryIDLHelper.bind(markerServerCATIA, CommonSupport.getServerHost());
    }

    // Both factories are created from the same global factory while holding its lock. The
    // tree-model stub serves listings, searches and filters, while pipo supplies only the alias
    // paths.
    synchronized( shellServerFactory )
    {
      org.omg.CORBA.Object ref;
      CATTreeModelNlsFactoryIDL  treeModelNlsFactory    = null;
      ref = shellServerFactory.createFactory("CATDeclarativeTreeModelNlsFactoryIDLImplementation", "GW0LIBCX");
      treeModelNlsFactory = CATTreeModelNlsFactoryIDLHelper.narrow(ref);
      treeModelStub = treeModelNlsFactory.create();

      CATDeclarativeManagerNlsFactory  pipoNlsFactory    = null;
      ref = shellServerFactory.createFactory("CATDeclarativeManagerNlsFactoryImpl", "GW0LIBCX");
      pipoNlsFactory = CATDeclarativeManagerNlsFactoryHelper.narrow(ref);
      pipo = pipoNlsFactory.create();

      //Get alias
      declarativePathSequenceHolder declPathsHolder = new declarativePathSequenceHolder();
      pipo.getPaths(declPathsHolder);
      declarativePath[] declPaths = declPathsHolder.value;
      declAlias = new Hashtable();
      // Each declarative path adds one logical-to-real entry, and a repeated logical name keeps
      // the last real name.
      for(int ialias=0; ialias<declPaths.length; ialias++)
      {
        declAlias.put(CorbaServices.convertCorbaStringToString(declPaths[ialias].logicalName),
                      CorbaServices.convertCorbaStringToString(declPaths[ialias].realName));
      }
      shellServerFactory = null;
      pipoNlsFactory = null;
      treeModelNlsFactory = null;
      declPaths = null;
      shellServerFactory = null;
      BrowserServices.get().gc();
    }
    // The connection counts as ready only after the stub and the alias table exist; the root node
    // is then reset to the empty path.
    isConnected = true;

    // set root node.
    super.rootNode = new Node (null, "");
    openNode(super.rootNode);
  }

  /**
   * Check if the connection is fine. Reconnect if necessary.
   * @exception SystemException
   * @exception Exception
   */
  public boolean checkConnection()
  throws SystemException, Exception
  {
    boolean returnValue = checkConnection(null);
    return returnValue;
  }

  /**
   * Check if the connection is fine. Reconnect if necessary.
   * @exception SystemException
   * @exception Exception
   */
  public boolean checkConnection(Hashtable properties)
  throws SystemException, Exception
  {
    // Returns at once when already connected; otherwise reruns the whole startDownload sequence
    // and reports the resulting flag.
    if (isConnected)
    { 
        return true;
    }
    startDownload(properties);
    return isConnected;
  }

  public void closeNode(Node node)
  {
    // Drops the node's leaves, marks it closed with the directory icon, then reassigns the current
    // root through setRootNode.
    node.setLeafList((Leaf []) null);
    node.setOpen(false);
    ((Leaf) node).setIconName("Resources/idirectory01.gif");
    setRootNode( getRootNode() );
  }

  public void openNode(Node node)
  {  }

  /**
   * Tries the exact logical name first, then the same name with a trailing "/", so "lib" tries
   * "lib" and then "lib/". Returns null when neither is present, and needs buildCorbaObjects to
   * have filled the table.
   */
  String getRealPath(String logicalDir)
  {
    String realPath = (String)declAlias.get(logicalDir);
    if( realPath == null)
    {
      //try with last separator
      String tmpDir = logicalDir;
      tmpDir += "/";
      realPath = (String)declAlias.get(tmpDir);
    }
    return realPath;
  }

  public String[]  search(SearchExpression srch, int maxNbOfHit)
  {
    String[] queryResult = null;

    ShortHolder error = new ShortHolder((short) 0);

    try
    {
      // always search in first directory
      NlsString directoryToSearchIn = CorbaServices.convertStringToCorbaString((srch.getSearchPath())[0]);
      NlsString criteria = CorbaServices.convertStringToCorbaString(srch.getCriteria());
      SearchForType typeToSearchFor = SearchForType.from_int(srch.getSearchType());
      int levelToSearchIn = srch.getSearchLevel();

          // The DETAILS environment adds 1000 to the level sent to the server, so level 2 goes out
          // as 1002.
          if( FileEnvironment.DETAILS.equals( srch.getSearchEnvironment()) )
          {
        levelToSearchIn += 1000;
          }

      com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression
      corbaSrch  = new com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression(directoryToSearchIn,
          criteria,
          typeToSearchFor,
          levelToSearchIn);

      // A missing stub gives null, as does a null server result or a caught CORBA system
      // exception.
      NlsString searchResult[] = treeModelStub==null ? null: treeModelStub.query(corbaSrch, maxNbOfHit, error);

      if( searchResult != null )
      {  queryResult = CorbaServices.convertCorbaStringArrayToStringArray(searchResult); }
    }
    catch(SystemException exc)
    {
      Trace.println("Error while getting LeafList");
      Trace.printStackTrace(exc);
    }

    return queryResult;
  }

  public String getRoot()
  {
    return "";
  }

  public String[] getRoots()
  {
    return getRoots(null);
  }

  public String[] getRoots(Hashtable properties)
  {
    // Roots are the directory (box) entries under the empty root path.
    return getFileList( getRoot(), true, properties );
  }

  public String[] getFileList(String node, boolean box)
  {
    return getFileList(node, box, null);
  }

  public String[] getFileList(String node, boolean box, Hashtable properties)
  {
    String[] fileList;

    // Runs one connection sequence when disconnected and returns null if it still fails.
    if (!isConnected)
        startDownload( properties );

    if (!isConnected) return null;

    try
    {
      // When box is true, child directories are listed through getNodeList; when false, files are
      // listed through getLeafList. Any exception, including a non-zero server error code, is
      // traced and turned into null.
      fileList = box  ? getChildBox(node) : getChildUnit(node);
    }
    catch( Exception exc )
    {
      Object[] args = { node };
      String errMessage = MessageFormat.format( BaseLanguage.getMessagesString( "Message_21_1" ), args );

      Trace.printStackTrace( exc );
      return null;
    }

    return fileList;
  }

  private String[] getChildBox(String nodeToOpen)
    throws Exception
  {
    String[] fileList = null;
    ShortHolder error = new ShortHolder();
    error.value = 0;


    try
    {
      Trace.print("Ask node list for path: ");

      NlsString nodeList[] = treeModelStub.getNodeList(CorbaServices.convertStringToCorbaString(nodeToOpen), error);

      if( nodeList != null) fileList = CorbaServices.convertCorbaStringArrayToStringArray(nodeList);
    }
    catch(SystemException exc)
    {
      Trace.printStackTrace(exc);
      throw exc;
    }

    // A non-zero error code set by the server becomes an exception even when a list came back.
    if (error.value != 0) throw new Exception("Can't access directory");

    return fileList;
  }

  private String[] getChildUnit(String nodeToOpen)
    throws Exception
  {
    String[] fileList = null;
    ShortHolder error = new ShortHolder();
    error.value = 0;

    try
    {
      NlsString leafList[] = treeModelStub.getLeafList(CorbaServices.convertStringToCorbaString(nodeToOpen), error);

      if( leafList != null ) fileList = CorbaServices.convertCorbaStringArrayToStringArray(leafList);
    }
    catch(SystemException exc)
    {
      Trace.printStackTrace(exc);
      throw exc;
    }

    if (error.value != 0) throw new Exception("Can't access directory");

    return fileList;
  }

  /**
   * Reset the server filter and the root node.
   * @param enqueue the requested enqueue environment.
   * @exception Exception
   */
  public void setEnqueue(String enqueue)
  throws Exception
  {
    // The given enqueue value appears only in the message; when a stub exists, the server filter
    // is reset to "*". A system exception is traced and rethrown, which skips the root reset.
    try
    {
      if( treeModelStub == null )
      {
        System.err.println("DlnamesTreeModel.setEnqueue(" + enqueue +"). TreeModelStub is Null !");
      }
      else
      {
        treeModelStub.setFilter(CorbaServices.convertStringToCorbaString("*") );
      }
    }
    catch(SystemException exc)
    {
      Trace.printStackTrace(exc);
      throw exc;
    }

    // set root node.
    super.rootNode = new Node (null, "");
    openNode(super.rootNode);
  }

  public void connectionWithServer()
  throws Exception
  {
      connectionWithServer(null);
  }

  public void connectionWithServer(Hashtable properties)
  throws Exception
  {
    boolean connected = checkConnection(properties);
    // Turns a failed check into an exception with no message.
    if( connected == false ) throw new Exception();
  }

  public void serverCrashed(ServerConnectionEvent evt)
  {
    // Clearing both flags makes the next listing or checkConnection rerun startDownload. The
    // listener is removed here, and connectToServer adds it back on reconnect.
    serverConnected = false;
    isConnected = false;
    ServerConnectionServices server = ServerConnectionServices.getInstance();
    server.removeServerConnectionListener(this);
  }

  public void serverTimeout(ServerConnectionEvent evt)
  {
    // A timeout is handled the same way as a crash.
    serverConnected = false;
    isConnected = false;
    ServerConnectionServices server = ServerConnectionServices.getInstance();
    server.removeServerConnectionListener(this);
  }
}
