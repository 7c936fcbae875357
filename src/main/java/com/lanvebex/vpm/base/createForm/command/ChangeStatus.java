/*
 * Adapts the generic status-change command to the create form. It picks the node to act on from
 * the model's current list and, once the status has changed, hands the updated node back to the
 * list entry it came from. getSelectedElements records that entry in _myCreatedObject, and
 * statusChanged then reads it.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ChangeStatus extends ChangeStatusCommand
{
	/**
	 * Entry whose node getSelectedElements last returned; stays null until an enabled entry has
	 * been found.
	 */
	private DefaultCreatedObject _myCreatedObject = null;
	
	
	protected XNode[] getSelectedElements()
	{
		XNode[] values = null;
		
		createFormModel myModel = (createFormModel)getMasterCATlet().getModel();
		
		DefaultCreatedObject[] lst = myModel.getCurrentListCreatedObject();
        
		if ( lst != null ) {			
	        
			int length = lst.length;
			// A one-slot array is made for any non-empty list. If no entry allows a status change,
			// it is returned holding null.
			if ( length > 0 )
				values = new XNode[1];
			
	        for ( int i = 0; i < length; i++ )
	        {
	        	System.out.println("__________ lst["+i+"].isChangeStatusEnabled() = "+lst[i].isChangeStatusEnabled());
	        	
	        	// Each enabled entry overwrites slot 0 and _myCreatedObject, so with entries 0 and
	        	// 2 enabled the node of entry 2 is the one returned.
	        	if ( lst[i].isChangeStatusEnabled() ) {
	        		if (lst[i].getCreatedObject() == null)
	        			System.out.println("__________ null created object");
	        		values[0] = lst[i].getCreatedObject();	        		
	        		_myCreatedObject = lst[i];
	        	}
	        }
		}
		return values;
	}
	
	protected String[] getTitles()
	{
		String[] values = new String[1];
		values[0] = "createForm";
		return values;
	}
	
	protected boolean canChangeStatus(String transitionName)
	{
		return true;
	}
	
	protected void statusChanged(XNode updatedXNode)
	{
		System.out.println("ChangeStatus:statusChanged");
		// Does nothing when no node came back or no enabled entry was recorded by
		// getSelectedElements.
		if ((updatedXNode!=null)&&(_myCreatedObject!=null)) {
			System.out.println("_myCreatedObject.ChangeStatus(updatedXNode)");
			_myCreatedObject.ChangeStatus(updatedXNode);
		}
	} 
	
}
