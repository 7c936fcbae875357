/*
 * Turns the nodes selected in the substitute instance tree into EnovDataSource objects for a
 * send-to-editor command, and packs those data sources into two-node XNode clones that go to the
 * product context model. Each data source gets a DefaultCurrentConfigContext copied from the
 * application CATlet returned by getCurrentConfigContext(), plus that CATlet's DMU filter
 * container. getSelectedDocuments makes one data source per selected node.
 * getAssembliesForSelectedDocuments expands each top-most selected instance into its assembly
 * leaves and gives each leaf a full selected path that starts from the product editor's single
 * selection. editorInvoked calls packObjects and stores the result on the product context model.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class SendToCommandHeader extends SendToEditorCommandHeader
{

        /**
         * Makes one data source per selected tree node, pointing at the node's XNode and its
         * father's XNode. The config context gets the product, configurable object, action,
         * context ID, context index and session ID from the application CATlet.
         */
        public EnovDataSource[] getSelectedDocuments()
        {
                SendToTrace.println("Substitute$$$$getAssembliesForSelectedDocuments()");
                SubstituteInstanceCATlet substituteInstanceCATlet = (SubstituteInstanceCATlet)getMasterCATlet();
                SubstituteInstanceModel substituteInstanceModel = substituteInstanceCATlet.getSubstituteInstanceModel();
                SubstituteInstanceTreeNode[] selectedNodes = substituteInstanceModel.getSelectedNodes();
                VpmApplicationCATlet catlet = (VpmApplicationCATlet)substituteInstanceCATlet.getCurrentConfigContext();
                // Returns null, not an empty array, when nothing is selected.
                if (selectedNodes == null || selectedNodes.length == 0)
                {
                        return null;
                }
                /* TRANSFER OF CONFIG CONTEXT */
				DefaultCurrentConfigContext currentConfig =  new DefaultCurrentConfigContext(catlet.getCurrentProduct(),catlet.getConfigurableObject(), catlet.getAction());
				currentConfig.setCurrentContextID(catlet.getCurrentContextID());
                currentConfig.setCurrentContextIndex(catlet.getProductContextModel().getContextIndex());
				// The session ID slot is filled with the application CATlet's base name.
				currentConfig.setCurrentPESessionID(catlet.getBaseCATletName());
                
				/* GET THE DMU FILTER OF STRUCTURE APPLICATION */
				GenericContainer structureDMUFilters = catlet.getDMUFilterContainer();
							
                int sellen = selectedNodes.length,i;
                EnovDataSource dataSrc[] = null;
                XNode xnodes[] = null;
                dataSrc = new EnovDataSource[selectedNodes.length];
                xnodes = new XNode[selectedNodes.length];
                // Both arrays keep the selection's indexes, so a node without an XNode leaves null
                // in both xnodes[i] and dataSrc[i].
                for (i = 0; i < selectedNodes.length; i++)
                {
						XNode tXN = selectedNodes[i].getXNode();
						/* ALWAYS ASSUME THAT ALL XNODES ARE DOCUMENTS */
						if (tXN != null)
						{
								xnodes[i] = tXN;
								XNode XN = null;
								// A root node has no father, so the origin passed to the data
								// source stays null.
								if (selectedNodes[i].getFather() != null)
										XN = selectedNodes[i].getFather().getXNode();
                                        
                                /* TRANSFER DMU FILTERS SETTINGS */
								dataSrc[i] = new EnovDataSource(xnodes[i],XN,tXN.Type,currentConfig,structureDMUFilters);
                              
								
						}
                }
                // With more than one selection, the full XNode list is attached to the last data
                // source only. For example, with 3 selections only dataSrc[2] carries all three
                // XNodes. If that last node had no XNode, its slot is null and nothing is attached.
                if (sellen > 1 && dataSrc[sellen-1] != null)
                {
                        dataSrc[sellen-1].setMultipleObject(xnodes);
                }
                return dataSrc;
        }
        
    /**
     * Requires exactly one selected item, with an XNode, in the product editor's item instance
     * model, because that item's path becomes the prefix of every selected path built here.
     * Selections that sit under another selection are dropped. Each remaining instance is expanded
     * into the leaves of its assembly.
     */
    public EnovDataSource[] getAssembliesForSelectedDocuments()
    {
    	SendToTrace.println("Substitute$$$$getAssembliesForSelectedDocuments()");
        
        SubstituteInstanceCATlet substituteInstanceCATlet = (SubstituteInstanceCATlet)getMasterCATlet();

        SubstituteInstanceModel substituteInstanceModel = substituteInstanceCATlet.getSubstituteInstanceModel();
        SubstituteInstanceTreeNode[] tselected = substituteInstanceModel.getSelectedNodes();
        VpmApplicationCATlet catlet = (VpmApplicationCATlet)substituteInstanceCATlet.getCurrentConfigContext();
        CellTree[] tElected = catlet.getItemInstanceModel().getCurrentSelection();
        // Returns null when the editor has zero or several selections, or when its single
        // selection has no XNode.
        if ( (tElected == null) || (tElected.length != 1) || (tElected[0].getXNode() == null) )
        {
            SendToTrace.println("No selection found in Product Editor");
            return null;
        }

	SendToTrace.println("Selection found in Product Editor");
	CellTree[] tRootPath = tElected[0].getPath();
	if (tselected == null)
        {
            return null;
        }
	/*
	 * TRANSFER THE EDITOR CURRENT CONFIGURATION CONTEXT
	 */
        DefaultCurrentConfigContext currentConfig =  
                new DefaultCurrentConfigContext(catlet.getCurrentProduct(),
                        catlet.getConfigurableObject(), 
                        catlet.getAction());
        // Unlike getSelectedDocuments, only the context ID is copied here; context index and
        // session ID are not set.
        currentConfig.setCurrentContextID(catlet.getCurrentContextID());
        
        /* GET THE DMU FILTER OF STRUCTURE APPLICATION */
        GenericContainer structureDMUFilters = catlet.getDMUFilterContainer();

	int len = tselected.length;
	SendToTrace.println("List of selections has " + len + " elements.");
	
	int j = 0;
	EnovDataSource res;
	/*
	this code removes selections that are children of other selections
	so we only send the parent (including the non-selected children).
	start
	*/
	SubstituteInstanceTreeNode[] tAltPath;
        // Reduced list: keeps only selections that have no selected ancestor, so a parent is sent
        // once with all its children.
        Vector tRedSelected = new Vector(len);
        int i;
	for (i = 0; i < len; i++)
	{
		// Document nodes are never added to the reduced list, so selecting only documents gives an
		// empty result array rather than null.
		if (!tselected[i].isDoc)
		{
		   	tAltPath = tselected[i].getPathNode();
			int tAltLen = tAltPath.length;
			
			SendToTrace.println("The number of ancestors for selection " + i + " is " + (tAltLen-1));
			// The last path element is the node itself, so only its ancestors are checked, and the
			// loop stops at the first selected one.
			for (j = 0; j < (tAltLen-1); j++)
			{
				SendToTrace.println(tAltPath[j].getXNode().Name);
			   	if (tAltPath[j].isNodeSelected())
					break;
			}
			   
			SendToTrace.println("########### j = " + j);
			SendToTrace.println("########### pathlen-1 = " + (tAltLen-1));
			// j reaches tAltLen-1 only when the loop ran without breaking, meaning no ancestor is
			// selected.
			if (j == (tAltLen-1)) // this element not found -- add to reduced list
			{
			   	tRedSelected.addElement(tselected[i]);
				SendToTrace.println("Adding to reduced list: " + tselected[i].getXNode().Name);
			}				
		}
	}
	/* end-- build reduced list */
	
	len = tRedSelected.size();
	Vector tResult = new Vector(len*2);
	
        for (i = 0; i < len; i++)
	{
		SendToTrace.println("Processing element " + i + " in the reduced list.");
		SubstituteInstanceTreeNode tTIN = (SubstituteInstanceTreeNode)tRedSelected.elementAt(i);
		// The code relies on the returned XNodes being in depth-first order, with each XNode's
		// last Node giving its Level.
		XNode[] assemblyResult = substituteInstanceModel.getAssembly(tTIN.getXNode());
		
		// assumed -- XNode list returned is the one that follows the PathToleaf SubstituteInstanceTreeNode list
		//	that was selected (and addes to the reduced list)

		XNode tXN = null;
		
		int assemblyLen = assemblyResult.length;
		SendToTrace.println("ZTI@@@assemblyResult element " + assemblyLen);
		SubstituteInstanceTreeNode[] tTInNodes = tTIN.getPathNode();
		
		int k = 0;
		XNode[] pathToLeaf = null;
		pathToLeaf = null;
		
		Vector tempPathToLeaf = new Vector();
		
		// Starts every path with the editor selection's path, leaving out its last element.
		for(k=0;k<tRootPath.length-1;k++)
		{
			SendToTrace.println("PathToLeaf element from tRootPath " + k + "--" +tRootPath[k].getXNode().Name );
			tempPathToLeaf.addElement(tRootPath[k].getXNode());
		}
		// Root tree nodes are left out of the path, so the editor prefix and the tree path do not
		// both contribute the root.
		for(k=0;k<tTInNodes.length;k++)
		{
			if(!tTInNodes[k].isRoot())
			{
				tempPathToLeaf.addElement(tTInNodes[k].getXNode());
				SendToTrace.println("Not a Root element");
			}
			else
			{
				SendToTrace.println("Root element");
			}
			SendToTrace.println("PathToLeaf element " + k + "--" + tTInNodes[k].getXNode().Name);
			
		}
		
		// An instance with no assembly content becomes a single data source for itself, with its
		// father as origin and the prefix as selected path.
		if (assemblyLen == 0)
		{
			if (tTIN.getFather() != null)
				tXN = tTIN.getFather().getXNode();
				// The if above covers only the father lookup; these steps always run for an empty
				// assembly.
				res = new EnovDataSource(tTIN.getXNode(),tXN,tTIN.getXNode().Type,currentConfig,structureDMUFilters);
				tResult.addElement(res);
				pathToLeaf = new XNode[tempPathToLeaf.size()];
				
				for(k=0;k<tempPathToLeaf.size();k++)
				{
					pathToLeaf[k]=(XNode)tempPathToLeaf.elementAt(k);
				}
				
				res.setSelectedPath(pathToLeaf);
		}
		else
		{
			// Walks the list in pairs (l-1, l) and compares the levels of neighbouring entries to
			// tell assemblies from leaves. The sentinel 999 marks the end of the list, so the last
			// entry is always treated as a leaf.
			for (int l = 1; l <= assemblyLen; l++)
			{
				short thisLevel;
				if (l < assemblyLen)
					thisLevel = assemblyResult[l].Nodes[assemblyResult[l].Nodes.length-1].Level;
				else
				   	thisLevel = 999;
				
				short prevLevel = assemblyResult[l-1].Nodes[assemblyResult[l-1].Nodes.length-1].Level;
				SendToTrace.println("this/prev levels = " + thisLevel + "/" + prevLevel);
				
				// If the next entry is deeper, entry l-1 is an assembly and is pushed onto the
				// path stack so that its children hang under it.
				if ((prevLevel < thisLevel) && (thisLevel != 999))
				{
					SendToTrace.println("assemblyResult[" + (l-1) + "] is not a leaf -- " + assemblyResult[l-1].Name);
					
					tempPathToLeaf.addElement(assemblyResult[l-1]);
				}
				else
				{
					SendToTrace.println("Found a leaf node: " + (l-1) + "--" + assemblyResult[l-1].Name);
					// The top of the stack is the nearest enclosing assembly, or the selected
					// instance itself for a first-level leaf.
					XNode theoriginXNode = (XNode)tempPathToLeaf.lastElement();
					SendToTrace.println("The origin is " + theoriginXNode.Name);
					res = new EnovDataSource(assemblyResult[l-1],theoriginXNode,assemblyResult[l-1].Type,currentConfig,structureDMUFilters);
					tResult.addElement(res);
					// The selected path is the current stack followed by the leaf, so it is one
					// element longer than the stack.
					pathToLeaf = new XNode[tempPathToLeaf.size() + 1];
					
					for(k=0;k<tempPathToLeaf.size();k++)
					{
						pathToLeaf[k]=(XNode)tempPathToLeaf.elementAt(k);
					}
					pathToLeaf[k]=assemblyResult[l-1];
					SendToTrace.println("Selected path set.  Len = " + (tempPathToLeaf.size()+1) );
					
					res.setSelectedPath(pathToLeaf);
					// Pops one stack entry per level climbed. Example with levels 1,2,3,2: entries
					// 0 and 1 are pushed, entry 2 becomes a leaf and 3-2=1 pop removes entry 1,
					// and entry 3 (against the sentinel) becomes a leaf under entry 0. When the
					// next entry is at the same level, nothing is popped; when the sentinel
					// follows, diffLevel is negative and nothing is popped.
					int diffLevel = prevLevel - thisLevel;
					for(k=0;k<diffLevel;k++)
					{
						SendToTrace.println("Removing element from pathToLeaf -- " + ((XNode)tempPathToLeaf.lastElement()).Name);
						tempPathToLeaf.removeElement(tempPathToLeaf.lastElement());
					}
				
				}
			
			}
						
		}
        } // TRAVERSE THE REDUCED SELECTIONS

        int resLen = tResult.size();
	EnovDataSource[] dataSrc = new EnovDataSource[resLen];
	// When tracing is on, the array is filled early so that each selected path can be printed. The
	// loop below fills it again either way.
	if (SendToTrace.getActive())
	{
	   	for (i = 0; i < resLen; i++)
		{   
		   	dataSrc[i] = (EnovDataSource) tResult.elementAt(i);
			SendToTrace.println("The selected path for EnovDataSource[" + i + "] is: ");
			
			XNode[] nodes=dataSrc[i].getSelectedPath();
				
			for(int m=0;m<nodes.length;m++)
			{
				SendToTrace.println("Element " + m + ": " + nodes[m].Name);
			}
		}
	}
	
	for (i = 0; i < resLen; i++)
	{   
		dataSrc[i] = (EnovDataSource) tResult.elementAt(i);
        }   
        return dataSrc;

    }  //getAssembliesForSelectedDocuments
        

        
        
        
    /**
     * Packs the given data sources and hands them to the product context model as the objects to send.
     *
     * @param query the documents or Instances to send to the edito
     * @param iURL URL of the called editor
     */
    public void editorInvoked(EnovDataSource[] query, String iURL)
    {
        SendToTrace.println("CmdURL :"+iURL);
        XNode cloneXNode[]=null;
        // packObjects returns null for a null or empty query, or when any data source has no
        // XNode, and nothing is stored in that case.
        cloneXNode=packObjects(query);
        for(int i=0;cloneXNode!=null && i<cloneXNode.length;i++)
        {
            VpmUtilities.dumpXNode(cloneXNode[i]);
        }
        
        if(cloneXNode!=null)
        {
            SubstituteInstanceCATlet substituteInstanceCATlet = (SubstituteInstanceCATlet)getMasterCATlet();
            VpmApplicationCATlet catlet = (VpmApplicationCATlet)substituteInstanceCATlet.getCurrentConfigContext();
            catlet.getProductContextModel().setSendToCATIAObjects(cloneXNode);
        }
    }
    
    /**
     * This method pack the spcified osmid or model in VPM structure.
     * It is packed as a dummy document for editor.
     *
     * @param selectedNodes the instances to pack in a VPM structure
     * @return the VPM clone packed structure compatble with editor broadcasting, or null if there is nothing to pack
     */
    public XNode[] packObjects(EnovDataSource[] selectedNodes)
    {
        
        XNode tXN = null;
        XNode tRoot;
        String tName;
        String tType;
        XNode[] cloneXNode=null;
        Node[] TNode ;
        
        // Returns null for a null or empty input, so editorInvoked stores nothing.
        if (selectedNodes == null || selectedNodes.length == 0)
        {
            SendToTrace.println("No Node to process");
            return null;
        }
        int len = selectedNodes.length;
        
        //Duplicate the structure
        cloneXNode = new XNode[len];
        for (int i = 0; i < len; i++)
        {
            XNode tOriginXN = selectedNodes[i].getOrigin();
            	tXN = selectedNodes[i].getXNode();
            tName="NONAME";
            tType="NOTYPE";

            
            // Each clone holds two Nodes: index 0 describes the selected object and index 1 its
            // origin.
            TNode = new Node[2];
            
            // tXN null is impossible
            
            if (tXN == null)
            {
                // One data source without an XNode makes the whole call return null, which
                // discards the clones already built.
                SendToTrace.println("SelectedNode XNode is null. This should not ahppen.");
                return null;
            }
            
            SendToTrace.println("SelectedNode :"+i);
            VpmUtilities.dumpXNode(tXN);
            
            // Only the last Node of the XNode is used; the XNode must have at least one Node or
            // this index is negative.
            int ind= tXN.Nodes.length - 1;
            
            if (tXN.Nodes[ind].Name!=null)
                tName=tXN.Nodes[ind].Name;
            if (tXN.Nodes[ind].Type!=null)
            {
                tType=tXN.Nodes[ind].Type;
                // For an item instance, the XNode's own Type is used instead of the Node type.
                if (tXN.Nodes[ind].Type.equals("ENOVIA_VPMItemInstance"))
                    tType=tXN.Type;
            }
            
            TNode[0]=VpmCorbaNode.createNode(tName,tType);
            TNode[0].UUID=tXN.Nodes[ind].UUID;
            
           
            // Name and type not set on the origin's Node keep the values taken from the selected
            // node.
            if (tOriginXN!=null)
            {
                SendToTrace.println("OriginNode :"+i);
                VpmUtilities.dumpXNode(tOriginXN);
                
                int ind2= tOriginXN.Nodes.length -1;
                
                if (tOriginXN.Nodes[ind2].Name!=null)
                    tName=tOriginXN.Nodes[ind2].Name;
                if (tOriginXN.Nodes[ind2].Type!=null)
                {
                    tType=tOriginXN.Nodes[ind2].Type;
                    // An item-instance origin also takes the selected XNode's Type, not the
                    // origin's.
                    if (tOriginXN.Nodes[ind2].Type.equals("ENOVIA_VPMItemInstance"))
                        tType=tXN.Type;
                }
                
                TNode[1]=VpmCorbaNode.createNode(tName,tType);
                TNode[1].UUID=tOriginXN.Nodes[ind2].UUID;
                
    
            }
            else
            {
                // Without an origin, node 1 repeats node 0's name and type but gets no UUID.
                TNode[1]=VpmCorbaNode.createNode(tName,tType);
                SendToTrace.println("OriginNode XNode is null. Creating a dummy one.");
            }
            
            tRoot = new XNode("NONAME",
                    "NOTYPE",
                    TNode
                    );
            
            cloneXNode[i]=tRoot;
            VpmUtilities.dumpXNode(cloneXNode[i]);
        }
        
        return cloneXNode;
    } // packObjects
}
