/*
 * A do-nothing trace: every print method discards its input, getActive always reports false, and
 * getName returns the fixed "EmptyTrace".
 */
package com.lanvebex.portalbase.plblight;

class EmptyTrace extends LightTrace {


    public EmptyTrace() {
    }
    public void print(String s) {
    }
    public void print(String s, int j) {
    }
    public void println(String s) {
    }
    public void println(String s, int j) {
    }
    public void printStackTrace(Throwable e) {
    }
    public boolean getActive() {
	return false;
    }
    public String getName() {
	return "EmptyTrace";
    }

}
