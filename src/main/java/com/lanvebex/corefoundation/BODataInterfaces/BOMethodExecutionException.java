/*
 * A business exception that holds the exception it wraps in its own field and returns it through
 * getWrappedException.
 */
package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.exception.BOException;

public class BOMethodExecutionException extends BOException
{
	protected Exception wrappedException = null;

	/**
	 * super() sets no message, and the cause is kept only in wrappedException, not handed to the
	 * superclass.
	 */
	public BOMethodExecutionException( Exception iCause )
	{
		super();
		wrappedException = iCause;
	}

	public BOMethodExecutionException( String iMsg , Exception iCause )
	{
		super( iMsg );
		wrappedException = iCause;
	}

	public Exception getWrappedException()
	{
		return( wrappedException );
	}
}
