/*
 * Turns events from the DWebBrowserEvents2 listener interface into calls on each registered
 * WebBrowserEventsListener. Each handler that takes a DWebBrowserEvents2Event unpacks its Variant
 * arguments into Java values and passes them to an overload of the same name. That overload copies
 * the shared listener Vector under its lock and then calls the matching lower-case listener method
 * on each entry in order. Navigation and new-window events pass a one-element boolean array so
 * listeners can set the cancel flag, and the handlers copy the final value back into the
 * by-reference Variant. Several events are accepted but reach no listener.
 */
package com.lanvebex.catweb.vmnative.browser.ns;

import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;
import com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Event;
import com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEvents2Listener;
import com.gensym.com.BooleanRefParameter;
import com.gensym.com.Variant;

import java.util.Vector;

class NSIEWebBrowserEvents2Multicaster
    implements DWebBrowserEvents2Listener
{
    /**
     * Holds the listeners that every dispatch method notifies, and is also the lock held while
     * each snapshot is taken. Each dispatch copies it into a WebBrowserEventsListener array, so an
     * element of any other type would make copyInto throw ArrayStoreException.
     */
    Vector _jcommem_listeners = new Vector();

    /**
     * Sends the no-argument controlCreated notification to each listener and reads no event data.
     */
    public void controlCreated()
    {
        WebBrowserEventsListener[] __evtListener = null;   
        // The array is sized and filled under the Vector's own monitor, so no add or remove can
        // happen in between. Without the lock, a removal would leave a null slot and an addition
        // would overflow the array.
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        // Listeners run on the snapshot outside the lock, so a listener may add or remove
        // listeners without changing this round. An exception from one listener ends the loop, and
        // the listeners after it are not called.
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.controlCreated();
        }
    }
    public void StatusTextChange(DWebBrowserEvents2Event e)
    {
        // The status text is read from the first argument, so the event must carry at least one
        // Variant.
        Variant[] args = e.getArguments();
        StatusTextChange(args[0].getStringValue());
    }

    public void StatusTextChange(String text)
    {
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.statusTextChange(text);
        }
    }

    public void ProgressChange(DWebBrowserEvents2Event e)
    {
        // Progress and its maximum arrive as the first two arguments. For example, arguments 30
        // and 100 reach each listener as progressChange(30, 100).
        Variant[] args = e.getArguments();
        Variant progressArg    = args[0];
        Variant progressMaxArg = args[1];
        ProgressChange(progressArg.getIntValue(), progressMaxArg.getIntValue());
    }

    public void ProgressChange(int progress, int progressMax)
    {        
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.progressChange(progress, progressMax);            
        }
    }

    public void CommandStateChange(DWebBrowserEvents2Event e)
    {
        // The command identifier is read as an int and the enabled flag as a boolean, from the
        // first two arguments.
        Variant[] args = e.getArguments();
        Variant commandArg = args[0];
        Variant enableArg  = args[1];
        CommandStateChange(commandArg.getIntValue(), enableArg.getBooleanValue());
    }

    public void CommandStateChange(int command, boolean enable)
    {
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.commandStateChange(command, enable);
        }        
    }

    /**
     * No argument of the download events is read, so the event object only triggers the fan-out.
     */
    public void DownloadBegin(DWebBrowserEvents2Event e)
    {
        DownloadBegin();
    }

    public void DownloadBegin()
    {
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.downloadBegin();            
        }
    }

    public void DownloadComplete(DWebBrowserEvents2Event e)
    {
        DownloadComplete();
    }

    public void DownloadComplete()
    {
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.downloadComplete();            
        }
    }
    /**
     * The quit, visibility, toolbar, menu bar, status bar, full screen and theater mode events end
     * here and reach no listener.
     */
    public void OnQuit(DWebBrowserEvents2Event e)
    {
    }

    public void OnVisible(DWebBrowserEvents2Event e)
    {
    }

    public void OnToolBar(DWebBrowserEvents2Event e)
    {
    }

    public void OnMenuBar(DWebBrowserEvents2Event e)
    {
    }

    public void OnStatusBar(DWebBrowserEvents2Event e)
    {
    }

    public void OnFullScreen(DWebBrowserEvents2Event e)
    {
    }

    public void OnTheaterMode(DWebBrowserEvents2Event e)
    {
    }

    public void TitleChange(DWebBrowserEvents2Event e)
    {
        // As with the status text, the title is the first argument, read as a string.
        Variant[] args = e.getArguments();
        TitleChange(args[0].getStringValue());        
    }

    public void TitleChange(String title)
    {
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.titleChange(title);            
        }
    }

    /**
     * Property changes are dropped without notifying listeners.
     */
    public void PropertyChange(DWebBrowserEvents2Event e)
    {
    }

    public void BeforeNavigate2(DWebBrowserEvents2Event e)
    {
        // Argument positions are fixed. The dispatch object at 0 is passed on still wrapped,
        // positions 1 to 5 are by-reference Variants unwrapped before reading, and the cancel flag
        // at 6 is a by-reference boolean.
        Variant[] args = e.getArguments();
        Variant disp = args[0];
        Variant urlArg = args[1].getVariantRefParameterValue().getVariant();
        Variant flagsArg = args[2].getVariantRefParameterValue().getVariant();
        Variant targetFrameNameArg = args[3].getVariantRefParameterValue().getVariant();
        Variant postDataArg = args[4].getVariantRefParameterValue().getVariant();
        Variant headersArg = args[5].getVariantRefParameterValue().getVariant();
        Variant cancelArg = args[6];
        String url = urlArg.getStringValue();
        int flags = flagsArg.getIntValue();
        String frameName = targetFrameNameArg.getStringValue();
        // The post data Variant holds another by-reference wrapper, so it is unwrapped a second
        // time before the byte array is read.
        Variant tmp = postDataArg.getVariantRefParameterValue().getVariant();
        byte [] postData = tmp.getByteArrayValue();
        String headers = headersArg.getStringValue();
        // A one-element array lets listeners change the cancel flag in place, since a plain
        // boolean argument could not carry their answer back.
        boolean[] cancel = new boolean[1];
        cancel[0] = cancelArg.getBooleanRefParameterValue().getBoolean();
        BeforeNavigate2(disp, url, flags, frameName, postData, headers, cancel);
        // After all listeners return, the final flag is written into the existing by-reference
        // parameter. The argument is then given a new BooleanRefParameter with the same value.
        cancelArg.getBooleanRefParameterValue().setBoolean(cancel[0]);
        cancelArg.setValue(new BooleanRefParameter(cancel[0]));        
    }

    /**
     * Every listener gets the same cancel array in registration order, so a later listener sees
     * what an earlier one set. If the first sets cancel[0] to true, the second starts from true.
     */
    public void BeforeNavigate2(Object disp, String url, int flags, String frameName, byte[] postData, String headers, boolean[] cancel)
    {
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.beforeNavigate2(disp, url, flags, frameName, postData, headers, cancel);
        }
    }

    public void NewWindow2(DWebBrowserEvents2Event e)
    {
        Variant[] args = e.getArguments();
        Variant disp = args[0];
        Variant cancelArg = args[1];
        boolean[] cancel = new boolean[1];
        // The incoming cancel state seeds the array, and whatever the listeners leave in it is
        // copied back to the by-reference argument after they return.
        cancel[0] = cancelArg.getBooleanRefParameterValue().getBoolean();
        Object[] ppDisp = new Object[1];
        NewWindow2(null, cancel);
        cancelArg.getBooleanRefParameterValue().setBoolean(cancel[0]);
    }

    public void NewWindow2(Object[] ppDisp, boolean[] cancel)
    {        
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.newWindow2(ppDisp, cancel);
        }
    }

    public void NavigateComplete2(DWebBrowserEvents2Event e)
    {
        Variant[] args = e.getArguments();
        Variant disp = args[0];
        // Only the URL is taken from the event, unwrapped from the by-reference Variant at
        // position 1.
        Variant urlArg = args[1].getVariantRefParameterValue().getVariant();
        String url = urlArg.getStringValue();
        NavigateComplete2(null, url);
    }

    public void NavigateComplete2(Object disp, String url)    
    {        
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.navigateComplete2(disp, url);
        }

    }

    public void DocumentComplete(DWebBrowserEvents2Event e)    
    {
        Variant[] args = e.getArguments();
        // The URL sits at position 1 as a by-reference Variant; position 0 is not read.
        Variant urlArg = args[1].getVariantRefParameterValue().getVariant();
        DocumentComplete(null, urlArg.getStringValue());
    }

    public void DocumentComplete(Object disp, String url)    
    {
        WebBrowserEventsListener[] __evtListener = null;   
        synchronized (_jcommem_listeners) {
            __evtListener = new WebBrowserEventsListener[this._jcommem_listeners.size()];
            this._jcommem_listeners.copyInto(__evtListener);
        }
        for (int i = 0; i < __evtListener.length; i++) {
            WebBrowserEventsListener __evtListeneru = __evtListener[i];
            __evtListeneru.documentComplete(disp, url);
        }
    }
}
