/*
 * Connects to a backbone through a socket opened by the browser services, registers this process
 * under a receive name, and routes incoming VPMCATIAV5Message events to workOn through a
 * PicsCV5MsgReceiver. The socket port comes from a "catiav5bb" entry in the system services file
 * and is looked up once and cached. The connection, the single instance, the listener, the port
 * and the local address are all static, so every caller shares them. getInstance builds the single
 * instance only while com_2 is null, and every Send or SendSync call opens a fresh connection
 * through getCom.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;
import com.lanvebex.vpm.V4ListenerIF;
import com.lanvebex.vpm.cv5.BBCallBackIF;
import com.lanvebex.vpm.cv5.BBStreamIF;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

public class BackBonePicsManager {
  /**
   * Name this process declares on the backbone; it is also the receiver the message handler is
   * bound to.
   */
  public static String name_rcv = "PORTALVPM";
  /**
   * Default target service for the one-argument Send and SendSync.
   */
  public static String name_snd = "CATIAV5";
  public static String messagename = VPMCATIAV5Message.class.getName();
  /**
   * Static, so the listener set through any instance is the one used by every later workOn call.
   */
  protected static V4ListenerIF v4Listener = null;
  /**
   * Besides holding the connection, getInstance treats a non-null value as proof that the instance
   * was already built.
   */
  public static CATICommunicator com_2;

  private static CATCommunicatorFactory comFac = null;
  private static CATICommunicator comCom = null;
  /**
   * -1 means the port has not been looked up yet; getCom fills it once from GetServicesBBPort.
   */
  private static int port = -1;
  /**
   * 0 means the services file has not been read yet; any other value is returned as is.
   */
  private static int BBSrvPort = 0;  /** Manage the service file to get the right port*/
  private static InetAddress ine = null;
  static BackBonePicsManager globalreceiver = null;

  /**
   * If getCom fails, com_2 stays null and no registration happens. The order is: declare the name,
   * declare the event type, then bind the handler. If any of these throws, com_2 is already set,
   * so getInstance still returns this object.
   */
  protected BackBonePicsManager() {
    System.out.println("BackBonePicsManager constructor() ");
    com_2 = getCom();
    if (com_2 == null)
      return;
    try {
      System.out.println("BackBonePicsManager registering on BB for " + name_rcv);
      com_2.declare(name_rcv);
      System.out.println("BackBonePicsManager declaring event on BB for " + messagename);
      com_2.declareEventManaged(messagename);
      com_2.associateHandler(name_rcv, messagename, new PicsCV5MsgReceiver(this));
      System.out.println("BackBonePicsManager declaring event on BB for " + messagename);
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("BackBonePicsManager registering error");
      return;
    }
    System.out.println("BackBonePicsManager constructor() done");
  }

  /**
   * If the connection cannot be made, this returns null and the next call tries again. Once the
   * instance exists, each call only replaces the shared listener.
   */
  public static BackBonePicsManager getInstance(V4ListenerIF vlif) {
    System.out.println("BackBonePicsManager.getInstance");
    if (com_2 == null) {
      System.out.println("BackBonePicsManager.getInstance NEW");
      globalreceiver = new BackBonePicsManager();
      if (com_2 == null)
        globalreceiver = null;
    }
    if (globalreceiver != null)
      globalreceiver.setListener(vlif);
    return globalreceiver;
  }
  
  protected void setListener(V4ListenerIF vlif){
      v4Listener = vlif;
  }

  // Get Backbone connexion
  public static CATICommunicator getCom() {
    System.out.println("BackBonePicsManager::getCom() ");
    // Each call creates a new factory and a new connection and overwrites comCom. Only the port
    // and the local address are reused between calls.
    comFac = new CATCommunicatorFactory();
    if (port == -1) {
      port = GetServicesBBPort();
    }
    if (ine == null) {
      try {
        ine = InetAddress.getLocalHost();
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    // Returns null without a connection when the browser services, the local host lookup or the
    // socket fails.
    BrowserServices bs = BrowserServices.getBrowserServices();
    if (bs == null) {
      return null;
    }
    try {
      Socket nS = bs.newSocket(ine, port);
      System.out.println("------> nS :" + nS);
      comCom = comFac.getConnection(nS);

      System.out.println("\n\nBackbone instance=" + comCom + "\nconnection parameters: addr=" + ine + " port=" + port + "\n");
    } catch (Exception ex) {
      System.out.println("ERROR: " + ex.getMessage());
      ex.printStackTrace();
      System.out.println("\n\nBackBone Error\nBackBone connection parameters: addr=" + ine + " port=" + port + "\n");
      return null;
    }
    return comCom;
  }

  /**
   * Handles a backbone message: runs the callback and, if the callback can
   * stream data, sends it back as the answer.
   */
  protected synchronized int workOn(VPMCATIAV5Message msg) {
    // Runs on the shared instance lock, so incoming messages are handled one at a time.
    System.out.println("BackBonePicsManager.workOn() ");
    DataInputStream dis = msg.dis;
    int code = msg.code;
    System.out.println("\nworkOn => message code number: " + code);
    // Code 757 is accepted with no callback and no answer.
    if (code == 757)
      return 0;
    BBCallBackIF cbif = new PicsCV5MsgCallback(v4Listener);
    int cr = -9999;
    try {
      // The first int of the stream is read here and passed as params, and the callback gets the
      // rest of the stream. If it throws, cr stays -9999, which is only logged, because workOn
      // returns 0 in every case.
      cr = cbif.onBBCallBack(code, dis.readInt(), dis);
    } catch (Exception e) {
      System.out.println("onBBCallBack FAILED");
      e.printStackTrace();
    }
    System.out.println("workOn => callback return code = " + cr);
    BBStreamIF sif=null;
    // If the callback object does not implement BBStreamIF, the ClassCastException is caught, sif
    // stays null and no answer is sent.
    try {sif= (BBStreamIF)cbif;} catch(Exception e){System.out.println("exception (BBStreamIF)");}
    if (sif!=null){
        try{
            System.out.println("BackBonePicsManager.workOn() response is being sent: ");

            // The answer message takes its payload from the callback's streamData and is sent as
            // the reply to msg.
            VPMCATIAV5Message ans = new VPMCATIAV5Message(sif);
            msg.answers(ans);

            System.out.println("BackBonePicsManager.workOn() response sent ");
        }catch(Exception e){e.printStackTrace();};
    }
    System.out.println("BackBonePicsManager.workOn() done ");
    return 0;
  }

  // MSG_SEND without answer
  public static void Send(CATBBMessage msg)
  {
      System.out.println("Send");
      Send(name_snd, msg);
  }

  // MSG_SEND without answer
  public static synchronized void Send(String service, CATBBMessage msg)
  {
    System.out.println("BackBonePicsManager.send() " + service);
      try
      {
          // Each send opens a new connection through getCom, and the static lock lets only one
          // send run at a time.
          CATICommunicator com = getCom();
          if (com != null)
              com.sendRequest(service, msg);
          else
              System.out.println("Not Able to access CATCommunicator");
      }
      catch(CATBackboneException e)
      {
          if(e instanceof CATBackboneException)
          {
              System.err.println("Exception occured in Backbone "+e);
              if (e.getOriginalException() != null)
                System.err.println("Original error cause :"+e.getOriginalException());
          }
          else
              e.printStackTrace();
      }
  }

  // MSG_SENDSYNC: return received msg or null
  public static CATBBMessage SendSync(CATBBMessage msg) {
    return SendSync(name_snd, msg);
  }

  // MSG_SENDSYNC: return received msg or null
  public static synchronized CATBBMessage SendSync(String service, CATBBMessage msg) {
    System.out.println("BackBonePicsManager.SendSync() " + service);
    CATBBMessage ans = null;
    try
    {
        CATICommunicator com = getCom();
        if (com != null)
        {
            // The request is sent first; the answer is then fetched for the same message object.
            // Null comes back when there is no connection or the backbone throws.
            com.sendRequest(service, msg);
            ans = com.getRequestAnswer(msg);
        }
        else
            System.out.println("Not Able to access CATCommunicator");
    }
    catch(CATBackboneException e)
    {
        if(e instanceof CATBackboneException)
        {
            System.err.println("Exception occured in Backbone "+e);
            if (e.getOriginalException() != null)
                System.err.println("Original error cause :"+e.getOriginalException());
        }
        else
            e.printStackTrace();
    }
    return ans;
  }

  //Find the catiav5bb port in /etc/services or %SystemRoot%\system32\drivers\etc\services file
  //Return the port as int, or the default 55555 if not found
  public static int GetServicesBBPort() {
    // Cached after the first call, so the file is read at most once.
    if (BBSrvPort != 0)
      return BBSrvPort;
    // The default is stored before reading, so a missing file, a parse failure or no match all
    // return 55555, and later calls do not read the file again.
    BBSrvPort = 55555; // default
    try {
      BrowserServices bs = BrowserServices.getBrowserServices();
      if (bs == null) {
        return BBSrvPort;
      }
      String fname;

      // format : <service name> <port>/<protocol> [aliases] # optional comment
      // ex : catiav5bb        55555/tcp		# CATIA V5 Mm

      if (bs.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) {
        String systemRoot = System.getenv("SystemRoot"); // ex: C:\WINDOWS
        System.out.println("Found SystemRoot = <" + systemRoot + '>');
        if (systemRoot == null) {
          systemRoot = "C:\\WINDOWS"; // default
          System.out.println("NOT Found so SystemRoot = <" + systemRoot + '>');
        }
        // The default root gives C:\WINDOWS\system32\drivers\etc\services.
        fname = systemRoot + "\\system32\\drivers\\etc\\services";
      } else
        fname = new String("/etc/services");
      FileInputStream fis = bs.newFileInputStream(bs.getFile(fname));
      BufferedReader ins = new BufferedReader(new InputStreamReader(fis));
      String str = "";
      String str1;
      try {
        while ((str = ins.readLine()) != null) {
          // A '#' at position 0 marks the whole line as a comment. A '#' further along only cuts
          // off the rest of the line below.
          if (str.indexOf('#') != 0) { // ignore commented lines
            str1 = "#";
            if (str.indexOf('#') != -1) {// ignore comment part
              StringTokenizer tokpass = new StringTokenizer(str, str1);
              int iRC = tokpass.countTokens();
              // Keeps the text before the first '#'. For example, "catiav5bb 55555/tcp # x"
              // becomes "catiav5bb 55555/tcp ".
              str = tokpass.nextToken();
            }
            StringTokenizer tok = new StringTokenizer(str);
            int nb = tok.countTokens();
            // Blank lines and lines with more than four whitespace-separated fields are skipped.
            if (nb == 0 || nb > 4)
              continue; // check next line
            str = tok.nextToken();
            // The service name has to match exactly.
            if (str.equals("catiav5bb")) {
              str = tok.nextToken();
              str1 = "/";
              StringTokenizer tokens = new StringTokenizer(str, str1);
              nb = tokens.countTokens();
              // "55555/tcp" splits into two parts and yields 55555. A field with no '/' is
              // skipped, and a non-numeric port throws to the outer catch, which leaves the
              // default.
              if (nb == 2) { // [port-number]/protocol
                str = tokens.nextToken();
                BBSrvPort = Integer.parseInt(str);
                System.out.println("Found BBSrvPort = " + BBSrvPort);
                return BBSrvPort;
              }
            }
          }
        }
      } catch (IOException ex) {
        System.out.println("IOException reading etc/services file");
      }
    } catch (Exception ex) {
      System.out.println("cannot read BBport in services file, exception : " + ex);
      ex.printStackTrace();
    }
    return BBSrvPort;
  }
}
