/*
 * Adapts the native IE6 DWebBrowserEvents2 callbacks to the WebBrowserEventsListener interface.
 * Every handler follows the same pattern. It snapshots the shared public Vector into an array
 * while holding the Vector's monitor, then calls the matching listener method on each element in
 * registration order, with the arguments passed through unchanged. Callers register by adding to
 * _jcommem_listeners directly. Every element must be a WebBrowserEventsListener, because copyInto
 * into the typed array throws ArrayStoreException otherwise. If a listener throws, the exception
 * propagates out of the handler and the listeners after it in the snapshot are not called.
 */
package com.lanvebex.catweb.vmnative.ie6.WebBrowser;

import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;

import java.util.Vector;

/**
 * Forwards each browser event to every registered WebBrowserEventsListener, renaming the On
 * methods to their listener equivalents.
 */
public class NSIE6WebBrowserEvents2Multicaster implements IE6DWebBrowserEvents2Listener
{
    // listeners receiving the forwarded browser events
    public Vector  _jcommem_listeners = new Vector();

    /**
     * Prints a trace line to standard output before dispatching; apart from OnNewWindow2, the
     * other handlers print nothing.
     */
    public void	controlCreated(){
	System.out.println("NSIE6WebBrowserEvents2 controlCreated");
	WebBrowserEventsListener[] disposables = null;
	// The list is copied under its lock so listeners can add or remove entries during dispatch
	// without disturbing this loop.
	synchronized(_jcommem_listeners)
	{
	    // Sizing and copying inside the same lock keeps the array length equal to the number of
	    // copied elements; with an empty list the array has length zero and no listener is called.
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	// Dispatch happens outside the lock, so a listener that calls back into this object cannot
	// deadlock on the list.
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].controlCreated();
	}
    }
    /**
     * The status text goes to statusTextChange exactly as received, with no filtering of empty or
     * repeated values.
     */
    public void	OnStatusTextChange(String text){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].statusTextChange(text);
	}
    }
    /**
     * Both values are passed as received and no ratio is computed here, so any listener that
     * divides must handle a progressMax of zero itself.
     */
    public void	OnProgressChange(int progress, int progressMax){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].progressChange(	progress, progressMax);
	}
    }
    public void	OnCommandStateChange(int command, boolean enable){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].commandStateChange(command, enable);
	}
    }
    /**
     * downloadBegin takes no arguments, so this handler only relays the moment the event fires.
     */
    public void	OnDownloadBegin(){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].downloadBegin();
	}
    }
    public void	OnDownloadComplete(){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].downloadComplete();
	}
    }
    public void	OnTitleChange(String title){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].titleChange(title);
	}
    }
    static int nb=0;
    /**
     * The same cancel array goes to every listener in order, so a later listener sees and may
     * overwrite an earlier one's value.
     */
    public void	OnBeforeNavigate2(Object pDisp, String urlName, int flags, String targetFrameName, byte[] postData, String headers, boolean[] cancel){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    // The cancel array is handed over as the same object, not a copy, so whatever the last
	    // writing listener leaves in it is what the caller of OnBeforeNavigate2 reads once this
	    // returns.
	    disposables[i].beforeNavigate2(pDisp, urlName, flags, targetFrameName, postData, headers, cancel);
	}
    }
    public void	OnNewWindow2(Object[] ppDisp, boolean[] cancel){
	System.out.println("NSIE6WebBrowserEvents2 OnNewWindow2");
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	// ppDisp and cancel are shared with all listeners in turn.
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].newWindow2(ppDisp, cancel);
	}
	// Printed only after every listener has returned normally; a listener exception skips this
	// line.
	System.out.println("NSIE6WebBrowserEvents2 OnNewWindow2 done");
    }
    public void	OnNavigateComplete2(Object pDisp, String urlName){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].navigateComplete2(pDisp, urlName);
	}
    }
    /**
     * documentComplete receives pDisp and urlName untouched, in the same order as
     * navigateComplete2 above.
     */
    public void	OnDocumentComplete (Object pDisp, String urlName ){
	WebBrowserEventsListener[] disposables = null;
	synchronized(_jcommem_listeners)
	{
	    disposables = new WebBrowserEventsListener[_jcommem_listeners.size()];
	    _jcommem_listeners.copyInto(disposables);
	}
	for (int i = 0; i < disposables.length; i++){
	    disposables[i].documentComplete(pDisp, urlName);
	}
    }
};
