package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.portalbase.plblight.LightTrace;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* ServerPoolingServices is a static class used by portal consumers of the 
* Broker servers.
* It delivers PooledConnection instances to allocate new Broker Servers as necessary.
*/

public class ServerPoolingServices implements Runnable {

    private static LightTrace trace = LightTrace.getInstance("ServerPoolingServices");
    private static ServerPoolingServices instance = null;
    //working connections hashtable holds the consumer of each PooledConnection instance
    private static Hashtable workingCList = null;
    //Vector where waiting consumers are queued
    private static Vector waitingCList = null;
    //list of all the managed connections
    private static Vector pooledConnectionList = null;
    //list of connections that have not been started yet
    private static Vector unusedPList = null;
    //list of connections ready to be used
    private static Vector readyPList = null;

    private static int maxPool = 10;  //max number of PooledConnections  
    private static int minPool = 3;   //min number of PooledConnections
    private static int currentPool = 0;// the current thread pool size : how many pooledconnections started
    private static boolean poolRunning = false;

    private static ThreadsPool threadPool = null;
    // Two ThreadLocal respectively for :
    // - TLS connections usage map
    // - nb of AutoRelease usage counter
    private static ThreadLocal threadConnections = new ThreadLocal();
    private static ThreadLocal threadAutoRelease = new ThreadLocal();  
	
    /**
     * Creates a new ServerPoolingServices object.
     */
    private ServerPoolingServices() {
    	super();
    	trace.println("construction... ",2);
    	//instantiate the array lists and the hashtable 
        workingCList=new Hashtable(10);
        waitingCList=new Vector(10);
        pooledConnectionList=new Vector(10);
        unusedPList=new Vector(10);
        readyPList = new Vector(10);
        threadPool = new ThreadsPool( 3 , 10 ); 
    }

    /**
     * Adds a new PooledConnection to the pool.
     * All PooledConnections are added to the pooledConnectionList and to the
     * unusedPList list.
     *
     * @param pPC
     *    the new PooledConnection that has to be added to the pool
     */
    protected static void addPooledConnection(PooledConnection pPC){
        pooledConnectionList.addElement(pPC);
        unusedPList.addElement(pPC);
        trace.println("new Connection added to the pool: "+pPC);
    }
	
    /**
     * Singleton method of access to the Pool
     *
     * @return instance
     *    the Singleton instance
     */
    public static final ServerPoolingServices getInstance(){
        if(instance == null){
            instance=new ServerPoolingServices();
        }
        return instance;
    }

    /**
     * Returns the pooled connection list 
     *
     * @return a vector 
     *    the vector of pooled connections
     */
    protected Vector getPooledConnectionList(){
        return pooledConnectionList;
    }
	
    /**
     * Returns the waiting consumers list
     *
     * @return a vector
     *    holds the waiting consumers
     */
    protected Vector getWaitingCList(){
        return waitingCList;
    }

    /**
     * Returns the list of consumers with connection
     *
     * @return a hashtable
     *    the list of consumers that already received a connection
     */
    protected Hashtable getWorkingCList(){
        return workingCList;
    }

    
    /** 
     * initialize the pool of servers instances
     * @param resourceName : the name of the pool config file : for ex. "PoolConfiguration.xml"
     */    
    public void initPool(String resourceName){
    	trace.println("initPool started",2);
		boolean flag = parseXMLPoolConfig(resourceName);
		trace.println("parsing status"+flag,2);
		trace.println("initPool finished",2);
    }
    
    /**
     * Releases a PooledConnection 
     * 
     * @param pPC
     *    the PooledConnection that is going to be released
     */ 

	public static synchronized void releasePooledConnection( PooledConnection pPC ){
		// Calls for a connection this pool does not hold as working are ignored, so a second
		// release, or a release after a timeout release, changes nothing.
		if( !workingCList.containsKey( pPC )) {
			trace.println("useless releasePooledConnection on "+pPC);
			return;
		}
		trace.println("releasePooledConnection: "+pPC);
	
		// The connection is also dropped from the calling thread's reference list, so a later
		// endAutoRelease on that thread does not release it again.
		Vector refs = (Vector)threadConnections.get();		
		if( refs != null ) refs.removeElement( pPC );				

		workingCList.remove( pPC );
		// Released connections go straight back to readyPList, not to unusedPList, so they are
		// served again without being restarted.
		readyPList.addElement( pPC );
	}
	
	/**
	 * The counter is per thread and starts at 0 on the first call, so nested calls count depth
	 * from zero: three calls leave 2, and endAutoRelease only cleans up when it sees 0.
	 */
	public static synchronized void startAutoRelease() {
		Integer ars = (Integer)threadAutoRelease.get();
		if( ars == null )
			threadAutoRelease.set( new Integer( 0 ) );
		else
			threadAutoRelease.set( new Integer( ars.intValue() + 1 ) );
	}
	
	public static synchronized void endAutoRelease() {
		Integer ars = (Integer)threadAutoRelease.get();
		if( ars == null )
			return; //autorelease not started
		
		// Only the outermost endAutoRelease, the one matching the first startAutoRelease, releases
		// connections; inner calls just decrease the counter.
		if( ars.intValue() == 0 ) {
			threadAutoRelease.set( null );
			Vector refs = (Vector)threadConnections.get();
			// The counter is cleared even with no reference list, so the next startAutoRelease
			// on this thread starts again from 0.
			if( refs == null ) return;
			
			if( refs.size() == 0 ) {
				trace.println("INFO - no pending connections");
				return;
			}
			else {
				trace.println("WARNING - auto-cleanup of "+refs.size()+" pending connections");
				// The thread's list is cleared before the loop; releasePooledConnection then finds
				// no list and does not remove from the Vector being enumerated.
				threadConnections.set( null ); //reset			
				Enumeration e = refs.elements();
				while( e.hasMoreElements() ) {
					PooledConnection pc = (PooledConnection)e.nextElement();
					releasePooledConnection( pc );			       	
				}						
			}

		    threadAutoRelease.set( null );
		}
		else {
			threadAutoRelease.set( new Integer( ars.intValue() - 1 ) );
		}
	}	
	
	/**
	 * Records pPC for the calling thread, so that endAutoRelease can release it if it is still
	 * held when the outermost auto-release block ends.
	 */
	public static synchronized void reference( PooledConnection pPC ) {
		trace.println("reference "+pPC);
		
		// check in case of ThreadLocal cleanup
		Vector refs = (Vector)threadConnections.get();
		if( refs == null ) {
			refs = new Vector();
			threadConnections.set( refs );			
		}		
		// Each connection is listed once per thread, however many times it is referenced.
		if( !refs.contains( pPC ))
				refs.addElement( pPC );
	}
	
	
	/**
     * Attaches the consumer to the request list
     * 
     * @param pConsumer  
     *    this object implements the PoolConsumer interface
     *
     * @return an integer
     *    the position in the waitingList
     */ 
    public static synchronized int requestPooledConnection(PoolConsumer pConsumer){
        trace.println("requestPooledConnection from "+pConsumer);
        int position=0;
        // The returned position is the queue size right after adding, so 1 means next in line when
        // a connection becomes ready.
        synchronized(waitingCList) {
            // add the consumer to the waiting list
            waitingCList.addElement(pConsumer);
            position=waitingCList.size();
        }
        return position;
    }
	
    /**
     * launch the pool threads
     */
    public void run(){
    	// Connections are started before the serving loop begins; this thread then stays in
    	// serveConsumers until stopPool clears poolRunning.
    	startingPool();
        serveConsumers();
    }

    
    /**
     * Associates waiting consumers with the available connections.
     * Checks the connections time out and restarts the ready connections after their restart period
     */
    private synchronized void serveConsumers(){
        trace.println("serving consumers...");
        while(poolRunning){
            // Consumers and ready connections are paired in FIFO order, one each per turn, until
            // one of the two queues runs out.
            while((waitingCList.size() > 0) &&
                  (readyPList.size() > 0) && poolRunning){
                //Pooling
               	PooledConnection ready_pc = (PooledConnection)readyPList.firstElement();
                try{
                    readyPList.removeElementAt(0);
                } catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                //Consumers
                PoolConsumer pConsumer=(PoolConsumer)waitingCList.firstElement();
                try{
                    waitingCList.removeElementAt(0);
                } catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                //associate connection and consumer
                ready_pc.requestDate=new Date().getTime();
                workingCList.put(ready_pc,pConsumer);
                trace.println("serving consumer "+pConsumer+"with connection "+ready_pc);
                //use the pooled connection in the requesting thread
                pConsumer.connectionReady(ready_pc);
            }

            try{
                // After pairing, the loop waits 100 ms, then checks timeouts and restart periods
                // and pairs again.
                Thread.sleep(100);
            } catch(IllegalMonitorStateException e){
                e.printStackTrace();
            } catch(InterruptedException e){
                e.printStackTrace();
            }

            //now check the timeouts on working connections
            try{
                Hashtable wl=null;

                synchronized (workingCList) {
                    wl=((Hashtable)workingCList.clone());
                }
                
                long currentDate=new Date().getTime();
                                                               
                Enumeration e = wl.keys();

                while (e.hasMoreElements()){
                    PooledConnection pc = (PooledConnection)e.nextElement();
                    // timeout and restart are in seconds: with timeout 60, a connection held for
                    // 61 s of working time is released by force.
                    if(((currentDate-pc.requestDate) /1000) > pc.timeout){
                        // This was not released, we have to remove it.
                        // in theory it should never happen
                        trace.println("WARNING - connection released on timeout "+pc);
                        // release the PooledConnection
                        releasePooledConnection(pc);
                    }
                }
            } catch(Exception e){
                trace.println("exception during time-out search");
                e.printStackTrace();
            }
            //now check the restart date on ready connections
            try{
                Vector wl=null;
                synchronized (workingCList) {
                    wl=((Vector)readyPList.clone());
                }
                long currentDate=new Date().getTime();
                Enumeration e = wl.elements();
                while (e.hasMoreElements()){
                    PooledConnection pc = (PooledConnection)e.nextElement();
                    //verify if a managed connection was never removed
                    long deltaInMillis = (currentDate-pc.startDate);
                    // A startDate of 0 skips the restart check for that connection.
                    if( pc.startDate !=0){   
                        // A ready connection older than its restart period, for example 3700 s
                        // with the default of 3600, goes back to unusedPList and startingPool
                        // starts it again.
                        if((deltaInMillis /1000) > pc.restart){
                            //then restart this managed connection
                            trace.println("INFO - connection restarted "+pc);
                            // release the PooledConnection
                            readyPList.removeElement(pc);
                            unusedPList.addElement(pc);
                        }
                    }
                }
                //now restart connections if needed
                startingPool();
            } catch(Exception e){
                trace.println("exception during restart search");
                e.printStackTrace();
            }
        }
    }

    /**
     * Set a PooledConnection to ready state and add it to the readyPList
     * 
     * @param pPC  
     *    the PooledConnection that is going to be added to the readyPList list
     *    
     */ 
    protected static synchronized void setPooledConnectionReady(PooledConnection pPC){
        readyPList.addElement(pPC);
        trace.println("new Connection Ready in the pool: "+pPC);
    }

    /**
     * Get the current pool state (started:true , stopped:false)
     * 
     * @return boolean
     *    the pool state
     */
    public boolean getPoolState(){
        return poolRunning;
    }

    /**
     * Start the pool 
     */
    public void startPool(){
        if(!poolRunning){
            poolRunning=true;
            // The pool's own run loop takes one thread of threadPool for as long as the pool runs.
            threadPool.executeRunnable(this); //this must be executed only one time (this case : in a thread)
        } 
        else {
            trace.println("The pool is already started !");
        }
    }

    /**
     * Start the needed PooledConnections
     * 
     * private
     */
    private void startingPool(){
        //start the unused connections
        PooledConnection pc;
        
            // The loop stops at minPool or an empty unusedPList, and also stops once the pool is
            // halted, so stopPool cannot trigger more starts.
            while((currentPool<minPool) && (unusedPList.size() > 0) && poolRunning){
                pc=(PooledConnection)unusedPList.firstElement();
                try{
                    unusedPList.removeElementAt(0);
                } catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                trace.println("Start connection "+pc);
                //start the pooled thread
                threadPool.executeRunnable( pc );
            }
    }

    /**
     * stop the Broker servers
     */
    public void stopPool(){    	
        if(poolRunning){
            // The flag is cleared first so that serveConsumers and startingPool stop pairing and
            // starting connections while working connections are released.
            poolRunning=false;
            trace.println("*** stopping the pool... ");
            
            try{
                Hashtable wl=null;

                synchronized (workingCList) {
                    wl=((Hashtable)workingCList.clone());
                }
                Enumeration e = wl.keys();

                // Working connections are released before the ready list is copied below, so they
                // are part of that copy and are stopped and disconnected too.
                while (e.hasMoreElements()){
                    PooledConnection pc = (PooledConnection)e.nextElement();
                    trace.println("WARNING - connection released "+pc);
                    // release the PooledConnection
                    releasePooledConnection(pc);
                }
            } catch(Exception e){
                trace.println("exception during release of working connections");
                e.printStackTrace();
            }


            try{
                Vector wl=null;
                synchronized (workingCList) {
                    wl=((Vector)readyPList.clone());
                }
                long currentDate=new Date().getTime();
                Enumeration e = wl.elements();
                while (e.hasMoreElements()){
                    PooledConnection pc = (PooledConnection)e.nextElement();
                    readyPList.removeElement(pc);
                    trace.println("stop all servers for "+pc);
                    pc.stopServer();
                    //Disconnect Client id
                    trace.println("disconnecting "+pc);
                    pc.disconnectClientID();

                    // Stopped connections go back to unusedPList, so calling startPool again
                    // starts them anew.
                    unusedPList.addElement(pc);
                }
            } catch(Exception e){
                trace.println("exception during stop and disconnection of ready connections");
                e.printStackTrace();
            }
            trace.println("*** All PooledConnection have been disconnected -> the pool is stopped");

        } else {
            trace.println("The pool is already stopped or being stopped");
        }
    }


    /**
     * initialize  the PooledConnection instances, each one will manage a connection to a named server
     * parse the XML document corresponding to the pool configuration
     * eg. one Broker server is already started and the  XML doc describes how many other instances
     * have to be started.
     * 
     */

    private boolean parseXMLPoolConfig( String resourceName) {	    	
    	trace.println("parseXMLPoolConfig started for "+resourceName,2);
    	//the XML source : each PooledConnection is described by a Server element
    	
    	BufferedInputStream is = ResourceServices.getInstance().getResourceAsBufferedStream(resourceName);  
    	trace.println("source= "+is, 4);
    	if( is == null ) {
    		System.out.println( resourceName + " was not found in classpath! The pool could not be initialized..." );
    		return false;
    	}
    	    	    	    	
    	//instantiate the XML parser
    	XMLReader sp = new XMLReader();
    	try { 
	    	// A parse error is only printed; getDocument is still read below whatever the parser
	    	// holds.
	    	sp.parse(is);
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}		
		
	    // The classes of all the poolable shells classes must be registered   
		
		Element servicesRoot = sp.getDocument().getDocumentElement();
		trace.println("getDocumentElement:" + servicesRoot.toString());
		// Get a vector of all shells
		Vector vShells = new Vector();
		NodeList SNl = null;		
		String currentName = null;
		
		// Each Shell name is added to vShells, and every PooledConnection built below receives
		// that same list.
		SNl = servicesRoot.getElementsByTagName("Shell");
		trace.println("Shell:" + SNl.toString() + " nodelength=" + SNl.getLength());
		for(int i = 0; i < SNl.getLength(); i++){
			Element shell = (Element) SNl.item(i);
			String shellClassname = shell.getAttribute("name");
			String shellArgs = shell.getAttribute("arguments");
			trace.println(".......... Shell = "+shellClassname+" "+shellArgs);
			currentName = shellClassname;
			// Get alias Name
			String shellAlias = null;
			org.w3c.dom.Node child = shell.getFirstChild();
			if(child != null) {
			    shellAlias = child.getNodeValue().trim();
			    trace.println(".................. alias = "+shellAlias);
			}
			// Add name
			if (currentName != null) {
				vShells.addElement(currentName);	
			}
		}
				    	
    	org.w3c.dom.NodeList nl = servicesRoot.getElementsByTagName("Server");		
    	trace.println("Servers:" + nl.toString() + " nodelength=" + nl.getLength());
    	// maxPool is reset here and becomes the sum of maxinstances over enabled Server elements
    	// only.
    	maxPool = 0;
    	for( int i = 0; i < nl.getLength(); i++ ) {						
    		Element node = (Element) nl.item(i);
    		
    		String user = node.getAttribute("user");	
    	    String password = node.getAttribute("password");
    		String servername = node.getAttribute("servername");
    		String serverportTemp = node.getAttribute("serverport");
	        int serverport = 0;
	        try{
	           serverport = Integer.parseInt(serverportTemp);
	        }
	        catch(NumberFormatException e){
			System.out.println("the serverport is incorrect! default value will be 1570");
			e.printStackTrace();
			// An unreadable serverport falls back to 1570; an unreadable maxinstances falls back
			// to 1.
			serverport = 1570;
	        }
            String maxinstancesStr = node.getAttribute("maxinstances");
            int maxinstances = 0;
            try{
               maxinstances = Integer.parseInt(maxinstancesStr);
            }
            catch(NumberFormatException e){
                System.out.println("the maxinstances is incorrect! default value will be 1");
                e.printStackTrace();
                maxinstances = 1;
            }
            String timeoutStr = node.getAttribute("timeout");
            int timeout = 60;
            try{
                timeout = Integer.parseInt(timeoutStr);
            } catch(NumberFormatException e){
	                System.out.println("the timeout is incorrect! default value will be 60");
	                e.printStackTrace();
            }
            String restartStr = node.getAttribute("restart");
            int restart = 3600; //once per hour is good
            try{
        		restart = Integer.parseInt(restartStr);
            }
            catch(NumberFormatException e){
                System.out.println("the restart period is incorrect! default value will be 3600");
                e.printStackTrace();
            }
            
            String statusStr = node.getAttribute("enabled");            
            Boolean status = Boolean.valueOf(statusStr); 

    		currentName = null;
    		trace.println(".......... Server: = "+servername+":"+serverport+" enabled="+statusStr,3);
    		// Get Broker Alias Name
            String broker_alias = null;
            org.w3c.dom.Node child = node.getFirstChild();
            if(child != null) {
                broker_alias = child.getNodeValue().trim();
                trace.println(".................. alias = "+broker_alias,3);
                currentName = broker_alias;
            }
    		// Get main servername
    		if (currentName == null) {
    			// When a Server element has no child node its name becomes servername:serverport,
    			// built from the raw attribute text.
    			currentName = servername + ":" + serverportTemp;
    		}    		
    		
            // Boolean.valueOf never returns null, so only an enabled value of "true", in any case,
            // creates connections; a missing attribute disables the server.
            if(status == null || Boolean.valueOf(statusStr)) { //allows to disable the servers
                maxPool+= maxinstances;
                // Create base MS server thread
                 for(int k=1; k<=maxinstances; k++){   //server instances for a given server                                    
                	 // The restart start times of a server's instances are spread over its restart
                	 // period: with restart 3600 and 4 instances the offsets are 0, 900, 1800 and
                	 // 2700.
                	 addPooledConnection(new PooledConnection(user, password, servername, serverport, 
					                                     k, timeout, restart, 
					                                     (restart*(k-1))/maxinstances, vShells));
                 }                
            }
        }
    	// minPool equals maxPool, so startingPool tries to start every configured connection.
    	minPool = maxPool;
        trace.println("parseXMLPoolConfig finished",2);
        return true;
    }
    
    /**
     * Returns a dump of the pool and its consumers.
     */
    public static String dumpPoolState(){
        //create proxies for synchronized access
        Vector rl=null;
        Hashtable wcl=null;
        Vector wl=null;
        // Each list is copied under its own lock, so the dump is made of three separate snapshots,
        // not one consistent view.
        synchronized (readyPList) {
            rl=((Vector)readyPList.clone());
        }
        synchronized (workingCList) {
            wcl=((Hashtable)workingCList.clone());
        }
        synchronized (waitingCList) {
            wl=((Vector)waitingCList.clone());
        }
        StringBuffer result = new StringBuffer();
        int j=0;
        result.append("\n**************** Pool State Dump *****************");
        
        //print free PooledConnection List   
		for(int i=0;i<rl.size();i++){
			result.append("\nFreePC#"+i+"="+((PooledConnection)rl.elementAt(i)).toString());
		}
		
        //print PooledConnection in use
        j=0;
        Enumeration e = wcl.keys();
        while (e.hasMoreElements())
        {
            PooledConnection pc = (PooledConnection)e.nextElement();
            long currentDate=new Date().getTime();
            // This shows, in whole seconds, how long each working connection has been held since
            // it was handed out.
            long diff = (currentDate-pc.requestDate) /1000;
            result.append("\nWorkingC#"+(j++)+"="+(PoolConsumer)wcl.get(pc)+" with "+pc + " for " + diff +"s");
        }
        
        //waiting consumers in the queue
        for(int k=0;k<wl.size();k++){
            result.append("\nWaitingC#"+k+"="+((PoolConsumer)wl.elementAt(k)).toString());
        }
        result.append("\n**************** End of Pool State Dump **********");
        return result.toString();
    }
    
}
