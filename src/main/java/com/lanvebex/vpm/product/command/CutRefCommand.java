/*
 * Cuts the first selected cell from its parent. The parent must first pass a lock check. Its XNode
 * is then resolved, either directly or through a selection over the parent's user-object vector,
 * and handed with the cell to operateCut. The command then announces itself as unselected.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class CutRefCommand extends defaultRefCommand
{
     
    public void start()
    {   
        // An empty selection would fail here, so callers must start the command with at least one
        // cell selected.
        CellTree ct = this.myModel.getCurrentSelection()[0];

        if(checkLockOnObject(ct.getFather()))
        {                    

            CellTree fatherCell = ct.getFather();  
            
            Vector v = null;
            
            XNode fatherNode = null;
            
            // Cells of type 8 and 9 let the user pick the father node
            if(fatherCell.getType() == 8 || fatherCell.getType() == 9) 
            {
                v = (Vector)fatherCell.getUserObject();
                fatherNode = getSelectionXNode(fatherCell, v, "Select father");    
            }              
            else 
                fatherNode = fatherCell.getXNode();

            // A null parent node skips the cut but still ends the command.
            if (fatherNode != null)
            {
                operateCut(fatherNode, ct, true);
            }

        }           

        // Fired on every path, including a failed lock check.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));   
    }
}
