/*
 * Listener contract for receiving RegisteringEvent notifications through registerPerformed.
 */
package com.lanvebex.catweb.catlet.annot;

import java.util.EventListener;

public interface RegisteringListener extends EventListener 
{
    public void    registerPerformed(RegisteringEvent event);
}
