/*
 * Keeps one shared backbone connection to a local process, registers this side under a receiving
 * name, and exchanges messages with a sender-side name. getCom finds the port (from the system
 * services file, else a default) and the local host, opens a socket through the browser services
 * and caches the connection in static state. getInstance builds the single manager, whose
 * constructor declares its name and message class and hooks in a receiver. Incoming messages reach
 * workOn, which hands the payload to a new callback bound to the current listener and sends the
 * callback's streamed output back as the answer; Send and SendSync reuse the same cached
 * connection.
 */
package com.lanvebex.vpm.cv5;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;
import com.lanvebex.vpm.V4ListenerIF;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

public class BackBoneLightManager
{
	/**
	 * Name this process declares on the backbone and under which the receiver handler is
	 * associated.
	 */
	public static String name_rcv = "PORTALVPM";
 
	/**
	 * Default destination for Send and SendSync when no name is given.
	 */
	public static String name_snd = "CATIAV5";
 
	/**
	 * Event class name that is declared and handled; messages of this class are routed to the
	 * receiver.
	 */
	public static String messagename=VPMCATIAV5Message.class.getName();
 
	/**
	 * Connection held by the manager; getInstance treats null as not yet built and retries
	 * construction on each call until it is set.
	 */
	public static CATICommunicator com_2 = null;
	static BackBoneLightManager globalreceiver = null;
 
	public static Trace trace = Trace.getInstance("BackBoneLightManager");
 
	private static CATCommunicatorFactory comFac = null;
 
	private static CATICommunicator comCom = null;
 
	/**
	 * Backbone port, looked up through GetServicesBBPort on the first getCom; -1 means not yet
	 * looked up.
	 */
	private static int               port = -1;
 
	/**
	 * Port from the services file; 0 means not looked up, and after the first call it holds the
	 * found port or the default, so later calls return it without reading the file unless the file
	 * gave 0.
	 */
	private static int   BBSrvPort = 0;
 
	private static InetAddress ine = null;
 
	/**
	 * Listener shared by every callback that workOn creates; each getInstance call sets it, so the
	 * latest caller's listener is used.
	 */
	private static V4ListenerIF v4Listener = null;

	// renvoi la connexion courante s'il en existe une
	// sinon il en cree une puis la renvoi
	public static BackBoneLightManager getInstance(V4ListenerIF vlif)
	{
		trace.println("BackBoneLightManager.getInstance");
    
		// Runs on the first call and on every call after a failed connection; the constructor is
		// what sets com_2.
		if ( com_2 == null) 
		{
			trace.println("BackBoneLightManager.getInstance NEW");
        
			globalreceiver =  new BackBoneLightManager();
        
			// The constructor leaves com_2 null when getCom fails, and then no manager is
			// returned.
			if (com_2 == null)
				globalreceiver = null;
		}
		// The listener is rebound even when the manager already existed.
		if ( globalreceiver != null )
			globalreceiver.setListener( vlif );
		return globalreceiver;
	}

	private void setListener( V4ListenerIF sListener )
	{
		v4Listener = sListener;
	}

	private BackBoneLightManager()
	{
		trace.println("BackBoneLightManager constructor() ");

		// initialisation de la connexion
		com_2 = getCom();

		// Without a connection the manager is left unregistered, and getInstance then discards it.
		if ( com_2 == null )
			return;
    
		// The name and the event class are declared first because associateHandler takes both; a
		// failure here is printed, and since com_2 is set the manager is still returned, without a
		// handler.
		try
		{
			System.out.println("BackBoneLightManager registering on BB for "+name_rcv);

			com_2.declare( name_rcv );

			System.out.println("BackBoneLightManager declaring event on BB for "+BackBoneLightManager.messagename);

			com_2.declareEventManaged(BackBoneLightManager.messagename);

			VPMLightCV5MsgReceiver VPMLCV5Rcv =  new VPMLightCV5MsgReceiver(this);

			com_2.associateHandler(name_rcv, BackBoneLightManager.messagename, VPMLCV5Rcv );

			System.out.println("BackBoneLightManager declaring event on BB for "+BackBoneLightManager.messagename);

		}
		catch (Exception e)
		{
			e.printStackTrace();
        
			System.out.println("BackBoneLightManager registering error");
        
			return;
		}
		trace.println("BackBoneLightManager constructor() done");
	}

	// cree une connexion
	public static CATICommunicator getCom()
	{
		trace.println("BackBoneLightManager::getCom() ");

		// The factory and connection are made once and reused by later calls, including each Send and SendSync.
		if ( comCom != null )
			return comCom;

		// The factory is only created when no connection is cached, so a failed attempt makes a
		// new one on the next call.
		comFac = new CATCommunicatorFactory();

		if ( port == -1 )
			port = GetServicesBBPort();

		// The local host is cached; if the lookup fails getCom returns null and a later call tries
		// again.
		if ( ine == null )
		{
			try
			{
				ine = InetAddress.getLocalHost();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		BrowserServices cwbs = BrowserServices.getBrowserServices();
		// Without browser services no socket can be made and null is returned.
		if ( cwbs != null )
		{
			Socket nS = null;

			try
			{

				// Connects to the backbone port on the local host; any failure leaves comCom null
				// so the next call retries.
				nS = cwbs.newSocket(ine, port);

				trace.println("------> nS :" + nS);

				comCom= comFac.getConnection( nS );

				System.out.println("\n\nBackbone instance="+comCom
						+"\nconnection parameters: addr="+ine+" port="+port+"\n");

			}
			catch (Exception e)
			{
				System.out.println("ERROR: "+e.getMessage());
				trace.printStackTrace(e);
				System.out.println("\n\nBackBone Error\nBackBone connection parameters: addr="+ine+" port="+port+"\n");
				return null;
			}
          
			return comCom;
		}
      
		return null;
	}

	/**
	 * Synchronized so incoming messages are handled one at a time against the shared listener.
	 */
	protected synchronized int workOn( VPMCATIAV5Message msg )
	{
		trace.println("BackBoneLightManager.workOn() ");
		// This stream is already past the command code that unstreamData read.
		DataInputStream dis = msg.dis;
		int code = msg.code;

		System.out.println("\nworkOn => message code number: "+code);

		BBCallBackIF cb = new VPMLightCV5MsgCallback(v4Listener);

		// Kept if the callback throws, for example when no length int is left; it is only traced.
		int rcb = -9999;

		try {
			// The int after the code is read as the length, and the callback takes the rest of the
			// stream.
			rcb = cb.onBBCallBack(code,dis.readInt(),dis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		trace.println("workOn => callback return code = "+rcb);

		BBStreamIF sif = null;

		// The callback class implements BBStreamIF, so this cast succeeds and an answer is
		// attempted; the answer wraps the callback, whose streamData writes the decoded result.
		try{
			sif = (BBStreamIF)cb;
		} catch (Exception e){}

		if ( sif != null )
		{
			// repondre...
			// creer un message VPM5CATIA
			// positionner les parametres de la reponse
			try
			{
				System.out.println("BackBoneLightManager.workOn() response is being sent: ");

				msg.answers(new VPMCATIAV5Message(sif));

				System.out.println("BackBoneLightManager.workOn() response sent ");
			} catch (Exception e){e.printStackTrace();}
		}

		trace.println("BackBoneLightManager.workOn() done ");
		// Reception returns this value whatever the callback status was.
		return 0;
	}

	/**
	 * Sends to the default destination without waiting for an answer.
	 */
	public static void Send( CATBBMessage m)
	{
		Send( BackBoneLightManager.name_snd, m);
	}
    
	/**
	 * Synchronized on the class, as SendSync is, so requests over the shared connection don't
	 * interleave.
	 */
	public static synchronized void Send(String nameTo, CATBBMessage m)
	{

		trace.println("BackBoneLightManager.send() "+nameTo);
    
		try
		{

			CATICommunicator bbcom = getCom();

			if ( bbcom != null )
				bbcom.sendRequest(nameTo, m);

			else
				System.out.println("Not Able to access CATCommunicator");
		}
		catch ( CATBackboneException e )
		{
			if (e instanceof CATBackboneException )
			{
				System.err.println("Exception occured in Backbone " + e );
				if ( e.getOriginalException() !=null  )
					System.err.println("Original error cause :"+e.getOriginalException());

			}
			else
			{
				e.printStackTrace();
			}
		}
	}

	public static CATBBMessage SendSync(CATBBMessage m)
	{
		return SendSync(BackBoneLightManager.name_snd, m);
	}

	/**
	 * Uses the shared connection, sends the request and waits for its answer; returns null when no
	 * connection or a backbone error occurs.
	 */
	public static synchronized CATBBMessage SendSync(String nameTo, CATBBMessage m)
	{
		trace.println("BackBoneLightManager.SendSync() "+nameTo);

		CATBBMessage response = null;

		try
		{
			CATICommunicator bbcom = getCom();

			if ( bbcom != null )
			{
				// The answer is fetched with the same message object that was sent.
				bbcom.sendRequest(nameTo, m);

				response= bbcom.getRequestAnswer(m);
			}
			else
				System.out.println("Not Able to access CATCommunicator");
		}
		catch ( CATBackboneException e )
		{

			if (e instanceof CATBackboneException )
			{
				System.err.println("Exception occured in Backbone " + e );
				if ( e.getOriginalException() !=null  )
					System.err.println("Original error cause :"+e.getOriginalException());

			}
			else
			{

				e.printStackTrace();
			}
		}
		return response;
	}

	public static int GetServicesBBPort()
	{
		if ( BBSrvPort != 0 )
			return BBSrvPort;

		// Set before reading so that any failure, or a file without the entry, leaves the default
		// in place.
		int defPort = 55555;
		BBSrvPort = defPort;
     
		try
		{
			BrowserServices cwbs = BrowserServices.getBrowserServices();
			if ( cwbs != null )
			{
				String servicesPath = null;

				// 2 is the Windows OS type id
				if (cwbs.getOSTypeID()==BrowserServices.OSTYPE_WINDOWS)
				{
					String winRoot = System.getenv("SystemRoot");

					System.out.println("Found SystemRoot = <"+winRoot+">");

					// When the variable is missing, the usual Windows directory is assumed.
					if(winRoot==null)
					{
						winRoot="C:\\WINDOWS";

						System.out.println("NOT Found so SystemRoot = <"+winRoot+">");
					}

					servicesPath=winRoot+"\\system32\\drivers\\etc\\services";
				}
				else
					servicesPath=new String("/etc/services");

				FileInputStream fin;
				fin = cwbs.newFileInputStream(cwbs.getFile(servicesPath));
				BufferedReader in = new BufferedReader(new InputStreamReader(fin));
				String line = null;
				try
				{
					while( (line = in.readLine()) != null )
					{
						/* Remove trailing comments if any */
						int loc = line.indexOf('#');
						// loc 0 means the whole line is a comment and it is skipped; otherwise
						// only the text before any '#' is kept, so 'catiav5bb 6666/tcp # bb'
						// becomes 'catiav5bb 6666/tcp '.
						if(loc!=0)
						{
							if (loc!=-1)
							{
								/* Comments in line : extract the part before the '#' */
								StringTokenizer st1=new StringTokenizer(line,new String("#"));
								int ntok1;
								ntok1=st1.countTokens();
								line=st1.nextToken();
							}

							/* Line shall contain 2 or 3 fields : service_name    tcp_or_udp/port      [aliases list] */
							StringTokenizer st=new StringTokenizer(line);
							int ntok=st.countTokens(); // total number of tokens on this line
							// A line is only examined when it has 1 to 4 fields, and its first
							// field is compared with the service name.
							if((ntok!=0)&&(ntok<=4))
							{
								String srv=st.nextToken();
								if(srv.equals("catiav5bb"))
								{
									StringTokenizer st2=new StringTokenizer(st.nextToken(),new String("/"));
									// The port is taken from the part before '/', so '6666/tcp'
									// yields 6666; a non-numeric value throws into the outer
									// handler and the default stays.
									if(st2.countTokens()==2)
									{
										BBSrvPort=Integer.parseInt(st2.nextToken());
										System.out.println("Found BBSrvPort = "+BBSrvPort);
										// Stops at the first matching entry.
										break;
									}
								}
							}
						}
					}
				} catch (IOException e) {
					System.out.println("IOException reading etc/services file");
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("cannot read BBport in services file, exception : "+e);
			e.printStackTrace();
		}

		return BBSrvPort;
	}
}
