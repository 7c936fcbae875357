/*
 * Base for script stages. setContext pulls the CATlet out of the Context, lets it inject the
 * model, view and log listener, and copies the shared LOCK. These fields stay null until
 * setContext runs, and ScriptEngine always calls it before doScript. The default doScript returns
 * null and interrupts are ignored.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.nomad.event.LogEvent;
import com.lanvebex.catweb.nomad.event.LogListener;
import com.lanvebex.catweb.nomad.model.NomadModel;
import com.lanvebex.catweb.nomad.view.NomadView;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;

/**
 * This class is the mother class of all download steps
 */
class Stade implements Scriptable {
    final static Trace trace = Trace.getInstance("PLAnomad");
    NomadModel nomadModel;
    NomadView nomadView;
    NomadCATlet nomadCATlet;
    LogListener logListener;
    Object LOCK;

    void doNotify() {
	synchronized(LOCK) {
	    LOCK.notify();
	}
    }

    void setCATlet(NomadCATlet nCATlet) {
	this.nomadCATlet = nCATlet;
    }

    void setModel(NomadModel nModel) {
	this.nomadModel = nModel;
    }

    void setView(NomadView nView) {
	this.nomadView = nView;
    }

    void setLogListener(LogListener listener) {
	this.logListener = listener;
    }

    void logPerformed(LogEvent le) {
	if (logListener != null)
	    logListener.logPerformed(le);
    }

    void log(String text) {
	nomadView.log(text);
    }

    void logln(String text) {
	nomadView.logln(text);
    }

    /**
     * Records the absolute path, so the CATlet's list does not depend on relative names.
     */
    void addLoadedFile(String fileName) {
	File f = BrowserServices.get().getFile(fileName);
	nomadCATlet.addLoadedFile(f.getAbsolutePath());
    }

    public String doScript(String[] args) {
	return null;
    }

    public void setContext(Context context) {
	NomadCATlet comCATlet = context.getCATlet();
	comCATlet.prepareStade(this);
	LOCK = comCATlet.LOCK;
    }

    public void interrupt(String intrName) {}
}
