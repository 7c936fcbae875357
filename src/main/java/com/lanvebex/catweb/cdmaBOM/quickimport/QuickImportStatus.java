/*
 * Holds one entry of the error lists that importArchive returns; the constructor turns null into
 * empty strings, so both public fields start non-null, though any code may later reassign them.
 */
package com.lanvebex.catweb.cdmaBOM.quickimport;

/**
 * Status of one imported file, given by the server after a quick import:
 * an error number (the status shown for the file) and its message.
 *
 * @see QuickImportServices#importArchive
 */
public class QuickImportStatus
{
	public String _errnum = null;
	public String _errmsg = null;

	/**
	 * @param errnum the error number, shown as the status of the file
	 * @param errmsg the error message, empty when there is none
	 */
	public QuickImportStatus(String errnum, String errmsg)
	{
		_errnum = (errnum == null) ? "" : errnum;
		_errmsg = (errmsg == null) ? "" : errmsg;
	}
}
