/*
 * Runs a settings dialog whose OK and Apply both lead to onSubmit. onSubmit defers the registered
 * after-submit calls to the session's end-of-event processing, so they run after every change the
 * request made. The settings are loaded on first use and shared by the panel's pages.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSetting;

import java.util.Hashtable;

/**
 * A dialog box editing the user settings of the session. Its pages read and write the settings
 * through getSetting(); once OK or Apply has been handled, the calls registered with
 * registerToAfterSubmit are made, as target.method(panel, notification, data).
 */
public class CATOptionPanel extends CATDialogBox {

    private CATSetting _setting;
    private Hashtable _afterSubmit= new Hashtable();

    public CATOptionPanel(CATDialog iParent, String iName) {
        super(iParent, iName);
        setStyle(1);
        addCallback(getOKNotification(), this, "onSubmit", null);
        addCallback(getAPPLYNotification(), this, "onSubmit", null);
    }

    /** The user settings of the session, read on first use. */
    public CATSetting getSetting() {
        if (_setting== null) {
            try {
                _setting= new CATSetting(getSession().getEnv(), false);
            } catch (Exception e) {
                // The field stays null on failure, so the next call tries to read the settings
                // again.
                throw new RuntimeException("Cannot read the user settings", e);
            }
        }
        return _setting;
    }

    /** Registers, under iID, a call made after each submission; a new one under iID replaces it. */
    public void registerToAfterSubmit(String iID, Object iTarget, String iMethod, Object iData) {
        // Only iID keys the entry; unRegisterToAfterSubmit likewise removes by iID alone and
        // ignores its other arguments.
        _afterSubmit.put(iID, new Object[] { iTarget, iMethod, iData });
    }

    public void unRegisterToAfterSubmit(String iID, Object iTarget, String iMethod, Object iData) {
        _afterSubmit.remove(iID);
    }

    /** OK or Apply was handled: the registered calls are made at the end of the processing. */
    public void onSubmit(CATDialog iSource, CATNotification iEvent, Object iData) {
        // Passing iEvent as the data is what carries the OK or Apply notification into
        // onAfterSubmit, because the deferred call receives a null source and a null notification.
        CATPrivate.registerToEndOfEventProcessing(getSession(), this, "onAfterSubmit", iEvent);
    }

    public void onAfterSubmit(CATDialog iSource, CATNotification iEvent, Object iData) {
        // The calls run in Hashtable order, not in registration order; taking a snapshot of the
        // values lets a call register or unregister others without disturbing this loop.
        Object[] calls= _afterSubmit.values().toArray();
        for (int i= 0; i< calls.length; i++) {
            Object[] call= (Object[])calls[i];
            CATDialog.invoke(call[0], (String)call[1], this, (CATNotification)iData, call[2]);
        }
    }

}
