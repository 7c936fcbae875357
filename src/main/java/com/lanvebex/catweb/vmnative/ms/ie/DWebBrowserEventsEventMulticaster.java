/*
 * Fans each DWebBrowserEvents callback out to the DWebBrowserEventsEventListener objects held in a
 * shared Vector. Every method takes the same two steps. First it copies the current listeners into
 * an array while holding the Vector's lock. Then it calls the matching listener method on each
 * element of that copy outside the lock, in the order the listeners sit in the Vector. The class
 * does no filtering and catches nothing, so an exception from one listener stops delivery to the
 * listeners after it and passes up to the caller.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.NoAutoScripting;
import com.ms.com.Variant;

import java.util.Vector;

/**
 * The class is package-private, so only code in this package can create it or reach its listener
 * Vector.
 */
class DWebBrowserEventsEventMulticaster implements DWebBrowserEvents,NoAutoScripting
{
	public void BeforeNavigate(String url, int Flags, String TargetFrameName,
		      Variant PostData, String Headers, boolean Cancel[]) {
		// Snapshot of the listeners. Taking it under the Vector lock stops a concurrent add or
		// remove from changing the size between size() and copyInto, which could otherwise make
		// copyInto fail on an array of the wrong length.
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		// Looping over the snapshot rather than the Vector lets a listener add or remove listeners
		// during a callback without affecting this delivery; such changes apply from the next
		// event. With no listeners the array is empty and nothing is called.
		for(int i=0;i<listeners.length;i++) {
			// The same Cancel array reaches every listener, so a value set by one listener is
			// visible to later ones and to the caller, and the last write wins.
			listeners[i].BeforeNavigate(url,Flags,TargetFrameName,PostData,Headers,Cancel);
		}
	}

	public void NavigateComplete(String url) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].NavigateComplete(url);
		}
	}
	
	public void StatusTextChange(String Text) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].StatusTextChange(Text);
		}
	}
	
	public void ProgressChange(int Progress, int ProgressMax) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].ProgressChange(Progress,ProgressMax);
		}
	}
	
	public void DownloadComplete() {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].DownloadComplete();
		}
	}
	
	/**
	 * Command and Enable are passed through unchanged; values such as those in
	 * CommandStateChangeConstants are not checked here.
	 */
	public void CommandStateChange(int Command, boolean Enable) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].CommandStateChange(Command,Enable);
		}
	}

	public void DownloadBegin() {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].DownloadBegin();
		}
	}
	public void NewWindow(String url, int Flags, String TargetFrameName,
		      Variant PostData, String Headers, boolean[] Processed){
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			// Processed is shared across listeners in the same way as Cancel is in BeforeNavigate.
			listeners[i].NewWindow(url,Flags,TargetFrameName,PostData,Headers,Processed);
		}
	}
	
	public void TitleChange(String Text) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].TitleChange(Text);
		}
	}
	
	public void FrameBeforeNavigate(String url, int Flags, String TargetFrameName,
		      Variant PostData, String Headers, boolean[] Cancel) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].FrameBeforeNavigate(url,Flags,TargetFrameName,PostData,Headers,Cancel);
		}
	}
	
	public void FrameNavigateComplete(String url) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].FrameNavigateComplete(url);
		}
	}
	public void FrameNewWindow(String url, int Flags, String TargetFrameName,
		      Variant PostData, String Headers, boolean[] Processed){
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].FrameNewWindow(url,Flags,TargetFrameName,PostData,Headers,Processed);
		}
	}
	/**
	 * Quit forwards the shared Cancel array, so the value the caller sees is whatever the last
	 * listener that wrote to it left there.
	 */
	public void Quit(boolean Cancel[]) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].Quit(Cancel);
		}
	}
	public void WindowMove() {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].WindowMove();
		}
	}
	public void WindowResize() {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].WindowResize();
		}
	}
	public void WindowActivate() {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].WindowActivate();
		}
	}
	public void PropertyChange(String Property) {
		DWebBrowserEventsEventListener listeners[];
		synchronized(_jcommem_listeners) {
			listeners = new DWebBrowserEventsEventListener[_jcommem_listeners.size()];
			_jcommem_listeners.copyInto(listeners);
		}
		for(int i=0;i<listeners.length;i++) {
			listeners[i].PropertyChange(Property);
		}
	}
	
	/**
	 * Listener storage shared by every method. The Vector is raw-typed, so each element is assumed
	 * to be a DWebBrowserEventsEventListener, and copyInto throws ArrayStoreException if any other
	 * kind of object was added. Being package-private, it is changed directly by code in this
	 * package.
	 */
	Vector _jcommem_listeners = new Vector();
}
