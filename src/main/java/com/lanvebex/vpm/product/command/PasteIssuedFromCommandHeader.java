/*
 * Enables or disables the paste-issued-from command as the tree selection changes, and shows or
 * hides its UI as the view mode changes. setMasterCATlet registers this header with the model as a
 * selection listener and with the instance class view as an action listener; cleanup removes both,
 * so cleanup must follow setMasterCATlet. A selection enables the command only when the clipboard
 * holds a part or product instance, exactly one cell is selected, its type code is 1, 2 or 3, and
 * checkLock passes.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

public class PasteIssuedFromCommandHeader extends CmdHeader implements 
               InstanceSelectedEventListener
{
	private instanceClassView instanceView;
	/**
	 * Taken from the application at setMasterCATlet and cleared in cleanup.
	 */
	protected LogonEvent logon;
    
    public PasteIssuedFromCommandHeader()
    {
    }
    
    public void setMasterCATlet(ICATlet ca)
    {
        super.setMasterCATlet(ca);
        
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

        instanceView =(instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
                                                                  getSubView(instanceClassView.class);
        instanceView.addActionListener(this);
		logon = (((VpmApplicationCATlet) getMasterCATlet())).getLogonEvent();  
    }
    
    public void cleanup()
    {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        instanceView.removeActionListener(this);
        instanceView = null;
		logon = null;        
    }
    
    public void InstanceSelected(InstanceSelectedEvent ise)
    {
        CellTree[] lst;
        // Event types other than SELECTED and UNSELECTED leave the enabled state unchanged.
        switch (ise.getType())
        {
            case InstanceSelectedEvent.SELECTED :
                lst = ise.getCellsSelected();
                if (checkClipBoard())
                {
	                // Selecting two cells disables the command even if each cell would qualify on
	                // its own.
	                if (lst != null && lst.length == 1 && lst[0] != null)
	                {
	                    if (lst[0].getType() == 3 ||
	                        lst[0].getType() == 1 ||
							lst[0].getType() == 2   )
	                   
	                    {
	                    	if (checkLock(lst[0]))
	                    	{
			                        setEnabled(true);
	                    	} else {
					            setEnabled(false);	                    		
	                    	}
	                    } else {
		                    setEnabled(false);
	                    }
	                } else {
	                    setEnabled(false);
	                }
                } else {
		            setEnabled(false);
                }
                break;
            case InstanceSelectedEvent.UNSELECTED :
                setEnabled(false);
                break;
            default :
                break;
        }
    }

	private boolean checkClipBoard()
	{
        boolean ret = false;
        // Only the single-node flavour is accepted, and a transfer error is printed and treated as
        // false.
        Transferable tr=com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.getContents(this);
        if (tr!=null)
        {
            if (tr.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor))
            {
            	com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor t = null;
                try
                {
                    t=(com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor)tr.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor);
                } catch (Exception e)
                {
                	e.printStackTrace();
                }
                
                if (t != null)
                {
                    if (t.getType().equals("VPMBOPartInstance") ||
                    	t.getType().equals("VPMBOProductInstance"))
                    {
                		ret = true;
                    } 
                }
            }
        }

        return ret;
	}
	
	private boolean checkLock(CellTree ct)
	{
		boolean ret= false;
		// The owner is compared without case, so "Abc" matches a current user of "ABC"; only the
		// first character of substatus is tested against "1".
		if (ct.getLockStatus() != null && ct.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) && ct.getLockStatus().substatus.substring(0,1).equals("1"))
		{
			ret = true;
		}
		return ret;
	}
		
    public void actionPerformed(ActionEvent e)
                    {
		// pdmview and typebview hide the command and treeview shows it; all other action commands
		// go to the superclass.
		if (e.getActionCommand().equals("pdmview") || e.getActionCommand().equals("typebview") ){
			setVisible(false);
		} else if (e.getActionCommand().equals("treeview")){
			setVisible(true );
		} else {
			super.actionPerformed(e);
		}
    }                   
        
    public void setVisible(boolean v)
    {
		super.setVisible(v);
		// Visibility is also applied to the UI of every representation in repList, not just to the
		// header.
		for (int i=0; i<repList.size(); i++){
			((CmdRep)repList.elementAt(i)).getUI().setVisible(v);
		}
    }


}
