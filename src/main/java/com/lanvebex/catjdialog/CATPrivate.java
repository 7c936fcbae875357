/*
 * Holds the shared refresh notifications and the session-level helpers of the dialog layer: child
 * naming and counting, ancestor lookups, cached environment reads, per-session generated IDs and a
 * queue of deferred calls. processEvents handles a request by first sending the queued
 * notifications, then draining the calls registered for the end of event processing; both steps
 * let callbacks add more work while draining. Session properties hold the ID counter and the
 * pending calls, and each is guarded by synchronizing on the session.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Notifications and helpers shared by the dialogs and their renderers. The _refreshXxx
 * notifications are sent by a dialog when the matching part of its state changes, so that
 * renderers can follow.
 */
public class CATPrivate {

    /**
     * Each refresh notification is one shared instance; because equality is by class and name, any
     * CATNotification with the same name matches it too.
     */
    public static final CATNotification _refreshVisibility= new CATNotification("RefreshVisibility");
    public static final CATNotification _refreshState= new CATNotification("RefreshState");
    public static final CATNotification _refreshTitle= new CATNotification("RefreshTitle");
    public static final CATNotification _refreshImage= new CATNotification("RefreshImage");
    public static final CATNotification _refreshText= new CATNotification("RefreshText");
    public static final CATNotification _refreshContent= new CATNotification("RefreshContent");
    public static final CATNotification _refreshSelection= new CATNotification("RefreshSelection");
    public static final CATNotification _refreshModel= new CATNotification("RefreshModel");
    public static final CATNotification _refreshLayout= new CATNotification("RefreshLayout");
    public static final CATNotification _refreshStyle= new CATNotification("RefreshStyle");
    public static final CATNotification _refreshButtonArea= new CATNotification("RefreshButtonArea");
    public static final CATNotification _refreshScrollbar= new CATNotification("RefreshScrollbar");
    public static final CATNotification _refreshTree= new CATNotification("RefreshTree");
    public static final CATNotification _refreshUrl= new CATNotification("RefreshUrl");
    public static final CATNotification _refreshWizard= new CATNotification("RefreshWizard");
    public static final CATNotification _asynchronousRefresh= new CATNotification("AsynchronousRefresh");

    /**
     * Session property keys for the pending end-of-event calls and for the last generated ID.
     */
    private static final String END_OF_EVENTS= "CATJDialogEndOfEvents";
    private static final String GENERATED_ID= "CATJDialogGeneratedID";

    /**
     * Static, so the cached values are kept for the life of the class, keyed by name only.
     */
    private static Hashtable _envCache= new Hashtable();

    /**
     * A notification for the message area of a window: the message to show and the dialog it
     * comes from.
     */
    public static class CATMessageNotification extends CATNotification {
        private CATDialog _dialog;
        private CATIDispMessage _message;

        public CATMessageNotification(String iName, CATDialog iDialog, CATIDispMessage iMessage) {
            super(iName);
            _dialog= iDialog;
            _message= iMessage;
        }

        public CATDialog getDialog() {
            return _dialog;
        }

        public CATIDispMessage getMessage() {
            return _message;
        }
    }

    /** Returns the class name without its package. */
    public static String getShortClassName(Class iClass) {
        String name= iClass.getName();
        // lastIndexOf returns -1 for a class in the default package, so the full name is returned.
        return name.substring(name.lastIndexOf('.')+ 1);
    }

    /** Returns iPrefix followed by the smallest number, from 1, that no child of iParent uses. */
    public static String getFreeChildrenName(CATDialog iParent, String iPrefix) {
        // With children Item1 and Item2 and the prefix "Item", this returns "Item3"; the loop
        // counts up from 1 and stops only when a name is free.
        for (int i= 1; ; i++) {
            String name= iPrefix+ i;
            if (iParent.getChild(name)== null)
                return name;
        }
    }

    public static int countChildren(CATDialog iParent) {
        int count= 0;
        for (java.util.Enumeration e= iParent.getChildren(); e.hasMoreElements(); e.nextElement())
            count++;
        return count;
    }

    /** Returns the message catalog name of the dialog or of its nearest ancestor having one. */
    public static String getMessageCatalog(CATDialog iDialog) {
        // Stops at the first dialog whose own catalog is set, walking up to the root; returns null
        // if none has one.
        for (CATDialog d= iDialog; d!= null; d= d.getParent())
            if (d._getMessageCatalog()!= null)
                return d._getMessageCatalog();
        return null;
    }

    /** Returns the outermost document manager above the dialog (or the dialog itself). */
    public static CATDocumentManager getTopDocMgr(CATDialog iDialog) {
        CATDocumentManager top= null;
        // The loop never stops early and keeps overwriting top, so the last manager found going
        // up, the outermost, wins.
        for (CATDialog d= iDialog; d!= null; d= d.getParent())
            if (d instanceof CATDocumentManager)
                top= (CATDocumentManager)d;
        return top;
    }

    /** Reads a boolean setting of the current session environment once and keeps it. */
    public static boolean getCachedBooleanEnv(String iName, boolean iDefault) {
        String value= getCachedEnv(iName);
        // Any value other than "true", ignoring case and surrounding spaces, reads as false; only
        // a missing value takes iDefault.
        return value== null ? iDefault : value.trim().equalsIgnoreCase("true");
    }

    /** Reads an integer setting of the current session environment once and keeps it. */
    public static int getCachedIntEnv(String iName, int iDefault) {
        String value= getCachedEnv(iName);
        if (value== null)
            return iDefault;
        try {
            // A non-numeric value falls back to iDefault, just like a missing one.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return iDefault;
        }
    }

    private static String getCachedEnv(String iName) {
        Object value= _envCache.get(iName);
        // The first call for a name reads it from whichever session is current at that time; later
        // calls for that name return the kept value without asking any session.
        if (value== null) {
            CATSession session= CATSession.getCurrentSession();
            String v= (session== null || session.getEnv()== null) ? null : session.getEnv().getValue(iName, null);
            // Boolean.FALSE marks an absent value, because a Hashtable cannot hold null; the
            // return below turns it back into null.
            value= v== null ? (Object)Boolean.FALSE : v;
            _envCache.put(iName, value);
        }
        return value instanceof String ? (String)value : null;
    }

    /** Returns a new identifier, unique in the session. */
    public static String getGeneratedID(CATSession iSession) {
        // Locking the session makes the read, increment and write one step, so two callers of this
        // method in the same session never get the same number; the IDs go "1", "2", "3" and so
        // on.
        synchronized (iSession) {
            Integer last= (Integer)iSession.getProperty(GENERATED_ID);
            int next= last== null ? 1 : last.intValue()+ 1;
            iSession.setProperty(GENERATED_ID, Integer.valueOf(next));
            return String.valueOf(next);
        }
    }

    /**
     * Calls iTarget.iMethod(null, null, iData) once the events of the current request have been
     * processed (see runEndOfEventProcessing).
     */
    public static void registerToEndOfEventProcessing(CATSession iSession, Object iTarget, String iMethod, Object iData) {
        synchronized (iSession) {
            Vector pending= (Vector)iSession.getProperty(END_OF_EVENTS);
            // The pending vector is created on the first registration and kept as a session
            // property.
            if (pending== null) {
                pending= new Vector();
                iSession.setProperty(END_OF_EVENTS, pending);
            }
            pending.addElement(new Object[] { iTarget, iMethod, iData });
        }
    }

    /** Runs the calls registered with registerToEndOfEventProcessing, in order. */
    public static void runEndOfEventProcessing(CATSession iSession) {
        while (true) {
            Object[] call;
            // Only taking the next call is locked; the call itself runs outside the lock, so it
            // may register further calls, and this loop runs those too.
            synchronized (iSession) {
                Vector pending= (Vector)iSession.getProperty(END_OF_EVENTS);
                if (pending== null || pending.isEmpty())
                    return;
                call= (Object[])pending.elementAt(0);
                pending.removeElementAt(0);
            }
            // The source and the notification are always null here, so iData is the target's only
            // input.
            CATDialog.invoke(call[0], (String)call[1], null, null, call[2]);
        }
    }

    /**
     * Sends the notifications of a request, then runs the end-of-event calls of the session.
     */
    public static void processEvents(CATSession iSession, CATNotificationList iEvents) {
        // Notifications are sent first, so the end-of-event calls see the state that all the
        // callbacks left.
        iEvents.sendNotifications();
        runEndOfEventProcessing(iSession);
    }

}
