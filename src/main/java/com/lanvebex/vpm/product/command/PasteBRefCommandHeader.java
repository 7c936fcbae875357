/*
 * Controls whether the paste command is shown and enabled. It is valid only when the clipboard
 * holds one of five accepted node types and the selection is exactly one cell whose type is
 * neither 1 nor 2. checkCommand recombines these two flags after each change. Selection events
 * come from the item instance model, view switches from instanceClassView, and clipboard changes
 * through propertyChange. setMasterCATlet registers all three listeners and cleanup removes them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

public class PasteBRefCommandHeader extends CmdHeader implements InstanceSelectedEventListener, ActionListener
{
    /**
     * Kept so cleanup can remove the listener added in setMasterCATlet.
     */
    private instanceClassView instanceView = null;
    private boolean objectPaste = false;
    private boolean commandDisableAssembly = false;
    private boolean defaultTypeSelected = false;
    private int typeXNode = -1;
    
    public PasteBRefCommandHeader()
    {
		// The command starts hidden, and, with no selection yet, invalid.
		setVisible(false);
		checkClipBoard();
		checkCommand();
    }

    public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	    instanceView = (instanceClassView)(( VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
		instanceView.addActionListener(this);
	    VPMClipboard.clipboard.addPropertyChangeListener(this);
	}	
	
	public void cleanup()
	{
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	    VPMClipboard.clipboard.removePropertyChangeListener(this);
		instanceView.removeActionListener(this);
	}

    private void checkClipBoard()
	{
		Transferable tr = VPMClipboard.clipboard.getContents(this);

		if (tr!=null && tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) 
		{
			XNodeFlavor xNode = null;
			try
			{
				xNode = (XNodeFlavor )tr.getTransferData(VPMDatasFlavor.XnodeFlavor);
			} catch (Exception ex)
			{
				return;
			}
			// objectPaste keeps its previous value when the clipboard is empty, lacks the flavor
			// or fails to read.
			if (xNode!=null)
			{				
				if ( xNode.getType().equals("VPMBOPartInstance") ||
						xNode.getType().equals("Assemblies") ||
						xNode.getType().equals("VPMBOProductInstance") ||
						xNode.getType().equals("ENOVIA_VPMProductSpecification") ||
						xNode.getType().equals("ENOVIA_VPMPartVersion")) {
					objectPaste = true;
	 			}
	 			else objectPaste = false;
	 				
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only this property name triggers a new clipboard check; all others go to the superclass.
		if (evt.getPropertyName().equals("VPMUsualDesktop")) 
		{
			checkClipBoard();
			checkCommand();
		} else
		{
			super.propertyChange(evt);
		}		
	}

	public void actionPerformed(ActionEvent evt)
	{
		// Switching views shows the command only for "typebview"; unrelated action commands fall
		// through to the superclass.
		if (evt.getActionCommand().equals("typebview")) 
		{
			setVisible(true);
		} else if (evt.getActionCommand().equals("treeview") || evt.getActionCommand().equals("pdmview")) 
		{
			setVisible(false);
		} else
		{
			super.actionPerformed(evt);
		}		
	}
	
	public void InstanceSelected(InstanceSelectedEvent evt)
	{
		CellTree[] cellsSelected;
		
		switch(evt.getType())
		{
			case InstanceSelectedEvent.SELECTED: // new selection
				cellsSelected = evt.getCellsSelected();
				defaultTypeSelected = false;
			
				// A multiple or empty selection, or a null cell, leaves defaultTypeSelected false
				// and so disables the command.
				if (cellsSelected!=null && cellsSelected.length==1)
				{
					if (cellsSelected[0]!=null)
					{
						// cell types 1 and 2 cannot receive a paste
						if (cellsSelected[0].getType()!=1 && cellsSelected[0].getType()!=2)
						{
							defaultTypeSelected = true;
						}
					}
				}
				checkCommand();
		        break;
			// Clearing disables the command and resets defaultTypeSelected until the next
			// selection.
			case InstanceSelectedEvent.UNSELECTED: // selection cleared
				defaultTypeSelected = false;
				setValid(false);
		        break;
		}		
	}

	
	private void checkCommand()
	{
		setValid( defaultTypeSelected && objectPaste );
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
		
		// Visibility is also pushed to the UI of each representation in the inherited repList.
		for (int i=0;i<repList.size();i++)
		{
			((CmdRep)repList.elementAt(i)).getUI().setVisible(b);
		}
	}	
   
}
