/*
 * Runs one background server that listens on a local TCP port and hands every accepted connection
 * to a new XcoServerSocket, which then runs on its own thread. getXcoServer creates the one shared
 * instance and reads the port from the application properties. The socket is bound only when the
 * thread runs, so a caller must call start after obtaining the server. A bind failure is reported
 * to the user and ends the thread. An accept failure closes the listening socket and ends the
 * thread too, and finalize closes the listening socket if it is still open.
 */
package com.lanvebex.vpm.xco;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.util.EditorLanguage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * XcoServer opens a socket (server kind) on the port specified in a property xco.server.port
 * When a sokcet is asked for, XcoServer creates one XcoServerSocket that deals the incoming XCOMessage
 *
 */
public class XcoServer extends Thread
{
  /**
   * Null until run binds it, and set back to null once it is closed.
   */
  protected ServerSocket server;
  protected String appli;
  protected int port;
  /**
   * Shared instance created by the first getXcoServer call; later calls return it unchanged.
   */
  protected static XcoServer currentServer;
  
  protected static Trace XcoServerTrace = Trace.getInstance("Interoperability");
  
 /**
  * Returns the XcoServer
  * @param   appli  The string provided to the constructor if a new XcoServer is needed
  * @return  The singleton
  * @exception IOException  If the XcoServer cannot be created
  */
  public static XcoServer getXcoServer(String appli) throws IOException
  {
    try
      {
        // Only the first call builds the server, so the appli argument of any later call is
        // ignored.
        if (currentServer == null)
         {
            currentServer = new XcoServer(appli);
         }    			
      }
    catch (IOException ex)
      {
        throw ex;
      }
    
    return currentServer;
  }
  

/**
 * Overrides super method to prevent multiple  thread
 *
 */
  public void start()  {
      // A repeat start while the accept loop is still alive is ignored instead of starting the
      // thread a second time.
      if (!isAlive())  {
          super.start();
      }
  }
  
 /**
  *  Constructor : Prepares the server for application appli by reading the port from the property xco.server.port
  *                If no property defined, default value is used (7202)
  *  @param  appli  The application name
  *  @throws IOException Declared for subclasses and callers
  */
  protected XcoServer(String appli) throws IOException
  {
      super("XcoServer");
    
      XcoServerTrace.println("new XcoServer");
      
      this.appli = appli;
      try {
          // If the properties lookup yields null along the way, the NullPointerException below
          // falls back to port 7202.
          port = CommonSupport.getApplicationProperties().getIntProperty("xco.server.port"); 
          XcoServerTrace.println("Port obtained from properties");
      }
      catch (NullPointerException ex){
          System.err.println("ENOVIA : default xco.server.port = 7202 see XcoServer");
          port = 7202;
      }
      
      XcoServerTrace.println("Server port = "+port);
   }
   

 /**
  * Thread implementation ; Start the server Socket
  */
  public void run()
  {
      XcoServerTrace.println("Starting server socket");
      
      try {
          // A backlog of 0 lets ServerSocket use its default queue length, and
          // InetAddress.getByName(null) is the loopback address, so only connections from the same
          // machine reach the server.
          server = new ServerSocket(port, 0, InetAddress.getByName(null));
          XcoServerTrace.println("Server started " + server);
      }
      catch (IOException ex){
      	System.out.println("Exit - exception : "+ex.getMessage());
        
        // The user is told which port could not be bound and why, and run returns without entering
        // the accept loop.
        CommonSupport.sendNonAckMessage(0, EditorLanguage.getWidgetsString("VPMInteropPortWarn.WarnMessage")+port+" : "+ex.getMessage()+EditorLanguage.getWidgetsString("VPMInteropPortWarn2.WarnMessage"));
        return;   
      }
      
      XcoServerTrace.println("Created Socket on port "+ server.getLocalPort());
      try{
        XcoServerTrace.println("We accept the communication");
        while (true)
        {
	        Socket socket = server.accept();
            XcoServerTrace.println("a new socket is coming");
            // The XcoServerSocket constructor starts its own thread, so this loop goes straight
            // back to accept the next client.
            new XcoServerSocket(socket);
          
        }
      }
      catch(IOException ex){
          XcoServerTrace.println("Exception : "+ex.getMessage());
          try
          {
              XcoServerTrace.println("We close the server socket");
			      // Reached only when accept throws, for example once the socket has been closed,
			      // so the thread ends after this.
			      if (server != null) server.close();
              server = null;
          }
          catch (IOException ex2) {
              System.out.println("Exception : "+ex2.getMessage()); 
          }    
    
      }
   }   
   
 /**
  * Close the ServerSocket
  */
  protected void finalize()
  {
      XcoServerTrace.println("XcoServer.finalize");
      
      try {
          XcoServerTrace.println("We close the server socket");
          if (server != null) server.close();
          server = null;
      }
      catch (IOException ex) {
          System.out.println("Exception : "+ex.getMessage()); 
      }
   }
}
