/*
 * Turns its command on or off from the item instance selection. It starts invalid and, once the
 * master CATlet is set, listens for selection events on the CATlet's item instance model; cleanup
 * removes the listener.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public abstract class AbstractARMLoadingCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
	public AbstractARMLoadingCommandHeader()
	{
		setValid(false);
	}
	
	public void setMasterCATlet( ICATlet master )
	{
		super.setMasterCATlet( master );
  	if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
		    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener( this );
		
	}
	
	public void cleanup() 
	{
	    if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
    	    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener( this );
		super.cleanup();
	}
	
	/**
	 * SELECTED is valid only if the cell array is non-null and every cell passes the checks; an
	 * empty array stays valid. UNSELECTED makes it invalid.
	 */
	public void InstanceSelected( InstanceSelectedEvent event )
	{
	    boolean isvalid = true;
    	CellTree[] cells = null;
		XNode xnod = null;
		
	    switch ( event.getType() )
		{
			case  InstanceSelectedEvent.SELECTED : 
		    	    cells = event.getCellsSelected();
					if ( null == cells )
						isvalid = false;
					else
					{
					    for ( int i = 0; i < cells.length; i++ )
					    {
    					    CellTree cell = cells[i];
						    // The first cell that is null, has type 7771, has a null XNode, or has
						    // the generic component type stops the loop and makes the selection
						    // invalid.
						    if (   null == cell ||
							       7771 == cell.getType() )
							{
							    isvalid = false;
							    break;
							}
							
							xnod = cell.getXNode();
							if ( null == xnod ||
							     "ENOVIA_V508GenericComp".equals( xnod.Type ))
							{
								// Instead of returning if the node is null, we will take care of it here 
								// so that the value isvalid is seen when we execute the line setValid(isvalid).
								isvalid = false;
							    break;
							}
						}
						
					}
					break;
					
			case  InstanceSelectedEvent.UNSELECTED :
			         isvalid = false;		
					 break;					 
			default:
					 // Other event types return before setValid, so the current validity is kept.
					 return;
		}
		setValid( isvalid );
	}
}
