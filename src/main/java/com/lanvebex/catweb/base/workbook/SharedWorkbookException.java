/*
 * Carries a numeric reason with a refused operation; the message includes the reason, and the
 * no-argument form keeps -1.
 */
package com.lanvebex.catweb.base.workbook;

/**
 * Thrown by the shared workbook services when an operation on a shared workbook is refused.
 * The reason codes are the ones the workbook services give: 0 the workbook is not shared or
 * unknown, 1 already locked, 2 no right for the operation, 3 not locked, 4 no workbook services
 * implementation, 6 the workbook is not up to date; -1 when no reason is known.
 */
public class SharedWorkbookException extends Exception {

	/**
	 * Stays -1 unless the reason constructor sets it, so new SharedWorkbookException(1) gives a
	 * getReason() of 1.
	 */
	private int reason = -1;

	public SharedWorkbookException()
	{
		super("Shared workbook operation failed");
	}

	public SharedWorkbookException(int reason)
	{
		super("Shared workbook operation failed, reason " + reason);
		this.reason = reason;
	}

	public int getReason()
	{
		return reason;
	}
}
