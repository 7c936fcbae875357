package com.lanvebex.catweb.base.swing;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Provides a CATIA Portal object for the javax.swing.Timer
 */
public class CATTimer extends Timer {
	public CATTimer(int delay, ActionListener listener) {
	    // Delay is in milliseconds, as in javax.swing.Timer.
	    super( delay, listener );
	}
}
