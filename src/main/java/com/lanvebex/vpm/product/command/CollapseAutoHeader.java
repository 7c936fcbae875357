package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.beans.PropertyChangeEvent;

/**
 * Command header whose valid status follows the instance selection, the instance model events
 * and the product component selection.
 */
public class CollapseAutoHeader extends CmdHeader implements InstanceEventListener, InstanceSelectedEventListener, productComponentEventListener
	{
	////
	boolean	selectinPRC=false;
	boolean	selectinII=false;
	//
	private boolean	flagCollapse =true;

	////
	/**
	 * Constructor<br>
	 * Valid status is set to <code>false</code>.
	 */
	public CollapseAutoHeader() 
		{
		// The header starts invalid so the command stays disabled until a selection or instance
		// event turns it on.
		super();
		setValid(false);
		}
		
	////
	/**
	 * This method registers this header as property change, instance selection, product component and instance listener.
	 */
	public void setMasterCATlet(ICATlet tlet)
		{
		// The parent registration runs first because the listener calls below reach the models
		// through getMasterCATlet().
		super.setMasterCATlet(tlet);
		
		((JCATlet)tlet).addPropertyChangeListener(this);
		//
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
		//
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		}

	////
	/**
	 * The command is invalid while the tree representation is <code>3</code>.
	 */
	public void propertyChange(PropertyChangeEvent event)
		{
		// Tree representation 3 always forces the command invalid, whatever the property change
		// carries.
		if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)	{ setValid(false); }
		else																			{ super.propertyChange(event); }
		}

	/////
	public void cleanup()
		{
		((JCATlet)getMasterCATlet()).removePropertyChangeListener(this);

		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		}

	
	////
	/**
	 * Checks if the selection is valid according to the node type of the first selected cell.
	 * The selection is valid when that cell is not of an excluded type and holds an XNode.
	 * @see com.lanvebex.vpm.base.awt.CellTree
	 * @see com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
		{
		// The same tree representation 3 rule applies to selection events, ahead of any cell
		// check.
		if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)
			{ setValid(false); }
		else
			{
			switch(	event.getType())
					{
					case InstanceSelectedEvent.SELECTED:
							{
							CellTree[] cellsSelected =  event.getCellsSelected();
							
							// Only the first selected cell decides; an empty or null selection, or
							// a first cell of type 3, 4, 5, 6 or 7, leaves the command invalid.
							if (cellsSelected != null && cellsSelected.length >0 && 
								cellsSelected[0].getType() != 6 &&
								cellsSelected[0].getType() != 7 &&
								cellsSelected[0].getType() != 3 &&
								cellsSelected[0].getType() != 5 &&
								cellsSelected[0].getType() != 4 )
								{
								// A cell of an accepted type still needs an XNode attached to make
								// the command valid.
								if (cellsSelected[0].getXNode() == null)	{ selectinII = false; }
								else										{ selectinII = true;	}
								
								}
							else
								{ selectinII = false; }
								
							setValid(selectinII);
							}
						break;
					case InstanceSelectedEvent.UNSELECTED:
							{
							// A type 2 selection event always clears the selection flag and
							// invalidates the command.
							selectinII = false;
							setValid(selectinII);
							}
						break;
					}
			}
		}
	
		
		
	////
	/**
	 * Updates the valid status.
	 */
	public void InstancePerformed(InstanceEvent event)
		{
		switch(event.getType())
			{
			// Type 900 validates and type 901 invalidates; other event types leave the status
			// unchanged.
			case InstanceEvent.SHOW_TREE_VIEW: 						{ setValid(true);	}	break;
			case InstanceEvent.SHOW_PDM_VIEW: 						{ setValid(false);}	break;
			}
		}

	////
	/**
	 * Updates the valid status according to the product component selection.
	 */
	public void productComponentActionPerformed(VpmNodeEvent event)
		{
		switch(event.getType())
			{
			case VpmNodeEvent.NODE_SELECTED:
			case VpmNodeEvent.NODE_UNSELECTED:
				{
				// A null selection invalidates the command.
				if (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection() == null)
					{
					selectinPRC = false;
					setValid(false);
					}
				else if (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length == 1)
					{
					productComponent NewPRC = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()[0];
					
					 // A single selected product component still leaves the command invalid; only
					 // a selection of two or more validates it.
					 selectinPRC = false;
					 }
				else
					{
					// An empty array also lands here and validates the command.
					selectinPRC = true;
					}
				setValid(selectinPRC);
				}
			break;
			}
		}


	}
