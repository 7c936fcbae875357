package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventListener;

/**
 * Class definition for Exchange Script Manager Listener
 */
public interface ExScriptMgrEventListener extends EventListener {
    /**
     * Invoked once for each exchange script manager change, with the event type deciding how the
     * data string is read.
     */
    public void exScriptMgrDataChanged( ExScriptMgrEvent evt ) ;
}
