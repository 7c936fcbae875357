/*
 * Extends transferCompletedIF2 with one more question the transfer can be asked.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

public interface transferCompletedIF3 extends transferCompletedIF2 
{
	/** Whether the transfer shows its progress dialog while it runs */
	public boolean showProgressDialog();
}
