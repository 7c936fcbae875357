/*
 * Bridges an embedded native web browser control, loaded from the JavaContainer library through
 * JNI, to an AWT Canvas. When the canvas gets a peer it reads its window handle, starts a
 * dedicated message-loop thread that initializes the control on that handle, and registers itself
 * in a static table keyed by the handle. Caller-side requests such as navigation, resize or
 * removal are not run directly: they are queued in a shared action list that only the loop thread
 * drains, one action per iteration. Native code reports browser events through the static ie6On*
 * methods, which look up the broker by handle, convert the untyped argument arrays and forward to
 * the broker's multicaster.
 */
package com.lanvebex.catweb.vmnative.ie6.WebBrowser;

import com.lanvebex.catweb.vmnative.awt.MJAWT;
import com.lanvebex.catweb.vmnative.awt.win32.JAWTWin32DrawingSurfaceInfo;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.peer.ComponentPeer;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each instance owns one native browser control tied to its own window handle, plus the thread
 * that drives it; all native calls after setup are made from that thread.
 */
public class IE6NativeMethodBroker extends Canvas 
{
	//
	// Constants
	//
	private static final int UPDATE_HEARTBEAT      = 5; // in ms
	/**
	 * Poll step for a caller waiting on a queued request; together with MAX_POLL_TIMES this caps
	 * the wait at about 6000 x 10 ms = 60 seconds.
	 */
	private static final int POLL_FOR_RESULT_HEARTBEAT = 10; //in ms
	private static final int MAX_POLL_TIMES = 6000;
	
	/**
	 * Set to 1 when the system property ie6debug is present with any value, otherwise 0; any value
	 * above 0 turns on the console trace lines.
	 */
	public static int _traceLevel = 0;

    /* static init load JavaContainer native library */
    static {
        try
        {
            System.out.println(
                "JavaContainer - 090104 - 3 - IE6proxy");
            
            // Loading the library must come before mainInit, since mainInit is a native method
            // that needs the library to be bound.
            System.loadLibrary("JavaContainer");
            _traceLevel = System.getProperty("ie6debug") == null?0:1;
            IE6NativeMethodBroker.mainInit(_traceLevel);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        // Placed outside the try so the handle table exists even if loading or native init throws;
        // getBroker and addNotify use it without a null check.
        brokerlist = new Hashtable();
    }//static
    
    /* JNI init method */
    public final static native int mainInit(int traceLevel) ;
    public final static native int mainClean() ;
    
    /**
     * Called from native code with the browser's window handle; an unknown handle or absent
     * multicaster makes the event a no-op, and any exception is printed rather than passed back to
     * the native caller.
     */
    static public void ie6OnDownloadBegin(int hWnd)
    {
    	try
    	{
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnDownloadBegin hwnd="+Integer.toHexString(hWnd));
	    	
	    	IE6NativeMethodBroker broker = getBroker("OnDownloadBegin", hWnd);
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnDownloadBegin();
		    	}
	    	}
    	}
    	catch(Throwable t)
    	{
    		t.printStackTrace();
    		System.err.println("IE6NativeMethodBroker.ie6OnDownloadBegin ERROR hwnd="+Integer.toHexString(hWnd));
    	}
    }

    /**
     * Expects exactly five arguments in the order URL, flags, target frame, post data, headers;
     * the returned boolean is the cancel flag the listener may set, so true asks for the
     * navigation to be cancelled.
     */
    static public boolean ie6OnBeforeNavigate2(int  hWnd, Object[] args) // string URL,DWORD flags,string Target FrameName,byte PostData,string Headers)
    {
		try
		{
	    	// A missing or wrong-length argument array returns true, so such a navigation is
	    	// reported as cancelled without calling any listener.
	    	if(args == null || args.length != 5)
	    	{
	    		System.err.println("IE6NativeMethodBroker.ie6OnBeforeNavigate2 ERROR Wrong params "+args+" hwnd="+Integer.toHexString(hWnd));
	    		return true;
	    	}
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnBeforeNavigate2 hwnd="+Integer.toHexString(hWnd)+" URL="+args[0]);
	    	
	    	IE6NativeMethodBroker broker = getBroker("OnBeforeNavigate2", hWnd);
	    	String url =               getStringParam("OnBeforeNavigate2", hWnd, args[0]); //string URL,
	    	int flags =                   getIntParam("OnBeforeNavigate2", hWnd, args[1]); // DWORD flags,
	    	String targetFrameName =   getStringParam("OnBeforeNavigate2", hWnd, args[2]);
	    	byte[] postData =   getByteArrayParam("OnBeforeNavigate2", hWnd, args[3]);
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnBeforeNavigate2 PostData "+(postData==null?"null":"length="+postData.length));

	    	// Unlike the other arguments, headers is cast directly; a non-String value throws
	    	// ClassCastException, which the catch below turns into a return of true.
	    	String headers = (String)args[4];
	    	
	    	// One-element array used as an out parameter so the listener can set the cancel flag;
	    	// it stays false when no broker or multicaster is found.
	    	boolean[] pbCancel = new boolean[1];
	    	pbCancel[0] = false;
	    	
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnBeforeNavigate2(broker, url, flags, 
																	targetFrameName, postData, headers,
																	pbCancel);
		    	}
	    	}
	    	
	    	return pbCancel[0]; // <- cancel = return value
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnBeforeNavigate2 ERROR hwnd="+Integer.toHexString(hWnd));
			System.err.println("IE6NativeMethodBroker.ie6OnBeforeNavigate2 ERROR URL="+((args==null)?"NULL":args[0]));
		}
    	// Reached only after an exception, so a failure while handling the event also reports the
    	// navigation as cancelled.
    	return true;
    }

    static public void ie6OnCommandStateChange(int  hWnd, Object[] args) //DWORD command, boolean enable)
    {
		try
		{
	    	// Expects the command id as an Integer and the enabled state as a Boolean; a wrong
	    	// type reaches the listener as 0 or false after an error line.
	    	if(args == null || args.length != 2)
	    	{
	    		System.err.println("IE6NativeMethodBroker.ie6OnCommandStateChange ERROR Wrong params "+args+" hwnd="+Integer.toHexString(hWnd));
	    		return;
	    	}
	    	IE6NativeMethodBroker broker = getBroker("OnCommandStateChange", hWnd);
	    	int command =              getIntParam("OnCommandStateChange", hWnd, args[0]); // DWORD command
	    	boolean enable =           getBoolParam("OnCommandStateChange",	hWnd,  args[1]);//boolean enable
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnCommandStateChange(command,	enable);
		    	}
	    	}
	    	
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnCommandStateChange ERROR hwnd="+Integer.toHexString(hWnd));
		}    	
    }

    /**
     * The listener receives a null document and a location that comes from the control itself when
     * available.
     */
    static public void ie6OnDocumentComplete(int  hWnd, Object[] args) //string&
    {
		try
		{
	    	if(args == null || args.length != 1)
	    	{
	    		System.err.println("IE6NativeMethodBroker.ie6OnDocumentComplete ERROR Wrong params "+args+" hwnd="+Integer.toHexString(hWnd));
	    		return;
	    	}
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnDocumentComplete hwnd="+Integer.toHexString(hWnd));
	    	IE6NativeMethodBroker broker = getBroker("OnDocumentComplete", hWnd);
	    	
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		// The URL is read back from the control first; the event argument is used only
		    		// when that call returns null.
		    		String location = broker.getLocationURL(hWnd);
		    		if(location == null)
		    		{
		    			location = getStringParam("OnDocumentComplete", hWnd, args[0]); //string& URL
		    		}
		    		broker._jcommem_eventmulticaster.OnDocumentComplete(null, location); // does not return document yet
		    	}
	    	}
	    	
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnDocumentComplete ERROR hwnd="+Integer.toHexString(hWnd));
			System.err.println("IE6NativeMethodBroker.ie6OnDocumentComplete ERROR URL="+((args==null)?"NULL":args[0]));
		}    	
    }

    static public void ie6OnDownloadComplete(int  hWnd)
    {
		try
		{
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnDownloadComplete hwnd="+Integer.toHexString(hWnd));
	    	
	    	IE6NativeMethodBroker broker = getBroker("OnDownloadComplete", hWnd);
	    	
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnDownloadComplete();
		    	}
	    	}
	    	
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnDownloadComplete ERROR hwnd="+Integer.toHexString(hWnd));
		}    	
    }

    static public void ie6OnTitleChange(int  hWnd, Object[] args) //string&
    {
		try
		{
	    	if(args == null || args.length != 1)
	    	{
	    		System.err.println("IE6NativeMethodBroker.ie6OnTitleChange ERROR Wrong params "+args+" hwnd="+Integer.toHexString(hWnd));
	    		return;
	    	}
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnTitleChange hwnd="+Integer.toHexString(hWnd));
	    	IE6NativeMethodBroker broker = getBroker("OnTitleChange", hWnd);
	    	// A non-String title is logged and forwarded as null.
	    	String title =				   getStringParam("OnTitleChange",		hWnd,  args[0]);//string& sText
	    	
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnTitleChange(title);
		    	}
	    	}
	    	
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnTitleChange ERROR hwnd="+Integer.toHexString(hWnd));
			System.err.println("IE6NativeMethodBroker.ie6OnTitleChange ERROR Text="+((args==null)?"NULL":args[0]));
		}    	
    }

    /**
     * Returns the cancel flag set by the listener; when an exception occurs the new window is not
     * cancelled, unlike ie6OnBeforeNavigate2, which returns true on failure.
     */
    static public boolean ie6OnNewWindow2(int  hWnd)
    {
		try
		{
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnNewWindow2 hwnd="+Integer.toHexString(hWnd));
	    	
	    	IE6NativeMethodBroker broker = getBroker("OnNewWindow2", hWnd);
	        boolean[] pbCancel = new boolean[1];
	    	pbCancel[0] = false;
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnNewWindow2(null, pbCancel);
		    	}
	    	}
	    	
		    return pbCancel[0]; // <- cancel = return value
		    
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnNewWindow2 ERROR hwnd="+Integer.toHexString(hWnd));
		}
		return false;
    }

    static public void ie6OnNavigateComplete2(int  hWnd, Object[] args)//string& URL)
    {
		try
		{
	    	if(args == null || args.length != 1)
	    	{
	    		System.err.println("IE6NativeMethodBroker.ie6OnNavigateComplete2 ERROR Wrong params "+args+" hwnd="+Integer.toHexString(hWnd));
	    		return;
	    	}
	    	if(_traceLevel > 0) System.out.println("      IE6NativeMethodBroker.ie6OnNavigateComplete2 hwnd="+Integer.toHexString(hWnd));
	    	IE6NativeMethodBroker broker = getBroker("OnNavigateComplete2", hWnd);
	    	String url =				   getStringParam("OnNavigateComplete2",	hWnd,  args[0]);//string& URL
	    	
	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnNavigateComplete2(null,url);	    		
		    	}
	    	}
	    	
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnNavigateComplete2 ERROR hwnd="+Integer.toHexString(hWnd));
			System.err.println("IE6NativeMethodBroker.ie6OnNavigateComplete2 ERROR URL="+((args==null)?"NULL":args[0]));
		}    	
    }

    static public void ie6OnStatusTextChange(int hWnd, Object[] args) // string& text)
    {
		try
		{
	    	if(args == null || args.length != 1)
	    	{
	    		System.err.println("IE6NativeMethodBroker.ie6OnStatusTextChange ERROR Wrong params "+args+" hwnd="+Integer.toHexString(hWnd));
	    		return;
	    	}
	    	IE6NativeMethodBroker broker = getBroker("OnStatusTextChange", hWnd);
	    	String text = getStringParam("OnStatusTextChange", hWnd, args[0]);

	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnStatusTextChange(text);
		    	}
	    	}
	    	
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnStatusTextChange ERROR hwnd="+Integer.toHexString(hWnd));
			System.err.println("IE6NativeMethodBroker.ie6OnStatusTextChange ERROR Text="+((args==null)?"NULL":args[0]));
		}    	
    }

    /**
     * Both values must arrive as Integers; either one that does not is forwarded as 0.
     */
    static public void ie6OnProgressChange(int hWnd, Object[] args) // (INT percentage, INT maximum)
    {
		try
		{
	    	if(args == null || args.length != 2)
	    	{
	    		System.err.println("IE6NativeMethodBroker.ie6OnProgressChange ERROR Wrong params "+args+" hwnd="+Integer.toHexString(hWnd));
	    		return;
	    	}
	    	IE6NativeMethodBroker broker = getBroker("OnProgressChange", hWnd);
	    	int    progress =        getIntParam("OnProgressChange", hWnd, args[0]); // percentage
	    	int    max      =        getIntParam("OnProgressChange", hWnd, args[1]); // maximum

	    	if(broker != null)
	    	{
		    	if(broker._jcommem_eventmulticaster != null)
		    	{
		    		broker._jcommem_eventmulticaster.OnProgressChange(progress, max);
		    	}
	    	}
	    	
		}catch(Throwable t)
		{
			t.printStackTrace();
			System.err.println("IE6NativeMethodBroker.ie6OnProgressChange ERROR hwnd="+Integer.toHexString(hWnd));
			System.err.println("IE6NativeMethodBroker.ie6OnProgressChange ERROR URL="+((args==null)?"NULL":args[0]));
		}    	
    }
    
     /**
      * Returns null for a null argument without logging, and null with an error line for any
      * non-String value.
      */
     private static String getStringParam(String event, int hWnd, Object obj)
     {
    	 String value = null;
    	 if(obj != null)
    	 {
    		 if(obj instanceof String)
    		 {
    			 value = (String) obj;
    		 }
    		 else
    		 {
    	    		System.err.println("IE6NativeMethodBroker.getStringParam param="+obj+" ERROR hwnd="+Integer.toHexString(hWnd)+ " event="+event);
    			 value = null;
    		 }
    	 }
    	 return value;
     }

     /**
      * Any null or non-Integer argument yields 0; unlike the String and byte[] helpers, a null is
      * also logged as an error.
      */
     private static int getIntParam(String event, int hWnd, Object obj)
     {
    	 int value = 0;
    	 if(obj != null && obj instanceof Integer)
    	 {
    		 value = ((Integer) obj).intValue();
    	 }
    	 else
    	 {
    		 System.err.println("IE6NativeMethodBroker.getIntParam param="+obj+" ERROR hwnd="+Integer.toHexString(hWnd)+ " event="+event);
    		 value = 0;
    	 }
    	 return value;
     }

     /**
      * Same contract as getStringParam for byte arrays: null passes through silently, a wrong type
      * is logged and becomes null.
      */
     private static byte[] getByteArrayParam(String event, int hWnd, Object obj)
     {
    	 byte[] value = null;
    	 if(obj != null)
    	 {
    		 if(obj instanceof byte[])
    		 {
    			 value = (byte[]) obj;
    		 }
    		 else
    		 {
    	    		System.err.println("IE6NativeMethodBroker.getByteArrayParam param="+obj+" ERROR hwnd="+Integer.toHexString(hWnd)+ " event="+event);
    			 value = null;
    		 }
    	 }
    	 return value;
     }

     /**
      * Null or non-Boolean arguments yield false with an error line.
      */
     private static boolean getBoolParam(String event, int hWnd, Object obj)
     {
    	 boolean value = false;
    	 if(obj != null && obj instanceof Boolean)
    	 {
    		 value = ((Boolean) obj).booleanValue();
    	 }
    	 else
    	 {
    		 System.err.println("IE6NativeMethodBroker.getBoolParam param="+obj+" ERROR hwnd="+Integer.toHexString(hWnd)+ " event="+event);
    		 value = false;
    	 }
    	 return value;
     }

    /**
     * Receives every forwarded browser event; while it is null all events for this broker are
     * dropped.
     */
    protected NSIE6WebBrowserEvents2Multicaster _jcommem_eventmulticaster= null;

    /**
     * Maps the decimal string form of a window handle to its broker; filled in addNotify and
     * emptied in removeNotify.
     */
    private static Hashtable brokerlist;
    private static IE6NativeMethodBroker getBroker(String event, int hWnd)
    {
    	// The key is the decimal text of the handle, matching addNotify; a handle of 0x1A2B is
    	// stored and looked up as "6699", while log lines print it in hex.
    	IE6NativeMethodBroker broker = (IE6NativeMethodBroker) brokerlist.get(""+hWnd);
    	if(broker==null)
    	{
    		System.err.println("IE6NativeMethodBroker.getBroker ERROR hwnd="+Integer.toHexString(hWnd)+ " event="+event);
    	}
    	return broker;
    }
    
	  //
	  // State and critical section
	  //
	  private static final int IE6_UNKNOWN = 1;
	  /**
	   * Lifecycle of the control: UNKNOWN until the loop thread initializes it, then OK or KO, and
	   * STOP once the loop has exited.
	   */
	  private static final int IE6_KO      = 2;
	  private static final int IE6_OK      = 3;
	  private static final int IE6_STOP    = 4;
	  
	  /**
	   * Window handle of this canvas; 0 until addNotify, which the setSize and setBounds overrides
	   * use to skip resizing before a peer exists.
	   */
	  private int _hWnd = 0;
	  /**
	   * Cleared by removeNotify and by the loop thread when it exits; removeNotify tests it to
	   * decide whether a remove request can still be served.
	   */
	  protected IE6ThreadMessageLoop _ie6thr = null;
	  /**
	   * Written by the loop thread and read by callers of registerIE6Action and removeNotify.
	   */
	  private int _ie6Status = IE6_UNKNOWN;
	  /**
	   * FIFO of Object[] {Integer message, Vector params}; producers and the loop thread both lock
	   * on this vector.
	   */
	  private Vector _actionlist = new Vector();
	
	  /**
	   * Action codes handled by processMessage; none is 0, which the loop uses to mean no action
	   * was taken from the queue.
	   */
	  public static final int MSGACT_BACK      = 1;
	  public static final int MSGACT_NAVIGATE2 = 2;
	  public static final int MSGACT_FORWARD   = 3;
	  public static final int MSGACT_HOME      = 4;
	  public static final int MSGACT_SEARCH    = 5;
	  public static final int MSGACT_REFRESH   = 6;
	  public static final int MSGACT_STOP      = 7;
	  public static final int MSGACT_PRINT     = 8;
	  // OTHER
	  public static final int MSGACT_RESIZE    = -1;
	  /**
	   * Resize and remove are internal actions; remove ends the loop thread after destroying the
	   * control.
	   */
	  public static final int MSGACT_REMOVE    = -2;
	  
	  
	  /**
	   * Queues an action that takes no parameters, passing an empty vector.
	   */
	  public void registerIE6Action(int message)
	  {
		  registerIE6Action(message, new Vector());
	  }

	  public void registerIE6Action(int message, Vector params)
	  {
		  // Actions are refused once the control failed to initialize or has stopped; while the
		  // status is still UNKNOWN they are queued and run after initialization.
		  if(_ie6Status == IE6_STOP || 
			 _ie6Status ==  IE6_KO)
		  {
    		System.err.println("IE6NativeMethodBroker.registerAction ERROR no registering hwnd="+Integer.toHexString(_hWnd)+ " status="+_ie6Status+" message"+message);
			  return;
		  }
		  // actions are queued and executed by the single message loop thread that owns the ActiveX browser
		  synchronized(_actionlist)
		  {
			  // A remove discards everything still queued, so the loop runs no further actions for
			  // this broker after it.
			  if(message == MSGACT_REMOVE)
			  {
				  _actionlist.removeAllElements(); // suppress every other action
			  }
			  _actionlist.addElement(new Object[] {new Integer(message), params});
		  }
	  }
	  
	  /**
	   * Removes and returns the oldest queued action, or null when the queue is empty or the
	   * control is not in the UNKNOWN or OK state.
	   */
	  private Object[] getAction()
	  {
		  Object[] result = null;
		  
		  if(_ie6Status == IE6_UNKNOWN ||
			 _ie6Status ==  IE6_OK )
		  {
			  synchronized(_actionlist)
			  {
				  if(_actionlist!=null && !_actionlist.isEmpty())
				  {
					  result = (Object[]) _actionlist.firstElement();
					  _actionlist.removeElementAt(0);
				  }
			  }
		  }
		  return result;
	  }

	  /**
	   * States of an IE6RequestStatus; PROCESSING only changes the text of the timeout message.
	   */
	  private static final int NOT_PROCESSED = 1;
	  private static final int PROCESSING = 2;
	  private static final int PROCESSED = 3;
	  /**
	   * Lets a caller thread block until the loop thread has run a request and stored its integer
	   * result.
	   */
	  private class IE6RequestStatus
	  {
		  private int _status;
		  private int _value = -1;

		  public IE6RequestStatus()
		  {
				_status = NOT_PROCESSED;
		  }

		  /**
		   * Waits in steps of up to 10 ms and leaves early when putResult notifies; after 6000
		   * steps without a result it logs and returns the default -1.
		   */
		  public synchronized int getResult()
		  {
			  int nb=0;
			  while(_status != PROCESSED && nb++ < MAX_POLL_TIMES)
			  {
				  try {
					wait(POLL_FOR_RESULT_HEARTBEAT);
				} catch (InterruptedException e) {
				}
			  }
			  if(_status != PROCESSED)
			  {
				  System.err.println("IE6NativeMethodBroker ERROR removeNotify wait too long status="+(_status == PROCESSING?"Processing":"NotProcessed"));
			  }
			  // Holds the native return value after putResult, or -1 if the wait timed out.
			  return _value;
		  }

		  /**
		   * Synchronized with getResult so the stored value and status are visible to the waiting
		   * thread before it is woken.
		   */
		  public synchronized void putResult(int value)
		  {
			  _status = PROCESSED;
			  _value  = value;
			  notifyAll();
		  }

		  public void setProcessingStatus()
		  {
			  _status = PROCESSING;
		  }
	  }

	  /**
	   * Runs initialize, event pumping and every queued action on one thread, so the native
	   * control is only touched from the thread that created it.
	   */
	  public static class IE6ThreadMessageLoop extends Thread 
	  {
		/**
		 * Set only from the return value of processMessage, which is false after a remove.
		 */
		private boolean _continueToProcessMessage;
		private final IE6NativeMethodBroker broker;
		
		public IE6ThreadMessageLoop(final IE6NativeMethodBroker broker, final String name)
		{
			super("IE6ThreadMessageLoop-"+name);
			this.broker = broker;
			_continueToProcessMessage = true;
		}
		
        /**
         * Order of work: initialize on this thread, set the status, pump pending native messages
         * once, then loop pumping, sleeping 5 ms and running at most one queued action per pass.
         */
        public void run()
        {
        	int initResult = 0;
        	try
        	{
        		if(_traceLevel > 0) System.out.println("IE6ThreadMessageLoop.run...");
        		
        		// initialize ActiveX Component
        		initResult = broker.initialize(broker._hWnd);
        		// A non-zero result marks the control KO and ends the thread, so later
        		// registerIE6Action calls are refused and queued actions are never run.
        		if(initResult != 0)
        		{
        			System.err.println("IE6ThreadMessageLoop ERROR Activex not initialized, stopping thread result="+initResult);
        			broker._ie6Status = IE6_KO;
        			return;
        		}
        		broker._ie6Status = IE6_OK;
          		if(_traceLevel > 0) System.out.println("IE6ThreadMessageLoop.run initialize done");
          		// cleansweep any existing messages
          		broker.messageloop(broker._hWnd);
                int currentmessages = 0;
                Object[] message = null;
                Vector params = null;
    			while(_continueToProcessMessage)
                {
                	// Pompe les "events"
               		broker.messageloop(broker._hWnd);

               		// Process une action si dispo
                	try
                	{
                		Thread.sleep(UPDATE_HEARTBEAT);
                	}
                	catch(Exception e)
                	{
                		e.printStackTrace();
                	}
                	params = null;
                	// A null action becomes code 0 so the loop only pumps messages on this pass.
                	message = broker.getAction();
                	if(message != null)
                	{
                		currentmessages = ((Integer) message[0]).intValue();
                		params          = (Vector) message[1];
                	}
                	else
                	{
                		currentmessages = 0;
                	}
                	if(currentmessages != 0)
                	{
                		try
                		{
                            // An exception thrown by one action is printed and the loop keeps
                            // running; only a false return stops it.
                            _continueToProcessMessage = broker.processMessage(currentmessages, params);
                		}
                		catch(Throwable t)
                		{
                			t.printStackTrace();
                		}
                	}
                }
    			// Reached after a remove; STOP makes registerIE6Action refuse further actions and
    			// getAction return nothing.
    			broker._ie6Status = IE6_STOP;
    			broker._ie6thr = null;
          		if(_traceLevel > 0) System.out.println("IE6ThreadMessageLoop.... END hwnd="+Integer.toHexString(broker._hWnd));
        	}
    		catch(Throwable t)
    		{
    			t.printStackTrace();
    		}
        }
        
        
	  }
	  
	// implemented by dll
	public native int initialize(int hWnd);
	/**
	 * These natives take this canvas's window handle and, apart from getLocationURL, are called
	 * from the loop thread through processMessage.
	 */
	public native int messageloop(int hWnd);
	public native int messageLoopUntilQuit(int hWnd);
	public native int remove(int hWnd);
	public native void resizeControl(int hWnd, int width, int height);
	  
	public native void goBack(int hWnd);
	public native void goForward(int hWnd);
	public native void goHome(int hWnd);
	public native void goSearch(int hWnd);
	public native void navigate2(int hWnd, String strURL,
										   int flag,
										   String targetFrameName,
										   byte[] postData,
										   String headers);
	public native void refresh(int hWnd);
	public native void stop(int hWnd);
	public native void print(int hWnd);
	public native String getLocationURL(int hWnd);

	/**
	 * Runs one dequeued action on the loop thread and returns whether the loop should continue;
	 * only MSGACT_REMOVE returns false.
	 */
	private boolean processMessage(int currentmessages, Vector params)
	{
		if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.processMessage currentmessage="+currentmessages+" {");
			switch(currentmessages)
	        {
	        	case MSGACT_BACK:
	        		    goBack(_hWnd);
	        		break;

	        	case MSGACT_FORWARD:
	        		goForward(_hWnd);
					break;
					
	        	case MSGACT_HOME:
	        		goHome(_hWnd);
					break;

	        	case MSGACT_SEARCH:
	        		goSearch(_hWnd);
					break;
					
	        	case MSGACT_REFRESH:
					refresh(_hWnd);
					break;
	
	        	case MSGACT_STOP:
					stop(_hWnd);
					break;
					
	        	case MSGACT_PRINT:
					print(_hWnd);
					break;
					
	        	// Parameters must be in the order URL, Integer flags, target frame, post data,
	        	// headers, matching the native navigate2 signature.
	        	case MSGACT_NAVIGATE2:
						String   strURL 		= (String)   params.elementAt(0);
						int      flag 			= ((Integer) params.elementAt(1)).intValue();
						String   targetFrameName= (String)   params.elementAt(2);
						byte[]   postData 		= (byte[])   params.elementAt(3);
						String   headers 		= (String)   params.elementAt(4);
	            		navigate2(_hWnd, strURL,      flag,
	                        		 targetFrameName, postData,  headers);
 					break;

	        	// Expects a width and a height Integer, as built by _resizeControl.
	        	case MSGACT_RESIZE:
					Integer width = (Integer)params.elementAt(0);
					Integer height= (Integer)params.elementAt(1);
					resizeControl(_hWnd, width.intValue(), height.intValue());
					break;

	        	// When removeNotify is waiting, its IE6RequestStatus is the first parameter and
	        	// receives the native remove result, waking that caller.
	        	case MSGACT_REMOVE:
					if(params!=null && !params.isEmpty())
					{
						IE6RequestStatus req = (IE6RequestStatus) params.firstElement();
						req.setProcessingStatus();
						req.putResult(remove(_hWnd));
						return false; // stop while
					}
					else
					{
						// Without a waiting request the control is still removed and the loop
						// still ends.
						remove(_hWnd);
					}
					return false; // stop while
	        	// An unknown code is logged and the loop goes on, since the method then returns
	        	// true.
	        	default:
	        		System.err.println("IE6NativeMethodBroker message number not handled ERROR - msg #"+currentmessages);
	        		break;
	        }
			if(_traceLevel > 0) System.out.println("} IE6NativeMethodBroker.processMessage");
			return true;
	}
    
    
    /* retrieve the native window handle of this canvas */
  public int getHWND()
    {
    	// Needs the peer created by super.addNotify; it first tries the Windows peer's getHWnd by
    	// reflection and falls back to the drawing surface.
    	if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.getHWND() : WComponentPeer will be tried to get HWND first");
    	int result;
    	
        try
        {
            Class AWTComponentPeerClass = Class.forName("sun.awt.windows.WComponentPeer");
            ComponentPeer peer = sun.awt.AWTAccessor.getComponentAccessor().getPeer(this);
            Class peerClass = peer.getClass();
            if(AWTComponentPeerClass.isAssignableFrom(peerClass))
            {
                Method getHWndM = AWTComponentPeerClass.getMethod("getHWnd", null);
                Object ret = getHWndM.invoke(peer, null);
            	if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.getHWND() : HWND retrieved using WComponentPeer");

                // getHWnd returns a Long, which is narrowed to int for the int-based native calls
                // and table keys.
                result = (int) ((Long)ret).longValue();
                return result;
            }
        	if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.getHWND() : ComponentPeer instanceof WComponentPeer == false");

        }
        catch(Throwable e)
        {
        	if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.getHWND() : Failed to get HWND using WComponentPeer");
           e.printStackTrace();
        }

        // Fallback path: the drawing-surface info is locked around reading the handle and unlocked
        // straight after.
        JAWTWin32DrawingSurfaceInfo jawtdsi = (JAWTWin32DrawingSurfaceInfo)MJAWT.GetAWT().getDrawingSurface(this).getDSI();
        jawtdsi.lock();
        result = (int) jawtdsi.getHWnd();
        jawtdsi.unlock();
        return result;
    }
    
	public void addNotify()
    {
		if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.addNotify");
		// Must run first so the peer and its native window exist before getHWND reads the handle.
		super.addNotify();
		// The handle is also used as the thread name suffix and as the table key, so events are
		// routed here only after the put below.
		_hWnd = getHWND();
		_ie6thr = new IE6ThreadMessageLoop(this, _hWnd+"");
		_ie6thr.start();
		brokerlist.put(""+_hWnd, this);
    }

	/**
	 * Blocks the calling thread for up to about 60 seconds until the loop thread has removed the
	 * native control.
	 */
	public void removeNotify()
    {
		if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.removeNotify hwnd="+Integer.toHexString(_hWnd));
		// Removing the table entry first makes later native events for this handle find no broker
		// and get dropped.
		brokerlist.remove(""+_hWnd);
		// A remove is queued only while the loop thread is running with an initialized control; in
		// any other state the control is not removed here.
		if(_ie6thr != null && _ie6Status == IE6_OK)
		{
			IE6RequestStatus req = new IE6RequestStatus();
			Vector params = new Vector();
			if(req != null) params.addElement(req);
			registerIE6Action(MSGACT_REMOVE, params);
			_ie6thr = null;
			// Waits for the loop thread to run the remove, so the native control is gone before
			// super.removeNotify releases the canvas's window.
			if(req != null) req.getResult();
		}
		else
		{
    		System.err.println("IE6NativeMethodBroker removeNotify ERROR no more message processed");
		}
		super.removeNotify();
		if(_traceLevel > 0) System.out.println("IE6NativeMethodBroker.removeNotify DONE !");
    }
    
    /**
     * Queues the new size for the loop thread instead of calling resizeControl directly; the hWnd
     * argument is not used.
     */
    public void _resizeControl(int hWnd, int width, int height)
    {
		 Vector params = new Vector();
		 params.addElement(new Integer(width));
		 params.addElement(new Integer(height));
    	 registerIE6Action(MSGACT_RESIZE, params);
    }
    
	/**
	 * The setSize and setBounds overrides forward only width and height, and only once a window
	 * handle exists.
	 */
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
		if(_hWnd !=0 ) _resizeControl(_hWnd, width, height);
	}

	public void setSize(Dimension d)
	{
		super.setSize(d);
		if(_hWnd !=0 ) _resizeControl(_hWnd, d.width, d.height);
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		if(_hWnd !=0 ) _resizeControl(_hWnd, width, height);
	}
	public void setBounds(Rectangle rc)
	{
		super.setBounds(rc);
		if(_hWnd !=0 ) _resizeControl(_hWnd, rc.width, rc.height);
	}
}
