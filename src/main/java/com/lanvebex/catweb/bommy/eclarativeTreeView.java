package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tree.view.TreeBean;
import com.lanvebex.catweb.tree.view.TreeView;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.datatransfer.Transferable;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * Displays the tree of a model in a TreeBean.
 */

public class eclarativeTreeView extends TreeView implements LeafListener {
    private TreeBean treeBean;
    private Vector selection;
    private TreeCellArray tree;
    private Panel topPanel; 
    private String MESSAGE_NO_DATA;
    /**
       Constructor
     */
    public eclarativeTreeView () {
	// Text kept for an empty tree.
	MESSAGE_NO_DATA = new String("No Data");

        topPanel = new Panel(); // Panel top Panel       
        topPanel.setSize(150,100);

	GridBagLayout layout = null;  
	GridBagConstraints gBc = null;    
	layout = new GridBagLayout();
	gBc = new GridBagConstraints();  
	topPanel.setLayout(layout);

        selection = new Vector(0);

	treeBean = new TreeBean(false);

        gBc.weightx = 1.0;
	gBc.weighty = 1.0;
	gBc.fill = gBc.BOTH;
	layout.setConstraints(treeBean, gBc);  
	topPanel.add(treeBean);               
	topPanel.validate();

	treeBean.addLeafListener(this);

	tree = null;
    }

    /**
       Return the selected Items
     */
    public Object[] getSelectedObjects () {
        // Typed as Leaf[] so copyInto fails with ArrayStoreException if a non-Leaf object is ever
        // in the selection.
        Object[] objArray = new Leaf[selection.size()];
	selection.copyInto(objArray);
        return objArray;
    }

    public void setTree (TreeCellArray TCA) {
        tree = TCA;
        treeBean.setTree(TCA);
    }

    public TreeCellArray getTree () {
       return tree;
    }

    /** 
	threated event if property change : rootNode (changement du modele)
     * @param property change event occure 
     */
    public void propertyChange (PropertyChangeEvent event) {
        // Reacts only to root changes sent by a Model; other property events are ignored.
        if ((event.getPropertyName().compareTo("rootNode") == 0) && (event.getSource() instanceof Model)) {
            TreeCellArray treeCA = null;
            Object obj = event.getNewValue();
             
            if (obj instanceof TreeCellArray) {
               treeCA = (TreeCellArray) obj;

            } else if (obj instanceof Transferable) {
               try { 
                   treeCA = (TreeCellArray) ((Transferable) obj).getTransferData(CATIADataFlavor.treeCellArrayFlavor);
                   // The first cell of a transferred array is dropped and every remaining cell is
                   // moved up one level, so the transferred root's children become top-level
                   // cells. An empty array makes the length negative and lands in the catch.
                   TreeCell[] newTreeCells = new TreeCell[treeCA.getArray().length-1];
                   for (int i=0; i<newTreeCells.length; i++) {
                        newTreeCells[i] = treeCA.getArray()[i+1];
                        newTreeCells[i].setLevel(newTreeCells[i].getLevel()-1);
                   }
                   treeCA = new TreeCellArray(newTreeCells);
               } catch(Exception e) {
                   e.printStackTrace();
                   // Any transfer failure clears the view instead of leaving a partial tree.
                   treeCA = null;
               }
            } else {
               treeCA = null;                  
            }
            // A null tree is passed through to the bean as well.
            setTree(treeCA);
        }
    }

    /**
     * Additional method. To get the component containing the GUI of the view.
     * @return the component instance containing the GUI.
     */
    public Component getGUI () {
        return topPanel;
    }
    /** 
        Frames or unframes the tree cell of the item whose state changed
     * @param item changement event
     */
    public void itemStateChanged (ItemEvent event) {

        // threated event from Model meta-container
        if (event.getSource() instanceof Model) {
            Leaf item = (Leaf)event.getItem();
            // Matches by identity with the cell's origin object; only the first match is framed or
            // unframed. Throws if no tree has been set.
            for (int i=0; i<getTree().getArray().length; i++)
                if (getTree().getArray()[i].getOriginObject() == item) {
                    if (event.getStateChange() == ItemEvent.SELECTED) {
                         frameItem(i);
                    } else {
                         unframeItem(i);
                    }
                    return;
                }
        }
    }

    /**
     * Called when an external item has to be displayed.<BR>
     * <BR>
     * @param Event containing the item to display.
     */
    public void leafStateChanged(LeafEvent event) {
        Object[] leafArray = event.getItemSelectable().getSelectedObjects();
	Leaf leaf;
	// Cells from the bean wrap the model's Leaf objects; the event is re-sent with the Leaf itself
	// and this view as source.
	if (event.getItem() != null)
	    leaf = (Leaf)((TreeCell)event.getItem()).getOriginObject();
	else
            leaf = null;
        LeafEvent newEvent = new LeafEvent(this, leaf, event.getStateChange());
	// The selection is rebuilt from scratch on every event, mirroring the bean's current
	// selection.
	selection.removeAllElements();
	for (int i=0; i<leafArray.length; i++) {
	     selection.addElement(((TreeCell)leafArray[i]).getOriginObject());
	}
	
	fireLeafEvent(newEvent);
    }
    
    /**
     * Several displayables can fire the model event mechanism.
     * They aim at notifying that an editor window must be displayed on the external item.<BR>
     * <BR>
     * @param item to be displayed.
     */
    public void fireLeafEvent(LeafEvent event) {
        Vector v;
        synchronized(this) {
            // Listeners are copied under the lock so they can add or remove themselves while being
            // notified.
            v = (Vector)leafListeners.clone();
        }
        for (int i=0; i<v.size(); i++) {
            ((LeafListener)v.elementAt(i)).leafStateChanged(event);
        }
    }

    /**
     * Frame the item.<BR>
     * <BR>
     * @param index the item index.
     */
    public void frameItem (int itemIdx) {
        treeBean.frameItem(itemIdx);
    }

    /**
     * Unframe the item.<BR>
     * <BR>
     * @param index the item index.
     */
    public void unframeItem (int itemIdx) {
        treeBean.unframeItem(itemIdx);
    }

    public void contextualMenuSelected (ContextualMenuEvent e) {};

     public void contextualMenuDisplayAsked (ContextualMenuEvent e) { };
     public void contextualMenuCreationAsked (ContextualMenuEvent e) { };
}
