/*
 * Forwards shared-workbook operations to a WorkbookServicesInterface backend whose class name is
 * read from a properties file when the object is built. getInstance hands out one shared object
 * and cleanup discards it, so the next getInstance builds a new one and reads the configuration
 * again. When no backend could be created, each delegating method falls back: queries return an
 * empty array, null or false, updates only log, and lock, unlock, save and reset throw
 * SharedWorkbookException. The ICATlet overloads look up the catlet's tab info through
 * ApplicationController and act only when it is a SharedWorkbookInfo.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.workbook.SharedWorkbookException;
import com.lanvebex.catweb.base.workbook.SharedWorkbookServicesInterface;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;

public class WorkbookServicesImpl implements SharedWorkbookServicesInterface
{
	private Trace trace = Trace.getInstance("WorkbookServicesImpl");

	/**
	 * Shared object returned by getInstance; cleanup sets it back to null.
	 */
	private static WorkbookServicesImpl instance;
	/**
	 * Backend that every operation delegates to; null when the configured class could not be
	 * instantiated, or after cleanup.
	 */
	private WorkbookServicesInterface implementation;
	
	/**
	 * The class name comes from the first non-null result of three sources: the FilePrefix
	 * parameter prepended to the properties file name, then the plain file name, then a built-in
	 * CORBA class name. For example, FilePrefix "x_" makes it read x_SharedWorkbook.properties
	 * first.
	 */
	public WorkbookServicesImpl()
	{
		String sharedWorkbookPropFileName = "SharedWorkbook.properties";
		String fileprefix = CommonSupport.getParameter("FilePrefix");
		String workbookClassName = null;
		if (fileprefix != null && fileprefix.length() > 0) {
			workbookClassName = getWorkBookServicesClassname(fileprefix + sharedWorkbookPropFileName);
		}
		if (workbookClassName == null) {
			workbookClassName = getWorkBookServicesClassname(sharedWorkbookPropFileName);
		}
	
		if (workbookClassName == null)
			workbookClassName = "com.lanvebex.catweb.portalDesktop.catlet.model.CORBAWorkbookServicesImpl";

		trace.println("instantiate the WorkbookServices " + workbookClassName);
		try
		{
			implementation = (WorkbookServicesInterface) ClassFactory.createNewInstanceForClassName(workbookClassName);
		}
		catch (Exception ex)
		{
			// A class that fails to load or does not implement the interface is only logged, and
			// the object is still built. implementation stays null, so every method takes its
			// fallback branch.
			trace.printStackTrace(ex);
			implementation = null;
		}
	}


	/* return a String with classname or null
	*/
    private String getWorkBookServicesClassname (String workbookPropFileName) {
		ExtendedProperties workbookProp = null;
		String workbookClassName = null;
        // Reads the WorkbookServiceClassname key. A missing key, a value that is blank after
        // trimming, or any exception while loading the file all yield null, so the caller moves on
        // to the next source.
        try {		
			workbookProp = new ExtendedProperties(workbookPropFileName);
			workbookClassName = workbookProp.getProperty("WorkbookServiceClassname");
			if (workbookClassName != null) {
				workbookClassName = workbookClassName.trim();
				if (workbookClassName.length() < 1) {
					workbookClassName = null;
				}
			}			
		}
		catch (Exception ex)
		{
			workbookClassName = null;
			trace.printStackTrace(ex);
		}
		return workbookClassName;
	}
	
	/**
	 * Builds the shared object lazily on the first call, so the properties files are read only at
	 * that point.
	 */
	public static WorkbookServicesImpl getInstance()
	{
		if (instance == null)
			instance = new WorkbookServicesImpl();
		return instance;
	}

	/**
	 * Acts on the static shared object rather than on this. It shuts down that object's backend
	 * and clears the reference, so a later getInstance builds a fresh one.
	 */
	public void cleanup()
	{
		if (instance != null)
		{
			if (instance.implementation != null)
				instance.implementation.cleanup();
			instance.implementation = null;
			instance = null;
		}
	}

	////////////////////////////
	// SharedWorkbookServicesInterface implementation
	public SharedWorkbookInfo[] getAvailableWorkbooks()
	{
		if (implementation != null)
			return implementation.getAvailableWorkbooks();
		else
		{
			trace.println("Can't get available workbooks: No WorkbookServices implementation");
			// Returns an empty array rather than null, so callers can loop over the result without
			// a check.
			return new SharedWorkbookInfo[0];
		}
	}

	public byte[] getWorkbookContent(SharedWorkbookInfo swi)
	{
		trace.println("Get workbook content for: " + swi.getURL());
		if (implementation != null)
			return implementation.getWorkbookContent(swi);
		else
		{
			trace.println("Can't get workbook content: No WorkbookServices implementation");
			return null;
		}
	}

	public void lockWorkbook(SharedWorkbookInfo swi) throws SharedWorkbookException
	{
		trace.println("Lock workbook");
		if (implementation != null)
			implementation.lockWorkbook(swi);
		else
		{
			trace.println("Can't lock workbook: No WorkbookServices implementation");
			// Without a backend, lock, unlock, save and reset report failure by throwing
			// SharedWorkbookException with code 4; the remaining operations only log.
			throw new SharedWorkbookException(4);
		}
	}

	public void unlockWorkbook(SharedWorkbookInfo swi) throws SharedWorkbookException
	{
		trace.println("Unlock workbook");
		if (implementation != null)
			implementation.unlockWorkbook(swi);
		else
		{
			trace.println("Can't unlock workbook: No WorkbookServices implementation");
			throw new SharedWorkbookException(4);
		}
	}

	public void saveWorkbookContent(SharedWorkbookInfo swi) throws SharedWorkbookException
	{
		trace.println("Save workbook content");
		if (implementation != null)
			implementation.saveWorkbookContent(swi);
		else
		{
			trace.println("Can't save workbook content: No WorkbookServices implementation");
			throw new SharedWorkbookException(4);
		}
	}
	
	public void resetWorkbookContent(SharedWorkbookInfo swi, String originalDataFile) throws SharedWorkbookException
	{
		trace.println("Save workbook content from originalDataFile " + originalDataFile);
		if (implementation != null)
			implementation.resetWorkbookContent(swi, originalDataFile);
		else
		{
			trace.println("Can't save workbook content: No WorkbookServices implementation");
			throw new SharedWorkbookException(4);
		}
	}

	public void updateWorkbookAccessLists(SharedWorkbookInfo swi) {

		trace.println("Update workbook access list");
		if (implementation != null)
			implementation.updateWorkbookAccessLists(swi);
		else
			trace.println("Can't update workbook access list: No WorkbookServices implementation");
	}

	public boolean createSharedWorkbook(SharedWorkbookInfo swi) {
		
		trace.println("Create a shared workbook");
		if (implementation != null)
			return
				implementation.createSharedWorkbook(swi);
 		else {
 			trace.println("Can't create shared workbook : No WorkbookServices implementation");
 			return false;
 		}
	}

	public void deleteSharedWorkbook(SharedWorkbookInfo swi) {
		
		trace.println("Delete the shared workbook : " + swi.getLabel());
		if (implementation != null)
			implementation.deleteSharedWorkbook(swi);
 		else 
 			trace.println("Can't delete shared workbook: No WorkbookServices implementation");
	}
	
	public boolean isWorkbookShared(ICATlet sharedTlet)
	{
		// A catlet counts as shared only when its registered tab info is a SharedWorkbookInfo; any
		// other type, or null, gives false.
		if (ApplicationController.getInstance().getTabInfoOf(sharedTlet) instanceof SharedWorkbookInfo)
			return true;
		else return false;
	}
	
	public void lockSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException
	{
		// Throws with code 0 when the catlet has no shared workbook behind it; otherwise the tab
		// info is fetched a second time for the cast.
		if (isWorkbookShared(sharedTlet) == false)
			throw new SharedWorkbookException(0);
		else
		{
			SharedWorkbookInfo swi = (SharedWorkbookInfo) ApplicationController.getInstance().getTabInfoOf(sharedTlet);
			lockWorkbook(swi);
		}
	}
	
	public void unlockSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException
	{
		if (isWorkbookShared(sharedTlet) == false)
			throw new SharedWorkbookException(0);
		else
		{
			SharedWorkbookInfo swi = (SharedWorkbookInfo) ApplicationController.getInstance().getTabInfoOf(sharedTlet);
			unlockWorkbook(swi);
		}
	}
	
	public void saveSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException
	{
		if (isWorkbookShared(sharedTlet) == false)
			throw new SharedWorkbookException(0);
		else
		{
			SharedWorkbookInfo swi = (SharedWorkbookInfo) ApplicationController.getInstance().getTabInfoOf(sharedTlet);
			saveWorkbookContent(swi);
		}
	}
	
	public boolean canUserEditSharedWorkbook(ICATlet sharedTlet) throws SharedWorkbookException
	{
		if (isWorkbookShared(sharedTlet) == false)
			throw new SharedWorkbookException(0);
		SharedWorkbookInfo swi = (SharedWorkbookInfo) ApplicationController.getInstance().getTabInfoOf(sharedTlet);
		
		return canUserEditSharedWorkbook(swi);
	}
	
	//////////////////////////////////
	// Helper Functions
	public boolean canUserEditSharedWorkbook(SharedWorkbookInfo swi)
	{
		// Grants edit access in three steps and returns on the first match: the user is the
		// author, the user or the everyone entry is in the edit user list, or the user's role
		// equals an edit role. Without a backend it returns false, since usernames cannot be
		// compared.
		if (implementation == null)
		{
			trace.println("Can't tell if user can edit Shared Workbook : No WorkbookServices implementation", 2);
			return false;
		}
		String username = CommonSupport.getLogonEvent().getUserName();
		if (implementation.compareUsernames(username, swi.getAuthor()))
			return true;
		String[] userNames = swi.getEditAccessUsers();
		int i;
		// The everyone test lowercases the list entry, so "Everyone" also matches. For example,
		// user "bob", author "ann" and edit users {"Everyone"} return true here.
		for (i = 0; i < userNames.length; ++i)
			if (implementation.compareUsernames(username, userNames[i]) || 
				WorkbookServicesInterface.EVERYONE.compareTo(userNames[i].toLowerCase()) == 0)
				return true;
		
		String role = CommonSupport.getLogonEvent().getRole();
		String[] editAccessRoles= swi.getEditAccessRoles();
		// Role matching is exact and case-sensitive, whereas username matching is left to the
		// backend.
		for (i = 0; i < editAccessRoles.length; ++i)
			if (role.compareTo(editAccessRoles[i]) == 0)
				return true;
		return false;
	}
	
	public boolean canUserReadSharedWorkbook(SharedWorkbookInfo swi)
	{
		// Runs the same three steps as the edit check, but against the read user and read role
		// lists. Edit rights are not consulted, so a user listed only for editing gets false here.
		if (implementation == null)
		{
			trace.println("Can't tell if user can read Shared Workbook : No WorkbookServices implementation", 2);
			return false;
		}
		String username = CommonSupport.getLogonEvent().getUserName();
		if (implementation.compareUsernames(username, swi.getAuthor()))
			return true;
		String[] userNames = swi.getReadAccessUsers();
		int i;
		for (i = 0; i < userNames.length; ++i)
			if (implementation.compareUsernames(username, userNames[i]) ||
				WorkbookServicesInterface.EVERYONE.compareTo(userNames[i].toLowerCase()) == 0)
				return true;
		String role = CommonSupport.getLogonEvent().getRole();
		String[] readAccessRoles= swi.getReadAccessRoles();
		for (i = 0; i < readAccessRoles.length; ++i)
			if (role.compareTo(readAccessRoles[i]) == 0)
				return true;
		return false;
	}
}
