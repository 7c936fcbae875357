package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Opens the product class editor selection in an external editor, including on double click.
 */
public class OpenFromPCEditorCmdHeader extends SendToEditorCommandHeader
{
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		
		//We add ourselves as a DblClickEvent Listener to the ProductClassView
		((productClassView)getMasterCATlet().getView()).addDblClickListener(this);
	}
	
	public void cleanup()
	{
        
        //We remove ourselves as a DblClickEvent Listener from the productClassView.
		((productClassView)getMasterCATlet().getView()).removeDblClickListener(this);
        
        // Make sure that all mandatory actions are performed in the
        // super.cleanup method
        super.cleanup();
		
	}
	
	/**
	 * Returns an empty array, never null, when there is no selection or no XNode behind it.
	 */
	public EnovDataSource[] getSelectedDocuments()
	{
		VpmCorbaNode node = ((PCEditorCATlet)getMasterCATlet()).getCurrentSelection();
		
		if (node == null)
			return new EnovDataSource[0];
		
		XNode xnode = node.getXNode();
		
		if (xnode == null)
			return new EnovDataSource[0];
		
		System.out.println("The XNode associated with the selection has type: " + xnode.Type + ".");
		
		EnovDataSource[] oSource = new EnovDataSource[1];
		oSource[0] = new EnovDataSource(xnode, null, xnode.Type);
		return oSource;
		
		
	}
	
	
}
