/*
 * Sends one request to a server over a socket and prints the reply it gets back. The request
 * carries only the request type and the mapping and data file names, all taken from system
 * properties. main sets requestType_, initialize reads serverName and portNumber and connects, and
 * run writes one serialized RequestPacket and reads one ReplyPacket. It then closes the streams
 * and the socket.
 */
package com.lanvebex.enovia.standalone.client;

import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;
import com.lanvebex.enovia.standalone.packet.RequestPacket;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

public class LocalClient
{
   private int portNumber_;
   private String server_;
   private Socket socket_;
   private String requestType_;
   private String mappingFileName_;
   private String dataFileName_;
   
   private StandardPartsDataMapping mapping_;
   private StandardPartsDataFile dataFile_;
   
   
   /**
    * Returns false without opening a socket when the port or the server is missing.
    * Integer.parseInt sits outside the try, so a non-numeric port throws NumberFormatException to
    * the caller.
    */
   private boolean initialize()
   {
      boolean ok = true;
      mappingFileName_ = System.getProperty("mappingFile");
      dataFileName_ = System.getProperty("dataFileName");
      String portStr = System.getProperty("portNumber");
      server_ = System.getProperty("serverName");

      if(portStr == null || server_ == null)
      {
         System.out.println("Port number or server name not specified");
         ok = false;
      }
      else
      {
         portNumber_ = Integer.parseInt(portStr);
         try
         {
            // The Socket constructor connects at once, so an unreachable server fails here and run
            // is never reached.
            socket_ = new Socket(server_,portNumber_);
         }
         catch (Exception ex)
         {
            System.out.println("Cannot open socket on server " + server_ + ", port number " + portNumber_);
            ex.printStackTrace(System.out);
            ok = false;
         }
      }
      return ok;
   }
   public void run()
   {      
      RequestPacket request = new RequestPacket(requestType_, mappingFileName_, dataFileName_);
   
      OutputStream os = null;
      InputStream is = null;
      ObjectInputStream ois = null;
      ObjectOutputStream oos = null;
      // If sending fails, run returns at once and does not wait for a reply.
      try
      {
         os = socket_.getOutputStream();
         oos = new ObjectOutputStream(os);
         oos.writeObject(request);
      }
      catch(Exception ex)
      {
         System.out.println("Cannot send request to the server");
         ex.printStackTrace(System.out);
         return;
      }
      try
      {
         is = socket_.getInputStream();
         // The ObjectInputStream constructor blocks until it reads the peer's stream header, so it
         // is created only after the request is written. Otherwise both ends could wait on each
         // other.
         ois = new ObjectInputStream(is);
         ReplyPacket reply = (ReplyPacket)ois.readObject();
         System.out.println(reply);
      }
      catch(Exception ex)
      {
         System.out.println("Eror while recieveing reply");
         ex.printStackTrace(System.out);
      }
      finally
      {
         // Exceptions from closing are swallowed so cleanup cannot replace the outcome already
         // printed.
         try
         {
         is.close();
         ois.close();
         os.close();
         oos.close();
         socket_.close();
         }
         catch(Exception ex)
         {
         }
      }
      
   }
   public static void main(String args[])
   {
      boolean ok = true;
      LocalClient client = new LocalClient();
      
      // Set before run, which copies it into the RequestPacket.
      client.requestType_ = System.getProperty("requestType");
      ok = client.initialize();
      
      if(ok)
         client.run();
   }
}
