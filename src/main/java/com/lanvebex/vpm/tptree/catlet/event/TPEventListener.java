package com.lanvebex.vpm.tptree.catlet.event;

import java.util.EventListener;

/**
 * View's listener for Model events
 */

public interface TPEventListener extends EventListener
{
    /**
     * Called when a tech pack event occurs
     * @param e TechPack event object TPEvent
     */
    void techPackPerformed(TPEvent e);
}
