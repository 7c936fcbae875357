/*
 * Wraps a browser ActiveX control for Java code: the constructor creates the control from a class
 * id and keeps its IWebBrowser2 interface, and the many synchronized methods each forward one call
 * to that interface. Events run the other way: enableEvents connects two multicasters to the
 * control, one per event interface. The add and remove methods keep each multicaster pointing at
 * the Vector of listeners they edit. Since a multicaster reads that shared Vector at every event,
 * listeners may be added before or after enableEvents.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.activeX.ActiveXControl;
import com.ms.com.ConnectionPointCookie;
import com.ms.com.Variant;

import java.util.Vector;

public class WebBrowser extends ActiveXControl  
{
	/**
	 * Stays null when creation in the constructor throws; every forwarding method dereferences it
	 * and would then fail with NullPointerException.
	 */
	protected IWebBrowser2	_jcommem_ocx;
	/**
	 * Listeners for DWebBrowserEvents2 events; the same Vector object is handed to
	 * _jcommem_eventmulticaster2, so it iterates exactly what add and remove change here.
	 */
	private Vector 							_jcommem_listeners2 = new Vector();
	private	WebBrowserEventMulticaster		_jcommem_eventmulticaster2;
	/**
	 * Connection made by enableEvents for DWebBrowserEvents2; null before that call or if it
	 * throws.
	 */
	private ConnectionPointCookie 			_jcommem_cookie2;	    	

	/**
	 * Same arrangement as the three fields above, for the DWebBrowserEvents interface and
	 * _jcommem_eventmulticaster3.
	 */
	private Vector 							_jcommem_listeners3 = new Vector();
	private	DWebBrowserEventsEventMulticaster		_jcommem_eventmulticaster3;
	private ConnectionPointCookie 			_jcommem_cookie3;	    

  // Event interface classes, loaded on first use
  static Class dWebBrowserEvents2Class;
  /**
   * Both class caches are static: loadClass fills them on the first successful enableEvents of any
   * instance, and later calls reuse them. A failed lookup leaves the field null, so the next call
   * tries the lookup again.
   */
  static Class dWebBrowserEventsClass;

	  public WebBrowser(String clsId) 
	{     
	      try 
		{
			// An exception from creation or from the cast is discarded, leaving _jcommem_ocx null.
			createControl(clsId);
			_jcommem_ocx = (IWebBrowser2)getObject();		
		} 
		catch (Exception ex) {}     
		// Built outside the try so both multicasters exist even without a control; the listener
		// methods dereference them unconditionally.
		_jcommem_eventmulticaster2 = new WebBrowserEventMulticaster();  
		_jcommem_eventmulticaster3 = new DWebBrowserEventsEventMulticaster();  
	}     

 /**
  * Calls the inherited enableEvents, then attaches each multicaster as the sink for one event
  * interface of the control through a ConnectionPointCookie.
  */
 public synchronized void enableEvents() {
        super.enableEvents();
        try {
				// Order matters: if this first connection or its class lookup throws, the catch
				// below also skips the second connection, leaving _jcommem_cookie3 unset.
				_jcommem_cookie2 = new ConnectionPointCookie(
						_jcommem_ocx,
						_jcommem_eventmulticaster2,
						dWebBrowserEvents2Class != null ? dWebBrowserEvents2Class : (dWebBrowserEvents2Class = loadClass("com.lanvebex.catweb.vmnative.ms.ie.DWebBrowserEvents2"))
						);
				_jcommem_cookie3 = new ConnectionPointCookie(
						_jcommem_ocx,
						_jcommem_eventmulticaster3,
				  	dWebBrowserEventsClass != null ? dWebBrowserEventsClass : (dWebBrowserEventsClass = loadClass("com.lanvebex.catweb.vmnative.ms.ie.DWebBrowserEvents"))
				  	);
        } catch (Throwable t) {}
    }

	/**
	 * Like every method down to setResizable, this forwards to the control while holding this
	 * wrapper's lock, so calls from several Java threads reach the control one at a time.
	 */
	public synchronized void GoBack() 
	{
		_jcommem_ocx.GoBack();
	}
	public synchronized void GoForward() 
	{
		_jcommem_ocx.GoForward();
	}
	public synchronized void GoHome() 
	{
		_jcommem_ocx.GoHome();
	}
	public synchronized void GoSearch() 
	{
		_jcommem_ocx.GoSearch();
	}
	public synchronized void Navigate(String URL, Variant Flags, Variant
		TargetFrameName, Variant PostData, Variant Headers) 
	{
		_jcommem_ocx.Navigate(URL, Flags, TargetFrameName, PostData, Headers);
	}
	public synchronized void Refresh() 
	{
		_jcommem_ocx.Refresh();
	}
	public synchronized void Refresh2(Variant
		Level) 
	{
		_jcommem_ocx.Refresh2(Level);
	}
	public synchronized void Stop() 
	{
		_jcommem_ocx.Stop();
	}
	public synchronized Object getApplication() 
	{
		return _jcommem_ocx.getApplication();
	}
	public synchronized Object _getParent() 
	{
		return _jcommem_ocx.getParent();
	}
	public synchronized Object getContainer() 
	{
		return _jcommem_ocx.getContainer();
	}
	public synchronized Object getDocument() 
	{
		return _jcommem_ocx.getDocument();
	}
	public synchronized boolean getTopLevelContainer() 
	{
		return _jcommem_ocx.getTopLevelContainer();
	}
	public synchronized String getType() 
	{
		return _jcommem_ocx.getType();
	}
	public synchronized int getLeft() 
	{
		return _jcommem_ocx.getLeft();
	}
	public synchronized void setLeft(int pl) 
	{
		_jcommem_ocx.setLeft(pl);
	}
	public synchronized int getTop() 
	{
		return _jcommem_ocx.getTop();
	}
	public synchronized void setTop(int pl) 
	{
		_jcommem_ocx.setTop(pl);
	}
	public synchronized int getWidth() 
	{
		return _jcommem_ocx.getWidth();
	}
	public synchronized void setWidth(int pl) 
	{
		_jcommem_ocx.setWidth(pl);
	}
	public synchronized int getHeight() 
	{
		return _jcommem_ocx.getHeight();
	}
	public synchronized void setHeight(int pl) 
	{
		_jcommem_ocx.setHeight(pl);
	}
	public synchronized String getLocationName() 
	{
		return _jcommem_ocx.getLocationName();
	}
	public synchronized String getLocationURL() 
	{
		return _jcommem_ocx.getLocationURL();
	}
	public synchronized boolean getBusy() 
	{
		return _jcommem_ocx.getBusy();
	}
	public synchronized void Quit() 
	{
		_jcommem_ocx.Quit();
	}
	/**
	 * The arrays go through as given, so any values the control writes into them are what the
	 * caller reads afterwards.
	 */
	public synchronized void ClientToWindow(int[] pcx, int[] pcy) 
	{
		_jcommem_ocx.ClientToWindow(pcx, pcy);
	}
	public synchronized void PutProperty(String
		Property, Variant vtValue) 
	{
		_jcommem_ocx.PutProperty(Property, vtValue);
	}
	public synchronized Variant GetProperty(String
		Property) 
	{
		return _jcommem_ocx.GetProperty(Property);
	}
	public synchronized String _getName() 
	{
		return _jcommem_ocx.getName();
	}
	public synchronized int getHWND() 
	{
		return _jcommem_ocx.getHWND();
	}
	public synchronized String getFullName() 
	{
		return _jcommem_ocx.getFullName();
	}
	public synchronized String getPath() 
	{
		return _jcommem_ocx.getPath();
	}
	public synchronized boolean getVisible() 
	{
		return _jcommem_ocx.getVisible();
	}
	public synchronized void _setVisible(boolean Value) 
	{
		_jcommem_ocx.setVisible(Value);
	}
	public synchronized boolean getStatusBar() 
	{
		return _jcommem_ocx.getStatusBar();
	}
	public synchronized void setStatusBar(boolean Value) 
	{
		_jcommem_ocx.setStatusBar(Value);
	}
	public synchronized String getStatusText() 
	{
		return _jcommem_ocx.getStatusText();
	}
	public synchronized void setStatusText(String Value) 
	{
		_jcommem_ocx.setStatusText(Value);
	}
	public synchronized int getToolBar() 
	{
		return _jcommem_ocx.getToolBar();
	}
	public synchronized void setToolBar(int Value) 
	{
		_jcommem_ocx.setToolBar(Value);
	}
	public synchronized boolean getMenuBar() 
	{
		return _jcommem_ocx.getMenuBar();
	}
	public synchronized void setMenuBar(boolean Value) 
	{
		_jcommem_ocx.setMenuBar(Value);
	}
	public synchronized boolean getFullScreen() 
	{
		return _jcommem_ocx.getFullScreen();
	}
	public synchronized void setFullScreen(boolean pbFullScreen) 
	{
		_jcommem_ocx.setFullScreen(pbFullScreen);
	}
	public synchronized void Navigate2(Variant URL, Variant Flags, Variant
		TargetFrameName, Variant PostData, Variant Headers) 
	{
		_jcommem_ocx.Navigate2(URL, Flags, TargetFrameName, PostData, Headers);
	}
	public synchronized int QueryStatusWB(int cmdID) 
	{
		return _jcommem_ocx.QueryStatusWB(cmdID);
	}
	public synchronized void ExecWB(int cmdID, int cmdexecopt, Variant pvaIn, Variant pvaOut) 
	{
		_jcommem_ocx.ExecWB(cmdID, cmdexecopt, pvaIn, pvaOut);
	}
	public synchronized void ShowBrowserBar(Variant pvaClsid, Variant pvarShow, Variant pvarSize) 
	{
		_jcommem_ocx.ShowBrowserBar(pvaClsid, pvarShow, pvarSize);
	}

	public synchronized int getReadyState() 
	{
		return _jcommem_ocx.getReadyState();
	}
	public synchronized boolean getOffline() 
	{
		return _jcommem_ocx.getOffline();
	}
	public synchronized void setOffline(boolean pbOffline) 
	{
		_jcommem_ocx.setOffline(pbOffline);
	}
	public synchronized boolean getSilent() 
	{
		return _jcommem_ocx.getSilent();
	}
	public synchronized void setSilent(boolean pbSilent) 
	{
		_jcommem_ocx.setSilent(pbSilent);
	}
	public synchronized boolean getRegisterAsBrowser() 
	{
		return _jcommem_ocx.getRegisterAsBrowser();
	}
	public synchronized void setRegisterAsBrowser(boolean pbRegister) 
	{
		_jcommem_ocx.setRegisterAsBrowser(pbRegister);
	}
	public synchronized boolean getRegisterAsDropTarget() 
	{
		return _jcommem_ocx.getRegisterAsDropTarget();
	}
	public synchronized void setRegisterAsDropTarget(boolean pbRegister) 
	{
		_jcommem_ocx.setRegisterAsDropTarget(pbRegister);
	}
	public synchronized boolean getTheaterMode() 
	{
		return _jcommem_ocx.getTheaterMode();
	}
	public synchronized void setTheaterMode(boolean pbRegister) 
	{
		_jcommem_ocx.setTheaterMode(pbRegister);
	}
	public synchronized boolean getAddressBar() 
	{
		return _jcommem_ocx.getAddressBar();
	}
	public synchronized void setAddressBar(boolean Value) 
	{
		_jcommem_ocx.setAddressBar(Value);
	}
	public synchronized boolean getResizable() 
	{
		return _jcommem_ocx.getResizable();
	}
	public synchronized void setResizable(boolean Value) 
	{
		_jcommem_ocx.setResizable(Value);
	}

    /**
     * Appends, then hands the Vector to the multicaster; from the first call on this stores the
     * same object again, and the multicaster's own initial Vector is dropped. Vector keeps
     * duplicates, so a listener added twice is called twice per event. The listener must not be
     * null, because the multicaster calls each entry directly.
     */
    public void addWebBrowserEventListener(WebBrowserEventListener listener) 
    {
		_jcommem_listeners2.addElement(listener);
        _jcommem_eventmulticaster2._jcommem_listeners = _jcommem_listeners2;
    }

    /**
     * removeElement drops only the first equal entry; an absent listener leaves the Vector
     * unchanged.
     */
    public void removeWebBrowserEventListener(WebBrowserEventListener listener) 
    {
        _jcommem_listeners2.removeElement(listener);
        _jcommem_eventmulticaster2._jcommem_listeners = _jcommem_listeners2;
    }

    /**
     * Same as the DWebBrowserEvents2 pair above, for the other multicaster and its Vector.
     */
    public void addDWebBrowserEventsEventListener(DWebBrowserEventsEventListener listener) 
    {
		_jcommem_listeners3.addElement(listener);
        _jcommem_eventmulticaster3._jcommem_listeners = _jcommem_listeners3;
    }

    public void removeDWebBrowserEventsEventListener(DWebBrowserEventsEventListener listener) 
    {
        _jcommem_listeners3.removeElement(listener);
        _jcommem_eventmulticaster3._jcommem_listeners = _jcommem_listeners3;
    }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, which the
    * Throwable catch in enableEvents absorbs before the cache field is assigned.
    */
   static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
