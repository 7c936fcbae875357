/*
 * Holds the pairing of an AttributsModel with an AttributView, a copy flag and a listener mode,
 * each read back through its getter. The no-argument constructor selects
 * LISTENER_MANDATORIES_ATTRIBUTS. The mode is only stored and returned, and attributPerformed does
 * nothing with the events it receives.
 */
package com.lanvebex.vpm.command.model;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.command.view.AttributView;

public class AttributsManager implements attributListener {
    public static final int LISTENER_ALL_ATTRIBUTS = 1;
    public static final int LISTENER_MANDATORIES_ATTRIBUTS = 2;
    protected AttributsModel myModel;
    protected AttributView myView;
    /**
     * Set by setCopyElt and read by isCopy; false until set.
     */
    protected boolean putCopy = false;
    private int mode_listener;

    public AttributsManager() {
        this(LISTENER_MANDATORIES_ATTRIBUTS);
    }

    public AttributsManager(int mode_listener) {
        this.mode_listener = mode_listener;
    }

    public int getMode() {
        return mode_listener;
    }

    public void setCopyElt(boolean copy) {
        this.putCopy = copy;
    }

    public boolean isCopy() {
        return this.putCopy;
    }

    public void setAttributView(AttributView av) {
        this.myView = av;
    }

    public AttributView getAttributView() {
        return this.myView;
    }

    public void setAttributModel(AttributsModel am) {
        this.myModel = am;
    }

    public AttributsModel getAttributModel() {
        return this.myModel;
    }

    public void attributPerformed(attributEvent event) {
    }
}
