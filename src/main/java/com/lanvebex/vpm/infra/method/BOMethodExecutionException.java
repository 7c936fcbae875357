/*
 * Checked exception that holds another exception; either constructor stores it,
 * getWrappedException returns it unchanged, and it is not set as the standard cause.
 */
package com.lanvebex.vpm.infra.method;

public class BOMethodExecutionException extends Exception {

	protected Exception wrappedException = null;

	public BOMethodExecutionException( Exception e ) {
		// No message is passed here, so getMessage returns null for exceptions built this way.
		super();
		wrappedException = e;
	}

	public BOMethodExecutionException( String s, Exception e ) {
		super( s );
		wrappedException = e;
	}

	public Exception getWrappedException() {
		return wrappedException;
	}
}
