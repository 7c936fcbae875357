/*
 * Connects the program to a local backbone communicator and routes messages both ways. A static
 * initializer loads BackBoneManager.properties and reads the receive, send and 3D send application
 * names from it. getDBBManager builds one shared receiver that declares the receive name and
 * associates a receiver object for each of the two message types. Each workOn chooses a callback
 * class for the message code, runs it on the message stream, and replies when the callback also
 * implements BBStreamIF. Send and SendSync open a connection through getCom on every call, and the
 * static flags set by the setters decide which codes go to the generic callback.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

public class DataBackBoneManager {

	public static Trace trace = Trace.getInstance("DataBackBoneManager");
	/**
	 * Flags read by isRecognizedMessage. They all start false, so until a setter turns one on,
	 * every code is looked up by its own number in the properties.
	 */
	static boolean newInterop = false;
	static boolean newLoadPDM = false;
	static boolean newSave    = false;
	static boolean newValid   = false;
	/**
	 * Shared instance that getDBBManager returns, set back to null when registration fails.
	 */
	static DataBackBoneManager globalreceiver = null;
	static Hashtable listeners = new Hashtable();
	static public String name_rcv = null;
	static public String name_snd = null;
	static public String name_3DLive_snd = null;
	static public String messagename = null;
	static public String messagename3DL = null;
	static public CATICommunicator com_2 = null; // declared static for being register and live as lon as needed
	static public backBoneProperties bbprop = null;
	
	/**
	 * getCom and getDefCom replace factory and com on each call, while port and ine are kept after
	 * the first lookup, with -1 and null meaning not yet resolved.
	 */
	private static CATCommunicatorFactory factory ;
	private static CATICommunicator com ;
	private static int port = -1;
	private static InetAddress ine = null;

	
	static
	{
		trace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		// The event names declared and handled later are the fully qualified names of the two
		// message classes.
		messagename = VPMCATIAV5Message.class.getName();
		messagename3DL= VPM3DLiveMessage.class.getName();
		try
		{
			bbprop = new backBoneProperties("BackBoneManager.properties");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		};			
		// The names are read once, when the class loads.
		name_rcv = bbprop.getAppliPortalName();
		name_snd = bbprop.getAppliV5Name();
		name_3DLive_snd = bbprop.getAppli3DLiveName();
		trace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
	}
	

	/**
	 * Builds the receiver only while com_2 is null. After a successful registration every call
	 * returns the same instance, and after a failure null is returned and the next call tries
	 * again.
	 */
	static public DataBackBoneManager getDBBManager()
	{
		trace.println("DataBackBoneManager.getgetDBBManagerRcv() ");
		if(com_2 ==null)
		{
			trace.println("DataBackBoneManager.getRcv() recomputing receiver");
			globalreceiver = new DataBackBoneManager();
			// The constructor leaves com_2 null both when no connection was made and when
			// registration threw, so this one check covers both failures.
			if(com_2==null)
				globalreceiver = null;
		}
		return globalreceiver;
	}
	
	/**
	 * Registers this instance as the handler for both message types under name_rcv; an exception
	 * part way clears com_2, so no partly registered manager is returned.
	 */
	private DataBackBoneManager()
	{
		trace.println("DataBackBoneManager constructor() ");
		// tries to grab and Backbone communicator		for reception
		com_2 = getCom();// creating the DSCommunicator
		if(com_2 ==null)
			return;
		try
		{
			System.out.println("DataBackBoneManager registering on BB for "+name_rcv);
			com_2.declare(name_rcv); // Declaring the application name
			System.out.println("DataBackBoneManager declaring event on BB for "+messagename);
			com_2.declareEventManaged(messagename);
			com_2.associateHandler(name_rcv, messagename, new VPMCATIAV5MessageReceiver(this));
			System.out.println("DataBackBoneManager declaring event on BB for "+messagename3DL);
			com_2.declareEventManaged(messagename3DL);
			com_2.associateHandler(name_rcv, messagename3DL, new VPM3DLiveMessageReceiver(this));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("DataBackBoneManager registering error");
			com_2 = null;
			return;
		}
		trace.println("DataBackBoneManager constructor() done");
	}
		
	
	// works on messages received
	protected synchronized int workOn(VPMCATIAV5Message Message) 
	{
		// Synchronized on the instance, so messages of either type are handled one at a time. The
		// method always returns 0 and only traces the callback's result.
		trace.println("DataBackBoneManager.workOn() ");
		DataInputStream dis = Message.dis;
		int code = Message.code;
		System.out.println("\nworkOn => message code number: "+code);
		
		String messageclass = null;
		try
		{
			
			// Reloads the properties if loading them at class initialization did not set bbprop.
			if(bbprop== null)
			{
				bbprop = new backBoneProperties("BackBoneManager.properties");			
			}
			if(bbprop!=null)
			{
				// With newInterop and newValid set, code 118 takes the generic callback class;
				// with every flag false, getMessage(118) names the class instead.
				if(isRecognizedMessage(code))
				{
					messageclass = bbprop.getGenericCB();
				}
				else
				{
					messageclass = bbprop.getMessage(code);
				}
			}
			trace.println("--messageclass from properties--:" +messageclass);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		};

		
		BBCallBackIF bbcbif = null;
		try{
			// If messageclass is null or the class cannot be loaded, instantiated or cast, the
			// exception is swallowed and the default callback below is used.
			Class bbcb = Class.forName(messageclass) ;
			bbcbif = (BBCallBackIF)bbcb.newInstance(); 
		}catch(Exception e)
		{
		};
		
		if(bbcbif==null)
		{
			trace.println("ERROR getting message callback implementation ");
			bbcbif = new DefaultBBCallBackImpl();
			trace.println("using default callback implementation");
		}
		System.out.println("workOn => callback "+bbcbif.getClass().getName()+"\n");
		int result = -9999;
		try
		{
			// The int read right after the code becomes the second argument, and the rest of the
			// stream is left for the callback. If the read or the callback throws, result stays
			// -9999.
			result = bbcbif.onBBCallBack(code,dis.readInt(),dis);					
		}
		catch(Exception e)
		{
			e.printStackTrace();
		};
		trace.println("workOn => callback return code = "+result);
		
		BBStreamIF sif=null;
		try{
			// A callback that does not implement BBStreamIF makes this cast throw, which leaves
			// sif null, so no answer is sent.
			sif = (BBStreamIF)bbcbif ;
		}catch(Exception e){};

		if(sif!=null)
		{
			try
			{
				System.out.println("DataBackBoneManager.workOn() response is being sent: " );
				// The answer is built from the callback object and sent back through the incoming
				// message.
				Message.answers(new VPMCATIAV5Message(sif));
				System.out.println("DataBackBoneManager.workOn() response sent ");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}	
		trace.println("DataBackBoneManager.workOn() done ");
		return 0;
	}
	
	
	// works on messages received
	protected synchronized int workOn(VPM3DLiveMessage Message) 
	{
		// Runs the same steps as the other workOn, except that the answer is built as a
		// VPM3DLiveMessage.
		trace.println("DataBackBoneManager.workOn() ");
		DataInputStream dis = Message.dis;
		int code = Message.code;
		System.out.println("\nworkOn => message code number: "+code);
		
		String messageclass = null;
		try
		{
			
			if(bbprop== null)
			{
				bbprop = new backBoneProperties("BackBoneManager.properties");			
			}
			if(bbprop!=null)
			{
				if(isRecognizedMessage(code))
				{
					messageclass = bbprop.getGenericCB();
				}
				else
				{
					messageclass = bbprop.getMessage(code);
				}
			}
			trace.println("--messageclass from properties--:" +messageclass);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		};

		
		BBCallBackIF bbcbif = null;
		try{
			Class bbcb = Class.forName(messageclass) ;
			bbcbif = (BBCallBackIF)bbcb.newInstance(); 
		}catch(Exception e)
		{
		};
		
		if(bbcbif==null)
		{
			trace.println("ERROR getting message callback implementation ");
			bbcbif = new DefaultBBCallBackImpl();
			trace.println("using default callback implementation");
		}
		System.out.println("workOn => callback "+bbcbif.getClass().getName()+"\n");
		int result = -9999;
		try
		{
			result = bbcbif.onBBCallBack(code,dis.readInt(),dis);					
		}
		catch(Exception e)
		{
			e.printStackTrace();
		};
		trace.println("workOn => callback return code = "+result);
		
		BBStreamIF sif=null;
		try{
			sif = (BBStreamIF)bbcbif ;
		}catch(Exception e){};

		if(sif!=null)
		{
			try
			{
				System.out.println("DataBackBoneManager.workOn() response is being sent: " );
				Message.answers(new VPM3DLiveMessage(sif));
				System.out.println("DataBackBoneManager.workOn() response sent ");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}	
		trace.println("DataBackBoneManager.workOn() done ");
		return 0;
	}
	
	/**
	 * Declares appli as a managed event on a new connection. Backbone exceptions are printed, not
	 * thrown.
	 */
	public static void declare(String appli)
	{
		trace.println("DataBackBoneManager.declare() " +appli);
		try
		{
			CATICommunicator com = getCom();
			if (com != null)
			{
				com.declareEventManaged(appli);
			}
			else
				System.out.println("Not Able to access CATCommunicator");
		}
		catch ( CATBackboneException e ) 
		{
			if ( e instanceof CATBackboneException ) 
			{
				System.err.println("Exception occured in Backbone "+ e );
				if ( e.getOriginalException() != null )
				{
					System.err.println("Original error cause :" + e.getOriginalException());
				}	
			}
			else
			{ 
				e.printStackTrace();
			}
		}	}

	
	/**
	 * Sends to name_snd, the V5 application name read from the properties.
	 */
	public static void Send(CATBBMessage message)
	{
		Send(name_snd,message);
	}
	
	/**
	 * Send and SendSync are both static synchronized, so they share the class lock and only one of
	 * them runs at a time.
	 */
	public synchronized  static void Send(String appli,CATBBMessage message)
	{
		trace.println("DataBackBoneManager.send() "+appli);
		try 
		{ 
			CATICommunicator com = getCom();
			if (com != null)
			{
				com.sendRequest(appli,message);
			}
			else
				System.out.println("Not Able to access CATCommunicator");
		}
		catch ( CATBackboneException e ) 
		{
			if ( e instanceof CATBackboneException ) 
			{
				System.err.println("Exception occured in Backbone "+ e );
				if ( e.getOriginalException() != null )
				{
					System.err.println("Original error cause :" + e.getOriginalException());
				}	
			}
			else
			{ 
				e.printStackTrace();
			}
		}

	}

	public static CATBBMessage SendSync(CATBBMessage message)
	{
		return SendSync(name_snd,message);
	}
	
	/**
	 * Returns the answer fetched for the sent message. It returns null when no connection could be
	 * made or a backbone exception was caught.
	 */
	public synchronized static CATBBMessage SendSync(String appli, CATBBMessage message)
	{
		trace.println("DataBackBoneManager.SendSync() "+appli);
		CATBBMessage Received = null;
		try 
		{
			CATICommunicator com = getCom();
			if (com != null)
			{
				com.sendRequest(appli,message);
				// receives a message in answer to the sent one
				Received = com.getRequestAnswer(message);
			}
			else
				System.out.println("Not Able to access CATCommunicator");
		} 
		catch ( CATBackboneException e )
		{
			if ( e instanceof CATBackboneException ) 
			{
				System.err.println("Exception occured in Backbone "+ e );
				if ( e.getOriginalException() != null )
				{
					System.err.println("Original error cause :" + e.getOriginalException());
				}
			} 
			else 
			{ 
				e.printStackTrace(); 
			}
		}
		return Received;
	}

	/**
	 * Makes a new factory and a new socket connection on every call and stores the result in com,
	 * replacing the previous one.
	 */
	public static	 CATICommunicator getCom()
	{
		trace.println("DataBackBoneManager::getCom() ");
		
		factory = new CATCommunicatorFactory();
		if ( port == -1 )
			port = factory.GetServicesBBPort();		 
		if (ine == null)
		{
			try
			{
				ine = InetAddress.getLocalHost();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// ine stays null here, so the next call tries to resolve the local host again.
				return null;
			}
		}
		Socket	     ns= null;

			// socket to the local backbone obtained through the browser services
			BrowserServices bs = BrowserServices.getBrowserServices();
			// Without browser services no socket is opened and null is returned.
			if ( bs != null )
			{
				try
				{ 				
					ns=bs.newSocket(ine, port);			
					trace.println("------> nS :"+ns);
					com=factory.getConnection(ns);
					System.out.println("\n\nBackbone instance="+com+"\nconnection parameters: addr="+ine+" port="+port+"\n");

				} 
				catch (Exception e)
				{				
					System.out.println("ERROR: "+e.getMessage());
					trace.printStackTrace(e);
					System.out.println("\n\nBackBone Error\nBackBone connection parameters: addr="+ine+" port="+port+"\n");				
					return null;
				}
			}
			else
			{
				return null;
			}
		
		return com;
	}

	
	/**
	 * Connects through the factory's no-argument getConnection instead of a socket, and it also
	 * overwrites com. Stack traces are printed only while tracing is active.
	 */
	public static	 CATICommunicator getDefCom()
	{
		trace.println("DataBackBoneManager::getDefCom() ");
		
		factory = new CATCommunicatorFactory();
		try
		{
			com=factory.getConnection();
			trace.println("Backbone Instance="+com);
		}
		catch (Exception e)
		{				
					if (trace.getActive())
					{
						e.printStackTrace();
					}
					return null;
		}
		return com;
	}
	
	/**
	 * A true result sends the code to the generic callback. The checks run in order: 118 needs
	 * newInterop and newValid, 119 needs newInterop and newLoadPDM, and 321 needs newSave. Failing
	 * those, any code below 100000 under newInterop counts unless the properties mark it local.
	 * Example: with only newInterop on, code 321 reaches the last branch and depends on
	 * isLocalCB(321), while code 100000 gives false.
	 */
	private boolean isRecognizedMessage(int code)
	{
		boolean result = false;

		if(newInterop && newValid && code==118)
		{
			result = true;
		}
		else if(newInterop && newLoadPDM && code==119)
		{
			result = true;
		}
		else if(newSave && code==321)
		{
			result = true;
		}
		else if(newInterop && code<100000)
		{
			result = !bbprop.isLocalCB(code);
		}
		return result;
	}
	
	/**
	 * These setters change static state that every later workOn call reads.
	 */
	public static void setNewInterop(boolean newInterop) {
		DataBackBoneManager.newInterop = newInterop;
	}

	public static void setNewLoadPDM(boolean newLoadPDM) {
		DataBackBoneManager.newLoadPDM = newLoadPDM;
	}

	public static void setNewSave(boolean newSave) {
		DataBackBoneManager.newSave = newSave;
	}

	public static void setNewValid(boolean newValid) {
		DataBackBoneManager.newValid = newValid;
	}

 /**
  * Asks a new connection whether name_snd is declared for appTypeId, where a count above zero
  * means yes. A null connection throws inside the try, so it falls through to false like any other
  * exception.
  */
 public static boolean isApplication(long appTypeId)
 {
	 try{
	 CATICommunicator com = getCom();
		 int i =0;
		 if(com.isDeclared(name_snd,appTypeId)>0)
		 {
			 trace.println("Application found and declared");
			 return true;
		 }
		 trace.println("NO Application found !!!");
	 }
	catch(Exception e)
	{
		if(trace.getActive())
		{
			e.printStackTrace();
		}
	}
	return false;
 }
	
}
