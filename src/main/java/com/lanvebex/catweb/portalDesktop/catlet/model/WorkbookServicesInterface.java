/*
 * Contract for a workbook backend that WorkbookServicesImpl loads by class name. It covers
 * listing, content access, locking, saving, resetting, access-list updates, creation, deletion and
 * username comparison.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.workbook.SharedWorkbookException;

public interface WorkbookServicesInterface
{
	/**
	 * Special user-list entry that grants access to all users. The permission checks compare it
	 * against lowercased entries, so it must stay lowercase.
	 */
	String EVERYONE = "everyone";

	SharedWorkbookInfo[] getAvailableWorkbooks();
	
	byte[] getWorkbookContent(SharedWorkbookInfo info);
	
	void lockWorkbook(SharedWorkbookInfo info) throws SharedWorkbookException;
	
	void unlockWorkbook(SharedWorkbookInfo info) throws SharedWorkbookException;
	
	void saveWorkbookContent(SharedWorkbookInfo info) throws SharedWorkbookException;

	void resetWorkbookContent(SharedWorkbookInfo info, String originalDataFile) throws SharedWorkbookException;
	
	void updateWorkbookAccessLists(SharedWorkbookInfo info);
	
	boolean createSharedWorkbook(SharedWorkbookInfo info);
	
	void deleteSharedWorkbook(SharedWorkbookInfo info);
	
	/**
	 * The permission checks use this for every username comparison, so the backend decides how
	 * names match.
	 */
	boolean compareUsernames (String username1, String username2);
	
	void cleanup();
}
