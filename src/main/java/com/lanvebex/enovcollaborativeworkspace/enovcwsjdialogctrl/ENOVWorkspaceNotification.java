/*
 * Hookup notification whose payload is a Vector; element 0 is read as the workspace name and
 * element 1 as the workspace ID.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.catjdialog.CATHookupNotification;

import java.util.Vector;

/**
* ENOVWorkspaceNotification implements a Hookup Notification.
*/

public class ENOVWorkspaceNotification extends CATHookupNotification
{
	private Vector internalvect =new Vector(); 

	public ENOVWorkspaceNotification(Vector aObject)
	 {
	   super(aObject);
	   internalvect =aObject;
	 }

	public String getWSid() 
	{
		internalvect = (Vector)(getObject()) ;
		
		// A vector with fewer than two elements gives "" instead of an ID.
		if(internalvect.size()>1)
			return (String)(internalvect.elementAt(1));
		else
			return "";
		
	}
	
	public String getWSName() 
	{
		internalvect = (Vector)(getObject()) ;
		return (String)(internalvect.elementAt(0));
	}
	
}
