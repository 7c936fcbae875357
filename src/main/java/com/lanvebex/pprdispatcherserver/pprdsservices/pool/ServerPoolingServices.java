package com.lanvebex.pprdispatcherserver.pprdsservices.pool;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.ThreadsPool;
import com.lanvebex.pprdispatcherserver.pprdsservices.DispatcherUtilities;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>Role:</b> manages the pooled connections.
 */
public class ServerPoolingServices implements Runnable{
	private static CATIMonitor mon = CATMonitorManager.get("ServerPoolingServices");
	private static ServerPoolingServices instance = null;

	/**
	 * The list of all Pooled Connections created from the config file.
	 */
	private Vector pooledConnectionList;

	private Vector unusedPList;
	private Vector readyPList;
	private Hashtable workingCList;
	private Vector waitingCList;

	/**
	 * Maximum number of servers in the pool.
	 */
	private int maxPool=10;
	
	/**
	 * Minimum number of servers in the pool.
	 */
	private int minPool=3;
	
	
	/**
	 * Current size of the pool. 
	 */
	private int currentPool=0;

	/**
	 * Condition of the pool: it is started or stopped.
	 */
	private boolean poolRunning=false;

	/**
	 * Manages the servers pool threads
	 */
	private ThreadsPool threadPool = null;
    
	/**
	 * Manages the PooledConnection references relative to each thread start into the pool.
	 */
	private com.lanvebex.pprdispatcherserver.pprdsservices.ThreadLocal threadConnections = null;

	/**
	 * Private construction. 
	 * Initializes the lists:
	 * <li> pooledConnectionList to keep all the references of pooled connections.
	 * <li> unusedPList to keep the references of pooled connections not started.
	 * <li> readyPList to keep the references of pooled connections ready to serve a consumer.
	 */
	private ServerPoolingServices() {
        if (mon.isTracing(10)) {
            mon.traceText("construction... ");
        }
		threadConnections = new com.lanvebex.pprdispatcherserver.pprdsservices.ThreadLocal();

		//the initial capacity is 10 but the vectors will re-size 
		//automaticaly.  
		workingCList  = new Hashtable(10);
		waitingCList  = new Vector(10);
		pooledConnectionList = new Vector(10);
		unusedPList = new Vector(10);
		readyPList = new Vector(10);
		threadPool   = new ThreadsPool(3, 10); 
	}

	/**
	 * Adds the connection to the pool lists.
	 */
	protected void addPooledConnection(PooledConnection connection)  {    
		pooledConnectionList.addElement(connection);
		unusedPList.addElement(connection);
        if (mon.isTracing(5)) {
            mon.traceText("new Connection added to the pool: "+ connection);
        }

	}

	/**
	 * @return instance of the single ServerPoolingServices class.
	 * Creates the instance If it was not created before.
	 * This is the unique instance created for the application.
	 */
	final public static synchronized ServerPoolingServices getInstance()  {
		if (instance == null) {
			instance = new ServerPoolingServices();
		}
		return instance;    
	}

	/**
	 * Returns all referenced Pooled Connections, ie. connected and disconnected.
	 * @return the list of all referenced Pooled Connections.
	 */
	public Vector getPooledConnectionList() {
		return this.pooledConnectionList;
	}

	/**
	 * Called at application initialization instant (not at each client request
	 * of a pooled connection) to initialize all the parameters of all the connections of the pool.
	 * <br>It loads the PooledConnections configuration from a XML file
	 * containing the user, the servername, the serverport, the password, the shell...
	 * <br>It takes time but does it only one time to the pool initialization. 
	 * <br> warning: it does not connect.
	 * @param configPath is the path of the configuration of the PPR Dispatcher Servers Pool
	 */
	public void initPool(String configPath) {
		if (mon.isTracing(10)) {
            mon.traceText("initPool started");
        }
		boolean passrc = parseXMLPoolConfig(configPath);
		if (mon.isTracing(10)) {
            mon.traceText("parsing status "+ passrc);
        }
		if (mon.isTracing(10)) {
            mon.traceText("initPool finished");
        }
	}
    
	/**
	 * Releases a PooledConnection that is not being used anymore.
	 * In fact moves this reference back to the ready list.
	 */
	public synchronized void releasePooledConnection(PooledConnection connection){
		if (connection == null)
			return;

		// Releasing a connection that is not in workingCList is ignored, so repeated releases
		// cannot put the same connection into readyPList twice.
		if ((workingCList==null)||(!workingCList.containsKey(connection))) {
			if (mon.isTracing(5)) {
                mon.traceText("useless releasePooledConnection on "+ connection);
            }
			return;
		}
        if (mon.isTracing(5)) {
            mon.traceText("releasePooledConnection: "+ connection);
        }
		// This uses the calling thread's list, so a release made from the serving thread on
		// timeout does not clear the entry that the consumer thread recorded in reference.
		Vector already = (Vector)threadConnections.get();
		if (already != null)
			already.removeElement(connection);

		workingCList.remove(connection);
		// readyPList is added to under this object's monitor, not under the readyPList lock that
		// the serving loop holds.
		readyPList.addElement(connection);  
	}

    /**
     * Marks a Pooled connection as 'being used' by the current thread. 
     * This method should be called by a running task.
     * 
     * @param pooledConnection
     */
	public synchronized void reference(PooledConnection pooledConnection) {
        if (mon.isTracing(5)) {
		    mon.traceText("reference "+pooledConnection);
        }
		// MAJ liste d'utilisation des threads
		Vector already = (Vector)threadConnections.get();  
		if (already == null)
		{
			already = new Vector();
			threadConnections.set(already);
		}

		if (!already.contains(pooledConnection))
			already.addElement(pooledConnection);    
	}

    /**
     * Called when a PoolConsumer request a pooled connection
     * @param poolConsumer
     * @return the PoolConsumer is added in the pool wainting list. The function returns the
     * size of the list.
     */
    public int requestPooledConnection(PoolConsumer poolConsumer) {
        if (mon.isTracing(5)) {
            mon.traceText("requestPooledConnection from "+poolConsumer);
        }
        int rc = 0;
        // The queue size is read inside the lock, so the returned value counts this consumer and
        // gives its position at the time of the call.
        synchronized (waitingCList){
            waitingCList.addElement(poolConsumer);
            rc = waitingCList.size();
        }
        return rc;
    }

	/**
	 * Executed by the thread pool to execute this Runnable object.
	 * @see ServerPoolingServices#startingPool
	 */
	public void run() {
		// The minimum set of servers is started before the serving loop begins. The loop then runs
		// until stopPool clears poolRunning.
		startingPool();
		serveConsumers();
	}
    
	/**
	 *  Periodicaly checked to search all the consumers waiting to be served by a pooled connection.
	 *  Also checks if a 'being used' pooled connection exceeded its "TimeOut".
	 *  If so, it releases this connection and forwards it in the readyList.
	 */
	private void serveConsumers() {
        if (mon.isTracing(5)) {
            mon.traceText("serving consumers...");
        }
		while (poolRunning) {
			// Locks are taken in the order waitingCList then readyPList. Any other code that holds
			// both must use the same order, or the two threads can deadlock.
			synchronized (waitingCList){ //Vector for queued direc. req.
				synchronized (readyPList) {
					// A consumer is paired with a connection only while both queues are non-empty,
					// in FIFO order on each side. poolRunning is rechecked so that stopPool stops
					// the matching at once.
					while ((waitingCList.size() > 0)&&(readyPList.size() > 0) && (poolRunning)) {
						PooledConnection conn = (PooledConnection) readyPList.firstElement();
						try{
							readyPList.removeElementAt(0);
						}catch(ArrayIndexOutOfBoundsException aioobe){
							aioobe.printStackTrace();
						}
						PoolConsumer rt = (PoolConsumer) waitingCList.firstElement();
						try{
							waitingCList.removeElementAt(0);
						}catch(ArrayIndexOutOfBoundsException aioobe){
							aioobe.printStackTrace();
						}
						// requestDate is the start of the timeout window that the timeout scan
						// below compares against conn.timeout.
						conn.requestDate = (new Date()).getTime();
						workingCList.put(conn, rt);	  
                        if (mon.isTracing(5)) {
                            mon.traceText("serving consumer "+ rt + "with connection "+conn);
                        }
						// connectionReady is called while both list locks are held, so a consumer
						// callback that blocks stalls every request and release.
						rt.connectionReady(conn);
					}
				}
			}
			try {
				// The 100 ms pause bounds how fast consumers are matched, and how often the
				// timeout and restart scans run.
				Thread.sleep(100);
			} catch (java.lang.IllegalMonitorStateException e){
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// WorkingC time out testing
			
				try
				{
					// The timeout scan works on a copy, because releasePooledConnection removes
					// entries from workingCList while the loop walks it.
					Hashtable cloneWorkingC = null;
					synchronized (workingCList) {
						cloneWorkingC =(Hashtable) workingCList.clone();
					}
					long now = (new Date()).getTime();
					for (Enumeration e = cloneWorkingC.keys() ; e.hasMoreElements() ;) {
						PooledConnection conn = (PooledConnection)e.nextElement();
						// The elapsed time is in whole seconds, truncated, and must be strictly
						// greater than timeout. With timeout=60 the connection is released only
						// after 61 full seconds.
						if (((now - conn.requestDate)/1000) > conn.timeout) {
						        if (mon.isTracing(5)) {
                                    mon.traceText("WARNING - connection released on timeout "+ conn );
                                }
							releasePooledConnection(conn);
						}         
					} 
				}
				catch (Exception e) {
                    if (mon.isTracing(5)) {
                        mon.traceText("exception during time-out search");
                    }
					e.printStackTrace();
				}

				// Restart time out testing
				
				try
				{
					// The restart scan also works on a copy, because matching connections are
					// removed from readyPList inside the loop.
					Vector cloneReadyP = null;
					
					synchronized (readyPList) {
						cloneReadyP =(Vector) readyPList.clone();
					}
					long now = (new Date()).getTime();
					for (Enumeration e = cloneReadyP.elements() ; e.hasMoreElements() ;) {
						PooledConnection conn = (PooledConnection)e.nextElement();
						// A startDate of 0 means no start time has been recorded, and such
						// connections are never restarted.
						if (conn.startDate!=0){
							if (((now - conn.startDate)/1000) > conn.restart) {
								if (mon.isTracing(5)) {
                                    mon.traceText("INFO - connection restarted "+ conn );
                                }
								// An expired connection goes back to unusedPList. The startingPool
								// call below then hands it to the thread pool again to be started.
								readyPList.removeElement(conn);
								unusedPList.addElement(conn);
							}
						}
					} 
					// Restor server pool after restart....
					startingPool();
				}
			
			
				
				catch (Exception e) {
			                if (mon.isTracing(5)) {
			                            mon.traceText("exception during restart search");
			                }
					e.printStackTrace();
				}
				// Fin du testing du restart	 
		}//fin while(poolRunning)
	}
    
	/**
	 *  Inserts a pooled connection in the readyList set.
	 *  Called when the pooled connection is ready to serve a consumer.
	 *  @param p the pooled connection.
	 */
	protected void setPooledConnectionReady(PooledConnection p){   	
		synchronized (readyPList){
			readyPList.addElement(p);
		}

		if (mon.isTracing(5)) {
            mon.traceText("new Connection Ready in the pool: "+ p);
        }
	}

	/**
	 * Returns the state of the pool. 
	 * @return "true" if the pool is started, "false" if not.
	 */

	public boolean getPoolState() {
		return poolRunning;
	}

	/**
	 * Starts the pool: this object is run by the thread pool to serve the consumers.
	 */
	public void startPool(){
		// Only the first call starts the serving task. Later calls just trace until stopPool
		// resets the flag.
		if (!poolRunning){
			poolRunning = true;
			threadPool.executeRunnable(this);
		}
		else
		{
			if (mon.isTracing(5))
				mon.traceText("The pool is already started !");
		}      
	}

	/**
	 * Called to start the servers if needed.
	 */
	private void startingPool(){
		// currentPool is never changed in this class, so the only bounds here are the unused list,
		// minPool and poolRunning.
		while ((currentPool<minPool)&&(unusedPList.size()>0) && (poolRunning)) {
			PooledConnection conn = (PooledConnection) unusedPList.firstElement();
			try{
				unusedPList.removeElementAt(0);
			}catch(ArrayIndexOutOfBoundsException aioobe){
				aioobe.printStackTrace();
			}
			if (mon.isTracing(5)) {
                mon.traceText("Start connection "+ conn );
            }
			// Each connection runs as a task of the thread pool, which is sized (3, 10). The
			// serving loop also uses one of those threads.
			threadPool.executeRunnable(conn);
		}	
	}

	/**
	 * Called to stop the pool: releases the working connections
	 * and stops and disconnects the ready ones.
	 */
	public void stopPool(){
		if (poolRunning){
			// Clearing the flag first makes the serving loop and startingPool exit before the
			// connections are released and stopped.
			poolRunning = false;
            if (mon.isTracing(5)) {
		        mon.traceText("*** stopping the pool... ");
            }
		}
		else {
            if (mon.isTracing(5)) {
                mon.traceText("The pool is already stopped or being stopped");
            }
			return;
		}

		try
		{
			Hashtable cloneWorkingC = null;
			synchronized (workingCList) {
				cloneWorkingC =(Hashtable) workingCList.clone();
			}
			for (Enumeration e = cloneWorkingC.keys() ; e.hasMoreElements() ;) {
				PooledConnection conn = (PooledConnection)e.nextElement();
                if (mon.isTracing(5)) {
                    mon.traceText("WARNING - connection released "+conn);
                }
				releasePooledConnection(conn);
			} 
		}
		catch (Exception e) {
            if (mon.isTracing(5)) {
                mon.traceText("exception during release of working connections");
            }
			e.printStackTrace();
		}
		// Disconnect all servers
		try
		{
			Vector cloneReadyP = null;
			// The copy of readyPList is taken under the workingCList lock, so the serving loop may
			// still change readyPList while the copy is made.
			synchronized (workingCList) {
				cloneReadyP =(Vector) readyPList.clone();
			}
			long now = (new Date()).getTime();
			for (Enumeration e = cloneReadyP.elements() ; e.hasMoreElements() ;) {
				PooledConnection conn = (PooledConnection)e.nextElement();
				readyPList.removeElement(conn);
                if (mon.isTracing(5)) {
                    mon.traceText("stop all servers for "+ conn );
                }
				conn.stopServer();
                if (mon.isTracing(5)) {
                    mon.traceText("disconnecting "+conn);
                }
				// Stopped connections are moved back to unusedPList, so a later startPool can
				// start them again.
				conn.disconnectClientID();
				unusedPList.addElement(conn);
			} 
		}
		catch (Exception e) {
            if (mon.isTracing(5)) {
                mon.traceText("exception during stop and disconnection of ready connections");
            }
			e.printStackTrace();
		}
        if (mon.isTracing(5)) {
            mon.traceText("*** All PooledConnection have been disconnected -> the pool is stopped");
        }
	}

	/**
	 * @param path is the path of the pool configuration (.xml)
	 * @return "true" if successful, "false" if not.
	 */
	private boolean parseXMLPoolConfig(String path) {
		if (mon.isTracing(10)) {
            mon.traceText("parseXMLPoolConfig started for "+ path);
        }
		XMLReader domParserJConfig = null;
		Document treeXmlSpecs = null; //xml document to parse
		Element root;        //root of xml tree

		// open an InputStream on the configuration
		InputStream ins = DispatcherUtilities.getInputStream(path); 
		// A configuration that cannot be opened leaves the pool empty and reports false. Every
		// other path returns true.
		if (ins == null) {
			return false;
		} else {
			domParserJConfig = new XMLReader();
			try {
				domParserJConfig.parse(ins);  // scan xml document to file
			} catch (org.xml.sax.SAXException sex) {
				sex.printStackTrace();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}

			// Parse errors are only printed. The document that the reader holds afterwards is
			// still used.
			treeXmlSpecs = domParserJConfig.getDocument();
			root = treeXmlSpecs.getDocumentElement();
            if (mon.isTracing(5)) {
                mon.traceText("getDocumentElement:"+ root.toString());
            }
            NodeList children;

            // ----------------------------------------------------------------
            // Phase 1: first parse only the shells
            // ----------------------------------------------------------------

                Vector shellarray = new Vector();
    
                String sname=null;
    
                // Shell names are gathered first, because every PooledConnection receives the same
                // list of shell names.
                children      = root.getElementsByTagName("Shell");
    
                if (mon.isTracing(5)) {
                    mon.traceText("Number of shells to parse:"+ children.getLength() );
                }
                for (int shellIndex=0; shellIndex < children.getLength(); shellIndex++){
                    if (mon.isTracing(5)) {
                        mon.traceText("... Parsing shell n#"+ shellIndex);
                    }
                    Element shellelem = (Element)children.item(shellIndex);
                        
                    sname = shellelem.getAttribute("name");
                    String sarg = shellelem.getAttribute("arguments"); 
    
                    if (mon.isTracing(5)) {
                        mon.traceText(".......... Shell = "+sname+" "+sarg);
                    }					
                    
                    Node n = shellelem.getFirstChild(); 
                    String shName = null;
                    if (n!=null)
                    {
                        shName = n.getNodeValue().trim();
                        if (mon.isTracing(5)) {
                            mon.traceText(".................. alias = "+shName);
                        }
                    }
                    else 
                        shName = sname;
                    // getAttribute returns an empty string, not null, when the attribute is
                    // absent, so a shell without a name adds "".
                    if (sname != null)
                        shellarray.addElement(sname);  
                }
    
                // ----------------------------------------------------------------
                // Phase 2: now parse the servers
                // ----------------------------------------------------------------
                
                // Extraction des éléments du noeud Server
                children      = root.getElementsByTagName("Server");
    
                if (mon.isTracing(5)) {
                    mon.traceText("Number of servers to parse:"+ children.getLength() );
                }
    
    			// maxPool is rebuilt from the configuration: it becomes the sum of maxinstances
    			// over enabled servers, so a file with no usable Server element leaves it at 0.
    			maxPool = 0;
              
                for (int i=0; i < children.getLength(); i++){
                    if (mon.isTracing(5)) {
                        mon.traceText("... Parsing server n#"+ i);
                    }
                    Element currentServer = (Element)children.item(i);
                    
                    // Récupérer sur l'élément courant de type Server les valeurs de ses attributs
                    String puser= currentServer.getAttribute("user");
                    // A server without a user, or without a usable password, is skipped, and its
                    // instances do not count toward maxPool.
                    if ((puser == null) || (puser.trim().equalsIgnoreCase(""))) {
                        System.out.println("the user value is incorrect!");
                        continue;
                    }
                    String ppassword = null;
                    String ppasswordAttr= currentServer.getAttribute("encrypted_password"); 
                    
                    // encrypted_password takes precedence. If it decrypts to an empty value the
                    // server is skipped, with no fallback to the plain password.
                    if ((ppasswordAttr!=null) && (!ppasswordAttr.trim().equalsIgnoreCase(""))) {
                        ppassword = CryptBlackBox.uncryptPassword(ppasswordAttr);
                        if ((ppassword == null) || (ppassword.trim().equalsIgnoreCase(""))) {
                            System.out.println("the encrypted_password value is incorrect!");
                            continue;
                        } 
                    } else {
                        // fall back on the plain password
                        ppasswordAttr= currentServer.getAttribute("password");
                        if ((ppasswordAttr==null) || (ppasswordAttr.trim().equalsIgnoreCase(""))) {
                            System.out.println("the password value is incorrect!");
                            continue;
                        } else {
                            ppassword = ppasswordAttr;
                        }
                    }
    
                    String pserveurname= currentServer.getAttribute("servername");
                    if ((pserveurname == null) || (pserveurname.trim().equalsIgnoreCase(""))) {
                        System.out.println("the servername value is incorrect!");
                        continue;
                    }
                    String pserverportstr=currentServer.getAttribute("serverport");
                    int pserverport=0;
                    try {
                        pserverport=Integer.parseInt(pserverportstr);
                          
                    }
                    catch(NumberFormatException ex) {
                        // impossible de convertir
                        System.out.println("the serverport is incorrect! default value will be 1570");
                        ex.printStackTrace();
                        // A missing or non-numeric serverport falls back to 1570. A missing
                        // timeout falls back to 60 seconds, and a missing restart to 3600 seconds.
                        pserverport=1570;
                    }
    
                    String pmaxinstancesstr=currentServer.getAttribute("maxinstances");
                    int pmaxinstances=0;
                    try {pmaxinstances=Integer.parseInt(pmaxinstancesstr); }
                    catch(NumberFormatException ex) {
                        // impossible de convertir
                        System.out.println("the maxinstances is incorrect! default value will be 1");
                        ex.printStackTrace();
                        // A missing maxinstances becomes 1. A value of 0 or less creates no
                        // instances, and a negative value lowers maxPool.
                        pmaxinstances=1;
                    }
    				
                    String ptimeoutstr=currentServer.getAttribute("timeout");
                    int ptimeout=60;
                    try {ptimeout=Integer.parseInt(ptimeoutstr); }
                    catch(NumberFormatException ex) {
                        // impossible de convertir
                        System.out.println("the timeout is incorrect! default value will be 60");
                        ex.printStackTrace();
                    }
    
    				String prestartstr=currentServer.getAttribute("restart");
    				
    				int prestart= 3600;
    				
    				try {prestart=Integer.parseInt(prestartstr); }
    				catch(NumberFormatException ex) {
    					// impossible de convertir
    					System.out.println("the restart period is incorrect! default value will be 3600");
    					ex.printStackTrace();
    				}
                    
                    String penabledstr=currentServer.getAttribute("enabled");
                    Boolean penabled = Boolean.valueOf(penabledstr);
    
                    if (mon.isTracing(10)) {
                        mon.traceText(".......... Server: = "+pserveurname+":"+pserverport+" enabled="+penabledstr);
                    }
    
                    String copy2 = null;
                    
                    // Compute an alias for the server
                    Node feAlias = currentServer.getFirstChild(); 
                    if (feAlias!=null)
                    {
                        copy2 = feAlias.getNodeValue().trim();
                        if (mon.isTracing(10)) {
                            mon.traceText(".................. alias = "+copy2);
                        }
                    }
                    else {
                        // With no child text, the alias is servername:serverport taken from the
                        // raw attribute, for example "host:1570".
                        copy2 = pserveurname+":"+pserverportstr;					
                    }
    
                    // add the new server only if it is enabled
                    if ((penabled==null) || (Boolean.valueOf(penabledstr))) { 
                        maxPool+=pmaxinstances;
                        
                        int k = 1;
                        while(k <= pmaxinstances) {
                            // Each instance k (1..n) gets a staggered restart offset of
                            // restart*(k-1)/n seconds, so instances of one server do not all
                            // restart together. With restart=3600 and maxinstances=4 the offsets
                            // are 0, 900, 1800 and 2700.
                            PooledConnection srvElem = new PooledConnection(puser, ppassword, pserveurname, pserverport, k,
                                                                            ptimeout, prestart, prestart*(k-1)/pmaxinstances, shellarray);
                            addPooledConnection(srvElem);
                            k++;
                        }
                    }
                }
                // the initial pool is the max pool
                minPool=maxPool;
            
    			if (mon.isTracing(10)) {
                    mon.traceText("parseXMLPoolConfig finished");
                }
            
    		//return true for now
    		return true;
		}
	}
    // for diagnostic
    public final String dumpPoolState() {
        	// Each collection is copied under its own lock, so the dump does not block the pool
        	// while the text is built. The three copies may come from slightly different moments.
        	Vector clonedReadyPL = null;
        	synchronized (readyPList)
        		{clonedReadyPL = (Vector)readyPList.clone();}
        	
        	Hashtable clonedWorkingCL = null;
        	synchronized (workingCList)
        		{clonedWorkingCL = (Hashtable) workingCList.clone();}
        	
        	Vector clonedWaitingCL = null;
        	synchronized (waitingCList)
        		{clonedWaitingCL = (Vector)waitingCList.clone();}
        	
        	StringBuffer tempResult = new StringBuffer();
        	int tempInt = 0;
        	Object  tempObject = null;
        	tempResult.append("\n**************** Pool State Dump *****************");  
        	for (tempInt = 0; tempInt < clonedReadyPL.size(); tempInt++) {
        		tempObject = clonedReadyPL.elementAt(tempInt);
        		tempResult.append("\nFreePC#" + tempInt + "=" + 
        		((PooledConnection)tempObject).toString());
        	}
        	
        	// Working
        	int z = 0;
        	for(Enumeration e = clonedWorkingCL.keys(); e.hasMoreElements();) {
        	    PooledConnection tmpPooledConnection = (PooledConnection)e.nextElement();
        	    // The duration is in whole seconds since the connection was handed to its
        	    // consumer.
        	    long durationOfRequest = 
        	      ((new Date()).getTime() - tmpPooledConnection.requestDate)/1000;
        	    
        	    tempResult.append("\nWorkingC#" + z++ + "=" + 
        	            (PoolConsumer)clonedWorkingCL.get(tmpPooledConnection)
        	            + " with " + tmpPooledConnection + " for " + durationOfRequest + "s");
        	}
           
        	// Waiting
        	for (tempInt = 0; tempInt < clonedWaitingCL.size(); tempInt++) {
        		tempObject = clonedWaitingCL.elementAt(tempInt);
        		tempResult.append("\nWaitingC#" + tempInt + "=" + 
        		((PoolConsumer)tempObject).toString());
        	}
        	
        	tempResult.append("\n**************** End of Pool State Dump **********");  
        	
        	return tempResult.toString();
        }
}
