package com.lanvebex.catweb.base.workbook;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * Event sent when a workbook has been modified
 */

public class WorkbookEvent extends EventObject {

	/**
	 * Type codes for the type field; the constructor does not check that a value is one of these.
	 */
	public static final int WORKBOOK_CHANGED = 0;
	public static final int WORKBOOK_ACL_CHANGED = 1;
	public static final int WORKBOOK_DELETED = 2;
	
	private WorkbookORB workbook = null;
	private String token = "";
	private int type = 0;
	// do not store one list of oldAccessList
	// but when only necessary, use a hash table to store them : only combining workbook will have one entry...
	private Hashtable	_oldAccessLists = null;
    	
	/**
	 * The token is stored as given and returned by getClientToken; workbook may be null.
	 */
	public WorkbookEvent(Object source, int type, String token, WorkbookORB workbook)
	{
		super(source);
		this.type = type;
		this.token = token;
		this.workbook = workbook;	
	}
	
	public int getType()
	{
		return type;
	}
	
	public String getClientToken()
	{
		return token;
	}
	
	public WorkbookORB getWorkbook ()
	{
		return workbook;
	}
	
	public Hashtable getOldAccessLists()
	{
		return _oldAccessLists;
	}
	
	public void setOldAccessLists ( Hashtable h )
	{
	    _oldAccessLists = h;	
	}
}
