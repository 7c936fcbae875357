package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.ZoneTree.view.ZoneView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Command header that is enabled only while the lead tree selection is a zone of type
 * ENOVIA_VPMZone.
 */
public class ZoneHeader extends CmdHeader implements TreeSelectionListener
{
    
    	//---------------------------------------------------------------------------------------------------
	//                          < I M P L E M E N T A T I O N >
	//---------------------------------------------------------------------------------------------------
    
    //---------------------------------------- I N I T I A L I Z E R --------------------------------------
    
    public ZoneHeader() 
    {
    	super();
    	// Disabled until a matching zone is selected.
    	setEnabled( false);
    }
    
    // Sets the master CATlet
	@Override
	public void setMasterCATlet(ICATlet CAT) 
    {
		// The master's view must be a ZoneView; the header listens to its tree selection from here
		// on.
		super.setMasterCATlet(CAT);
		((ZoneView)getMasterCATlet().getView()).addTreeSelectionListener(this);
    }

	/**
	* Cleans the ZoneHeader up.
	 */
	@Override
	public void cleanup()
	{
		((ZoneView)getMasterCATlet().getView()).removeTreeSelectionListener(this);
	}
	
	public void valueChanged(TreeSelectionEvent e) 
	{
		
		// A null lead path means nothing is selected, so the header is disabled.
		TreePath internalNode = e.getNewLeadSelectionPath();
		if(internalNode!= null)
		{
			// Every node in the tree is taken to be a Zone with a non-null node.
			Zone zoneNode = (Zone)internalNode.getLastPathComponent();
			Node node = zoneNode.getNode();
			if(node.Type.equals("ENOVIA_VPMZone"))   
			{
				setEnabled( true);
			}
			else
			{
				setEnabled( false);
			}
			
		}
		else
		{	
			setEnabled( false);
		}
	}

}
