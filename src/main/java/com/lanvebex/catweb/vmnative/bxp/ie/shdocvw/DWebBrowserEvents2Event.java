/*
 * Carries one DWebBrowserEvents2 event from the browser control to a DWebBrowserEvents2Listener.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.Variant;

import java.util.EventObject;

/**
 * One event of the DWebBrowserEvents2 event set: its source and the arguments the control sent, in
 * their declaration order.
 */
public class DWebBrowserEvents2Event extends EventObject
{
	private Variant[] arguments;

	public DWebBrowserEvents2Event(Object source, Variant[] arguments)
	{
		super(source);
		this.arguments = arguments;
	}

	public Variant[] getArguments()
	{
		// Returns the very array the constructor got, so any change to it is seen by everyone
		// holding this event.
		return arguments;
	}
}
