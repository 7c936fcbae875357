package com.lanvebex.catweb.base.util;

import javax.swing.SwingUtilities;

/**
 * A lazy worker who manages a queue of two works: 
 * 
 * - a long work, done in a background thread
 * - a drawing work, done afterwards in the Swing event dispatch thread
 * 
 */
public class OuvrierEnfileur {
	/**
	 * Well, here, he does the longer work
	 */
	protected void faitLeBoulotLong() {
	}
	
	/**
	 * Here, he does the drawing work
	 */
	protected void dessineAvecTesMains() {
	}
	
	/**
	 * Here he is supposed to do all, ie. the longer followed by the drawing one
	 */
	public void bosseFaignace() {
		
		// Get a little Thread for doing the long work
		Thread thread = new Thread(new UsineDuLongBoulot());
		// start only throws if the thread was already started, which cannot happen for a fresh
		// thread.
		try {
			// Get on with the long work
			thread.start();
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}
	
	class UsineDuLongBoulot implements Runnable {
		
		public void run() {
			try {
				faitLeBoulotLong();
			} catch (Exception e) {
				// If the long work throws, the drawing work is skipped and the exception is lost;
				// Errors are not caught.
				return;
			}
			// The drawing work runs on the event dispatch thread only after the long work returns
			// normally.
			SwingUtilities.invokeLater(new UsineDuDessin());
		}
	}
	
	class UsineDuDessin implements Runnable {
		
		public void run() {
			dessineAvecTesMains();
		}
	}
}
