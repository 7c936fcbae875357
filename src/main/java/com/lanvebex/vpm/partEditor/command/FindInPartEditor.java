/*
 * Finds nodes in the part editor tree whose attribute value matches the criteria in the find
 * dialog, and selects them one at a time or all at once. Each find first asks
 * isAttributePresentOnclient whether the attribute is in the readable attribute list. If it is,
 * performFindOnClient matches values held in the tree nodes' XNodes, continuing after
 * ilastIndexSelected. If not, performFindOnServer sends candidate UUIDs to the tree sub-model, and
 * findNextInTree walks the returned keys with indexInResultToSearchFrom. initialize must run
 * before any find method, since it fills treeView, treeSubModel and partModel.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.FindCommand;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.partEditor.view.partTreeView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

public class FindInPartEditor extends FindCommand
{
    private Trace CommandTrace = Trace.getInstance("Command Trace");
    private Trace PCSForFindTrace = Trace.getInstance("PCS Find Trace");
	private BObjectKey[] results = null;
	/**
	 * Position within an XNode's Nodes array of the sub-node whose Type equals the selected
	 * attribute's object index; performFindOnClient sets it from the first node of the searched
	 * type, and it keeps its value between calls.
	 */
	private int indexOfNode = 0;
	/**
	 * Keys from the last server search, stored by performFindOnServer; findNextInTree walks them
	 * from indexInResultToSearchFrom.
	 */
	BObjectKey[] resultBObjectkeys = null;
	/**
	 * Next position in resultBObjectkeys for findNextInTree: 0 after a reset, 1 after findInTree
	 * has used the first key, and -1 after findAllInTree, which makes a later find-next report no
	 * more items.
	 */
	int indexInResultToSearchFrom = 0;
	/**
	 * Index in the candidate node list of the last client-side match; performFindOnClient starts
	 * at this plus one, so -1 means search from the first node.
	 */
	private int ilastIndexSelected = -1;
	String attributeValue = "";
	partTreeView treeView;
	partTreeSubModel treeSubModel;
	partEditorModel partModel;

	/**
	 * Limits the dialog to part versions and assembly relations, and caches the CATlet's model,
	 * tree view and tree sub-model, which every find method relies on.
	 */
	public void initialize()
	{
	    CommandTrace.println("FindPartCommand :: initialize ");
		String types[] = new String[2];
		types[0] = "ENOVIA_VPMPartVersion";
		types[1] = "ENOVIA_VPMAssemblyRelation";
		setType(types);
        partEditorCATlet ca  = (partEditorCATlet) getMasterCATlet();
        partModel = (partEditorModel)ca.getModel();
		treeView = ca.getTreeView();
		treeSubModel = ca.getTreeSubModel();
	}

    public void start()
    {
        super.start();
        CommandTrace.println("FindPartCommand :: start ");
	}

	/**
	 * Replaces the selection with the first match. The client path resets ilastIndexSelected so
	 * the scan starts at node 0. The server path selects the node for the first key and moves
	 * indexInResultToSearchFrom to 1, ready for findNextInTree.
	 */
	public void findInTree()
	{ 
		treeView.clearTreeSelections();
		if(isAttributePresentOnclient())
		{
			ilastIndexSelected = -1;   
			Vector vResult = performFindOnClient(false);
    		if(!vResult.isEmpty())
    		{
        		partModel.setSelectedObject((partTreeNode)vResult.get(0));
        		setEnableFindNextBtn();
    		}
			else
			{
                            new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), CommonSupport.getMainFrame());
			}
		}
		else
		{
			//Asking the server for the ids of the nodes with the required attribute and then searching them in the tree 
            indexInResultToSearchFrom = 0;
			// This local shadows the field, but performFindOnServer has already stored the same
			// array in the field, which is what findNextInTree reads.
			BObjectKey[] resultBObjectkeys = performFindOnServer();

			if(resultBObjectkeys!=null && resultBObjectkeys.length>0)
    		{
    			partTreeNode resultNode = find(resultBObjectkeys[indexInResultToSearchFrom++].UUID);
    			partModel.setSelectedObject(resultNode);
				setEnableFindNextBtn();
    		}
			else
			{
                            new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), CommonSupport.getMainFrame());
			}
		}
	}

	/**
	 * Adds the next match to the current selection instead of replacing it; on the client path the
	 * scan resumes after ilastIndexSelected.
	 */
	public void findNextInTree()
	{
		if(isAttributePresentOnclient())//Search attribute on the client
		{
			Vector vResult = performFindOnClient(false);
	    	if(!vResult.isEmpty())
	    	{
		    	partModel.addToSelectedObjects((partTreeNode)vResult.get(0));
	    	}
			else
			{
                            new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"), CommonSupport.getMainFrame());
			}
		}
		else
		{
			// For example, with three keys, findInTree uses key 0 and two find-next calls use keys
			// 1 and 2; the next call sees index 3 and shows the warning.
			if( resultBObjectkeys==null || indexInResultToSearchFrom<0 || indexInResultToSearchFrom>=resultBObjectkeys.length )
            {
                new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"), CommonSupport.getMainFrame());
            }
            else
            {
    			partTreeNode resultNode = find(resultBObjectkeys[indexInResultToSearchFrom++].UUID);
    			partModel.addToSelectedObjects(resultNode);
    			setEnableFindNextBtn();
            }
		}
	}

	/**
	 * Selects every match at once. The client path runs performFindOnClient with all set, scanning
	 * from node 0. The server path maps each returned key to its tree node with getTreeNodes.
	 */
	public void findAllInTree()
	{
		treeView.clearTreeSelections();
		if(isAttributePresentOnclient())//Search attribute on the client
		{
			ilastIndexSelected = -1;
			Vector vResult = performFindOnClient(true);
    		if(!vResult.isEmpty())
    		{
        		partTreeNode[] resultArray = new partTreeNode[vResult.size()];
				vResult.toArray(resultArray);
				partModel.setSelectedObjects(resultArray);
    		}
			else
			{
					new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), CommonSupport.getMainFrame());
			}
		}
		else
		{
			// -1 stops findNextInTree from walking these keys, since all of them are already
			// selected.
			indexInResultToSearchFrom = -1;
			BObjectKey[] resultBObjectkeys = performFindOnServer();

			if(resultBObjectkeys!=null && resultBObjectkeys.length>0)
    		{
    			partTreeNode[] resultNodes = getTreeNodes(resultBObjectkeys);
				partModel.setSelectedObjects(resultNodes);
    		}
    		else
    		{
    			new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"), CommonSupport.getMainFrame());
    		}
		}
	}

	/**
	 * Returns the command to its starting state, so the next find begins at the first node and the
	 * first key, with find-next disabled.
	 */
	public void resetTree()
	{
		treeView.clearTreeSelections();
		setDisableFindNextBtn();
		results = null;
		ilastIndexSelected = -1;
		indexInResultToSearchFrom = 0;
	}

	/*Private Methods*/
	private BObjectKey[] performFindOnServer()
	{
		// Builds one key for each candidate node whose XNode type equals the selected type
		// exactly, carrying its UUID and that type, then asks the tree sub-model to filter the
		// keys by the criteria. When isStringArrayEmpty rejects the criteria it returns null,
		// which callers treat as no match; otherwise the result is also kept in resultBObjectkeys.
		String typeObject = getCriteriaPanel().getTypeObject();

		partTreeNode [] resultArray;
		//If selected type is Connection then search for connection objects, else search for only part.
    	if (getCriteriaPanel().getTypeObject().contains("ENOVIA_VPMAssemblyRelation"))
    	{
    	    // Assembly relations are looked for among the constituent parts and anything else
    	    // among the opened parts; find, getTreeNodes and performFindOnClient pick the list the
    	    // same way, so UUIDs resolve against the same nodes.
    	    resultArray = treeSubModel.getConstituentParts();
    	}
    	else
    	{
    	    resultArray = treeSubModel.getListOfOpenedParts();
    	}

    	Vector uuidArray = new Vector();
    	for (int i = 0; i < resultArray.length; i++)
    	{
    	    if (typeObject.equals(resultArray[i].getXNode().Type))
    	    {
        	    uuidArray.add(resultArray[i].getXNode().getUUID());
    	    }
    	}
    	BObjectKey[] vResultBObjectKeys = new BObjectKey[uuidArray.size()];

    	for(int i=0 ; i < uuidArray.size() ; ++i)
    	{
    	    vResultBObjectKeys[i] = new BObjectKey();
            vResultBObjectKeys[i].UUID = (byte [])uuidArray.get(i);
    	    vResultBObjectKeys[i].object_type = typeObject;
    	}
		
		String attributeName = getCriteriaPanel().getAttributComponent().getDescribe().attributename;
		short realType = getCriteriaPanel().getAttributComponent().getDescribe().vpmtype;
		String nodeType = getCriteriaPanel().getAttributComponent().getDescribe().objectindex;
		String[] criteria = getCriteriaPanel().getCriteriaValues(attributeName,nodeType);

		if(isStringArrayEmpty(criteria))
		{ 
			CommandTrace.println("criteria is empty");
			return null;
		}

		boolean isCaseSensitive = getMatchCase().isSelected();
		String currentEnvironment =getCriteriaPanel().getCurrentEnvironment();
        resultBObjectkeys = treeSubModel.findInstances(vResultBObjectKeys,criteria,nodeType,attributeName,
														realType,isCaseSensitive,currentEnvironment);
		return resultBObjectkeys;	
	}

	/**
	 * Linear scan of the candidate list for the node whose XNode UUID equals uuid byte for byte;
	 * returns the first such node, or null if none matches.
	 */
	private partTreeNode find(byte[] uuid)
	{
		partTreeNode [] resultArray;
		//If selected type is Connection then search for connection objects, else search for only part.
    	if (getCriteriaPanel().getTypeObject().contains("ENOVIA_VPMAssemblyRelation"))
    	{
    	    resultArray = treeSubModel.getConstituentParts();
    	}
    	else
    	{
    	    resultArray = treeSubModel.getListOfOpenedParts();
    	}

		//As server does not give in sorted order
		for (int i = 0; i < resultArray.length; i++)
		{
			if(VpmUtilities.areByteArraysEqual(((XNode)resultArray[i].getUserObject()).getUUID(),uuid))
			{
				return resultArray[i];
			}
		}
		return null;
	}

	/**
	 * Nodes come out in the order of the keys, and a key with no matching node is skipped, so the
	 * result can be shorter than bObjKeys.
	 */
	private partTreeNode[] getTreeNodes(BObjectKey[] bObjKeys)
	{
		Vector resultVector = new Vector();
		partTreeNode [] resultArray;
		//If selected type is Connection then search for connection objects, else search for only part.
    	if (getCriteriaPanel().getTypeObject().contains("ENOVIA_VPMAssemblyRelation"))
    	{
    	    resultArray = treeSubModel.getConstituentParts();
    	}
    	else
    	{
    	    resultArray = treeSubModel.getListOfOpenedParts();
    	}

		/* since server is not listing the Instances in the order in the criteria list
		  bObjectkeys[i].UUID is compared with more than 1 UUID's, so on each key loop should start from 0.*/
		for(int i = 0 ; i < bObjKeys.length ; i++)
		{
			for(int k = 0 ; k < resultArray.length ; k++)
			{
				if (VpmUtilities.areByteArraysEqual( ((XNode)resultArray[k].getUserObject()).getUUID(), bObjKeys[i].UUID))
				{
					resultVector.add(resultArray[k]);
					break;
				}
			}
		}
		return (partTreeNode[]) resultVector.toArray(new partTreeNode[resultVector.size()]);
	}

	/**
	 * Decides from the leading elements only. A null array, an empty array, or a null element
	 * reached before any non-empty string gives true, and the first non-empty string gives false.
	 * For example, {"", "x"} is not empty, {"", null, "x"} is empty, and {"x", null} is not empty.
	 */
	private boolean isStringArrayEmpty(String[] array)
	{
		if(array == null)
		{
			return true;
		}
		for(int i=0 ; i < array.length ; i++)
		{
			if(array[i] == null)
			{
				return true; 
			}
			if(!array[i].equals(""))
			{ 
				return false;
			}
		}
		return true;
	}

	public void resume()
	{
	}

	public void suspend()
	{
	}

	public void stop()
	{
	}

	public void cleanup()
	{
		super.cleanup();
		// Only the server-result position is reset here; ilastIndexSelected and the stored keys
		// are kept.
		indexInResultToSearchFrom = 0;
	}
	
	/**
	 * Walks the candidate list from ilastIndexSelected + 1 and keeps nodes whose XNode type equals
	 * the selected type, whose environment passes the filter below, and whose attribute value,
	 * turned into a string, matches the first criterion. With all false it stops at the first
	 * match. Either way ilastIndexSelected ends on the last match, so findNextInTree continues
	 * from there.
	 */
	private Vector performFindOnClient(boolean all)
	{
		Vector vResult = new Vector();
		CommandTrace.println("Inside performFindOnClient()");
		String typeObject = getCriteriaPanel().getTypeObject();
		// Environments of the selected basic type; they filter nodes when the attribute's object
		// index equals its real type.
		String[] listofenvr = new ENOVTypesManager().getListOfEnvironmentsFromBasicType(typeObject);
		Vector vEnvr = new Vector();
		vEnvr.addAll(Arrays.asList(listofenvr));
		CommandTrace.println("type of XNode = "+typeObject);

		if(CommandTrace.getActive())
		{
		    if(!vEnvr.isEmpty())
		    {
    			for(int i=0 ; i < vEnvr.size() ; i++)
    			{
    				CommandTrace.println("Environemnt ["+i+"] = "+ vEnvr.get(i));
    			}
		    }
		}
		
		CommandTrace.println("criteriaPanel.getAttributComponent() is " + getCriteriaPanel().getAttributComponent());
		CommandTrace.println("criteriaPanel.getAttributComponent().getDescribe()" + getCriteriaPanel().getAttributComponent().getDescribe());
		
		String nodeType = getCriteriaPanel().getAttributComponent().getDescribe().objectindex;
		CommandTrace.println("nodeType = "+nodeType);
		
		String realType = getCriteriaPanel().getAttributComponent().getDescribe().realtype;
		CommandTrace.println("realType = "+realType);

		boolean isCaseSensitive = getMatchCase().isSelected();
		Hashtable  calclatedArrayIndex = new Hashtable();
		
		String attributeName = getCriteriaPanel().getAttributComponent().getDescribe().attributename;
		String currentEnvironment =getCriteriaPanel().getCurrentEnvironment();
		String[] criteria = getCriteriaPanel().getCriteriaValues(attributeName,nodeType);

		// An empty vector here makes the callers show the no-matching-items warning.
		if(isStringArrayEmpty(criteria))
		{
			CommandTrace.println("criteria is empty");
			return vResult;
		}
		if(CommandTrace.getActive())
		{
			for(int i=0 ; i<criteria.length ; i++)
            {
                CommandTrace.println("Criteria is "+criteria[i]);
            }
            CommandTrace.println("attributeName is "+attributeName);
            CommandTrace.println("isCaseSensitive is "+isCaseSensitive);
		}
		
		// Quotes the criterion and turns the * wildcard into the regex .*. Only the first
		// criterion is used. For example, "AB*" becomes "\QAB\E.*\Q\E".
		criteria[0] = Pattern.quote(criteria[0]).replace("*", "\\E.*\\Q");
		// Upper-casing both the pattern and each value gives a case-insensitive match; the quoting
		// markers \Q and \E are already upper case, so they survive this step.
		if(!isCaseSensitive)
        {
            criteria[0]=criteria[0].toUpperCase();
        }
        
        partTreeNode [] resultArray;
        if (getCriteriaPanel().getTypeObject().contains("ENOVIA_VPMAssemblyRelation"))
        {
            //If selected type is Connection then search for connection objects,
			//else search for only part
            resultArray = treeSubModel.getConstituentParts();
        }
        else
        {
            resultArray = treeSubModel.getListOfOpenedParts();
        }

		int Len = resultArray.length;
		XNode xNode = null;
        boolean isXnodeTypeCheckIsDone = false;

		//Continue searching after the last selected node
		for (int indexOfXnode = ilastIndexSelected+1; indexOfXnode < Len; indexOfXnode++)
		{
			xNode = resultArray[indexOfXnode].getXNode();
			CommandTrace.println("xnode ("+indexOfXnode+") = "+xNode.Name);
			CommandTrace.println("xnode type = "+xNode.Type);

			CommandTrace.println("xnode Environment = "+xNode.Environment);
			if(xNode.Type.equals(typeObject))
			{
 				// The sub-node position is looked up once per call, on the first node of the
 				// selected type, and reused for the rest; if no sub-node has the object index
 				// type, indexOfNode keeps its earlier value.
 				if(!isXnodeTypeCheckIsDone)
                {
					for(int ii=0; ii< xNode.Nodes.length; ii++)
					{
						if(xNode.Nodes[ii].Type.equals(nodeType))
						{
							indexOfNode = ii;
							isXnodeTypeCheckIsDone = true;
							break;
						}
					}
                }
				// When the object index equals the real type, the node's environment must be one
				// of the basic type's environments; otherwise it must equal the dialog's current
				// environment.
				if(nodeType.equals(realType) ? vEnvr.contains(xNode.Environment) : xNode.Environment.equals(currentEnvironment))
				{
					if(CommandTrace.getActive())
					{
		                    CommandTrace.println("Below is the list of Attributes in the xnode :-");
                    	for( int m=0; m < xNode.Nodes[indexOfNode].AttributeList.length; m++)
                    	{
                            CommandTrace.println(xNode.Nodes[indexOfNode].AttributeList[m].Name);
                        }
                    }
					int attributeIndex = -1;
					ProductAttribute[] AttributeList = xNode.Nodes[indexOfNode].AttributeList;
					// The attribute position found in the first node with this environment and
					// sub-node type is cached under this key and reused for later nodes with the
					// same key.
					String envAndTypekey = xNode.Environment + nodeType;
					if(calclatedArrayIndex.get(envAndTypekey)==null)
					{
						for(int l=0;l<AttributeList.length;l++)
						{
							if(AttributeList[l].Name.equals(attributeName))
							{
								attributeIndex = l;
								calclatedArrayIndex.put(envAndTypekey,(new Integer(l)));//store the value in the hashtable

								break;
							}
						}
					}
					CommandTrace.println("Read Xnode mask index for the attribute = "+calclatedArrayIndex);//storing XNode attribute mask index
					Integer storedIndex = (Integer)calclatedArrayIndex.get(envAndTypekey);
					attributeIndex = storedIndex == null ? -1 : storedIndex.intValue();

					// The cached position is checked against this node: if it is past the end of
					// the list or names another attribute, the name is searched again in this
					// node's list. If the attribute was not found earlier, nothing was cached, so
					// the search above runs again for the next node with the same key.
					if(attributeIndex >= AttributeList.length || (attributeIndex != -1 && !attributeName.equals(AttributeList[attributeIndex].Name)))
					{
						attributeIndex = -1;
						for(int l=0;l<AttributeList.length;l++)
						{
							if(AttributeList[l].Name.equals(attributeName))
							{
								attributeIndex = l;
								break;
							}
						}
					}
					if( !(attributeIndex==-1) )
					{
                        CommandTrace.println("The value in "+attributeName+" to be compared with :  "+AttributeList[attributeIndex].Name);
						if(!attributeName.equals(AttributeList[attributeIndex].Name))
						{
							for(int l=0;l<AttributeList.length;l++)
							{
								if(AttributeList[l].Name.equals(attributeName))
								{
									attributeIndex = l;
                                    CommandTrace.println("The correct attribute index = "+attributeIndex);
                                    break;
								}
							}
						}
                        CommandTrace.println("The value in "+attributeName+" to be compared finally with :  "+AttributeList[attributeIndex].Name);

						// The whole converted value must match, because String.matches anchors the
						// pattern: the criterion AB* matches ABC and AB but not XAB.
						String convertedString = VpmUtilities.convertAnyToString(AttributeList[attributeIndex].Value);
						if(!isCaseSensitive)
				      	{
				           convertedString = convertedString.toUpperCase();
				      	}
					  if(convertedString.matches(criteria[0]))
				      {
						   partTreeNode resultNode = resultArray[indexOfXnode];
						   CommandTrace.println("NODE TO SELECT = "+resultNode);
						   partTreeNode temp[] = new partTreeNode[1];
						   temp[0] = resultNode;
						   vResult.add(resultNode);
						   // Recording the match position lets the next call resume just after it.
						   ilastIndexSelected = indexOfXnode;
						   if(!all)
						   {
						       break;
						   }
					   }
				   }
				}
			}
		}
		return vResult;
	}

	/**
	 * Builds a compound query named after type in the current environment. It pairs the first real
	 * type of ENOVIA_VPMPartMaster with the first real type of the selected type, and returns the
	 * attribute descriptions that the attribute filter model gives for mode. For any type other
	 * than the two handled, both simple object entries stay null.
	 */
	private DescriptionIDL[] getListOfAttributes(String mode, String type)
    {
		CompoundQueryObject compoundObjectQ = new CompoundQueryObject();
       	compoundObjectQ.name = type;
       	compoundObjectQ.alias = type;
       	compoundObjectQ.NameOfModeler = getCriteriaPanel().getCurrentEnvironment();
       	compoundObjectQ.simpleObjects = new String[2];
       	ENOVTypesManager enovtypemanager = new ENOVTypesManager();

		String[] subtypes = null;
        subtypes = enovtypemanager.getListOfRealTypesFromBasicTypeAndEnvironment(getCriteriaPanel().getCurrentEnvironment(),"ENOVIA_VPMPartMaster");
        if(type.equals("ENOVIA_VPMPartVersion"))
        {
       		String[] subTypes2 = enovtypemanager.getListOfRealTypesFromBasicTypeAndEnvironment(getCriteriaPanel().getCurrentEnvironment(),"ENOVIA_VPMPartVersion");

       		compoundObjectQ.simpleObjects[0] = subtypes[0];
       		compoundObjectQ.simpleObjects[1] = subTypes2[0];
        }
       	else if (type.equals("ENOVIA_VPMAssemblyRelation"))
       	{
       	    String[] subTypes2 = enovtypemanager.getListOfRealTypesFromBasicTypeAndEnvironment(getCriteriaPanel().getCurrentEnvironment(),"ENOVIA_VPMAssemblyRelation");

       	    compoundObjectQ.simpleObjects[0] = subtypes[0];
       	    compoundObjectQ.simpleObjects[1] = subTypes2[0];
       	}
         return VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(compoundObjectQ,mode);
    }

    /**
     * Returns true when some readable attribute description has both the selected attribute name
     * and the selected object index; each find method uses this to choose between the client scan
     * and the server search.
     */
    private boolean isAttributePresentOnclient()
    {
        String typeObject = getCriteriaPanel().getTypeObject();
        String nodeType = getCriteriaPanel().getAttributComponent().getDescribe().objectindex;
        String currentEnvironment =getCriteriaPanel().getCurrentEnvironment();
        String attributeName = getCriteriaPanel().getAttributComponent().getDescribe().attributename;

        DescriptionIDL[] mappingList  =  getListOfAttributes("read", typeObject);
        for(int i=0; i<mappingList.length; i++)
        {
            System.out.println("::getAttributes found from server attribute list "+i);
			for(int j=0;j<mappingList[i].description.length;j++)
			{
				AttributeIDL attrib = mappingList[i].description[j];

				if(attrib.attributename.equals(attributeName) && attrib.objectindex.equals(nodeType))
				{
					return true;
				}
			}
        }
        return false;
    }
}
