package com.lanvebex.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

/**
 * One connection to the bus: a receive thread reads incoming messages from _SockToBus and
 * dispatches them to receivers registered per message class and destinator application, while
 * replies to requests come in on a second socket accepted from _Srv.
 */
class CATCommunicator extends Thread implements CATICommunicator
{
  ServerSocket          _Srv;    //socket qui demande les r-ponses
  /**
   * Holds 0 until the first getRequestAnswer call, then -1 so that the accept on _Srv is attempted
   * only once per instance.
   */
  int                   _Accepted;  //1er accept sur srv fait
  Socket                _SockToBus;              
  Socket                _SockAnswr;           
  DataOutputStream      _Output;
  DataInputStream       _Input;
  CATBackboneInputStream _bbIS;
  
  /**
   * Only ever set to 0 in the code shown; start() is guarded by isAlive() instead.
   */
  int  _alreadyRunning = 0;
  CATIMessageReceiver _Receiver;
  
  
  //receivers management data structures
  // main table contains a hashtable for each different message type
  Hashtable ReceiversTables ;
  //principal message type list
  String[]  _FullNames;
  int       _FullNamesNum;


  // BrowserServices variables
  private static Method bs_accept           = null;
  private static Object bs                  = null;
  private int           first_bs            = 1;
  /**
   * Static, while _rcv is per instance; the isDeclared set-up also runs in any instance whose
   * _rcv is still null.
   */
  private static int    first_is_declared   = 1;
  private CATBBFindAppRcv _rcv              = null;   


  /**
   * These are static, so a declare with the V1 flag on any instance lowers them to 1 for every
   * instance, and constructing a new communicator resets them to 2.
   */
  static short    _Ver_em;
  static short    _Ver_rcp;


  public CATCommunicator(Socket s) throws IOException
  {
  	_SockToBus = s;
  	_Accepted   = 0;		// no second connection
  	_Output = new DataOutputStream(_SockToBus.getOutputStream());
  	_bbIS = new CATBackboneInputStream(_SockToBus.getInputStream());
  	_Input = new DataInputStream(_bbIS);
    _alreadyRunning = 0;
    ReceiversTables = new Hashtable();
    // These statics are reset to 2 here on every construction, which undoes any earlier V1
    // downgrade.
    _Ver_em = 2;
    _Ver_rcp = 2;

  	// The service message class is registered first so that replies and notices of type
  	// CATBBServiceMsg can always be mapped to a full class name; a failure here is swallowed.
  	try{declareEventManaged((new CATBBServiceMsg()).getClass().getName());
  	}
  	catch(Exception e){;}//not very clean ...
  }

  public void flush() throws IOException	{
    try { _Output.flush();}
	  catch (IOException e)	{System.out.println ("IOError in Send");}
  }
  
  // Application declaration to bus
  public void declare(String appName) throws CATBackboneException
  {
    if (_Srv == null)
    {
    	// Port 0 lets the system pick a free port, which is then sent to the bus in the init
    	// message so answers can connect back to it; if creation fails, _Srv stays null and the
    	// getLocalPort call below throws.
    	try   {_Srv = new ServerSocket(0);}
    	catch (IOException e)  {}
    }
    CATBBMsgInit m = new CATBBMsgInit(0,CATBackboneEnv.getHost(),CATBackboneEnv.getUser(),appName,CATBackboneEnv.getUID(),_Srv.getLocalPort());
    m.send(_Output);
    // The receive thread is started on the first declare only; a Thread cannot be started twice.
    if (!isAlive()) start();
  }
  
  
  public void declare(String appName, int appType) throws CATBackboneException
  {
    if (_Srv == null)
    {
    	try   {_Srv = new ServerSocket(0);}
    	catch (IOException e)  {}
    }
    // The V1 flag switches this process to version 1 and is stripped from appType, although
    // appType is not sent on afterwards.
    if((appType & CATApplicationType.CATV1App)!=0)
    {
      _Ver_em = 1;
      _Ver_rcp = 1;
      appType &= ~CATApplicationType.CATV1App;
    }
    System.out.println("_Srv.getLocalPort() "+_Srv.getLocalPort());
    CATBBMsgInit m = new CATBBMsgInit(0,CATBackboneEnv.getHost(),CATBackboneEnv.getUser(),appName,CATBackboneEnv.getUID(),_Srv.getLocalPort());
    m.send(_Output);
    if (!isAlive()) start();
  }

   
  public synchronized void declareEventManaged(String fullMsgClassName) throws CATBackboneException
  {
    if (_FullNames == null)
    {
      _FullNames = new String[10];
    _FullNames[0] = fullMsgClassName;
    _FullNamesNum = 1;}
    else
    {
      // Grows by 10 whenever the count reaches a multiple of 10, for example at 10 entries the new
      // array holds 20; duplicates are appended again and not removed.
      if ((_FullNamesNum % 10) == 0)
      {
        String[] temp = new String[_FullNamesNum+10];
        for (int i=0; i<_FullNamesNum; i++) temp[i] = _FullNames[i];
        _FullNames = temp;
      }
      _FullNames[_FullNamesNum++] = fullMsgClassName;
    }
    
    // The receiver table for a class is created only once, so a repeated declaration keeps the
    // receivers already associated.
    Hashtable currentTable = (Hashtable)ReceiversTables.get(fullMsgClassName);
    if (currentTable == null)
    {
      currentTable = new Hashtable();
      ReceiversTables.put(fullMsgClassName,currentTable);
    }
  }
  
  /**
   * declareEventManaged must be called for messageClass first, otherwise this throws a
   * NullPointerException; a second receiver for the same app replaces the first.
   */
  public void
    associateHandler(String app,String messageClass,CATIMessageReceiver rec) 
    throws CATBackboneException
  {
    Hashtable currentTable = (Hashtable)ReceiversTables.get(messageClass);
    if (currentTable != null)
    {
      System.out.println("Adding receiver for : "+messageClass+"= ["+app+"]"+ app.length());
      currentTable.put(app,rec);
    }
    else
    {
    	throw new NullPointerException();
    }

  }


    

    // sending
  public synchronized void sendRequest(CATBBMessage m) throws CATBackboneException
  {
  	m.send(_Output);
  }



  //routing
  public synchronized void sendRequest(String destinator, CATBBMessage m)throws CATBackboneException
  {
    m.send(destinator,_Output);
  }
   
  public synchronized void sendRequestsSequence(String destApp,int numberOfRequests,CATBBMessage[] requests) throws CATBackboneException
  {
    // Only 0 or 1 request is supported; more than one throws. The loop in the else branch runs
    // only for a count of 0 or less, so it never sends anything.
    if(numberOfRequests>1)
    {
      throw new CATBBexc_NotYetImplemented();
    }
    else if(numberOfRequests==1)
    {
      
      sendRequest(destApp,requests[0]);
    }
    else
    {
      for(int i=0;i<numberOfRequests;i++)
      {
        if(i==0)
        {
          requests[i].setMessageSpecifier(CATMsgSpecifiers.MultipleFirstPart);
        }
        else
        {
          if(i==(numberOfRequests-1))
          {
            requests[i].setMessageSpecifier(CATMsgSpecifiers.MultipleEndingPart);
          }
          else
          {
            requests[i].setMessageSpecifier(CATMsgSpecifiers.MultipleMiddlePart);
          }
        }
        requests[i].send(destApp,_Output);
      }
    }
  }
  
  
  /**
   * Blocks the caller until one answer is read: from the socket accepted on _Srv when declare has
   * created it, otherwise from the main bus stream, which the run thread may be reading at the
   * same time.
   */
  public synchronized CATBBMessage getRequestAnswer(CATBBMessage m) throws CATBackboneException
  {
  	int msgLength = 0;
  	DataInputStream dataIS = null;
  	CATBackboneInputStream bbIS = null;

    if (_Srv != null) {
       try {
  	    // The accept is done once, on the first request, from the caller's thread so the receive
  	    // thread is not blocked; if it fails, _SockAnswr stays null and later calls fail on it.
  	    if ((_Accepted == 0) && (_Srv != null) ) {
            //accept currently done here at first request
            //so it is done from the caller thread not to hang
            //main communication thread
            _Accepted = -1;
            // first_bs is per instance but bs and bs_accept are static, so the reflective lookup
            // of BrowserServices is repeated once for each new communicator.
            if (first_bs == 1) {
               first_bs = 0;
               try {
                  Class c_bs = Class.forName( "com.lanvebex.catweb.tools.browser.BrowserServices");
                  bs = c_bs.getMethod("get",null).invoke( null, null);
                  Class c = Class.forName( "java.net.ServerSocket");
                  Class[] parameterTypes = new Class[1];
                  parameterTypes[0] = c;
                  bs_accept  = c_bs.getMethod("accept",parameterTypes);
               }
               catch (Exception e) {
                  System.out.println("cannot get BrowserServices");
               }
            } // end (first_bs == 1) 
              // When BrowserServices is available, the accept goes through it; otherwise a plain
              // ServerSocket.accept is used.
              if (bs_accept != null) {
                 Object[] args = new Object[1];
                 args[0] = _Srv;
                 try {
                    _SockAnswr = (Socket)bs_accept.invoke(bs, args);
                 }
                 catch (Exception e) {
                    System.out.println("cannot invoke BrowserServices.accept");
                 }
              }
              else {
		        _SockAnswr = _Srv.accept(); 		
              }
	    } // end ((_Accepted == 0)
        // A new stream wrapper is built around the same answer socket on every call; only the
        // accept itself happens once.
        bbIS = new CATBackboneInputStream(_SockAnswr.getInputStream());
        dataIS = new DataInputStream(bbIS);
      } // end (try accept)
      catch (IOException e) {
        throw new CATBackboneException("Internal IO error",CATBackboneException.S_InternalError,e);
      }
    } // end (_Srv != null)
    else {
      dataIS = _Input;
      bbIS = _bbIS;
    } // end (_Srv == null)
    
    // bbIS.SetReadLimit -----> call after reading msgSize
    // will be reinitialized when reading of full msg is completed
    try
    {
       msgLength = dataIS.readInt();
       // The limit covers the 4-byte length prefix plus the body, so a body of 100 bytes gives a
       // limit of 104. If readInt fails, msgLength stays 0 and a limit of 4 is never set.
       bbIS.SetReadLimit(msgLength +4);
    }
    catch(IOException e)
    {
      System.out.println ("IOException "+ e);
    } // end catch
    CATBackboneHeader h = new CATBackboneHeader(dataIS);
    //find class
    String classname = null;
    try
    {
    	classname = findFullName(h.getMessageClass());
    }
    catch(CATBackboneException e)
    {
    	// When the class is unknown, the body past the header is skipped, but classname stays null
    	// and the message is still created and unstreamed below.
    	if(msgLength>0)
    	{
    		try
    		{
    			//skip all the rest
    			int skipped = dataIS.skipBytes(msgLength-CATBackboneHeader.HeaderSize);
   			    System.out.println("skipping  "+skipped+" bytes");
    		}
    		catch(IOException e2)
    		{
    			e2.printStackTrace();
    		}
    	}
    }
    h.setFullMessageClass(classname);
    CATBBMessage requestAnswer = h.createMessage();
    try
    {	
    	((CATIBBStream)requestAnswer).unstreamData(dataIS);
      // Any bytes that unstreamData left unread are skipped before the limit is reset, so the next
      // message starts at its own length prefix.
      bbIS.GetReadSize ();
      int length = bbIS.GetUnreadDataLength ();
      if (0 != length)
      {
        System.out.println("WARNING "+length+" bytes left in socket after unstream");
        dataIS.skipBytes(length);
      }
      bbIS.ResetReadLimit ();
    }
    catch(IOException e)
    {
    	throw new CATBackboneException("Error unstreaming class object",CATBackboneException.S_InternalError,e);
    }
    if(requestAnswer != null)
    {
      CATBBServiceMsg my = new CATBBServiceMsg();
      // A reply whose class is exactly CATBBServiceMsg means the bus found no one to answer the
      // request.
      if(requestAnswer.getClass()==my.getClass())
      {
        throw new CATBackboneException("Error : nobody to answer",CATBackboneException.S_InternalError,null); 
      }
    }
    //destinator info already in answer : we assume that source associated with getRequestAnswer is always the
    //same one
    
  	return (requestAnswer);
  }


  /**
   * Reads a 4-byte length that is then ignored, followed by an unsigned 16-bit port number in the
   * range 0 to 65535.
   */
  public int waitForPort() throws IOException
  {
    int length = 0;
    int port = 0;
    length = _Input.readInt();
    port = _Input.readUnsignedShort(); 
    System.out.println(" len = "+ length +"Port="+port );
    return port;
  }
  
  public void disconnect() throws CATBackboneException
  {}

  /**
   * Returns the first registered name that ends with shortname, in declaration order, so a short
   * name that is a suffix of an earlier entry resolves to that earlier entry.
   */
  private String findFullName(String shortname) throws CATBackboneException
  {
    for(int i = 0; i< _FullNamesNum; i++) {
        //searching 1st with substring, bad
        //we should ensure we found the class with the _CATBB prefix ..
        //to avoid ambiguities
        if (_FullNames[i].endsWith(shortname)) {
          return _FullNames[i];
       }
    }
    throw new CATBackboneException("Name not found",CATBackboneException.S_InternalError,null);
  } 



  /**
   * Receive loop: reads a length-prefixed message, rebuilds it from its header, and dispatches it
   * by message class and destinator application. Any exception ends the thread.
   */
  public void run()
  {
    try
    {
      while (true)
      {
        System.out.println("Waiting for next message \n");
        int length = _Input.readInt();
    	_bbIS.SetReadLimit(length+4);
    
        CATBackboneHeader h = new CATBackboneHeader(_Input);
        String shortname = h.getMessageClass();
        try
        {
        	// If the name lookup fails the message is still created, with whatever the header then
        	// gives.
        	h.setFullMessageClass(findFullName(h.getMessageClass()));
        }
        catch(CATBackboneException e)
        {
        	System.out.println ("Exception "+ e);
        }
        
        CATBBMessage m  = h.createMessage();
        System.out.println("Message created");
        h.readExtension(m,_Input);
        ((CATIBBStream)m).unstreamData(_Input);
  
        m.setToAnswerInfo(this,h);
      
        
        // service messages are dispatched as CATBBNoAnswer or CATBB_IsDeclared
        if (shortname.equals("CATBBServiceMsg")) {
          CATBBServiceMsg mb = (CATBBServiceMsg)m;
          if (mb._ServiceId == CATBBServiceMsg.CATBB_NobodyAnswers) 
            m.setMessageClass("CATBBNoAnswer");
        else
          if (mb._ServiceId == CATBBServiceMsg.CATBB_IsDeclared) 
            m.setMessageClass("CATBB_IsDeclared");

        }

        Hashtable currentTable = null;
        System.out.println("Looking for receiver table of : "+ m.getMessageClass());
        currentTable = (Hashtable)ReceiversTables.get(m.getMessageClass());

       // Whether or not a table or receiver is found, the unread bytes are skipped and the read
       // limit is reset below.
       if (currentTable != null)
        {
          System.out.println("Looking for receiver of : ["+ m.getDestinatorAppClass()+"]"+ m.getDestinatorAppClass().length());
          CATIMessageReceiver  r = (CATIMessageReceiver)currentTable.get(m.getDestinatorAppClass());
          if (r != null)
          {
            // In certain cases we may want to jump in the main thread ...
            // checking CallOnlyInMainThread() method of target object
            if(r instanceof CATISpecifyCallingSpecs)
            {
              CATISpecifyCallingSpecs recSpecs = (CATISpecifyCallingSpecs)r;
              if(recSpecs!=null)
              {
                if(recSpecs.CallOnlyInMainThread())
                {
                  System.out.println("CallOnlyInMainThread required "); 
                  //We will jump in the main thread if the appli offer facility 
                  //to do so

                  CATIMainThreadJumper jumper = CATBBServices.GetJumper();
                  if(jumper!=null)
                  {
                    jumper.Jump(m,r);
                    // the message is handed to the main thread, so it is not received here
                    r = null;
                  }
                  else
                  {
                    System.out.println("Jump in MainThread failed"); 
                  }
                }
              }
            }
            else
            {
              System.out.println("CATISpecifyCallingSpecs not implemented"); 
            }
            if (r != null)
            {
              System.out.println("Calling Reception in ");
              System.out.println("Thread <"+ Thread.currentThread().getName()+">");
              r.Reception(m);
            }
          }
        }
	      
        // Check if all data of message has been read
        _bbIS.GetReadSize ();
        // Skips whatever the receiver did not consume, so the stream stays aligned on the next
        // length prefix.
        int unread  = _bbIS.GetUnreadDataLength ();
        if (0 != unread)
        {
          System.out.println("WARNING "+unread+" bytes left in socket after unstream");
          _Input.skipBytes(unread);
        } 
        _bbIS.ResetReadLimit ();
      }
    }
    catch (IOException e){System.out.println ("IO exception :"+e);}
    catch (CATBackboneException  be){
              System.out.println ("BB exception :"+be);
              if (be.getOriginalException()!=null){
                  System.out.println("Original cause :"+be.getOriginalException());
              }
    }
    catch (Exception  x){
      System.out.println ("exception :"+x);
    }
  }





  /** isDeclared.
   * sends a request to the given application and returns its declaration status.
   */
  public int isDeclared(String appli, long timeOut) throws CATBackboneException
  {
      // The first call declares a temporary application named "App" followed by the current time
      // in hex, and registers _rcv for both service answers addressed to CATV5_AllApplications.
      if (first_is_declared == 1 || _rcv == null) 
      {
          // first time this method is called
          // create a virtual app. and declare handlers
          // WARNING ! this is a hack, dealing with msgAnswer
          // we suppose that the first call will receive answer
          // from appli.. not a perfect implementation.
          String s = Long.toHexString(System.currentTimeMillis());
          declare("App"+s);
          _rcv = new CATBBFindAppRcv();
          String cln = "CATBBNoAnswer";
          declareEventManaged(cln);
          associateHandler ("CATV5_AllApplications",cln,_rcv);
          cln = "CATBB_IsDeclared";
          declareEventManaged(cln);
          associateHandler ("CATV5_AllApplications",cln,_rcv);
          first_is_declared = 0;
      }
      _rcv.Reset(); 
      CATBBFindAppMessage m = new CATBBFindAppMessage();
      m.setMessageSpecifier(CATMsgSpecifiers.Acknowledge);
      // The second call may replace the Acknowledge specifier set just above; that depends on how
      // setMessageSpecifier stores the value.
      m.setMessageSpecifier(CATMsgSpecifiers.Reflexive);
      sendRequest(appli,m);
      _rcv.Wait(timeOut);
      // A status of -1 means no answer arrived within timeOut and is reported as a timeout
      // exception.
      int status = _rcv.GetAppStatus();
      if (status == -1)
        throw new CATBackboneException("Timeout occured",CATBackboneException.S_TimeoutNoReply,null);
      return (status);

  } // end isDeclared  
         
}
