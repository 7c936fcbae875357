/*
 * Value holder for the lock and copy choices of one dependent document in a check out, starting
 * from its lock status before the check out.
 */
package com.lanvebex.enovia.docdir.catlet.object;

/**
 * Check-out status of one dependent document: its lock status before the check out (0 not
 * lockable, 1 lockable, 2 already locked), and the lock and copy to local disk choices made for
 * the check out (1 yes, 0 no).
 */
public class ENOVIDepDocCOStatus
{
	private String nameOfDoc;
	private int coLockStatusBefore;
	private int coLockStatusAfter;
	private int coCopyStatusAfter;

	public ENOVIDepDocCOStatus(String nameOfDoc, int coLockStatusBefore)
	{
		this.nameOfDoc = nameOfDoc;
		this.coLockStatusBefore = coLockStatusBefore;
		// The after status starts equal to the before status, and the copy status starts at 0,
		// until a setter changes them.
		this.coLockStatusAfter = coLockStatusBefore;
	}

	public String getNameOfDoc()
	{
		return nameOfDoc;
	}

	public int GetCOLockStatusBefore()
	{
		return coLockStatusBefore;
	}

	public void SetCOLockStatusAfter(int status)
	{
		coLockStatusAfter = status;
	}

	public int GetCOLockStatusAfter()
	{
		return coLockStatusAfter;
	}

	public void SetCOCopyStatusAfter(int status)
	{
		coCopyStatusAfter = status;
	}

	public int GetCOCopyStatusAfter()
	{
		return coCopyStatusAfter;
	}
}
