/*
 * Gathers the server queries behind the Where Used tree and tracks which tree nodes are selected.
 * Where-used types and data come from static VDQ helpers. Relation types and evolution links go
 * through named commands from ENOVAppCommandFactory, each taking positional Param inputs and
 * returning values under result keys. When a command fails, its messages are shown in an error
 * dialog. Type aliases are fetched once into a static cache that every instance shares. The model
 * also keeps the origin node and, as the tree's selection listener, the selected nodes that
 * commands read.
 */
package com.lanvebex.vpm.whereUsedTree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;
import com.lanvebex.vpm.singleIDL.command.VDQ_WhereUsedTypes;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedNode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Manages the model for where used mode
 */
public class WhereUsedModel
	extends Model implements TreeSelectionListener {

	protected	String  markerServer;
	private		XNode   origin;
	private		XNode   selectedFather;
	private		WhereUsedNode[]	selectedNodes;
	/**
	 * Filled lazily by getAlias; it stays null if loading fails, so the next getAlias call tries
	 * again.
	 */
	private static CompoundQueryObject[] aliases = null;
    
    protected static Trace relationTrace		= Trace.getInstance("WhereUsed");

	public WhereUsedModel(String user, String host, String marker)	{
		super(user, host) ;
		markerServer = marker ;
	}
	
	public String getMarker(){
		return markerServer;
	}
	
	public WhereUsedInfo[] getWhereUsedTypes(XNode object){
		return VDQ_WhereUsedTypes.WhereUsedTypes(object);
	}
	
	public XNode[] getWhereUsedData(XNode object, WhereUsedInfo[] information){
		return VDQ_GetWhereUsed.GetWhereUsed(object, information);
	}
    
    
    public String[] getRelationTypes(XNode NodeObject){

        // result
        String[] types =  null;
        
        try{
            // Create the command
            ENOVIAppCommand getTypesCmd = ENOVAppCommandFactory.createCommand("VDPEvol_GetLinkTypes");
            // On failure the error dialog is shown and null is returned; thrown exceptions are
            // printed and also leave the result null.
            boolean succeded = getTypesCmd.execute();
            if (!succeded ){
                VpmUtilities.displayVPMErrorDialog(getTypesCmd.getMessages());
            }
            else
            {                                
                CATStringList list = getTypesCmd.getStringListResult("result");
				types = new String[list.size()];
				types = (String[]) list.toArray(types);
            }
            
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return types;
    }
	
	public String getAlias(String typeName){
		// The lookup prefixes the type with ENOVIA_. For "Part", the entry named "ENOVIA_Part"
		// supplies the alias, and the first match wins. If nothing matches or the aliases could
		// not be loaded, "Part" itself comes back.
		if (aliases == null){
	        try
	        {
	            aliases = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getCompoundQueryObjects();
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
		}
		String alias = typeName;
        boolean isFound = false;
        if (aliases != null)
        {
	        for (int i=0; !isFound && (i<aliases.length); i++){
	 		    if (aliases[i].name.equals("ENOVIA_"+typeName)){
					alias = aliases[i].alias;
					isFound = true;
		  		}
	        }
        }
		return alias;
	}
	
	public XNode[] getEvolutionLinks(XNode NodeChild, XNode NodeFather, String link){

        //  result
        XNode result[] =  null;
        
        try{
            // Create the command
            ENOVIAppCommand getLinksCmd = ENOVAppCommandFactory.createCommand("VDPEvol_GetEvolutionLinks");
            
            // set parameters
            getLinksCmd.setXNodeParameter("Param0",NodeChild);
            getLinksCmd.setXNodeParameter("Param1",NodeFather);
            getLinksCmd.setParameter("Param2",link);

            // execute command
            boolean succeded = getLinksCmd.execute();
            if (!succeded ){
                VpmUtilities.displayVPMErrorDialog(getLinksCmd.getMessages());
            }
            else {
                result = getLinksCmd.getXNodeSeqResult("result");
            }
            
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * The resulting nodes are copied into the caller's DsNode and NodeFather; Java passes references
     * by value, so the link value assigned below changes only a local copy.
     */
    public void getChildAndFatherFromEvolutionLink(XNode verLink, XNode DsNode, XNode NodeFather, String link){

        try{
            // Create the command
            ENOVIAppCommand getChildsCmd = ENOVAppCommandFactory.createCommand("VDPEvol_GetChildAndFatherFromEvolutionLink");
            
            // set parameters
            getChildsCmd.setXNodeParameter("Param0",verLink);
            

            boolean succeded = getChildsCmd.execute();
            if (!succeded ){
                VpmUtilities.displayVPMErrorDialog(getChildsCmd.getMessages());
            }
            else
            {
                // Each result is copied field by field into the caller's objects; a null result
                // leaves the matching argument unchanged.
                copyXNode(getChildsCmd.getXNodeResult("result"), DsNode);
                copyXNode(getChildsCmd.getXNodeResult("result1"), NodeFather);
                link = getChildsCmd.getStringResult("result2");
            }
            
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private static void copyXNode(XNode src, XNode dst) throws IllegalAccessException {
        if (src == null || dst == null) return;
        // getFields sees only public fields. Static and final ones are skipped because they are
        // not per-instance or cannot be set.
        for (Field f : XNode.class.getFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) f.set(dst, f.get(src));
        }
    }
    

	public void	setOrigin(XNode object)
		{ origin = object; }

	public XNode	getOrigin()
		{ return origin; }

	public void valueChanged(TreeSelectionEvent ev) {
 
		Vector v = new Vector() ;
		// The event source is cast to JTree, so this listener must only be registered on a JTree.
		TreePath[] paths = ((JTree)ev.getSource()).getSelectionModel().getSelectionPaths();
		// With no selection paths nothing is selected, so selectedNodes becomes null rather than
		// an empty array.
		if (paths == null) {
			selectedNodes = null ;
			return ;
		}
		for(TreePath t: paths) {
			Object selected = t.getLastPathComponent() ;
            
			// Only WhereUsedNode entries are kept, in selection-path order; if none remain,
			// selectedNodes is set to null.
			if (selected instanceof WhereUsedNode) {
				if (v == null) v = new Vector() ;
					v.addElement(selected) ;
			}
		}
		
		if (v.size() == 0)	// Nothing selected
			selectedNodes = null ;
		else	{
			selectedNodes = new WhereUsedNode[v.size()] ;
			v.copyInto(selectedNodes);
		}
	}
	
	public WhereUsedNode[] getSelectedNodes()
	{
		// Returns the stored array itself, which is replaced on each selection change and is null
		// when nothing is selected.
		return selectedNodes;
	}
}
