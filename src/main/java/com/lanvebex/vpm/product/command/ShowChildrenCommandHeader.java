package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * This class is the header of the ShowChildrenCommand
 */
public class ShowChildrenCommandHeader 
extends DefaultCommandHeader
implements InstanceSelectedEventListener
{
	
   public ShowChildrenCommandHeader()
   {
	   super();
	   // The header starts invalid until a selection validates it.
	   setValid(false);
   }
   
  /**
   * override the parent's method to set the command as one of the listeners of
   * the instance tree selection mode.
     @param value the master CATlet reference       
   */
  public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet value)
  {		
	  super.setMasterCATlet(value);  
	  // add the command header to the listeners map (instance tree selection model)
	  if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }
    
    /**
     * When the CATlet is closed, we remove the command header to the listeners map
     */
    public void cleanup()
    {
  	  if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
  		  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }

	/**
	 * When the current selection changes (selection mode), we have to 
	 * manage the command header validity 
	 * @param e
	 */
	public void InstanceSelected(InstanceSelectedEvent e)
	{
		switch(e.getType())
		{
		case InstanceSelectedEvent.UNSELECTED : // deselection
		      
		      setValid(false);
		      break;
		case InstanceSelectedEvent.SELECTED : // selection
		    // the header is valid only when every selected cell is a collapse node
			
			CellTree[] list = e.getCellsSelected();
		    
		    // A null selection list makes the header invalid.
		    if(list == null)
		    {
		    	setValid(false);
		    	break;
		    }
		    
		    // An empty list keeps result true, so an empty selection makes the header valid.
		    boolean result = true;
		    for(int i=0; i<list.length; i++)    
		    {
		    	if(list[i] == null)
		    		result = false;
		    	else{
		    		// 7771: collapse node type
		    		if(list[i].getType() != 7771)
		    			result = false;
		    	}
		    }
		    setValid(result);
			
		      break;
		}		
	}
}
