/*
 * Command-line client that sends one request to a server and prints the single reply it gets back.
 * main reads the request type from the requestType system property. For CreateDocument,
 * initializeData stores a directory and a file name taken from system properties; other types
 * defer to the superclass, and Exit skips this step entirely. Once the inherited
 * initializeCommunications succeeds, run wraps the type and the stored names in a
 * DoorsRequestPacket, writes it as a serialized object on socket_, reads back one ReplyPacket,
 * prints it, and closes the streams and the socket.
 */
package com.lanvebex.enovia.doorsinfo;

import com.lanvebex.enovia.standalone.client.RemoteClient;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

public class DoorsRemoteClient  extends RemoteClient {
      protected boolean initializeData() {
  //Get the file name from the environment
	  boolean result = true;
	  // Only CreateDocument reads the file location; for any other type the superclass result is
	  // ignored, so this method still returns true.
	  if(requestType_.equalsIgnoreCase("CreateDocument")){

	      dataDirName = System.getProperty("dataDirName");
      
	      doorsFileName = System.getProperty("doorsFile");
      
        
	   		      
	      System.out.println("DoorsInfo : The directory in which DOORS file stored is -> "+dataDirName);
      
	      System.out.println("DoorsInfo : The file name is -> "+doorsFileName);
	      
	  }
	  else
		  super.initializeData();

  	return result;
  }
	  
/**
 * Set only by the CreateDocument branch of initializeData; otherwise both names stay null and are
 * sent as null in the packet.
 */
private String doorsFileName;
private String dataDirName;




//	Create the Doors request packet
public DoorsRequestPacket constructDoorsRequestPacket() {
    System.out.println("DoorsInfoConsRP : returning doors request packet \n");
	System.out.println("DoorsInfoConsRP : The directory in which DOORS file stored is -> "+ dataDirName);
    System.out.println("DoorsInfoConsRP : The file name is -> "+ doorsFileName);

	// Argument order must match the packet constructor: type, then directory, then file name.
	return new DoorsRequestPacket(requestType_, dataDirName, doorsFileName);	
}




 public void handleReply(ReplyPacket packet)
{
String str = packet.toString();
System.out.println(str);
}

  
  /**
   * Both the portNumber and machineName properties are required; a non-numeric port such as "80x"
   * makes parseInt throw NumberFormatException instead of returning false.
   */
  public boolean getCommunicationsProperties() {
    String portNumberQ = System.getProperty("portNumber");
    server_ = System.getProperty("machineName");
    if (portNumberQ == null || server_ == null) {
      System.out.println("DoorsInfo : Port number or server name not specified");
      return false;
    }
    else {
      portNumber_ = (Integer.parseInt(portNumberQ));
      return true;
    }
  }

  
  public void run() {

	DoorsRequestPacket doorsRequestPacket = constructDoorsRequestPacket();
	
	System.out.println("DoorsInfo : in the new run method of Doors \n");
    OutputStream os = null;
    ObjectOutputStream oos = null;
    InputStream is = null;
    ObjectInputStream ois = null;
    try {
      os = socket_.getOutputStream();
      // The stream carries exactly one object, the request packet; a send failure ends run before
      // anything is read.
      oos = new ObjectOutputStream(os);
      oos.writeObject(doorsRequestPacket);
    }
    catch (Exception e) {
      System.out.println("Cannot send request to the server");
      e.printStackTrace(System.out);
      return;
    }
    try {
      // The loop body always reaches break, so exactly one reply is read, and a failed read is
      // printed but never retried.
      while (true) {
        try {
          is = socket_.getInputStream();
          ois = new ObjectInputStream(is);
          ReplyPacket replyPacket = (ReplyPacket) ois.readObject();
          handleReply(replyPacket);
        }
        catch (Exception e) {
          System.out.println("Error while recieveing reply");
          e.printStackTrace(System.out);
        }
        break;
      }
    }
    finally {
      // Every close error is swallowed, so cleanup failures are never reported.
      try {
        is.close();
        ois.close();
        os.close();
        oos.close();
        socket_.close();
      }
      catch (Exception e) {}
    }
  }

  
  public static void main(String[] args) {
    DoorsRemoteClient remoteClient = new DoorsRemoteClient();
    // The requestType property must be set, because the next lines call equalsIgnoreCase on it.
    remoteClient.requestType_ = System.getProperty("requestType");
	System.out.println("DoorsInfo : Request type is -> "+remoteClient.requestType_);
    boolean success = true;
    // Exit skips initializeData but still connects and sends a packet whose directory and file
    // name are null.
    if(!remoteClient.requestType_.equalsIgnoreCase("Exit"))
    	success = remoteClient.initializeData();
    if (success&&remoteClient.initializeCommunications())	      
	        remoteClient.run();
  }
  
  
  Runtime r = Runtime.getRuntime();
  JFrame jfe;
  
}
