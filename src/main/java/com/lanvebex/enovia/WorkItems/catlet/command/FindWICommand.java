/*
 * Finds work items in the tree view by sending the find dialog's criteria to the model and then
 * selecting the matching tree nodes, either all at once or one per call. initialize must run first
 * to bind the catlet and the tree view, and start must run before any search so that criteriaPanel
 * is set. Each new search calls resetTree and then performFindOnServer, whose getExpandedTreeKeys
 * fills the static path map from key to the places the item appears in the tree. findAllInTree
 * selects every path at once. findInTree and findNextInTree step through the results with find,
 * which keeps its position in alreadyProcessedPathIndexes and vectorIndex.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.vpm.base.awt.CriteriaPanel;
import com.lanvebex.vpm.base.awt.FindCommand;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FindWICommand extends FindCommand {

	// reference to the catlet (see initialize())
	private WITreeView view = null;
	private WICATlet catlet = null;
	private boolean isSelectedAll;
	
	private BObjectKey[] results = null;
	Vector uuidsofref = new Vector();
	private CriteriaPanel criteriaPanel = null;
	/**
	 * Static, so it is shared by all instances. It maps a wrapped node key to a single TreePath
	 * when the key occurs once in the tree, or to a Vector of TreePaths when it occurs several
	 * times.
	 */
	private static HashMap hmtreeNodesPath = new HashMap();
		/**
		 * Paths selected so far by find; each call passes all of them again so that earlier
		 * selections stay selected next to the new one.
		 */
		Vector alreadyProcessedTreePath = new Vector();
		/**
		 * Index of the next entry in results for find to handle.
		 */
		int alreadyProcessedPathIndexes = 0;
		/**
		 * One-based position inside a multi-path Vector for the current result; it is reset to 1
		 * when find moves on to the next result.
		 */
		int vectorIndex = 1;
		
	
	/**
	 * Default Constructor.
	 */
	public FindWICommand() {
		try {
			// Supported types come from WorkItems.properties: FindSupportedTypes.NumEntries gives
			// the count n, and keys FindSupportedTypes.0 to n-1 give the names. For example,
			// NumEntries=2 reads .0 and .1. On IOException the stack trace is printed and no types
			// are set.
			ExtendedProperties rbl = new ExtendedProperties("WorkItems.properties");
			int len = rbl.getIntProperty("FindSupportedTypes.NumEntries");
			String[] types = new String[len];
			for (int i = 0; i < len; ++i) {
				types[i] = rbl.getProperty("FindSupportedTypes." + i);
			}
			super.setType(types);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialise this command by storing references to the catlet and its view.
	 */
	public void initialize() {
		catlet = (WICATlet) getMasterCATlet();
		view = (WITreeView) catlet.getSubView(WITreeView.class);
	}

	/**
	 * @see com.lanvebex.vpm.base.awt.FindCommand#getGUI()
	 */
	public Component getGUI() {
		return super.getGUI();
	}

	/**
	 * method called to let the dialog box appear
	 */
	public void start() {
		super.start();
		criteriaPanel = getCriteriaPanel();
	}

	public void findAllInTree() 
	{

		// Clears the previous selection and the path map before searching, since
		// performFindOnServer rebuilds the map from the current tree.
		resetTree();
		boolean foundSomething = performFindOnServer();
		
		if (foundSomething)
		{
			JTree myTree= catlet.getTreeView().getTree();

			// performFindOnServer returns true even when the model matched nothing, so a null or
			// empty result is reported here.
			if (results != null && results.length > 0)
			{
				Vector selectTreePath = new Vector();;
				
				for(int i=0; i<results.length; i++)
				{
					
					
					if (results[i] != null)
					{
						ByteArrayWrapper t_key = new ByteArrayWrapper(results[i].UUID);
						// A result whose key has no mapped path adds nothing to the selection.
						if(hmtreeNodesPath.containsKey(t_key))
						{
							Object t_tre_path = hmtreeNodesPath.get(t_key);
							if(t_tre_path instanceof TreePath) // this instance has only one structure in which it is being used
							{
								selectTreePath.add((TreePath)t_tre_path);
								alreadyProcessedTreePath.add(t_tre_path);
							}
							else if (t_tre_path instanceof Vector) // this instance has more than one structure in which it is being used
							{
								Vector selectTreePathForMultipleStructures  = (Vector)t_tre_path;
								for(int i1=0; i1<selectTreePathForMultipleStructures.size(); i1++)
								{
									TreePath t_treePath = (TreePath)selectTreePathForMultipleStructures.get(i1);
									selectTreePath.add(t_treePath);
									alreadyProcessedTreePath.add(t_treePath);
								}
							}
						}
					
						
					}
				}

				TreePath [] selectionPaths = new TreePath[selectTreePath.size()];
				
				for(int i=0; i<selectTreePath.size(); i++)
				{
					selectionPaths[i] = (TreePath)selectTreePath.get(i);
				}
				// Last Find Item Position is Last Object in the TRee Path
				if (selectionPaths.length > 0)
					myTree.scrollPathToVisible(selectionPaths[selectionPaths.length -1]);
				// Adds to the selection rather than replacing it; resetTree has already cleared
				// the selection.
				myTree.addSelectionPaths(selectionPaths);
				
				setEnableFindNextBtn();
				// Marks the results as fully shown, so later find calls return false and
				// findNextInTree reports that no more items remain.
				isSelectedAll = true;
				alreadyProcessedPathIndexes = results.length;

			} else
				new WarningMessage(VpmLanguage.VPMInstanceEditorRB
						.getString("find_noMatchingItems"),
						CommonSupport.getMainFrame());

		}

	}
	
	
	public void findInTree() 
	{
		resetTree();
		boolean foundSomething = performFindOnServer();
		if (foundSomething)
		{
			// find selects the path for the first result; if it selects nothing, the no-match
			// warning is shown instead of enabling find-next.
			boolean foundNext = find();
			if(foundNext)
				setEnableFindNextBtn();
			else
				new WarningMessage(VpmLanguage.VPMInstanceEditorRB
						.getString("find_noMatchingItems"),
						CommonSupport.getMainFrame());
   
		}			
	}

	public void findNextInTree() 
	{
		// Continues from the position left by the previous findInTree or findNextInTree; after
		// findAllInTree it reports that no more items remain, until a new search resets the state.
		boolean foundNext = find();
		if(!foundNext)
		{
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB
					.getString("find_noMoreItemsToSelect"),
					CommonSupport.getMainFrame());
		}
		
	}
	
	public void resetTree()
	{
		
		// first we have to unselect all selected nodes
		view.unselectSelection();
		// The path map and the stepping indexes are cleared together, so that a new search neither
		// reuses paths nor starts at a position left from the previous one.
		hmtreeNodesPath.clear();
		alreadyProcessedPathIndexes = 0;
		vectorIndex = 1;
		alreadyProcessedTreePath.clear();
		isSelectedAll = false;
		
		// Nulls each entry and then the array, so find and findAllInTree see no results until the
		// next server search.
		if(results != null)
		{
			for(int i=0; i<results.length; i++)
			{
				if(results[i] != null)
				{
					results[i] = null;
				}
			}
			
			results = null;// set ref to null
		}
		
	}

	
	private boolean performFindOnServer() 
	{
				
		String type_object = criteriaPanel.getTypeObject();
		String simpleType[] = null;
		// For the ENOVIA_AFLAction type, the first simple type chosen in the panel replaces the
		// general type when the panel supplies one.
		if (type_object.equalsIgnoreCase("ENOVIA_AFLAction")) { 
			simpleType = criteriaPanel.getSimpleTypeObject(); 
		}	       
		if(simpleType != null) 
		{ 
			type_object = simpleType[0]; 
		}
		String objectindex = criteriaPanel.getAttributComponent().getDescribe().objectindex;
		ENOVTypesManager t_ENOVTypesManager = new ENOVTypesManager();
		t_ENOVTypesManager.getListOfEnvironmentsFromBasicType(objectindex);
		
		String cur_env_ptr = criteriaPanel.getCurrentEnvironment();
		
		// Exact matching follows the dialog's match-case check box.
		boolean isexact = super.getMatchCase().isSelected();
		
		String para_na = criteriaPanel.getAttributComponent().getDescribe().attributename;
		
		short para_vpm_type = criteriaPanel.getAttributComponent().getDescribe().vpmtype;
		
		String[] pattern = criteriaPanel.getCriteriaValues(para_na,objectindex);
		// An all-empty pattern stops the search with a warning before the tree is scanned, so the
		// path map stays empty.
		if (isStringArrayEmpty(pattern)) 
		{
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB
				               .getString("find_noItemInsert"),
					           CommonSupport.getMainFrame());
		    return false;
    	}
		
		// Fills the path map as a side effect; the lookups in find and findAllInTree depend on it,
		// so this step must run before the results are used.
		BObjectKey[] workingSet = getExpandedTreeKeys(type_object,objectindex);
		
		if(workingSet.length == 0)
		{
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB
					.getString("find_noMatchingItems"),
					CommonSupport.getMainFrame());
			return false;
		}
		
		
		// Only keys of nodes present in the structure tree are sent. The matches come back as
		// results in the model's order, which also sets the order in which find steps through
		// them.
		results = catlet.getWIModel().findWINode(workingSet, pattern, objectindex,
				para_na, para_vpm_type, isexact, cur_env_ptr);
		
		return true;
	}
	
	/**
	 * Collects the keys to search from the view's structure tree for this object type and records
	 * where each key sits. A node's key is its Ref bytes, or its own UUID when Ref is empty. The
	 * first time a key is seen, its path is stored alone and the key joins the working set; later
	 * sightings turn the entry into a Vector of paths and are not added again. For example, an
	 * item used in two structures gives one working-set entry and a Vector of two paths.
	 */
	private BObjectKey[] getExpandedTreeKeys(String object_type, String objectIndex) 
	{
		Vector idVec = view.getStructureTree(true, object_type);
		int size = idVec.size();

		Vector idTempVec = new Vector();

		byte[] uuid;
		JTree myTree= catlet.getTreeView().getTree();
		// Add the expended ones.
		for (int i = 0; i < size; i++) 
		{
			if ((idVec.elementAt(i) instanceof WITreeNode)) 
			{
				if(((WITreeNode) idVec.elementAt(i)).getNode().Ref.length == 0)
					uuid = ((WITreeNode) idVec.elementAt(i)).getNode().UUID;
				else
				{
					uuid = ((WITreeNode) idVec.elementAt(i)).getNode().Ref;
				}
					
				// Path from the root to this node in the tree model, used later to select the node
				// and scroll to it.
				TreePath myTreePath =new TreePath(((DefaultTreeModel)myTree.getModel()).getPathToRoot((WITreeNode) idVec.elementAt(i)));
				
				ByteArrayWrapper t_key = new ByteArrayWrapper(uuid);
				
				if(hmtreeNodesPath.containsKey(t_key))
				{
					if(hmtreeNodesPath.get(t_key) instanceof TreePath) // this instance has only one structure in which it is being used
					{
					TreePath t_treePath = (TreePath)hmtreeNodesPath.remove(t_key);
					Vector t_treePaths = new Vector();
					t_treePaths.add(t_treePath);
					t_treePaths.add(myTreePath);
				
					hmtreeNodesPath.put(t_key, t_treePaths);
					}
					else if (hmtreeNodesPath.get(t_key) instanceof Vector) //this instance have more then one structure in which it is being used
					{
						Vector t_treePaths = (Vector)hmtreeNodesPath.get(t_key);
						t_treePaths.add(myTreePath);
						
						hmtreeNodesPath.put(t_key, t_treePaths);
					}
				}
				
				else
				{
					hmtreeNodesPath.put(t_key, myTreePath);
				
					idTempVec.addElement(uuid);
				}
			}// if 2

		}// for

		// Convert from Vector to Array.
		size = idTempVec.size();
		// Each key becomes a BObjectKey whose UUID is the key bytes, which may be a Ref, tagged
		// with the requested object type.
		BObjectKey workingSet[] = new BObjectKey[size];

		for (int i = 0; i < size; i++) {
			workingSet[i] = new BObjectKey();
			workingSet[i].UUID = (byte[])(idTempVec.elementAt(i));
			workingSet[i].object_type = object_type;
		}

		return workingSet;
	}
	
	/**
	 * Treats the criteria as empty when the array is null or has no elements, when a null element
	 * comes before any non-empty string, or when every element is the empty string. The first
	 * non-empty element makes it non-empty; for example, {"", "a"} is not empty, but {null, "a"}
	 * is.
	 */
	private boolean isStringArrayEmpty(String[] strArray) 
	 {  
		 if (strArray == null) 
		 {
			 return true;
	     }
		    for (int i= 0; i< strArray.length;i++)
		    { 
		    	if (strArray[i] == null) 
		    	{ 
		    		return true;
		    	 }
		    	if (!strArray[i].equals("")) 
		    	{
		    		return false;
		    	} 
		    }
		        return true;
		 }
	
	
	   
	   
	   /**
	    * Selects the next path for the current result while keeping every path it selected
	    * earlier. It returns true only when this call added a new path. It returns false without
	    * touching the tree when there are no results or findAllInTree has already selected
	    * everything.
	    */
	   public boolean find()
	{
	   TreePath[] selectionPaths;
	   boolean setSelection = false;
	   JTree myTree= catlet.getTreeView().getTree();
	   if(results != null && results.length > 0 && !isSelectedAll)
		{
			int alreadyProcessedTreePathIndex = alreadyProcessedTreePath.size();
		
			// One extra slot is reserved for the path added in this call.
			selectionPaths = new TreePath[alreadyProcessedTreePathIndex + 1];
			
			int i = 0;
			for(i=0; i<alreadyProcessedTreePathIndex; i++)
			{
				selectionPaths[i] = (TreePath)alreadyProcessedTreePath.get(i);
			}
			
			// A result with one path advances the index at once. A result with several paths is
			// visited one path per call. For example, with three paths, successive calls select
			// entries 0, 1 and 2 (vectorIndex 1, 2, 3), and only the third call moves on to the
			// next result.
			if(alreadyProcessedPathIndexes < results.length)
			{
				ByteArrayWrapper t_key = new ByteArrayWrapper(results[alreadyProcessedPathIndexes].UUID);

				Object t_tre_path = hmtreeNodesPath.get(t_key);
				
				if(hmtreeNodesPath.containsKey(t_key))
				{
					if(t_tre_path instanceof TreePath) // this instance has only one structure in which it is being used
					{
						selectionPaths[i] = (TreePath)t_tre_path;
						
						alreadyProcessedTreePath.add(selectionPaths[i]);
						
						alreadyProcessedPathIndexes++;
						
						vectorIndex = 1;
					
						setSelection = true;
					}
					else if (t_tre_path instanceof Vector) // this instance has more than one structure in which it is being used
					{
						Vector selectTreePathForMultipleStructures = (Vector)t_tre_path;
						
						selectionPaths[i] = (TreePath)(selectTreePathForMultipleStructures.get(vectorIndex-1));
						
						alreadyProcessedTreePath.add(selectionPaths[i]);
					
						setSelection = true;
						if(vectorIndex < selectTreePathForMultipleStructures.size())
						{
							vectorIndex++;
						}
						else
						{
							vectorIndex = 1;
							alreadyProcessedPathIndexes++;
						}
					}
				}
			}
			myTree.scrollPathToVisible(selectionPaths[selectionPaths.length-1]);
			myTree.addSelectionPaths(selectionPaths);
		}
		
		return setSelection;
	}

}
