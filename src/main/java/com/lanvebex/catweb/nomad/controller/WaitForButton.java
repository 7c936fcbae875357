/*
 * Script stage that registers itself with the view, blocks on LOCK and returns the name passed to
 * setButtonName, which also wakes it; the engine stores that name as lastResult for a following if
 * line.
 */
package com.lanvebex.catweb.nomad.controller;

public class WaitForButton extends Stade {
    private String buttonName;

    WaitForButton() {
    }

    public void setButtonName(String buttonName) {
	this.buttonName = buttonName;
        synchronized(LOCK) {
	    LOCK.notify();
        }
    }

    public String doScript(String[] attrs) {
	nomadView.setWFB(this);
        synchronized(LOCK) {
            try {LOCK.wait();} catch (InterruptedException ie) {}
        }
	trace.println("buttonName=" + buttonName);
	return buttonName;
    }
}
