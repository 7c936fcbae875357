/*
 * Sends a request built from loaded standard-parts data to a server and shows the reply in an
 * acknowledgement dialog whose OK button ends the process. main reads requestType. Unless it is
 * Exit, in any case, main loads the mapping and data file, then reads portNumber and serverName
 * and connects. run serializes the packet from constructRequestPacket, reads one ReplyPacket and
 * hands it to handleReply. The protected fields and separate public steps let a subclass change
 * packet building or reply handling.
 */
package com.lanvebex.enovia.standalone.client;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;
import com.lanvebex.enovia.standalone.packet.RequestPacket;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Remote client sends a request built from the loaded data file to the server and shows the reply
 */
public class RemoteClient
{
   protected int portNumber_;
   protected String server_;
   protected Socket socket_;
   protected String requestType_;
   private String mappingFileName_;
   private String dataFileName_;
   
   private StandardPartsDataMapping mapping_;
   private StandardPartsDataFile dataFile_;
   
   /**
    * Returns false when either property is missing. A non-numeric port makes Integer.parseInt
    * throw instead of returning false.
    */
   public boolean getCommunicationsProperties()
   {
	   String portStr = System.getProperty("portNumber");
	   server_ = System.getProperty("serverName");

	   if(portStr == null || server_ == null)
	   {
		   System.out.println("Port number or server name not specified");
		   return false;
	   }

	   this.portNumber_ = Integer.parseInt(portStr);
	   return true;
   }
   
   /**
    * The mapping is loaded before the data file because load takes it together with requestType_,
    * which must already be set.
    */
   protected boolean initializeData()
   {
      boolean ok = true;
      mappingFileName_ = System.getProperty("mappingFile");
      dataFileName_ = System.getProperty("dataFileName");

      System.out.println("Loading a mapping");
      mapping_ = new StandardPartsDataMapping(mappingFileName_);
      mapping_.loadMapping();
      System.out.println("Loading data file");
      dataFile_ = new StandardPartsDataFile(dataFileName_);
      dataFile_.load(mapping_, requestType_);
      if(dataFile_ == null || mapping_ == null)
      {
         System.out.println("Could not load data or mapping file");
         ok = false;
      }
      return ok;
   }
   
   /**
    * Connects as soon as the socket is constructed, so connection failure is reported here as
    * false.
    */
   public boolean initializeCommunications()
   {
      boolean ok = true;
      if(!getCommunicationsProperties()) {
    	 return false;
      }
      
      try
      {
         socket_ = new Socket(server_,portNumber_);
      }
      catch (Exception ex)
      {
         System.out.println("Cannot open socket on server " + server_ + ", port number " + portNumber_);
         ex.printStackTrace(System.out);
         ok = false;
      }
      return ok;
   }
   
   public RequestPacket constructRequestPacket()
   {
	  // For an Exit request initializeData is skipped, so dataFile_ is still null here.
	  return new RequestPacket(requestType_, dataFile_);   
   }
   
   /**
    * Prints the reply text and then shows it in a dialog, whose OK answer calls System.exit.
    */
   public void handleReply(ReplyPacket reply) {
      String errormessage = reply.toString();
      System.out.println(errormessage);
      new StdPartErrorMessage().start(errormessage);
   }
   
   public void run()
   {      
      RequestPacket request = constructRequestPacket();
   
      OutputStream os = null;
      InputStream is = null;
      ObjectInputStream ois = null;
      ObjectOutputStream oos = null;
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
      ReplyPacket reply = null;
      try
      {
    	 reply = null;
         is = socket_.getInputStream();
         ois = new ObjectInputStream(is);
         // readObject blocks until a full object arrives. A reply of another type raises
         // ClassCastException, which the catch below reports.
         reply = (ReplyPacket)ois.readObject(); 
    	  handleReply(reply);
      }
      catch(Exception ex)
      {
         System.out.println("Error while recieveing reply");
         ex.printStackTrace(System.out);
      }
      finally
      {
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
      RemoteClient client = new RemoteClient();
      
      client.requestType_ = System.getProperty("requestType");
      System.out.println("Request type is " + client.requestType_);
      // Exit needs only the connection, so loading is skipped and ok stays true.
      if(!client.requestType_.equalsIgnoreCase("Exit"))
         ok = client.initializeData();
      // The && stops any connection attempt when data loading returned false.
      ok = ok && client.initializeCommunications();
      
      if(ok)
         client.run();
   }
   /**
    * Inner class used as the dialog callback, offering one OK button.
    */
   class StdPartErrorMessage implements QuestionSource
   {
	   private String[] textButton=null;
	   
	   public StdPartErrorMessage()
	   {
		   textButton = new String[1];
		   textButton[0] = "OK";
	   }
	
	   /**
		   * Display the message with an OK button
		   */
	   public void start(String str)
	   {
		  // Passes this object as the QuestionSource, so the user's choice comes back through
		  // userAnswered.
		  CommonSupport.sendAckMessage(2, str, textButton, this);
	   }
		
	   /**
		   * CallBack for the user: (implements QuestionSource interface)
		   * Retrieve the user choice.
		   */
	   public void userAnswered(String answer)
	   {
		   // Only the exact string OK closes the dialog and exits the JVM with status 0. Any other
		   // answer is ignored.
		   if (answer.equals("OK"))
		   {
			   CommonSupport.destroyAckMessage();
			   System.exit(0);
		   }
	   }
	}
}
