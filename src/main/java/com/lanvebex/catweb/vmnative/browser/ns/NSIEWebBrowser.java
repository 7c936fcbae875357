/*
 * Wraps an ActiveX browser control, chosen by a class id, as an AWT component that implements
 * WebBrowser. Each command method calls the matching ActiveX method and swallows ActiveXException,
 * so failures make no sound. Control events reach an NSIEWebBrowserEvents2Multicaster, which is
 * registered in the constructor and shares the listener Vector kept here. The component lifecycle
 * drives the control: addNotify tells listeners that the control was created, and removeNotify
 * deletes the control before the superclass removes the peer.
 */
package com.lanvebex.catweb.vmnative.browser.ns;

import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;
import com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.WebBrowser;
import com.gensym.com.ActiveXException;
import com.gensym.com.ActiveXTraceTool;
import com.gensym.com.Guid;
import com.gensym.com.Variant;
import com.gensym.com.VariantRefParameter;

import java.awt.Component;
import java.util.Vector;

public class NSIEWebBrowser extends WebBrowser implements com.lanvebex.catweb.vmnative.browser.WebBrowser{


    private Vector _jcommem_listeners = new Vector();
    private NSIEWebBrowserEvents2Multicaster _jcommem_eventmulticaster;
    private boolean initialize=true;
    /**
     * Field initializers run after super(clsid) returns, so this is false when the constructor
     * tests it. The trace setup there is skipped unless this initializer is changed.
     */
    private boolean activate_bxp_traces=false;
    /**
     * These are the two class ids that BXPWebBrowser passes in for selectors 1 and 2.
     */
    public static Guid IE_GUID=new Guid(0x8856F961,(short)0x340A,
                                        (short)0x11D0,(short)0xA9,(short)0x6B,
									(short)0,(short)0xC0,(short)0x4F,(short)0xD7,(short)05,(short)0xA2);
    public static Guid MOZILLA_GUID=new Guid(0x1339B54C,(short)0x3453,
                                             (short)0x11D2,(short)0x93,(short)0xB9,
				    (short)0,(short)0,(short)0,(short)0,(short)0,(short)0);
	public NSIEWebBrowser(Guid clsid) {
	    super(clsid);
            if(activate_bxp_traces) {
                ActiveXTraceTool at=new ActiveXTraceTool();
                at.setAxTraceLevel((short)40);
                at.setLogToStdout(true);
            }
            // The multicaster is created before initializeProxy and registered only after it.
            // addNotify and both listener methods use it without a null check.
            _jcommem_eventmulticaster = new NSIEWebBrowserEvents2Multicaster();
            initializeProxy();
            addDWebBrowserEvents2Listener(_jcommem_eventmulticaster);
	}
    
	public synchronized void addNotify() {
	    super.addNotify();
	    _jcommem_eventmulticaster.controlCreated();
	}
	
	public synchronized void removeNotify() {
		try {
 	       // delete releases the control before the peer is removed. If it throws
 	       // ActiveXException, the message is printed and removal still goes on.
 	       delete();
 	   } catch (ActiveXException e) {
 	        System.out.println(e.getMessage());
	   }
	   super.removeNotify();
	}

	public void goBack() {
	    try {
			GoBack();
		} catch (ActiveXException ex) {
		}
	}

	public void goForward() {
	    try {
			GoForward();
		} catch (ActiveXException ex) {
		}
	}

	public void goHome() {
	    try {
			GoHome();
		} catch (ActiveXException ex) {
		}
	}

	public void goSearch() {
	    try {
			GoSearch();
		} catch (ActiveXException ex) {
		}
	}

	public void refresh() {
	    try {
			Refresh();
		} catch (ActiveXException ex) {
		}
	}
	
	public void stop() {
	    try {
			Stop();
		} catch (ActiveXException ex) {
		}
	}

    public synchronized void navigate2(String url, int flags, String targetFrame, byte[] postData, String headers) {
	    try {
			// Each argument is wrapped as a by-reference Variant for the ActiveX call. Only the
			// URL, flags and target frame are passed.
			Navigate2(new VariantRefParameter(new Variant(url)),
					new VariantRefParameter(new Variant(flags)),
					new VariantRefParameter(new Variant(targetFrame)));
		} catch (ActiveXException ex) {
		}
    }
    
    public synchronized void print() {
        // Command 6 runs only when bit 2 of its status is set. Status 3 gives 3 & 2 = 2, so execWB
        // runs it with option 1 and empty Variants. Status 1 gives 0, so the disabled message
        // prints. A failed query returns 0 and also counts as disabled.
        int status = queryStatusWB(6);
        if((status & 2)>0) {
           try {
           		execWB(6,1,new Variant(""),new Variant(""));
           } catch (Exception e) {}
        }
        else
            System.out.println("The print command is currently disabled!");

    }

    public synchronized int queryStatusWB(int command) {
        try {
            return QueryStatusWB(command);
        } catch (ActiveXException e) {
		    return 0;
        }
    }

    /**
     * Any ActiveXException is dropped, so callers get no sign of whether the command ran.
     */
    public synchronized void execWB(int command, int option, Variant in, Variant out) {
        try {
            ExecWB(command,option,new VariantRefParameter(in),new VariantRefParameter(out));
        } catch (ActiveXException e) {}
    }
    
	public Component getAsComponent() {
		// The wrapper is itself the AWT component, because it extends the ActiveX WebBrowser
		// class.
		return this;
	}

       	public void addWebBrowserEventsListener(WebBrowserEventsListener listener) {
		_jcommem_listeners.addElement(listener);
		// Both listener methods change the shared Vector and assign the same reference again, so
		// the multicaster always reads the current list.
		_jcommem_eventmulticaster._jcommem_listeners=_jcommem_listeners;
	}

	public void removeWebBrowserEventsListener(WebBrowserEventsListener listener) {
		_jcommem_listeners.removeElement(listener);
		_jcommem_eventmulticaster._jcommem_listeners=_jcommem_listeners;
	}
}
