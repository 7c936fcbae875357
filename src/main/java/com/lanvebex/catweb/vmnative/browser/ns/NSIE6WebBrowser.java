/*
 * Fits IE6WebBrowser to the WebBrowser interface. It keeps its own listener Vector and hands it to
 * an events multicaster created in the constructor. After the control is added, the multicaster
 * fires controlCreated; on removal, the list is cleared. Each add or remove copies the Vector
 * reference into the multicaster, so both share one list.
 */
package com.lanvebex.catweb.vmnative.browser.ns;

import com.lanvebex.catweb.vmnative.browser.WebBrowser;
import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;
import com.lanvebex.catweb.vmnative.ie6.WebBrowser.IE6WebBrowser;
import com.lanvebex.catweb.vmnative.ie6.WebBrowser.NSIE6WebBrowserEvents2Multicaster;

import java.util.Vector;

public class NSIE6WebBrowser extends IE6WebBrowser implements WebBrowser {

    private Vector _jcommem_listeners = new Vector();

    public NSIE6WebBrowser() {
		super();
        // The inherited multicaster field is replaced here, before any listener can be added.
        _jcommem_eventmulticaster = new NSIE6WebBrowserEvents2Multicaster();
	}

    protected void controlAddDoneNotify() {
        // The superclass runs first, so listeners hear controlCreated only after the base class
        // has finished adding the control.
        super.controlAddDoneNotify();
        _jcommem_eventmulticaster.controlCreated();
    }

    protected void controlRemoveNotify() {
        // Clearing happens before the superclass removal. The reassignment keeps the multicaster
        // on the same Vector, which is now empty.
        _jcommem_listeners.removeAllElements();
        if(_jcommem_eventmulticaster!=null) {
            _jcommem_eventmulticaster._jcommem_listeners = _jcommem_listeners;
        }
        super.controlRemoveNotify();
    }

    public void addWebBrowserEventsListener(WebBrowserEventsListener listener) {
        _jcommem_listeners.addElement(listener);
        // The null check guards the reassignment; the element is added to the local Vector either
        // way.
        if ( _jcommem_eventmulticaster!=null ) {
            _jcommem_eventmulticaster._jcommem_listeners = _jcommem_listeners;
        }
    }

    public void removeWebBrowserEventsListener(WebBrowserEventsListener listener) {
        _jcommem_listeners.removeElement(listener);
        if ( _jcommem_eventmulticaster!=null ) {
            _jcommem_eventmulticaster._jcommem_listeners = _jcommem_listeners;
        }
    }

}
