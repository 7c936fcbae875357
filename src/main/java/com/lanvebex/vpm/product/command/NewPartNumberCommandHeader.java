/*
 * Header for NewPartNumberCommand. It enables the command only when exactly one tree cell of type
 * 3 or 4 is selected and checkLock(cell, 0, 1) passes. setMasterCATlet() registers the header as a
 * selection listener on the item-instance model and as an action listener on the instance view.
 * cleanup() removes both registrations and depends on instanceView having been set. View-switch
 * actions hide the header for the pdm and typeb views and show it again for the tree view.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Header associe a la commande NewPartNumberCommand .
 */
public class NewPartNumberCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    private instanceClassView instanceView = null;

	public NewPartNumberCommandHeader()
    {
        // Starts disabled until a selection event validates it.
        setValid(false);
    }

    /**
     * Fixe la CATlet qui controle le Header.
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

        instanceView = (instanceClassView)(((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class));
        instanceView.addActionListener(this);
        
    }
    
	public void cleanup()
	{
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

        instanceView.removeActionListener(this);
        instanceView = null;
		super.cleanup();
	}
    
    /**
     * Ce Header est il actif ?
     */
    public void InstanceSelected(InstanceSelectedEvent ie)
    {
       int cdt = ie.getType();
       switch(cdt)
       {
           // Event type 1 carries the selected cells. A multiple or empty selection, another cell
           // type, or a failed lock check all disable the header.
           case 1:
           {
               CellTree[] list = ie.getCellsSelected();	
			   if (list != null && list.length == 1)
			   {
				   
				   int cellType = list[0].getType();
				   // seuls les types de cellule 3 et 4 sont concernes
				   if ((cellType == 3)||(cellType == 4))	
				   {  
					   // checkLock is inherited; its result alone decides whether the header is
					   // enabled.
					   if (checkLock(list[0], 0, 1))
					   {
						   setValid(true);					   
					   }
					   else
					   {
						   setValid(false);
					   }
				   }
				   else
				   {
					   setValid(false);
				   }
			   }
			   else
			   {
				   setValid(false);
			   }
               break;
           }

           // Event type 2 always disables the header; any other type leaves the state unchanged.
           case 2:
           {
           		CellTree[] list = null; 
           		setValid(false);
           		break;
           }
           
           default:
               break;
       }
    }


    public void actionPerformed(ActionEvent e)
    {
        
        if(e.getActionCommand().equals("pdmview") || (e.getActionCommand().equals("typebview")))
        {
            setVisible(false);
        }
        else if(e.getActionCommand().equals("treeview"))
        {
            setVisible(true);
        }
        else
        {
        	// Action commands other than the three view switches go to the inherited handler.
        	super.actionPerformed(e);	
        }
    }


}
