/*
 * Finds tree rows in the product instance view whose chosen attribute matches the user's criteria,
 * and selects them through Find, Find Next and Find All. When light expand is on and the attribute
 * is in the light mask table, rows are matched on the client by turning the first criterion into a
 * regex and scanning the visible tree, resuming after the last matched row. Otherwise the server's
 * findInstances is given the UUIDs of expanded nodes, and the returned keys are selected one by
 * one or all together, with extra handling for generic component results. The results, cursor
 * indexes, processed-index lists and GCO queue are shared between the three find methods, and
 * resetTree clears most of that state. initialize must run first, because every find uses the
 * catlet and view it stores.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.DescriptionIDLSeqStreamerLT;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.FindCommand;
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
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Pattern;

public class FindInProductEditor extends FindCommand
{
	/**
	 * Set in initialize. It supplies the structure tree rows and receives every selection; after
	 * each select call, the view reports success through its matchFound flag.
	 */
	private instanceClassView	view			= null;
	private VpmApplicationCATlet	catlet			= null;
	private final static String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_findPart");
	private Trace CommandTrace = Trace.getInstance("Command Trace");
	private Trace PCSForFindTrace = Trace.getInstance("PCS Find Trace");
	/**
	 * Keys returned by the last server find. resetTree sets it to null, a client-side find leaves
	 * it untouched, and an empty criteria check in performFindOnServer leaves the previous value
	 * in place.
	 */
	private BObjectKey []results = null;
	/**
	 * Cursor into results for the non-light path. -1 means nothing is selected yet; findAllInTree
	 * moves it to the last index so that a following Find Next reports there is nothing more.
	 */
	private int currentResultIndex = -1;
	/**
	 * Position, inside an XNode's Nodes array, of the node that holds the searched attribute.
	 * getExpandedTreeKeys and performFindOnClient write it, and every view.select call passes it.
	 */
	private int indexOfNode = 0;
	/**
	 * Result indexes already tried in light mode. Once its size reaches results.length, Find Next
	 * reports that no items remain.
	 */
	private CATIntList alreadyProcessedIndexes = new CATIntList();
	private boolean isSelectedAll = false;
	/**
	 * Indexes of non-GCO results below GCOsInResultAtIndex that have already been searched for
	 * under the GCO cells.
	 */
	private CATIntList alreadyProcessedIndexesForGCOs = new CATIntList();
	/**
	 * Set when a result of type ENOVIA_V508GenericComp is met while the criteria type is something
	 * else. GCOsInResultAtIndex holds the index of that first result, and entries from there to
	 * the end are treated as the GCOs to look under.
	 */
	private boolean bNeedToProcessGCOs = false;
	private int GCOsInResultAtIndex = 0;
	/**
	 * Cells found under GCO cells that Find Next has not selected yet. It persists across calls,
	 * and each step of the GCO loop polls one cell.
	 */
	LinkedList oQueue = null;
	/**
	 * Static table shared by all instances. It maps a node type (objectindex) to a Vector of
	 * attribute names in the light XNode mask, and it is filled once by
	 * CreateLightAttributeMaskHashtable.
	 */
	private static Hashtable lightAttributes = new Hashtable();
	/**
	 * Structure tree row of the last client-side match. The next client scan starts at the row
	 * after it, and -1 makes the scan start at row 0.
	 */
	private int ilastIndexSelected = -1;
	private static boolean bAttributesAlreadyRetrievedFromServer = false;

	/**
	 * Resolves the catlet and its instance view, and limits the searchable types to the four
	 * listed. In light expand mode it also loads the light mask table, since only that path reads
	 * the table.
	 */
	public void initialize()
	{
		CommandTrace.println("FindPartCommand :: initialize ");
		catlet = (VpmApplicationCATlet)getMasterCATlet();
		view = (instanceClassView)catlet.getSubView(instanceClassView.class);
		String[] types = new String[4];
		types[0]  = "VPMBOPartInstance";
		types[1]  = "VPMBOProductInstance";
		types[2]  = "ENOVIA_V508GenericComp";
		types[3]  = "ENOVIA_VPMDocumentRevision";
		setType(types);
	    if( ENOVServerFlags.isLightExpandActivated() )
	    	CreateLightAttributeMaskHashtable();
	}

	public void start()
	{
		super.start();
		CommandTrace.println("FindPartCommand :: start "); 
	}

	/**
	 * Starts a new search. The client path resets ilastIndexSelected so the scan begins at the
	 * top. The server path clears the per-search state only after the server call, so stale
	 * indexes from a previous search never apply to the new results. It then selects the first
	 * result that the view accepts.
	 */
	public void findInTree () 
	{
		view.unselectSelection();
	    if( ENOVServerFlags.isLightExpandActivated() )
		{
			long currentTime = System.currentTimeMillis();
	    	if( isAttributeInLightXnodeMask() )
	    	{
	    		ilastIndexSelected = -1;
	    		performFindOnClient(false);
	    		long timeNow = System.currentTimeMillis();
	    		PCSForFindTrace.println("Total time for Find = "+(timeNow-currentTime));
	    		return;
	    	}
		}
		performFindOnServer();
		isSelectedAll = false;
		alreadyProcessedIndexes.removeAllElements();
		alreadyProcessedIndexesForGCOs.removeAllElements();
		bNeedToProcessGCOs = false;
		GCOsInResultAtIndex = 0;
		if( oQueue != null )
			oQueue.clear();
		// Results are usable only when the searched type is itself GCO or the list does not start
		// with a GCO. A list that starts with a GCO while another type is searched has no plain
		// result in front of it to select.
		if(results!=null && results.length>0 && (getCriteriaPanel().getTypeObject().equals("ENOVIA_V508GenericComp") || !(results[0].object_type.equals("ENOVIA_V508GenericComp"))))
		{
			if( ENOVServerFlags.isLightExpandActivated() )
			{
				for(int i=0;i<results.length;i++)
	            {
					// An index counts as untried when the list is empty or locate returns zero or
					// less.
					if( alreadyProcessedIndexes.size()<=0 || alreadyProcessedIndexes.locate(i)<=0 )
	                {
						// The index is recorded before selecting, so a later Find Next skips it
						// whether or not the view matched it.
						alreadyProcessedIndexes.add(alreadyProcessedIndexes.size()+1, i);
						BObjectKey[] keys = new BObjectKey[1]; 
		                keys[0] = results[i];
	                	view.select(keys, indexOfNode);
		                if( view.matchFound )
		                {
		                	// matchFound is cleared after use so that the next select starts from
		                	// false.
		                	view.matchFound = false;
		                	setEnableFindNextBtn();
		            		return;
		                }
	                }
	            }
			}
			else
			{
				// In non-light mode, Find selects result 0, and Find Next then walks forward from
				// there.
				currentResultIndex=0;
				BObjectKey[] keys = new BObjectKey[1]; 
            	keys[0] = results[currentResultIndex];
		    	view.select(keys, indexOfNode);
			    setEnableFindNextBtn();
			}
		}
		else
		{
		   new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"),CommonSupport.getMainFrame());
		}
	}
	
	/**
	 * Advances to the next match. In client mode it keeps scanning from ilastIndexSelected. In
	 * light server mode it tries untried results in order, and on the first GCO result it switches
	 * to looking for earlier results inside expanded GCO cells. In non-light mode it only moves
	 * currentResultIndex forward.
	 */
	public void findNextInTree () 
	{
		// Resolved lazily in the GCO branch; it is the tree whose first-level children are
		// compared with GCO UUIDs.
		CellTree node = null;
		if( ENOVServerFlags.isLightExpandActivated() )
		{
			long currentTime = System.currentTimeMillis();
			if( isAttributeInLightXnodeMask() )
	    	{
	    		// ilastIndexSelected is not reset here, so the scan resumes just after the
	    		// previous match.
	    		performFindOnClient(false);
	    		long timeNow = System.currentTimeMillis();
	    		PCSForFindTrace.println("Total time for Find Next = "+(timeNow-currentTime));
	    		return;
	    	}
			// results is null when the last Find ran on the client; there is then nothing more to
			// select.
			if( isSelectedAll || results == null || results.length<=alreadyProcessedIndexes.size() )
			{
				new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"),CommonSupport.getMainFrame());
				return;
			}
			for(int i=0;i<results.length;i++)
            {
				// The first GCO result ends the walk over plain results. Every later entry is
				// handled as a GCO container below.
				if( !(getCriteriaPanel().getTypeObject().equals("ENOVIA_V508GenericComp")) && results[i].object_type.equals("ENOVIA_V508GenericComp") )
                {
                	bNeedToProcessGCOs = true;
                	GCOsInResultAtIndex = i;
                	break;
                }
				if(alreadyProcessedIndexes.locate(i)<=0)
                {
					alreadyProcessedIndexes.add(alreadyProcessedIndexes.size(), i);
                	BObjectKey[] keys = new BObjectKey[1]; 
		            keys[0] = results[i];
                	view.select(keys, indexOfNode);
                	if( view.matchFound )
                	{
                		break;
                	}
                }
            }
			// A miss with no GCOs left to search ends the sequence with a warning.
			if( !view.matchFound )
			{
				if( !bNeedToProcessGCOs )
				{
					new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"),CommonSupport.getMainFrame());
				 	return;
				}
			}
			else
			{
				view.matchFound = false;
			}
			// Example: with results [A, B, G1, G2] and a non-GCO criteria type,
			// GCOsInResultAtIndex is 2, so A and then B are each looked for under the expanded
			// first-level cells of G1 and G2.
			if( bNeedToProcessGCOs )
			{
				if( node == null )
	            {
					// The root of the tree of the first selected item is used as the parent of the
					// top-level GCO cells. Without a selection, the first row of the tree is used.
					if( catlet.getItemInstanceModel().getCurrentSelection() != null && catlet.getItemInstanceModel().getCurrentSelection().length > 0 )
						node =  catlet.getItemInstanceModel().getCurrentSelection()[0].getPath()[0] ;
					else
						node =  (CellTree)view.getStructureTree(true).get(0);
	            }
				// Each plain result index i is searched under the GCOs only once. Cells already
				// queued stay in oQueue for later calls.
				for(int i=0;i<GCOsInResultAtIndex;i++)
		        {
		            if( alreadyProcessedIndexesForGCOs.locate(i)<=0 )
		            {
		            	CellTree currentFirstLevelCell = null;
		            	// For GCO result j, a first-level child is matched on the UUID of the last
		            	// entry of its Nodes array. Only expanded cells are searched below.
		            	for(int j=GCOsInResultAtIndex;j<results.length;j++)
		                {
		                	currentFirstLevelCell = getFirstlevelCell(node,results[j].UUID);
		                	CellTree presentAtFirstLevelCell = null;
		                	if( currentFirstLevelCell != null && currentFirstLevelCell.isExpandedNode() )
		                	{
		                		presentAtFirstLevelCell = GetNodePresentunderGCO(currentFirstLevelCell,results[i].UUID);
		                	}
		                	if( presentAtFirstLevelCell != null )
		                	{
		                		if( oQueue==null )
		                			oQueue = new LinkedList();
		                		oQueue.add(presentAtFirstLevelCell);
		                	}
		                }
		            	alreadyProcessedIndexesForGCOs.add(alreadyProcessedIndexesForGCOs.size()+1, i);
		            }
		            // One queued cell is selected per step, keyed by UUID alone. A match stops the
		            // loop; otherwise the next plain index is processed.
		            if( oQueue != null && !oQueue.isEmpty() ) 
		            {
		            	CellTree currFirstCell = (CellTree)oQueue.poll();
		        		BObjectKey[] keys = new BObjectKey[1]; 
		                keys[0] = new BObjectKey();
		                keys[0].UUID = currFirstCell.getXNode().getUUID();
	                	view.select(keys, indexOfNode);
		                if( view.matchFound )
		                {
		            		break;
		                }
		            }
		            else
		            	view.matchFound = false;
		        }
				if( !view.matchFound )
				{
					new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"),CommonSupport.getMainFrame());
				}
				return;
			}
		}
		else
		{
			// Example: with 3 results and currentResultIndex 0, calls select index 1, then index
			// 2, then show the no-more-items warning.
			if(results.length>currentResultIndex+1)
	 	    {
	        	currentResultIndex++;
	        	BObjectKey[] keys = new BObjectKey[1];
	            keys[0] = results[currentResultIndex];
		    	view.select(keys,indexOfNode);
		    }
	        else
	        {
	       	    new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"),CommonSupport.getMainFrame());
	        }
		}
	}
	
	/**
	 * Selects every match at once. Client mode selects each matching row during the scan. In light
	 * server mode it gathers the plain results before the first GCO, plus the cells of those
	 * results found under expanded GCO cells, and selects them in one call. In non-light mode it
	 * selects all results directly.
	 */
	public void findAllInTree ()
	{
		view.unselectSelection();
		// Cleared so the check after the batch select reflects only this call.
		view.matchFound = false;
		if( ENOVServerFlags.isLightExpandActivated() )
		{
			long currentTime = System.currentTimeMillis();
			if( isAttributeInLightXnodeMask() )
	    	{
	    		ilastIndexSelected = -1;
	    		performFindOnClient(true);
	    		long timeNow = System.currentTimeMillis();
	    		PCSForFindTrace.println("Total time for Find ALL = "+(timeNow-currentTime));
	    		return;
	    	}
		}
		performFindOnServer();
		if(results!=null && results.length>0 && (getCriteriaPanel().getTypeObject().equals("ENOVIA_V508GenericComp") || !(results[0].object_type.equals("ENOVIA_V508GenericComp"))))
		{
			if( ENOVServerFlags.isLightExpandActivated() )
			{
				CellTree node = null;
				Vector vKeyList = new Vector();
				bNeedToProcessGCOs = false;
				GCOsInResultAtIndex = 0;
				// Plain results are collected in order until the first GCO result, as in
				// findNextInTree.
				for(int i=0;i<results.length;i++)
                {
					if( !(getCriteriaPanel().getTypeObject().equals("ENOVIA_V508GenericComp")) && results[i].object_type.equals("ENOVIA_V508GenericComp") )
	                {
	                	bNeedToProcessGCOs = true;
	                	GCOsInResultAtIndex = i;
	                	break;
	                }
	                else
	                	vKeyList.add(results[i]);
   	            }
				if( bNeedToProcessGCOs )
				{
					if( node == null )
		            {
						// The first structure tree row is used as the root here, whereas Find Next
						// prefers the root of the current selection.
						node =  (CellTree)view.getStructureTree(true).get(0);
						CellTree currentFirstLevelCell = null;
		            }
					// Every plain result index is looked for under every GCO first-level cell.
					// Each hit becomes a UUID-only key added to the same batch.
					for(int i=0;i<GCOsInResultAtIndex;i++)
			        {
		            	CellTree currentFirstLevelCell = null;
		            	for(int j=GCOsInResultAtIndex;j<results.length;j++)
		                {
		                	currentFirstLevelCell = getFirstlevelCell(node,results[j].UUID);
		                	CellTree presentAtFirstLevelCell = null;
		                	if( currentFirstLevelCell != null && currentFirstLevelCell.isExpandedNode() )
		                	{
		                		presentAtFirstLevelCell = GetNodePresentunderGCO(currentFirstLevelCell,results[i].UUID);
		                	}
		                	if( presentAtFirstLevelCell != null )
		                	{
		                		BObjectKey[] keys = new BObjectKey[1]; 
				                keys[0] = new BObjectKey();
				                keys[0].UUID = presentAtFirstLevelCell.getXNode().getUUID();
				                vKeyList.add(keys[0]);
		                	}
		                }
		        	}
				}
				if(!vKeyList.isEmpty())
				{
					BObjectKey[] keysforselection = new BObjectKey[vKeyList.size()];
					vKeyList.toArray(keysforselection);
					view.select(keysforselection, indexOfNode);
					if( !view.matchFound )
					{
						new WarningMessage( VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"),CommonSupport.getMainFrame());
					}
				}
				else
				{
					new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"),CommonSupport.getMainFrame());
				 	return;
				}
				// Makes the next light-mode Find Next report that nothing more remains.
				isSelectedAll = true;
			}
			else
			{
				// Non-light Find All selects every result and parks the cursor on the last one, so
				// Find Next has nothing to step to.
				view.select(results,indexOfNode);
				currentResultIndex = results.length-1;
				isSelectedAll = true;
			}
		}
		else  
		{
		   new WarningMessage( VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"),CommonSupport.getMainFrame());
		}
	}
	
	/**
	 * Clears the selection, disables Find Next, and drops the results, the cursor indexes and the
	 * processed-index lists, so the next find starts from scratch.
	 */
	public void resetTree ()
	{
		view.unselectSelection();
		setDisableFindNextBtn();
		results = null;
		currentResultIndex = -1;
		alreadyProcessedIndexes.removeAllElements();
		alreadyProcessedIndexesForGCOs.removeAllElements();
		isSelectedAll = false;
		ilastIndexSelected = -1;
	}
	
	/**
	 * Gathers the search type, attribute description, environment, case flag and criteria from the
	 * criteria panel. It then asks the product context model for matching instances among the
	 * expanded tree keys and stores the answer in results.
	 */
	private void performFindOnServer()
	{
		CommandTrace.println("LCS performFindOnServer()");
		String typeObject = getCriteriaPanel().getTypeObject();                  // Type Object of XNode
		CommandTrace.println("getCriteriaPanel().getAttributComponent() is "+getCriteriaPanel().getAttributComponent());
		CommandTrace.println("getCriteriaPanel().getAttributComponent().getDescribe()"+getCriteriaPanel().getAttributComponent().getDescribe());
        String nodeType = getCriteriaPanel().getAttributComponent().getDescribe().objectindex; // Type Object of the node that contains the attribute
        ENOVTypesManager typesManager = new ENOVTypesManager();
        typesManager.getListOfEnvironmentsFromBasicType(nodeType);
        String currentEnvironment = getCriteriaPanel().getCurrentEnvironment();
        boolean isCaseSensitive = getMatchCase().isSelected();
        String attributeName = getCriteriaPanel().getAttributComponent().getDescribe().attributename; // name of the attribute
        short attributeType = getCriteriaPanel().getAttributComponent().getDescribe().vpmtype;        // type of the attribute
        String [] criteria = getCriteriaPanel().getCriteriaValues(attributeName, nodeType);           // Value given by the user
        // With empty criteria, the method returns without touching results.
        if( isStringArrayEmpty(criteria) ) 
        {
        	CommandTrace.println("criteria is empty");
        	return;
        }
        // Besides building the keys, this call sets indexOfNode, which the later select calls
        // depend on.
        BObjectKey[] keys = getExpandedTreeKeys(typeObject,nodeType);      // Array of UUIDs of XNodes which are expanded and are of type typeObject
	    for(int i=0;i<criteria.length;i++)
		{
	        CommandTrace.println("criteria is "+criteria[i]);
		}
	    CommandTrace.println("attributeName is "+attributeName);
	    CommandTrace.println("attributeType is "+attributeType);
	    CommandTrace.println("isCaseSensitive is "+isCaseSensitive);
	    CommandTrace.println("num of keys is "+keys.length);
        results = catlet.getProductContextModel().findInstances(keys, criteria, typeObject, attributeName, attributeType, isCaseSensitive,currentEnvironment);
        if( results!=null )
            CommandTrace.println("Number of results is "+results.length);
        else
            CommandTrace.println("Results of search are null");
	}
	
	/**
	 * Returns true for a null array, for an empty array, when a null entry comes before any
	 * non-empty entry, or when every entry is "". Examples: {"", "x"} gives false; {null, "x"}
	 * gives true.
	 */
	private boolean isStringArrayEmpty(String[] criteria)
	{
		if( criteria == null )
			return true;
		for(int i=0;i<criteria.length;i++)
		{
			if( criteria[i]==null )
				return true;
			if( !criteria[i].equals("") )
				return false;
		}
		return true;
	}
	
	/**
	 * Quotes the given text literally, except that each * becomes .* so it acts as a wildcard.
	 */
	private static String toWildcardRegex(String text)
	{
		// Example: "ab*c" becomes \Qab\E.*\Qc\E, and "*" becomes \Q\E.*\Q\E, which matches any
		// string.
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int star;
		while( (star = text.indexOf('*', start)) != -1 )
		{
			sb.append(Pattern.quote(text.substring(start, star)));
			sb.append(".*");
			start = star + 1;
		}
		// The trailing segment is always appended, even when it is empty, as happens after a final
		// *.
		sb.append(Pattern.quote(text.substring(start)));
		return sb.toString();
	}
	
	/**
	 * Builds the keys that the server search is limited to, from tree rows whose XNode type equals
	 * typeObject. In each such row, the first node of nodeType decides the key. In light mode,
	 * plain instance types yield only the product root UUID, and the whole scan stops with
	 * indexOfNode 2. Light-mode document masters use Nodes[1]. All other cases use the matching
	 * node itself.
	 */
	private BObjectKey[] getExpandedTreeKeys(String typeObject, String nodeType)  
	{
		Vector vStructureTree = view.getStructureTree(true);
		int nVectorSize = vStructureTree.size();
        Vector vKeyList = new Vector();
        boolean bFound = false;
        for(int i=0;i<nVectorSize;i++)
        {
            if(vStructureTree.elementAt(i) instanceof CellTreeNode)
            {
                XNode currentXNode = ((CellTreeNode)vStructureTree.elementAt(i)).getXNode();                                               // get the XNode at currentIndex
                if(currentXNode.Type.equals(typeObject))                                     // If the XNode contains nodes of type typeObject
                {
                	for(int j=0;j<currentXNode.Nodes.length;j++)
                    {
                    	if( currentXNode.Nodes[j].Type.equals(nodeType)  )
                        {
                        	// Instance
                        	if( (ENOVServerFlags.isLightExpandActivated() && !nodeType.equals("ENOVIA_V508GenericComp")) 
                        		&& !nodeType.equals("ENOVIA_VPMTPDocumentMaster") && !nodeType.equals("ENOVIA_VPMDocumentRevision"))
                            {
                        		vKeyList.addElement(catlet.getPRC().getNode().UUID);
                        		bFound = true;
                        		indexOfNode = 2;
                        		break;
                            }
                        	// CAD
                        	else if( 	ENOVServerFlags.isLightExpandActivated() 
                            		&& 	nodeType.equals("ENOVIA_VPMTPDocumentMaster") )
                             {
                        		vKeyList.addElement(currentXNode.Nodes[1].UUID);      // For PDM Doc Masters it is always index 1
                        		indexOfNode = 1;
                        		break;
                             }
                        	else
                            {
								vKeyList.addElement(currentXNode.Nodes[j].UUID);
								indexOfNode = j;
								break;
                            }
                        }
                    }
                }
            }
            if( bFound )
            	break;
        }
        // object_type is filled only in light mode; otherwise each key carries only its UUID.
        BObjectKey[] keys = new BObjectKey[vKeyList.size()];
        for(int i=0;i<vKeyList.size();i++)
        {
            keys[i] = new BObjectKey();
            keys[i].UUID = (byte[])vKeyList.elementAt(i);
            if( ENOVServerFlags.isLightExpandActivated() )
            {
            	keys[i].object_type = nodeType;
            }
        }
        return keys;
	}
	
	/**
	 * Checks only the direct children of node, comparing the given UUID with the UUID of the last
	 * entry in each child's Nodes array. It returns the first child that matches, or null.
	 */
	public static CellTree getFirstlevelCell(CellTree node,byte[] uuidOfInternalXnode)
    {
    	int nNumberOfChildren = node.getNumberOfChildren(false);
		for(int i = 0; i<nNumberOfChildren; i++)
		{
			CellTree child = node.getChildren(i);
			if(child != null && child instanceof CellTreeNode)
			{
				if( VpmUtilities.areByteArraysEqual(uuidOfInternalXnode,child.getXNode().Nodes[child.getXNode().Nodes.length-1].UUID) )
					return child;
			}
		}
		return null;	
    }
	
	/**
	 * Depth-first search below firstLevelNode for a cell whose XNode UUID equals the given one.
	 * Each child is tested and then searched recursively, and a null or non-CellTreeNode child
	 * ends its branch with null at the instanceof check.
	 */
	public CellTree GetNodePresentunderGCO(CellTree firstLevelNode,byte[] uuidOfInternalNode)
    {
    	if(!(firstLevelNode instanceof CellTreeNode))
    		return null;
    	int nNumberOfChildren = firstLevelNode.getNumberOfChildren(false);
		for(int i = 0; i<nNumberOfChildren; i++)
		{
			CellTree child = firstLevelNode.getChildren(i);
			if( child!=null && child instanceof CellTreeNode)
			{
				if( VpmUtilities.areByteArraysEqual(child.getXNode().getUUID(),uuidOfInternalNode) )
					return child;
			}
			CellTree nodePresenceInGCO = GetNodePresentunderGCO(child,uuidOfInternalNode);
			if( nodePresenceInGCO != null )
				return nodePresenceInGCO;	
		}
		return null;	
    }
    
	/**
	 * Client-side matching over the visible structure tree. It needs a non-empty light mask list
	 * for the node type; otherwise it only writes a trace line and shows no warning. Rows are
	 * scanned from ilastIndexSelected + 1. A single find stops at the first match, while Find All
	 * selects every match.
	 */
	private void performFindOnClient( boolean isFindAll )
    {
		CommandTrace.println("Inside performFindOnClient()");
		String typeObject = getCriteriaPanel().getTypeObject();                  // Type Object of XNode
		ENOVTypesManager typesManager = new ENOVTypesManager();
        // The environments linked to the search type are used when the attribute belongs to the
        // basic type itself (nodeType equals realType).
        String[] listOfEnvironments = typesManager.getListOfEnvironmentsFromBasicType(typeObject);
        Vector vEnvList = new Vector();
        vEnvList.addAll(Arrays.asList(listOfEnvironments));
        CommandTrace.println("type of XNode = "+typeObject);
        if( CommandTrace.getActive() && !vEnvList.isEmpty() )
        {
        	for(int i=0;i<vEnvList.size();i++)
        		CommandTrace.println("Environemnt ["+i+"] = "+vEnvList.get(i));
        }
        CommandTrace.println("getCriteriaPanel().getAttributComponent() is "+getCriteriaPanel().getAttributComponent());
        CommandTrace.println("getCriteriaPanel().getAttributComponent().getDescribe()"+getCriteriaPanel().getAttributComponent().getDescribe());
        String nodeType = getCriteriaPanel().getAttributComponent().getDescribe().objectindex; // Type Object of the node that contains the attribute
        CommandTrace.println("nodeType = "+nodeType);
        String realType = getCriteriaPanel().getAttributComponent().getDescribe().realtype;
        CommandTrace.println("realType = "+realType);
        Vector lightAttrList = (Vector)lightAttributes.get(nodeType);
        if( lightAttrList != null && !lightAttrList.isEmpty() )
        {
        	if( CommandTrace.getActive() )
        	{
        		CommandTrace.println("Light attributes for node type "+nodeType+":-");
            	for(int i=0;i<lightAttrList.size();i++)
            		CommandTrace.println(lightAttrList.get(i).toString());
        	}
        	boolean isCaseSensitive = getMatchCase().isSelected();
        	int nStartFrom = 0;
        	Hashtable hMaskIndices = new Hashtable();
        	Hashtable hMaskIndicesInRead = new Hashtable();
            
        	String attributeName = getCriteriaPanel().getAttributComponent().getDescribe().attributename; // name of the attribute
            String currentEnv = getCriteriaPanel().getCurrentEnvironment();
            String [] criteria1 = getCriteriaPanel().getCriteriaValues(attributeName, nodeType);           // Value given by the user
            if( isStringArrayEmpty(criteria1) ) 
            {
            	CommandTrace.println("criteria is empty");
            	return;
            }
            if( CommandTrace.getActive() )
            {
            	for(int i=0;i<criteria1.length;i++)
        			CommandTrace.println("Criteria is "+criteria1[i]);
        		CommandTrace.println("attributeName is "+attributeName);
        		CommandTrace.println("isCaseSensitive is "+isCaseSensitive);
            }
		    //
        	// quote the criterion and replace * by .* to be able to use matches() method of string for wildcard search.
            //
            criteria1[0] = toWildcardRegex(criteria1[0]);
            if(!isCaseSensitive)
            {
            	// Uppercasing the quoted pattern leaves the \Q and \E markers unchanged, because
            	// they are already uppercase. With the attribute value also uppercased, the match
            	// ignores case. Only the first criterion value is ever matched here.
            	criteria1[0] = criteria1[0].toUpperCase();
            }
            Vector vStructureTree = view.getStructureTree(true);
            int nVectorSize = vStructureTree.size();
            boolean bNodeIndexFound = false;
            // Example: if the last match was row 7, the scan resumes at row 8. Find and Find All
            // reset the start to row 0.
            for(int i=ilastIndexSelected+1;i<nVectorSize;i++)
            {
                if(vStructureTree.elementAt(i) instanceof CellTreeNode)
                {
                    XNode currentXNode = ((CellTreeNode)vStructureTree.elementAt(i)).getXNode();                                               // get the XNode at currentIndex
                    CommandTrace.println("xnode ("+i+") = "+currentXNode.Name);
                    CommandTrace.println("xnode type = "+currentXNode.Type);
                    CommandTrace.println("xnode Environment = "+currentXNode.Environment);
                    if(currentXNode.Type.equals(typeObject))                                     // If the XNode contains nodes of type typeObject
                    {
                    	// indexOfNode is taken from the first row of the search type and reused
                    	// for every later row.
                    	if( !bNodeIndexFound )
                    	{
                    		for(int j=0;j<currentXNode.Nodes.length;j++)
                            {
                                if( currentXNode.Nodes[j].Type.equals(nodeType)  )
                                {
                            		indexOfNode = j;
                            		bNodeIndexFound = true;
            						break;
                                }
                            }
                    	}
                    	// An attribute of the basic type accepts any environment of that type; any
                    	// other attribute requires the row's environment to equal the current one.
                    	if( nodeType.equals(realType)?vEnvList.contains(currentXNode.Environment):currentXNode.Environment.equals(currentEnv) )
                    	{
                    		int nAttrIndex = -1;
                            if( CommandTrace.getActive() )
                            {
                            	CommandTrace.println("Below is the list of Attributes in the xnode :-");
                            	for(int j=0;j<currentXNode.Nodes[indexOfNode].AttributeList.length;j++)
                                	CommandTrace.println(currentXNode.Nodes[indexOfNode].AttributeList[j].Name);
                            }
            				ProductAttribute[] listOfAttributes = currentXNode.Nodes[indexOfNode].AttributeList;
            				// The environment plus node type keys the cached attribute position,
            				// so rows sharing a mask skip the name search.
            				String sMaskIndex = currentXNode.Environment+nodeType;
            				// A list one longer than the light mask is treated as a light mask,
            				// and any other length as a read mask, with separate caches. Example:
            				// with 5 mask attributes, a 6-entry list uses hMaskIndices.
            				if( listOfAttributes.length == lightAttrList.size()+1 )
                    		{
            					if( hMaskIndices.get(sMaskIndex)==null )
            					{
	            					for(int j=0;j<listOfAttributes.length;j++)
		                	        {
		                	        	if( listOfAttributes[j].Name.equals(attributeName) )
		                	        	{
				                        	hMaskIndices.put(sMaskIndex, new Integer (j));
		                	        		break;
		                	        	}
		                	        }
            					}
            					// attribute absent from this mask: index stays -1
            					if( hMaskIndices.get(sMaskIndex)!=null )
                        			nAttrIndex = ((Integer)hMaskIndices.get(sMaskIndex)).intValue();
            					CommandTrace.println("Light Xnode mask index for the attribute = "+nAttrIndex);
                    		}
            				else 
            				{
            					if( hMaskIndicesInRead.get(sMaskIndex)==null )
            					{
		            				for(int j=0;j<listOfAttributes.length;j++)
				        	        {
				        	        	if( listOfAttributes[j].Name.equals(attributeName) )
				        	        	{
				        	        		hMaskIndicesInRead.put(sMaskIndex, new Integer (j));			        	
				        	        		break;
				        	        	}
				        	        }
            					}
            					CommandTrace.println("Read Xnode mask index for the attribute = "+hMaskIndicesInRead);
            					if( hMaskIndicesInRead.get(sMaskIndex)!=null )
                        			nAttrIndex = ((Integer)hMaskIndicesInRead.get(sMaskIndex)).intValue();
            				}
            				// A cached index is checked again, because rows with the same key can
            				// order their attributes differently. If it is out of range or names
            				// another attribute, the position is searched anew.
            				if( nAttrIndex >= listOfAttributes.length || (nAttrIndex != -1 && !attributeName.equals(listOfAttributes[nAttrIndex].Name)) )
            				{
            					nAttrIndex = -1;
            					for(int j=0;j<listOfAttributes.length;j++)
            					{
            						if( listOfAttributes[j].Name.equals(attributeName) )
            						{
            							nAttrIndex = j;
            							break;
            						}
            					}
            				}
            				if( nAttrIndex != -1 )
                        	{
            					CommandTrace.println("The value in "+attributeName+" to be compared with :  "+listOfAttributes[nAttrIndex].Name);
	                	        if(!attributeName.equals(listOfAttributes[nAttrIndex].Name))
	                	        {
	                	        	for(int j=0;j<listOfAttributes.length;j++)
	    	        		        {
	    	        		        	if( listOfAttributes[j].Name.equals(attributeName) )
	    	        		        	{
	    	        		        		nAttrIndex = j;
	    	        		        		CommandTrace.println("The correct attribute index = "+nAttrIndex);
	    	        		        		break;
	    	        		        	}
	    	        		        }
	                	        }
	                	        CommandTrace.println("The value in "+attributeName+" to be compared finally with :  "+listOfAttributes[nAttrIndex].Name);
	                	        // The value is converted to a string and uppercased when case does
	                	        // not matter, to match how the pattern was prepared.
	                	        String attrValue = VpmUtilities.convertAnyToString(listOfAttributes[nAttrIndex].Value);
	                	        if(!isCaseSensitive)
	                	        {
	                	        	attrValue = attrValue.toUpperCase();
	                	        } 
	                        	//
	                        	//	String.matches() should return true only if the entire string matches the regular expression
	                        	//
			                	if( attrValue.matches(criteria1[0]) )
			                	{
			                		CellTree nodeToSelect = (CellTree)vStructureTree.elementAt(i);
			                        CommandTrace.println("NODE TO SELECT = "+nodeToSelect);
			                        CellTree[] cellTreeArrayToSelect = new CellTree[1];
			                        cellTreeArrayToSelect[0] = nodeToSelect;
			                        // nStartFrom is 0 until this call finds its first match, so
			                        // the read call runs only for that first match.
			                        if(nStartFrom == 0)
			                        {
			                            catlet.getItemInstanceModel().getXNode(nodeToSelect.getHashKey(),"read");
			                        }
			                        view.getTree().operateSelection(cellTreeArrayToSelect, true, false);
			                        // The main tree and each attribute tree scroll to 30 pixels
			                        // above the selected row's top, which keeps them aligned.
			                        int offset = 30;//In case an offset is necessary
			                        if(cellTreeArrayToSelect.length > 0)
			                        {
			                            view.getTree().updateVerticalScrollBar(((CellTreeNode)cellTreeArrayToSelect[cellTreeArrayToSelect.length - 1]).getBounds().y - offset);
			                            if(view.getAttrTree() != null)
			                                for(int j = 0; j < view.getAttrTree().length; j++)
			                                {
			                                    view.getAttrTree()[j].updateVerticalScrollBar(((CellTreeNode)cellTreeArrayToSelect[cellTreeArrayToSelect.length - 1]).getBounds().y - offset);
			                                }
			                        }
			                        setEnableFindNextBtn();
			                        // The matched row is remembered for Find Next, and nStartFrom
			                        // records that this call found something.
			                        ilastIndexSelected = i;
			                        nStartFrom=1;
			                	}
            					// nStartFrom turns non-zero only on a match, so a single find
            					// breaks right after selecting it.
            					if( !isFindAll && nStartFrom!=0 )
            					{
            						break;
            					}
                        	}
                    	}
                    }
                }
            }
            // Shown only when this call selected nothing. A Find Next past the last match
            // therefore gets the no-matching-items message.
            if( nStartFrom==0 )
            	new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"),CommonSupport.getMainFrame());
        }
        else
        	CommandTrace.println("No attributes in the light Xnode mask for "+nodeType);
    }
	
	/**
	 * Loads the light XNode mask from the server once per run, guarded by the static flag. It
	 * keeps only descriptions whose objectindex equals their realtype, grouping attribute names by
	 * objectindex.
	 */
	public void CreateLightAttributeMaskHashtable()
	{
		CommandTrace.println("Start  ");
		if( bAttributesAlreadyRetrievedFromServer )
			return;
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetAttributeListFromXML");
		try 
		{
			command.setParameter("Param0", "LIGHTXNODE");
			command.setParameter("Param1", "ValuesFromXML");
		} 
		catch (Exception exc) 
		{
			exc.printStackTrace();
		}
		
		// A failed execute is only traced; the result is still read below, and a missing result
		// ends the method.
		if(!command.execute())
		{
			CommandTrace.println("VDO_GetAttributeListFromXML : error at server");
		}
		
		DescriptionIDL[] lIDLDescribes = null;
		try 
		{
			lIDLDescribes = (DescriptionIDL[])((DescriptionIDLSeqStreamerLT)command.getStreamableResult("result")).getObject();	
		} 
		catch (Exception exc) 
		{
			exc.printStackTrace();
		}
		if( lIDLDescribes == null )
			return;
		for(int i=0;i<lIDLDescribes.length;i++)
		{
			for(int j=0;j<lIDLDescribes[i].description.length;j++)
			{	
				String sBasicConcerned = lIDLDescribes[i].description[j].objectindex;
				boolean bInGVMasks = true;
				// Only attributes of the basic type itself go into the table.
				if( !sBasicConcerned.equals(lIDLDescribes[i].description[j].realtype) )
					bInGVMasks = false;
		        if( bInGVMasks )
        		{
        			Vector vListOfAttributes = (Vector)lightAttributes.get(sBasicConcerned);
	        	    if( vListOfAttributes == null )
	        	    {
	        	    	vListOfAttributes = new Vector();
	        	    	lightAttributes.put(sBasicConcerned, vListOfAttributes);
	        	    }
	        	    vListOfAttributes.add(lIDLDescribes[i].description[j].getName());
        		}
        	    
			}
		}
		// The flag is set only after the table is filled. The early returns leave it false, so a
		// later initialize asks the server again.
		bAttributesAlreadyRetrievedFromServer = true;
	}
	
	/**
	 * True only when the table holds a list for the attribute's node type and that list contains
	 * the attribute name. This decides between the client scan and the server search. When the
	 * table was never loaded, the answer is false and the server is used.
	 */
	private boolean isAttributeInLightXnodeMask()
	{
		String nodeType = getCriteriaPanel().getAttributComponent().getDescribe().objectindex; // Type Object of the node that contains the attribute
        String attributeName = getCriteriaPanel().getAttributComponent().getDescribe().attributename; // name of the attribute
        Vector vListOfAtributesInLightMask = (Vector)lightAttributes.get(nodeType);
        if( CommandTrace.getActive() )
        {
        	CommandTrace.println("List of attributes in light Xnode mask for "+nodeType+":-");
        	if( vListOfAtributesInLightMask!=null )
        	{
        		for(int i=0;i<vListOfAtributesInLightMask.size();i++)
            		CommandTrace.println(vListOfAtributesInLightMask.get(i).toString());
        	}
        }
        if( vListOfAtributesInLightMask!=null && vListOfAtributesInLightMask.contains(attributeName) )
        	return true;
        return false;
	}
}
