package com.lanvebex.catweb.misc.panel;

/**
 * The interface description for a card selection listener. A class
 * implementing this interface receives notification of
 * a card selection in a TabPanel.
 */

public interface TabPanelListener {


    /**
     * Called whenever a card is selected.
     */
    public void onCardSelect(TabPanelEvent event);

}
