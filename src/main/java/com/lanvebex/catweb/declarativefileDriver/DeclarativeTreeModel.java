/*
 * Lists the directories and files of a declarative tree held on a remote server reached through
 * CORBA. Construction checks whether the server can run on the host and, if so, startDownload
 * launches it, binds to it and creates a remote tree model through a factory. Any failure marks
 * the server unavailable and reports a message. getFileList reconnects on demand, then asks the
 * remote model for node (directory) or leaf (file) names, and returns null when disconnected or on
 * error. Crash and timeout events reset the connection flags and unregister the listener, so the
 * next listing tries to reconnect.
 */
package com.lanvebex.catweb.declarativefileDriver;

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
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.text.MessageFormat;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class DeclarativeTreeModel extends TreeModel implements ServerConnectionListener {
  
	    /**
	     * Null until buildCorbaObjects succeeds; getChildBox, getChildUnit and setEnqueue all call
	     * through it.
	     */
	    private CATTreeModelNlsIDL         treeModelStub;
    	/**
    	 * Set by connectToServer and read by bindServer and the global factory bind, so it must be
    	 * set before either runs.
    	 */
    	private String 					   markerServerCATIA;
    	private static final String  shellServerCATIA = "runServerCATIA";
	    
	    private static Trace trace = Trace.getInstance("DeclarativeTreeV4");
	    /**
	     * Gates getFileList. It becomes true only at the end of buildCorbaObjects and is reset by
	     * the crash and timeout callbacks.
	     */
	    private boolean isConnected ;
	
	 // Flag which determines if server V4 is connected
	   private boolean serverConnected = false;
	   /**
	    * Once false, startDownload returns at once; nothing in this class sets it back to true.
	    */
	   private boolean serverV4Available = true; 
	   
	   public DeclarativeTreeModel ( String client_id , String host_name) {
			super(client_id,host_name);
			// Checked once at construction; if the server cannot run, no connection is attempted
			// and the user gets the "ServerUnavailable" message.
			serverV4Available = ServerConnectionServices.isServerRunnable(shellServerCATIA, host_name, client_id);
			if (serverV4Available) { 
				startDownload();
			}else {
				trace.println("Server V4 is not runnable");
				Object o[] = {"V4"};
					CommonSupport.sendNonAckMessage (1, MessageFormat.format(BaseLanguage.getMessagesString("ServerUnavailable"), o));
			}
	   }
	   
	   
	   public void cleanup () {}
	   
	// Connects to the server and builds the root node
		   public void startDownload() {
			   // If server V4 is not available, cancels the request
			   if (!serverV4Available){	
				   trace.println("Server V4 is not available");
				   Object o[] = {"V4"};
					   CommonSupport.sendNonAckMessage (1, MessageFormat.format(BaseLanguage.getMessagesString("ServerUnavailable"), o));
					   return ;
			   }
		      
				// The waiting cursor is hidden after the try block, so it is also hidden when a
				// step fails, because every exception is caught.
				CommonSupport.showWaitingCursor();
		        trace.println(": START");
		        try {
		        	// The order matters: binding and building both use the marker that
		        	// connectToServer stores.
		        	connectToServer();
		        	bindServer();
		        	buildCorbaObjects ();
		        	trace.println(": end of connectionWithServer");
		         } catch (Exception e) {
		           trace.printStackTrace(e);
		           // After one failed attempt, this model stops trying, and later listings return
		           // null.
		           serverV4Available = false;
		           Object o[] = {"V4"};
		           CommonSupport.sendNonAckMessage (1, MessageFormat.format(BaseLanguage.getMessagesString("ServerUnavailable"), o));
		         }
		         CommonSupport.hideWaitingCursor(); 
		      return ;
	      }
	      
	public synchronized boolean bindServer () throws SystemException{
			// Returns false when no server was launched and no marker is set.
			if (markerServerCATIA == null ) return false ;
			return ServerConnectionServices.connectServer(markerServerCATIA, 100, CommonSupport.getServerHost());
	    }   
	     
	public synchronized void connectToServer() throws SystemException {
	         trace.println(" -->launchServer......");
	         markerServerCATIA = ServerConnectionServices.launchServer (shellServerCATIA, CommonSupport.getServerHost(), CommonSupport.getClientId() );
	         ServerConnectionServices serverConnection = ServerConnectionServices.getInstance();
	         // Registers this model so that crash and timeout callbacks reach it and clear the
	         // connected state.
	         serverConnection.addServerConnectionListener(this);	        
	     }
		
	//get the Corba stubs needed by this bean and associate them with the corresponding MS
		   public synchronized void buildCorbaObjects () throws SystemException {
			   // Set before any remote call, while isConnected is set only after the remote tree
			   // model exists.
			   serverConnected = true;
		       trace.println("-->Connected. Building CORBA objects......");
		       CATGlobalFactoryIDL globalFactoryStub = null;
		       CATTreeModelNlsFactoryIDL factoryStub = null;
	     // Gets the main factory of the server
		       globalFactoryStub = CATGlobalFactoryIDLHelper.bind (markerServerCATIA, CommonSupport.getServerHost());
		       synchronized(globalFactoryStub){
	     // Gets the micro server's factory 
		           factoryStub    = CATTreeModelNlsFactoryIDLHelper.narrow(globalFactoryStub.createFactory
			     			           ("CATDeclarativeTreeModelNlsFactoryIDLImplementation", "GW0LIBV4"));
	     // Creates the tree model on the server
		           treeModelStub    = factoryStub.create();
		           // Drops the factory references once the tree model stub exists, then asks the
		           // browser to collect garbage.
		           globalFactoryStub = null;
		           factoryStub    = null;
		            BrowserServices browserServices = BrowserServices.get();
		            browserServices.gc();
		        }
		       isConnected = true;
		       // Resets the root to an empty-named node; openNode does nothing here, so the
		       // children are fetched later through getFileList.
		       rootNode = new Node (null, "");		   
		       openNode(rootNode);
		       trace.println(": OK");
		   }

		   
		   /**
		    * Clears the leaf list, marks the node closed with the directory icon, then passes the
		    * current root back through setRootNode.
		    */
		   public void closeNode(Node node)
		   {
		      node.setLeafList((Leaf []) null);
		      node.setOpen(false);
		      node.setIconName( "Resources/idirectory01.gif") ;
		      setRootNode (getRootNode()) ;
		   }


		   /**
		    * Left empty, so opening a node builds no local children; listings come only from
		    * getFileList.
		    */
		   public void openNode(Node node)
		   {
		   }
		   
		   /**
		    * The root path is the empty string, so getRoots lists the top-level directories.
		    */
		   public String getRoot() {
			      return "";
		   }

		   public String[] getRoots (){
			   return getFileList (getRoot(), true);
		   }
		   
	  
	 // Returns the subdirectories (dirOnly) or the files under the given path
	    public String[] getFileList (String path, boolean dirOnly) {
	      String listrep[] = null;

	      trace.println("isConnected="+isConnected);

	      // Retries the connection once. After a crash, for example, isConnected is false, so
	      // startDownload runs, and if that also fails the method returns null.
	      if (!isConnected) startDownload();
	      if (!isConnected) return null;
	      trace.println ("**************** chemin="+path);
	      try
	      {
	        // dirOnly selects the server's node list (directories); otherwise it asks for the leaf
	        // list (files).
	        if (dirOnly) listrep = getChildBox(path);
	        else listrep = getChildUnit(path);
	      }
	      catch (Exception e)
	      {
	          // Any failure is reported to the user with the path and turned into a null result.
	          Object o[] = {path};
	          CommonSupport.sendNonAckMessage (0,
	          MessageFormat.format(BaseLanguage.getMessagesString("Message_21_1"), o));
	          trace.println("Can't access directory :" + path);
	         return null;
	      }
	      trace.println ("**************** listrep="+listrep);
	      return listrep;
	    }
	    
	    private String[] getChildBox(String node) throws Exception 
	    {
	        NlsString[] res = null;
	        String ResNLS[] = null;
	        // The server fills this holder; a nonzero code throws even if names were returned,
	        // while a null array with code zero gives a null result.
	        ShortHolder errorCode = new ShortHolder((short) 0);

	        try {
	          trace.println ("Ask node list for path: " + node);
	          res = treeModelStub.getNodeList(CorbaServices.convertStringToCorbaString (node), errorCode);
	          if (res != null) ResNLS = CorbaServices.convertCorbaStringArrayToStringArray (res);
	        } catch (SystemException e) {
	          trace.println("Error while getting NodeList");
	          trace.printStackTrace(e);
	          throw e;
	        }

	    trace.println("....return error code = " + errorCode.value);
	    if (errorCode.value != 0) throw new Exception("Can't access directory");
	    return ResNLS;
	  }
	  
	  private String[] getChildUnit(String node) throws Exception 
	  {
	    NlsString[] res = null;
	    String ResNLS[] = null;
	    ShortHolder errorCode = new ShortHolder((short) 0);

	    try {
	      res = treeModelStub.getLeafList(CorbaServices.convertStringToCorbaString (node), errorCode);
	      if (res != null) ResNLS = CorbaServices.convertCorbaStringArrayToStringArray(res);
	    } catch (SystemException e) {
	      trace.println("Error while getting LeafList");
	      trace.printStackTrace(e);
	      throw e;
	    }

	    trace.println("....return error code = " + errorCode.value);
	    // Same rule as getChildBox: any nonzero server error code turns into an exception.
	    if (errorCode.value != 0) throw new Exception("Can't access directory");
	    return ResNLS;
	  }

	  /**
	   * Sends the filter to the server; a CORBA error is logged and rethrown. On success the root
	   * is rebuilt as an empty node, so the next listing reflects the new filter.
	   */
	  public void setEnqueue (String new_enq) throws Exception {
	    trace.println("setEnqueue "+new_enq);
	    try {
	       treeModelStub.setFilter (CorbaServices.convertStringToCorbaString (new_enq));
	      
	    } catch (SystemException e) {
	      trace.println("couldn't set new enqueue");

	      trace.printStackTrace(e);
	      throw e;
	    }
	    rootNode = new Node (null, "");
	    openNode(rootNode);
	    return;
	  }
      
    /**
   * Change local variables to align them with server info:
   * going back to unconnected state.
   * */
    public void serverCrashed (ServerConnectionEvent e) {
    	trace.println("Served has crashed !");
	      serverConnected = false;
	      isConnected = false;
  	      ServerConnectionServices serverConnection = ServerConnectionServices.getInstance();
  	      serverConnection.removeServerConnectionListener(this);
  }
    
  /**
   * Handled exactly like a crash, so a timeout also forces a full reconnection on the next
   * listing.
   */
  public void serverTimeout  (ServerConnectionEvent e){
    	trace.println("Served Time Out !");
	      serverConnected = false;
	      isConnected = false;
  	      ServerConnectionServices serverConnection = ServerConnectionServices.getInstance();
  	      serverConnection.removeServerConnectionListener(this);
  }
 
  }
