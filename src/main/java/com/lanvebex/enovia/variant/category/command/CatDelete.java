/*
 * Collects the categories and specs selected in the category tree into the command's
 * CatEdObjectController, together with every CatEdObject below each selected one. It then asks the
 * user to confirm with a list of them, and on Yes deletes them through the category model. start
 * lists whatever subInitialize put into the shared controller. When nothing is selected,
 * subInitialize ends the command with the wNoSelection key. apply clears the tree selection,
 * deletes, announces the reload, replaces the XNodeSeqClipboard contents and reports success in
 * the status bar.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqClipboard;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqSelection;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/** Deletes the selected categories and specs in the category
 *  catlet
*/
public class CatDelete extends CatCommand implements QuestionSource
{
    /** Gets the selected specs & cats to delete.
    */
    public synchronized boolean subInitialize()
    {
			// A null array means the tree has no selection at all, so the command stops here
			// instead of building an empty delete list.
			TreePath[] selection = getCategoryCATlet().getSelectionPaths();
			if (selection == null)
			{
	            stopCmdKey("wNoSelection");
	            return false;
			}
	      	// This controller is filled here and later read by start to build the confirmation
	      	// text.
	      	CatEdObjectController toDelete = getCatEdObjectController();
	      	getCategoryModel();
	      	for (int i = 0; i < selection.length; i++) {
	      		// Null paths and last components that are not CatEdObject instances are skipped
	      		// silently, so a mixed selection deletes only the category objects in it.
	      		if (selection[i] == null) continue;
	                Object selectedObject = selection[i].getLastPathComponent();
	                if (selectedObject != null && selectedObject instanceof CatEdObject) {
	                	CatEdObject selectedNode = (CatEdObject)selectedObject;
	    				// A descendant selected together with its parent is reached twice, once
	    				// here and once by the walk below. The selected node is stored with its
	    				// tree path, while descendants are stored without one.
	    				toDelete.addUnique(selection[i], selectedNode); 
	    				Enumeration enumeration = selectedNode.breadthFirstEnumeration();
	    				// A breadth-first enumeration starts at the node itself, which was already
	    				// added above, so its first element is discarded before the children are
	    				// walked.
	    				enumeration.nextElement();
	    				//Adds the specs and cats that are children of select cat
	    				while (enumeration.hasMoreElements()) {
	    					Object nextObj = enumeration.nextElement();
	                        if (nextObj != null && nextObj instanceof CatEdObject) {
	    	    				toDelete.addUnique((CatEdObject)nextObj); 
	                        }
	    				}
	                }
	              }
	        // Returning true with the confirmDelete title lets the command continue to start,
	        // where the user is asked before anything is deleted.
	        setTitleKey("confirmDelete");
	        return true;
     }

     /**
      * No panel is supplied; confirmation is asked in start through an acknowledgement message
      * instead.
      */
     public  JComponent buildUI() { return null; }
      
    /** Delete the specs and cats.
    *  @param cats The selected cats and specs to be deleted.
    **/
     public void apply(CatEdObjectController cats) throws ENOVGeneralException
     {
     		//unselect all categories in the tree
     		unselectAllCategories();
            // The tree selection was cleared first, so no selected path still points at a removed
            // object when the model deletes them.
            getCategoryModel().deleteCatEdObjects(cats);
            getCategoryModel().invokeCatObjectListReloaded();
            // Whatever the XNodeSeqClipboard held is replaced by a sequence of one XNode wrapping
            // a single NO_NAME node of type ENOVIA_CATEGORYSPEC.
            Node[] nodes = new Node[1];
            nodes[0] = NodeUtilities.createNode("NO_NAME", "ENOVIA_CATEGORYSPEC");
            XNode xnode = NodeUtilities.createXNode(nodes);
            XNode[] xnodes = new XNode[1];
            xnodes[0] = xnode;
            XNodeSeqSelection seqSelec = new XNodeSeqSelection(xnodes);
            XNodeSeqClipboard.clipboard.setContents(seqSelec, null);

            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("deleteOk"));
     }
     
   
    private void unselectAllCategories()
    {
    	// Only a CategoryCATlet exposes the category view and tree; any other master catlet leaves
    	// its selection as it is.
    	if(getMasterCATlet() instanceof CategoryCATlet)
    	{
    		((CategoryCATlet)getMasterCATlet()).getCategoryView().getTree().getSelectionModel().clearSelection();
    	}
    }
    
    /**
     * These localized labels are both shown as the message buttons and compared against in
     * userAnswered, so the two must stay the same strings.
     */
    private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");  
    private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
    private final String[] actions = {str_yes,str_cancel};
    public void start() {
    
        CatEdObjectController toDelete = getCatEdObjectController();
    	String catSpecList=null;

    	for(int i=0; i<toDelete.getSize() ; i++)
        {
    	// For elements A and B the list becomes a newline then A, then a comma, a newline and B,
    	// so each name sits on its own line.
    	catSpecList = (catSpecList==null ? "\n" : (catSpecList + ",\n")) + toDelete.getElementAt(i).toString();
        }
    	  // Passing this as the question source makes the message framework call userAnswered with
    	  // the label of the button pressed.
    	  CommonSupport.sendAckMessage(0,VariantLanguage.getString("confirmDeleteDetailInHistory")
			+ catSpecList +"?",
			actions, this); 
    }

    public void userAnswered(String answer) {
    	// Only the Yes label continues through doOkAction; Cancel or any other answer stops the
    	// command.
    	if (answer.equals(str_yes)) {
        	doOkAction();
    	}
	    else {
	        stopCmd();
	    }
    }

}
