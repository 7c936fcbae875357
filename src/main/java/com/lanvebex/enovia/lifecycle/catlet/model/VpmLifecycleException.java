/*
 * Defines an unchecked exception for lifecycle errors that keeps its message key and returns it
 * from both getExceptionMessage and toString; its constructor is package-private.
 */
package com.lanvebex.enovia.lifecycle.catlet.model;

import com.lanvebex.catweb.base.util.Trace;

/**
 * <b>VpmLifecycleException</b> is an exception specific to the lifecycle.
 */
public class VpmLifecycleException extends RuntimeException {

	private String exceptionMessage;
	private Trace VpmLifecycleExceptionTrace;

	/**
	 * Constructs an  exception
	 */
	VpmLifecycleException(String messageKey) {
		super(messageKey);

		this.exceptionMessage = messageKey;
		VpmLifecycleExceptionTrace = Trace.getInstance("LifecycleModel");

	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public String toString() {
		return exceptionMessage;
	}

}
