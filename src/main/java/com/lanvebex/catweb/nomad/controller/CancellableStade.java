package com.lanvebex.catweb.nomad.controller;

/*
 * Représente une étape qu'on peut arrêter par Cancel
 */
class CancellableStade extends Stade {
    /**
     * Set only by the CANCEL argument, and checked by the subclass loops between files.
     */
    boolean cancelled = false;
    public void interrupt(String arg) {
	trace.println("interrupt="+arg);
	if("CANCEL".equals(arg))
	    cancelled = true;
    }
}
