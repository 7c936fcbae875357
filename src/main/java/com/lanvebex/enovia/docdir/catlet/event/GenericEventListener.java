package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventListener;

/*EventListener - Interface that all event listeners for a particular event
listener type must extend.
all that is really needed is a method which the source will use to
send events. This way, the source does not care how the events are handled.*/

/**
 * This interface defines the methods which must be implemented by classes who want
 * to receive the events.
 */
public interface GenericEventListener extends EventListener 
{

    /**
     * Invoked when an action occurs.
     *
     * @param ge the generic event
     */
    public void genericDataChanged(GenericEvent ge);

}
