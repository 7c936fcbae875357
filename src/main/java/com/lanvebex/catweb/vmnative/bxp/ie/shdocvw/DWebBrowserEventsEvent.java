/*
 * Carries one DWebBrowserEvents event from the browser control to a DWebBrowserEventsListener.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import com.gensym.com.Variant;

import java.util.EventObject;

/**
 * One event of the DWebBrowserEvents event set: its source and the arguments the control sent, in
 * their declaration order.
 */
public class DWebBrowserEventsEvent extends EventObject
{
	private Variant[] arguments;

	public DWebBrowserEventsEvent(Object source, Variant[] arguments)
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
