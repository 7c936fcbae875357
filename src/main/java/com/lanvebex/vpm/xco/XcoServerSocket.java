/*
 * Serves one accepted connection on its own thread. The constructor registers the object as a
 * publisher with the global Hookup, takes the socket streams and starts the thread. run reads a
 * four-byte header and one more byte, where a 'V' marks an Xco message. For an Xco message, the
 * command, data and terminator fields are read as length-prefixed blocks, wrapped in an
 * XcoServerEvent and passed to the XcoServerListeners, and then the connection is closed. Any
 * other input is gathered as raw bytes into an ENOVCommunicationEvent, the object subscribes for
 * an ENOVAnswerEvent, and receiveAnswer writes that answer back as one line. Events are always
 * fired on the Swing event thread, while reading stays on this thread.
 */
package com.lanvebex.vpm.xco;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.event.ENOVAnswerEvent;
import com.lanvebex.vpm.editor.event.ENOVAnswerListener;
import com.lanvebex.vpm.editor.event.ENOVCommunicationEvent;
import com.lanvebex.vpm.editor.event.ENOVCommunicationListener;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 *  Manages a socket accepted by XcoServer. One thread is dedicated to this client/server dialog.
 *  An incoming XCOMessage (starting with "V") is turned into a XcoServerEvent sent to the
 *  XcoServerListener(s), then the socket is closed.<br>
 *  Any other incoming data is broadcast as an ENOVCommunicationEvent; the answer received
 *  through receiveAnswer is written back on the socket.
 */
public class XcoServerSocket extends Thread implements ENOVAnswerListener
{
    /**
     * sock, inData and outData are set to null by cleanup, and a null sock ends the run loop.
     */
    private Socket sock;
    private InputStream inData;
    private OutputStream outData;
    /**
     * Both listener lists are created on the first add, and every access goes through synchronized
     * methods because reading and firing happen on different threads.
     */
    protected Vector xcoListenerList;
    //<begin><new event system>
    protected Vector CommunicationListenerList;
    //<end><new event system>
    
    protected static Trace XcoServerTrace = Trace.getInstance("Interoperability"); 
    
 /**
  * Constructor creates the thread 
  * @param socket the socket that was opened
  */
  public XcoServerSocket(Socket socket)
  {
      super("XcoServerSocket");
    //<begin><Hookup & Pub/Sub mechanism>
      Hookup aHookup = Hookup.getGlobalHookup();	
      // Registered with the global Hookup before the thread starts, so this happens ahead of any
      // event the object fires.
      aHookup.addPublisher(this);
    //<end><Hookup & Pub/Sub mechanism>
    
      sock = socket;
      XcoServerTrace.println("XcoServerSocket = " + sock);
        
      try {
          inData = sock.getInputStream();
          outData = sock.getOutputStream();
     
          XcoServerTrace.println("start ...");
          // The thread starts only when both streams were obtained; if either getter fails, the
          // connection is left unserved.
          start();
      }
      catch (IOException ex2){
          ex2.printStackTrace();
      }
      
   }
     
 
 /**
  * Tranfers to Xco the incoming message (see receive). 
  */
  public void run()
  {
      XcoServerTrace.println("run...");
      DataInputStream dataInStream;
      try{
          
          byte data[];
          
          // Loops until cleanup clears sock. The Xco branch closes after one message, while raw
          // messages keep the loop reading the next header on the same connection.
          while(sock != null) {
             
              XcoServerTrace.println("Translate into a data input stream");
              dataInStream = new DataInputStream(inData);
              
              XcoServerTrace.println("receiving ....");
              byte xco[] = receiveB(dataInStream);
              byte bufXco[] = new byte[1];
              // Only the first byte is tested. For an Xco message, receiveB's result starts with
              // 'V'; otherwise it starts with the first raw header byte.
              bufXco[0] = xco[0];
              String defTest = new String( bufXco);
              if (defTest.equals("V"))
              {
                  // After the header block, three length-prefixed blocks follow in fixed order:
                  // the command name, the message data and an end marker that is only traced.
                  XcoServerTrace.println("data = "+new String(xco));
                  
                  // command
                  data = receive(dataInStream);
                  
                  XcoServerTrace.println("Command name = "+new String(data));
                  String command = new String(data);
              
                  // message
                  byte message[] = receive(dataInStream);
                  XcoServerTrace.println("Datas (Message) = "+new String(message));
                  // end of xco 
                  data = receive(dataInStream);
                  XcoServerTrace.println("End of message : "+ new String(data));   
                  
                  // Declared final so the Runnable below can capture it. The listeners run later
                  // on the Swing event thread, after cleanup has already closed the connection, so
                  // they get only the command and the data.
                  final XcoServerEvent xse = new XcoServerEvent(this);
                  xse.setMethod(command);
                  xse.setData(message);
                                    
                  XcoServerTrace.println("We send an event to the listner(s)");
                  
                  SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                          fireXcoServerEvent(xse); 
                      }
                  });
                  
                  XcoServerTrace.println("Close the socket");
                  // Closing also sets sock to null, which ends the loop after this single Xco
                  // message.
                  cleanup();
              }
              else
              {
                  //<begin><new event system>
                  int iEntete = xco.length;
                  XcoServerTrace.println("iEntete = "+iEntete);
                  // available reports only bytes already buffered, so the payload is whatever has
                  // arrived by now, and read may still return fewer. Example: five header bytes
                  // plus 20 bytes read give a 25-byte event buffer with the header bytes first.
                  int size = dataInStream.available();
                  XcoServerTrace.println("taille a lire = "+size);
                  byte bufCat[] = new byte[size];  
                  // message
                  int sizeRead = dataInStream.read(bufCat);
                  XcoServerTrace.println("return code = "+sizeRead);
                  byte bufRead[] = new byte[sizeRead + iEntete];
                  System.arraycopy(xco,0,bufRead,0,iEntete);
                  System.arraycopy(bufCat,0,bufRead,iEntete,sizeRead);
                  final ENOVCommunicationEvent evtCom = new ENOVCommunicationEvent(this);
                  evtCom.setData(bufRead);
                  XcoServerTrace.println("We broadcast a Com event");
                  Hookup aHookup = Hookup.getGlobalHookup();
                  // Subscribing before the event is queued registers this object for the answer
                  // before any listener can reply; receiveAnswer undoes the subscription.
                  aHookup.subscribe(this, "com.lanvebex.vpm.editor.event.ENOVAnswerListener");
                  SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                          fireCommunicationEvent(evtCom);
                      }
                  });
              }
              
              // end of data transfered to Xco
          }
      }
      catch(IOException ex)
          { ex.printStackTrace(); }
       
      // Also reached after the Xco branch has already closed everything, and cleanup's null checks
      // make that second call do nothing.
      cleanup();


  }

 /**
  * finalization
  */
  protected void finalize()
  {
      // Releases the streams and the socket if the object is collected while they are still open.
      cleanup();
      
  }

 /**
  * cleans up the input stream, the ouput stream and the socket itself
  * @see Object#finalize
  */

  private void cleanup()
  {
      // Each resource is closed in its own try, so a failure on one still closes the others.
      // Nulling them makes repeat calls harmless and stops the run loop.
      XcoServerTrace.println("XcoServerSocket cleanup");
      try
      {   if (inData != null) { inData.close(); inData = null; }
      }
      catch(Exception ex){ }
      
      try
      {   if (outData != null) { outData.close(); outData = null; }
      }
      catch(Exception ex){ }
      
      try
      {  if (sock != null) { sock.close(); sock = null; }
      }
      catch(Exception ex){ }  
  }
  
  /* Receive the four bytes that indicate the length of the Xco message ; Then read all the buffer if it is an Xco message */
  public byte[] receiveB(DataInputStream is) throws IOException {
      // We read the first four bytes
      byte iEnt[] = new byte[4];
      
      // readByte throws EOFException if the stream ends inside the header, and that ends run's
      // loop.
      for (int i = 0; i < 4; i++) {
          iEnt[i] = is.readByte();
      }
      // The header is decoded by Xco.ntohs and is used as a length only when the next byte is 'V'.
      int iEntete = Xco.ntohs(iEnt);
      XcoServerTrace.println(iEntete+" bytes to receive if xco");
      
      // We read the following N buffer bytes
      byte isXco[] = new byte[1];
      isXco[0] = is.readByte();
      String defTest = new String( isXco);
      boolean isXcoMessage = true;
      if (! defTest.equals("V"))
      {
          isXcoMessage = false;
      }
      
      byte returnTable[];
      if (isXcoMessage)
      {
          // The length counts the 'V' byte itself, so it must be at least 1 and iEntete - 1 bytes
          // remain. Example: a header value of 10 gives 'V' plus nine more bytes, a 10-byte
          // result.
          if (iEntete < 1) {
              throw new IOException("Invalid message length : " + iEntete);
          }
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          buffer.write(isXco[0]);
          readInto(is, buffer, iEntete - 1);
          returnTable = buffer.toByteArray();
      }
      else
      {
          // not an Xco message : keep the five bytes already read
          returnTable = new byte[5];
          // For raw input the header is not a length, so the four header bytes and the extra byte
          // are returned as they were read, five bytes in all.
          for (int i = 0; i < 4; i++) {
              returnTable[i] = iEnt[i];
          }
          returnTable[4] = isXco[0];
      }
      
      return returnTable;
  }
  
 /**
  * Returns the data received. The first four bytes indicates the length of the string
  * After these four bytes, others are read 
  * @param pointer to the inputStream
  * @return a byte rray
  */
  public byte[] receive(DataInputStream is) throws IOException
  {
      byte iEntete[] = new byte[4];      
      for (int i = 0; i < 4; i++)
          iEntete[i] = is.readByte();

      // A length of 0 is accepted and yields an empty array; only a negative value is rejected.
      int iEntetee = Xco.ntohs(iEntete);
      
      XcoServerTrace.println(iEntetee+" bytes to receive");  

      if (iEntetee < 0)
          throw new IOException("Invalid message length : " + iEntetee);

      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      readInto(is, buffer, iEntetee);

      return buffer.toByteArray();
  }

  private static void readInto(DataInputStream is, ByteArrayOutputStream out, int count) throws IOException
  {
      // The scratch buffer is capped at 8192 bytes, and the loop repeats because read can return
      // fewer bytes than asked. Example: count 20000 reads at most 8192, then 8192, then 3616;
      // count 0 skips the loop.
      byte buf[] = new byte[Math.min(count, 8192)];
      while (count > 0) {
          int n = is.read(buf, 0, Math.min(count, buf.length));
          // A negative result means the stream ended before count bytes arrived.
          if (n < 0)
              throw new EOFException();
          out.write(buf, 0, n);
          count -= n;
      }
  }

 /**
  * Notifies all the listeners that inclomming data is transfered to XCO
  * @param e The XcoServerEvent
  */
  public synchronized void fireXcoServerEvent(XcoServerEvent e)
  {
      // Firing holds this object's monitor, so add and remove calls from other threads wait until
      // every listener has returned.
      if (xcoListenerList != null) {
	        for(int i=0; i<xcoListenerList.size(); i++)
	        {
               XcoServerListener l = (XcoServerListener)xcoListenerList.elementAt(i);
               l.methodCalled(e);
	        }    
      }
  }

 /**
  * Adds a listener to this source. 
  * @param l a XcoServerListener
  */
   public synchronized void addMethodListener(XcoServerListener l)
   {
    if (xcoListenerList ==  null)
	xcoListenerList = new Vector();

    // Duplicates are kept, so a listener added twice is called twice per event.
    xcoListenerList.addElement(l);
   }

 /**
  * Removes a listener to this source. 
  * @param l a XcoServerListener
  */
   public synchronized void removeMethodListener(XcoServerListener l)
   {
    if (xcoListenerList ==  null) return;

    // Removes only the first matching entry.
    xcoListenerList.removeElement(l);
   }
    
   /**
     * Notifies all the listeners of incoming communication data
     * @param e The ENOVCommunicationEvent
     */
   
    protected synchronized void fireCommunicationEvent(ENOVCommunicationEvent e)
    {
        XcoServerTrace.println("*** fireCommunicationEvent ");
        // With no listener list, the event is only traced and then dropped.
        if (CommunicationListenerList != null) {
            for(int i=0; i<CommunicationListenerList.size(); i++)
            {
                XcoServerTrace.println("   fireEvent #"+i);
                ENOVCommunicationListener l = (ENOVCommunicationListener)CommunicationListenerList.elementAt(i);
                l.receiveCommunication(e);
            }
        }
        else
        {
            XcoServerTrace.println("  no listener");
        }
    }
    
    /**
   * Adds a listener to this source.
	 * @param l an ENOVCommunicationListener
	 */
    public synchronized void addCommunicationListener(ENOVCommunicationListener l)
    {
        XcoServerTrace.println("*** addCommunicationListener ");
        if (CommunicationListenerList ==  null)
            CommunicationListenerList = new Vector();
        
        CommunicationListenerList.addElement(l);
        
    }
    /**
     * Removes a listener to this source.
	 * @param l an ENOVCommunicationListener
	 */
    public synchronized void removeCommunicationListener(ENOVCommunicationListener l)
    {
        if (CommunicationListenerList !=  null)
            CommunicationListenerList.removeElement(l);
        
    }
    
    public void receiveAnswer(ENOVAnswerEvent e){
        try
        {
            XcoServerTrace.println("receiveAnswer");
            Hookup aHookup = Hookup.getGlobalHookup();
            // Unsubscribing first limits each subscription to one answer; the next raw message
            // subscribes again.
            aHookup.unsubscribe(this, "com.lanvebex.vpm.editor.event.ENOVAnswerListener"); 
            String data = e.getData();
            // Autoflush is on, so println sends the answer text and a line separator at once,
            // encoded with the platform default charset.
            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(outData)), true);
            out.println(data);
            
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        
        
    }
}
