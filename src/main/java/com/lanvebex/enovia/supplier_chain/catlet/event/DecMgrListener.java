package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventListener;

/**
 * Class definition for DecMgr Listener
 */
public interface DecMgrListener extends EventListener {
    /**
     * Called synchronously on the firing thread, once per registration.
     */
    public void decMgrDataChanged( DecMgrEvent evt ) ;
}
