/*
 * Receives Internet Explorer browser events through the DWebBrowserEvents2 interface and fans each
 * handled one out to every registered WebBrowserEventsListener, turning COM Variant arguments into
 * plain Java strings, ints and byte arrays first. Every dispatching handler copies the listener
 * Vector into an array while holding the Vector's lock, then calls the listeners outside the lock
 * in Vector order. A listener that changes the list therefore does not disturb the delivery
 * already in progress. An optional WebBrowser set through setWebBrowser only affects
 * DocumentComplete, where it supplies the reported URL, and events with empty bodies are accepted
 * and dropped.
 */
package com.lanvebex.catweb.vmnative.browser.ms;

import com.lanvebex.catweb.vmnative.browser.WebBrowserEventsListener;
import com.lanvebex.catweb.vmnative.ms.ie.DWebBrowserEvents2;
import com.lanvebex.catweb.vmnative.ms.ie.WebBrowser;
import com.ms.com.NoAutoScripting;
import com.ms.com.Variant;

import java.util.Vector;

/**
*
*  Multicasting WebBrowserEventsListener
*/
class MSIEWebBrowserEventsMulticaster implements DWebBrowserEvents2, NoAutoScripting{

    /**
     * Listener list, also used as the lock for each snapshot; every element must be a
     * WebBrowserEventsListener, since copyInto into the typed array throws ArrayStoreException
     * otherwise.
     */
    Vector _jcommem_listeners =  new Vector();                         // WebBrowserEventsListener
    /**
     * Optional; while it is null, DocumentComplete reports the URL carried by the event itself.
     */
    WebBrowser _browser = null;

    public void setWebBrowser(WebBrowser b) {
        _browser = b;
    }

    public void controlCreated() {
        WebBrowserEventsListener[] l;
        // Snapshot taken under the lock; with no listeners the array is empty and nothing is
        // called. Each dispatching handler below repeats this copy-then-call pattern.
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].controlCreated();
        }
    }

    public void StatusTextChange(String text) {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].statusTextChange(text);
        }
    }

    public void ProgressChange(int progress, int progressMax) {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].progressChange(progress, progressMax);
        }

    }

    public void CommandStateChange(int command, boolean enable) {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].commandStateChange(command, enable);
        }
    }

    public void DownloadBegin() {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].downloadBegin();
        }
    }

    public void DownloadComplete() {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].downloadComplete();
        }
    }

    public void TitleChange(String text) {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].titleChange(text);
        }
    }

    /**
     * Property changes are not forwarded to listeners.
     */
    public void PropertyChange(String szProperty) {
    }

    public void BeforeNavigate2(Object pDisp, Variant url, Variant flags,
                         Variant targetFrameName, Variant postData,
                         Variant headers, boolean[] cancel) {
        // Any failure here, including one thrown by a listener, is printed and swallowed so it
        // never reaches the event source; listeners after the one that threw are skipped.
        try {
            WebBrowserEventsListener[] l;
            synchronized (_jcommem_listeners) {
                l = new WebBrowserEventsListener[_jcommem_listeners.size()];
                _jcommem_listeners.copyInto(l);
            }
            int length = l.length ;

            // Converted once before the loop, and the same array goes to every listener, so a
            // change one listener makes to it is seen by the next.
            byte[] postbyte = postData.toByteArray();

             for (int i = 0; i < length; i++) {
                // Url, flags, frame name and headers are converted again for each listener; the
                // cancel array is the caller's own, so a value a listener writes into cancel[0] is
                // seen by later listeners and by the caller.
                l[i].beforeNavigate2(pDisp,url.getString(), flags.getInt(),
                targetFrameName.getString(), postbyte, headers.getString(), cancel);
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
        }
    }

    /**
     * Both arrays are passed through unchanged, so listeners can write results into them in place.
     */
    public void NewWindow2(Object[] ppDisp, boolean[] cancel) {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
             l[i].newWindow2(ppDisp, cancel);
        }
    }

    public void NavigateComplete2(Object pDisp, Variant url) {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }
         for (int i = 0; i <l.length ; i++) {
            l[i].navigateComplete2(pDisp, url.getString());
        }
    }

    public void DocumentComplete(Object pDisp, Variant url)
    {
        WebBrowserEventsListener[] l;
        synchronized (_jcommem_listeners) {
            l = new WebBrowserEventsListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(l);
        }

        int length = l.length ;
        // Converted before the browser check, so the event URL is read even when the browser's
        // current URL replaces it below.
        String location = url.getString();

        // Prefer the browser's current location over the event URL
        if (_browser != null) {
            location = _browser.getLocationURL();
        }


        for (int i = 0; i < length; i++) {

            
            l[i].documentComplete( pDisp, location );
        }
    }
    /**
     * The remaining events, from quitting and window changes to downloads, navigation errors and
     * printing, are ignored, and any cancel arrays they carry are left untouched.
     */
    public void OnQuit()
    {
    }
    public void OnVisible(boolean visible)
    {
    }
    public void OnToolBar(boolean toolBar)
    {
    }
    public void OnMenuBar(boolean menuBar)
    {
    }
    public void OnStatusBar(boolean statusBar)
    {
    }
    public void OnFullScreen(boolean fullScreen)
    {
    }
    public void OnTheaterMode(boolean theaterMode)
    {
    }


    public void WindowSetResizable(boolean resizable)
    {
    }
    public void WindowSetLeft(int left)
    {
    }
    public void WindowSetTop(int top)
    {
    }
    public void WindowSetWidth(int width)
    {
    }
    public void WindowSetHeight(int height)
    {
    }

    public void WindowClosing(boolean isChildWindow, boolean[] cancel)
    {
    }

    public void ClientToHostWindow(int[] cx, int[] cy)
    {
    }
    public void SetSecureLockIcon(int SecureLockIcon)
    {
    }
    public void FileDownload(boolean[] cancel)
    {
    }
    public void NavigateError(Object pDisp, com.ms.com.Variant url, com.ms.com.Variant windowFrame, com.ms.com.Variant statusCode, boolean[] cancel)
    {
    }
    public void PrintTemplateInstantiation(Object pDisp)
    {
    }
    public void PrintTemplateTeardown(Object pDisp)
    {
    }
    public void UpdatePageStatus(Object pDisp, com.ms.com.Variant nPage, com.ms.com.Variant fDone)
    {
    }

   public void PrivacyImpactedStateChange(boolean pbImpacted)
   {
   }

}
