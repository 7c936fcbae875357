package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventListener;

/**
 * This interface defines the methods which must be implemented by classes who want
 * to receive the events.
 */
public interface DocDirViewChgEventListener extends EventListener
{
    /**
     * Invoked when an action occurs.
     *
     * @param e the generic event
     */
    public void docDirViewChanged(DocDirViewChgEvent e);
}
