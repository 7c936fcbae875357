/*
 * Declares the workbook service's remote operations in plain Java types: authenticating, listing
 * and reading workbooks, changing them, and registering notification listeners. Every operation
 * but authenticate takes a session string first, the same type that authenticate returns.
 * Operations that can fail on the server declare WorkbookExceptionORB, while disconnect,
 * getAvailableWorkbooks and the two listener calls declare none.
 */
package com.lanvebex.catweb.base.workbook;

import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;

/** A CATIA Share workbook service
*/

public interface _CATShareWorkbookServicesORBOperations
{

	//Authentication
	String authenticate( String name,  String password,  String domain) throws WorkbookExceptionORB;
	void disconnect( String session);

	//Accesser
	WorkbookORB[] getAvailableWorkbooks( String session );
	/**
	 * Workbook content travels as raw bytes, the same form that saveWorkbookContent takes.
	 */
	byte[] getWorkbookContent( String session,  WorkbookORB workbook) throws WorkbookExceptionORB;
	
	//Modifier
	void saveWorkbookContent( String session,  WorkbookORB workbook,  byte[] content) throws WorkbookExceptionORB;	
	void lockWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB;	
	void unlockWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB;	
	void createWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB;		
	void deleteWorkbook( String session,  WorkbookORB workbook) throws WorkbookExceptionORB;	
	void updateAccessLists( String session,  WorkbookORB workbook) throws WorkbookExceptionORB;

	//Listener
	void addWorkbookNotificationListener( String session,  WorkbookNotificationListenerORB listener);		
	void removeWorkbookNotificationListener( String session,  WorkbookNotificationListenerORB listener);	

}
