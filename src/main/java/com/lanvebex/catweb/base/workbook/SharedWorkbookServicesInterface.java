/*
 * Declares the lock, unlock, save and edit-right operations on a CATlet's shared workbook. Every
 * operation but isWorkbookShared and cleanup may refuse with a SharedWorkbookException carrying a
 * reason code.
 */
package com.lanvebex.catweb.base.workbook;

import com.lanvebex.catweb.base.catlet.ICATlet;

/**
 * Shared workbook operations on the workbook a CATlet belongs to, as the CATlets reach them
 * through SharedWorkbookServices.getInstance().
 */
public interface SharedWorkbookServicesInterface {

	/**
	 * True when the CATlet is in a shared workbook.
	 */
	boolean isWorkbookShared(ICATlet sharedTlet);

	void lockSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException;

	void unlockSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException;

	void saveSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException;

	boolean canUserEditSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException;

	/**
	 * Releases the implementation; the next getInstance() builds a new one.
	 */
	void cleanup();
}
