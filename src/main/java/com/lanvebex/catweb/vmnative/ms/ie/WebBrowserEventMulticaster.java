/*
 * Receives DWebBrowserEvents2 calls and fans each one out to WebBrowserEventListener objects.
 * Every method follows one pattern: under the Vector's lock it copies the current listeners into
 * an array and releases the lock. It then calls the matching listener method on each element in
 * Vector order, with its arguments unchanged. WebBrowser creates the instance, registers it as the
 * event sink in enableEvents and assigns its own listener Vector here on each add or remove, so
 * listener edits and event delivery share one Vector and one monitor.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.NoAutoScripting;
import com.ms.com.Variant;

import java.util.Vector;

/**
 * Package-private, so only code in this package, WebBrowser here, constructs it.
 */
class WebBrowserEventMulticaster implements DWebBrowserEvents2, NoAutoScripting
{
    /**
     * Initial empty Vector, replaced by WebBrowser's on the first add or remove; until then every
     * event reaches no one. Vector's own methods lock the Vector itself, the same monitor the
     * snapshots below take, so a snapshot never interleaves with addElement or removeElement.
     */
    Vector _jcommem_listeners = new Vector();
    
    public void StatusTextChange(String Text)
    {
        WebBrowserEventListener targets[];
        // Size and copy run under one lock so the array matches the contents exactly. Without it,
        // a removal between size() and copyInto would leave a trailing null slot, and an addition
        // would make copyInto throw IndexOutOfBoundsException.
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        // Listeners run outside the lock, so one may add or remove listeners during the call; such
        // a change applies from the next event, not this one. An exception from a listener ends
        // the loop and reaches the caller, and later listeners miss the event.
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.StatusTextChange(Text);
        }
    }

    /**
     * Both ints go to each listener as received; nothing here relates Progress to ProgressMax.
     */
    public void ProgressChange(int Progress,int ProgressMax)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.ProgressChange(Progress,ProgressMax);
        }
    }

    /**
     * Command and Enable are copied into each call, so one listener cannot change the values later
     * listeners receive.
     */
    public void CommandStateChange(int Command,boolean Enable)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.CommandStateChange(Command,Enable);
        }
    }

    /**
     * With no listeners the array has length 0 and the loop body never runs; events without
     * arguments follow the same path.
     */
    public void DownloadBegin()
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.DownloadBegin();
        }
    }

    public void DownloadComplete()
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.DownloadComplete();
        }
    }

    /**
     * Text is the same String reference for all listeners; Strings are immutable, so listeners
     * cannot affect one another through it.
     */
    public void TitleChange(String Text)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.TitleChange(Text);
        }
    }

    /**
     * szProperty is forwarded unchanged; a null name reaches listeners as null.
     */
    public void PropertyChange(String szProperty)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.PropertyChange(szProperty);
        }
    }

    /**
     * All listeners receive the same Cancel array, so writes accumulate in Vector order. With A
     * registered before B, A setting Cancel[0] true and B setting it false leaves false when this
     * returns. The Variants are shared the same way.
     */
    public void BeforeNavigate2(Object pDisp, Variant url, Variant Flags,Variant TargetFrameName, Variant PostData, Variant Headers, boolean[] Cancel)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.BeforeNavigate2(pDisp,url,Flags,TargetFrameName,PostData,Headers,Cancel);
        }
    }

    /**
     * ppDisp and Cancel are shared likewise, so an object one listener stores in ppDisp can be
     * replaced by a listener later in the Vector.
     */
    public void NewWindow2(Object[] ppDisp, boolean[] Cancel)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.NewWindow2(ppDisp,Cancel);
        }
    }

    /**
     * URL is one Variant object shared by all listeners, unlike the primitive arguments of other
     * events.
     */
    public void NavigateComplete2(Object pDisp, Variant URL)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.NavigateComplete2(pDisp,URL);
        }
    }

    /**
     * pDisp is passed on as a plain Object, with no cast or check.
     */
    public void DocumentComplete(Object pDisp, Variant URL)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.DocumentComplete(pDisp,URL);
        }
    }

    /**
     * OnQuit is dispatched like any other event; this class keeps no state that changes on it.
     */
    public void OnQuit()
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.OnQuit();
        }
    }

    public void OnVisible(boolean Visible)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.OnVisible(Visible);
        }
    }

    /**
     * The On* state events each carry one boolean, copied per call.
     */
    public void OnToolBar(boolean ToolBar)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.OnToolBar(ToolBar);
        }
    }

    public void OnMenuBar(boolean MenuBar)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.OnMenuBar(MenuBar);
        }
    }

    public void OnStatusBar(boolean StatusBar)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.OnStatusBar(StatusBar);
        }
    }

    public void OnFullScreen(boolean FullScreen)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.OnFullScreen(FullScreen);
        }
    }

    public void OnTheaterMode(boolean TheaterMode)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.OnTheaterMode(TheaterMode);
        }
    }

    public void WindowSetResizable(boolean Resizable)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.WindowSetResizable(Resizable);
        }
    }

    /**
     * Window geometry values are forwarded without clamping or validation; the four WindowSet
     * methods differ only in which listener method they call.
     */
    public void WindowSetLeft(int Left)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.WindowSetLeft(Left);
        }
    }

    public void WindowSetTop(int Top)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.WindowSetTop(Top);
        }
    }

    public void WindowSetWidth(int Width)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.WindowSetWidth(Width);
        }
    }

    public void WindowSetHeight(int Height)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.WindowSetHeight(Height);
        }
    }

    /**
     * Cancel is shared across listeners here too; IsChildWindow is passed by value, so no listener
     * can change what the next one sees.
     */
    public void WindowClosing(boolean IsChildWindow,boolean[] Cancel)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.WindowClosing(IsChildWindow,Cancel);
        }
    }

    /**
     * CX and CY are shared, so each listener sees sizes already changed by those before it. If A,
     * first in the Vector, sets CX[0] to 800, B reads 800, and B's write, if any, is final.
     */
    public void ClientToHostWindow(int[] CX,  int[] CY)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.ClientToHostWindow(CX,CY);
        }
    }

    /**
     * The int goes to listeners as received; its meaning is left to them.
     */
    public void SetSecureLockIcon(int SecureLockIcon)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.SetSecureLockIcon(SecureLockIcon);
        }
    }

    /**
     * Last event in this class; Cancel follows the shared-array rule of BeforeNavigate2.
     */
    public void FileDownload(boolean[] Cancel)
    {
        WebBrowserEventListener targets[];
        synchronized(_jcommem_listeners)
        {
		    targets = new WebBrowserEventListener[_jcommem_listeners.size()];
            _jcommem_listeners.copyInto(targets);
        }
        for(int i = 0; i < targets.length; i++)
        {
			 WebBrowserEventListener target = targets[i];
            target.FileDownload(Cancel);
        }
    }
}
