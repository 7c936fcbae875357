package com.lanvebex.com.backbone;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * The Communicator Factory offers services to have access to the Communicator instance(s).
 * The first connection from an application to a bus is called "Default Connection". Because this
 * is the only one for most of the communication the Factory offers a separate access to it.
 *
 * A connection to a specific bus can also be requested with a Bus Descriptor.
 */
public class CATCommunicatorFactory implements CATICommunicatorFactory
{
  /**
   * Shared by every factory instance; the default bus communicator is cached here for the whole
   * process.
   */
  static int    S_DftPort;
  static int    S_SbmPort;
  static InetAddress S_LocalHost;
  static String S_BBrunCmd;
  static CATCommunicator S_DefaultCom;
  static boolean S_LookedForDefaultBus;
  static boolean S_FoundDefaultBus;

  // BrowserServices variables
  private static Method bs_newFileInputStream = null;
  private static Method bs_getFile            = null;
  private static Method bs_getenv             = null;
  private static Method bs_getOSTypeID        = null;
  private static Object bs                    = null;
 
 static int BBSrvPort;
  

  static { 
  	S_DftPort = 0;
  	S_SbmPort = 0;
  	S_LocalHost = null;
  	S_BBrunCmd=null;
  	S_DefaultCom=null;
  	S_LookedForDefaultBus = false;
  	S_FoundDefaultBus = false;
  	BBSrvPort = 0;
  }

  /** Constructor for the Communicator Factory.
   * Initialises the backbone environment and the default ports.
   */
  public CATCommunicatorFactory()
  {
    // toutes les initialisations doivent etre nouvelles
    CATBackboneEnv.Initialisations();
    GetEnv();
  }



  
/**Returns a Communicator representing a connection to the default Bus.
 * This allows to send messages to the bbus or any application
 * connected to that bus.
 * If no connection to the default bus exists yet, tries to connect to it,
 * launching the bb daemon if needed.
 * @return Communicator
 */
public CATICommunicator getConnection() throws CATBackboneException
{
	// Retry state machine driven by count. On each ConnectException the count goes up: at 10 the
	// daemon is launched, from 11 to 19 there is a 300 ms sleep, and at 20 a BusNotFound is
	// thrown. Success sets count to 25, which ends the loop.
	int count = 10;
	boolean socketReady = false;
	//if a default bus already exists return a connection
	if (S_LookedForDefaultBus == true && S_FoundDefaultBus == true)
	{
		return S_DefaultCom;
	}
		while (!socketReady)
		{
			try
			{
				//Trying to connect to default bus
				S_LookedForDefaultBus = true;
				// Always connects to localhost on the default port, whatever S_LocalHost holds.
				Socket dftBusSocket = new Socket("localhost",S_DftPort);
				S_DefaultCom = new CATCommunicator(dftBusSocket);
				S_FoundDefaultBus = true;
				count = 25;
			}
			catch (UnknownHostException e)
			{
				System.out.println("UnknownHostException");
				throw new CATBBexc_BusNotFound("Host ["+S_LocalHost.getHostName()+"] not found when looking for default bus ",e);
			}
			catch (ConnectException e)
			{
				// count starts at 10, so this launcher probe is not reached from the start value.
				if (count == 0)
				{
					try
					{
						new java.net.Socket("localhost",S_SbmPort).close();
					}
					catch (ConnectException e1)
					{
						count = 9;
					}
					catch (IOException ex)
					{
						count = 9;
					}
				}
				else
				{
					// Trying to launch a bus ...
					if (count == 10)
					{

						// ****************************
						// We launch the bb daemon (CATSysDemon.exe)
						// ****************************
						try
						{
							Runtime.getRuntime().exec("CATSysDemon");
						}
						catch (java.io.IOException ex)
						{
							System.out.println("Unable to run bb daemon\n");
						}
						catch (java.lang.SecurityException ex2)
						{ }
					}
					else
					{
						if (count >= 20)
						{
							throw new CATBBexc_BusNotFound(S_DftPort,e);
						}
						else
						{
							// waiting for the bus to start
							try
							{
								Thread.sleep(300);
							}
							catch (Exception ex2)
							{ }
						}
					}
				} // end count !=0
				count++;
			}
			catch (IOException e)
			{
				System.out.println("IOException");
				throw new CATBBexc_BusNotFound(S_DftPort,e);
			}
			catch (NullPointerException ex3)
			{
				System.out.println("NullPointerException");
				throw new CATBackboneException("Internal error in communication software",CATBackboneException.S_InternalError,ex3);
			}
			if (count < 22)
			{
				//try again
				socketReady = false;
			}
			else
			{
				//we give up ..
				socketReady = true;
			}
		}
		return S_DefaultCom;
}

  /**Returns a Communicator representing a connection to the default Bus
   * through the given socket.
   * If a connection to the default bus already exists it is returned.
   * @return Communicator
   */
  public CATICommunicator getConnection(Socket s) throws CATBackboneException
  {
    //if a default bus already exists return a connection
    if (S_LookedForDefaultBus == true && S_FoundDefaultBus == true)
    {
      return S_DefaultCom;
    }
      //Trying to connect to default bus
      try
      {
        S_LookedForDefaultBus = true;
        // On failure the stack trace is printed and a CATBackboneException is thrown.
        S_DefaultCom = new CATCommunicator( s );
        S_FoundDefaultBus = true;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        throw new CATBackboneException("Internal error in communication software",CATBackboneException.S_InternalError,ex);
      }
      return S_DefaultCom;
  }



/**Additionnal getConnection method with a BusId parameter.
 * Requests the launcher for the port of the bus described by busId
 * and connects to it.
 * @return BackBusConnection
 */
public CATICommunicator getConnection( CATBusDescriptor busId) throws CATBackboneException
{
	// Here count starts at 0: the first failure probes the launcher port, and if that is
	// unreachable count jumps to 9. At 10 the daemon is started, from 11 to 20 there are 300 ms
	// sleeps, and above 20 a BusNotFound is thrown.
	int count = 0,localPort;
	localPort = S_DftPort;
	String hostToFind = S_LocalHost.getHostName();
	boolean socketReady = false;
	while (socketReady == false)
	{
		try
		{
			// requesting launcher
			CATBBServiceMsg request = new CATBBServiceMsg(CATBBServiceMsg.CATBB_GetPrivateBus,busId);
			Socket dftBusSocket = new Socket("localhost",S_DftPort);
			CATCommunicator SrvCom = new CATCommunicator(dftBusSocket);
			SrvCom.sendRequest(request);
			// Asks the local bus for the port of the private bus; the bus is reached through
			// localhost when its host is this machine, and by host name otherwise.
			localPort = SrvCom.waitForPort();
			hostToFind = busId.getHost().getHostName();
			Socket largeSpecificBusSocket = null;
			if(hostToFind.equals(S_LocalHost.getHostName()))
			{
				largeSpecificBusSocket = new Socket("localhost",localPort);
			}
			else
			{
				largeSpecificBusSocket = new Socket(hostToFind,localPort);
			}
			CATCommunicator specificBusCommunicator = new CATCommunicator(largeSpecificBusSocket);
		
			return specificBusCommunicator;
		}
		catch (UnknownHostException e)
		{
			throw new CATBBexc_BusNotFound("Host ["+hostToFind+"] not found when looking for bus "+localPort,e);
		}
		catch (ConnectException e)
		{
			if (count == 0)
			{
				try
				{
            	    System.out.println("Trying launcher (priv)");
              	    
              		if(hostToFind.equals(S_LocalHost.getHostName()))
              		{
						  // The probe sockets are opened and not closed.
						  new Socket("localhost",S_SbmPort);
              		}
				    else
				    {
				      new Socket(hostToFind,S_SbmPort);
				    }
				}
				catch (ConnectException ex)
				{
					System.out.println("Unable to contact  launcher (priv)");
					count = 9;
				}
				catch (IOException ex1)
				{
					count = 9;
				}
			}
			else
			{
				// Trying to launch a bus ...
				// ****************************
				// We launch the bus...
				// ****************************
				if (count == 10)
				{
						try
						{ 
							// When no start command has been set, the default daemon name is used
							// and then remembered for later launches.
							if (S_BBrunCmd == null)
							{
		                 		Runtime.getRuntime().exec("CATSysDemon");
		                 		S_BBrunCmd = "CATSysDemon";
                  		    }
                  		    else
		  						Runtime.getRuntime().exec(S_BBrunCmd);
              		    }
              		    catch (java.io.IOException ex)
              		    { }
              		    catch (java.lang.SecurityException ex2)
              		    { }
          		}
		        else if (count > 20)
        		{
          			//on a tout essaye
          			e.printStackTrace();
          			throw new CATBBexc_BusNotFound(localPort,e);
        		}
		        else
        		{
          			// waiting for the bus to start
          			try
          			{            
              			Thread.sleep(300);
          			}
          			catch (Exception  ex3)
          			{ }
        		}
			}
		// end count !0
      	count++;
		}
	
		catch (IOException e)
		{
			throw new
				CATBBexc_BusNotFound(S_DftPort,e);
		}
		catch (NullPointerException ex)
		{
			throw new
				CATBackboneException("Internal error in communication software",CATBackboneException.S_InternalError,ex);
		}
		// Because a failure above 20 throws first, this give-up branch, which would return
		// S_DefaultCom, is reached only if count goes past 21 without an exception.
		if ((count < 22))
		{
			//try again
			socketReady = false;
		}
		else
		{
			//we give up ..
			socketReady  = true;
		}
	} 
	return S_DefaultCom;
}



public CATBusDescriptor generateBusDescriptor(String strId)
{
  // getBytes uses the platform's default charset, so the id bytes can differ from one platform to
  // another.
  return new CATBusDescriptor(S_LocalHost,strId.getBytes());
}


public CATBusDescriptor generateBusDescriptor(String strId, String host)
    throws UnknownHostException
{
  return new CATBusDescriptor((InetAddress.getByName(host)),strId.getBytes());
}


/** Set the tcpip port used by default for communications. (with no arguments) 
in order to use local bus and private bus
*/
public void setBackbonePorts(int rPort, int sPort){
  S_DftPort = rPort;
  S_SbmPort = sPort;
}





  /** Overwrite starting command for deamon.
   */
  public void setBackboneRS(String bbRS){
  	  S_BBrunCmd = bbRS;	
  }


/**Initialises the default ports and the local host.
 */
public void GetEnv() {
  // force default port numbers
  if ( S_DftPort == 0 )
  {
    S_DftPort = 55555;
    S_SbmPort = 55556;
  }
  	try{
  		// If the local host cannot be resolved, S_LocalHost stays null and the
  		// getConnection(CATBusDescriptor) call fails with a NullPointerException.
  		S_LocalHost = InetAddress.getLocalHost();
  	}
  	catch(UnknownHostException e1)
  	{
  	}
   
  }


  /** returns the BackBone port read from the services file.
  */
  public int GetServicesBBPort() {

  //At the first call, try to get services file
  if (BBSrvPort != 0) {
      return BBSrvPort;
  }
  else {
      //default value
      BBSrvPort = 55555;
  }
  try {
      Class c_bs = Class.forName( "com.lanvebex.catweb.tools.browser.BrowserServices");
      bs = c_bs.getMethod("get",null).invoke( null, null);
      Class c = Class.forName( "java.io.File");
      Class[] parameterTypes = new Class[1];
      bs_getOSTypeID      = c_bs.getMethod("getOSTypeID");
      parameterTypes[0] = c;
      bs_newFileInputStream   = c_bs.getMethod("newFileInputStream",parameterTypes);
      c = Class.forName( "java.lang.String");
      parameterTypes[0] = c;
      bs_getFile              = c_bs.getMethod("getFile",parameterTypes);
      c = Class.forName( "java.lang.String");
      parameterTypes[0] = c;
      bs_getenv               = c_bs.getMethod("getenv",parameterTypes);
      if (bs_getOSTypeID!=null && bs_getenv!=null && bs_newFileInputStream!=null && bs_getFile!=null) { 
          Object[] args = new Object[1];   args[0] = null;
          Integer obj = (Integer)bs_getOSTypeID.invoke(bs);
          args[0] = null;
          Field fld = c_bs.getField("OSTYPE_WINDOWS");
          String filename;
          // Windows is detected by comparing against the BrowserServices OSTYPE_WINDOWS constant.
          if (obj.intValue() == fld.getInt(null)) {
            //on NT, use environment in order to locate services file because
            //not normalized.. ie C:\winnt or d:\winnt, ....
            args[0] = new String("SystemRoot");
            String ret = (String)bs_getenv.invoke(bs,args);
            filename = ret+"\\system32\\drivers\\etc\\services";
          }
          else {
              filename = new String("/etc/services");
          }
          args[0] = filename;
          FileInputStream fis = null;
          args[0]  = (File)bs_getFile.invoke(bs, args);
          fis = (FileInputStream)bs_newFileInputStream.invoke(bs, args);
          BufferedReader strm = new BufferedReader(new InputStreamReader(fis));
          String line = null;
          try {
              line = null; 
              do {
                  line = strm.readLine();
                  if (null != line) {
                      StringTokenizer st = null;
                      int indx = line.indexOf('#');
                      // lines starting with a comment are skipped
                      if (indx != 0) {
                          if (indx != -1) {
                              //remove end of line comment
                              st = new StringTokenizer(line,new String("#"));
                              st.countTokens();
                              line = st.nextToken();
                          }

                          st = new StringTokenizer(line);
                          int tokens = st.countTokens();
                          // Looks for a line such as "catiav5bb 55555/tcp": the first token must
                          // be the service name and the second must split into exactly port and
                          // protocol on "/". A port that does not parse throws
                          // NumberFormatException, which is caught below and leaves the default in
                          // place.
                          if (tokens != 0 && tokens <= 4 &&
                              st.nextToken().equals("catiav5bb")) {
                              st = new StringTokenizer(st.nextToken(),new String("/"));
                              if (2 == st.countTokens()) {
                                  BBSrvPort = Integer.parseInt(st.nextToken());
                                  System.out.println("Found BBSrvPort = " + BBSrvPort);
                                  break;
                              } // end if (2==
                          } // end if (tokens ... && st.nextToken().
                      } // end if (indx != 0)
                  }// end (null != line)
	      } while (line != null);
          } // end try
          catch(java.io.IOException e1) {
              System.out.println("IOException reading etc/services file");
          }
      }     
  } // end try
  catch (InvocationTargetException e) {
      System.out.println("cannot read BBport in services file, exception : "+e);
      Throwable  throw_exc = e.getTargetException();
      System.out.println("Wrapped exception : "+throw_exc.getMessage());
      throw_exc.printStackTrace();
  }
  catch (Exception e) {
      System.out.println("cannot read BBport in services file, exception : "+e);
      e.printStackTrace();
  }
  return BBSrvPort;
 }// end GetServicesBBPort


}
