package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator {


    /**
     * This field is null as declared here, so every add, remove and fire call needs it to be
     * created before use, or it throws a NullPointerException.
     */
    private EventListenerList listenerList = null;          // listeners for model events
    private String message = null;    
    /**
     * When this is true, firePasteStatus reports a successful paste; when false, it reports a
     * failed one.
     */
    private boolean isOK = true;
    /**
     * fireRefreshStatus reads this flag and then sets it back to true, so a failure is reported
     * only once.
     */
    private boolean refreshOK = true;


    /**
     * These static fields cache the Class objects used as keys in listenerList; each one starts as
     * null and is set the first time a matching add, remove or fire method runs.
     */
    static Class class$com$lanvebex$enovia$event$ResultsListener;
    static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;


    // Reports the messages of a transition by log level; returns false when the transition failed.
    private boolean checkForTransitionError(int errorLogLevel, ENOVIMessage[] msg)
    {
        // Both this array and the loops below need msg to be non-null; an empty array gives an
        // empty status message.
        String[]  errorMsg = new String[msg.length];
        String err = "";

        for(int inc=0; inc<msg.length; ++inc)
        {
            // This concatenation, with no separator, is only used for the console trace.
            err = err+msg[inc].getMessage();
        }
        System.out.println("The message is "+err);

        for(int inc=0; inc<msg.length; ++inc)
        {
            errorMsg[inc] = msg[inc].getMessage();
        }

        // This local variable hides the isOK field, so this method never changes the paste status
        // that firePasteStatus reports.
        boolean isOK = false;

        switch (errorLogLevel)
        {
        case 0:
            // The message field is overwritten here, so it only ever holds the text of the most
            // recent level 0 or level 1 report.
            message = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                // Each message is preceded by two spaces, so the result is "  a  b" for messages a
                // and b.
                message =  message+"  "+errorMsg[inc];
            }
            fireWIStatus(new WIStatusEvent(this, message));
            isOK = true;
            break;

        case 1:
            message = "";
            String targetErrorMsg = "";
            // This is set to 1 when any message contains UserExitSuccessInfo; it then picks the
            // success title even if a later warning message supplied the text.
            int found = 0;
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                  message =  message+"  "+errorMsg[inc];
                  // Within the loop the last matching message wins, so with several user exit
                  // messages only the final one is shown.
                  if(errorMsg[inc].indexOf("UserExitSuccessInfo")!=-1)
                  {
                      targetErrorMsg = errorMsg[inc];
                      found = 1;
                  }
                  else if(errorMsg[inc].indexOf("UserExitWarning")!=-1)
                  {
                      targetErrorMsg = errorMsg[inc];
                  }
            }
            
            // This works only because targetErrorMsg still points to the "" literal when nothing
            // matched; if it were built some other way, an empty string would fail this test and
            // lead to an empty dialog.
            if (targetErrorMsg != "")
            {
                String[] onlyError = new String[1];
                onlyError[0] = targetErrorMsg;
                
                if (found != 0)
                    showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("SuccessLog"),onlyError);
                else
                    showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),onlyError);
            }
            else
                fireWIStatus(new WIStatusEvent(this, message));
         
            isOK = true;
            break;
        case 2:
            showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),errorMsg);            
            isOK = true;
            break;
        case 3:
            // Level 3 always returns false, whichever dialog is shown.
            isOK = false;
            // a user exit warning is shown on its own instead of the full error log
            String targetError = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                  // If several messages contain UserExitWarning, only the last one is displayed.
                  if(errorMsg[inc].indexOf("UserExitWarning")!=-1)
                  {
                      targetError = errorMsg[inc];
                  }
            }  
            
            // As in level 1, this is a reference comparison with the initial "" literal.
            if (targetError != "")
            {
                String[] onlyError = new String[1];
                onlyError[0] = targetError;
                
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),onlyError);
            }
            else
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorMsg);            
            break;
        default:
            // An unknown level falls through with isOK still false, so the caller treats it as a
            // failure.
            System.out.println(" Error Level "+ errorLogLevel + " is not valid! ");
        break;
        }
        return isOK;
    }
    /**
     * This is the same level scheme for affectation results, but level 2 fails without showing
     * anything, level 3 shows the error log and fails, and level 1 only sends a status event.
     */
    private boolean checkAffError(int errorLogLevel, ENOVIMessage[] msg)
    {
        System.out.println(" checkAffError ! ");
        String[]  errorMsg = new String[msg.length];
        String err = "";

        for(int inc=0; inc<msg.length; ++inc)
        {
            err = err+msg[inc].getMessage();
        }
        System.out.println("The message is "+err);

        for(int inc=0; inc<msg.length; ++inc)
        {
            errorMsg[inc] = msg[inc].getMessage();
        }

        boolean isOK = false;

        switch (errorLogLevel)
        {
        case 0:
            message = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                message =  message+"  "+errorMsg[inc];
            }
            fireWIStatus(new WIStatusEvent(this, message));
            isOK = true;
            break;

        case 1:
            message = "";
            for(int inc=0; inc<errorMsg.length; ++inc)
            {
                  message =  message+"  "+errorMsg[inc];
            }
            fireWIStatus(new WIStatusEvent(this, message));
            isOK = true;            
            break;
        case 2:
            // Level 2 returns false with no status event and no dialog.
            isOK = false;
            break;
        case 3:
            showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorMsg);            
            isOK = false;
            break;
        default:
            System.out.println(" Error Level "+ errorLogLevel + " is not valid! ");
        break;
        }
        return isOK;
    }


    /**
     * Element 0 of the returned vector is the log level as an Integer, followed by one element per
     * message in order; for example, level 3 with messages a and b gives [3, a, b].
     */
    private Vector packMessageVector(int logLevel, String[] errmsg)
    {
        Vector message = new Vector();
        message.addElement(new Integer(logLevel));
        for(int inc=0; inc<errmsg.length;++inc)
        {
            message.addElement(errmsg[inc]);
        }
        return message; 
    }

    /**
     * This version gives the same layout as the String[] version, using each message's getMessage
     * text.
     */
    private Vector packMessageVector(int logLevel, ENOVIMessage[] msg)
    {
        String[]  errorMsg = new String[msg.length];
        for(int inc=0; inc<msg.length; ++inc)
        {
            errorMsg[inc] = msg[inc].getMessage();
        }
        Vector message = new Vector();
        message.addElement(new Integer(logLevel));
        for(int inc=0; inc<errorMsg.length;++inc)
        {
            message.addElement(errorMsg[inc]);
        }
        return message; 
    }
    

    /**
     * This reports the stored isOK field, which neither check method shown here ever changes.
     */
    public void firePasteStatus()
    {
        if(isOK)
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteSuccessful")));
        }
        else 
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteFailed")));
        }
    }

    public void fireRefreshStatus()
    {
        if(refreshOK)
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshSuccessful")));
        }
        else 
        {
            fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshFailed")));
        }
        // The flag is reset after reporting so that the next refresh starts out as successful.
        refreshOK = true;
    }
    
    /**
     * add a ResultsListener.
     * @param x the listener to add
     */
    public void addResultsListener(ResultsListener x)
    {
        // The cached Class field is filled on first use through class$ and reused afterwards; add,
        // remove and the fire loop must all use this same field, otherwise removal and dispatch
        // would not match the registered entries.
        listenerList.add(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, x);
    }

    /**
     * remove a ResultsListener.
     * @param x the listener to remove
     */
    public void removeResultsListener(ResultsListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, x);
    }

    /**
     * notify all ResultsListeners of the result.
     */
    protected void fireResultStatus(boolean result)
    {
        Object[] listeners = listenerList.getListenerList();

        // EventListenerList stores (class, listener) pairs in one flat array, so type entries sit
        // at even indexes and listeners at the next odd index; walking from the end notifies the
        // most recently added listener first, the same as the Swing convention.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // The type is compared by reference, which works because the same Class object is
            // cached in the static field and reused for add, remove and fire.
            if(listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener))
            {
                ((ResultsListener)(listeners[i + 1])).setResult(result);
            }
        }
    }


    /**
     * Only some of the add and remove methods are synchronized, and none of the fire methods are,
     * so thread safety depends on whatever EventListenerList itself provides.
     */
    public synchronized void addCopyFlagResetListener(CopyFlagResetListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
    }

    public synchronized void removeCopyFlagResetListener(CopyFlagResetListener listener)
    {
        listenerList.remove(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
    }

    public void fireCopyFlagReset(boolean reset)
    {
        // getListenerList returns a snapshot of the array, so listeners added or removed during
        // dispatch do not change this pass.
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener))
            {
                ((CopyFlagResetListener)(listeners[i + 1])).resetCopyFlag(reset);
            }
        }
    }
    
    
    /**
     * add a WITreeReloadEventListener.  The listener's object will be notified when the 
     * WI tree is reloaded.
     * @param x the listener to add
     */
    public void addWITreeReloadEventListener(WITreeReloadEventListener x)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, x);
    }


    /**
     * remove a WITreeReloadEventListener.
     * @param x the listener to remove
     */   
    public void removeWITreeReloadEventListener(WITreeReloadEventListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null?(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, x);
    }


    /**
     * notify all WITreeReloadEventListeners that the WI tree was reloaded.
     */
    public void fireWITreeReloaded(WITreeReloadEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener))
            {
                ((WITreeReloadEventListener)(listeners[i + 1])).wiTreeReloaded(wirt);
            }
        }
    }

    /**
     * add a WIDataUpdateEventListener.  The listener's object will be notified when  
     * WI data is updated
     * @param x the listener to add
     */
    public void addWIDataUpdateEventListener(WIDataUpdateEventListener x)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, x);
    }


    /**
     * remove a WIDataUpdateEventListener.
     * @param x the listener to remove
     */
    public void removeWIDataUpdateEventListener(WIDataUpdateEventListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, x);
    }


    /**
     * notify all WIDataUpdateEventListeners that the WI data was updated.
     */
    public void fireWIDataUpdated(WIDataUpdateEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener))
            {
                ((WIDataUpdateEventListener)(listeners[i + 1])).wiDataUpdated(wirt);
            }
        }
    }


    /**
     * add a WITreeNodeUpdateEventListener.  The listener's object will be notified when
     * WI tree nodes are updated.
     * @param x the listener to add
     */
    public void addWITreeNodeUpdateEventListener(WITreeNodeUpdateEventListener x)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener, x);
    }


    /**
     * remove a WITreeNodeUpdateEventListener.
     * @param x the listener to remove
     */
    public void removeWITreeNodeUpdateEventListener(WITreeNodeUpdateEventListener x)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener, x);
    }


    /**
     * notify all WITreeNodeUpdateEventListeners that a WI tree node was updated.
     */
    public void fireWITreeNodeUpdated(WITreeNodeUpdateEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener))
            {
                ((WITreeNodeUpdateEventListener)(listeners[i + 1])).wiTreeNodeUpdated(wirt);
            }
        }

    }
    
    /**
     * add a WIAddedEventListener.  The listener's object will be notified when  
     * WI is added
     * @param listener the listener to add
     */
    public synchronized void addWIAddedEventListener(WIAddedEventListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener, listener);
    }


    /**
     * remove a WIAddedEventListener.
     * @param listener the listener to remove
     */
    public synchronized void removeWIAddedEventListener(WIAddedEventListener listener)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener, listener);
    }


    /**
     * notify all WIAddedEventListeners that a WI was added.
     */
    public void fireWIAdded(WIAddedEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener))
            {
                ((WIAddedEventListener)(listeners[i + 1])).wiAdded(wirt);
            }
        }
    }


    /**
     * add a WISubObjectsRetrievedEventListener.  The listener's object will be notified when
     * sub objects are retrieved.
     * @param listener the listener to add
     */
    public synchronized void addWISubObjectsRetrievedEventListener(WISubObjectsRetrievedEventListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener, listener);
    }


    /**
     * remove a WISubObjectsRetrievedEventListener.
     * @param listener the listener to remove
     */
    public synchronized void removeWISubObjectsRetrievedEventListener(WISubObjectsRetrievedEventListener listener)
    {
        listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener, listener);
    }


    /**
     * notify all WISubObjectsRetrievedEventListeners that the subobject data is retrieved.
     */
    public void fireWISubObjectsRetrieved(WISubObjectsRetrievedEvent wirt)
    {
        Object[] listeners = listenerList.getListenerList();

        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener))
            {
                ((WISubObjectsRetrievedEventListener)(listeners[i + 1])).wiSubObjectsRetrieved(wirt);
            }
        }

    }

    /**
     * add a WIGraphSubObjectsRetrievedEventListener.  The listener's object will be notified when  
     * graph sub objects are retrieved.
     * @param listener the listener to add
     */
    public synchronized void addWIGraphSubObjectsRetrievedEventListener(WIGraphSubObjectsRetrievedEventListener listener)
    {
        listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener, listener);
    }

}
