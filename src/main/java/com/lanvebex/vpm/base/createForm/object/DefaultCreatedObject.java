/*
 * Base wrapper for an object created in the product structure. It holds the XNode, the environment
 * name, the client and server identifiers and a committed flag, and supplies default answers for
 * the action menu. Saving here only sets the flag. Copy, change-status, new-version and
 * new-reference report disabled and come with no-op or null actions, so subclasses override the
 * ones they support. Implementing ClipboardOwner lets instances be passed as the owner when
 * content is placed on a clipboard.
 */
package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class DefaultCreatedObject implements ClipboardOwner
{
	protected XNode xObject;
	protected String environment;
	protected boolean committed=false;
	protected String clientID;
	protected String serverID;
	// creation
	public DefaultCreatedObject(XNode xObject,String env, String clientID, String persistentObjectFactoryID) 
	{ 
		super(); 
		this.xObject=xObject; 
		this.environment = env;
		this.clientID = clientID;
		// The persistent object factory id is kept under the name serverID, which subclasses hand
		// on to their models.
		this.serverID = persistentObjectFactoryID;
		
	}
	
	public XNode getCreatedObject() { return xObject; }
	public boolean isCommitted(){ return committed; }
	public void setCommitFlag(boolean b){ committed=b; }
	public String toString() 
	{ 
		String name = "NULL";
		if ( xObject != null )
			name = xObject.Nodes[xObject.Nodes.length-1].Name;
		return environment+" : "+name+" committed "+isCommitted();
	}
	// -------- Actions management
	public boolean saveObject() { setCommitFlag(true); return isCommitted(); }
	/**
	 * With auto true the cut commits through saveObject, so a subclass's save runs; otherwise it
	 * reports success without saving.
	 */
	public boolean cutObject(boolean auto){ 
		if( auto ) 
			return saveObject(); 
		return true; 
	}
	public boolean isDeletable(){ return false; }
	public boolean isCopyEnabled(){ return false; }
	public boolean copyObject(){ return false; }
	public boolean isChangeStatusEnabled() { return false; }
	public void ChangeStatus() { }
	public void ChangeStatus(XNode ChangedObject){ }
	
	public boolean isNewVersionEnabled() 
	{ 		
		System.out.println("==== DefaultCreatedObject.isNewVersionEnabled() always returns false !!!!"); 
		return false; 
	}
	public DefaultCreatedObject NewVersion() 
	{  
		System.out.println("==== DefaultCreatedObject.NewVersion() always returns null !!!!"); 
		return null; 
	}
	
	public boolean isNewReferenceEnabled() { return false; }
	public DefaultCreatedObject NewReference( XNode the_Object )
	{
		return null;
	}

	/*
	 * --------------------------------------------------------------------------------
	 * Clipboard management
	 * --------------------------------------------------------------------------------
	 */
	/**
	 *  Emulation of ClipboardOwner
	 */ 
	public void lostOwnership( Clipboard aClipboard, Transferable aContents) {/*Default Management : nothing*/}
}
