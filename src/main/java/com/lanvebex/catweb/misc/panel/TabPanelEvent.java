/*
 * Besides the selected card as its source, the event carries the card's tab name and its index in
 * the TabPanel, both fixed at construction.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Component;
import java.util.EventObject;

/**
 * Event sent to the TabPanelListeners when a card of a TabPanel is selected: its source is the
 * selected card.
 */
public class TabPanelEvent extends EventObject {

    private String cardName;
    private int    cardIndex;

    /**
     * @param card the selected card
     * @param cardName the name on its tab
     * @param cardIndex its index in the TabPanel
     */
    public TabPanelEvent (Component card, String cardName, int cardIndex) {
        super(card);
        this.cardName = cardName;
        this.cardIndex = cardIndex;
    }
}
