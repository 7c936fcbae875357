package com.lanvebex.catweb.visu.view;

import java.awt.AWTEvent;

/**
 * Event-driven state machine driven by InteractorManager; WAITING means idle and RUNNING means
 * started.
 */
public interface Interactor
{
    // ##### States

    int WAITING = 1;
    int RUNNING = 2;
    int OUTSIDE = 3;

    // ##### Methods to derive

    public void start(AWTEvent event);			// Called to start an interactor

    /**
     * Called before start; returning false keeps the interactor WAITING.
     */
    public boolean startTest(AWTEvent event);		// Called to test if an interactor can start

    /**
     * Returning false keeps it RUNNING after the stop input.
     */
    public boolean stopTest(AWTEvent event);		// Called to test if an interactor can stop

    public void interim(AWTEvent event);		// Called on the event while the interactor is started

    public void stop(AWTEvent event);			// Called to stop an interactor

    public void abort(AWTEvent event);			// Called to abort an interactor

    public void isAdded();				// Triggered if the interactor is added to a list

    public void isRemoved();				// Triggered if the interactor is removed from a list

    // ##### Active/Inactive management

    public void setActive(boolean newActive);

    public boolean getActive();

    // ##### Reference management

    public void setManager(InteractorManager manager);

    public InteractorManager getManager();

    // ##### User settings

    public void setStartWhen(InputChar startWhen);

    public InputChar getStartWhen();

    public void setStopWhen(InputChar endWhen);

    public InputChar getStopWhen();

    public void setAbortWhen(InputChar abortWhen);

    public InputChar getAbortWhen();

    /**
     * When true, stop and abort never return the state to WAITING.
     */
    public void setRunAllways(boolean runAllways);	// If RunAllways is True then it's like an always running thread

    public boolean getRunAllways();

    // ##### Used, should be set

    public void setStartChar(InputChar startChar);		// This method is auto-called

    public InputChar getStartChar();

    public void setPriority(double priority);

    public double getPriority();

    /**
     * A run-also interactor does not stop the lower-priority interactors from receiving the same
     * event.
     */
    public void setRunAlso(boolean runAlso);

    public boolean getRunAlso();

    /**
     * While an exclusive interactor runs, it alone receives events and no other can start.
     */
    public void setExclusiveMode(boolean exclusiveMode);

    public boolean getExclusiveMode();

    public void setCurrentState(int state);

    public int getCurrentState();

    public void setFirstPosition(int x, int y);

    public int getFirstX();

    public int getFirstY();
}
