/*
 * Wraps an embedded browser ActiveX control behind the application's WebBrowser and WebBrowser2
 * interfaces, passing navigation and print calls to the control's COM methods. Control events
 * reach registered listeners through a multicaster that enableEvents attaches to the control's
 * connection point; enableEvents also registers this object as ActiveXControlListener.
 * controlCreated then installs a Win32 WH_GETMESSAGE hook on the control window's thread and marks
 * the component ready. At most one instance owns the hook at a time: _hookOwner and the hook flags
 * change only under the static _lock, and hooking a new instance first unhooks the previous owner.
 */
package com.lanvebex.catweb.vmnative.browser.ms;

import com.lanvebex.catweb.vmnative.browser.WebBrowser2;
import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;
import com.lanvebex.catweb.vmnative.ms.ie.WebBrowser;
import com.ms.activeX.ActiveXControlListener;
import com.ms.awt.peer.ComponentPeerX;
import com.ms.com.ComFailException;
import com.ms.com.ConnectionPointCookie;
import com.ms.com.IUnknown;
import com.ms.com.Variant;
import com.ms.wfc.ax.IOleInPlaceActiveObject;
import com.ms.win32.User32;

import java.awt.Component;
import java.util.Vector;

public class MSIEWebBrowser extends WebBrowser implements com.lanvebex.catweb.vmnative.browser.WebBrowser, WebBrowser2, ActiveXControlListener
{
	
    /**
     * Shared by reference with the multicaster; add and remove reassign it there after each
     * change.
     */
    private Vector _jcommem_listeners = new Vector();
	
    private MSIEWebBrowserEventsMulticaster _jcommem_eventmulticaster;
    private ConnectionPointCookie _jcommem_cookie;
    private MSIEWebBrowserHOOKPRC _hproc;
    private boolean _areMessageHooked = false;
    /**
     * Once true, no instance installs a hook again; it is set by setUseHookMechanism(false) or by
     * a failed UnhookWindowsHookEx.
     */
    public static boolean _isHookStopped = false;
    private static MSIEWebBrowser _hookOwner = null;
    private boolean _componentReady = false;

    // guards the hook owner, so that after unhooking a hook, the new owner can
    // hook itself
    private static String _lock = "MSIE lock";

    public static final String IE_CLSID = "{8856F961-340A-11D0-A96B-00C04FD705A2}";
    public static final String MOZILLA_CLSID = "{1339B54C-3453-11D2-93B9-000000000000}";

    public MSIEWebBrowser(String cId)
    {
	super(cId);
	System.out.println("MSIEWebBrowser constructor.");
	_jcommem_eventmulticaster=new MSIEWebBrowserEventsMulticaster();
	System.out.println("End of MSIEWebBrowser constructor.");
    }
	
    public synchronized void enableEvents()
    {
	super.enableEvents();

	try
	{
		// A failure to connect the events multicaster is only logged, and listener registration
		// below still happens.
		_jcommem_cookie = new ConnectionPointCookie(_jcommem_ocx, _jcommem_eventmulticaster,
		dWebBrowserEvents2Class == null ? (dWebBrowserEvents2Class = classForName("com.lanvebex.catweb.vmnative.ms.ie.DWebBrowserEvents2")): dWebBrowserEvents2Class);	
	}
	catch(Throwable t)
	{
		System.err.println("ENABLE_EVENTS EXCEPTION:"+t);
	}

	addActiveXControlListener(this);
    }

    public void controlCreated(java.lang.Object control)
    {
	// Only this browser's own creation is handled; the flag is cleared so hookMessages does not
	// return early for a re-created control.
	if (control == (java.lang.Object)this)
	{
	    _jcommem_eventmulticaster.controlCreated();
	    _areMessageHooked = false;
	    hookMessages(this);
	    _jcommem_eventmulticaster.setWebBrowser(this);
	    // Set last, so activateWebBrowser cannot hook before the control exists.
	    _componentReady = true;
	}
    }

    private static void setHookOwner(MSIEWebBrowser o)
    {
        synchronized(_lock)
        {
            _hookOwner = o;
        }
    }

    private static void hookMessages(MSIEWebBrowser o)
    {
        synchronized(_lock)
        {
            if(o._areMessageHooked) return;
            if(_isHookStopped) return;
            
            // Evicting the previous owner keeps a single hook installed across all instances.
            if(_hookOwner != null && _hookOwner != o) unhookMessages(_hookOwner);
            setHookOwner(o);
            
            // Marked before the window lookup, so an early return below still leaves this instance
            // counted as hooked until unhookMessages clears it.
            o._areMessageHooked=true;
            try
            {
                ComponentPeerX cpx=o.getPeer();
                if(cpx==null){System.err.println("MSIEWebBrowser INIT HOOKPRC getPeer is null !");return;}
                int hwnd=cpx.getHwnd();
                if(hwnd==0){System.err.println("MSIEWebBrowser INIT HOOKPRC getPeer.getHwnd is 0 !");return;}
                MSIEWebBrowserEnumCallback c=new MSIEWebBrowserEnumCallback();
                if(User32.EnumChildWindows(hwnd,c,0)==false)
                {
                    System.err.println("MSIEWebBrowser INIT HOOKPRC EnumChildWindows KO from getPeer.getHwnd !");
                    hwnd=cpx.getTopHwnd();
                    if(hwnd==0){System.err.println("MSIEWebBrowser INIT HOOKPRC getPeer.getTopHwnd is 0 !");return;}
                    if(User32.EnumChildWindows(hwnd,c,0)==false)
                    {
                        System.err.println("MSIEWebBrowser INIT HOOKPRC EnumChildWindows KO from getPeer.getTopHwnd !");
                    }
                }
                if(c.isInit==false)
                {
                    System.err.println("MSIEWebBrowser INIT HOOKPRC EnumChildWindows No Child !");
                }
                else
                {
                    // The callback overwrites its handle for each child, so this is the last child
                    // enumerated; with no child, the peer or top window found above is used.
                    hwnd=c.myChildWnd;
                }
                
                IUnknown iu=o.getObject();
                // The hook is installed only when the control exposes IOleInPlaceActiveObject,
                // which is stored in the hook procedure, and it is bound to the thread owning the
                // chosen window.
                if(iu instanceof IOleInPlaceActiveObject)
                {
                    o._hproc=new MSIEWebBrowserHOOKPRC();
                    o._hproc.browser_obj=((IOleInPlaceActiveObject)iu);
                    int th=MSIEWebBrowserWin32.GetWindowThreadProcessId(hwnd, 0);
                    // 3 = WH_GETMESSAGE
                    o._hproc.hhk=MSIEWebBrowserWin32.SetWindowsHookEx(3,o._hproc,0,th);
                }
            }
            catch(Throwable t)
            {
                System.err.println("INIT HOOKPRC EXCEPTION:"+t);
            }
        }
    }

    private static void unhookMessages(MSIEWebBrowser o)
    {
        synchronized(_lock)
        {
           // Owner and flag are cleared before the system call, so a failed unhook still releases
           // ownership, and a zero result disables hooking for the whole process.
           if(!o._areMessageHooked) return;
           setHookOwner(null);
           o._areMessageHooked=false;
           if(o._hproc==null) return;
           
           try
           {
              o._hproc.stop();                            
              if(MSIEWebBrowserWin32.UnhookWindowsHookEx(o._hproc.hhk)==0)
              {
                   _isHookStopped=true;
                   System.err.println("UNHOOKPRC KO !");
              }
           }
           catch(Throwable t)
           {
               System.err.println("UNHOOKPRC EXCEPTION:"+t);
           }
        }
    }

    private class MSIEWebBrowserPrint implements Runnable
    {
        public void run()
        {
            try
            {
                    // We have to test to see if the print function is enabled
                    
                int queryPrint = MSIEWebBrowser.this.QueryStatusWB(6); // 6 = OLECMDID_PRINT
                // The status flags are tested bit-wise, and printing is attempted only when the
                // enabled bit is set; a COM failure from the print itself is ignored.
                if ((queryPrint & 2) > 0) // 2 = OLECMDF_ENABLED
                {
                    try
                    {
                        // 6 = OLECMDID_PRINT, 1 = OLECMDEXECOPT_PROMPTUSER
                        MSIEWebBrowser.this.ExecWB(
                            6,
                            1,
                            new Variant(""),
                            new Variant(""));
                    }
                    catch(ComFailException e2)
                    {
                    }
                }
                else
                {
                    System.err.println("The print command is currently disabled!");
                }
            }
            catch(Throwable e)
            {
		e.printStackTrace();
            }
        }
    }

    public void goBack()
    {
	this.GoBack();
    }

    public void goForward()
    {
	this.GoForward();
    }

    public void goHome()
    {
	this.GoHome();
    }		

    public void goSearch()
    {
	this.GoSearch();
	}

    public void refresh()
    {
	this.Refresh2(new Variant(3));//  3 = REFRESH_COMPLETELY
    }

    public void stop()
    {
	this.Stop();
    }

    public synchronized void navigate2(String url,int flags,String targetFrameName,byte[] postData,String headers)
    {
	Variant post = new Variant();
	// postData is wrapped as a byte-array Variant while the other arguments are boxed directly,
	// and a COM failure is logged instead of thrown.
	post.putByteArray(postData);
	try
	{
	    this.Navigate2(new Variant(url),new Variant(flags),new Variant(targetFrameName),post,new Variant(headers));
	}
	catch(ComFailException cfe)
	{
	    System.err.println("MSIEWebBrowser.Navigate2 ComFailException "+cfe.getMessage());
	}
    }

    public synchronized void print()
    {
		// Each call starts a new thread, so print returns at once while the prompt runs
		// separately.
		Thread printThread = new Thread(new MSIEWebBrowserPrint(), "MSIEWebBrowserPrintThread");
        printThread.start();
    }

    public Component getAsComponent()
    {
		return this;
    }

    public void addWebBrowserEventsListener(WebBrowserEventsListener l)
    {
		_jcommem_listeners.addElement(l);
		_jcommem_eventmulticaster._jcommem_listeners=_jcommem_listeners;
    }

    public void removeWebBrowserEventsListener(WebBrowserEventsListener l)
    {
		_jcommem_listeners.removeElement(l);
		_jcommem_eventmulticaster._jcommem_listeners=_jcommem_listeners;
    }

    public void activateWebBrowser()
    {
        // Before controlCreated has run, activation does nothing.
        if(_componentReady) hookMessages(this);
    }

    public void deactivateWebBrowser()
    {
        unhookMessages(this);
    }

    public void cleanupWebBrowser()
    {
	    unhookMessages(this);
            // Clears ownership even when unhookMessages returned early because the flag was
            // already false.
            if(_hookOwner != null && _hookOwner == this) setHookOwner(null);
            removeActiveXControlListener(this);
    }

	public boolean encodeURL()
	{
		return true;
	}
	
	public void setUseHookMechanism(boolean b)
	{
		if(!b) _isHookStopped=true;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which the Throwable catch in enableEvents
	 * logs like any other failure.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);

		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    /**
     * Filled by enableEvents on first use so the class lookup happens once.
     */
    static Class dWebBrowserEvents2Class;
	
}
