package com.lanvebex.catweb.base.workbook;

/** WorkbookNotificationListenerORB
*  This listener receives events on workbooks  
*/
public interface _WorkbookNotificationListenerORBOperations
{
	/**
	 * Each callback takes only the workbook concerned and returns nothing, so the notifier gets no
	 * acknowledgement back.
	 */
	void workbookContentChanged( WorkbookORB workbook);
	void workbookAccessListChanged( WorkbookORB workbook);
	void workbookDeleted( WorkbookORB workbook);
}
