/*
 * Runs a find dialog that searches the instance tree for nodes whose chosen attribute matches the
 * entered criteria, and selects them one at a time (Find, then Find Next) or all together (Find
 * All). Each button press goes through actionPerformed, which picks one of two paths. When light
 * expand is on and the chosen attribute is in the static mask loaded by
 * CreateLightAttributeMaskHashtable, performFindOnClient matches values already held in the
 * expanded tree nodes. Otherwise performFindOnServer sends the keys built by getExpandedTreeKeys
 * to the product context model and keeps the returned keys in results. Find Next depends on state
 * left by the previous Find (results, currentResultIndex, the processed-index lists, the GCO queue
 * and ilastIndexSelected), and resetTree and cleanup clear that state. The find methods rely on
 * catlet and view set in initialize and on the widgets created in start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.DescriptionIDLSeqStreamerLT;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.CriteriaPanel2;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * Registers itself as the listener for every button. Once the dialog is shown it is also the key
 * listener of every nested component, so Ctrl+G is caught wherever the focus is.
 */
public class FindPartCommand extends Command
	implements ActionListener, KeyListener
{
	private instanceClassView view = null;
	private VpmApplicationCATlet catlet = null;
	private CriteriaPanel2 criteriaPanel = null;
	private CATJOvalButton findInTreeBtn = null;
	private CATJOvalButton findNextInTreeBtn = null;
	private CATJOvalButton findAllInTreeBtn = null;
	private CATJOvalButton resetTreeBtn = null;
	private JCheckBox matchCase = null;
	private OKCancelCommandDialog dialog = null;
	/**
	 * Resolved once when the class loads; it serves both as the Find button label and as the
	 * dialog title.
	 */
	private static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_findPart");
	private Trace CommandTrace = Trace.getInstance("Command Trace");
	private Trace PCSForFindTrace = Trace.getInstance("PCS Find Trace");
	/**
	 * Keys returned by the last server search, or null before one and after reset. In light mode
	 * the scans stop at the first entry of the GCO type, so entries of that type are treated as
	 * coming after all the others.
	 */
	private BObjectKey[] results = null;
	/**
	 * Position in results of the last key selected in non-light mode, with -1 meaning none. Find
	 * All sets it to the last index so that a later Find Next reports there is nothing left.
	 */
	private int currentResultIndex = -1;
	/**
	 * Position, inside an XNode's Nodes array, of the sub-node that has the searched type.
	 * getExpandedTreeKeys or performFindOnClient sets it, and it is passed to every view.select
	 * call.
	 */
	private int indexOfNode = 0;
	/**
	 * Indexes into results already tried by the light-mode server search, so that Find Next moves
	 * on instead of selecting the same key again.
	 */
	private CATIntList alreadyProcessedIndexes = new CATIntList();
	/**
	 * Set by Find All; in light mode it makes Find Next report that there are no more items.
	 */
	private boolean isSelectedAll = false;
    /**
     * Indexes of non-GCO results whose copies under expanded GCO rows have already been searched
     * for and queued.
     */
    private CATIntList alreadyProcessedIndexesForGCOs = new CATIntList();
    /**
     * Set when a light-mode scan reaches the first GCO-type result while a non-GCO type is
     * searched. GCOsInResultAtIndex holds that position: results before it are searched under the
     * GCO rows found from it onward.
     */
    private boolean bNeedToProcessGCOs = false;
    private int GCOsInResultAtIndex = 0;
    /**
     * Nodes found under expanded GCO rows that wait to be selected, one per Find Next. The queue
     * survives between calls and is cleared by findInTree and resetTree.
     */
    LinkedList oQueue = null; 
	
	/**
	 * Maps an object index to a Vector of the attribute names in the light XNode mask. It is
	 * static and never cleared, so every instance of the command shares one load.
	 */
	private static Hashtable lightAttributes = new Hashtable();
	/**
	 * Index, in the expanded-node vector, of the last client-side match. The next client search
	 * starts just after it, and -1 makes it start from the top.
	 */
	private int ilastIndexSelected = -1; 
	/**
	 * Set only after the mask has been filled. A failed load leaves it false, so the next
	 * initialize tries again.
	 */
	private static boolean bAttributesAlreadyRetrievedFromServer = false;

    /**
     * Returns null until start has built the dialog.
     */
    public java.awt.Component getGUI()
	{
		return dialog;
	}

	public void initialize()
	{
		CommandTrace.println("FindPartCommand :: initialize ");
		catlet = (VpmApplicationCATlet)getMasterCATlet();
		// The instance class view owns the tree that every find reads from and selects in.
		view = (instanceClassView)catlet.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		if (ENOVServerFlags.isLightExpandActivated()) {
			// The mask is needed before any find, because isAttributeInLightXnodeMask uses it to
			// choose between the client and the server path.
			CreateLightAttributeMaskHashtable();
		}

	}

	public void start()
	{
		CommandTrace.println("FindPartCommand :: start ");
		buildAndShowGUI();
	}

	public void actionPerformed(ActionEvent e)
	{
    	// The wait cursor is shown for every event, including clicks that match no branch, and is
    	// hidden again after the chosen action returns.
    	CommonSupport.showWaitingCursor();
    	if (e.getSource() == this.resetTreeBtn)
    	{
    		// Clears the criteria first and then the selection and search state, leaving Find Next
    		// disabled.
    		resetFields();
    		resetTree();
    	}
    	else if (e.getSource() == this.findInTreeBtn)
    	{
    		findInTree();
    	}
    	else if (e.getSource() == this.findNextInTreeBtn)
    	{
    		findNextInTree();
    	}
    	else if (e.getSource() == this.findAllInTreeBtn)
    	{
    		findAllInTree();
    	}
	    else if (e.getSource() == dialog.cancelButton)
	    {
	        // The Close button ends the command by announcing it as unselected; the OK button is
	        // hidden, so this is the only button that closes the dialog.
	        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    }
    	CommonSupport.hideWaitingCursor();
	}

	private void findInTree()
	{
		// Clears the previous selection so that only this search's hits stay selected.
		view.unselectSelection();
		if (ENOVServerFlags.isLightExpandActivated()) {
		      long lsti = System.currentTimeMillis();
		      if (isAttributeInLightXnodeMask()) {
		        // A new Find restarts the client scan from the first expanded node.
		        ilastIndexSelected = -1;
		        performFindOnClient(false);
				PCSForFindTrace.println("Total time for Find = " + (System.currentTimeMillis()-lsti));
		        return;
		      }
		 }
		// Reached when light expand is off or the attribute is not in the mask; results is
		// replaced unless the criteria are empty.
		performFindOnServer();
		isSelectedAll = false;
		// Resets every stepping structure so that Find Next starts over from the new results.
		alreadyProcessedIndexes.removeAllElements();
	    alreadyProcessedIndexesForGCOs.removeAllElements();
		if (oQueue != null) oQueue.clear();
		bNeedToProcessGCOs= false;
		GCOsInResultAtIndex = 0;
		// The hits are accepted when searching the GCO type itself, or when the first result is
		// not of that type. For example, searching a part type where results[0] is a GCO row
		// counts as no match.
		if (results != null && results.length > 0 && (criteriaPanel.getTypeObject().equals("ENOVIA_V508GenericComp") ||
				!results[0].object_type.equals ("ENOVIA_V508GenericComp"))) 
		{
			if (ENOVServerFlags.isLightExpandActivated()) {
				int sizeOfResults = results.length;
				for (int m = 0; m < sizeOfResults; m++) {
					// Skips indexes already tried. Each new index is appended to the list before
					// its key is selected.
					if ((alreadyProcessedIndexes.size() > 0) && (alreadyProcessedIndexes.locate(m) >0)) continue;
					alreadyProcessedIndexes.add(alreadyProcessedIndexes.size()+1, m);
					BObjectKey[] UUIDToSelect = {results[m]};	            
					// Selects a single key; view.matchFound reports whether a visible node was
					// actually selected.
					view.select(UUIDToSelect,indexOfNode);
					if (view.matchFound) {
						// The flag is cleared so that the next search starts from false. Find Next
						// is enabled only once a key really matched, and the loop stops at the
						// first such key.
						view.matchFound = false;
						findNextInTreeBtn.setEnabled(true);
			            return;
					}
				}
			}
			else {
			    // Non-light mode trusts the server hits and selects the first one directly,
			    // without checking matchFound.
			    currentResultIndex = 0;
				BObjectKey[] UUIDToSelect = {results[currentResultIndex]};	            
				view.select(UUIDToSelect,indexOfNode);
				findNextInTreeBtn.setEnabled(true);
			}
		}
		else
		{
			// No results, or only GCO rows for a non-GCO search.
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), 
					CommonSupport.getMainFrame());
		}
	}

	private void findNextInTree()
	{
		CellTree tree = null; 
		if (ENOVServerFlags.isLightExpandActivated()) {
			 long lsti = System.currentTimeMillis();
		      // Unlike Find, this does not reset ilastIndexSelected, so the client scan resumes
		      // after the previous match.
		      if (isAttributeInLightXnodeMask()) {
		        performFindOnClient(false);
		        PCSForFindTrace.println("Total time for Find Next = " + (System.currentTimeMillis()-lsti));
		        return;
		      }
		      // Stops with a warning after Find All, when there are no results, or once every
		      // result index has been tried.
		      if ((isSelectedAll)||(results == null)||(results.length <=alreadyProcessedIndexes.size())) {
		          //already all selected
		          new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"), 
		                     CommonSupport.getMainFrame());
		          return;

		      }
		      int sizeOfResults = results.length;
		      // Walks results from the start, skipping tried indexes, until one matches or the
		      // first GCO row is reached. On later calls only that GCO break is left, so control
		      // goes straight to the queue.
		      for (int m =0; m<sizeOfResults; m++) {
		    	 if (!criteriaPanel.getTypeObject().equals("ENOVIA_V508GenericComp") &&
		    		results[m].object_type.equals("ENOVIA_V508GenericComp")){
		    		    bNeedToProcessGCOs = true;
		    		    GCOsInResultAtIndex = m;
		    		    break;
		    	}
		    	// locate is taken as positive when the index is already listed.
		    	if (alreadyProcessedIndexes.locate(m) > 0) continue;
		    	alreadyProcessedIndexes.add(alreadyProcessedIndexes.size(), m);
		        BObjectKey[] UUIDToSelect = {results[m]};	            
	            view.select(UUIDToSelect,indexOfNode);
	            if (view.matchFound) {
	            	break;
	            }
	        }
		      
	      // With no direct match and no GCO work left, the search is exhausted.
	      if (!view.matchFound) { 
	    	 if (!bNeedToProcessGCOs) {
	                new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"), 
	                        CommonSupport.getMainFrame());
	                return;
	    	 }
	      }
	       else view.matchFound = false;
	       // Falls back to finding earlier results inside the expanded GCO rows.
	       if (bNeedToProcessGCOs) {
   	            if (tree == null) {
   		    		// The root is taken from the first element of the current selection, or
   		    		// from the first row of the tree when nothing is selected.
   		    		if (catlet.getItemInstanceModel().getCurrentSelection() != null && catlet.getItemInstanceModel().getCurrentSelection().length > 0)
   		    			tree = catlet.getItemInstanceModel().getCurrentSelection()[0].getPath()[0];
   		    		else
   		    			tree = (CellTree)(view.getStructureTree(true).get(0));
   		        }
	    	   // For each non-GCO result not yet handled, every GCO row is checked. The row must
	    	   // be a first-level child of the root and expanded, and each copy of the result
	    	   // found beneath it is queued. The index is then marked so it is not queued again.
	    	   for (int count=0; count < GCOsInResultAtIndex; count++) {
	        		if ( alreadyProcessedIndexesForGCOs.locate(count) <= 0) {
  		    		for (int m=GCOsInResultAtIndex; m <results.length ; m++) {
  		    			CellTree cellFound = getFirstlevelCell(tree,results[m].UUID);
  		    			CellTree pnode = null;
  		    			if (cellFound != null && cellFound.isExpandedNode()){
  			    			pnode = GetNodePresentunderGCO(cellFound,results[count].UUID);
  		    			}
  			    		if (pnode != null) { 
  			    			if (oQueue == null) oQueue = new LinkedList();
  			    			oQueue.add(pnode);
  			    	 	} 
  			      }
  		    		alreadyProcessedIndexesForGCOs.add(alreadyProcessedIndexesForGCOs.size()+1, count);
	        		}
               
                    // Nothing to select for this result, so the next result index is tried.
                    if (oQueue == null || oQueue.isEmpty()) {
		    		 	view.matchFound = false;
		    		 	continue;
                    }
		    		
                    // Takes one queued node per step. The rest stay queued for later Find Next
                    // presses, even after the loop has passed every index.
                    CellTree cellnode = (CellTree)oQueue.poll();
                    BObjectKey[] UUIDToSelect = new BObjectKey[1];
                    UUIDToSelect[0] = new BObjectKey();
                    // The key carries only the UUID of the node found under the GCO row.
                    UUIDToSelect[0].UUID = cellnode.getXNode().getUUID();
                    view.select(UUIDToSelect,indexOfNode);
                    if (view.matchFound) break;
	    	      }
                 // Reached when the queue emptied without any selection matching.
                 if (!view.matchFound) {
                	 new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"), 
                             CommonSupport.getMainFrame()); 
                 }
	      }
	   }
		else if (results.length > currentResultIndex + 1)
		{
	        // Moves to the next server result. For example, with 3 results and currentResultIndex
	        // 1, index 2 is selected; a further press then warns that there are no more items.
	        currentResultIndex++;
			BObjectKey[] UUIDToSelect = {results[currentResultIndex]};	    
			view.select(UUIDToSelect,indexOfNode);
		}
		else
		{
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"), 
					CommonSupport.getMainFrame());
		}
	}

	private void findAllInTree()
	{
		view.unselectSelection();
		// Cleared explicitly because the light path below reads it after a single multi-key
		// select.
		view.matchFound = false;
		if (ENOVServerFlags.isLightExpandActivated()) {
			  long lsti = System.currentTimeMillis();
		      if (isAttributeInLightXnodeMask()) {
		        // Find All scans every expanded node, so the scan start is reset.
		        ilastIndexSelected = -1;
		        performFindOnClient(true);
				PCSForFindTrace.println("Total time for Find ALL = " + (System.currentTimeMillis()-lsti));
		        return;
		      }
		}
		performFindOnServer();
		if (results != null && results.length > 0 && (criteriaPanel.getTypeObject().equals("ENOVIA_V508GenericComp") ||
				!results[0].object_type.equals ("ENOVIA_V508GenericComp")))
		{
			if (ENOVServerFlags.isLightExpandActivated()) {
			    CellTree tree= null;
				Vector matchingElements = new Vector();
	    		Object ObjectToRemove=null;
			    bNeedToProcessGCOs = false;
			    GCOsInResultAtIndex = 0;
				// Collects every non-GCO result up to the first GCO row; that row's position
				// bounds the search under GCOs.
				for (int m=0; m<results.length; m++) {
					  	if (!criteriaPanel.getTypeObject().equals("ENOVIA_V508GenericComp") &&
			    			results[m].object_type.equals("ENOVIA_V508GenericComp")){
			    		    bNeedToProcessGCOs = true;
			    		    GCOsInResultAtIndex = m;
			    		    break;
			    		}
						matchingElements.add(results[m]);
				}

			    if (bNeedToProcessGCOs) {
   		    		if (tree == null) {
   		    			// Unlike Find Next, the root here is always the first expanded row,
   		    			// whatever the current selection is.
   		    			tree = (CellTree)(view.getStructureTree(true).get(0));
   		    			 ObjectToRemove=null;
   		    		}
   			    	// Every pair of non-GCO result and GCO row is checked, and every copy found
   			    	// under an expanded GCO row is added as a UUID-only key.
   			    	for (int count=0; count < GCOsInResultAtIndex; count++) {
	   		    		for (int m=GCOsInResultAtIndex; m <results.length ; m++) {
	   		    			CellTree cellFound = getFirstlevelCell(tree,results[m].UUID);
	   		    			CellTree pnode = null;
	   		    			if (cellFound != null && cellFound.isExpandedNode()){
	   			    			pnode = GetNodePresentunderGCO(cellFound,results[count].UUID);
	   		    			}

	   			    		if (pnode != null) {
	   			    			BObjectKey[] UUIDToSelect = new BObjectKey[1];
	   			                UUIDToSelect[0] = new BObjectKey();
	   			                UUIDToSelect[0].UUID = pnode.getXNode().getUUID();
	   			                matchingElements.add(UUIDToSelect[0]);         
	   			    	 	} 
	   			      }
	   			}
	   		    	
			   }

		       if (!matchingElements.isEmpty()) {
		    	   BObjectKey[] UUIDToSelect = new BObjectKey[matchingElements.size()];
		    	   matchingElements.toArray(UUIDToSelect);
		    	   // All the keys are selected in one call, so matchFound tells whether any of
		    	   // them matched.
		    	   view.select(UUIDToSelect,indexOfNode);
		    	   if (!view.matchFound) { 
		    		 new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), 
		     				CommonSupport.getMainFrame());
		    	   }
		    	  // Set even when nothing matched, so Find Next will report no more items.
		    	  isSelectedAll = true;
		       }
		       else { 
			      new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), 
		 				CommonSupport.getMainFrame());
		        }
				return;
			}
			// Non-light mode selects every server key at once and moves the cursor to the end, so
			// Find Next reports that nothing is left.
			view.select(results,indexOfNode);
			currentResultIndex = results.length-1;
			isSelectedAll = true;
		}
		else
		{
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), 
					CommonSupport.getMainFrame());
		}
	}

	/**
	 * Resets the stepping and selection state. indexOfNode, bNeedToProcessGCOs and
	 * GCOsInResultAtIndex keep their values until the next Find sets them.
	 */
	private void resetTree()
	{
		view.unselectSelection();
		findNextInTreeBtn.setEnabled(false);
		results = null;
		currentResultIndex = -1;
		alreadyProcessedIndexes.removeAllElements();
		alreadyProcessedIndexesForGCOs.removeAllElements();
		if (oQueue != null) oQueue.clear();
		isSelectedAll = false;
		ilastIndexSelected = -1;
		return;
	}

	private void resetFields()
	{
		criteriaPanel.resetFields();
		return;
	}

	private void performFindOnServer()
	{
		CommandTrace.println("LCS performFindOnServer()");
		// basicType is the instance type picked in the panel, while objectType (the describe's
		// objectindex) names the sub-node type that carries the attribute.
		String basicType = criteriaPanel.getTypeObject();
		CommandTrace.println("criteriaPanel.getAttributComponent() is "+criteriaPanel.getAttributComponent());
		CommandTrace.println("criteriaPanel.getAttributComponent().getDescribe()"+criteriaPanel.getAttributComponent().getDescribe());
		String objectType = criteriaPanel.getAttributComponent().getDescribe().objectindex;
		ENOVTypesManager mgr = new ENOVTypesManager();
		String[] listofVersions = mgr.getListOfEnvironmentsFromBasicType(objectType);
		String currentEnv = criteriaPanel.getCurrentEnvironment();
		boolean isCaseSensitive = matchCase.isSelected();
		String attributeName = criteriaPanel.getAttributComponent().getDescribe().attributename;
		short attributeType = criteriaPanel.getAttributComponent().getDescribe().vpmtype;
		String[] criteria = criteriaPanel.getCriteriaValues(attributeName, objectType);
		// Returning here leaves results as it was.
		if (isStringArrayEmpty(criteria) == true)
		{
			CommandTrace.println("criteria is empty");
			return;
		}
		// The search is limited to the expanded part of the tree; this call also sets indexOfNode,
		// which the later select calls use.
		BObjectKey[] keysToSearchFrom = getExpandedTreeKeys(basicType, objectType);
		for (int i=0; i<criteria.length; i++)
		{
			CommandTrace.println("criteria is "+criteria[i]);
		}
		CommandTrace.println("attributeName is "+attributeName);
		CommandTrace.println("attributeType is "+attributeType);
		CommandTrace.println("isCaseSensitive is "+isCaseSensitive);
		CommandTrace.println("num of keys is "+keysToSearchFrom.length);

		// May return null, and callers check for that before using results.
		results = catlet.getProductContextModel().findInstances(keysToSearchFrom, criteria, basicType,
			attributeName, attributeType, isCaseSensitive, currentEnv);
		if (results != null)
		{
			CommandTrace.println("Number of results is "+results.length);
		}
		else
		{
			CommandTrace.println("Results of search are null");
		}
		return;
	}

	// return true if no strings inside Array or they are all equal to ""
	private boolean isStringArrayEmpty(String[] array)
	{
		if (array == null)
		{
			return true;
		}
		else
		{
			// Skips empty strings and answers false at the first non-empty entry. For example,
			// {"", "A*"} gives false, while {"", ""} or a zero-length array gives true.
			for (int i=0; i<array.length; i++)
			{
				if (array[i].equals(""))
				{
					continue;
				}
				else
				{
					if (array[i] == null)
					{
						return true;
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Builds the root keys for the server search from the expanded nodes whose type is basicType,
	 * using the first sub-node of objectType in each. The light-mode plain case takes the PRC
	 * node, sets indexOfNode to 2 and stops after one key. The DocumentMaster case takes sub-node
	 * 1 of every matching node, and the other cases take sub-node k. For example, three expanded
	 * parts with objectType at position 1 give three keys and indexOfNode 1.
	 */
	private BObjectKey[] getExpandedTreeKeys(String basicType, String objectType)
	{
		boolean foundNode = false;
		Vector expandedNodes = view.getStructureTree(true);
		int j = expandedNodes.size();
		Vector expandedNodesUUID = new java.util.Vector();

		// iterate through each expanded node within instance class view tree
		for (int i=0; i<j; i++)
		{
			if (expandedNodes.elementAt(i) instanceof CellTreeNode)
			{
				XNode curNode = ((CellTreeNode)expandedNodes.elementAt(i)).getXNode();
				if (curNode.Type.equals(basicType))
				{
					for (int k=0; k<curNode.Nodes.length; k++)
					{
						if (curNode.Nodes[k].Type.equals(objectType))
						{
							if (ENOVServerFlags.isLightExpandActivated() && !objectType.equals("ENOVIA_V508GenericComp") 
									&& !objectType.equals("ENOVIA_VPMTPDocumentMaster")
									&& !objectType.equals("ENOVIA_VPMDocumentRevision"))
							{
								// Only this branch sets foundNode, so it is the only case that
								// ends the outer loop early.
								expandedNodesUUID.addElement(catlet.getPRC().getNode().UUID);
								foundNode = true;
								indexOfNode = 2;
								break;
							}
							else if (ENOVServerFlags.isLightExpandActivated() &&
									objectType.equals("ENOVIA_VPMTPDocumentMaster"))
							{
								expandedNodesUUID.addElement(curNode.Nodes[1].UUID);
								indexOfNode = 1;
								break;
							}
							else
							{
								expandedNodesUUID.addElement(curNode.Nodes[k].UUID);
								indexOfNode = k;
								break;
							}
						}
					}
				}
			}
			if (foundNode)
			{
				break;
			}
		}
		BObjectKey[] keysToSearchFrom = new BObjectKey[expandedNodesUUID.size()];
		for (int i = 0; i < expandedNodesUUID.size(); i++) {
			keysToSearchFrom[i] = new BObjectKey();
			keysToSearchFrom[i].UUID = (byte[]) expandedNodesUUID.elementAt(i);
			// Light mode also tags each key with the searched type; otherwise only the UUID is
			// set.
			if (ENOVServerFlags.isLightExpandActivated()){
				keysToSearchFrom[i].object_type = objectType;
			}
		}
		return keysToSearchFrom;
	}

	// initialize and show the GUI
	private void buildAndShowGUI()
	{
		// Container for everything
		JPanel panel = new JPanel();
		// Lays the criteria panel and the button column side by side.
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(new EtchedBorder());

		findInTreeBtn = new CATJOvalButton(TITLE);
		findInTreeBtn.addActionListener(this);
		findNextInTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_findNext"));
		findNextInTreeBtn.addActionListener(this);
		// Disabled until a Find succeeds; resetTree disables it again.
		findNextInTreeBtn.setEnabled(false);
		findAllInTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_findAll"));
		findAllInTreeBtn.addActionListener(this);
		resetTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_resetAll"));
		resetTreeBtn.addActionListener(this);
		// Initialize the Find buttons and add the Buttons to the panel
		JPanel findBtnPanel = new JPanel();
		// One column with four rows and a 2-pixel vertical gap, one row per button.
		findBtnPanel.setLayout(new GridLayout(4, 1, 0, 2));
		findBtnPanel.add(findInTreeBtn);
		findBtnPanel.add(findNextInTreeBtn);
		findBtnPanel.add(findAllInTreeBtn);
		findBtnPanel.add(resetTreeBtn);
		findBtnPanel.setBorder(BorderFactory.createEmptyBorder(30, 5, 30, 5));
		// CriteriaPanel and its container
		String[] basicTypesList = {"VPMBOPartInstance", "VPMBOProductInstance", "ENOVIA_V508GenericComp", "ENOVIA_VPMDocumentRevision"};
		// The panel is offered the four basic types listed above; its selection decides basicType,
		// the attribute and the criteria for every search.
		criteriaPanel = new CriteriaPanel2(basicTypesList, getMasterCATlet());
		JPanel innerCriteriaPanel = new JPanel();
		innerCriteriaPanel.setLayout(new BoxLayout(innerCriteriaPanel, BoxLayout.X_AXIS));
		// This inner panel holds only a 20x20 spacer that sits above the scrolled criteria area.
		innerCriteriaPanel.add(Box.createRigidArea(new Dimension(20, 20)));
		panel.add(criteriaPanel);

		panel.add(findBtnPanel);
		matchCase = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("find_matchCase"));
		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.X_AXIS));
		boxPanel.add(matchCase);

		JPanel guipanel = new JPanel();
		guipanel.setLayout(new BoxLayout(guipanel, BoxLayout.Y_AXIS));
		innerCriteriaPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		guipanel.add(innerCriteriaPanel);
		panel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
		guipanel.add(new JScrollPane(panel));
		boxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		guipanel.add(boxPanel);

		// The dialog is linked to the master CATlet here, and cleanup unlinks it.
		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), TITLE);
		dialog.add("Center", guipanel);
		// Only the Close button is shown; it is renamed and routed back through actionPerformed.
		dialog.OKButton.setVisible(false);
		dialog.cancelButton.setText(VpmLanguage.VPMInstanceEditorRB.getString("find_close"));
		dialog.cancelButton.addActionListener(this);
		// Closing the window also stops this command.
		dialog.stopCommandOnClose(this);
		dialog.linkToComponent((Component)getMasterCATlet());

		// Fixed size with no pack, centred at that size.
		dialog.setSize(570, 340);
		dialog.centerDialogNoPack();
		dialog.show();
		// Done after every component has been added, so that all nested components receive the key
		// listener.
		recursivelyAttachOrDetachKeyListeners(dialog, true);
	}

	/**
	* Method for adding/removing itself as keyListener to all children of given Container
    **/
	private void recursivelyAttachOrDetachKeyListeners(Container container, boolean attach)
    {
    	// Only the children are handled, not the container passed in. The recursion reaches every
    	// depth, because each Swing component is also a Container.
    	java.awt.Component[] comps = container.getComponents();
    	if (comps != null)
    	{
    		for (int i=0; i<comps.length; i++)
    		{
    			if (comps[i] instanceof Container)
    			{
    	    		if (attach)
    	    		{
    					comps[i].addKeyListener(this);
    	    		}
    	    		else
    	    		{
    	    			comps[i].removeKeyListener(this);
    	    		}
    				recursivelyAttachOrDetachKeyListeners((Container)comps[i], attach);
    			}
    		}
    	}
    	return;
    }

	public void resume(){}
	public void suspend(){}
	public void stop(){}
	/**
	 * Undoes what start and initialize set up. It removes every listener added in buildAndShowGUI,
	 * unlinks the dialog and clears the search state. The static mask is kept for the next
	 * instance.
	 */
	public void cleanup()
	{
		// remove listeners
		dialog.cancelButton.removeActionListener(this);
		findInTreeBtn.removeActionListener(this);
		findNextInTreeBtn.removeActionListener(this);
		findAllInTreeBtn.removeActionListener(this);
		resetTreeBtn.removeActionListener(this);
		// Key listeners are removed with the same recursive walk that added them.
		recursivelyAttachOrDetachKeyListeners(dialog, false);

		// free resources
		if (dialog != null)
		{
			dialog.unlinkToComponent((Component)getMasterCATlet());
		}
		catlet = null;
		view = null;
		results = null;
		currentResultIndex = -1;
		
		alreadyProcessedIndexes.removeAllElements();
		isSelectedAll = false;
		indexOfNode = 0;
		ilastIndexSelected = -1;
		alreadyProcessedIndexesForGCOs.removeAllElements();
		// Lets the criteria panel release its own view.
		if (criteriaPanel != null) criteriaPanel.closeView();
		return;
	}

	/**
     *  Key Press Methods
     */
    public void keyPressed(KeyEvent e)
    {
    	//Ctrl + G means keys 71 and CTRL_MASK
    	if (e.getKeyCode() == KeyEvent.VK_G && e.getModifiers() == KeyEvent.CTRL_MASK)
    	{
    		// Only plain Ctrl+G triggers this, because the modifiers must equal CTRL_MASK exactly.
    		// Find Next is preferred, and Find is used when Find Next is disabled. doClick runs
    		// the normal actionPerformed path.
    		if (findNextInTreeBtn.isEnabled())
    		{
    			findNextInTreeBtn.doClick();
    		}
    		else if (findInTreeBtn.isEnabled())
    		{
    			findInTreeBtn.doClick();
    		}
    	}
    	return;
    }

    /**
     *    Key Listener methods
     */
    public void keyTyped(KeyEvent e){}
    public void keyReleased(KeyEvent e){}
	/**
	 * Checks only the direct children of the given node. A child matches when the UUID of the last
	 * entry in its XNode's Nodes array equals the given UUID, and the first such child is
	 * returned, or null when none matches.
	 */
	public static CellTree getFirstlevelCell(CellTree ParentTree, byte[] UUIDtoFind) {
		for (int i=0; i < ParentTree.getNumberOfChildren(false); i++) {
		  CellTree ctree = ParentTree.getChildren(i);
		  if (ctree == null || !(ctree instanceof CellTreeNode)) continue;
		  if (VpmUtilities.areByteArraysEqual(UUIDtoFind,ctree.getXNode().Nodes[ctree.getXNode().Nodes.length-1].UUID)) {
		      return ctree;
		  }
		}
		return null;
	}
	
	/**
	 * Depth-first search of the descendants of ctree, not ctree itself, for a node whose XNode
	 * UUID equals UUIDToFind. It returns the first hit in pre-order.
	 */
	public CellTree GetNodePresentunderGCO(CellTree ctree,byte[] UUIDToFind) {
	    if  (!(ctree instanceof CellTreeNode)) 	return null;	
		int number = ctree.getNumberOfChildren(false);
		for (int i=0; i < number; i++) {
		  CellTree C = ctree.getChildren(i);
		  if (C != null && C instanceof CellTreeNode
                         && VpmUtilities.areByteArraysEqual(C.getXNode().getUUID(),UUIDToFind)) {
                            return C;
		  }
		  // The recursion returns null at once for null or non-CellTreeNode children, so their
		  // subtrees are never searched.
		  CellTree pnode = GetNodePresentunderGCO(C,UUIDToFind);
		  if (pnode != null) return pnode;
		}
		return null;
	}

	/**
	 * Turns a criterion in which '*' stands for any run of characters into a regex that
	 * String.matches must match in full. Literal parts are quoted and each star becomes ".*". For
	 * example, "AB*C" gives "\QAB\E.*\QC\E", "*" gives ".*", and "" gives "", which matches only
	 * an empty value.
	 */
	private static String wildcardToRegex(String s)
	{
		// The -1 limit keeps trailing empty parts, so a star at the end still produces its ".*".
		String[] parts = s.split("\\*", -1);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append(".*");
			if (parts[i].length() > 0) sb.append(Pattern.quote(parts[i]));
		}
		return sb.toString();
	}

	/**
	 * Searches the expanded tree on the client using the attribute values stored in the nodes. It
	 * selects the first match after ilastIndexSelected, or every match when isFindAll is true, and
	 * scrolls the trees to each selected node.
	 */
	private void performFindOnClient(boolean isFindAll)
	{
		CommandTrace.println("Inside performFindOnClient()");
		
		String basicType = criteriaPanel.getTypeObject();
		ENOVTypesManager mgr = new ENOVTypesManager();
		// The environment list comes from basicType here, whereas the server path looks it up from
		// objectType.
		String[] listofEnvironments = mgr.getListOfEnvironmentsFromBasicType(basicType);
		Vector listOfEnvironments = new Vector();
		
		listOfEnvironments.addAll(Arrays.asList(listofEnvironments));

		CommandTrace.println("type of XNode = "+basicType);
		if (CommandTrace.getActive()) { 
			if (!listOfEnvironments.isEmpty()) {
				for (int j=0; j <listOfEnvironments.size(); j++)  {
					CommandTrace.println("Environemnt ["+ j + "] = " + listOfEnvironments.get(j));
				}
			}
		}
		CommandTrace.println("criteriaPanel.getAttributComponent() is "+criteriaPanel.getAttributComponent());
		CommandTrace.println("criteriaPanel.getAttributComponent().getDescribe()"+criteriaPanel.getAttributComponent().getDescribe());
		String objectType = criteriaPanel.getAttributComponent().getDescribe().objectindex;
		CommandTrace.println("nodeType = "+objectType);
		String realType = criteriaPanel.getAttributComponent().getDescribe().realtype;
		CommandTrace.println("realType = "+realType);
		Vector attributeListForPart = (Vector) lightAttributes.get(objectType);

		// With nothing in the mask for the type, the search ends silently, with no warning.
		if  (attributeListForPart == null || attributeListForPart.isEmpty()) {
           CommandTrace.println("No attributes in the light Xnode mask for " + objectType);
           return;
		}
		if (CommandTrace.getActive()) { 
			CommandTrace.println("Light attributes for node type "+ objectType + ":-");
		    for (int j=0; j < attributeListForPart.size(); j++)  {
		    	CommandTrace.println(attributeListForPart.get(j).toString());
		    }
		}
		boolean isCaseSensitive = matchCase.isSelected();
		boolean found = false;
		ProductAttribute[] pdAttributes = null;
		int attrIndex = -1;
		Hashtable mNamehash = new Hashtable();
		Hashtable mNamehash2 = new Hashtable();
		String attributeName = criteriaPanel.getAttributComponent().getDescribe().attributename;
		String currentEnvName = criteriaPanel.getCurrentEnvironment();
		String[] criteria = criteriaPanel.getCriteriaValues(attributeName, objectType);
		// Only the first criterion is used for matching below.
		if (isStringArrayEmpty(criteria) == true)
		{
			CommandTrace.println("criteria is empty");
			return;
		}
		if (CommandTrace.getActive()) { 
			for (int i=0; i<criteria.length; i++)
			{
				CommandTrace.println("Criteria is "+criteria[i]);
			}
			CommandTrace.println("attributeName is "+attributeName);
			CommandTrace.println("isCaseSensitive is "+isCaseSensitive);
		}
		// turn the wildcard criterion into a regular expression
		criteria[0] = wildcardToRegex(criteria[0]);
		// Case-insensitive matching uppercases both the pattern and the value. The \Q, \E and ".*"
		// markers are unaffected, so quoted parts stay quoted.
		if (!isCaseSensitive) {
			criteria[0] = criteria[0].toUpperCase();
		}

	    Vector expandedNodes1 = view.getStructureTree(true);
	    int j1 = expandedNodes1.size();
        int k = 0;
	    boolean foundindexOfNode=false;
	    // Resumes after the last match; on a Find Next with no further match the index stays
	    // unchanged and each press warns again.
	    for (int i=ilastIndexSelected +1; i<j1; i++)
	    {
	    	if (!(expandedNodes1.elementAt(i) instanceof CellTreeNode)) continue;
	    	XNode curPNode = ((CellTreeNode)expandedNodes1.elementAt(i)).getXNode();
	    	CommandTrace.println("xnode ("+ i + ") = " + curPNode.Name);
	    	CommandTrace.println("xnode type = " + curPNode.Type);
	    	CommandTrace.println("xnode Environment = " + curPNode.Environment);
	    	if (!curPNode.Type.equals(basicType)) continue;
	    	 // indexOfNode is taken once per call, from the first node of basicType that has a
	    	 // sub-node of objectType; if none has one, the previous value stays.
	    	 if (!foundindexOfNode) {
	    	  for (k=0; k<curPNode.Nodes.length; k++)
              {
	    		if (!curPNode.Nodes[k].Type.equals(objectType)) continue;
      		    indexOfNode = k;
      		    foundindexOfNode = true;
      		    break;
	    	  }
	    	} 
	    	// When objectindex equals realtype, any environment listed for basicType is accepted;
	    	// otherwise the node must belong to the environment chosen in the panel.
	    	if  (objectType.equals(realType)) {
				if (!(listOfEnvironments.contains(curPNode.Environment)))
					continue;
			}
		else {
	         	if (!curPNode.Environment.equals(currentEnvName))
				continue;
			}
	    	
	    	if (CommandTrace.getActive()) { 
		    	CommandTrace.println("Below is the list of Attributes in the xnode :-");
		    	for (int kLoop=0; kLoop< curPNode.Nodes[indexOfNode].AttributeList.length;kLoop++) {
				CommandTrace.println(curPNode.Nodes[indexOfNode].AttributeList[kLoop].Name);
		    	}
	    	}
	    	attrIndex = -1;
	    	pdAttributes = curPNode.Nodes[indexOfNode].AttributeList;
	    	String envname = curPNode.Environment + objectType;
	    	// The attribute position is cached per environment and object type. There are two
	    	// caches, because a node whose list has exactly one more entry than the mask is laid
	    	// out differently from a fully read node. For example, with 5 mask names, a list of 6
	    	// uses the first cache and a list of 12 the second.
	    	if (pdAttributes.length == (attributeListForPart.size() + 1)) {
	    		if (mNamehash.get (envname)== null) {
                  for (int index=0; index < pdAttributes.length; index++) {
                	  if (pdAttributes[index].Name.equals(attributeName)) {
    	    		 	mNamehash.put(envname,new Integer(index));
	    		 	break;
                   }
                 }
	    		} 
	    		// If no attribute in the list has the searched name, nothing was stored for
	    		// envname and the index is taken as -1.
	    		attrIndex = (mNamehash.get(envname) == null) ? -1 : ((Integer)mNamehash.get(envname)).intValue();
	    		CommandTrace.println("Light Xnode mask index for the attribute = "+ attrIndex);
	    	}
	    	else {
	    		if (mNamehash2.get (envname)== null) {
	                  for (int index=0; index < pdAttributes.length; index++) {
	                	  if (pdAttributes[index].Name.equals(attributeName)) {
	    	    		 	mNamehash2.put(envname,new Integer(index));
		    		 	break;
	                   }
	                }
		    		}
	    		CommandTrace.println("Read Xnode mask index for the attribute = "+ mNamehash2);
	    		attrIndex = (mNamehash2.get(envname) == null) ? -1 : ((Integer)mNamehash2.get(envname)).intValue();
	    	}
	    	
	    	// A cached position is checked against this node's list and searched again when it is
	    	// out of range or names another attribute.
	    	if (attrIndex >= pdAttributes.length || (attrIndex != -1 && !attributeName.equals(pdAttributes[attrIndex].Name))) {
	    		attrIndex = -1;
	    		for (int index=0; index < pdAttributes.length; index++) {
	    			if (pdAttributes[index].Name.equals(attributeName)) {
	    				attrIndex = index;
	    				break;
	    			}
	    		}
	    	}
	    	// Nodes that lack the attribute are skipped.
	    	if (attrIndex == -1) continue;
	    	
	    	CommandTrace.println("The value in "+ attributeName + " to be compared with :  " + pdAttributes[attrIndex].Name);
	    	if (!attributeName.equals(pdAttributes[attrIndex].Name)) {
                for (int index=0; index < pdAttributes.length; index++) {
              	  if (pdAttributes[index].Name.equals(attributeName)) {
              		attrIndex = index;
              		CommandTrace.println("The correct attribute index = "+ attrIndex);
	    		 	break;
                 }
               }
	    	}
	    	CommandTrace.println("The value in "+ attributeName + " to be compared finally with :  " + pdAttributes[attrIndex].Name);
	    	String pdValue = VpmUtilities.convertAnyToString(pdAttributes[attrIndex].Value);
	    	if  (!isCaseSensitive) {
	    		pdValue = pdValue.toUpperCase();
	    	}

	    	// The whole value must match. For example, the criterion "A*" with matching case off
	    	// matches the value "abc", since both sides are uppercased.
	    	if (!pdValue.matches(criteria[0])) continue;

            CellTree curPNodeCTree = (CellTree)expandedNodes1.elementAt(i);
            CommandTrace.println("NODE TO SELECT = "+ curPNodeCTree);
            CellTree[] cellTreeList  = new CellTree[1];
            cellTreeList[0] = curPNodeCTree; 
            if (!found) {
            	// Only before the first match of a call is the node's XNode read from the item
            	// instance model; later matches in a Find All skip this call.
            	catlet.getItemInstanceModel().getXNode(curPNodeCTree.getHashKey(), "read");
            } 
            // Adds this node to the tree selection without scrolling there; the scrolling is done
            // just below.
            view.getTree().operateSelection(cellTreeList, true, false);		  
            CellTree[] cellTreeLst = cellTreeList;
			// The trees scroll so that the node sits 30 pixels below the top edge, and every
			// attribute tree scrolls in step.
			int ValueToAvoid = 30;
			if (cellTreeList.length > 0)
			{
				view.getTree().updateVerticalScrollBar(((CellTreeNode)cellTreeLst[cellTreeLst.length-1]).getBounds().y - ValueToAvoid);
				if (view.getAttrTree() != null)
				{
					for (int index=0; index < view.getAttrTree().length; index++ )
					{
						view.getAttrTree()[index].updateVerticalScrollBar(((CellTreeNode)cellTreeLst[cellTreeLst.length-1]).getBounds().y - ValueToAvoid);
					}
				}
			}
	        findNextInTreeBtn.setEnabled(true);
        	// Recording the index lets the next Find Next start after this node; after Find All it
        	// holds the last match.
        	ilastIndexSelected  = i;
            found = true;
            // A single Find stops at the first match, while Find All keeps scanning to the end.
            if (!isFindAll) break;

            }

	    // The warning is shown only when this call selected nothing.
	    if (!found) {
            new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), 
                    CommonSupport.getMainFrame());
	    }

	}

    /**
     * Asks the server once for the light XNode attribute list and groups the names by object index
     * in the static map. Only descriptions whose objectindex equals their realtype are kept, and
     * names are appended without removing duplicates.
     */
    public void CreateLightAttributeMaskHashtable() {
        CommandTrace.println("Start  ");
		// Later instances reuse the map that is already filled.
		if (bAttributesAlreadyRetrievedFromServer) return;
        ENOVIAppCommand cmdgetAttributeList = ENOVAppCommandFactory.createCommand("VDO_GetAttributeListFromXML");
        // A failure to set the parameters is only printed, and execution still goes on.
        try {
		cmdgetAttributeList.setParameter("Param0","LIGHTXNODE");
		cmdgetAttributeList.setParameter("Param1","ValuesFromXML");          
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
        // A failed execute is only traced; the result is still read, and an absent result ends the
        // load below.
        if (!cmdgetAttributeList.execute()) {
            CommandTrace.println("VDO_GetAttributeListFromXML : error at server");
        }
        
        DescriptionIDL[] descriptions = null;
        try {
   			descriptions = (DescriptionIDL[])((DescriptionIDLSeqStreamerLT)cmdgetAttributeList.getStreamableResult("result")).getObject();
        }
        catch(Exception e) {
			e.printStackTrace();
        }
        // Returns without setting the flag, so a later initialize asks again.
        if (descriptions == null) return;

    	for (int m=0; m < descriptions.length; m++) {
    		for (int l=0; l < descriptions[m].description.length ; l++) {   
        	        String objecttype = descriptions[m].description[l].objectindex;
        	        String rtype = null;
        	        if (objecttype.equals(descriptions[m].description[l].realtype)) {
        	           Vector lightAttributeForPart = (Vector) lightAttributes.get(objecttype);
        	           if (lightAttributeForPart == null) {
        	           	  lightAttributeForPart = new Vector();
        	           	  lightAttributes.put(objecttype, lightAttributeForPart);
        	           }
           	           lightAttributeForPart.add((descriptions[m].description[l].getName()));
        	           }
    		}
        }
		bAttributesAlreadyRetrievedFromServer = true;
        return;

   }
	
	/**
	 * Decides the path for each find: true only when the mask for the selected object index lists
	 * the selected attribute name. A true result sends the search to performFindOnClient, and
	 * false sends it to the server.
	 */
	private boolean isAttributeInLightXnodeMask() {
	  String objectType = criteriaPanel.getAttributComponent().getDescribe().objectindex;
	  String attributeName = criteriaPanel.getAttributComponent().getDescribe().attributename;
	  Vector lightAttributesForPart = (Vector) lightAttributes.get(objectType);
	  if (CommandTrace.getActive()) {
		  CommandTrace.println("List of attributes in light Xnode mask for "+ objectType + ":-");

	      if (lightAttributesForPart != null){
	          for (int j=0; j < lightAttributesForPart.size(); j++)  {
   	            CommandTrace.println(lightAttributesForPart.get(j).toString());
	          }
          }
	  }
	  if  (lightAttributesForPart != null && lightAttributesForPart.contains(attributeName))
		  return true;
	  else return false;
	}
	 
	static Class class$(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
