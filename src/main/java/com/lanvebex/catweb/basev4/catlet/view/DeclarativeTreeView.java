/*
 * Rebuilds the tree shown by this view whenever a Model reports a new "rootNode" value. A
 * TreeCellArray is shown as given. A Transferable is unpacked with the tree-cell flavor; its first
 * cell is dropped and every other cell moves up one level. Any other value, or a failed
 * extraction, clears the tree with null.
 */
package com.lanvebex.catweb.basev4.catlet.view;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.TreeBeanView;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

/**
 * A <code>TreeView</code> linked to a specific 
 * <code>TreeCellArray</code>.
 */
public class DeclarativeTreeView
extends TreeBeanView
{  
	/**
	 * Handling the declarative dropped datas.
	 */ 
	public void propertyChange(PropertyChangeEvent e)
	{
	    // The name must match exactly; any other property is ignored.
	    if(e.getPropertyName().compareTo("rootNode") == 0)
        {
	        // Events from a non-Model source never reach setTree, so the current tree stays.
	        if(e.getSource() instanceof Model)
	        {  
	            Object o = e.getNewValue(); 
	        
	            TreeCellArray tca = null; 
	        
	            if(o instanceof TreeCellArray)
	                tca = (TreeCellArray)o;
	            else if(o instanceof Transferable)
	            {
	                try
	                {
	                    Transferable tr = (Transferable)o;
        
				        // Tree Cell Transfert: drag and drop between the
				        // different treeviews.
				        DataFlavor dataFlavor = CATIADataFlavor.treeCellArrayFlavor;
                    
				        // A flavor the Transferable does not support, or any other failure here,
				        // falls into the catch below.
				        TreeCellArray gateAr = (TreeCellArray)(tr.getTransferData(dataFlavor));
						
				        // Cells to be shown, the first (root) cell being dropped.
				        TreeCell selectedCells[] = 
					    new TreeCell[gateAr.getArray().length-1];
                    
				        // For example, four transferred cells give three, and a cell at level 2
				        // becomes level 1; the transferred cells themselves are changed.
				        for (int i = 0; i < selectedCells.length; i++)
				        {
                            //Selected Object for the DnD Object
					        selectedCells[i] = gateAr.getArray()[i+1];
					        //Selected DnD Object Level
					        selectedCells[i].setLevel(selectedCells[i].getLevel() - 1);
					    }
				        tca = new TreeCellArray(selectedCells); 
				    }
				    catch(Exception xe)
				    {
				        System.out.println("Problem with data support: " + xe.toString());
                        xe.printStackTrace();
                        tca = null;
                    }
                }
                else 
			    {
                    tca = null; 
                    System.out.println("Problem with property");
                }
                
                // Null clears the view after an unsupported value or a failed transfer.
                setTree(tca); 
            }
	    }
	}
}
