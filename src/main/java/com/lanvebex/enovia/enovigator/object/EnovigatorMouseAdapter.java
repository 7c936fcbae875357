/*
 * Gives the Enovigator views VpmMouseAdapter's behaviour with nothing added; the constructor only
 * passes the component and popup name on.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.vpm.base.util.VpmMouseAdapter;

import javax.swing.JComponent;

/**
 * Mouse adapter of the Enovigator views: the contextual menu named by the popup
 * title is filled in by the contextual menu listeners when the component is
 * right-clicked, and double clicks are passed on to the double click listeners.
 */
public class EnovigatorMouseAdapter extends VpmMouseAdapter {

    /**
     * @param origin the component listened to
     * @param popupTitle the name of the contextual menu asked to the listeners
     */
    public EnovigatorMouseAdapter(JComponent origin, String popupTitle) {
        super(origin, popupTitle);
    }
}
