/*
 * Declares a callback interface with three notifications, each carrying the affected WorkbookORB:
 * content changed, access list changed, and workbook deleted.
 */
package com.lanvebex.catweb.base.workbook;

/**
 * Interface definition for <tt>IDL:WorkbookNotificationListenerORB:1.0</tt>
 */
public interface WorkbookNotificationListenerORB extends org.omg.CORBA.Object
{
	void workbookContentChanged(WorkbookORB workbook);
	void workbookAccessListChanged(WorkbookORB workbook);
	void workbookDeleted(WorkbookORB workbook);
	Object _deref();
}
