/*
 * Gives a license listener the transaction of the failed request, fixed at construction and read
 * back by getTransaction.
 */
package com.lanvebex.catjsystem.catjsylm;

/**
 * Tells a license listener which request failed.
 */
public class CATLMLicenseEvent
{
	private final CATLMTransaction _transaction;

	CATLMLicenseEvent(CATLMTransaction iTransaction)
	{
		_transaction = iTransaction;
	}

	public CATLMTransaction getTransaction()
	{
		return _transaction;
	}
}
