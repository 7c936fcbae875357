/*
 * Component that maps browser commands onto numbered calls to the inherited registerIE6Action:
 * back 1, navigate 2, forward 3, home 4, search 5, refresh 6, stop 7, print 8. Subclasses hook
 * into the component lifecycle through controlAddDoneNotify and controlRemoveNotify.
 */
package com.lanvebex.catweb.vmnative.ie6.WebBrowser;

import java.awt.Component;
import java.util.Vector;

public class IE6WebBrowser extends IE6NativeMethodBroker
{
    public void addNotify()
    {
	// The add hook runs after super.addNotify and the remove hook runs before super.removeNotify,
	// so both run while the AWT peer exists.
	super.addNotify();
	controlAddDoneNotify();
    }
    public void removeNotify ()
    {
	controlRemoveNotify();
	super.removeNotify(); 
    }

    // hooks called from addNotify / removeNotify
    protected void controlAddDoneNotify(){};
    protected void controlRemoveNotify(){};

    private boolean isAlive()
    {
	if (_ie6thr != null) return true;
	else return false;
    }
    // directement sur le widget     
    public Component getAsComponent()
    { return this; };
    public void goBack()
    {
	registerIE6Action(1);
    }; 
    public void goForward()
    {
	registerIE6Action(3);
    };
    public void goHome()
    {
	registerIE6Action(4);
    };
    public void goSearch()
    {
	registerIE6Action(5);
    };
    public void navigate2(String strUrl, int flags, String frameName, byte[] btPostData, String headers)
    {
	if (_traceLevel > 0)
	    System.out.println("IE6WebBrowser.navigate2(" + strUrl + ") {");
	// Arguments go in a fixed order: url, flags boxed as Integer, frame name, post data, headers.
	// Non-empty post data is reported with a stack dump but is still added.
	Vector	paramVec = new Vector();
	paramVec.addElement(strUrl);
	paramVec.addElement(new Integer(flags));
	paramVec.addElement(frameName);
	if (btPostData != null && btPostData.length > 0)
	{
	    System.err.println("ERROR postdata not managed by IE6WebBrowser");
	    Thread.dumpStack();
	}
	paramVec.addElement(btPostData);
	paramVec.addElement(headers);
	registerIE6Action(2, paramVec);
    };


    public void refresh()
    {
	registerIE6Action(6); 
    };
    public void stop()
    {
	registerIE6Action(7); 
    };
    public void print()
    {
	registerIE6Action(8);
    };

};
