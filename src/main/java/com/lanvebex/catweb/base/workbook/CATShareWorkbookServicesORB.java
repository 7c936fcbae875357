/*
 * Declares the remote workbook sharing operations: authenticate, listing, reading and saving
 * content, locking, creation, deletion, access-list updates and notification listeners. Only
 * authenticate takes no session argument. Every other operation takes a session string first,
 * which pairs it with the string that authenticate returns. Operations that can fail with a reason
 * throw WorkbookExceptionORB; disconnect, getAvailableWorkbooks and the two listener methods
 * declare no such exception.
 */
package com.lanvebex.catweb.base.workbook;

import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;

/**
 * Interface definition for <tt>IDL:CATShareWorkbookServicesORB:1.0</tt>
 */
public interface CATShareWorkbookServicesORB extends org.omg.CORBA.Object
{
	//--------------------------------------------------------------------------
	// Public stub methods - operations

	public String authenticate(String user, String password, String role)
		throws WorkbookExceptionORB;
	public void disconnect(String session);
	public WorkbookORB[] getAvailableWorkbooks(String session);
	public byte[] getWorkbookContent(String session, WorkbookORB workbookORB)
		throws WorkbookExceptionORB;
	public void saveWorkbookContent(
		String session, WorkbookORB workbookORB, byte[] content)
		throws WorkbookExceptionORB;
	public void lockWorkbook(String session, WorkbookORB workbookORB)
		throws WorkbookExceptionORB;
	public void unlockWorkbook(String session, WorkbookORB workbookORB)
		throws WorkbookExceptionORB;
	public void createWorkbook(String session, WorkbookORB workbookORB)
		throws WorkbookExceptionORB;
	public void deleteWorkbook(String session, WorkbookORB workbookORB)
		throws WorkbookExceptionORB;
	public void updateAccessLists(
		String session, WorkbookORB workbookORB)
		throws WorkbookExceptionORB;
	/**
	 * The listener travels as a CORBA object reference of the callback interface, not as a copy of
	 * local state.
	 */
	public void addWorkbookNotificationListener(
		String sessionId, WorkbookNotificationListenerORB listener);
	public void removeWorkbookNotificationListener(
		String sessionId, WorkbookNotificationListenerORB listener);
	public Object _deref();
}
