/*
 * Maps events from the DWebBrowserEvents interface onto the same WebBrowserEventsListener
 * callbacks used for DWebBrowserEvents2, so listeners handle one set of methods. Handlers read
 * Variant arguments, mostly by value, and hand them to fan-out methods named after the
 * DWebBrowserEvents2 events. Each fan-out method copies the listener Vector under its lock and
 * calls every listener outside it. Navigation events become beforeNavigate2, new-window events
 * become newWindow2, and completion events become documentComplete followed by navigateComplete2.
 * Window and property events are accepted and dropped.
 */
package com.lanvebex.catweb.vmnative.browser.ns;

import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;
import com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsEvent;
import com.lanvebex.catweb.vmnative.bxp.ie.shdocvw.DWebBrowserEventsListener;
import com.gensym.com.Variant;

import java.util.Vector;

class NSIEWebBrowserEventsMulticaster implements DWebBrowserEventsListener {
   /**
    * Holds the listeners notified by every fan-out method and is also the lock around each
    * snapshot. It is a separate list from the one in the DWebBrowserEvents2 multicaster.
    */
   Vector _jcommem_listeners = new Vector();

   /**
    * Notifies each listener that the control was created and takes no event data.
    */
   public void controlCreated() {
      WebBrowserEventsListener[] listeners = null;
      // Reading the size and copying under one lock keeps the array exactly as long as the Vector
      // at that moment. The callbacks below then run without holding the lock.
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      // An exception thrown by one listener stops the loop, so the listeners after it are not
      // notified.
      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.controlCreated();
      }

   }

   public void StatusTextChange(DWebBrowserEventsEvent event) {
      // The status text is the first argument, read as a string.
      Variant[] args = event.getArguments();
      this.StatusTextChange(args[0].getStringValue());
   }

   public void StatusTextChange(String text) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.statusTextChange(text);
      }

   }

   public void ProgressChange(DWebBrowserEventsEvent event) {
      Variant[] args = event.getArguments();
      // Progress and its maximum come from positions 0 and 1. Values 512 and 2048 reach listeners
      // as progressChange(512, 2048).
      Variant progressArg = args[0];
      Variant progressMaxArg = args[1];
      this.ProgressChange(progressArg.getIntValue(), progressMaxArg.getIntValue());
   }

   public void ProgressChange(int progress, int progressMax) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.progressChange(progress, progressMax);
      }

   }

   public void CommandStateChange(DWebBrowserEventsEvent event) {
      Variant[] args = event.getArguments();
      // The command identifier is read as an int from position 0 and the enabled flag as a boolean
      // from position 1.
      Variant commandArg = args[0];
      Variant enableArg = args[1];
      this.CommandStateChange(commandArg.getIntValue(), enableArg.getBooleanValue());
   }

   public void CommandStateChange(int command, boolean enable) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.commandStateChange(command, enable);
      }

   }

   /**
    * No download-event argument is read; the event only triggers the fan-out.
    */
   public void DownloadBegin(DWebBrowserEventsEvent event) {
      this.DownloadBegin();
   }

   public void DownloadBegin() {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.downloadBegin();
      }

   }

   public void DownloadComplete(DWebBrowserEventsEvent event) {
      this.DownloadComplete();
   }

   public void DownloadComplete() {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.downloadComplete();
      }

   }

   /**
    * Quit, window move, resize and activate, and property change events reach no listener.
    */
   public void Quit(DWebBrowserEventsEvent event) {
   }

   public void WindowMove(DWebBrowserEventsEvent event) {
   }

   public void WindowResize(DWebBrowserEventsEvent event) {
   }

   public void WindowActivate(DWebBrowserEventsEvent event) {
   }

   public void PropertyChange(DWebBrowserEventsEvent event) {
   }

   public void TitleChange(DWebBrowserEventsEvent event) {
      // The title is read from position 0 as a string.
      Variant[] args = event.getArguments();
      this.TitleChange(args[0].getStringValue());
   }

   public void TitleChange(String title) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.titleChange(title);
      }

   }

   public void FrameBeforeNavigate(DWebBrowserEventsEvent event) {
      // Unlike the DWebBrowserEvents2 form, the URL, flags, frame name and headers are read
      // directly from positions 0, 1, 2 and 4. Only position 3 is unwrapped as a by-reference
      // Variant, and position 5 holds the cancel flag by reference.
      Variant[] args = event.getArguments();
      Variant urlArg = args[0];
      Variant flagsArg = args[1];
      Variant frameNameArg = args[2];
      Variant postDataArg = args[3].getVariantRefParameterValue().getVariant();
      Variant headersArg = args[4];
      Variant cancelArg = args[5];
      String url = urlArg.getStringValue();
      int flags = flagsArg.getIntValue();
      String frameName = frameNameArg.getStringValue();
      byte[] postData = null;
      String headers = headersArg.getStringValue();
      boolean[] cancel = new boolean[]{cancelArg.getBooleanRefParameterValue().getBoolean()};
      // Frame navigation goes through the same beforeNavigate2 callback as top-level navigation,
      // with null for the dispatch object and post data, so listeners receive the two alike.
      this.BeforeNavigate2(null, url, flags, frameName, postData, headers, cancel);
   }

   /**
    * Uses the same argument layout and mapping as FrameBeforeNavigate. It also prints a marker
    * line to standard output before reading the arguments.
    */
   public void BeforeNavigate(DWebBrowserEventsEvent event) {
      System.out.println("BeforeNavigate : ");
      Variant[] args = event.getArguments();
      Variant urlArg = args[0];
      Variant flagsArg = args[1];
      Variant frameNameArg = args[2];
      Variant postDataArg = args[3].getVariantRefParameterValue().getVariant();
      Variant headersArg = args[4];
      Variant cancelArg = args[5];
      String url = urlArg.getStringValue();
      int flags = flagsArg.getIntValue();
      String frameName = frameNameArg.getStringValue();
      byte[] postData = null;
      String headers = headersArg.getStringValue();
      boolean[] cancel = new boolean[]{cancelArg.getBooleanRefParameterValue().getBoolean()};
      this.BeforeNavigate2(null, url, flags, frameName, postData, headers, cancel);
   }

   /**
    * Both navigation handlers share this method. Listeners receive the one cancel array in
    * registration order and may set cancel[0], and each sees changes made by earlier listeners.
    */
   public void BeforeNavigate2(Object disp, String url, int flags, String frameName, byte[] postData, String headers, boolean[] cancel) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.beforeNavigate2(disp, url, flags, frameName, postData, headers, cancel);
      }

   }

   /**
    * Reads the same six-position layout as the navigation events, but passes on only the cancel
    * flag, through newWindow2 with a null dispatch array.
    */
   public void FrameNewWindow(DWebBrowserEventsEvent event) {
      Variant[] args = event.getArguments();
      Variant urlArg = args[0];
      Variant flagsArg = args[1];
      Variant frameNameArg = args[2];
      Variant postDataArg = args[3].getVariantRefParameterValue().getVariant();
      Variant headersArg = args[4];
      Variant cancelArg = args[5];
      String url = urlArg.getStringValue();
      int flags = flagsArg.getIntValue();
      String frameName = frameNameArg.getStringValue();
      Object postData = null;
      String headers = headersArg.getStringValue();
      boolean[] cancel = new boolean[]{cancelArg.getBooleanRefParameterValue().getBoolean()};
      this.NewWindow2(null, cancel);
   }

   /**
    * Handled the same way as FrameNewWindow, so top-level and frame new-window requests look the
    * same to listeners.
    */
   public void NewWindow(DWebBrowserEventsEvent event) {
      Variant[] args = event.getArguments();
      Variant urlArg = args[0];
      Variant flagsArg = args[1];
      Variant frameNameArg = args[2];
      Variant postDataArg = args[3].getVariantRefParameterValue().getVariant();
      Variant headersArg = args[4];
      Variant cancelArg = args[5];
      String url = urlArg.getStringValue();
      int flags = flagsArg.getIntValue();
      String frameName = frameNameArg.getStringValue();
      Object postData = null;
      String headers = headersArg.getStringValue();
      boolean[] cancel = new boolean[]{cancelArg.getBooleanRefParameterValue().getBoolean()};
      this.NewWindow2(null, cancel);
   }

   public void NewWindow2(Object[] ppDisp, boolean[] cancel) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.newWindow2(ppDisp, cancel);
      }

   }

   public void FrameNavigateComplete(DWebBrowserEventsEvent event) {
      // Only the URL at position 0 is read. One completion event here makes two listener calls
      // with a null dispatch object: documentComplete first, then navigateComplete2. Listeners
      // therefore see document completion before navigation completion for the same URL.
      Variant[] args = event.getArguments();
      Variant urlArg = args[0];
      String url = urlArg.getStringValue();
      this.DocumentComplete(null, url);
      this.NavigateComplete2(null, url);
   }

   /**
    * Takes the same path as FrameNavigateComplete, so frame and top-level completions look the
    * same to listeners.
    */
   public void NavigateComplete(DWebBrowserEventsEvent event) {
      Variant[] args = event.getArguments();
      Variant urlArg = args[0];
      String url = urlArg.getStringValue();
      this.DocumentComplete(null, url);
      this.NavigateComplete2(null, url);
   }

   public void NavigateComplete2(Object disp, String url) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.navigateComplete2(disp, url);
      }

   }

   /**
    * Both completion handlers call this with the same URL before NavigateComplete2.
    */
   public void DocumentComplete(Object disp, String url) {
      WebBrowserEventsListener[] listeners = null;
      synchronized(this._jcommem_listeners) {
         listeners = new WebBrowserEventsListener[this._jcommem_listeners.size()];
         this._jcommem_listeners.copyInto(listeners);
      }

      for(int i = 0; i < listeners.length; ++i) {
         WebBrowserEventsListener listener = listeners[i];
         listener.documentComplete(disp, url);
      }

   }
}
