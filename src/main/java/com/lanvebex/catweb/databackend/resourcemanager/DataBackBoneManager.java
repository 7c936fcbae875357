/*
 * Connects this process to a backbone over a localhost socket, registers receivers for two message
 * types, and dispatches each incoming message to a callback class chosen from a properties file. A
 * static initializer loads the properties and the application names first. getDBBManager then
 * builds the single registered instance, and its constructor opens the connection into the shared
 * com field and binds both receivers to it. Each receiver hands its message to workOn, which reads
 * the payload size, runs the callback, and sends a reply when the callback also implements
 * BBStreamIF. The static Send and SendSync methods open a fresh connection on each call to reach
 * the default application or a named one.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * Backbone manager
 */

public class DataBackBoneManager {

 /**
  * trace facility 
  */
 public static Trace trace = Trace.getInstance("DataBackBoneManager");

 /**
  * Feature switches, set only through the setters below; together with the message code they
  * decide in isRecognizedMessage whether the generic callback handles a message.
  */
 static boolean newInterop = false;
 static boolean newLoadPDM = false;
 static boolean newSave = false;
 static boolean newValid = false;

 /**
  * The single registered instance returned by getDBBManager; it is reset to null when the
  * constructor could not connect.
  */
 static DataBackBoneManager globalreceiver = null;

 static Hashtable listeners = new Hashtable();

 /**
  * Backbone names read from the properties in the static initializer: name_rcv is the name this
  * process declares, and name_snd is the default target of Send, SendSync and isApplication.
  */
 public static String name_rcv = null;
 public static String name_snd = null;
 public static String name_3DLive_snd = null;

 /**
  * Event names under which the receivers are bound; each is the fully qualified name of one of the
  * two message classes.
  */
 public static String messagename = null;
 public static String messagename3DL = null;

 /**
  * Factory and connection last produced by getCom or getDefCom; every call overwrites both.
  */
 private static CATCommunicatorFactory comFac = null;
 private static CATICommunicator comCom = null;
 /**
  * Connection the constructor registered on; getDBBManager treats null here as not connected and
  * tries again.
  */
 public static CATICommunicator com = null;

 public static backBoneProperties bbprop = null;

 /**
  * @return instance of the backbone manager
  */
 public static DataBackBoneManager getDBBManager() {
  trace.println("DataBackBoneManager.getgetDBBManagerRcv() ");

  // A new instance is built whenever com is null, so every call made while the backbone is
  // unreachable retries both connection and registration; once com is set, the cached instance is
  // returned unchanged.
  if (com==null){
   trace.println("DataBackBoneManager.getRcv() recomputing receiver");
   globalreceiver = new DataBackBoneManager();
   // The constructor leaves com null when getCom fails or a registration call throws, so the
   // half-built instance is dropped and the caller gets null.
   if (com==null){
    globalreceiver = null;
   }
  }
  return globalreceiver;
 }

 /**
  * Message classes whose names are used as backbone event names.
  */
 static Class vpmCATIAV5MessageClass;
 static Class vpm3DLiveMessageClass;
 static{
  trace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
  // The ternary loads each message class only once, through classForName, which turns a missing
  // class into an error during class initialization; messagename then holds
  // "com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message".
  messagename = (vpmCATIAV5MessageClass == null ?
              (vpmCATIAV5MessageClass = classForName("com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message")) :
              vpmCATIAV5MessageClass).getName();
  messagename3DL = (vpm3DLiveMessageClass == null ?
                   (vpm3DLiveMessageClass = classForName("com.lanvebex.catweb.databackend.resourcemanager.VPM3DLiveMessage")) :
                   vpm3DLiveMessageClass).getName();

  // The properties must be loaded before the three names below are read from them; workOn loads
  // them again only if bbprop is still null.
  try{
   bbprop = new backBoneProperties("BackBoneManager.properties");
  }
  catch(Exception ex){
   ex.printStackTrace();
  }
  name_rcv = bbprop.getAppliPortalName();
  name_snd = bbprop.getAppliV5Name();
  name_3DLive_snd = bbprop.getAppli3DLiveName();

  trace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
 }
 /**
  * Registers the portal application and its message handlers on the backbone.
  */

 private DataBackBoneManager() {
  trace.println("DataBackBoneManager constructor() ");

  // Stores the new connection in the shared static com, which is what getDBBManager checks
  // afterwards.
  com = getCom();
  if (com==null){
   return;
  }
  try {
   System.out.println("DataBackBoneManager registering on BB for " + name_rcv);
   // Order matters here: the name is declared, then each event is declared as managed, and only
   // then is a handler associated with it; any exception aborts registration and clears com.
   com.declare(name_rcv);
   System.out.println("DataBackBoneManager declaring event on BB for " + messagename);
   com.declareEventManaged(messagename);
   com.associateHandler(name_rcv,messagename,new VPMCATIAV5MessageReceiver(this));
   System.out.println("DataBackBoneManager declaring event on BB for " + messagename3DL);
   com.declareEventManaged(messagename3DL);
   com.associateHandler(name_rcv,messagename3DL,new VPM3DLiveMessageReceiver(this));

  } catch (Exception ex) {
   ex.printStackTrace();
   System.out.println("DataBackBoneManager registering error");
   com = null;
   return;
  }
  trace.println("DataBackBoneManager constructor() done");
 }

 /**
  * do the job
  * @param request received
  * @return 0
  */
 protected synchronized int workOn(VPMCATIAV5Message request) {
  // Resolves, runs and answers one incoming message; the method is synchronized, so messages
  // delivered to this instance are handled one at a time.
  trace.println("DataBackBoneManager.workOn() ");
  int i=0;
  String className = null;
  DataInputStream dis = request.dis;
  int code = request.code;
  System.out.println("\nworkOn => message code number: " + code);

  try{
	if (bbprop == null) {
		bbprop = new backBoneProperties("BackBoneManager.properties");
	}

    if(bbprop != null){
      // Uses the generic callback when isRecognizedMessage accepts the code, otherwise the class
      // mapped to this code in the properties; for example, with newSave set, code 321 goes to the
      // generic callback.
      if (isRecognizedMessage(code)){
        className = bbprop.getGenericCB();
      }
      else {
        className = bbprop.getMessage(code);
      }
    }
    trace.println("--messageclass from properties--:"+className);
  }
  catch(Exception ex){
   ex.printStackTrace();
  }

  BBCallBackIF cb = null;
  try{
    // If no class name was found, or loading, instantiating or casting fails, the exception is
    // swallowed and cb stays null; the code below then falls back to DefaultBBCallBackImpl, which
    // returns -1.
    Class myClass = Class.forName(className);
    cb = (BBCallBackIF)myClass.newInstance();
  }
  catch(Exception e){
  }
  if(cb==null){
   trace.println("ERROR getting message callback implementation ");
   cb = (BBCallBackIF)(new DefaultBBCallBackImpl());
   trace.println("using default callback implementation");
  }
  System.out.println("workOn => callback " + cb.getClass().getName() + "\n");
  try {
   // unstreamData has already consumed the leading code, so the next int read is the payload size
   // handed to the callback, which then reads the rest of the same stream; an exception is
   // recorded as -9999, which is only traced.
   i = cb.onBBCallBack(code, dis.readInt(), dis);
  } catch (Exception ex) {
      ex.printStackTrace();
      i =-9999;
  }
  trace.println("workOn => callback return code = "+i);

  /*** SENDING Answer ***/
  BBStreamIF answer = null;
  try {
   // The cast throws ClassCastException when the callback does not implement BBStreamIF; that
   // exception is swallowed, answer stays null and no reply is sent.
   answer = (BBStreamIF)cb;
  } catch(Exception e) { }
  if(answer!=null) {
   try {
    System.out.println("DataBackBoneManager.workOn() response is being sent: ");
    // The reply is a new message whose content is written by calling the callback's streamData.
    request.answers(new VPMCATIAV5Message(answer));
    System.out.println("DataBackBoneManager.workOn() response sent ");
   } catch(Exception e) { e.printStackTrace(); }
  }
  /*** END ***/

  trace.println("DataBackBoneManager.workOn() done ");
  // Returns 0 whatever the callback returned; Reception passes this value back to the backbone.
  return 0;
 }

 /**
  * do the job
  * @param request received
  * @return 0
  */
 protected synchronized int workOn(VPM3DLiveMessage request) {
  // Same steps as the VPMCATIAV5Message overload, except that the reply is sent as a
  // VPM3DLiveMessage.
  trace.println("DataBackBoneManager.workOn() ");
  int i=0;
  String className = null;
  DataInputStream dis = request.dis;
  int code = request.code;
  System.out.println("\nworkOn => message code number: " + code);

  try{
	if (bbprop == null) {
		bbprop = new backBoneProperties("BackBoneManager.properties");
	}
    if(bbprop != null){
      if (isRecognizedMessage(code)){
        className = bbprop.getGenericCB();
      }
      else {
        className = bbprop.getMessage(code);
      }
    }
    trace.println("--messageclass from properties--:"+className);
  }
  catch(Exception ex){
   ex.printStackTrace();
  }

  BBCallBackIF cb = null;
  try{
    Class myClass = Class.forName(className);
    cb = (BBCallBackIF)myClass.newInstance();
  }
  catch(Exception e){
  }
  if(cb==null){
   trace.println("ERROR getting message callback implementation ");
   cb = (BBCallBackIF)(new DefaultBBCallBackImpl());
   trace.println("using default callback implementation");
  }
  System.out.println("workOn => callback " + cb.getClass().getName() + "\n");
  try {
   i = cb.onBBCallBack(code, dis.readInt(), dis);
  } catch (Exception ex) {
      ex.printStackTrace();
      i =-9999;
  }
  trace.println("workOn => callback return code = "+i);

  /*** SENDING Answer ***/
  BBStreamIF answer = null;
  try {
   answer = (BBStreamIF)cb;
  } catch(Exception e) { }
  if(answer!=null) {
   try {
    System.out.println("DataBackBoneManager.workOn() response is being sent: ");
    request.answers(new VPM3DLiveMessage(answer));
    System.out.println("DataBackBoneManager.workOn() response sent ");
   } catch(Exception e) { e.printStackTrace(); }
  }
  /*** END ***/

  trace.println("DataBackBoneManager.workOn() done ");
  return 0;
 }

 /**
  * register to be able to receive event
  */
 public static void declare(String nameService) {
  // Each call opens its own connection through getCom and declares the event on it; nothing is
  // thrown to the caller, and failures are only printed.
  trace.println("DataBackBoneManager.declare() "+nameService);
  try {
   CATICommunicator com = getCom();
   if(com!=null) {
    com.declareEventManaged(nameService);
   } else {
    System.out.println("Not Able to access CATCommunicator");
   }
  } catch(CATBackboneException ex) {
   if(ex instanceof CATBackboneException) {
    System.err.println("Exception occured in Backbone "+ex);
    if(ex.getOriginalException()!=null) System.err.println("Original error cause :"+ex.getOriginalException());
   } else {
    ex.printStackTrace();
   }

  }
 }

 public static void Send(CATBBMessage cmd){
  // The target is name_snd, taken from the properties.
  Send(name_snd,cmd);
 }
 /**
  * send a message to the application via the backbone , Asynchronous
  * @param name receiving application
  * @param cmd message to send
  */
 public static synchronized void Send(String name,CATBBMessage cmd){
  // This method is static synchronized, so Send and SendSync share the class lock and never run at
  // the same time; the request is handed off without waiting for an answer.
  trace.println("DataBackBoneManager.send() "+name);
  try {
   CATICommunicator com = getCom();
   if(com!=null) {
    com.sendRequest(name,cmd);
   } else {
    System.out.println("Not Able to access CATCommunicator");
   }
  } catch(CATBackboneException ex) {
   if(ex instanceof CATBackboneException) {
    System.err.println("Exception occured in Backbone "+ex);
    if(ex.getOriginalException()!=null) System.err.println("Original error cause :"+ex.getOriginalException());
   } else {
    ex.printStackTrace();
   }

  }
 }

 public static CATBBMessage SendSync(CATBBMessage cmd){
  return SendSync(name_snd,cmd);
 }
 /**
  * send a synchronous message to the application via the backbone
  * @param name receiving application
  * @param cmd message to send
  * @return returnedMessage
  */
 public static synchronized CATBBMessage SendSync(String name,CATBBMessage cmd){
  trace.println("DataBackBoneManager.SendSync() "+name);
  CATBBMessage returnedMessage = null;
  try {
   CATICommunicator com = getCom();
   if(com!=null) {
    // Sends, then blocks on getRequestAnswer for this same message; the result is null when no
    // connection could be opened or a backbone exception occurs.
    com.sendRequest(name,cmd);
    returnedMessage = com.getRequestAnswer(cmd);
    return returnedMessage;
   } else {
    System.out.println("Not Able to access CATCommunicator");
   }
  } catch(CATBackboneException ex) {
   if(ex instanceof CATBackboneException) {
    System.err.println("Exception occured in Backbone "+ex);
    if(ex.getOriginalException()!=null) System.err.println("Original error cause :"+ex.getOriginalException());
   } else {
    ex.printStackTrace();
   }

  }
  return returnedMessage;
 }

 /**
  * -1 means the port has not been looked up yet; the first getCom call asks the factory and caches
  * the port for every later call.
  */
 private static int comPort = -1;
 /**
  * @return backbone 
  */
 public static CATICommunicator getCom(){
  trace.println("DataBackBoneManager::getCom() ");
  // Every call creates a new factory and a new socket to localhost on the cached port, so callers
  // do not share a connection; on any failure it prints the port and returns null.
  comFac = new CATCommunicatorFactory();
  if (comPort == -1)
      comPort = comFac.GetServicesBBPort();
  try{
      Socket nS = new Socket("localhost", comPort);
	  trace.println("------> nS :"+nS);
      comCom = comFac.getConnection(nS);
	  System.out.println("\n\nBackbone instance="+comCom+"\nconnection parameters: addr=localhost port="+comPort+"\n");
  } catch(Exception e){
   System.out.println("ERROR: "+e.getMessage());
   trace.printStackTrace(e);
   System.out.println("\n\nBackBone Error\nBackBone connection parameters: addr=localhost port="+comPort+"\n");
   return null;
  }
  return comCom;
 }


 /**
  * @return backbone
  */
 public static CATICommunicator getDefCom(){
  trace.println("DataBackBoneManager::getDefCom() ");
  comFac = new CATCommunicatorFactory();
  try{
   // Connects through the factory's no-argument getConnection instead of an explicit localhost
   // socket; stack traces are printed only when tracing is active.
   comCom = comFac.getConnection();
   trace.println("Backbone Instance="+comCom);
  }
  catch(Exception e){
   if(trace.getActive())
    e.printStackTrace();
   return null;
  }
  return comCom;
 }

 /**
  * Decides whether the generic callback handles a code. Example with newInterop true and the other
  * flags false: code 118 passes the first three tests and reaches the last one, so any code below
  * 100000 is generic unless the properties mark it local. A code of 100000 or above returns false
  * and uses its own mapped class. Reads bbprop, which workOn loads beforehand.
  */
 private boolean isRecognizedMessage(int code) {
   boolean bResult = false;
   if (newInterop && newValid && code == 118){
     bResult = true;
   }
   else if (newInterop && newLoadPDM && code == 119){
     bResult = true;
   }
   else if (newSave && code == 321){
     bResult = true;
   }
   else if (newInterop && code < 100000){
     bResult = !bbprop.isLocalCB(code);
   }
   return bResult;
 }

 public static void setNewInterop(boolean bnewInterop) {
     newInterop = bnewInterop;
 }
 public static void setNewLoadPDM(boolean bnewLoadPDM) {
     newLoadPDM = bnewLoadPDM;
 }
 public static void setNewSave(boolean bnewSave) {
     newSave = bnewSave;
 }
 public static void setNewValid(boolean bnewValid) {
     newValid = bnewValid;
 }

 /**
  * Asks the backbone whether name_snd is declared for process id nPID, and a positive result means
  * the application was found; any exception yields false.
  */
 public static boolean isApplication(long nPID)
 {
     try{
         CATICommunicator com = getCom();
         int iRC = com.isDeclared(name_snd,nPID);
         if (iRC > 0) {
			 trace.println("Application found and declared");
             return true;
         }
         else {
			 trace.println("NO Application found !!!");
             return false;
         }
     }
     catch(Exception e){
      if(trace.getActive())
       e.printStackTrace();
         return false;
     }
 }

 /**
  * Rethrows a missing class as NoClassDefFoundError, an unchecked error, so the static initializer
  * can call this method without a try block.
  */
 static Class classForName(String name) {
  try {
   return Class.forName(name);
  }
  catch (ClassNotFoundException e) {
   throw new NoClassDefFoundError(e.getMessage());
  }
 }
}
