/*
 * Enables or disables the configuration analysis command from the instance selection, on top of
 * ConfigHeader's handling of the product root class. setMasterCATlet registers the instance
 * selection listener after the parent registers its property listener, and cleanup removes it
 * after the parent's cleanup. InstanceSelected first loads the root class if none is held. It then
 * scans the selected cells: some cells end the scan with the command disabled, others enable it,
 * and any other cells leave the state unchanged.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Command header for the command View Configuration analysis of a structure.
 */
public class ConfigurationAnalysisHeader extends ConfigHeader implements InstanceSelectedEventListener 
{
	
	private Node IISelected;

	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet tlet)
		{
		super.setMasterCATlet(tlet);
		//Adds an instance selection listener for this object.
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		}

	/////
	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#cleanup()
	 */
	public void cleanup()
		{
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		}

	
	////
	/**
	 * Checks the selected cell types, the PRC and the lock status in order to enable or disable the command.
	 * @see com.lanvebex.vpm.base.awt.CellTree
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
		{
		// If the root class is still null after this, any type 2, 3 or 4 cell in a SELECTED event
		// disables the command.
		if (null == PRC_CO)
			PRC_CO = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
		
		CellTree[] cellsSelected = event.getCellsSelected();
		
		// A null or empty selection leaves the valid and enabled states unchanged.
		if(cellsSelected != null)
			{
			if(cellsSelected.length > 0)
				{
				if(event.getCellsSelected() != null)
					{
					if(event.getCellsSelected()[0] != null)
						{
						int i=1;
						
						// The last cell that sets a state decides the result unless a disabling
						// cell returns first. For example, types [4, 12] with a root class set are
						// first enabled, then disabled by the 12. Types [5] change nothing.
						for(i=0;i<cellsSelected.length;i++)
							{
							// In an UNSELECTED event, type 2, 3 or 4 cells leave the state
							// untouched.
							if(2 == cellsSelected[i].getType() || 
							   3 == cellsSelected[i].getType() || 
							   4 == cellsSelected[i].getType()	  )
							{
							boolean state = true;
							if (event.getType() == InstanceSelectedEvent.SELECTED)
								{
								// Both lock checks test the first selected cell, not the cell at
								// index i.
								if((PRC_CO != null) && (checkLock(cellsSelected[0],1,2) || 
													    checkLock(cellsSelected[0],0,1))				
									)
									{
									setValid(state);
									setEnabled(state);
									}
								else if ((PRC_CO != null) && ((4 == cellsSelected[i].getType()) || (3 == cellsSelected[i].getType())))
									{
									setValid(state);
									setEnabled(state);
									}
								else
									{ 
									state = false;
									setValid(state);
									setEnabled(state);
									return;
								
									}
								}
							
							}
								
							else if(   12 == cellsSelected[i].getType() 
										  || 1 == cellsSelected[i].getType() 
										  || 7 == cellsSelected[i].getType()
										  || 9 == cellsSelected[i].getType() 
										  || 13 == cellsSelected[i].getType()
										  || 7771  == cellsSelected[i].getType())
							{
							boolean state = false;			
							setValid(state);
							setEnabled(state);
							return;														
							}
							}
						}
					}
				}
			}
		}
	}
